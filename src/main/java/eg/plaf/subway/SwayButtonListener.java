package eg.plaf.subway;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * The basic listener; it already repaints the button on rollover, press and focus changes.
 */
public class SwayButtonListener extends BasicButtonListener {

    public SwayButtonListener(AbstractButton pB) {
        // No behaviour of its own; everything comes from BasicButtonListener.
        super(pB);
    }
}
