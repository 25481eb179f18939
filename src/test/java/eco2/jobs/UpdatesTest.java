/*
 * Checks the software and firmware update paths. A repository folder holding a newer and an older
 * jar is set up before the program starts with update checks on, so the newer one is offered at
 * start. The offered jar is then downloaded through a file chooser. Firmware images are written as
 * text files of ':' hex records: a version record, a data record at a 32-bit address and an end
 * record. Each image is checked against the ECU's or the TAP's flash. The TAP menu later reuses
 * the image that the ECU menu refused, so the second test relies on the files made earlier in the
 * same folder.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HexFormat;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J15: the newer version on the server offered at start and from the menu; ECU and TAP firmware written and verified. */
public class UpdatesTest
{
	/**
	 * A class rule, so one folder serves the static setup and both tests, and files made in one
	 * test stay for the next.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// Only the 2.1.0 jar has content (9 bytes), and that content is what the download check
		// compares.
		File repo = tmp.newFolder("pliki", "repository", "eco2", "main");
		Files.writeString(new File(repo, "eco2software-2.1.0.jar").toPath(), "jar 2.1.0");
		new File(repo, "eco2software-1.9.0.jar").createNewFile();
		vendor(tmp.getRoot());
		// checkForUpdates=1 is what makes the offer appear at start without a menu click.
		start(new String[] {"--tap"}, "checkForUpdates=1");
	}

	/** An image: a version record, pData at pAddr, the end record. */
	private static File image(String pName, int pAddr, byte[] pData) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		// Three records in this order: type 0x10 carrying 1, 2, 3 (reported as version "1.2.3"),
		// type 0 carrying pData at pAddr, and type 1 with no data as the end.
		for (byte[] r : new byte[][] {record(0, 0x10, new byte[] {1, 2, 3}), record(pAddr, 0, pData), record(0, 1, new byte[0])})
		{
			sb.append(':').append(HexFormat.of().formatHex(r)).append('\n');
		}
		File f = tmp.newFile(pName);
		Files.writeString(f.toPath(), sb);
		return f;
	}

	private static byte[] record(int pAddr, int pType, byte[] pData)
	{
		// Layout: data length, 4 address bytes high byte first, type, data, checksum; 7 covers the
		// six header bytes and the checksum.
		byte[] b = new byte[7 + pData.length];
		b[0] = (byte) pData.length;
		for (int i = 0; i < 4; i++)
		{
			// Big-endian: 0x03000028 gives 03 00 00 28.
			b[1 + i] = (byte) (pAddr >>> (24 - 8 * i));
		}
		b[5] = (byte) pType;
		System.arraycopy(pData, 0, b, 6, pData.length);
		int sum = 0;
		// The checksum byte is still 0 while summing, so the sum covers only the record's other
		// bytes.
		for (byte x : b)
		{
			sum += x;
		}
		// Two's complement, so all bytes of the record add to 0 modulo 256: the end record 00
		// 00000000 01 sums to 1 and gets 0xFF.
		b[b.length - 1] = (byte) -sum;
		return b;
	}

	@Test
	public void theNewerVersionIsOfferedAtStartAndFromTheMenu() throws Exception
	{
		waitFor("offer at start", () -> mp.ctrl.dialog.updateSoft.isShowing());
		assertTrue(dialogTexts().contains("Version 2.1.0 is available"));
		File jar = new File(home, "new.jar");
		chooseFile((AbstractButton) named(mp.ctrl.dialog.updateSoft, "updateSoftDownloadButton"), null, jar);
		// 9 is the length of "jar 2.1.0", so the wait ends when the whole file is in.
		waitFor("download", () -> jar.length() == 9);
		assertEquals("jar 2.1.0", Files.readString(jar.toPath()));

		click((AbstractButton) named(mp.ctrl.dialog.updateSoft, "updateSoftCloseButton"));
		assertFalse(mp.ctrl.dialog.updateSoft.isShowing());
		click(mp.ctrl.button.menuUpdateSoftware);
		waitFor("opened from the menu", () -> mp.ctrl.dialog.updateSoft.isShowing());
	}

	@Test
	public void firmwareImagesAreWrittenToTheFlashAndVerified() throws Exception
	{
		connect();
		byte[] data = new byte[150];
		for (int i = 0; i < data.length; i++)
		{
			// Gives 150 bytes with a varied pattern, so a byte written to the wrong place would
			// fail the comparison.
			data[i] = (byte) (i * 7 + 3);
		}
		// The data goes at 0x03000028, which ecu.get below reads as block 0x0300 at offset 40
		// onward.
		chooseFile(mp.ctrl.button.menuUpdateFirmware, mp.imgFileChoser, image("ecu.img", 0x03000000 + 40, data));
		assertTrue(dialogTexts().contains("Firmware version in file: 1.2.3"));
		// Confirms the write when the program asks.
		answer(JOptionPane.YES_OPTION);
		// The last of the 150 bytes is written last, so the wait ends when it appears.
		waitFor("updated", () -> ecu.get(0x0300, 40 + 149, 1) == (data[149] & 0xFF));
		assertTrue(dialogTexts().contains("The firmware has been updated."));
		closeDialogs();
		for (int i = 0; i < data.length; i++)
		{
			assertEquals(data[i] & 0xFF, ecu.get(0x0300, 40 + i, 1));
		}
		// an image for another flash is refused
		chooseFile(mp.ctrl.button.menuUpdateFirmware, mp.imgFileChoser, image("tap.img", 0x04100000, data));
		answer(JOptionPane.YES_OPTION);
		assertTrue(dialogTexts().contains("File doesn't match to this ECU type."));
		closeDialogs();
		// it is the TAP's
		chooseFile(mp.ctrl.button.menuUpdateTapFirmware, mp.imgTapFileChoser, new File(tmp.getRoot(), "tap.img"));
		answer(JOptionPane.YES_OPTION);
		waitFor("TAP updated", () -> ecu.get(0x0410, 149, 1) == (data[149] & 0xFF));
		for (int i = 0; i < data.length; i++)
		{
			assertEquals(data[i] & 0xFF, ecu.get(0x0410, i, 1));
		}
	}
}
