/*
 * Writes readings into the ECU memory, connects, and waits until the main window's labels show
 * them, then changes them and waits for the refresh. waitFor retries each check because labels are
 * refreshed after the values change, and labels are read on the event thread through onEdt.
 * Besides the numbers it checks the mode shown under the switch and the MAP-pressure condition
 * label, which follows bit 4 of conditions4.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eco2.Const;
import eco2.memory.MemReadings;

import java.awt.Component;
import java.awt.Container;


import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/** J3: the readings of the ECU shown in the connected main window and refreshed. */
public class LiveReadingsTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		start(new String[0]);
	}

	/** The mode under the switch (call on the event thread). */
	private static String modeText()
	{
		// Returns the text of the first JLabel among the switch panel's direct children, or null
		// if there is none.
		for (Component c : ((Container) mp.ctrl.iface.switchStateControls).getComponents())
		{
			if (c instanceof JLabel)
			{
				return ((JLabel) c).getText();
			}
		}
		return null;
	}

	@Test
	public void readingsModeInjectorsAndConditionsFollowTheEcu() throws Exception
	{
		MemReadings r = mp.mem.readings;
		// Two cylinders are configured, so only tiles 0 and 1 show times.
		ecuSet(mp.mem.settings.cylNumbers, 0, 2, 2);
		ecuSet(r.rpm, 0, 2, 2345);
		ecuSet(r.mode, 0, 2, Const.Modes.gas);
		ecuSet(r.pressGas, 0, 2, 120);
		ecuSet(r.pressMap, 0, 2, 45);
		ecuSet(r.tempGas, 0, 2, 35);
		ecuSet(r.tempReducer, 0, 2, 70);
		// Injection times are shown divided by 100 with one decimal: 1234 as 12.3, 987 as 9.9,
		// 1111 as 11.1 and 888 as 8.9.
		ecuSet(r.gasTime[0], 0, 2, 1234);
		ecuSet(r.petrolTime[0], 0, 2, 987);
		ecuSet(r.gasTime[1], 0, 2, 1111);
		ecuSet(r.petrolTime[1], 0, 2, 888);
		// Bit 4 makes condErrorsPressMapProblem visible; writing 0 later must hide it again.
		ecuSet(r.conditions4, 0, 2, 1 << 4);
		connect();

		waitFor("rpm", () -> "2345".equals(mp.ctrl.label.readRpm.getText()));
		waitFor("main times", () -> "12.3".equals(mp.ctrl.label.readGasMainTime.getText()));
		onEdt(() ->
		{
			assertEquals("120", mp.ctrl.label.readGasPressure.getText());
			assertEquals("45", mp.ctrl.label.readMapPressure.getText());
			assertEquals("35", mp.ctrl.label.readGasTemperature.getText());
			assertEquals("70", mp.ctrl.label.readReducerTemperature.getText());
			assertEquals("9.9", mp.ctrl.label.readPetrolMainTime.getText());
			// two cylinders configured: their tiles show the times, the third none
			assertEquals("11.1", mp.ctrl.label.readGasTimes[1].getText());
			assertEquals("8.9", mp.ctrl.label.readPetrolTimes[1].getText());
			assertEquals("-.-", mp.ctrl.label.readGasTimes[2].getText());
			return null;
		});
		assertEquals("Gas", onEdt(() -> modeText()));
		// The readings and the condition bit open no dialog.
		assertTrue(dialogTexts().isEmpty());
		assertTrue(onEdt(() -> ProgramRun.<JLabel>named(mp.ctrl.dialog.main, "condErrorsPressMapProblem").isVisible()));

		// the ECU goes back to petrol at a new speed, the MAP error clears
		ecuSet(r.mode, 0, 2, Const.Modes.petrol);
		ecuSet(r.rpm, 0, 2, 900);
		ecuSet(r.conditions4, 0, 2, 0);
		waitFor("rpm refreshed", () -> "900".equals(mp.ctrl.label.readRpm.getText()));
		waitFor("mode refreshed", () -> "Petrol".equals(modeText()));
		assertTrue(onEdt(() -> !ProgramRun.<JLabel>named(mp.ctrl.dialog.main, "condErrorsPressMapProblem").isVisible()));
	}
}
