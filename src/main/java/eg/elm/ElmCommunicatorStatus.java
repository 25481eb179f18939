package eg.elm;

/**
 * States of the adapter link in the order they are passed; callers compare ordinals, so
 * DISCONNECTED stays first and both OBD states come after ELM_CONNECTED.
 */
public enum ElmCommunicatorStatus {
    /**
     * The only state in which runConnect() starts a worker.
     */
    DISCONNECTED,
    /** port open, looking for the adapter */
    CONNECTING,
    /** the adapter answered ATZ */
    ELM_CONNECTED,
    /** adapter setup */
    OBD_INITIALIZING,
    /** adapter ready, the car does not answer */
    OBD_INITIALIZED,
    /** the car answered 0100; the selected PIDs are polled */
    OBD_CONNECTED
}
