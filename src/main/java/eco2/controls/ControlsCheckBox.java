package eco2.controls;

import javax.swing.JCheckBox;

/** Controls - check boxes (javax.swing.JCheckBox) */
public class ControlsCheckBox implements InterfaceUpdateRef {

	/**
	 * Any field may be null in a face without that box.
	 */
	public JCheckBox calibAdjustmentAssistant;
	public JCheckBox calibFastAdaptation;
	public JCheckBox oscCustom;
	public JCheckBox oscMapPressure;
	public JCheckBox oscMaf;
	public JCheckBox oscEngineLoadOBD;
	public JCheckBox prefAskRunWizard;
	public JCheckBox prefSaveSettings;
	public JCheckBox prefExpertMode; //!< drives ctrl.visibleExpertMode
	public JCheckBox rpmEditable;
	public JCheckBox tapAdvancedReadings;
	// TAP readings shown on the oscilloscope
	public JCheckBox tapReadRpm;
	public JCheckBox tapReadTps;
	public JCheckBox tapReadMap;
	public JCheckBox tapReadAngle;
	public JCheckBox tapReadHzInductive;
	public JCheckBox tapReadHzDigital1;
	public JCheckBox tapReadHzDigital2;
	public JCheckBox tapReadPowerSupply;
	public JCheckBox tapReadDebug1;
	public JCheckBox tapReadDebug2;
	// main readings shown on the oscilloscope
	public JCheckBox oscRpm;
	public JCheckBox oscPetrolTime;
	public JCheckBox oscGasTime;
	public JCheckBox oscGasPressure;
	public JCheckBox oscGasTemperature;
	public JCheckBox oscReducerTemperature;
	public JCheckBox oscLambda1;
	public JCheckBox oscLambda2;
	public JCheckBox oscPowerSupply;
	public JCheckBox oscEngineLoad;
	public JCheckBox oscGasLevel;
	public JCheckBox oscExtraPetrolTimeToGas;
	/**
	 * Element i stands for bit i of the ObdBitPids mask.
	 */
	public JCheckBox[] obdParameters; //!< ECU OBD values read (Const.ObdBitPids bits)
	/**
	 * Element i stands for the ordinal bit of a DataParameter.
	 */
	public JCheckBox[] elmParameters; //!< ELM PIDs polled (DataParameter ordinal bits)

	/** Nothing here is derived from another field. */
	@Override
	public void updateRef() {
	}
}
