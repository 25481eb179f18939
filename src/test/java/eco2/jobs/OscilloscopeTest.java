/*
 * Runs the oscilloscope end to end. After connecting, it waits for recording to start, then raises
 * the ECU's rpm and gas pressure and stops recording. It saves the plots, starts a new recording,
 * then loads the saved file and expects the plots to match text for text. plot() turns one named
 * plot into a string that can be compared, and ProgramRun's start and connect provide the program
 * and ECU state.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import eco2.diagrams.OscillDiagram;

import eg.chart.Point;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** J7 oscilloscope: the readings recorded, saved to an .osc file and loaded back. */
public class OscilloscopeTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		start(new String[] {"--set", "4:0=850"});
		connect();
	}

	private static String plot(String pName) throws Exception
	{
		// The points are read on the event thread, and each becomes "x:y", so y values print as
		// decimals such as 120.0.
		Point[] p = onEdt(() -> mp.ctrl.misc.oscillDiagram.getPlotPoints(pName));
		return Arrays.toString(Arrays.stream(p).map(pt -> pt.x + ":" + pt.y).toArray());
	}

	@Test
	public void theRecordedReadingsAreSavedAndLoadedBack() throws Exception
	{
		OscillDiagram d = mp.ctrl.misc.oscillDiagram;
		// recording starts by itself on the connection
		waitFor("recording", () -> d.isRecording() && mp.ctrl.button.oscRecord.isSelected());
		waitFor("samples of 850 rpm", () -> d.getPlotPoints("rpm").length > 3);
		// Writes 120 as a 2-byte value into memory 4, at the low 16 bits of pressGas's address;
		// offset 0 of memory 4 is the rpm, raised to 1500 on the next line.
		ecu.set(4, mp.mem.readings.pressGas.getAddress() & 0xFFFF, 2, 120);
		ecu.set(4, 0, 2, 1500);
		waitFor("1500 rpm recorded", () ->
		{
			Point[] p = d.getPlotPoints("rpm");
			return p[p.length - 1].y == 1500;
		});
		click(mp.ctrl.button.oscRecord);
		assertFalse(onEdt(d::isRecording));
		Point[] rpm = d.getPlotPoints("rpm");
		assertEquals(850, rpm[0].y, 0);
		for (int i = 1; i < rpm.length; i++)
		{
			assertTrue(rpm[i].x > rpm[i - 1].x);
		}
		// Both plots are joined into one string, so a single comparison covers them after the
		// load.
		String recorded = plot("rpm") + plot("pressGas");
		assertTrue(recorded.contains(":120.0"));

		File dir = Files.createTempDirectory("j7").toFile();
		chooseFile(mp.ctrl.button.oscSave, mp.oscFileChoser, new File(dir, "run"));
		// The chooser was given "run", yet the test waits for run.osc, so the extension is added
		// on save.
		File file = new File(dir, "run.osc");
		waitFor("file written", file::exists);
		// a new recording clears the plots
		click(mp.ctrl.button.oscRecord);
		click(mp.ctrl.button.oscRecord);
		assertNotEquals(recorded, plot("rpm") + plot("pressGas"));

		chooseFile(mp.ctrl.button.oscLoad, mp.oscFileChoser, file);
		idle();
		assertEquals(recorded, plot("rpm") + plot("pressGas"));
	}
}
