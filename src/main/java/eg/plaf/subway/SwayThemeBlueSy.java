/*
 * Defines a second blue theme with a darker primaryWindow (0x101F53) than the light one, as 28
 * positional RGB values and static ColorUIResource fields holding the same numbers. The
 * constructor gives SwayTheme a title, a key and the array. Every value is fixed when the class
 * loads.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeBlueSy extends SwayTheme {

  /**
   * The entries are positional 0xRRGGBB ints without alpha, named only by the comments above them,
   * so their order is the contract. The first nine repeat the gradient, selection, menu and
   * progress-bar stops used by the sibling themes, apart from gradientColorStart (0x636C85). Both
   * text slots are white (0xFFFFFF), while tertiaryText is the darker 0x372E5E.
   */
  protected static final int themeColors[] = new int[] {
    // gradientColorStart
    0x636C85,
    // gradientColorStop
    0xE52421,
    // gradientBottomColorStart
    0x00CE0A,
    // gradientBottomColorStop
    0xF19D00,
    // selectionColorStart
    0x00A1DE,
    // selectionColorStop
    0xE52421,
    // menuColorStart,
    0x00CE0A,
    // menuColorStop,
    0x00A1DE,
    // progressBarColorStart
    0xE20051,
    // primaryWindow
    0x101F53,
    // secondaryWindow
    0xECEFF7,
    // primaryContainer
    0xC1C8E1,
    // secondaryContainer
    0xDADEEE,
    // menu
    0xDADDEA,
    // primaryControl
    0x8490BC,
    // secondaryControl
    0xECEDF1,
    // primaryText
    0xFFFFFF,
    // secondaryText
    0xFFFFFF,
    // tertiaryText
    0x372E5E,
    // inactiveText
    0x767E98,
    // inactiveControl
    0xACB2BE,
    // focusControl
    0xE5E7EF,
    // secondaryRolloverControl
    0xC1C9E1,
    // secondaryChartControlDark
    0xB1B9D1,
    // secondaryChartControlDarker
    0xA3AAC2,
    // progressBackground
    0x1A223D,
    // progressForeground
    0x6A7082,
    // Disconnected Background
    0x72788E,
  };

  /**
   * These static resources are created once per class and shared by all instances. The
   * ColorUIResource type lets Swing recognise them as defaults that may be swapped when the look
   * and feel is reinstalled.
   */
  protected static ColorUIResource primaryWindow = new ColorUIResource(0x101F53);
  protected static ColorUIResource secondaryWindow = new ColorUIResource(0xECEFF7);
  protected static ColorUIResource primaryContainer = new ColorUIResource(0xC1C8E1);
  protected static ColorUIResource secondaryContainer = new ColorUIResource(0xDADEEE);
  protected static ColorUIResource menu = new ColorUIResource(0xDADDEA);
  protected static ColorUIResource primaryControl = new ColorUIResource(0x8490BC);
  protected static ColorUIResource secondaryControl = new ColorUIResource(0xECEDF1);
  protected static ColorUIResource focusControl = new ColorUIResource(0xE5E7EF);
  protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(0xC1C9E1);
  protected static ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource secondaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource tertiaryText = new ColorUIResource(0x372E5E);
  protected static ColorUIResource inactiveText = new ColorUIResource(0x767E98);
  protected static ColorUIResource inactiveControl = new ColorUIResource(0xACB2BE);
  /**
   * Declared before controlGray here, unlike the sibling themes; field order has no effect on the
   * values.
   */
  protected static ColorUIResource disconnectedBackground = new ColorUIResource(0x72788E);
  /**
   * Repeats gradientColorStart from the array.
   */
  protected static ColorUIResource controlGray = new ColorUIResource(0x636C85);
  protected static ColorUIResource chartControlDark = new ColorUIResource(0xB1B9D1);
  protected static ColorUIResource chartControlDarker = new ColorUIResource(0xA3AAC2);
  protected static ColorUIResource progressBackground = new ColorUIResource(0x1A223D);
  protected static ColorUIResource progressForeground = new ColorUIResource(0x6A7082);

  /**
   * Passes the class-level array itself, so every instance refers to the same int[].
   */
  public SwayThemeBlueSy() {
    super("Sway Dark Blue", "swayDefaultDarkBlue", themeColors);
  }

}
