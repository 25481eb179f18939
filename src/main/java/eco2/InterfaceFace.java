package eco2;

import eco2.binder.GradientFunc;
import eco2.binder.PasswordBind;
import eco2.controls.Controls;
import eco2.controls.ControlsDialog;

import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

/**
 * The user interface of a brand: builds its windows and hands them to the program.
 */
public interface InterfaceFace {
    /**
     * Gets the command-line switches and the launch frame.
     */
    public void init(Arguments pArgs, LaunchFrame pLaunchFrame);

    public void definedWindows(ControlsDialog pCtrlDialog);

    public void definedBlockOnWaitingDialogs(WaiterInterface pWait, Controls pCtrl);

    public void definedGradientPanels(GradientFunc pGradient);

    public void definedBlockOnProtectionObjects(PasswordBind pPassword);

    /**
     * Gets the controls so the face can finish building itself.
     */
    public void finishInit(Controls pCtrl);
}
