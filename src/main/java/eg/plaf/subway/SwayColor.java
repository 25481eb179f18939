/*
 * Keeps one shared table of theme colors indexed by SwayColorId ordinal, filled from SwayTheme
 * defaults at class load and rebuilt from a chosen theme by updateSwayColors. Each entry carries
 * its id, so a stored color can later be exchanged for the current entry with the same id.
 */
package eg.plaf.subway;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

public class SwayColor extends ColorUIResource {

    private final SwayColorId colorId;

    static public SwayColor getSwayColor(SwayColorId id) {
        return swayColors[id.ordinal()];

    }

    /**
     * Tries Color.decode first, then an id name, then falls back: a numeric string decodes
     * directly, "PrimaryText" returns that table entry, and an unknown name gives Color.RED.
     */
    static public Color decode(String nm) {
        try {
            return Color.decode(nm);
        } catch (NumberFormatException e) {
            try {
                return getSwayColor(SwayColorId.valueOf(nm));
            } catch (IllegalArgumentException ie) {
                return Color.RED;
            }
        }

    }

    public SwayColor(SwayColorId id, int rgb) {
        super(rgb);
        colorId = id;
    }

    public String getColorIdString() {
        return "SwayColor." + colorId.name();
    }

    public SwayColorId getColorId() {
        return colorId;
    }

    static SwayColor[] swayColors = new SwayColor[SwayColorId.values().length];

    static {
        for (int i = 0; i < SwayColorId.values().length; i++) {
            swayColors[i] = new SwayColor(SwayColorId.values()[i], SwayTheme.defaults[i]);
        }
    }

    /**
     * Puts new objects in the table rather than changing the old ones, so colors already handed
     * out keep their value until they are looked up again by id.
     */
    static void updateSwayColors(SwayTheme theme) {
        for (int i = 0; i < SwayColorId.values().length; i++) {
            swayColors[i] = new SwayColor(SwayColorId.values()[i], theme.swayColors[i].getRGB());
        }
    }

    /**
     * Declaration order matters: ordinals index this table, SwayTheme's arrays and SwayTheme's
     * fixed-index getters.
     */
    public enum SwayColorId {
        ControlGray, ControlRed, ControlGreen, ControlYellow, ControlBlue,
        ErrornousForeground, ActiveForeground, GasTimeControl, PetrolTimeControl,
        PrimaryWindow, SecondaryWindow, PrimaryContainer, SecondaryContainer,
        Menu, PrimaryControl, SecondaryControl, PrimaryText, SecondaryText,
        TertiaryText, InactiveText, InactiveControl, FocusControl,
        SecondaryRolloverControl, ChartControlDark, ChartControlDarker,
        ProgressBackground, ProgressForeground, DisconnectedBackground,}
}
