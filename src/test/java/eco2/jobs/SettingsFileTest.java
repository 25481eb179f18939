/*
 * Checks that saved settings load back into the ECU and that a foreign file is refused. Cylinder
 * values are written to ECU memory 2 before connecting. The test saves them to a .set file,
 * changes the cylinder count through the combo box and loads the file again. Both ECU values must
 * return, and a wrong file must leave them untouched. offset() and ecuValue() split a variable's
 * address into its memory number and offset.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eg.protocol.VmVariable;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** J6 settings files: File > Save settings, then Load settings writes the file back into the ECU. */
public class SettingsFileTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		start(new String[0]);
		// 4 cylinders go with cylWorking 0x0F, one bit per cylinder.
		ecu.set(2, offset(mp.mem.settings.cylNumbers), 2, 4);
		ecu.set(2, offset(mp.mem.settings.cylWorking), 2, 0x0F);
		connect();
	}

	private static int offset(VmVariable pVar)
	{
		// The low 16 bits of the address are the offset within its memory; ecuValue takes bits
		// 16–23 as the memory number.
		return pVar.getAddress() & 0xFFFF;
	}

	private static long ecuValue(VmVariable pVar)
	{
		return ecu.get(pVar.getAddress() >> 16 & 0xFF, offset(pVar), pVar.getSize());
	}

	@Test
	public void aSavedFileLoadsBackIntoTheEcuAndAWrongFileIsRefused() throws Exception
	{
		VmVariable cyl = mp.mem.settings.cylNumbers;
		VmVariable working = mp.mem.settings.cylWorking;
		waitFor("settings read", () -> "4".equals(mp.ctrl.comboBox.cylinderNumbers.getSelectedItem()));
		File dir = Files.createTempDirectory("j6").toFile();
		chooseFile(mp.ctrl.button.menuSaveSettings, mp.setFileChoser, new File(dir, "car"));
		File file = new File(dir, "car.set");
		waitFor("file written", file::exists);
		// The 2-byte value 4 is saved as 0400, low byte first.
		assertTrue(Files.readString(file.toPath()).contains("\nsettings.cylNumbers=0400\n"));

		onEdt(() ->
		{
			mp.ctrl.comboBox.cylinderNumbers.setSelectedItem("6");
			return null;
		});
		// Choosing 6 also rewrites cylWorking to 0x3F, the low six bits.
		waitFor("6 cylinders written", () -> ecuValue(cyl) == 6 && ecuValue(working) == 0x3F);

		chooseFile(mp.ctrl.button.menuLoadSettings, mp.setFileChoser, file);
		answer(JOptionPane.YES_OPTION);
		waitFor("loaded", () -> ecuValue(cyl) == 4 && ecuValue(working) == 0x0F);
		assertTrue(dialogTexts().contains("have been loaded"));
		closeDialogs();
		waitFor("read again", () -> "4".equals(mp.ctrl.comboBox.cylinderNumbers.getSelectedItem()));

		File wrong = new File(dir, "other.set");
		// Its first line differs from a saved file's, so loading is refused although the
		// cylNumbers line is well formed.
		Files.writeString(wrong.toPath(), "Some other file\nsettings.cylNumbers=0800\n");
		chooseFile(mp.ctrl.button.menuLoadSettings, mp.setFileChoser, wrong);
		assertTrue(dialogTexts().contains("not a settings file"));
		closeDialogs();
		idle();
		// After idle the ECU still holds 4, not the file's 0800.
		assertEquals(4, ecuValue(cyl));
	}
}
