package eg.elm.conn;

import eg.elm.ElmResponse;

/** Gets the reply to a request; called on the event thread (the readings: on the link's thread). */
public interface ReceptionListener {
    /**
     * The response is never null; a missing reply comes as TIMEOUT.
     */
    void responseReceived(ElmResponse response);
}
