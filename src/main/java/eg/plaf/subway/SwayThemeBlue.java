/*
 * Holds a blue theme as fixed RGB data: a 28-slot int array, and a set of static ColorUIResource
 * fields built from hex values that largely repeat it. The constructor passes a display title, a
 * camel-case key and the array to SwayTheme, so the array is the data handed to the parent. Both
 * the array and the fields are set once, when the class loads.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeBlue extends SwayTheme {

  /**
   * Each element is a plain 0xRRGGBB value whose top byte is zero, so it carries no alpha. The
   * label comment above an entry is the only record of its slot, so inserting or removing an entry
   * shifts every later one by one position. Of the first nine entries, gradient, selection, menu
   * and progress-bar stops, only gradientColorStart differs among the themes in this package that
   * have an array; this theme's is 0x5E6792.
   */
  protected static final int themeColors[] = new int[] {
    // gradientColorStart
    0x5E6792,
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
    0x2C4095,
    // secondaryWindow
    0xEAF2F7,
    // primaryContainer
    0xC0DAE0,
    // secondaryContainer
    0xDAEDEC,
    // menu
    0xC8E8E7,
    // primaryControl
    0x5B83B3,
    // secondaryControl
    0xE5EFF4,
    // primaryText
    0xFFFFFF,
    // secondaryText
    0xFFFFFF,
    // tertiaryText
    0x273572,
    // inactiveText
    0x758A96,
    // inactiveControl
    0xADBAC3,
    // focusControl
    0x9EC0D3,
    // secondaryRolloverControl
    0xB1C3CE,
    // secondaryChartControlDark
    0xB1C3CE,
    // secondaryChartControlDarker
    0xA2B4BF,
    // progressBackground
    0x192E3A,
    // progressForeground
    0x69777F,
    // Disconnected Background
    0x7C87B2,
  };

  /**
   * These fields are static, so every instance shares one set of objects. Wrapping them in
   * ColorUIResource marks them as look-and-feel defaults, which Swing replaces when the UI is
   * reinstalled, unlike colors an application sets itself.
   */
  protected static ColorUIResource primaryWindow = new ColorUIResource(0x2C4095);
  protected static ColorUIResource secondaryWindow = new ColorUIResource(0xEAF2F7);
  protected static ColorUIResource primaryContainer = new ColorUIResource(0xC0DAE0);
  protected static ColorUIResource secondaryContainer = new ColorUIResource(0xDAEDEC);
  protected static ColorUIResource menu = new ColorUIResource(0xC8E8E7);
  protected static ColorUIResource primaryControl = new ColorUIResource(0x5B83B3);
  protected static ColorUIResource secondaryControl = new ColorUIResource(0xE5EFF4);
  protected static ColorUIResource focusControl = new ColorUIResource(0x9EC0D3);
  protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(0xABC7D8);
  protected static ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource secondaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource tertiaryText = new ColorUIResource(0x273572);
  protected static ColorUIResource inactiveText = new ColorUIResource(0x758A96);
  protected static ColorUIResource inactiveControl = new ColorUIResource(0xADBAC3);
  /**
   * Same value as gradientColorStart, the first array entry.
   */
  protected static ColorUIResource controlGray = new ColorUIResource(0x5E6792);
  protected static ColorUIResource chartControlDark = new ColorUIResource(0xB1C3CE);
  protected static ColorUIResource chartControlDarker = new ColorUIResource(0xA2B4BF);
  protected static ColorUIResource progressBackground = new ColorUIResource(0x192E3A);
  protected static ColorUIResource progressForeground = new ColorUIResource(0x69777F);
  protected static ColorUIResource disconnectedBackground = new ColorUIResource(0x7C87B2);

  /**
   * Hands the shared static array to the parent constructor rather than a per-instance copy.
   */
  public SwayThemeBlue() {
    super("Sway Light Blue", "swayDefaultLightBlue", themeColors);
  }

}
