/*
 * Defines a neutral theme as a 28-entry RGB array and static ColorUIResource fields mirroring it.
 * The constructor hands SwayTheme a title, a key and the array. Here primaryWindow, secondaryText
 * and tertiaryText are all 0x000000, and primaryText is 0xFFFFFF. All values are fixed when the
 * class loads.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeWhite extends SwayTheme {

  /**
   * Entries are 0xRRGGBB without alpha, read by position, and the label comments above them are
   * the only key to each slot; an inserted entry shifts every later one. The nine gradient,
   * selection, menu and progress stops at the start match the sibling themes except
   * gradientColorStart, 0x4B4B4C.
   */
  protected static final int themeColors[] = new int[] {
    // gradientColorStart
    0x4B4B4C,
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
    0x000000,
    // secondaryWindow
    0xDDDDDD,
    // primaryContainer
    0xD8D8D8,
    // secondaryContainer
    0xEEEEEE,
    // menu
    0xE2E2E2,
    // primaryControl
    0xBABABA,
    // secondaryControl
    0xF1F1F1,
    // primaryText
    0xFFFFFF,
    // secondaryText
    0x000000,
    // tertiaryText
    0x000000,
    // inactive Text
    0x989898,
    // inactive Control
    0xCCCCCC,
    // focusControl
    0xD2CFCF,
    // secondaryRolloverControl
    0xC9C9C9,
    // ChartDark
    0xD1D1D1,
    // ChartDarker
    0xC2C2C2,
    // ProgressBackground
    0x3D3D3D,
    // Progress Foreground
    0x828282,
    // Disconnected Background
    0x939393,
  };

  /**
   * Static, so one set is shared by all instances. ColorUIResource marks each value as a
   * look-and-feel default, which Swing may swap out when the UI is reinstalled.
   */
  protected static ColorUIResource primaryWindow = new ColorUIResource(0x000000);
  protected static ColorUIResource secondaryWindow = new ColorUIResource(0xDDDDDD);
  protected static ColorUIResource primaryContainer = new ColorUIResource(0xD8D8D8);
  protected static ColorUIResource secondaryContainer = new ColorUIResource(0xEEEEEE);
  protected static ColorUIResource menu = new ColorUIResource(0xE2E2E2);
  protected static ColorUIResource primaryControl = new ColorUIResource(0xBABABA);
  protected static ColorUIResource secondaryControl = new ColorUIResource(0xF1F1F1);
  protected static ColorUIResource focusControl = new ColorUIResource(0xD2CFCF);
  protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(0xC9C9C9);
  protected static ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource secondaryText = new ColorUIResource(0x000000);
  protected static ColorUIResource tertiaryText = new ColorUIResource(0x000000);
  protected static ColorUIResource inactiveText = new ColorUIResource(0x989898);
  protected static ColorUIResource inactiveControl = new ColorUIResource(0xCCCCCC);
  /**
   * Same value as gradientColorStart in the array.
   */
  protected static ColorUIResource controlGray = new ColorUIResource(0x4B4B4C);
  protected static ColorUIResource chartControlDark = new ColorUIResource(0xD1D1D1);
  protected static ColorUIResource chartControlDarker = new ColorUIResource(0xC2C2C2);
  protected static ColorUIResource progressBackground = new ColorUIResource(0x3D3D3D);
  protected static ColorUIResource progressForeground = new ColorUIResource(0x828282);
  protected static ColorUIResource disconnectedBackground = new ColorUIResource(0x939393);

  /**
   * Passes the shared static array itself to the parent constructor.
   */
  public SwayThemeWhite() {
    super("Sway White", "swayDefaultWhite", themeColors);
  }

}
