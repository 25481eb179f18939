package eco2;

/**
 * Opens a window, building it on first use.
 */
public interface InterfaceOpenWindow {
    /**
     * pMp supplies what the window needs to be built.
     */
    public void openWindow(MainProgram pMp);
}
