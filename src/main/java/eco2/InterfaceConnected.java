/*
 * Declares one callback that receives a boolean connected state.
 */
package eco2;

public interface InterfaceConnected {
    public void setConnected(boolean set);
}
