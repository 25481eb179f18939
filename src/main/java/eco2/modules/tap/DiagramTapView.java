package eco2.modules.tap;

import eg.chart.Point;
import eg.plaf.subway.SwayLookAndFeel;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * One revolution (0-360 degrees) of a channel's pulse pattern. The pulseAngle table holds the
 * edge angles as u16 in tenths of a degree, rising and falling in turn (the first one rising);
 * qty is the number of edges. A digital input is drawn as a square wave, the inductive input as
 * a positive and a negative half wave per tooth.
 */
public class DiagramTapView extends JComponent {

    private static final int MARGIN = 4;
    private Point[] points = new Point[0];
    private boolean plotEnabled = true;

    public DiagramTapView() {
        setPreferredSize(new Dimension(200, 20));
    }

    public void setData(boolean pAnalog, int pQty, byte[] pPulseAngleData) {
        points = getPlotPoints(pAnalog, pQty, pPulseAngleData);
        repaint();
    }

    /** A disabled plot is drawn grey. */
    public void setPlotEnabled(boolean pEnabled) {
        plotEnabled = pEnabled;
        repaint();
    }

    /**
     * The plot points of a pulse table: x in degrees (0-360), y from -1 to 1 (digital: -1 low, 1
     * high). At most pData.length / 2 edges are taken; an inductive channel ignores an unpaired
     * last edge.
     */
    public static Point[] getPlotPoints(boolean pAnalog, int pQty, byte[] pData) {
        // A null table, a negative pQty or an odd last byte yields fewer edges; e.g. pQty 5 with 6
        // bytes gives 3.
        int n = Math.max(0, Math.min(pQty, (pData == null) ? 0 : pData.length / 2));
        float[] a = new float[n];
        for (int i = 0; i < n; i++) {
            // The low byte comes first: bytes 0x10, 0x0E give 3600, which is 360.0°.
            int v = (pData[2 * i] & 0xFF) | ((pData[2 * i + 1] & 0xFF) << 8);
            // Angles above 3600 are capped so that no point lands past 360°.
            a[i] = Math.min(v, 3600) / 10.0F;
        }
        List<Point> p = new ArrayList<Point>();
        if (pAnalog) {
            p.add(new Point(0, 0));
            for (int i = 0; i + 1 < n; i += 2) {
                // Edges at 10° and 30° give +1 at 15°, 0 at 20° and -1 at 25°.
                float w = a[i + 1] - a[i];
                p.add(new Point(a[i], 0));
                p.add(new Point(a[i] + w / 4, 1));
                p.add(new Point(a[i] + w / 2, 0));
                p.add(new Point(a[i + 1] - w / 4, -1));
                p.add(new Point(a[i + 1], 0));
            }
            p.add(new Point(360, 0));
        } else {
            // the level before the first edge is the one after the last (the pattern repeats)
            float level = (n % 2 == 1) ? 1 : -1;
            p.add(new Point(0, level));
            for (int i = 0; i < n; i++) {
                p.add(new Point(a[i], level));
                level = (i % 2 == 0) ? 1 : -1;
                p.add(new Point(a[i], level));
            }
            p.add(new Point(360, level));
        }
        return p.toArray(new Point[0]);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        Insets in = getInsets();
        int x0 = in.left + MARGIN;
        int y0 = in.top + MARGIN;
        int w = getWidth() - in.left - in.right - 2 * MARGIN;
        int h = getHeight() - in.top - in.bottom - 2 * MARGIN;
        if (w <= 0 || h <= 0) {
            return;
        }
        // Drawing on a copy keeps the hint and stroke set below out of the caller's Graphics; the
        // copy is disposed after drawing.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // quarter-revolution grid
        g2.setColor(SwayLookAndFeel.getInactiveControl());
        for (int d = 0; d <= 360; d += 90) {
            // Multiplying first keeps int precision: with w 200, 90° lands at 50, where w * (90 /
            // 360) would give 0.
            int x = x0 + w * d / 360;
            g2.drawLine(x, y0, x, y0 + h);
        }
        g2.drawLine(x0, y0 + h / 2, x0 + w, y0 + h / 2);

        Path2D.Float path = new Path2D.Float();
        for (int i = 0; i < points.length; i++) {
            float x = x0 + w * points[i].x / 360.0F;
            // y -1..1 over the full height
            float y = y0 + h * (1 - points[i].y) / 2.0F;
            // points is never null; an empty array draws nothing, and getPlotPoints always returns
            // at least two points.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        g2.setColor(plotEnabled ? getForeground() : SwayLookAndFeel.getInactiveText());
        g2.setStroke(new BasicStroke(1.5F));
        g2.draw(path);
        g2.dispose();
    }
}
