/*
 * Draws a captured injection scan as square waves, one row per injector line. setScan stores a
 * copy of the samples, the sample period and a cylinder count clamped to 1..8, then asks for a
 * repaint. paintComponent draws a ten-step time grid labelled in milliseconds, then two rows per
 * cylinder, petrol above gas. Each row is traced from one bit of every sample across the full plot
 * width.
 */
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
 * Injection scan: the petrol (P) and gas (G) injector lines of each cylinder as square waves over
 * the scan time. A sample holds the petrol lines in its low byte and the gas lines in its high
 * byte, bit n for cylinder n+1.
 */
public class ScanDiagram extends JComponent {

	/**
	 * Plot margins in pixels: LEFT leaves room for the P1/G1 row labels and BOTTOM for the time
	 * labels.
	 */
	private static final int LEFT = 34, RIGHT = 10, TOP = 6, BOTTOM = 22;

	private int[] samples = new int[0];
	private int periodUs;
	private int cylinders = 4;

	public ScanDiagram() {
		setOpaque(true);
		setPreferredSize(new Dimension(500, 300));
		setMinimumSize(new Dimension(200, 120));
	}

	/** Shows a scan of pSamples taken every pPeriodUs microseconds, for pCylinders cylinders. */
	public void setScan(int[] pSamples, int pPeriodUs, int pCylinders) {
		// Copied, so later changes to the caller's array do not alter the drawn scan.
		samples = pSamples.clone();
		periodUs = pPeriodUs;
		// Clamped so the gas bit index cyl + 8 stays within the sample's two bytes; e.g. 12
		// becomes 8 and 0 becomes 1.
		cylinders = Math.max(1, Math.min(8, pCylinders));
		repaint();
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
		int rows = 2 * cylinders;
		float rowH = (float) h / rows;
		// Scan length in ms; e.g. 2000 samples at 50 µs give 100 ms, so the even grid lines read
		// 0.0, 20.0 ... 100.0 ms.
		float total = samples.length * periodUs / 1000f; // ms

		for (int i = 0; i <= 10; i++) {
			int x = LEFT + w * i / 10;
			g.setColor(SwayLookAndFeel.getChartControlDark());
			g.drawLine(x, TOP, x, TOP + h);
			if (i % 2 == 0) {
				String s = String.format(Locale.ROOT, "%.1f ms", total * i / 10);
				g.setColor(SwayLookAndFeel.getSecondaryText());
				// Centred under its grid line, but moved left when needed so the last label ends
				// inside the component.
				g.drawString(s, Math.min(x - fm.stringWidth(s) / 2, getWidth() - fm.stringWidth(s) - 1), TOP + h + fm.getAscent() + 3);
			}
		}
		g.setStroke(new BasicStroke(1.5f));
		for (int r = 0; r < rows; r++) {
			int cyl = r / 2;
			boolean gas = (r % 2) == 1;
			// Petrol lines are bits 0..7 and gas lines bits 8..15; e.g. row 5 is cylinder 3 gas,
			// labelled G3, bit 10.
			int bit = cyl + (gas ? 8 : 0);
			// Row r spans rowH pixels; the wave keeps 3 px off each row edge, with the high level
			// at the top.
			int yLow = TOP + Math.round(rowH * (r + 1)) - 3;
			int yHigh = TOP + Math.round(rowH * r) + 3;
			g.setColor(SwayLookAndFeel.getChartControlDark());
			g.drawLine(LEFT, TOP + Math.round(rowH * (r + 1)), LEFT + w, TOP + Math.round(rowH * (r + 1)));
			g.setColor(SwayLookAndFeel.getSecondaryText());
			g.drawString((gas ? "G" : "P") + (cyl + 1), 4, (yLow + yHigh) / 2 + fm.getAscent() / 2);
			g.setColor(SwayColor.getSwayColor(gas ? SwayColorId.GasTimeControl : SwayColorId.PetrolTimeControl));
			int px = LEFT, py = yLow;
			for (int i = 0; i < samples.length; i++) {
				// Sample i ends at this x, so the samples share the whole plot width; with an
				// empty scan the loop does not run and no wave is drawn.
				int x = LEFT + w * (i + 1) / samples.length;
				int y = ((samples[i] >> bit) & 1) != 0 ? yHigh : yLow;
				// A vertical edge is drawn only where the level differs from the previous one, and
				// each trace starts from the low level.
				if (y != py) {
					g.drawLine(px, py, px, y);
				}
				g.drawLine(px, y, x, y);
				px = x;
				py = y;
			}
		}
		g.dispose();
	}
}
