/*
 * Adapts the Metal file chooser by making its toggle buttons and direct child panels non-opaque,
 * giving it a rounded border and enforcing a minimum preferred size of 550 by 326.
 */
package eg.plaf.subway;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

public class SwayFileChooserUI extends MetalFileChooserUI {

    private static final int PREFER_WIDTH = 550;
    private static final int PREFER_HEIGHT = 326;
    private static final Dimension PREF_SIZE = new Dimension(PREFER_WIDTH, PREFER_HEIGHT);

    public static ComponentUI createUI(JComponent c) {
        return new SwayFileChooserUI((JFileChooser) c);
    }

    public SwayFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
    }

    /**
     * Recurses through child JComponents and clears the opacity of toggle buttons.
     */
    private static void unOpaqueComponents(Component c) {
        // Children are visited before the component itself is checked, so toggle buttons at any
        // depth are reached.
        if (c instanceof JComponent) {
            for (Component s : ((JComponent) c).getComponents()) {
                unOpaqueComponents(s);
            }
        }
        if (c instanceof JToggleButton) {
            ((JToggleButton) c).setOpaque(false);
        }
    }

    @Override
    public void installComponents(JFileChooser fc) {
        // Runs after the superclass has built the child components, since only then are there
        // children to change.
        super.installComponents(fc);
        for (Component c : fc.getComponents()) {
            unOpaqueComponents(fc);
            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(false);
            }
        }        
        fc.setBorder(eg.sway.border.SwayBorders.getPrimaryRoundBorder());

    }

    @Override
    protected JPanel createList(JFileChooser fc) {

        JPanel lst = super.createList(fc);
        lst.setOpaque(false);
        return lst;
    }

    @Override
    protected JPanel createDetailsView(JFileChooser fc) {
        return super.createDetailsView(fc);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Each dimension is the larger of the layout's preferred value and the fixed minimum: a
        // layout preferring 600 by 300 yields 600 by 326.
        int prefWidth = PREF_SIZE.width;
        Dimension d = c.getLayout().preferredLayoutSize(c);
        if (d != null) {
            return new Dimension(
                    d.width < prefWidth ? prefWidth : d.width,
                    d.height < PREF_SIZE.height ? PREF_SIZE.height : d.height);
        } else {
            return new Dimension(prefWidth, PREF_SIZE.height);
        }
    }
}
