/*
 * Starts the program once for both tests, fills the ECU's petrol, gas, multiplier and 3D maps
 * through ecuSet before connecting, and drives the calibration controls with synthetic mouse and
 * key events. One test moves a multiplier sector in the diagram, raises every cell of the map
 * table and erases the petrol map, and reads back through ecuGet what the ECU ended up with. The
 * other test starts autocalibration, confirms it, stops it with the same button, and reads the
 * result dialog.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eco2.Const;
import eco2.diagrams.CalibrationDiagram;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** J5: maps from the ECU in the calibration diagram and the map table, edits and erasing written back, autocalibration started and stopped. */
public class CalibrationMapsTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		start(new String[0], "expertMode=1");
		// petrol map in sectors 2..11, gas map in 2..9, multiplier 1.00 + 0.03 a sector, map cells i % 7
		for (int i = 0; i < Const.MAP_SECTORS_NUM; i++)
		{
			// Each sector is a 2-byte word at offset 2 * i: petrol sector 5 holds 55, gas sector 5
			// holds 57, and multiplier sector i holds 100 + 3i, so sector 5 starts at 115 and
			// sector 6 at 118.
			ecuSet(mp.mem.maps.petrolMap, 2 * i, 2, i >= 2 && i < 12 ? 30 + 5 * i : 0);
			ecuSet(mp.mem.maps.gasMap, 2 * i, 2, i >= 2 && i < 10 ? 32 + 5 * i : 0);
			ecuSet(mp.mem.settings.multiplier, 2 * i, 2, 100 + 3 * i);
		}
		// One byte per cell for 15 * 25 cells, each holding its offset % 7, so the expected value
		// of any cell follows from its offset.
		for (int i = 0; i < 15 * 25; i++)
		{
			ecuSet(mp.mem.settings.map3D, i, 1, i % 7);
		}
		commands();
		connect();
	}

	private static void key(Component pCmp, int pCode, int pModifiers) throws Exception
	{
		onEdt(() ->
		{
			// Only a KEY_PRESSED event is sent, on the event thread, with no key character.
			pCmp.dispatchEvent(new KeyEvent(pCmp, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), pModifiers, pCode, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
	}

	@Test
	public void mapsAreShownEditedAndErased() throws Exception
	{
		JTabbedPane tabs = (JTabbedPane) mp.ctrl.misc.tabbedPanel;
		assertEquals("40%", mp.ctrl.label.calibPetrolLevel.getText());
		assertEquals("32%", mp.ctrl.label.calibGasLevel.getText());
		// row 3 of column 2 is byte 2 * 25 + 3
		assertEquals(53 % 7, mp.ctrl.misc.mapTableRes.getValue(3, 2));

		// diagram: a click on sector 5, two steps up
		CalibrationDiagram d = mp.ctrl.misc.calibrationDiagram;
		onEdt(() ->
		{
			tabs.setSelectedIndex(tabs.indexOfTab("Calibration"));
			// The plot is taken to lie 42 px inside each side of the diagram; 5.5 sector widths in
			// puts the click in the middle of sector 5.
			int x = 42 + (int) (5.5f * (d.getWidth() - 84) / CalibrationDiagram.SECTORS);
			d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, d.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		key(d, KeyEvent.VK_UP, 0);
		key(d, KeyEvent.VK_UP, 0);
		idle();
		// Two steps up take sector 5 from 115 to 117, while sector 6 keeps its 118, so only the
		// clicked sector changed.
		assertEquals(117, ecuGet(mp.mem.settings.multiplier, 2 * 5, 2));
		assertEquals(118, ecuGet(mp.mem.settings.multiplier, 2 * 6, 2));

		// map table: all cells, one step up
		onEdt(() ->
		{
			tabs.setSelectedIndex(tabs.indexOfTab("Map"));
			return null;
		});
		Component cells = mp.ctrl.misc.mapTableRes.getComponent(0);
		// Ctrl+A selects every cell, then keypad plus raises each one by getStepPlusMinus: cell 0
		// goes from 0 to step, and cell 374 is the last of the 375.
		key(cells, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
		key(cells, KeyEvent.VK_ADD, 0);
		idle();
		int step = mp.ctrl.misc.mapTableRes.getStepPlusMinus();
		assertEquals(step, ecuGet(mp.mem.settings.map3D, 0, 1));
		assertEquals(53 % 7 + step, ecuGet(mp.mem.settings.map3D, 53, 1));
		assertEquals(374 % 7 + step, ecuGet(mp.mem.settings.map3D, 374, 1));

		// erase the petrol map: the command, then the map written empty; the gas map stays
		click(mp.ctrl.button.calibErasePetrolMap);
		idle();
		// The petrol map reads 0 afterwards while gas sector 5 keeps its 57, so only the petrol
		// map was written empty.
		assertTrue(commands().contains(Const.Commands.erasePetrolMap));
		assertEquals(0, ecuGet(mp.mem.maps.petrolMap, 2 * 5, 2));
		assertEquals(57, ecuGet(mp.mem.maps.gasMap, 2 * 5, 2));
		assertEquals("0%", mp.ctrl.label.calibPetrolLevel.getText());
	}

	@Test
	public void autocalibrationRunsAndTellsItsResult() throws Exception
	{
		// The click is queued with invokeLater so that this thread stays free to answer the
		// confirmation it opens.
		SwingUtilities.invokeLater(mp.ctrl.button.calibAutocalibration::doClick);
		answer(JOptionPane.OK_OPTION);
		waitFor("start command", () -> commands().contains(Const.Commands.startAutoCalib1));
		// Setting the on bit of calState reports autocalibration as running, which frees the main
		// window.
		ecuSet(mp.mem.readings.calState, 0, 2, 1 << Const.BitCalState.on);
		// while it runs, the main window is free and the same button stops it
		waitFor("the main window free", () -> mp.ctrl.dialog.main.isEnabled());
		click(mp.ctrl.button.calibAutocalibration);
		waitFor("stop command", () -> commands().contains(Const.Commands.stopAutoCalib1));
		// Finished with the nozzle-low bit also set, so the result dialog must carry the nozzle
		// note as well.
		ecuSet(mp.mem.readings.calState, 0, 2, 1 << Const.BitCalState.finishOk | 1 << Const.BitCalState.endNozzleLow);
		waitForDialog("Autocalibration has been finished.");
		assertTrue(dialogTexts().contains("Nozzles too small (check at the end of autocalibration)."));
		closeDialogs();
	}

	private static void waitForDialog(String pText) throws Exception
	{
		// Polls dialogTexts with no pause until the text appears, and fails after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!dialogTexts().contains(pText))
		{
			assertTrue("no dialog with " + pText, System.currentTimeMillis() < end);
		}
	}
}
