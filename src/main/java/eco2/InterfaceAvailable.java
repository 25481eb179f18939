package eco2;

/**
 * Implemented by components that show whether a function is available (ELM OBD readings).
 */
public interface InterfaceAvailable {
    /**
     * Tells the component whether its function can be used now.
     */
    public void setAvailable(boolean pAvailable);
}
