package eco2;

/**
 * Implemented by the gas level gauge.
 */
public interface InterfaceFuelLevel {
    /**
     * Sets the gas level the gauge shows.
     */
    public void setLevelFuel(int pLevel);

    /** bit 14 of settings bitSettings1 */
    public void setFuelType(boolean pType);
}
