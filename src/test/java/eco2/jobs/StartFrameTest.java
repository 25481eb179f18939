/*
 * Starts the program with checkOnStartV2=1, finds the showing start frame and clicks its Start
 * button. It then waits for the main window to appear and the frame to close.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eco2.dialogs.SimpleStartFrame;

import java.awt.Frame;


import org.junit.Test;

/** J1 with checkOnStartV2=1: the start frame comes first and its Start goes on to the main window. */
public class StartFrameTest
{

	@Test
	public void theStartFrameShowsFirstAndStartOpensTheMainWindow() throws Exception
	{
		start(new String[0], "checkOnStartV2=1");
		// The controls don't exist yet; they are only created after Start is used.
		assertNull(mp.ctrl);
		SimpleStartFrame frame = onEdt(() ->
		{
			for (Frame f : Frame.getFrames())
			{
				if (f instanceof SimpleStartFrame && f.isShowing())
				{
					return (SimpleStartFrame) f;
				}
			}
			return null;
		});
		// The button is found by its component name at any depth.
		click(named(frame, "startStartButton"));
		waitFor("main window", () -> mp.ctrl != null && mp.ctrl.dialog.main != null && mp.ctrl.dialog.main.isShowing());
		assertTrue(onEdt(() -> !frame.isShowing()));
	}
}
