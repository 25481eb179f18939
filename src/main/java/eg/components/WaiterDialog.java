package eg.components;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.plaf.ProgressBarUI;

/**
 * The styled waiter: the plain one with a progress bar UI loaded by class name and optional
 * borders around its inner panels.
 */
public class WaiterDialog extends WaitingDialog {

    public WaiterDialog(JFrame pOwner) {
        super(pOwner);
        // This styled waiter has its inner borders on from the start.
        setInnerPanelsBorders(true);
    }

    /**
     * Gives the running bar the UI of the named class (its static createUI(JComponent)).
     * Throws when the class cannot be loaded or is no progress bar UI.
     */
    public void setProgresBarUI(String pClassName) throws ReflectiveOperationException {
        // The method is static, hence the null receiver. The UI is created for spinner, the same
        // bar it is then installed on.
        Object ui = Class.forName(pClassName).getMethod("createUI", JComponent.class).invoke(null, spinner);
        spinner.setUI((ProgressBarUI) ui);
    }

    public void setInnerPanelsBorders(boolean pBorders) {
        messagesPanel.setBorder(pBorders ? BorderFactory.createEtchedBorder() : null);
        // The bar's border follows the panel borders.
        spinner.setBorderPainted(pBorders);
    }
}
