package eco2.modules.tap;

import static org.junit.Assert.assertArrayEquals;

import eg.chart.Point;

import org.junit.Test;

/** The TAP pulse view: one revolution drawn from a channel's pulse table (edge angles, u16 tenths of a degree). */
public class DiagramTapViewTest
{
	/** The table bytes of the angles pTenths, little-endian. */
	private static byte[] table(int... pTenths)
	{
		byte[] b = new byte[2 * pTenths.length];
		for (int i = 0; i < pTenths.length; i++)
		{
			b[2 * i] = (byte) pTenths[i];
			b[2 * i + 1] = (byte) (pTenths[i] >> 8);
		}
		return b;
	}

	private static float[] xy(Point[] pPoints)
	{
		float[] f = new float[2 * pPoints.length];
		for (int i = 0; i < pPoints.length; i++)
		{
			f[2 * i] = pPoints[i].x;
			f[2 * i + 1] = pPoints[i].y;
		}
		return f;
	}

	@Test
	public void aDigitalInputIsASquareWaveAndTheInductiveOneAHalfWavePairPerTooth()
	{
		// rising at 10 and 190 degrees, falling at 30 and 210; the low level wraps round
		assertArrayEquals(new float[] {0, -1, 10, -1, 10, 1, 30, 1, 30, -1, 190, -1, 190, 1, 210, 1, 210, -1, 360, -1},
				xy(DiagramTapView.getPlotPoints(false, 4, table(100, 300, 1900, 2100))), 0.001f);
		// an odd number of edges: high before the first one; qty beyond the table is cut, angles above 360 too
		assertArrayEquals(new float[] {0, 1, 10, 1, 10, 1, 20, 1, 20, -1, 360, -1, 360, 1, 360, 1},
				xy(DiagramTapView.getPlotPoints(false, 9, table(100, 200, 4000))), 0.001f);
		// a tooth from 10 to 30 degrees; an unpaired last edge is left out
		assertArrayEquals(new float[] {0, 0, 10, 0, 15, 1, 20, 0, 25, -1, 30, 0, 360, 0},
				xy(DiagramTapView.getPlotPoints(true, 3, table(100, 300, 500))), 0.001f);
	}
}
