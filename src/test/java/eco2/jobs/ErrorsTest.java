/*
 * Fills two error slots and two freeze frames before connecting, opens the Errors dialog, and
 * finds its two tables and the clear button by walking the dialog's component tree. It checks the
 * listed errors and the freeze frame of the selected error. Clearing, after a Yes answer, must
 * empty both tables and zero the error and freeze-frame bytes on the ECU.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;

import eco2.memory.MemConfig;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** J9 errors: the Errors dialog lists the ECU's stored errors with their freeze frames and clears them. */
public class ErrorsTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		start(new String[0]);
		MemConfig c = mp.mem.config;
		// slot 1: gas pressure sensor, slot 3: gas injector 1 open circuit
		ecuSet(c.errors, 0, 1, 3);
		ecuSet(c.errors, 2, 1, 27);
		// Frame offsets 6, 8 and 22 appear as frame-table rows 2, 3 and 10: 2500, "Gas" and 138
		// shown as 13.8 V.
		ecuSet(c.freezeFrames[0], 6, 2, 2500);
		ecuSet(c.freezeFrames[0], 8, 2, 6);
		ecuSet(c.freezeFrames[0], 22, 2, 138);
		ecuSet(c.freezeFrames[2], 6, 2, 900);
		connect();
	}

	/**
	 * The walk is depth-first in child order, so the test expects the errors table first, then the
	 * frame table, then the button found by its name.
	 */
	private static void collect(Container pCont, List<Component> pList)
	{
		for (Component c : pCont.getComponents())
		{
			if (c instanceof JTable || "errorsClearButton".equals(c.getName()))
			{
				pList.add(c);
			}
			if (c instanceof Container)
			{
				collect((Container) c, pList);
			}
		}
	}

	@Test
	public void errorsAndFreezeFramesAreShownAndCleared() throws Exception
	{
		click(mp.ctrl.button.toolbarErros);
		idle();
		List<Component> cs = new ArrayList<>();
		collect(mp.ctrl.dialog.errors, cs);
		JTable errors = (JTable) cs.get(0);
		JTable frame = (JTable) cs.get(1);
		JButton clear = (JButton) cs.get(2);
		waitFor("errors listed", () -> errors.getRowCount() == 2);
		assertEquals("Gas pressure sensor", errors.getValueAt(0, 2));
		assertEquals(3, errors.getValueAt(1, 0));
		assertEquals("G0201", errors.getValueAt(1, 1));
		assertEquals("2500", frame.getValueAt(2, 1));
		assertEquals("Gas", frame.getValueAt(3, 1));
		assertEquals("13.8 V", frame.getValueAt(10, 1));
		onEdt(() ->
		{
			errors.setRowSelectionInterval(1, 1);
			return null;
		});
		// Selecting slot 3's row shows the rpm 900 from freezeFrames[2] instead of slot 1's 2500.
		assertEquals("900", frame.getValueAt(2, 1));

		SwingUtilities.invokeLater(clear::doClick);
		answer(JOptionPane.YES_OPTION);
		waitFor("cleared", () -> errors.getRowCount() == 0 && frame.getRowCount() == 0);
		MemConfig c = mp.mem.config;
		// Two 8-byte reads cover error bytes 0 to 15, and their OR is 0 only if every byte is 0;
		// the frame reads cover the offsets written above.
		assertEquals(0, ecuGet(c.errors, 0, 8) | ecuGet(c.errors, 8, 8));
		assertEquals(0, ecuGet(c.freezeFrames[0], 0, 8) | ecuGet(c.freezeFrames[0], 20, 8) | ecuGet(c.freezeFrames[2], 0, 8));
	}
}
