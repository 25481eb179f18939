/*
 * Defines a green theme as a 28-entry RGB table and a matching set of static ColorUIResource
 * fields. Only the table, a display title and an internal key are passed on, through the
 * constructor, to SwayTheme. Everything is initialised at class load and stays fixed;
 * primaryWindow and tertiaryText share the value 0x0E4424.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeGreen extends SwayTheme {

  /**
   * The values are positional 0xRRGGBB ints with no alpha byte, and the labels above them are the
   * only map from slot to meaning, so reordering them would move colors to different roles. The
   * first nine entries match the other fixed themes except gradientColorStart, 0x3E4F45 here.
   */
  protected static final int themeColors[] = new int[] {
    // gradientColorStart
    0x3E4F45,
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
    0x0E4424,
    // secondaryWindow
    0xD7E8DE,
    // primaryContainer
    0xA5D0A0,
    // secondaryContainer
    0xD8F2D7,
    // menu
    0xDAE8E0,
    // primaryControl
    0x008438,
    // secondaryControl
    0xC8DFD2,
    // primaryText
    0xFFFFFF,
    // secondaryText
    0xFFFFFF,
    // tertiaryText
    0x0E4424,
    // inactiveText
    0x739381,
    // inactiveControl
    0x9EB7A9,
    // focusControl
    0x9ED3B4,
    // secondaryRolloverControl
    0xABD8BE,
    // secondaryChartControlDark
    0xB1CEBD,
    // secondaryChartControlDarker
    0xA4C1B0,
    // progressBackground
    0x193A27,
    // progressForeground
    0x697F72,
    // Disconnected Background
    0x4E8263,
  };

  /**
   * Static, so one object per color serves all instances. The ColorUIResource wrapper tags each
   * value as a look-and-feel default, which Swing may replace when the UI is reinstalled, unlike
   * colors an application sets itself.
   */
  protected static ColorUIResource primaryWindow = new ColorUIResource(0x0E4424);
  protected static ColorUIResource secondaryWindow = new ColorUIResource(0xD7E8DE);
  protected static ColorUIResource primaryContainer = new ColorUIResource(0xA5D0A0);
  protected static ColorUIResource secondaryContainer = new ColorUIResource(0xD8F2D7);
  protected static ColorUIResource menu = new ColorUIResource(0xDAE8E0);
  protected static ColorUIResource primaryControl = new ColorUIResource(0x008438);
  protected static ColorUIResource secondaryControl = new ColorUIResource(0xC8DFD2);
  protected static ColorUIResource focusControl = new ColorUIResource(0x9ED3B4);
  protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(0xABD8BE);
  protected static ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource secondaryText = new ColorUIResource(0xFFFFFF);
  protected static ColorUIResource tertiaryText = new ColorUIResource(0x0E4424);
  protected static ColorUIResource inactiveText = new ColorUIResource(0x739381);
  protected static ColorUIResource inactiveControl = new ColorUIResource(0x9EB7A9);
  /**
   * Duplicates gradientColorStart from the array.
   */
  protected static ColorUIResource controlGray = new ColorUIResource(0x3E4F45);
  protected static ColorUIResource chartControlDark = new ColorUIResource(0xB1CEBD);
  protected static ColorUIResource chartControlDarker = new ColorUIResource(0xA4C1B0);
  protected static ColorUIResource progressBackground = new ColorUIResource(0x193A27);
  protected static ColorUIResource progressForeground = new ColorUIResource(0x697F72);
  protected static ColorUIResource disconnectedBackground = new ColorUIResource(0x4E8263);

  /**
   * The array reference handed to the parent is the shared static one.
   */
  public SwayThemeGreen() {
    super("Sway Green", "swayDefaultGreen", themeColors);
  }

}
