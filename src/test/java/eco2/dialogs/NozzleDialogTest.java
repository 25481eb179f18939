package eco2.dialogs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The recommended nozzle diameter (mm). */
public class NozzleDialogTest
{
	@Test
	public void theDiameterFollowsPowerPerCylinderPressureAndFuel()
	{
		// 0.45 * sqrt(20 kW per cylinder)
		assertEquals(2.0, NozzleDialog.nozzleDiameter(80, 4, 100, false), 1e-9);
		// 200 kPa: sqrt(20 / sqrt(2)) = 3.76, LPG 0.45, CNG 0.72
		assertEquals(1.7, NozzleDialog.nozzleDiameter(120, 6, 200, false), 1e-9);
		assertEquals(2.7, NozzleDialog.nozzleDiameter(120, 6, 200, true), 1e-9);
	}
}
