package eg.components;

import java.awt.Window;

import javax.swing.JProgressBar;

/**
 * "Please wait" messages keyed by id. While any id is on, the waiter shows its messages and the
 * registered windows are disabled.
 */
public interface WaiterInterface {

    /** a window to disable while waiting; null is ignored */
    void addBlockade(Window pWindow);

    /**
     * An id that is already on gets the new message in place of the old.
     */
    void on(int pId, String pMsg);

    /** on for pMs milliseconds, then off by itself */
    void on(int pId, String pMsg, int pMs);

    /**
     * Ends pId; the waiter hides once no id is left.
     */
    void off(int pId);

    /** on with a progress bar, which the caller drives */
    JProgressBar onProgress(int pId, String pMsg);

    /** this id stays on when the user dismisses the waiter (Escape); only off(id) ends it */
    void setOffAllDisabledId(int pId);
}
