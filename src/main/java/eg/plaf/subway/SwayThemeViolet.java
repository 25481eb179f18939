/*
 * Builds a theme from SwayTheme.defaults instead of its own color array.
 */
package eg.plaf.subway;

public class SwayThemeViolet extends SwayTheme {

  public SwayThemeViolet() {
    super("Sway Violet", "swayDefaultViolet", SwayTheme.defaults);
  }

}
