package eco2.controls;

import eco2.InterfaceAvailable;
import eco2.InterfaceConnected;
import eco2.InterfaceConnectionStatus;
import eco2.InterfaceEnabled;
import eco2.InterfaceFuelLevel;
import eco2.InterfaceInjectorsState;
import eco2.InterfaceLambda;
import eco2.InterfaceOpenWindow;
import eco2.InterfaceSwitch;
import eco2.InterfaceSwitchColor;
import eco2.InterfaceValue;
import eco2.InterfaceVisible;

/** Controls - interfaces to control */
public class ControlsInterface implements InterfaceUpdateRef {

	/**
	 * Like every field in this class, these start as null because nothing here assigns them, so
	 * each caller must allow for a missing reference.
	 */
	public InterfaceOpenWindow wizardWindow, wizardObdWindow; //!< displayed wizard window
	public InterfaceOpenWindow nozzleWindow; //!< displayed detecting nozzle window
	public InterfaceOpenWindow shortcutsWindow; //!< displayed shortcuts window
	public InterfaceOpenWindow correctionWindow; //!< correction window
	public InterfaceOpenWindow advExtraPetrolInjectionWindow;
	public InterfaceOpenWindow actuatorsTestsWindow; // actuators tests window
	public InterfaceOpenWindow debugWindow;

	/**
	 * Each visibility or enabled flag is its own reference. Setting a Visible field gives no
	 * Enabled counterpart, and the reverse is also true.
	 */
	public InterfaceVisible rpmPanel; //!< permission to turn on/off RPM counter
	public InterfaceVisible injTypePanel; //!< permission to turn on/off injectors type panel
	public InterfaceVisible pressSensorsPanel; //!< permission to turn on/off pressure sensors panel

	public InterfaceSwitch switchStateControls;
	public InterfaceSwitch switch2StateControls;
	public InterfaceSwitchColor settingSwitchColorControl;
	public InterfaceSwitchColor switchRGBControl;

	public InterfaceVisible injectionPetrolVisible; 
	public InterfaceEnabled injectionPetrolEnabled;

	public InterfaceVisible injectorsActiveVisible;
	public InterfaceEnabled injectorsActiveEnabled;
	public InterfaceInjectorsState injectorsActiveState;

	public InterfaceVisible injectorsOrderVisible;
	public InterfaceEnabled injectorsOrderEnabled;
	public InterfaceVisible injectorsSwapVisible;
	public InterfaceEnabled injectorsSwapEnabled;
	public InterfaceVisible injectorsSwapBasVisible;
	public InterfaceEnabled injectorsSwapBasEnabled;

	public InterfaceVisible emulatorsVisible; //!< visibility of menu item Emulators
	public InterfaceEnabled emulatorsEnabled;
	public InterfaceVisible obdSettinsVisible; //!< visibility of menu item OBD Settings
	public InterfaceEnabled obdSettinsEnabled;
	public InterfaceVisible advAdvanceVisible; //!< visisble of menu item Advance
	public InterfaceEnabled advAdvanceEnabled;
	public InterfaceVisible obdReadingsVisible; //!< visibility of menu item OBD Readings, ...
	public InterfaceConnected obdReadingsConnected; //!< connected to ELM via OBD
	public InterfaceAvailable elmObdReadingsAvailable; //!< elm parameters reading via OBD mode available
	public InterfaceOpenWindow obdAutoDeleteDtcWindow;

	public InterfaceFuelLevel levelFuel;
	/**
	 * These two lambda references share one declaration but are separate, and either can be null
	 * while the other is set.
	 */
	public InterfaceLambda lambda1, lambda2;
	/**
	 * This single declaration holds nine independent InterfaceValue references, and each one stays
	 * null until it is set.
	 */
	public InterfaceValue tempReducer, tempGas, tachoRpm, pressMap, pressGas, timeGas, timePetrol, tapScan, nozzleSelectionIndicatorValue;
	public InterfaceVisible advFuelPumpPanel;
	//! menu CONNECTION interface - indicator / status (text + icon)
	public InterfaceConnectionStatus connectionStatusMenu;

	/**
	 * Empty: no field in this class is derived from another, so a change of reference needs no
	 * rebuild here.
	 */
	@Override
	public void updateRef() {
	}
}
