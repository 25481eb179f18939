/*
 * Checks how the visibility groups show and hide components. Each group is registered with a
 * VisibleManager. Feature bits count only while the eeprom key variable holds the ECO2 key, and a
 * mask can also require a bit to be clear. The ECU version selects type-specific components and
 * features, and change listeners are counted. The expert-mode group follows its check box,
 * including hidden tabs of a tabbed pane coming back in place. Changes to the VmVariables reach
 * the components through the event thread, so the tests flush it before checking.
 */
package eco2.visibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eco2.Const;
import eg.misc.ConfigSettings;
import eg.misc.Languages;
import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VisibilityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A fresh memory for each test, since JUnit makes a new instance per test method.
	 */
	private final VmMemory mem = new VmMemory(null, 0, "t");

	/** Runs the change listeners queued on the event thread. */
	private static void flush() throws Exception {
		// An empty invokeAndWait returns only after the events queued before it have run.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void featureBitsShowAndHide() throws Exception {
		VmVariable features = mem.addVariable(8, "firmFeatures");
		VmVariable key = mem.addVariable(2, "eepromKey");
		VisibleFeatures vf = new VisibleFeatures();
		new VisibleManager().addGroup(vf);
		JLabel rgb = new JLabel(), load = new JLabel();
		vf.addCmp(rgb, Const.BitFeatures.rgbSwitchFeature, true);
		// Shown only while engineLoad is set and collectMapElmOBD is clear.
		vf.addCmpMask(load, Map.of(Const.BitFeatures.engineLoad, true, Const.BitFeatures.collectMapElmOBD, false), true);
		vf.setVisibleVarAndSelector(features, key, false);
		// Still hidden: the key does not hold the ECO2 key yet.
		assertFalse(rgb.isVisible());

		key.setInt(Const.ECO2_EEPROM_KEY, true);
		features.setBit(Const.BitFeatures.rgbSwitchFeature, true, true);
		features.setBit(Const.BitFeatures.engineLoad, true, true);
		flush();
		assertTrue(rgb.isVisible());
		assertTrue(load.isVisible());

		// Setting the bit that must stay clear hides the masked label again.
		features.setBit(Const.BitFeatures.collectMapElmOBD, true, true);
		flush();
		assertFalse(load.isVisible());
		// an unknown eeprom key: the feature word does not count
		key.setInt(0, true);
		flush();
		assertFalse(rgb.isVisible());
	}

	@Test
	public void ecuTypeTableAndListener() throws Exception {
		VmVariable ecuVersion = mem.addVariable(2, "ecuVersion");
		VisibleEcuType vt = new VisibleEcuType();
		new VisibleManager().addGroup(vt);
		JLabel osc = new JLabel(), tap = new JLabel();
		// Registered with false for both basic types, so hidden on either of them.
		vt.addCmpType(osc, Const.EcuType.pin24basico, false);
		vt.addCmpType(osc, Const.EcuType.pin32basico, false);
		vt.addCmpFeature(tap, Const.BitEcuTypeFeature.tap, true);
		int[] calls = { 0 };
		vt.addChangeListener(e -> calls[0]++);
		vt.setEcuTypeVar(ecuVersion);

		// Extra low bits in the version still match pin32basico.
		ecuVersion.setInt(Const.EcuType.pin32basico | 4, true);
		flush();
		assertFalse(osc.isVisible());
		assertFalse(tap.isVisible());
		assertFalse(vt.isEcuFeature(Const.BitEcuTypeFeature.expertMode));

		ecuVersion.setInt(Const.EcuType.pin48superior | 4, true);
		flush();
		assertTrue(osc.isVisible());
		assertTrue(tap.isVisible());
		assertTrue(vt.isEcuFeature(Const.BitEcuTypeFeature.expertMode));
		// Three notifications in all over these steps.
		assertEquals(3, calls[0]);
	}

	@Test
	public void expertModeFollowsCheckBox() {
		VisibleExpertMode expert = new VisibleExpertMode();
		new VisibleManager().addGroup(expert);
		JLabel expertOnly = new JLabel(), basicOnly = new JLabel();
		expert.addCmp(expertOnly, true);
		expert.addCmp(basicOnly, false);
		JCheckBox box = new JCheckBox();
		// With null languages; the tab test below passes a real one.
		expert.setVisibleCheckBoxAndLanguges(box, null);
		assertFalse(expertOnly.isVisible());
		assertTrue(basicOnly.isVisible());

		box.doClick();
		assertTrue(expertOnly.isVisible());
		assertFalse(basicOnly.isVisible());
		// an ECU type without expert mode disables the group
		expert.setEnable(false);
		assertFalse(expertOnly.isVisible());
		assertFalse(expert.isVisible());
	}

	@Test
	public void anExpertTabComesBackWhileAnEarlierOneStaysHidden() throws Exception {
		// A real Languages object is built here, and the expert group is handed it below.
		ConfigSettings cfg = new ConfigSettings("testconf/config", tmp.newFile().getPath());
		Languages lang = new Languages(new JMenu(), "testprops/language", "testprops/language_bind", "nolang", cfg,
				"langPrefer", tmp.getRoot().getPath(), null);
		// on the event thread, as in the program, so no reload timer runs in between
		SwingUtilities.invokeAndWait(() -> {
			VisibleExpertMode expert = new VisibleExpertMode();
			new VisibleManager().addGroup(expert);
			JTabbedPane tabs = new JTabbedPane();
			JPanel map = new JPanel(), scan = new JPanel();
			tabs.add("Petrol", new JPanel());
			tabs.add("Map", map);
			tabs.add("Scan", scan);
			// Both expert panels are taken off the pane while expert mode is off, leaving only
			// "Petrol".
			expert.addPanelOnTabbPane(tabs, map, true);
			expert.addPanelOnTabbPane(tabs, scan, true);
			JCheckBox box = new JCheckBox();
			expert.setVisibleCheckBoxAndLanguges(box, lang);
			assertEquals(1, tabs.getTabCount());

			// A panel hidden on its own stays off the pane, and the other comes back at index 1.
			map.setVisible(false);
			box.doClick();
			assertEquals(2, tabs.getTabCount());
			assertEquals(scan, tabs.getComponentAt(1));
		});
	}
}
