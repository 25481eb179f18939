/*
 * Installs theme colors on a SwayFoldablePanel and paints its background as a rounded shape. When
 * the panel is expanded and has a title, the shape leaves a notch around the title label in the
 * top-left corner. installDefaults resolves the background, foreground, border and title color;
 * update then fills the component, draws the optional shape inside the border insets and calls
 * paint last. The panel and its title panel's GridBagLayout are cast without checks.
 */
package eg.plaf.subway;

import eg.plaf.subway.SwayColor.SwayColorId;
import eg.sway.controls.SwayFoldablePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class SwayFoldablePanelUI extends BasicPanelUI {

    private final static int ARC = 5;

    public static ComponentUI createUI(JComponent c) {
        return new SwayFoldablePanelUI();
    }

    /**
     * A SwayColor background is replaced by the current table entry with the same id, so it
     * follows theme changes. A plain ColorUIResource is chosen by nest level 0 to 3, and deeper
     * levels use PrimaryWindow. Any other color is left unchanged.
     */
    private static void installSwayBackground(SwayFoldablePanel p) {

        Color bg = p.getBackground();

        // SwayColor extends ColorUIResource, so this check must come first; otherwise theme colors
        // would be reassigned by nest level.
        if (bg instanceof SwayColor) {
            SwayColor c = (SwayColor) bg;
            p.setBackground(SwayColor.getSwayColor(c.getColorId()));

        } else if (bg instanceof ColorUIResource) {
            switch (p.getNestLevel()) {
                case 0:
                    bg = SwayColor.getSwayColor(SwayColorId.PrimaryContainer);
                    break;
                case 1:
                    bg = SwayColor.getSwayColor(SwayColorId.SecondaryContainer);
                    break;
                case 2:
                    bg = SwayColor.getSwayColor(SwayColorId.SecondaryWindow);
                    break;
                case 3:
                    bg = SwayColor.getSwayColor(SwayColorId.SecondaryControl);
                    break;
                default:
                    bg = SwayColor.getSwayColor(SwayColorId.PrimaryWindow);
            }

            p.setBackground(bg);
        }
    }

    @Override
    protected void installDefaults(JPanel p) {
        SwayFoldablePanel s = (SwayFoldablePanel) p;
        installSwayBackground(s);
        SwayLookAndFeel.installSwayForeground(s, "Panel.foreground");
        SwayLookAndFeel.installBorder(p, "Panel.border");

        // Same refresh as for the background: only a SwayColor title color is exchanged for its
        // current table entry.
        Color tfg = s.getExpandedTitleColor();
        if (tfg instanceof SwayColor) {
            SwayColor c = (SwayColor) tfg;
            c = SwayColor.getSwayColor(c.getColorId());
            s.setExpandedTitleColor(c);
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {

        SwayFoldablePanel p = (SwayFoldablePanel) c;

        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        if (p.isSwayBorderPainted()) {
            int x = 0;
            int y = 0;
            int w = p.getWidth();
            int h = p.getHeight();
            // Shrinks the drawing area to the interior of the border.
            if (p.getBorder() != null) {
                Insets bi = p.getBorder().getBorderInsets(p);
                x += bi.left;
                y += bi.top;
                w = w - bi.left - bi.right;
                h = h - bi.top - bi.bottom;
            }

            String title = p.getTitle();

            Graphics g2 = g.create();

            if (g2 instanceof Graphics2D) {

                Graphics2D g2d = (Graphics2D) g2;

                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);

                GeneralPath shape = new GeneralPath();
                if (p.isContentVisible() && title != null && !title.isEmpty()) {
                    Dimension labelSize = p.getTitleLabel().getSize();

                    Insets li = ((GridBagLayout) p.getTitlePanel().getLayout()).
                            getConstraints(p.getTitleLabel()).insets;
                    // Clamped so the notch never exceeds the available width: with w of 60, insets
                    // of 2 on each side and a label 80 wide, labelW becomes 56.
                    int labelW = w - (li.left + li.right);
                    if (labelW > labelSize.width) {
                        labelW = labelSize.width;
                    }

                    
                    // fall is the notch's right edge and drop its bottom edge; a label 80 by 20
                    // with insets of 2 at x = y = 0 gives a fall of 84 and a drop of 24.
                    int fall = x + labelW + (li.left + li.right);
                    
                    int drop = y + labelSize.height + (li.top + li.bottom);
                    // The path starts on the left edge below the notch, runs along the notch's
                    // bottom and up its right side, then joins the normal top edge; closePath
                    // returns up the left edge.
                    shape.moveTo(x, drop + ARC);
                    shape.quadTo(x, drop, x + ARC, drop);
                    shape.lineTo(fall - ARC, drop);
                    shape.quadTo(fall, drop, fall, drop - ARC);
                    shape.lineTo(fall, y + ARC);
                    shape.quadTo(fall, y, fall + ARC, y);
                } else {
                    shape.moveTo(x, y + ARC);
                    shape.quadTo(x, y, x + ARC, y);
                }
                shape.lineTo(x + w - ARC, y);
                shape.quadTo(x + w, y, x + w, ARC+y);
                shape.lineTo(x + w, y + h - ARC);
                shape.quadTo(x + w, y + h, x + w - ARC, y + h);
                shape.lineTo(x + ARC, y + h);
                shape.quadTo(x, y + h, x, y + h - ARC);
                shape.closePath();

                g2d.setPaint(p.getBackground());

                g2d.fill(shape);
            }
            g2.dispose();

        }
        // Called after the background and shape, so anything paint draws lies on top of them.
        paint(g, c);

    }
}
