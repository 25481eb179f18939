/*
 * Viewport delegate: Swing's createUI hook returns a new, unconfigured BasicViewportUI subclass
 * each call.
 */
package eg.plaf.subway;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicViewportUI;

public class SwayViewportUI extends BasicViewportUI {

  public static ComponentUI createUI(JComponent x) {
    return new SwayViewportUI();
  }
}
