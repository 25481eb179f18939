/*
 * Plots the power and torque curves of up to three tests against rpm and keeps an rpm cursor that
 * the mouse moves. setCurve stores each test's point arrays. paintComponent scales the curves to
 * the rpm range and to vertical scales rounded up from the largest stored values. Cursor moves and
 * curve changes notify the registered listeners, which can read the values under the cursor
 * through getPowerAt and getTorqueAt; these interpolate linearly between points.
 */
package eco2.diagrams;

import eg.chart.Point;
import eg.plaf.subway.SwayColor;
import eg.plaf.subway.SwayColor.SwayColorId;
import eg.plaf.subway.SwayLookAndFeel;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Load test chart: power (kW, left scale, solid) and torque (Nm, right scale, dashed) of up to
 * three tests against rpm, with a cursor set by the mouse.
 */
public class TestLoadDiagram extends JComponent {

	public static final int TESTS = 3;
	private static final int LEFT = 46, RIGHT = 46, TOP = 18, BOTTOM = 22;
	/**
	 * Colour of test t; a test's power and torque curves share it.
	 */
	private static final SwayColorId[] COLORS = { SwayColorId.ControlRed, SwayColorId.ControlGreen, SwayColorId.ControlBlue };

	private final Point[][] power = new Point[TESTS][];
	private final Point[][] torque = new Point[TESTS][];
	private final List<ActionListener> cursorListeners = new ArrayList<>();
	private float rpmBegin = 1000;
	private float rpmEnd = 6000;
	/**
	 * -1 means no cursor, and paintComponent draws the cursor only when the value is 0 or more.
	 */
	private float cursorRpm = -1;

	public TestLoadDiagram() {
		setOpaque(true);
		setPreferredSize(new Dimension(500, 300));
		setMinimumSize(new Dimension(200, 120));
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A right press clears the cursor; any other press sets it to the rpm under the
				// mouse.
				moveCursor(SwingUtilities.isRightMouseButton(e) ? -1 : xToRpm(e.getX()));
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					moveCursor(xToRpm(e.getX()));
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public void setRpmRange(float pBegin, float pEnd) {
		rpmBegin = pBegin;
		// An end at or below the begin is replaced by begin + 1000, which keeps the divisor rpmEnd
		// - rpmBegin positive in xToRpm and in the drawing; e.g. (3000, 2000) gives 3000..4000.
		rpmEnd = (pEnd > pBegin) ? pEnd : pBegin + 1000;
		repaint();
	}

	/** Curves of test pTest (0..2), points sorted by rpm (x); null clears them. */
	public void setCurve(int pTest, Point[] pPower, Point[] pTorque) {
		// The arrays are stored as given, not copied. A pTest outside 0..2 throws
		// ArrayIndexOutOfBoundsException.
		power[pTest] = pPower;
		torque[pTest] = pTorque;
		repaint();
		// Listeners are told here too, because the values under an unchanged cursor change with
		// the curve.
		fireCursor();
	}

	/** Rpm under the cursor, -1 when none is set. */
	public float getCursorRpm() {
		return cursorRpm;
	}

	/** Power of a test at pRpm in kW; NaN outside its curve. */
	public float getPowerAt(int pTest, float pRpm) {
		return valueAt(power[pTest], pRpm);
	}

	/** Torque of a test at pRpm in Nm; NaN outside its curve. */
	public float getTorqueAt(int pTest, float pRpm) {
		return valueAt(torque[pTest], pRpm);
	}

	/** Told when the cursor or a curve changed. */
	public void addCursorListener(ActionListener pListener) {
		cursorListeners.add(pListener);
	}

	private void moveCursor(float pRpm) {
		cursorRpm = pRpm;
		repaint();
		fireCursor();
	}

	private void fireCursor() {
		for (ActionListener l : cursorListeners) {
			// Each listener gets a new event, with the command "cursor" for both cursor moves and
			// curve changes.
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "cursor"));
		}
	}

	/**
	 * Maps a pixel x to rpm clamped to the range; e.g. with width 508 the plot width is 416, and
	 * for rpm 1000..6000 x = 254 gives 1000 + 5000 * 208 / 416 = 3500. Math.max keeps the divisor
	 * at least 1 on a tiny component.
	 */
	private float xToRpm(int pX) {
		int w = Math.max(1, getWidth() - LEFT - RIGHT);
		return Math.max(rpmBegin, Math.min(rpmEnd, rpmBegin + (rpmEnd - rpmBegin) * (pX - LEFT) / w));
	}

	private static float valueAt(Point[] pPoints, float pX) {
		// Returns NaN for a missing or empty curve, or for an x before the first point or after
		// the last; the search below relies on points sorted by x.
		if (pPoints == null || pPoints.length == 0 || pX < pPoints[0].x || pX > pPoints[pPoints.length - 1].x) {
			return Float.NaN;
		}
		for (int i = 1; i < pPoints.length; i++) {
			Point a = pPoints[i - 1];
			Point b = pPoints[i];
			// Stops at the first segment whose end reaches pX; e.g. a = (2000, 40), b = (3000, 60)
			// and pX = 2500 give 40 + 20 * 500 / 1000 = 50. Equal x values return b.y instead of
			// dividing by zero.
			if (pX <= b.x) {
				return (b.x == a.x) ? b.y : a.y + (b.y - a.y) * (pX - a.x) / (b.x - a.x);
			}
		}
		// Reached only for a single-point curve, whose x must equal pX after the range check.
		return pPoints[pPoints.length - 1].y;
	}

	/** A round scale end above the largest value of the curves. */
	private static float scaleEnd(Point[][] pCurves, float pStep) {
		float max = 0;
		for (Point[] c : pCurves) {
			if (c != null) {
				for (Point p : c) {
					max = Math.max(max, p.y);
				}
			}
		}
		// Rounds up to a multiple of pStep and never goes below pStep, so an empty chart still has
		// a scale; e.g. a peak of 83 kW with step 20 gives 100.
		return Math.max(pStep, (float) Math.ceil(max / pStep) * pStep);
	}

	@Override
	protected void paintComponent(Graphics pG) {
		Graphics2D g = (Graphics2D) pG.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(SwayLookAndFeel.getChartControlDarker());
		g.fillRect(0, 0, getWidth(), getHeight());
		int w = getWidth() - LEFT - RIGHT;
		int h = getHeight() - TOP - BOTTOM;
		if (w < 10 || h < 10) {
			g.dispose();
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		float kwEnd = scaleEnd(power, 20);
		float nmEnd = scaleEnd(torque, 50);
		for (int i = 0; i <= 10; i++) {
			int x = LEFT + w * i / 10;
			// Grid lines are at tenths in both directions; only the even ones get labels, which
			// keeps the labels apart.
			int y = TOP + h - h * i / 10;
			g.setColor(SwayLookAndFeel.getChartControlDark());
			g.drawLine(LEFT, y, LEFT + w, y);
			g.drawLine(x, TOP, x, TOP + h);
			g.setColor(SwayLookAndFeel.getSecondaryText());
			if (i % 2 == 0) {
				String kw = String.valueOf(Math.round(kwEnd * i / 10));
				String nm = String.valueOf(Math.round(nmEnd * i / 10));
				String rpm = String.valueOf(Math.round(rpmBegin + (rpmEnd - rpmBegin) * i / 10));
				g.drawString(kw, LEFT - 4 - fm.stringWidth(kw), y + fm.getAscent() / 2 - 1);
				g.drawString(nm, LEFT + w + 4, y + fm.getAscent() / 2 - 1);
				g.drawString(rpm, Math.min(x - fm.stringWidth(rpm) / 2, getWidth() - fm.stringWidth(rpm) - 1), TOP + h + fm.getAscent() + 3);
			}
		}
		g.drawString("kW", 2, fm.getAscent() + 1);
		g.drawString("Nm", getWidth() - fm.stringWidth("Nm") - 2, fm.getAscent() + 1);
		// Clipping keeps curve parts outside the rpm range or above the scale end inside the plot
		// area.
		g.clipRect(LEFT, TOP, w + 1, h + 1);
		for (int t = 0; t < TESTS; t++) {
			g.setColor(SwayColor.getSwayColor(COLORS[t]));
			g.setStroke(new BasicStroke(2f));
			drawCurve(g, power[t], kwEnd, w, h);
			// Torque is drawn with a dash of 6 on, 4 off, in the same colour as that test's power
			// curve.
			g.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new float[] { 6, 4 }, 0));
			drawCurve(g, torque[t], nmEnd, w, h);
		}
		if (cursorRpm >= 0) {
			// Converts the cursor rpm to x, the inverse of xToRpm.
			int x = LEFT + Math.round(w * (cursorRpm - rpmBegin) / (rpmEnd - rpmBegin));
			g.setStroke(new BasicStroke(1f));
			g.setColor(SwayLookAndFeel.getPrimaryText());
			g.drawLine(x, TOP, x, TOP + h);
		}
		g.dispose();
	}

	private void drawCurve(Graphics2D pG, Point[] pCurve, float pEnd, int pW, int pH) {
		if (pCurve == null) {
			return;
		}
		for (int i = 1; i < pCurve.length; i++) {
			// Each point maps rpm to x across the range and value to y upward from the bottom,
			// with pEnd at the top edge.
			pG.drawLine(LEFT + Math.round(pW * (pCurve[i - 1].x - rpmBegin) / (rpmEnd - rpmBegin)),
					TOP + pH - Math.round(pH * pCurve[i - 1].y / pEnd),
					LEFT + Math.round(pW * (pCurve[i].x - rpmBegin) / (rpmEnd - rpmBegin)),
					TOP + pH - Math.round(pH * pCurve[i].y / pEnd));
		}
	}
}
