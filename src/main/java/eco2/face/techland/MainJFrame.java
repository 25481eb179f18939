package eco2.face.techland;

import eg.components.MapTableResizable;

/**
 * The main face's window; this face protects the map table itself rather than the map tab.
 */
public class MainJFrame extends eco2.face.main.MainJFrame {

    /**
     * A field initializer runs after the superclass constructor has finished, so tMapPanel is
     * already set.
     */
    public final MapTableResizable mapTableResizable1 = tMapPanel.getMapTableResizable1();
}
