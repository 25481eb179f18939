/*
 * Finds the available languages once at construction and picks one from the stored setting, then
 * the system language, then English. It merges that language's texts into one Properties and fills
 * a menu, combo box or list so that each pick loads new texts and retranslates the registered
 * containers. Translation walks each component tree recursively. Each component's first text per
 * suffix is kept in a weak map, so a language without a key brings that first text back. A
 * container is translated only after it is registered through addContainer.
 */
package eg.misc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

/**
 * Texts of the program in the chosen language. Keys are component names with a suffix
 * (.text, .toolTipText, .title, .border.title, .TabConstraints.tabTitle) or free keys (*.value).
 * The texts are merged in this order, later ones winning: the classpath bundles base and bindBase
 * (English), then their _code variants, then the packs <base>_code.properties and
 * <bindBase>_code.properties in the program's lang folder and in the user's lang folder (user
 * packs older than the build are skipped). A missing key keeps the component's first text.
 */
public class Languages {

    /**
     * This code is always put into the language map, so the chooser has at least one entry and
     * code can always fall back to it.
     */
    private static final String BASE_CODE = "en";

    private final String bundleBase;
    private final String bindBase;
    /**
     * Index 0 is the program folder and index 1 the user folder; usable checks dates only for
     * index 1, so this order matters.
     */
    private final File[] langDirs;
    private final ConfigSettings cfg;
    private final String cfgKey;
    /**
     * Milliseconds of the build date, or 0 when the date cannot be parsed, which lets every user
     * pack pass the date check.
     */
    private final long buildTime;
    // language code -> display name, every language found
    private final TreeMap<String, String> languages = new TreeMap<>();
    /**
     * Held strongly and in registration order; reload translates them in this order.
     */
    private final ArrayList<Container> containers = new ArrayList<>();
    // first text of each component (and border) per suffix, the fallback for missing keys
    private final Map<Object, Map<String, String>> originals = new WeakHashMap<>();
    /**
     * Replaced as a whole by load and never changed in place.
     */
    private Properties texts = new Properties();
    private String code;

    public Languages(Object pChooser, String pBundleBase, String pBindBase, String pLangDirName, ConfigSettings pCfg,
            String pCfgKey, String pUserLangDir, String pBuildDate) {
        bundleBase = pBundleBase;
        bindBase = pBindBase;
        langDirs = new File[]{new File(pLangDirName), new File(pUserLangDir)};
        cfg = pCfg;
        cfgKey = pCfgKey;
        long t = 0;
        try {
            // A null or malformed date throws here and leaves t at 0.
            t = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(pBuildDate).getTime();
        } catch (Exception e) { // no build date: every pack counts
        }
        buildTime = t;
        findLanguages();
        String pref = null;
        try {
            pref = cfg.getValue(cfgKey);
        } catch (RuntimeException e) { // key not in the defaults
        }
        if (pref == null || !languages.containsKey(pref)) pref = Locale.getDefault().getLanguage();
        code = languages.containsKey(pref) ? pref : BASE_CODE;
        load();
        fillChooser(pChooser);
    }

    private String baseName(String pBase) {
        // Example: "lang/texts" gives "texts"; with no slash, lastIndexOf returns -1 and the whole
        // string is kept.
        return pBase.substring(pBase.lastIndexOf('/') + 1);
    }

    private boolean usable(File pFile, int pDir) {
        // Packs in the program folder (pDir 0) count whenever they exist; user packs must be
        // modified no earlier than the build.
        return pFile.isFile() && (pDir == 0 || pFile.lastModified() >= buildTime);
    }

    private void findLanguages() {
        languages.put(BASE_CODE, "");
        // Classpath bundles are found by trying every ISO language code, using the full bundleBase
        // path.
        for (String c : Locale.getISOLanguages()) {
            if (getClass().getClassLoader().getResource(bundleBase + "_" + c + ".properties") != null) languages.put(c, "");
        }
        // Only packs of bundleBase add languages; a bindBase pack alone does not make its code
        // selectable.
        Pattern p = Pattern.compile(Pattern.quote(baseName(bundleBase)) + "_([a-z]{2,3})\\.properties");
        for (int d = 0; d < langDirs.length; d++) {
            File[] list = langDirs[d].listFiles();
            if (list == null) continue;
            for (File f : list) {
                Matcher m = p.matcher(f.getName());
                // The TreeMap collapses a code found in several places into one entry and keeps
                // codes sorted for the chooser.
                if (m.matches() && usable(f, d)) languages.put(m.group(1), "");
            }
        }
        for (Map.Entry<String, String> e : languages.entrySet()) {
            // Each name is shown in its own language with the first letter upper-cased; an empty
            // display name falls back to the code.
            Locale l = new Locale(e.getKey());
            String n = l.getDisplayLanguage(l);
            e.setValue(n.isEmpty() ? e.getKey() : n.substring(0, 1).toUpperCase(l) + n.substring(1));
        }
    }

    private void loadStream(Properties pProps, InputStream pIn) {
        // A missing classpath resource arrives as null and adds nothing.
        if (pIn == null) return;
        try (InputStreamReader r = new InputStreamReader(pIn, StandardCharsets.UTF_8)) {
            pProps.load(r);
        } catch (Exception e) { // a broken bundle adds nothing
        }
    }

    private void load() {
        // Texts are built in a fresh Properties and swapped in at the end, so keys of the previous
        // language do not survive a switch; a key missing from the new packs falls back to the
        // English bundles.
        Properties p = new Properties();
        ClassLoader cl = getClass().getClassLoader();
        for (String base : new String[]{bundleBase, bindBase}) loadStream(p, cl.getResourceAsStream(base + ".properties"));
        for (String base : new String[]{bundleBase, bindBase}) loadStream(p, cl.getResourceAsStream(base + "_" + code + ".properties"));
        for (int d = 0; d < langDirs.length; d++) {
            for (String base : new String[]{bundleBase, bindBase}) {
                // Pack files use the last path part of the base, e.g. texts_de.properties for
                // "lang/texts".
                File f = new File(langDirs[d], baseName(base) + "_" + code + ".properties");
                if (usable(f, d)) {
                    try {
                        // Opening can still fail after usable returned true; loadStream closes the
                        // stream it is given.
                        loadStream(p, new FileInputStream(f));
                    } catch (Exception e) {
                    }
                }
            }
        }
        texts = p;
    }

    private void fillChooser(Object pChooser) {
        // Codes and names come from the same TreeMap in the same order, so a chooser index i maps
        // to codes.get(i); code is always a key, so sel is never -1.
        final ArrayList<String> codes = new ArrayList<>(languages.keySet());
        final String[] names = languages.values().toArray(new String[0]);
        final int sel = codes.indexOf(code);
        if (pChooser instanceof JMenu) {
            ButtonGroup group = new ButtonGroup();
            for (int i = 0; i < names.length; i++) {
                final String c = codes.get(i);
                // The ButtonGroup keeps the items exclusive, and only the current language starts
                // selected.
                JRadioButtonMenuItem item = new JRadioButtonMenuItem(names[i], i == sel);
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        choose(c);
                    }
                });
                group.add(item);
                ((JMenu) pChooser).add(item);
            }
        } else if (pChooser instanceof JComboBox) {
            final JComboBox combo = (JComboBox) pChooser;
            // The combo is filled and selected before its listener is added, so these calls do not
            // trigger choose.
            combo.removeAllItems();
            for (String n : names) combo.addItem(n);
            combo.setSelectedIndex(sel);
            combo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // The index is -1 while the combo is empty or cleared.
                    if (combo.getSelectedIndex() >= 0) choose(codes.get(combo.getSelectedIndex()));
                }
            });
        } else if (pChooser instanceof JList) {
            final JList list = (JList) pChooser;
            list.setListData(names);
            list.setSelectedIndex(sel);
            list.addListSelectionListener(e -> {
                // Adjusting events during a drag are skipped, so choose runs once per settled
                // selection.
                if (!e.getValueIsAdjusting() && list.getSelectedIndex() >= 0) choose(codes.get(list.getSelectedIndex()));
            });
        }
    }

    /** switches to a language, stores the choice and retranslates the registered containers */
    private void choose(String pCode) {
        // Re-picking the current language returns before any config write, load or retranslation.
        if (pCode.equals(code)) return;
        code = pCode;
        cfg.setValue(cfgKey, code);
        cfg.saveLater();
        // load must come before reload, because apply reads the new texts through getValue.
        load();
        reload();
    }

    /** the text under the key, or pDef (which may be null) when the key is missing or empty */
    public String getValue(String pKey, String pDef) {
        String v = texts.getProperty(pKey);
        // An empty value counts as missing, so a pack cannot blank out a text.
        return (v == null || v.isEmpty()) ? pDef : v;
    }

    /** the language code in use, e.g. "en" */
    public String getShortName() {
        return code;
    }

    public void addContainer(Container pContainer, boolean pReload) {
        if (pContainer == null) return;
        // Registering the same container twice keeps one entry; pReload translates it at once with
        // the current language.
        if (!containers.contains(pContainer)) containers.add(pContainer);
        if (pReload) reloadContainer(pContainer);
    }

    /** translates every registered container and gives their windows the language's locale */
    public void reload() {
        Locale l = new Locale(code);
        for (Container c : containers) {
            reloadContainer(c);
            // Only Window containers get the locale; their children are not set here.
            if (c instanceof Window) c.setLocale(l);
        }
    }

    /** translates a container and everything in it (names are read anew each time) */
    public void reloadContainer(Container pContainer) {
        apply(pContainer);
    }

    private String text(Object pObj, String pName, String pSuffix, String pCurrent) {
        // On the first call per object and suffix, the text shown then is recorded, and later
        // calls reuse it. Example: a label first reads "Speed" and a pack turns it into "Tempo";
        // after a switch to a language without the key, "Speed" comes back. A null first text with
        // no key yields null, so the caller skips the setter.
        Map<String, String> m = originals.computeIfAbsent(pObj, k -> new HashMap<>());
        if (!m.containsKey(pSuffix)) m.put(pSuffix, pCurrent);
        return getValue(pName + pSuffix, m.get(pSuffix));
    }

    private void apply(Component pCmp) {
        String name = pCmp.getName();
        if (name != null) {
            String v;
            // Labels and buttons share the .text suffix; the null check leaves a component alone
            // when there is neither a key nor a first text.
            if (pCmp instanceof JLabel && (v = text(pCmp, name, ".text", ((JLabel) pCmp).getText())) != null) {
                ((JLabel) pCmp).setText(v);
            }
            if (pCmp instanceof AbstractButton && (v = text(pCmp, name, ".text", ((AbstractButton) pCmp).getText())) != null) {
                ((AbstractButton) pCmp).setText(v);
            }
            if (pCmp instanceof JComponent) {
                JComponent jc = (JComponent) pCmp;
                if ((v = text(jc, name, ".toolTipText", jc.getToolTipText())) != null) jc.setToolTipText(v);
                if (jc.getBorder() instanceof TitledBorder) {
                    TitledBorder b = (TitledBorder) jc.getBorder();
                    // The original title is recorded under the border object, so a new border
                    // starts its own record.
                    if ((v = text(b, name, ".border.title", b.getTitle())) != null) b.setTitle(v);
                    // A border holds no reference to its component, so the component is repainted
                    // here to show the new title.
                    jc.repaint();
                }
            }
            if (pCmp instanceof Frame && (v = text(pCmp, name, ".title", ((Frame) pCmp).getTitle())) != null) {
                ((Frame) pCmp).setTitle(v);
            }
            if (pCmp instanceof Dialog && (v = text(pCmp, name, ".title", ((Dialog) pCmp).getTitle())) != null) {
                ((Dialog) pCmp).setTitle(v);
            }
        }
        // Tab titles are keyed by the name of each tab's content component and are handled even
        // when the pane itself has no name.
        if (pCmp instanceof JTabbedPane) {
            JTabbedPane tp = (JTabbedPane) pCmp;
            for (int i = 0; i < tp.getTabCount(); i++) {
                Component tab = tp.getComponentAt(i);
                String v;
                if (tab != null && tab.getName() != null
                        && (v = text(tab, tab.getName(), ".TabConstraints.tabTitle", tp.getTitleAt(i))) != null) tp.setTitleAt(i, v);
            }
        }
        if (pCmp instanceof JMenu) {
            // A JMenu's items sit in its popup menu, not among its own components, so
            // getMenuComponents is used to reach them; other containers recurse into their
            // children, tab contents included.
            for (Component c : ((JMenu) pCmp).getMenuComponents()) apply(c);
        } else if (pCmp instanceof Container) {
            for (Component c : ((Container) pCmp).getComponents()) apply(c);
        }
    }
}
