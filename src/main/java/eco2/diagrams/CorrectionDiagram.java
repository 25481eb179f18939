package eco2.diagrams;

import eg.plaf.subway.SwayColor;
import eg.plaf.subway.SwayColor.SwayColorId;
import eg.plaf.subway.SwayLookAndFeel;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Correction of the gas injection time by gas pressure (MODE_PRESSURE), gas temperature
 * (MODE_GAS_TEMP) or reducer temperature (MODE_REDUCER_TEMP): the correction in percent over the
 * pressure (kPa) or temperature (deg C), from the working point and the correction strength (%) as
 * the ECU keeps them, with the working point and the current reading marked. A strength of 100 %
 * compensates fully: pressure in proportion to its drop below the working point, temperature in
 * proportion to the absolute temperature (gas density).
 */
public class CorrectionDiagram extends JComponent {

	/**
	 * Mode values passed to the constructor and to correctionAt.
	 */
	public static final int MODE_PRESSURE = 0, MODE_GAS_TEMP = 1, MODE_REDUCER_TEMP = 2;

	private static final int LEFT = 40, RIGHT = 12, TOP = 10, BOTTOM = 24;

	private final int mode;
	private int work;
	private int correction;
	private int cursor;
	/**
	 * The reading line is hidden until the first setCursorLocation call.
	 */
	private boolean cursorSet;

	public CorrectionDiagram(int pMode) {
		mode = pMode;
		setOpaque(true);
		setPreferredSize(new Dimension(360, 220));
		setMinimumSize(new Dimension(200, 120));
	}

	/** The working point (kPa or deg C) and the correction strength (%). */
	public void setSettings(int pWork, int pCorrection) {
		work = pWork;
		correction = pCorrection;
		repaint();
	}

	/** The current reading (kPa or deg C). */
	public void setCursorLocation(int pValue) {
		cursor = pValue;
		cursorSet = true;
		repaint();
	}

	/** The correction of the gas time (%) at pX. */
	public static double correctionAt(int pMode, int pWork, int pCorrection, double pX) {
		if (pMode == MODE_PRESSURE) {
			// Work 100 kPa, strength 50 % and a reading of 80 kPa give 50 * 20 / 100 = +10 %. A
			// work value of 0 or less gives no correction, which avoids a division by zero.
			return pWork <= 0 ? 0 : pCorrection * (pWork - pX) / pWork;
		}
		// Relative to the absolute working temperature: work 20, strength 100 and a reading of 50
		// give 100 * 30 / 293, about +10.2 %.
		return pCorrection * (pX - pWork) / (pWork + 273.0);
	}

	private double minX() {
		return mode == MODE_PRESSURE ? 0 : -20;
	}

	private double maxX() {
		if (mode == MODE_PRESSURE) {
			// The pressure axis widens to 500 kPa only for a working point above 200.
			return work > 200 ? 500 : 300;
		}
		return 130;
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
		double x0 = minX();
		double x1 = maxX();
		// Y range: the largest correction on the axis, rounded up to 10 %
		double yMax = Math.max(Math.abs(correctionAt(mode, work, correction, x0)),
				Math.abs(correctionAt(mode, work, correction, x1)));
		// Rounded up to a multiple of 10 with a floor of 10 %: a largest correction of 13 gives
		// +-20 %.
		yMax = Math.max(10, Math.ceil(yMax / 10) * 10);
		String unit = mode == MODE_PRESSURE ? "kPa" : "\u00B0C";

		// grid and axis texts
		for (int i = 0; i <= 10; i++) {
			int x = LEFT + w * i / 10;
			g.setColor(SwayLookAndFeel.getChartControlDark());
			g.drawLine(x, TOP, x, TOP + h);
			if (i % 2 == 0) {
				// Locale.ROOT keeps the same digits whatever the user locale is.
				String s = String.format(Locale.ROOT, "%.0f", x0 + (x1 - x0) * i / 10);
				if (i == 10) {
					s += " " + unit;
				}
				g.setColor(SwayLookAndFeel.getSecondaryText());
				// The label is pulled left so the last one, with its unit, still fits inside the
				// component.
				g.drawString(s, Math.min(x - fm.stringWidth(s) / 2, getWidth() - fm.stringWidth(s) - 1), TOP + h + fm.getAscent() + 3);
			}
		}
		for (int i = 0; i <= 4; i++) {
			int y = TOP + h * i / 4;
			g.setColor(SwayLookAndFeel.getChartControlDark());
			g.drawLine(LEFT, y, LEFT + w, y);
			String s = String.format(Locale.ROOT, "%+.0f%%", yMax - 2 * yMax * i / 4);
			g.setColor(SwayLookAndFeel.getSecondaryText());
			g.drawString(s, LEFT - fm.stringWidth(s) - 4, y + fm.getAscent() / 2 - 1);
		}

		// correction line (straight, so its two ends do)
		g.setStroke(new BasicStroke(2f));
		g.setColor(SwayColor.getSwayColor(SwayColorId.GasTimeControl));
		// correctionAt is linear in pX, so the values at the two axis ends are enough to draw the
		// whole line; yPix clamps them to the plot.
		g.drawLine(LEFT, yPix(correctionAt(mode, work, correction, x0), yMax, h),
				LEFT + w, yPix(correctionAt(mode, work, correction, x1), yMax, h));

		// working point
		int wx = xPix(work, x0, x1, w);
		g.setColor(SwayColor.getSwayColor(SwayColorId.PetrolTimeControl));
		// Drawn on the zero line, since correctionAt gives 0 at the working point.
		g.fillOval(wx - 4, yPix(0, yMax, h) - 4, 8, 8);

		// current reading and its correction
		if (cursorSet) {
			// Only the line position is clamped to the axis; the text shows the unclamped reading
			// and its correction.
			int cx = xPix(Math.max(x0, Math.min(x1, cursor)), x0, x1, w);
			double c = correctionAt(mode, work, correction, cursor);
			g.setStroke(new BasicStroke(1f));
			g.setColor(SwayLookAndFeel.getSecondaryText());
			g.drawLine(cx, TOP, cx, TOP + h);
			String s = String.format(Locale.ROOT, "%d %s: %+.1f%%", cursor, unit, c);
			// The text flips to the left of the line when it would run past the plot's right edge.
			int sx = cx + 4 + fm.stringWidth(s) > LEFT + w ? cx - 4 - fm.stringWidth(s) : cx + 4;
			g.drawString(s, sx, TOP + fm.getAscent() + 2);
		}
		g.dispose();
	}

	private static int xPix(double pX, double pX0, double pX1, int pW) {
		return LEFT + (int) Math.round((pX - pX0) / (pX1 - pX0) * pW);
	}

	private static int yPix(double pY, double pYMax, int pH) {
		// Values beyond +-pYMax are held at the plot edge.
		double y = Math.max(-pYMax, Math.min(pYMax, pY));
		return TOP + (int) Math.round((pYMax - y) / (2 * pYMax) * pH);
	}
}
