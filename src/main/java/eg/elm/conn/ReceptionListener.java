package eg.elm.conn;

import eg.elm.ElmResponse;

/** Gets the reply to a request; called on the link's worker thread. */
public interface ReceptionListener {
    void responseReceived(ElmResponse response);
}
