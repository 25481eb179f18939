/*
 * Opens each tool from its menu, tool-bar or tab button and checks the values it writes into ECU
 * memory, and the commands it sends, against what the UI shows. startProgram starts one program
 * for both tests with a chosen feature set, four cylinders and a gas pressure of 100. It then
 * connects. Small helpers pick combo entries or click buttons by component name, waiting with
 * idle() afterwards. The second test clears the shared command list and compares the exact order
 * of commands that the actuator, emulator, load test and scan buttons produced.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eco2.Const;
import eco2.dialogs.ExtraPetrolInjectionDialog;
import eco2.memory.MemDebug;
import eg.protocol.VmVariable;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** J10 tools: each opens from its menu, tool-bar or tab button and writes its values to the stand-in. */
public class ToolsTest
{
	/**
	 * Shared by both tests: the second one clears it first and then expects exactly its own six
	 * commands in order.
	 */
	private static List<Integer> commands;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// features: extra petrol by AEB (33), actuators tests (38)
		start(new String[] {"--features", "8,16,20,26,33,38,39,52", "--set", "4:0=0"});
		// Four cylinders, so the fifth cylinder's correction combo starts hidden.
		ecuSet(mp.mem.settings.cylNumbers, 0, 2, 4);
		ecuSet(mp.mem.settings.workGasPress, 0, 2, 100);
		// Taken before connect(), so every command the program sends afterwards lands in it.
		commands = commands();
		connect();
	}

	/**
	 * The cast to short restores the sign of a 2-byte value: 0xFF88 comes back as -120.
	 */
	private static int ecuShort(VmVariable pVar)
	{
		return (short) ecuGet(pVar, 0, 2);
	}

	/**
	 * Finds the combo by its component name in the dialog's content pane.
	 */
	private static void select(JDialog pDialog, String pName, int pIndex) throws Exception
	{
		select((JComboBox<?>) named(pDialog.getContentPane(), pName), pIndex);
	}

	private static void select(JComboBox<?> pCombo, int pIndex) throws Exception
	{
		// The selection is changed on the event thread, and idle() runs before returning so the
		// asserts that follow see what the selection wrote.
		onEdt(() ->
		{
			pCombo.setSelectedIndex(pIndex);
			return null;
		});
		idle();
	}

	private static void clickIn(JDialog pDialog, String pName) throws Exception
	{
		click((AbstractButton) named(pDialog.getContentPane(), pName));
		idle();
	}

	@Test
	public void correctionsExtraPetrolWizardAndNozzleWriteTheirValues() throws Exception
	{
		click(mp.ctrl.button.toolbarCorrections);
		JDialog corrections = mp.ctrl.dialog.corrections;
		assertFalse(named(corrections.getContentPane(), "additiveCorrectionCyl5ComboBox").isVisible());
		// Index 180 is -1.20 ms, stored in hundredths: -120.
		select(corrections, "additiveCorrectionCyl3ComboBox", 180); // -1.20 ms
		assertEquals(-120, ecuShort(mp.mem.settings.additiveCorrection3));

		// the "Speed" preset, then its custom window
		JComboBox<?> preset = mp.ctrl.comboBox.predefinedExtraPetrolSettings.get(0);
		// Index 1 is the "Speed" preset, which sets extraTimeMid to 350 and rpmLow to 3500.
		select(preset, 1);
		assertEquals(350, ecuShort(mp.mem.settings.extraTimeMid));
		assertEquals(3500, ecuShort(mp.mem.settings.rpmLow));
		click(mp.ctrl.button.advExtraInjByAEBCustomSettings.get(0));
		JDialog extra = mp.ctrl.dialog.extraPetrolInjection;
		// The 350 hundredths written by the preset appear in the custom window as "3.5".
		assertEquals("3.5", ((JComboBox<?>) named(extra.getContentPane(), "extraPetrolInjTime2ComboBox")).getSelectedItem());
		// Index 25 gives 250 (2.5 ms), and index 11 of the activation combo gives
		// activationTimeHigh 150.
		select(extra, "extraPetrolInjTime2ComboBox", 25);
		select(extra, "extraPetrolInjTimeActivation3ComboBox", 11);
		assertEquals(250, ecuShort(mp.mem.settings.extraTimeMid));
		assertEquals(150, ecuShort(mp.mem.settings.activationTimeHigh));
		// After a custom edit the preset combo no longer shows "Speed" but index 3.
		assertEquals(3, preset.getSelectedIndex());
		// a low section end above the high one is moved below it
		Field first = ExtraPetrolInjectionDialog.class.getDeclaredField("sectionFirstRmpComboBox");
		first.setAccessible(true);
		JComboBox<?> firstRpm = (JComboBox<?>) first.get(extra);
		// Posted with invokeLater because the selection raises a message box, and the test thread
		// must stay free to read it.
		SwingUtilities.invokeLater(() -> firstRpm.setSelectedItem("5000"));
		assertTrue(dialogTexts().contains("Selected value too high!"));
		closeDialogs();
		// The low section end asked for as 5000 is stored as 4300, below the high end.
		assertEquals(4300, ecuShort(mp.mem.settings.rpmLow));

		click(mp.ctrl.button.toolbarWizard);
		JDialog wizard = mp.ctrl.dialog.wizard;
		// Index 4 selects 6 cylinders, and cylWorking becomes 0x3F, the six low bits set.
		select(wizard, "wizardCylindersComboBox", 4);
		assertEquals(6, ecuShort(mp.mem.settings.cylNumbers));
		assertEquals(0x3F, ecuShort(mp.mem.settings.cylWorking));
		// The cylinder count changed by the wizard also shows the sixth correction combo in the
		// corrections dialog.
		assertTrue(named(corrections.getContentPane(), "additiveCorrectionCyl6ComboBox").isVisible());
		clickIn(wizard, "wizardNextButton");
		select(wizard, "wizardRpmDivisorComboBox", 2);
		assertEquals(2, ecuShort(mp.mem.settings.rpmDivisor));
		clickIn(wizard, "wizardFinishButton");

		// 100 kW, 6 cylinders, 100 kPa, LPG
		click(mp.ctrl.button.toolbarNozzle);
		JDialog nozzle = mp.ctrl.dialog.nozzle;
		select(nozzle, "nozzleEnginePowerComboBox", 16);
		clickIn(nozzle, "nozzleSaveButton");
		// The nozzle is stored as six ASCII bytes, read one byte at a time from config.nozzles.
		byte[] stored = new byte[6];
		for (int i = 0; i < stored.length; i++)
		{
			stored[i] = (byte) ecuGet(mp.mem.config.nozzles, i, 1);
		}
		assertEquals("1.8 mm", new String(stored, StandardCharsets.US_ASCII));

		click(mp.ctrl.button.menuShortCuts);
		click(mp.ctrl.button.menuAboutUs);
		// Both dialogs are checked as showing at the same time.
		assertTrue(mp.ctrl.dialog.shortcuts.isShowing() && mp.ctrl.dialog.aboutUs.isShowing());
	}

	@Test
	public void actuatorsEmulatorsLoadTestAndScanSendTheirCommands() throws Exception
	{
		// Drops whatever the connection and the first test sent.
		commands.clear();
		click(named(mp.ctrl.dialog.main.getContentPane(), "advActuatorsTestsButton"));
		// Injector 2 shows up in the expected list as fireInjector1Test + 1.
		clickIn(mp.ctrl.dialog.actuatorsTests, "actuatorsTestsInjector2Button");
		clickIn(mp.ctrl.dialog.actuatorsTests, "actuatorsTestsValvesButton");
		click(mp.ctrl.button.menuEmulators);
		clickIn(mp.ctrl.dialog.emulators, "emulatorDemoIdleButton");

		// car data: measure from 2000 to 3000 rpm, then an acceleration run
		click(mp.ctrl.button.testCarData);
		// Index 10 of both triggers corresponds to the 2000 and 3000 rpm window named above.
		select(mp.ctrl.dialog.carTestData, "testStartRpmTriggerComboBox", 10);
		select(mp.ctrl.dialog.carTestData, "testStopRpmTriggerComboBox", 10);
		click(mp.ctrl.button.testStart1);
		// Ramps from 1500 to 3300 in 50 rpm steps every 40 ms, 37 steps in about 1.5 s, crossing
		// both trigger points.
		for (int rpm = 1500; rpm <= 3300; rpm += 50)
		{
			ecu.set(4, 0, 2, rpm);
			Thread.sleep(40);
		}
		waitFor("load test done", () -> "Test 1 done.".equals(mp.ctrl.label.testState.getText()));
		// The diagram must hold a positive power at 2500 rpm, inside the measured window.
		assertTrue(mp.ctrl.misc.testLoadDiagram.getPowerAt(0, 2500) > 0);
		// Engine speed back to 0 so the later scan does not run against a turning engine.
		ecu.set(4, 0, 2, 0);

		// the scan samples the ECU left in its debug memory are read back
		ecuSet(mp.mem.debug.scanPeriod, 0, 2, 100);
		// Each sample is 2 bytes, so the last one starts at 2 * (SCAN_SAMPLES - 1).
		ecuSet(mp.mem.debug.scanData, 2 * (MemDebug.SCAN_SAMPLES - 1), 2, 0x0203);
		click(mp.ctrl.button.scanStart);
		// The byte at 2 * SCAN_SAMPLES - 2 is the first byte of that last sample, and reading 3
		// there means 0x0203 came back low byte first.
		waitFor("scan read", () -> mp.mem.debug.scanData.getData()[2 * MemDebug.SCAN_SAMPLES - 2] == 3);

		// Order matters: each button's command is expected in the order it was clicked, with
		// testStop closing the load test.
		assertEquals(Arrays.asList(Const.Commands.fireInjector1Test + 1, Const.Commands.valveOpenTest, Const.Commands.demoStartIdle,
			Const.Commands.testStart1, Const.Commands.testStop, Const.Commands.scanInjection), commands);
	}
}
