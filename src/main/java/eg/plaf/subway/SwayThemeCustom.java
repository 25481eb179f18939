/*
 * Builds a theme from a caller-supplied map of color ids to RGB integers.
 */
package eg.plaf.subway;

import java.util.HashMap;

public class SwayThemeCustom extends SwayTheme {

  public SwayThemeCustom(String name, String internalName, HashMap<SwayColor.SwayColorId, Integer> internalRgbs) {
    super(name, internalName, internalRgbs);
  }
}
