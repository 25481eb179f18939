package eco2;

/**
 * Implemented by panels whose rows can be enabled; the level is the number of enabled rows.
 */
public interface InterfaceEnabled {
    /**
     * Returns how many rows of this panel are enabled.
     */
    public int getLevelEnabled();
}
