/*
 * Builds a Languages object over the test bundles with Polish preferred and a user pack in the
 * home folder holding only one key. It then translates a panel by component names. Texts are
 * looked up in the user's pack first, then the base bundle, and otherwise keep their own. The
 * language menu is then checked: choosing its first item stores "en" and retranslates the panel.
 */
package eg.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LanguagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void textsFromBundleAndPackFallBackToDefaults() throws Exception {
        File home = tmp.newFolder();
        // The user's pack defines only nameLabel, so other keys have to come from the base bundle.
        Files.write(new File(home, "language_pl.properties").toPath(), "nameLabel.text=Nazwa\n".getBytes("UTF-8"));
        ConfigSettings cfg = new ConfigSettings("testconf/config", new File(home, "p.cfg").getPath());
        cfg.setValue("langPrefer", "pl");
        JMenu menu = new JMenu();
        Languages lang = new Languages(menu, "testprops/language", "testprops/language_bind", "nolang", cfg, "langPrefer",
                home.getPath(), null);

        JPanel panel = new JPanel();
        panel.setName("groupPanel");
        panel.setBorder(new TitledBorder("x"));
        JLabel name = new JLabel("x");
        name.setName("nameLabel");
        JButton ok = new JButton("Keep");
        ok.setName("okButton");
        panel.add(name);
        panel.add(ok);
        // Components are matched to keys by their names, such as "nameLabel.text".
        lang.addContainer(panel, true);

        assertEquals("pl", lang.getShortName());
        assertEquals("Nazwa", name.getText()); // the user's pack
        assertEquals("Group", ((TitledBorder) panel.getBorder()).getTitle()); // the base bundle
        assertEquals("Keep", ok.getText()); // no key anywhere
        assertEquals("def", lang.getValue("missing.value", "def"));
        // With no key and a null default, getValue gives null.
        assertNull(lang.getValue("missing.value", null));

        // the menu offers English and Polish; choosing English stores it and retranslates
        assertEquals(2, menu.getItemCount());
        // Item 0 is English; clicking it stores "en" and retranslates the panel at once.
        menu.getItem(0).doClick();
        assertEquals("en", cfg.getValue("langPrefer"));
        assertEquals("Name", name.getText());
    }
}
