package eco2.face.sgv;

import eco2.panels.SwayToolBarPanel;

import eg.components.MapTableResizable;

/**
 * The main face's window under the names this face uses: the map table itself and the tool bar.
 */
public class MainJFrame extends eco2.face.main.MainJFrame {

    /**
     * These initializers run after the superclass constructor, so tMapPanel and toolBarPanel1 must
     * already be set there.
     */
    public final MapTableResizable mapTableResizable1 = tMapPanel.getMapTableResizable1();
    public final SwayToolBarPanel swayToolBarPanel1 = toolBarPanel1;
}
