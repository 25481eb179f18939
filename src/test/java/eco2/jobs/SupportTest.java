/*
 * Checks what reaches the vendor server. Connecting makes the program post an ECU report carrying
 * serial 4242. The Send support dialog first refuses an empty description, then posts a zip. The
 * zip must hold info.txt, preferences.cfg and settings.set with the expected contents. posted()
 * lists the server's received files, and textArea() finds the description field.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J16: the support package and the ECU report reach the server stand-in. */
public class SupportTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startProgram() throws Exception
	{
		vendor(tmp.getRoot());
		// Serial 4242 is written at memory 1 offset 28; both the report and info.txt are expected
		// to carry it.
		start(new String[] {"--set", "1:28=4242/4"});
	}

	/** What was posted to the URL of the support and the ECU reports. */
	private static File[] posted()
	{
		File[] f = new File(tmp.getRoot(), "posted/egproduction").listFiles();
		// listFiles gives null while the folder doesn't exist yet, counted as nothing posted.
		return f == null ? new File[0] : f;
	}

	private static JTextArea textArea(Container pCont)
	{
		for (Component c : pCont.getComponents())
		{
			// Depth first: the first JTextArea found is returned.
			JTextArea t = c instanceof JTextArea ? (JTextArea) c : c instanceof Container ? textArea((Container) c) : null;
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}

	@Test
	public void theSupportPackageAndTheEcuReportReachTheServer() throws Exception
	{
		connect();
		// the ECU report, when the TAP does not answer
		waitFor("ECU report", () -> posted().length == 1);
		File report = posted()[0];
		assertTrue(Files.readString(report.toPath()).contains("serialNumber=4242&"));

		click(mp.ctrl.button.menuSendSupport);
		AbstractButton send = named(mp.ctrl.dialog.sendSupport, "sendSupportSendButton");
		// invokeLater because the empty description brings up a modal message box.
		SwingUtilities.invokeLater(send::doClick);
		assertTrue(dialogTexts().contains("Describe the problem first."));
		closeDialogs();
		onEdt(() ->
		{
			textArea(mp.ctrl.dialog.sendSupport).setText("Stalls on gas");
			return null;
		});
		SwingUtilities.invokeLater(send::doClick);
		waitFor("package posted", () -> posted().length == 2);
		assertTrue(dialogTexts().contains("The request was sent to the support."));
		closeDialogs();

		Map<String, String> zip = new TreeMap<>();
		// The package is whichever of the two posted files isn't the report.
		File pack = posted()[0].equals(report) ? posted()[1] : posted()[0];
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(Files.readAllBytes(pack.toPath()))))
		{
			for (ZipEntry e; (e = in.getNextEntry()) != null; )
			{
				// readAllBytes reads the current entry to its end; the TreeMap sorts names, so the
				// expected list doesn't depend on entry order.
				zip.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		assertEquals("[info.txt, preferences.cfg, settings.set]", zip.keySet().toString());
		assertTrue(zip.get("info.txt").contains("ecuSerialNumber=4242"));
		assertTrue(zip.get("info.txt").contains("Stalls on gas"));
		assertTrue(zip.get("preferences.cfg").contains("socketIpPort"));
		// settings.set begins with SETTINGS_HEADER, like a saved settings file.
		assertTrue(zip.get("settings.set").startsWith(mp.softConst.SETTINGS_HEADER));
	}
}
