package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** J4: a setting picked on a tab is written to the ECU and stamped; Undo and Redo put it back and again. */
public class ChangeSettingsTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		start(new String[0]);
		connect();
	}

	private static void pick(JComboBox<?> pCombo, int pIndex) throws Exception
	{
		onEdt(() ->
		{
			pCombo.setSelectedIndex(pIndex);
			return null;
		});
		// Waits until the write caused by the pick has been done.
		idle();
	}

	@Test
	public void pickedValuesAreWrittenStampedAndUndone() throws Exception
	{
		JComboBox<?> coldTime = mp.ctrl.comboBox.toGasTimeCold;
		JComboBox<?> warmingUp = mp.ctrl.comboBox.advEnabledWarmingUp;
		assertFalse(mp.ctrl.button.menuUndo.isEnabled());

		// changeover tab: the item's number is the value
		pick(coldTime, 3);
		// The 2-byte setting receives the item's number as the value.
		assertEquals(Long.parseLong(coldTime.getItemAt(3).toString()), ecuGet(mp.mem.settings.changeoverTimeCold, 0, 2));
		// Each write also stamps the PC id and the time in epoch seconds, checked within 10 s.
		assertEquals(mp.pcId, (int) ecuGet(mp.mem.config.lastPCIdNumber, 0, 4));
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - ecuGet(mp.mem.config.lastModifyTime, 0, 4)) < 10);
		// advanced tab: ON sets bit 12 of bitSettings1
		pick(warmingUp, 1);
		// bitSettings1 started at 0, so only bit 12 is set.
		assertEquals(1 << 12, ecuGet(mp.mem.settings.bitSettings1, 0, 2));

		// Undo reverts the last change first and puts the combo box back.
		click(mp.ctrl.button.menuUndo);
		idle();
		assertEquals(0, ecuGet(mp.mem.settings.bitSettings1, 0, 2));
		assertEquals(0, warmingUp.getSelectedIndex());
		click(mp.ctrl.button.menuUndo);
		idle();
		assertEquals(0, ecuGet(mp.mem.settings.changeoverTimeCold, 0, 2));
		// After both undos nothing is left to undo, so Undo is disabled.
		assertFalse(mp.ctrl.button.menuUndo.isEnabled());

		// menuRendo is Redo: it reapplies the value and the selection.
		click(mp.ctrl.button.menuRendo);
		idle();
		assertEquals(3, coldTime.getSelectedIndex());
		assertEquals(Long.parseLong(coldTime.getItemAt(3).toString()), ecuGet(mp.mem.settings.changeoverTimeCold, 0, 2));
	}
}
