/*
 * Swing creates this delegate through createUI, and BasicProgressBarUI picks the determinate or
 * indeterminate paint method. Both turn the state into an arc start and extent in degrees, and
 * paintRing fits the circle inside the bar's insets.
 */
package eg.plaf.subway;

import eg.plaf.subway.SwayColor.SwayColorId;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Progress drawn as a ring: the done part (or a turning quarter when indeterminate) in
 * ProgressForeground over a ProgressBackground circle.
 */
public class ProgressCircleUI extends BasicProgressBarUI {

    public static ComponentUI createUI(JComponent c) {
        return new ProgressCircleUI();
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return new Dimension(48, 48);
    }

    @Override
    protected void paintDeterminate(Graphics g, JComponent c) {
        // The arc starts at 90, the top of the circle, and a negative extent runs clockwise; at
        // 25% done the extent is -90, from 12 to 3 o'clock.
        paintRing(g, 90, -(int) Math.round(360 * progressBar.getPercentComplete()));
    }

    @Override
    protected void paintIndeterminate(Graphics g, JComponent c) {
        int frames = Math.max(getFrameCount(), 1);
        // Example: with 8 frames, index 2 gives 90 - 720/8 = 0. The max guards against division by
        // zero.
        paintRing(g, 90 - 360 * getAnimationIndex() / frames, -90);
    }

    private void paintRing(Graphics g, int pStart, int pExtent) {
        Insets in = progressBar.getInsets();
        int w = progressBar.getWidth() - in.left - in.right;
        int h = progressBar.getHeight() - in.top - in.bottom;
        int d = Math.min(w, h);
        // The stroke is an eighth of the diameter and at least 2 px. Shifting by t/2 and shrinking
        // d by t keeps the stroke, which is centred on the path, inside the box. Example: 48x48
        // gives t=6, x=3, d=42, so the stroke spans 0 to 48.
        int t = Math.max(d / 8, 2);
        int x = in.left + (w - d) / 2 + t / 2;
        int y = in.top + (h - d) / 2 + t / 2;
        d -= t;
        // A bar too small for its stroke paints nothing.
        if (d <= 0) {
            return;
        }
        // The copy keeps the hint and stroke away from the caller's Graphics and is disposed at
        // the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(new BasicStroke(t, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.setColor(SwayColor.getSwayColor(SwayColorId.ProgressBackground));
        g2.drawOval(x, y, d, d);
        g2.setColor(SwayColor.getSwayColor(SwayColorId.ProgressForeground));
        g2.drawArc(x, y, d, d, pStart, pExtent);
        g2.dispose();
    }
}
