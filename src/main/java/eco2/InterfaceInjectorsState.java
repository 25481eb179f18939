package eco2;

/**
 * Implemented by active-injector indicators; pIdx counts from 0.
 */
public interface InterfaceInjectorsState {
    /**
     * Sets injector pIdx's indicator; pOn marks it as active.
     */
    public void setInjectorState(int pIdx, boolean pOn);
}
