package eco2.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eco2.diagrams.TestLoadDiagram;
import eg.chart.Point;

import org.junit.Test;

/** The load test's power and torque from the rpm samples of a run. */
public class OscillBindTest
{
	/** Samples every 0.1 s for 2 s: rpm = pRpm + pRpmPerS * t. */
	private static Point[] run(float pRpm, float pRpmPerS)
	{
		Point[] s = new Point[21];
		for (int i = 0; i < s.length; i++)
		{
			// x is the time in seconds and y the rpm; for example i = 5 gives 0.5 s and pRpm +
			// pRpmPerS / 2.
			s[i] = new Point(i / 10f, pRpm + pRpmPerS * i / 10f);
		}
		return s;
	}

	private static Point at(Point[] pCurve, float pRpm)
	{
		for (Point p : pCurve)
		{
			// The output curves have rpm on x, so a point matches within half an rpm.
			if (Math.abs(p.x - pRpm) < 0.5f)
			{
				return p;
			}
		}
		throw new AssertionError("no point at " + pRpm);
	}

	@Test
	public void powerAndTorqueFollowTheCarsAccelerationAndResistance()
	{
		// 1000 kg, no air drag, wheel 0.3 m, 0.03 km/h per rpm; 1000 rpm/s is 8.33 m/s2, at 3000 rpm 25 m/s:
		// (1.0755 rotating mass factor * 1000 kg * 8.333 + 147.2 N rolling) * 25 m/s
		Point[][] pt = OscillBind.powerAndTorque(run(2000, 1000), 1000, 0, 0.3f, 0.03f);
		// There is one output point per rpm sample.
		assertEquals(21, pt[0].length);
		// Power is in kW: (8962.5 + 147.2) N * 25 m/s = 227,742 W.
		assertEquals(227.75f, at(pt[0], 3000).y, 0.3f);
		// Torque is power over angular speed: 227,750 W / (3000 * 2π / 60 = 314.16 rad/s) = 724.9
		// Nm.
		assertEquals(724.9f, at(pt[1], 3000).y, 1f);
		// steady 3000 rpm: rolling and air resistance only, 147.2 N + 0.5 * 1.2 * 0.32 * 2 m2 * 0.85 * 25^2
		assertEquals(8.78f, at(OscillBind.powerAndTorque(run(3000, 0), 1000, 2, 0.3f, 0.03f)[0], 3000).y, 0.02f);
		// a 195/65 R15 tyre
		assertEquals(0.31725f, OscillBind.wheelRadius(15, 195, 65), 1e-5f);

		// the chart's cursor values lie on the curve, none outside it
		TestLoadDiagram d = new TestLoadDiagram();
		d.setCurve(0, pt[0], pt[1]);
		// Between the samples at 3000 and 3100 rpm the value is interpolated linearly, so 3050
		// gives their mean.
		assertEquals((at(pt[0], 3000).y + at(pt[0], 3100).y) / 2, d.getPowerAt(0, 3050), 0.01f);
		// The run ends at 4000 rpm, so 4100 lies past the curve and gives NaN.
		assertTrue(Float.isNaN(d.getTorqueAt(0, 4100)));
	}
}
