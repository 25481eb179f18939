/*
 * Checks that preferences are written to preferences.cfg and applied, and that a language pack
 * offered by the vendor server can be chosen. startProgram() puts a zip holding one German entry
 * under the served folder tree. It starts the vendor server before the program and passes extra
 * preference lines to start. waitPref() polls the stored file until a key holds the expected
 * value. Each test changes controls through the event thread and then checks both the visible
 * effect and the stored line.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eg.plaf.subway.SwayLookAndFeel;
import eg.plaf.subway.SwayThemeRed;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J14: preferences stored in preferences.cfg and applied; a language pack from the server chosen. */
public class PreferencesLanguageTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// The pack is placed in the folder tree the vendor server serves from tmp's root, with
		// update checks turned on below so the program can offer it.
		File lang = tmp.newFolder("pliki", "repository", "eco2", "lang");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(lang, "langpack-1.4.zip"))))
		{
			z.putNextEntry(new ZipEntry("language_de.properties"));
			z.write("fileMenu.text=Datei\n".getBytes(StandardCharsets.UTF_8));
		}
		vendor(tmp.getRoot());
		// unitsPressure=1 is the unit later checked as "1.50"; unitsTemperature=9 matches no list
		// item.
		start(new String[] {"--set", "4:0=850"}, "checkForUpdates=1", "unitsPressure=1", "unitsTemperature=9");
	}

	private static void waitPref(String pKey, String pValue) throws Exception
	{
		waitFor(pKey + "=" + pValue, () ->
		{
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(new File(home, settingsDir + "/data/preferences.cfg")))
			{
				p.load(in);
			}
			catch (Exception e)
			{
				return false;
			}
			return pValue.equals(p.getProperty(pKey));
		});
	}

	@Test
	public void theDownloadedLanguageIsOfferedAndChosen() throws Exception
	{
		JMenuItem de = onEdt(() ->
		{
			for (Component c : mp.ctrl.misc.languageMenu.getMenuComponents())
			{
				// Items are matched by text; if none is "Deutsch", null is returned.
				if ("Deutsch".equals(((JMenuItem) c).getText()))
				{
					return (JMenuItem) c;
				}
			}
			return null;
		});
		click(de);
		// The first menu shows the pack's fileMenu.text right after the click.
		assertEquals("Datei", mp.ctrl.dialog.main.getJMenuBar().getMenu(0).getText());
		waitPref("langPrefer", "de");
	}

	@Test
	public void preferencesAreStoredAndApplied() throws Exception
	{
		ecuSet(mp.mem.readings.pressGas, 0, 2, 150);
		connect();
		// the unit stored at start
		waitFor("bar", () -> "1.50".equals(mp.ctrl.label.readGasPressure.getText()));

		click(mp.ctrl.button.menuPreferences);
		int tabs = onEdt(() -> mp.ctrl.misc.tabbedPanel.getTabCount());
		click(mp.ctrl.checkBox.prefExpertMode);
		// Expert mode adds three tabs to the count taken just before.
		assertEquals(tabs + 3, (int) onEdt(() -> mp.ctrl.misc.tabbedPanel.getTabCount()));
		click((AbstractButton) named(mp.ctrl.dialog.preferences, "prefAutoconnectCheckBox"));
		// The reading tile's preferred size is taken before the Red scheme and compared after it.
		Dimension tile = onEdt(() -> mp.ctrl.label.readRpm.getParent().getPreferredSize());
		SwingUtilities.invokeLater(() -> mp.ctrl.comboBox.prefColor.setSelectedItem("Red"));
		waitFor("red scheme", () -> SwayLookAndFeel.getPrimaryContainer().getRGB() == new SwayThemeRed().getPrimaryContainer().getRGB());
		assertEquals("reading tile under Red", tile, onEdt(() -> mp.ctrl.label.readRpm.getParent().getPreferredSize()));
		// invokeLater because changing the unit opens a modal restart message, read by
		// dialogTexts.
		SwingUtilities.invokeLater(() -> mp.ctrl.comboBox.prefPressUnit.setSelectedItem("psi"));
		assertTrue(dialogTexts().contains("Restart the program"));
		closeDialogs();
		// the stored temperature unit fits no item: the start kept the list, and a choice is still stored
		SwingUtilities.invokeLater(() -> mp.ctrl.comboBox.prefTempUnit.setSelectedIndex(1));
		assertTrue(dialogTexts().contains("Restart the program"));
		closeDialogs();
		// Stored results: temperature index 1 as "1", psi as "2", the colour as SCHEME_RED.
		waitPref("unitsTemperature", "1");
		waitPref("expertMode", "1");
		waitPref("autoconnect", "1");
		waitPref("colorScheme", "SCHEME_RED");
		waitPref("unitsPressure", "2");
	}
}
