/*
 * Checks start-up and connecting. The first test expects the main window, seven tabs and the
 * toolbar, then connects. It sees the firmware, type and rpm refresh, then disconnects and
 * connects again. The second writes an unknown product id and then an incompatible compatibility
 * id. Each time it expects a message and no connection.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eg.protocol.ConnectManager;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** J1 start and J2 connect, through the program as eco2.Main starts it. */
public class StartConnectTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		start(new String[] {"--set", "4:0=850"});
	}

	@Test
	public void startShowsTheMainWindowThenWifiConnectsReadsAndDisconnects() throws Exception
	{
		assertTrue(onEdt(() -> mp.ctrl.dialog.main.isShowing() && !mp.launchFrame.isShowing()));
		// Seven tabs, with expert mode not set in the preferences.
		assertEquals(7, (int) onEdt(() -> ((JTabbedPane) mp.ctrl.misc.tabbedPanel).getTabCount()));
		assertTrue(onEdt(() -> mp.ctrl.button.toolbarWizard.isShowing() && mp.ctrl.button.menuExit != null));

		ecuSet(mp.mem.config.firmwareVersion, 0, 2, 0x0112);
		connect();
		waitFor("rpm of the stand-in", () -> "850".equals(mp.ctrl.label.readRpm.getText()));
		// 0x0112 shows as "1.18": high byte 1, low byte 0x12 = 18.
		assertEquals("1.18", mp.ctrl.label.menuFirmwareVersionValue.getText());
		assertEquals("pin48avance", mp.ctrl.label.menuEcuTypeValue.getText());
		// Memory 4 offset 0 holds the rpm the label shows.
		ecu.set(4, 0, 2, 900);
		waitFor("rpm refreshed", () -> "900".equals(mp.ctrl.label.readRpm.getText()));

		click(mp.ctrl.button.menuDisconnect);
		waitFor("disconnected", () -> mp.connectManager.getState() == ConnectManager.DISCONNECTED);
		// the port is released: the next connect opens it again
		connect();
		click(mp.ctrl.button.menuDisconnect);
		waitFor("disconnected", () -> mp.connectManager.getState() == ConnectManager.DISCONNECTED);
	}

	@Test
	public void aWrongProductIdOrCompatibilityIsRefusedWithAMessage() throws Exception
	{
		ecuSet(mp.mem.config.prodId, 0, 2, 0x0999);
		// clickPortItem, not connect(): no connect end follows, and the refusal shows a message
		// box instead.
		clickPortItem("Wifi");
		assertTrue(dialogTexts().contains("Unknown device"));
		closeDialogs();
		assertFalse(mp.connectManager.getConnectState());

		ecuSet(mp.mem.config.prodId, 0, 2, 0x0103);
		ecuSet(mp.mem.config.compId, 0, 2, 48);
		clickPortItem("Wifi");
		assertTrue(dialogTexts().contains("newer version of the program"));
		closeDialogs();
		assertFalse(mp.connectManager.getConnectState());
		// compId is set to 47 after the refused 48, so later connects don't meet the refused
		// value.
		ecuSet(mp.mem.config.compId, 0, 2, 47);
	}
}
