package eg.plaf.subway;

import eg.plaf.subway.SwayColor.SwayColorId;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Metal with the colours of the current SwayTheme and the Sway UI delegates. The static colour
 * getters read SwayColor, so they work before the look and feel is installed (violet theme).
 */
public class SwayLookAndFeel extends MetalLookAndFeel {

    /**
     * Shared by every instance; violet until setCurrentTheme is called.
     */
    private static SwayTheme currentTheme = new SwayThemeViolet();

    /**
     * Makes the theme current. When Sway is the installed look and feel it is installed again, so
     * the UIManager defaults follow; callers then update their component trees.
     */
    public static void setCurrentTheme(SwayTheme pTheme) {
        currentTheme = pTheme;
        // The colours change before the reinstall, so the new defaults already read the new theme.
        SwayColor.updateSwayColors(pTheme);
        if (UIManager.getLookAndFeel() instanceof SwayLookAndFeel) {
            try {
                // A new instance rebuilds the UIManager defaults; open components keep their old
                // ones until their trees are updated.
                UIManager.setLookAndFeel(new SwayLookAndFeel());
            } catch (UnsupportedLookAndFeelException e) {
                // cannot happen: Sway is always supported
            }
        }
    }

    private static SwayColor get(SwayColorId pId) {
        return SwayColor.getSwayColor(pId);
    }

    public static SwayColor getPrimaryWindow() {
        return get(SwayColorId.PrimaryWindow);
    }

    public static SwayColor getSecondaryWindow() {
        return get(SwayColorId.SecondaryWindow);
    }

    public static SwayColor getPrimaryContainer() {
        return get(SwayColorId.PrimaryContainer);
    }

    public static SwayColor getSecondaryContainer() {
        return get(SwayColorId.SecondaryContainer);
    }

    public static SwayColor getPrimaryControl() {
        return get(SwayColorId.PrimaryControl);
    }

    public static SwayColor getSecondaryControl() {
        return get(SwayColorId.SecondaryControl);
    }

    public static SwayColor getPrimaryText() {
        return get(SwayColorId.PrimaryText);
    }

    public static SwayColor getSecondaryText() {
        return get(SwayColorId.SecondaryText);
    }

    public static SwayColor getInactiveText() {
        return get(SwayColorId.InactiveText);
    }

    public static SwayColor getInactiveControl() {
        return get(SwayColorId.InactiveControl);
    }

    public static SwayColor getChartControlDark() {
        return get(SwayColorId.ChartControlDark);
    }

    public static SwayColor getChartControlDarker() {
        return get(SwayColorId.ChartControlDarker);
    }

    /**
     * A SwayColor is fetched again by its id; null or another UIResource takes the default under
     * the key; a colour the application set is kept (null result).
     */
    private static Color themed(Color pCur, String pKey) {
        // Fetched again by id, so a themed colour follows the new theme.
        if (pCur instanceof SwayColor) {
            return get(((SwayColor) pCur).getColorId());
        }
        if (pCur == null || pCur instanceof UIResource) {
            return UIManager.getColor(pKey);
        }
        // null tells the callers to leave the colour unchanged.
        return null;
    }

    public static void installSwayColors(JComponent pC, String pBgKey, String pFgKey) {
        Color bg = themed(pC.getBackground(), pBgKey);
        if (bg != null) {
            pC.setBackground(bg);
        }
        installSwayForeground(pC, pFgKey);
    }

    public static void installSwayForeground(JComponent pC, String pFgKey) {
        Color fg = themed(pC.getForeground(), pFgKey);
        if (fg != null) {
            pC.setForeground(fg);
        }
    }

    public static void installFont(JComponent pC, String pFontKey) {
        Font f = pC.getFont();
        // The same rule as for colours: a font the application set is kept.
        if (f == null || f instanceof UIResource) {
            pC.setFont(UIManager.getFont(pFontKey));
        }
    }

    @Override
    public String getName() {
        return "Sway";
    }

    @Override
    public String getID() {
        return "Sway";
    }

    @Override
    public String getDescription() {
        return "Sway look and feel: " + currentTheme.getName();
    }

    /**
     * Metal calls this from getDefaults; the Metal theme takes its colours from the Sway theme.
     */
    @Override
    protected void createDefaultTheme() {
        // Metal's theme is static, so this affects every Metal look and feel in the program.
        MetalLookAndFeel.setCurrentTheme(new MetalBridge());
    }

    @Override
    protected void initClassDefaults(UIDefaults pTable) {
        super.initClassDefaults(pTable);
        String p = "eg.plaf.subway.";
        // The keys are UI class IDs; they must match what the components return from getUIClassID.
        pTable.putDefaults(new Object[]{
            "PanelUI", p + "SwayPanelUI",
            "ViewportUI", p + "SwayViewportUI",
            "FileChooserUI", p + "SwayFileChooserUI",
            "FoldablePanelUI", p + "SwayFoldablePanelUI",
            "InjectorUIDuo", p + "SwayInjectorDuoUI",
            "ReadingButton2UI", p + "SwayReadingButton2UI",});
    }

    @Override
    protected void initComponentDefaults(UIDefaults pTable) {
        super.initComponentDefaults(pTable);
        pTable.putDefaults(new Object[]{
            "window", res(SwayColorId.SecondaryWindow),
            // SwayReadingButton2UI reads its defaults under this prefix
            "ReadingButton.font", new FontUIResource(Font.DIALOG, Font.PLAIN, 11),
            "ReadingButton.background", res(SwayColorId.SecondaryContainer),
            "ReadingButton.foreground", res(SwayColorId.SecondaryText),
            "ReadingButton.border", new BorderUIResource(new EmptyBorder(3, 3, 3, 3)),
            "ReadingButton.margin", new InsetsUIResource(3, 3, 3, 3),
            "ReadingButton.textShiftOffset", 0,
            "ReadingButton.rollover", Boolean.TRUE,
            // a plain Font: ReadingButton2 sets it once, and a UIResource font is dropped on a scheme change
            "ReadingButton2.value.font", new Font(Font.DIALOG, Font.BOLD, 20),});
    }

    // plain UIResource copies, so the foldable panels can tell them from a themed SwayColor
    private static ColorUIResource res(SwayColorId pId) {
        // The int constructor ignores alpha, so the copy is always opaque.
        return new ColorUIResource(get(pId).getRGB());
    }

    /**
     * Each Metal slot is read from the current Sway colours whenever Metal asks, so a reinstall
     * picks up a new theme.
     */
    private static class MetalBridge extends DefaultMetalTheme {

        @Override
        public String getName() {
            // The name of the theme current at call time.
            return currentTheme.getName();
        }

        @Override
        protected ColorUIResource getPrimary1() {
            return res(SwayColorId.PrimaryWindow);
        }

        @Override
        protected ColorUIResource getPrimary2() {
            return res(SwayColorId.PrimaryControl);
        }

        @Override
        protected ColorUIResource getPrimary3() {
            return res(SwayColorId.SecondaryRolloverControl);
        }

        @Override
        protected ColorUIResource getSecondary1() {
            return res(SwayColorId.InactiveControl);
        }

        @Override
        protected ColorUIResource getSecondary2() {
            return res(SwayColorId.PrimaryContainer);
        }

        @Override
        protected ColorUIResource getSecondary3() {
            return res(SwayColorId.SecondaryWindow);
        }

        @Override
        protected ColorUIResource getBlack() {
            return res(SwayColorId.TertiaryText);
        }

        @Override
        public ColorUIResource getMenuBackground() {
            return res(SwayColorId.Menu);
        }
    }
}
