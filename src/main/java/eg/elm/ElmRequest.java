package eg.elm;

import eg.elm.conn.ReceptionListener;
import eg.elm.obd.ElmResponsePid;

/** One command for the adapter and the listeners of its reply. */
public class ElmRequest {
    final String command;
    /** the PID of a mode 01 request, -1 for other commands */
    final int pid;
    /**
     * Fixed at creation; each PID request carries its parameter's readings here.
     */
    final ReceptionListener[] listeners;
    /** in the cyclic polling (its PID is selected) */
    volatile boolean updating;
    /** replies go to the listeners (false for a PID the car does not support) */
    volatile boolean responseFiring = true;

    /**
     * pPid is -1 for AT and mode 03/04/07 commands, 0 for the search, and 1..32 for a PID.
     */
    ElmRequest(String pCommand, int pPid, ReceptionListener... pListeners) {
        command = pCommand;
        pid = pPid;
        listeners = pListeners;
    }

    public boolean isResponseFiring() {
        return responseFiring;
    }

    public boolean isUpdating() {
        return updating;
    }

    /** @param pText the reply without the prompt, null when none came */
    ElmResponse createResponse(String pText) {
        // A negative pid gives a plain response; 0 and above parse the "41 pp" data.
        return pid < 0 ? new ElmResponse(this, pText) : new ElmResponsePid(this, pText, pid);
    }
}
