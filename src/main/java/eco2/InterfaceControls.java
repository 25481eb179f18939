package eco2;

import eco2.controls.Controls;

/**
 * Implemented by components that publish their controls into ctrl; called by
 * MainProgram.loadControls.
 */
public interface InterfaceControls {
    /**
     * Puts this component's controls into the shared pCtrl.
     */
    public void setControls(Controls pCtrl);
}
