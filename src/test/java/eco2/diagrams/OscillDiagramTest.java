/*
 * Checks OscillDiagram with three plots: rpm and press lie in the "readings" memory, and dbg lies
 * in a memory of its own. While recording, each addData call with a memory samples the plots whose
 * variables lie in that memory, scaled by each plot's factor and offset, against a time that
 * starts near zero. The second test saves to a zip and to a text file, records again, then loads
 * the zip back. It expects the same text as before, and expects a load with a wrong header to
 * throw and leave the plots as they were.
 */
package eco2.diagrams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eco2.Const;

import eg.chart.Point;
import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** The oscilloscope's rules: samples of a read memory against time, and its files. */
public class OscillDiagramTest
{
	private final VmMemory readings = new VmMemory(null, 4 << 16, "readings");
	private final VmVariable rpm = readings.addVariable(2, "rpm");
	private final VmVariable press = readings.addVariable(2, "press");
	private final VmVariable dbg = new VmMemory(null, 6 << 16, "debug").addVariable(2, "dbg");
	private final OscillDiagram d = new OscillDiagram();

	@Before
	public void plots()
	{
		d.addPlot("rpm", d.getAxisUnits(Const.OscAxix.rpm), null, null, rpm, 1.0f, 0.0f);
		// Press is plotted as raw * 0.5 - 100, so a raw 300 shows 50 and a raw 320 shows 60.
		d.addPlot("press", d.getAxisUnits(Const.OscAxix.kPa_0_300), null, null, press, 0.5f, -100.0f);
		d.addPlot("dbg", d.getAxisUnits(Const.OscAxix.debug_1), null, null, dbg, 1.0f, 0.0f);
	}

	/**
	 * Sets both readings, then hands the whole memory to addData; the 5 ms sleep gives each sample
	 * a later time than the one before.
	 */
	private void read(int pRpm, int pPress) throws InterruptedException
	{
		Thread.sleep(5);
		rpm.setInt(pRpm, false);
		press.setInt(pPress, false);
		d.addData(readings);
	}

	private static float[] ys(Point[] pPoints)
	{
		float[] y = new float[pPoints.length];
		for (int i = 0; i < y.length; i++)
		{
			y[i] = pPoints[i].y;
		}
		return y;
	}

	@Test
	public void whileRecordingEachReadOfAMemorySamplesItsPlotsScaledAgainstTime() throws Exception
	{
		// A read before startRecording leaves the diagram empty.
		read(800, 300);
		assertTrue(d.isEmpty());
		d.startRecording();
		read(800, 300);
		read(900, 320);
		Point[] r = d.getPlotPoints("rpm");
		assertArrayEquals(new float[] {800, 900}, ys(r), 0);
		assertTrue(r[0].x >= 0 && r[1].x > r[0].x && r[1].x < 5);
		assertArrayEquals(new float[] {50, 60}, ys(d.getPlotPoints("press")), 0);
		// the debug memory was not read
		assertEquals(0, d.getPlotPoints("dbg").length);
		assertEquals(0, d.getPlotPoints("unknown").length);
		d.stopRecording();
		// After stopRecording new reads are dropped but the points already taken stay; only
		// startRecording clears them.
		read(1000, 0);
		assertEquals(2, d.getPlotPoints("rpm").length);
		d.startRecording();
		assertTrue(d.isEmpty());
	}

	@Test
	public void aZipSavedAndLoadedBackGivesTheSamePlotsAndMarksAndAWrongFileChangesNothing() throws Exception
	{
		// dbg is registered with addZeroVar, and its change to 5 between the two reads shows up in
		// the text save as a ":dbg=5" line.
		d.addZeroVar(dbg);
		d.startRecording();
		read(800, 300);
		SwingUtilities.invokeAndWait(() -> dbg.setInt(5, true));
		read(2500, 400);
		d.stopRecording();
		File dir = Files.createTempDirectory("osc").toFile();
		File zip = new File(dir, "run.zip");
		File text = new File(dir, "before.osc");
		// The same data is saved twice: the text copy is the reference that the reloaded data must
		// reproduce exactly.
		d.save(zip, "header", "1.0");
		d.save(text, "header", "1.0");
		assertTrue(Files.readString(text.toPath()).contains(":dbg=5\n"));

		d.startRecording();
		// Recording starts over with a different sample, so the load has to replace that data, not
		// add to it.
		read(700, 0);
		d.load(zip, "header");
		File after = new File(dir, "after.osc");
		d.save(after, "header", "1.0");
		assertEquals(Files.readString(text.toPath()), Files.readString(after.toPath()));
		assertArrayEquals(new float[] {800, 2500}, ys(d.getPlotPoints("rpm")), 0);

		try
		{
			// The header passed here differs from the one the file was saved with.
			d.load(text, "other header");
			fail("a file with another header was loaded");
		}
		catch (IOException e)
		{
			assertArrayEquals(new float[] {800, 2500}, ys(d.getPlotPoints("rpm")), 0);
		}
	}
}
