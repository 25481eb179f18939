/*
 * Defines a blue-grey theme as a 28-slot RGB table plus static ColorUIResource fields whose hex
 * values mostly match it. Only the array reaches SwayTheme, together with a display title and an
 * internal key, through the constructor. The data is built at class load and nothing here changes
 * it afterward.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeBlueYota extends SwayTheme {

  /**
   * Values are 0xRRGGBB with a zero top byte, read by position, so the comment labels are the only
   * key and an added entry moves all later slots. The first entry (0x5E7892) is the only one of
   * the first nine that varies between themes, and tertiaryText equals primaryWindow (0x161F28) in
   * this table.
   */
  protected static final int themeColors[] = new int[] {
    // gradientColorStart
    0x5E7892,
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
    0x161F28,
    // secondaryWindow
    0xE1E8EE,
    // primaryContainer
    0xC6BFBC,
    // secondaryContainer
    0xDAEDEC,
    // menu
    0x9BC1D0,
    // primaryControl
    0x989EA5,
    // secondaryControl
    0xE5EFF4,
    // primaryText
    0xFFFFFF,
    // secondaryText
    0xFFFFFF,
    // tertiaryText
    0x161F28,
    // inactiveText
    0x758A96,
    // inactiveControl
    0xADBAC3,
    // focusControl
    0x9EC0D3,
    // secondaryRolloverControl
    0xABC7D8,
    // secondaryChartControlDark
    0xB1C3CE,
    // secondaryChartControlDarker
    0xA2B4BF,
    // progressBackground
    0x192E3A,
    // progressForeground
    0x69777F,
    // disconnectedBackground
    0x72808E,
  };

  /**
   * These are static, so one set serves every instance. As ColorUIResource instances they count as
   * look-and-feel defaults, which Swing may replace on a UI reinstall, while colors an application
   * sets itself are kept.
   */
  protected static ColorUIResource primaryWindow = new ColorUIResource(0x161F28);
  protected static ColorUIResource secondaryWindow = new ColorUIResource(0xE1E8EE);
  protected static ColorUIResource primaryContainer = new ColorUIResource(0xC6BFBC);
  protected static ColorUIResource secondaryContainer = new ColorUIResource(0xD2CCCA);
  protected static ColorUIResource menu = new ColorUIResource(0x9BC1D0);
  protected static ColorUIResource primaryControl = new ColorUIResource(0x989EA5);
  protected static ColorUIResource secondaryControl = new ColorUIResource(0xE5EFF4);
  protected static ColorUIResource focusControl = new ColorUIResource(0x9EC0D3);
  protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(0xABC7D8);
  protected static ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource secondaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource tertiaryText = new ColorUIResource(0x161F28);
  protected static ColorUIResource inactiveText = new ColorUIResource(0x758A96);
  protected static ColorUIResource inactiveControl = new ColorUIResource(0xADBAC3);
  /**
   * Equals gradientColorStart, the first array slot.
   */
  protected static ColorUIResource controlGray = new ColorUIResource(0x5E7892);
  protected static ColorUIResource chartControlDark = new ColorUIResource(0xB1C3CE);
  protected static ColorUIResource chartControlDarker = new ColorUIResource(0xA2B4BF);
  protected static ColorUIResource progressBackground = new ColorUIResource(0x192E3A);
  protected static ColorUIResource progressForeground = new ColorUIResource(0x69777F);
  protected static ColorUIResource disconnectedBackground = new ColorUIResource(0x72808E);

  /**
   * The parent gets a reference to the static array, so all instances share it.
   */
  public SwayThemeBlueYota() {
    super("Sway Yota Blue", "swayDefaultBlueYota", themeColors);
  }

}
