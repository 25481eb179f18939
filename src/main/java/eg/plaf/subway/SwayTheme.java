/*
 * Holds a named theme as one ColorUIResource per SwayColorId, stored at the id's ordinal, together
 * with the default RGB table that constructors and SwayColor fall back on. A theme is built either
 * from a full int array or from a map whose missing ids take the defaults. Each getter reads a
 * fixed index equal to the ordinal of the id it names. SwayColor.updateSwayColors reads the array
 * directly, which is why it has package access.
 */
package eg.plaf.subway;

import eg.plaf.subway.SwayColor.SwayColorId;

import java.util.HashMap;

import javax.swing.plaf.ColorUIResource;

/**
 * Theme for Sway Look And Feel
 */
public abstract class SwayTheme {

    final private String name;
    final private String idString;
    /**
     * Sized to the number of ids and fully filled by both non-private constructors, so after
     * construction no getter returns null.
     */
    final ColorUIResource[] swayColors = new ColorUIResource[SwayColorId.values().length];
    /**
     * One entry per id, in SwayColorId declaration order; reordering either side would mismatch
     * every color after the change.
     */
    protected static final int[] defaults = new int[]{
        0x6a6485,//ControlGray,
        0xe52421,//ControlRed,
        0x00ce0a,//ControlGreen,
        0xf19d00,//ControlYellow,
        0x00a1de,//ControlBlue,

        0xe52421,//ErrornousForeground,
        0x00ce0a,//ActiveForeground,
        0x00a1de,//gasTimeControl,
        0xe20051,//petrolTimeControl,

        0x372e5e,//PrimaryWindow,
        0xeeecf7,//SecondaryWindow,
        0xc4bcdf,//PrimaryContainer,
        0xdddaee,//SecondaryContainer,
        0xdcdaea,//Menu,

        0x786da8,//PrimaryControl,
        0xedecf1,//SecondaryControl,
        0xffffff,//PrimaryText,
        0xffffff,//SecondaryText,
        0x372e5e,//TertiaryText,
        0x827698,//InactiveText,
        0xaeacbe,//InactiveControl
        0xe9e5ef,//Focus Control
        0xc8c1e1,//Secondary Rollover

        0xb9b2d1, //Primary Chart Control
        0xa9a3c2, //Secondary Chart Control

        0x1f1a3d, //ProgressBackground
        0x6e6b82, //ProgressForeground
        0x77728e, //Disconnected background
    };

    private SwayTheme(String name, String idString) {
        this.name = name;
        this.idString = idString;
    }

    /**
     * rgbs needs at least one entry per id, read by ordinal; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    protected SwayTheme(String name, String idString, int[] rgbs) {
        this(name, idString);
        for (SwayColorId colorId : SwayColorId.values()) {
            swayColors[colorId.ordinal()] = new ColorUIResource(rgbs[colorId.ordinal()]);
        }
    }

    /**
     * Each id the map lacks takes its entry from defaults; any value present must be non-null,
     * because it is unboxed to int.
     */
    public SwayTheme(String name, String idString, HashMap<SwayColorId, Integer> map) {
        this(name, idString);
        for (SwayColorId colorId : SwayColorId.values()) {
            if (map.containsKey(colorId)) {
                swayColors[colorId.ordinal()] = new ColorUIResource(map.get(colorId));
            } else {
                swayColors[colorId.ordinal()] = new ColorUIResource(defaults[colorId.ordinal()]);
            }
        }

    }

    public String getName() {
        return name;
    }

    public String getId() {
        return idString;
    }

    /**
     * Index 0 is the ordinal of ControlGray, and every getter below follows the same rule, for
     * example index 16 for PrimaryText.
     */
    public ColorUIResource getControlGray() {
        return swayColors[0];
    }

    public ColorUIResource getControlRed() {
        return swayColors[1];
    }

    public ColorUIResource getControlGreen() {
        return swayColors[2];
    }

    public ColorUIResource getControlYellow() {
        return swayColors[3];
    }

    public ColorUIResource getControlBlue() {
        return swayColors[4];
    }

    public ColorUIResource getErrornousForeground() {
        return swayColors[5];
    }

    public ColorUIResource getActiveForeground() {
        return swayColors[6];
    }

    public ColorUIResource getGasTimeControl() {
        return swayColors[7];
    }

    public ColorUIResource getPetrolTimeControl() {
        return swayColors[8];
    }

    public ColorUIResource getPrimaryWindow() {
        return swayColors[9];
    }

    public ColorUIResource getSecondaryWindow() {
        return swayColors[10];
    }

    public ColorUIResource getPrimaryContainer() {
        return swayColors[11];
    }

    public ColorUIResource getSecondaryContainer() {
        return swayColors[12];
    }

    public ColorUIResource getMenu() {
        return swayColors[13];
    }

    public ColorUIResource getPrimaryControl() {
        return swayColors[14];
    }

    public ColorUIResource getSecondaryControl() {
        return swayColors[15];
    }

    public ColorUIResource getPrimaryText() {
        return swayColors[16];
    }

    public ColorUIResource getSecondaryText() {
        return swayColors[17];
    }

    public ColorUIResource getTertiaryText() {
        return swayColors[18];
    }

    public ColorUIResource getInactiveText() {
        return swayColors[19];
    }

    public ColorUIResource getInactiveControl() {
        return swayColors[20];
    }

    public ColorUIResource getFocusControl() {
        return swayColors[21];
    }

    public ColorUIResource getSecondaryRolloverControl() {
        return swayColors[22];
    }

    public ColorUIResource getChartControlDark() {
        return swayColors[23];
    }

    public ColorUIResource getChartControlDarker() {
        return swayColors[24];
    }

    public ColorUIResource getProgressBackground() {
        return swayColors[25];
    }

    public ColorUIResource getProgressForeground() {
        return swayColors[26];
    }

    /**
     * Index 27 is the last one, matching the final id DisconnectedBackground.
     */
    public ColorUIResource getDisconnectedBackground() {
        return swayColors[27];
    }

}
