/*
 * Defines a grey theme as 28 positional RGB ints and static ColorUIResource fields repeating the
 * same hex values. The constructor sends a title, a key and the array to SwayTheme, which is the
 * only path from this class's data to its parent. All values are fixed when the class loads;
 * primaryControl stands out as a red-toned 0xBB5252 among the grey slots.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeGray extends SwayTheme {

  /**
   * Each int is 0xRRGGBB without alpha, and its slot is known only from the comment above it, so
   * the array's order must be kept. Among the first nine entries only gradientColorStart
   * (0x3C474D) differs from the sibling themes. secondaryChartControlDark reuses
   * primaryContainer's 0xB1C4CD.
   */
  protected static final int themeColors[] = new int[] {
    // gradientColorStart
    0x3C474D,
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
    0x384951,
    // secondaryWindow
    0xD9DFE1,
    // primaryContainer
    0xB1C4CD,
    // secondaryContainer
    0xD4DEE2,
    // menu
    0xD9E3E7,
    // primaryControl
    0xBB5252,
    // secondaryControl
    0xEAEEEF,
    // primaryText
    0xFFFFFF,
    // secondaryText
    0xFFFFFF,
    // tertiaryText
    0x0E3243,
    // inactiveText
    0x738791,
    // inactiveControl
    0x9CACB4,
    // focusControl
    0xC3D2D9,
    // secondaryRolloverControl
    0xBED4DF,
    // secondaryChartControlDark
    0xB1C4CD,
    // secondaryChartControlDarker
    0xA4B7C0,
    // progressBackground
    0x381A18,
    // progressForeground
    0x68767D,
    // Disconnected Background
    0x586A73,
  };

  /**
   * These static fields are shared by every instance. Using ColorUIResource rather than plain
   * Color marks them as look-and-feel defaults, which Swing may overwrite when the UI is
   * reinstalled.
   */
  protected static ColorUIResource primaryWindow = new ColorUIResource(0x384951);
  protected static ColorUIResource secondaryWindow = new ColorUIResource(0xD9DFE1);
  protected static ColorUIResource primaryContainer = new ColorUIResource(0xB1C4CD);
  protected static ColorUIResource secondaryContainer = new ColorUIResource(0xD4DEE2);
  protected static ColorUIResource menu = new ColorUIResource(0xD9E3E7);
  protected static ColorUIResource primaryControl = new ColorUIResource(0xBB5252);
  protected static ColorUIResource secondaryControl = new ColorUIResource(0xEAEEEF);
  protected static ColorUIResource focusControl = new ColorUIResource(0xC3D2D9);
  protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(0xBED4DF);
  protected static ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource secondaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource tertiaryText = new ColorUIResource(0x0E3243);
  protected static ColorUIResource inactiveText = new ColorUIResource(0x738791);
  protected static ColorUIResource inactiveControl = new ColorUIResource(0x9CACB4);
  /**
   * Same value as the first array entry, gradientColorStart.
   */
  protected static ColorUIResource controlGray = new ColorUIResource(0x3C474D);
  protected static ColorUIResource chartControlDark = new ColorUIResource(0xB1C4CD);
  protected static ColorUIResource chartControlDarker = new ColorUIResource(0xA4B7C0);
  protected static ColorUIResource progressBackground = new ColorUIResource(0x381A18);
  protected static ColorUIResource progressForeground = new ColorUIResource(0x68767D);
  protected static ColorUIResource disconnectedBackground = new ColorUIResource(0x586A73);

  /**
   * Passes the shared static array, not a copy, to SwayTheme.
   */
  public SwayThemeGray() {
    super("Sway Gray", "swayDefaultGray", themeColors);
  }

}
