/*
 * Drives the TAP screens end to end against an ECU type that has a TAP. Values are placed in the
 * TAP memory before connecting, and the test checks that they reach the dialog's labels and combo
 * boxes. A changed setting is checked to come back into ECU memory. The scan dialog is checked to
 * send its command with the inductive channel and then read the learnt pattern. A device with
 * another id is then checked to be refused with a message, which leaves the TAP tool-bar button
 * hidden.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eco2.dialogs.TapDialog;
import eco2.modules.tap.MemoryTap;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** J13 TAP: its dialog and scan dialog against the TAP behind the ECU stand-in. */
public class TapTest
{
	@Test
	public void tapSettingsReadingsServiceAndScanReadAndWrittenAndAForeignDeviceRefused() throws Exception
	{
		// pin48superior: an ECU type with a TAP
		start(new String[] {"--ecu-version", "0x501C", "--tap"});
		// The program's TAP memory map: its variables are the addresses that ecuSet and ecuGet
		// read and write.
		MemoryTap t = mp.tap.mem;
		// These four values are set before connect() so they are what the program finds on
		// connecting.
		ecuSet(t.tapReadings.rpm, 0, 2, 2100);
		ecuSet(t.tapSettings.rpmUpOff, 0, 2, 5000);
		// One byte per version part: 0x020105 is shown below as "2.1.5 ".
		ecuSet(t.tapConfig.version, 0, 4, 0x020105);
		// Kept in tenths of a degree: 415 is shown below as "41.5".
		ecuSet(t.tapDebug.temp, 0, 2, 415);
		connect();
		// The button only becomes visible once the connection reports a TAP, so the click has to
		// wait for it.
		waitFor("TAP shown", () -> mp.ctrl.button.toolbarTap.isVisible());
		click(mp.ctrl.button.toolbarTap);
		TapDialog d = (TapDialog) mp.ctrl.dialog.tap;
		assertTrue(d.isShowing());
		waitFor("rpm", () -> "2100".equals(mp.ctrl.label.tapReadRpm.getText()));
		// 5000 is the rpmUpOff value seeded above and read on connecting.
		assertEquals("5000", mp.ctrl.comboBox.tapRpmMax.getSelectedItem());
		onEdt(() ->
		{
			mp.ctrl.comboBox.tapRpmMax.setSelectedItem("5200");
			d.jTabbedPane1.setSelectedComponent(d.tapServicePanel1);
			return null;
		});
		// The combo selection of "5200" has to be written back to rpmUpOff.
		waitFor("setting written", () -> ecuGet(t.tapSettings.rpmUpOff, 0, 2) == 5200);
		assertTrue(mp.ctrl.label.tapInfoVersion.getText().startsWith("2.1.5 "));
		// The debug block is only read once advanced readings are switched on, which is why the
		// temperature label is checked after this click.
		click(mp.ctrl.checkBox.tapAdvancedReadings);
		waitFor("debug block read", () -> "41.5".equals(mp.ctrl.label.tapAddTemperature.getText()));

		// scan of the inductive input: the command with its channel, then the pattern the TAP learnt
		onEdt(() ->
		{
			// Index 1 of the inductive connection combo is what leads to channel value 2 in arg1
			// below.
			mp.ctrl.comboBox.tapConnectionInductive.setSelectedIndex(1);
			return null;
		});
		// Posted with invokeLater rather than clicked directly, so the test thread is not held
		// while the scan dialog is up.
		SwingUtilities.invokeLater(mp.ctrl.button.tapScanInductive::doClick);
		JDialog scan = mp.ctrl.dialog.tapScan;
		waitFor("scan dialog", scan::isShowing);
		// arg1 is preset to 9, so a later value of 2 proves the start command rewrote it.
		ecuSet(t.tapCmd.arg1, 0, 4, 9);
		click(named(scan, "tap.scanStartButton"));
		waitFor("scan command with the inductive channel", () -> ecuGet(t.tapCmd.arg1, 0, 4) == 2);
		// A pattern of 6 entries with scan state 2 is what the dialog then shows as 3 pulses per
		// revolution.
		ecuSet(t.tapSettings.analog.qty, 0, 2, 6);
		ecuSet(t.tapReadings.scanState, 0, 2, 2);
		// getInt reads the program's own copy, so this waits for the read-back rather than for the
		// ECU value.
		waitFor("learnt pattern read", () -> t.tapSettings.analog.qty.getInt() == 6);
		assertTrue(dialogTexts().contains("Pulses per revolution\n3\n"));
		click((AbstractButton) named(scan, "tap.scanOkButton"));
		assertFalse(scan.isShowing());

		// a device of another id behind the ECU
		click(mp.ctrl.button.menuDisconnect);
		// The device id is changed while disconnected, so the next connection sees the other
		// device.
		ecuSet(t.tapConfig.devId, 0, 1, 0x11);
		clickPortItem("Wifi");
		// Waits for any showing window that holds an option pane label, which is the refusal
		// message.
		waitFor("unknown device message", () -> Arrays.stream(Window.getWindows())
				.anyMatch(w -> w.isShowing() && named(w, "OptionPane.label") != null));
		assertTrue(dialogTexts().contains("TAP module - unknown device"));
		closeDialogs();
		assertFalse(mp.ctrl.button.toolbarTap.isVisible());
	}
}
