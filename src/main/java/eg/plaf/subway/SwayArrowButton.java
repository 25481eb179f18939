/*
 * Paints a small button as a rounded tab with a downward chevron, drawing all of it in paint
 * itself. The outline follows the locale's orientation: left-to-right rounds the right-hand
 * corners and leaves the left edge unstroked, and right-to-left mirrors this. The fill, outline
 * and chevron colors are picked from the background and the four colors given to the constructor,
 * according to the enabled, selected and pressed states. Preferred size is 16 by 16 and minimum
 * size is 11 by 11.
 */
package eg.plaf.subway;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class SwayArrowButton extends JButton implements SwingConstants {

    protected int direction;
    private static final int arc = 5;
    private Color disabledBackground;
    private Color shadow;
    private Color darkShadow;
    private Color highlight;

    public SwayArrowButton(int direction, Color background, Color disabledBackground, Color shadow,
            Color darkShadow, Color highlight) {
        // Non-opaque with no content-area fill, so the parent shows through the corners that the
        // rounded shape leaves uncovered.
        setOpaque(false);
        // Clicking does not request focus, and isFocusable returning false keeps the button out of
        // focus traversal as well.
        setRequestFocusEnabled(false);
        setDirection(direction);
        setBackground(background);
        setContentAreaFilled(false);
        this.shadow = shadow;
        this.darkShadow = darkShadow;
        this.highlight = highlight;
        this.disabledBackground = disabledBackground;
    }

    /**
     * Return the current arrow direction of the Button.
     *
     * @return the direction of the Button
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Set the arrow direction of the Button.
     *
     * @param direction the direction of the Button
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void paint(Graphics g) {

        // Works on a copy of the graphics so the antialiasing hint and color changes stay local;
        // the copy is disposed on both exit paths.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // One less than the size keeps the stroked right and bottom edges inside the component; a
        // 16-pixel button gives w and h of 15.
        final int w = getSize().width - 1;
        final int h = getSize().height - 1;
        Color origColor = g2d.getColor();
        boolean isPressed = getModel().isPressed();
        final boolean isEnabled = isEnabled();
        final boolean isSelected = getModel().isSelected();

        GeneralPath shape = new GeneralPath();

       // Orientation is taken from the locale, not from the component's own orientation property.
       ComponentOrientation orientation = ComponentOrientation.getOrientation(getLocale());
        if (orientation.isLeftToRight()) {
            // The path is left open: filling closes it implicitly, but drawing leaves the left
            // edge unstroked.
            shape.moveTo(0, 0);
            shape.lineTo(w - SwayArrowButton.arc, 0);
            shape.quadTo(w, 0, w, SwayArrowButton.arc);
            shape.lineTo(w, h - SwayArrowButton.arc);
            shape.quadTo(w, h, w - SwayArrowButton.arc, h);
            shape.lineTo(0, h);            
        } else {
            shape.moveTo(w, h);
            shape.lineTo(SwayArrowButton.arc, h);
            shape.quadTo(0, h, 0, h - SwayArrowButton.arc);
            shape.lineTo(0, SwayArrowButton.arc);
            shape.quadTo(0, 0, SwayArrowButton.arc, 0);
            shape.lineTo(w, 0);            
        }

        // Fill is highlight when enabled and selected, the background when enabled otherwise, and
        // disabledBackground when disabled.
        if (isEnabled) {
            if (isSelected) {
                g2d.setColor(highlight);
            } else {
                g2d.setColor(getBackground());
            }
        } else {
            g2d.setColor(disabledBackground);
        }
        g2d.fill(shape);

        if (isEnabled) {
            g2d.setColor(darkShadow);
        } else {
            g2d.setColor(shadow);
        }
        g2d.draw(shape);        

        // Below 5 pixels there is no room for the chevron, so only the shape is painted.
        if (h < 5 || w < 5) {
            g2d.setColor(origColor);
            g2d.dispose();
            return;
        }

        // Roughly centres the chevron; with w and h of 15 it is offset by (15 - 9) / 2 = 3 and (15
        // - 5) / 2 = 5.
        paintTriangle(g2d, (w - 9) / 2, (h - 5) / 2, isEnabled, isPressed);

        g2d.setColor(origColor);
        g2d.dispose();
    }

    /**
     * Draws the chevron at x, y by translating the caller's graphics, then translates back and
     * restores the color so the caller's state is unchanged. It turns highlight when pressed, not
     * when selected.
     */
    private void paintTriangle(Graphics2D g, int x, int y,
            boolean isEnabled, boolean isPressed) {
        Color oldColor = g.getColor();
        g.translate(x, y);
        if (isEnabled) {
            if (isPressed) {
                g.setColor(highlight);
            } else {
                g.setColor(darkShadow);
            }
        } else {
            g.setColor(shadow);
        }

        GeneralPath shape = new GeneralPath();

        // The six points trace a filled V about 9.8 wide and 6.1 high, with its apex at the bottom
        // centre.
        shape.moveTo(8.5, 0.0);
        shape.lineTo(9.8, 1.3);
        shape.lineTo(4.9, 6.1);
        shape.lineTo(0.0, 1.3);
        shape.lineTo(1.3, 0.0);
        shape.lineTo(4.9, 3.6);
        shape.closePath();
        g.fill(shape);

        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    /**
     * Returns the preferred size of the <code>SwayArrowButton</code>.
     *
     * @return the preferred size <code>Dimension</code> for the
     *          <code>SwayArrowButton</code>
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(16, 16);
    }

    /**
     * Returns the minimum size of the <code>SwayArrowButton</code>.
     *
     * @return the minimum size <code>Dimension</code> for
     *              <code>SwayArrowButton</code>
     */
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(11, 11);
    }

    /**
     * Returns the maximum size of the <code>SwayArrowButton</code>.
     *
     * @return the maximum size <code>Dimension</code> for
     *                  <code>SwayArrowButton</code>
     */
    @Override
    public Dimension getMaximumSize() {
        // No upper bound, so a layout may stretch the button, while the chevron keeps its fixed
        // size.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public boolean isFocusable() {
        return false;
    }
}
