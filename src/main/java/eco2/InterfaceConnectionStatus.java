package eco2;

/**
 * Implemented by the connection indicator: the link state (ConnectManager.getState()) and its text.
 */
public interface InterfaceConnectionStatus {
    /**
     * pState comes from ConnectManager.getState(), and pText is shown beside it.
     */
    public void setConnectionStatus(int pState, String pText);
}
