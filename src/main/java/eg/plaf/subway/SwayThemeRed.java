/*
 * Defines a red theme as 28 fixed RGB ints plus static ColorUIResource fields carrying the same
 * hex values. The constructor gives SwayTheme a title, a key and the array; the fields are not
 * passed to it. All data is set when the class loads; primaryWindow and tertiaryText both use
 * 0x5A0606.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeRed extends SwayTheme {

  /**
   * Each value is 0xRRGGBB with a zero top byte, and its role comes only from its position and the
   * label comment above, so slots must stay in order. Unlike the other themes, the first entry,
   * gradientColorStart, is the pale 0xC7B1B1, while the other eight leading stops match theirs.
   */
  protected static final int themeColors[] = new int[] {
    // gradientColorStart
    0xC7B1B1,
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
    0x5A0606,
    // secondaryWindow
    0xEAD9DF,
    // primaryContainer
    0xF36262,
    // secondaryContainer
    0xFFA1A1,
    // menu
    0xFF8A8A,
    // primaryControl
    0x8C0000,
    // secondaryControl
    0xEDDEDE,
    // primaryText
    0xFFFFFF,
    // secondaryText
    0xFFFFFF,
    // tertiaryText
    0x5A0606,
    // inactiveText
    0x957373,
    // inactiveControl
    0xC7B1B9,
    // focusControl
    0xD49D9D,
    // secondaryRolloverControl
    0xD9BCAB,
    // secondaryChartControlDark
    0xCFAFBA,
    // secondaryChartControlDarker
    0xC1A3AD,
    // progressBackground
    0x3C1A25,
    // progressForeground
    0x7F6A72,
    // Disconnected Background
    0x996666,
  };

  /**
   * These static fields are created once and shared across instances. As ColorUIResource values
   * they are treated as look-and-feel defaults that Swing may replace when the UI is reinstalled.
   */
  protected static ColorUIResource primaryWindow = new ColorUIResource(0x5A0606);
  protected static ColorUIResource secondaryWindow = new ColorUIResource(0xEAD9DF);
  protected static ColorUIResource primaryContainer = new ColorUIResource(0xF36262);
  protected static ColorUIResource secondaryContainer = new ColorUIResource(0xFFA1A1);
  protected static ColorUIResource menu = new ColorUIResource(0xFF8A8A);
  protected static ColorUIResource primaryControl = new ColorUIResource(0x8C0000);
  protected static ColorUIResource secondaryControl = new ColorUIResource(0xEDDEDE);
  protected static ColorUIResource focusControl = new ColorUIResource(0xD49D9D);
  protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(0xD9BCAB);
  protected static ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource secondaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource tertiaryText = new ColorUIResource(0x5A0606);
  protected static ColorUIResource inactiveText = new ColorUIResource(0x957373);
  protected static ColorUIResource inactiveControl = new ColorUIResource(0xC7B1B9);
  /**
   * Matches gradientColorStart, the first array value.
   */
  protected static ColorUIResource controlGray = new ColorUIResource(0xC7B1B1);
  protected static ColorUIResource chartControlDark = new ColorUIResource(0xCFAFBA);
  protected static ColorUIResource chartControlDarker = new ColorUIResource(0xC1A3AD);
  protected static ColorUIResource progressBackground = new ColorUIResource(0x3C1A25);
  protected static ColorUIResource progressForeground = new ColorUIResource(0x7F6A72);
  protected static ColorUIResource disconnectedBackground = new ColorUIResource(0x996666);

  /**
   * Passes the static array reference directly to SwayTheme.
   */
  public SwayThemeRed() {
    super("Sway Red", "swayDefaultRed", themeColors);
  }

}
