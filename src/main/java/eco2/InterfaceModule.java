package eco2;

import eg.protocol.ReadManager;

import java.awt.event.ActionListener;

/**
 * An extension module behind the ECU (the TAP); the load, save and restore functions reach it
 * through mp.modules.
 */
public interface InterfaceModule {
    /**
     * The short name of this module.
     */
    public String getModuleShortName();

    /** prepares the module's memories for loading a settings file */
    public void setMemoryToLoad();

    /**
     * Asks the module to restore its settings.
     */
    public void sendRestoreSettingsCmd();

    public ReadManager getReadManager();

    /** the listener is called when the module does not answer */
    public void addAbsentListener(ActionListener pListener);
}
