package eg.plaf.subway;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Repaints the component that holds a label when the label's text changes, since the holder
 * paints around it (ReadingButton2 value label).
 */
public class SwayLabelTextChangeListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
        if ("text".equals(pEvt.getPropertyName()) && pEvt.getSource() instanceof Component) {
            // The holder, not the label, is repainted, since the holder paints around the label.
            Component parent = ((Component) pEvt.getSource()).getParent();
            // The label may not be in a container yet.
            if (parent != null) {
                parent.repaint();
            }
        }
    }
}
