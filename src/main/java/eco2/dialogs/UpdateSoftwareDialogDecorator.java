package eco2.dialogs;

import eg.components.UpdateSoftwareDialog;
import eg.misc.ConfigSettings;
import eg.sway.SwayCursor;

import javax.swing.JFrame;

/**
 * The software update dialog of this program: the generic updater with the program's cursor,
 * centred over the main window when opened.
 */
public class UpdateSoftwareDialogDecorator extends UpdateSoftwareDialog {

    public UpdateSoftwareDialogDecorator(JFrame pOwner, String pRepoUrl, String pProgVer, ConfigSettings pCfg,
            String pKeyCheckForUpdates, String pKeyLastCheckTime) {
        super(pOwner, pRepoUrl, pProgVer, pCfg, pKeyCheckForUpdates, pKeyLastCheckTime);
        setCursor(SwayCursor.getDefaultCursor());
    }

    @Override
    public void setVisible(boolean pVisible) {
        // Only on the change from hidden to shown, so a repeated setVisible(true) does not move a
        // dialog the user has dragged elsewhere.
        if (pVisible && !isVisible()) {
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(pVisible);
    }
}
