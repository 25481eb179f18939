package eco2.diagrams;

import static org.junit.Assert.assertEquals;

import eg.chart.Point;

import java.awt.Rectangle;

import org.junit.Test;

/** The curve points of the calibration diagram from map values. */
public class CalibrationDiagramTest
{
	/**
	 * The plot area starts at x 10 and y 20 and is 250 px wide and 100 px high, so its bottom line
	 * is y 120.
	 */
	private static final Rectangle PLOT = new Rectangle(10, 20, 250, 100);

	@Test
	public void pointsSitInTheMiddleOfTheirSectorAtTheirValue()
	{
		int[] map = { 0, 50, 0, 200 };
		// X 0..25 ms over 250 px, Y 0..200 kPa over 100 px upwards
		Point[] pts = CalibrationDiagram.getCurvePoints(map, true, PLOT, 25, 200);
		// With true, zero values are skipped, so only sectors 1 and 3 of {0, 50, 0, 200} give
		// points.
		assertEquals(2, pts.length);
		assertEquals(10 + 1.5f * 10, pts[0].x, 1e-4);
		assertEquals(20 + 100 - 25, pts[0].y, 1e-4);
		assertEquals(10 + 3.5f * 10, pts[1].x, 1e-4);
		assertEquals(20, pts[1].y, 1e-4);

		// the multiplier keeps its empty sectors, on the bottom line
		pts = CalibrationDiagram.getCurvePoints(map, false, PLOT, 25, 200);
		assertEquals(4, pts.length);
		assertEquals(10 + 0.5f * 10, pts[0].x, 1e-4);
		assertEquals(120, pts[2].y, 1e-4);
	}
}
