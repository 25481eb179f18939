/*
 * Hands every panel one shared SwayPanelUI, which installs the font, Sway colors and opacity from
 * the Panel defaults.
 */
package eg.plaf.subway;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class SwayPanelUI extends BasicPanelUI {
    
    private static PanelUI panelUI=null;
    public static ComponentUI createUI(final JComponent c) {
        if(panelUI==null)panelUI=new SwayPanelUI();
        return panelUI;
    }

    protected void installDefaults(final JPanel p) {
        SwayLookAndFeel.installFont(p, "Panel.font");
        SwayLookAndFeel.installSwayColors(p, "Panel.background", "Panel.foreground");
 
         // installProperty leaves opacity unchanged if the application has set it explicitly.
         LookAndFeel.installProperty(p, "opaque", Boolean.TRUE);
    }
}
