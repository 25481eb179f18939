/*
 * Defines a yellow theme as 28 positional RGB ints and static ColorUIResource fields holding the
 * same hex values. The constructor gives SwayTheme a title, a key and the array. Unlike most
 * sibling arrays, primaryText here is 0x000000 and secondaryText is 0x08255C rather than white.
 * All data is fixed when the class loads.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeYellow extends SwayTheme {

  /**
   * Each value is 0xRRGGBB with no alpha, and its role is known only from its slot and the label
   * above it, so keep the order intact. The first nine entries repeat the shared gradient,
   * selection, menu and progress stops, except gradientColorStart (0x6B6726).
   */
  protected static final int themeColors[] = new int[] {
    // gradientColorStart
    0x6B6726,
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
    0xE8E171,
    // secondaryWindow
    0xE5F3F2,
    // primaryContainer
    0xE0DDC0,
    // secondaryContainer
    0xEDEBDA,
    // menu
    0xABC6EC,
    // primaryControl
    0xA1B222,
    // secondaryControl
    0xF8ECBA,
    // primaryText
    0x000000,
    // secondaryText
    0x08255C,
    // tertiaryText
    0x115D8A,
    // inactiveText
    0x938A73,
    // inactiveControl
    0xC3B9A5,
    // focusControl
    0xEDEAE3,
    // secondaryRolloverControl
    0xE0D6C0,
    //ChartDark
    0xCEC5B1,
    // ChartDarker
    0xC1B8A4,
    // ProgressBackground
    0x182C38,
    // ProgressForeground
    0x7A7366,
    // Disconnected Background
    0xC4C490,
  };

  /**
   * These static resources are shared by every instance of the theme. The ColorUIResource type
   * lets Swing treat them as look-and-feel defaults, which it may replace when the UI is
   * reinstalled.
   */
  protected static ColorUIResource primaryWindow = new ColorUIResource(0xE8E171);
  protected static ColorUIResource secondaryWindow = new ColorUIResource(0xE5F3F2);
  protected static ColorUIResource primaryContainer = new ColorUIResource(0xE0DDC0);
  protected static ColorUIResource secondaryContainer = new ColorUIResource(0xEDEBDA);
  protected static ColorUIResource menu = new ColorUIResource(0xABC6EC);
  protected static ColorUIResource primaryControl = new ColorUIResource(0xA1B222);
  protected static ColorUIResource secondaryControl = new ColorUIResource(0xF8ECBA);
  protected static ColorUIResource focusControl = new ColorUIResource(0xEDEAE3);
  protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(0xE0D6C0);
  protected static ColorUIResource primaryText = new ColorUIResource(0x000000);
  protected static ColorUIResource secondaryText = new ColorUIResource(0x08255C);
  protected static ColorUIResource tertiaryText = new ColorUIResource(0x115D8A);
  protected static ColorUIResource inactiveText = new ColorUIResource(0x938A73);
  protected static ColorUIResource inactiveControl = new ColorUIResource(0xC3B9A5);
  /**
   * Repeats gradientColorStart, the array's first value.
   */
  protected static ColorUIResource controlGray = new ColorUIResource(0x6B6726);
  protected static ColorUIResource chartControlDark = new ColorUIResource(0xCEC5B1);
  protected static ColorUIResource chartControlDarker = new ColorUIResource(0xC1B8A4);
  protected static ColorUIResource progressBackground = new ColorUIResource(0x182C38);
  protected static ColorUIResource progressForeground = new ColorUIResource(0x7A7366);
  protected static ColorUIResource disconnectedBackground = new ColorUIResource(0xC4C490);

  /**
   * Hands the static array reference to SwayTheme without copying it.
   */
  public SwayThemeYellow() {
    super("Sway Yellow", "swayDefaultYellow", themeColors);
  }

}
