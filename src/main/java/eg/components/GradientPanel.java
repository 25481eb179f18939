/*
 * Paints the panel with a linear GradientPaint worked out again on each paint from the current
 * size, direction and dual mode. Each setter stores its value and asks for a repaint, so a change
 * shows at the next paint. When the gradient is off, the panel is not opaque or a colour is null,
 * the plain JPanel painting is used instead.
 */
package eg.components;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel painted with a linear gradient from the begin to the end colour (when the gradient is
 * enabled and the panel opaque), otherwise with its background. Dual mode mirrors it:
 * begin, end, begin.
 */
public class GradientPanel extends JPanel {

    public static final int LEFT_TO_RIGHT = 0;
    public static final int RIGHT_TO_LEFT = 1;
    public static final int TOP_TO_BOTTOM = 2;
    public static final int BOTTOM_TO_TOP = 3;

    private Color beginColor = Color.WHITE;
    private Color endColor;
    private int direction = LEFT_TO_RIGHT;
    private boolean dualMode = false;
    private boolean enabledGradient = true;

    /**
     * The begin colour comes from the field (white), and the end colour is set through its setter.
     */
    public GradientPanel() {
        setEndColor(new Color(200, 200, 200));
    }

    public void setBeginColor(Color pColor) {
        beginColor = pColor;
        repaint();
    }

    public void setEndColor(Color pColor) {
        endColor = pColor;
        repaint();
    }

    public void setDirection(int pDirection) {
        direction = pDirection;
        repaint();
    }

    public void setDualMode(boolean pDualMode) {
        dualMode = pDualMode;
        repaint();
    }

    public void setEnabledGradient(boolean pEnabled) {
        enabledGradient = pEnabled;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // GradientPaint does not accept null colours, so a null begin or end colour falls back to
        // the background.
        if (!enabledGradient || !isOpaque() || beginColor == null || endColor == null) {
            super.paintComponent(g);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        boolean vertical = direction == TOP_TO_BOTTOM || direction == BOTTOM_TO_TOP;
        float len = vertical ? h : w;
        // With a 400 px wide panel in dual mode, len is 200: the begin colour is at 0, the end
        // colour at 200, and the begin colour again at 400.
        if (dualMode) len /= 2; // the cyclic paint turns back at the middle
        float x1 = 0, y1 = 0, x2 = vertical ? 0 : len, y2 = vertical ? len : 0;
        // Right-to-left anchors at the right edge: for w = 400 without dual mode, the gradient
        // runs from x 400 to x 0. A direction value that is not one of the four constants paints
        // left to right.
        if (direction == RIGHT_TO_LEFT) {
            x1 = w;
            x2 = w - len;
        } else if (direction == BOTTOM_TO_TOP) {
            y1 = h;
            y2 = h - len;
        }
        // Painting goes on a copy of the Graphics, so the paint set here does not carry over to
        // borders or children painted later with g.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(x1, y1, beginColor, x2, y2, endColor, dualMode));
        g2.fillRect(0, 0, w, h);
        g2.dispose();
    }
}
