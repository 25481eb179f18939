package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eco2.MainProgram;
import eco2.face.main.MainSoftConst;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J17: debug mode asked for on the command line, with no licence: refused, the program runs normally. */
public class DebugModeTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static String out;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// the licence server stand-in refuses every licence
		vendor(tmp.getRoot());
		MainProgram.getMainProgram(new String[] {"-debug", "-console", "-softSgv"});
		// Output is captured during start only, with autoflush on, to see the refusal message.
		PrintStream std = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try
		{
			start(new String[] {"--set", "4:0=850"});
		}
		finally
		{
			// System.out is restored even if start fails.
			System.setOut(std);
		}
		out = buf.toString();
	}

	@Test
	public void debugModeIsRefusedAndTheProgramRunsNormally() throws Exception
	{
		assertTrue(out, out.contains("You don't have permission to use debug mode. Pc id: " + mp.pcIdString));
		assertFalse(mp.args.debugMode);
		// no console, no brand override, no debug dialog
		assertNull(mp.myConsole);
		// The -softSgv flag did not change the constants.
		assertEquals(MainSoftConst.class, mp.softConst.getClass());
		assertFalse(mp.ctrl.button.toolbarDebug.isVisible());
		connect();
		waitFor("readings", () -> "850".equals(mp.ctrl.label.readRpm.getText()));
	}
}
