package eco2;

/**
 * Implemented by numeric indicators.
 */
public interface InterfaceValue {
    /**
     * Shows pValue; scaling and units are up to the indicator.
     */
    public void setValue(int pValue);
}
