package eco2;

/**
 * Implemented by the changeover-switch displays; pState is the ECU mode (Const.Modes).
 */
public interface InterfaceSwitch {
    /**
     * Shows the switch for ECU mode pState.
     */
    public void setSwitchState(int pState);
}
