package eg.elm;

/** Called on the event thread when the link state changes. */
public interface ElmCommunicatorStatusListener {
    /**
     * Gets each change once; the same state is never announced twice in a row.
     */
    void statusChanged(ElmCommunicatorStatus status);
}
