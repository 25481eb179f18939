/*
 * Holds public references to Swing JLabel components, grouped by name prefix, that other code can
 * read and set. Nothing here creates a label: every field is null and every array field is null
 * until something outside this class assigns it. The constructor does nothing, and the updateRef
 * implementation from InterfaceUpdateRef is empty, so neither call fills or refreshes any field.
 */
package eco2.controls;

import javax.swing.JLabel;

/**
 * Every field is public and mutable, so any holder of this object can replace a label. Code that
 * reads a field before it has been assigned gets null.
 */
public class ControlsLabel implements InterfaceUpdateRef {
	/**
	 * Labels with no shared prefix. Like every field below, each one starts as null.
	 */
	public JLabel portName;
	public JLabel passwordProtectionState;
	public JLabel passwordNew;
	public JLabel passwordConfirm;
	public JLabel passwordStateDisabled;
	public JLabel passwordStateEnabled;
	public JLabel passwordIncorrect;
	public JLabel passwordInput;
	/**
	 * The calib and calib2 groups each have level and injection-time labels for petrol and gas.
	 * calib2 repeats the calib set without the correction and idle fields.
	 */
	public JLabel calibCorrection;
	public JLabel calibIdleInjectionTime;
	public JLabel calibPetrolLevel;
	public JLabel calibPetrolInjectionTime;
	public JLabel calibGasLevel;
	public JLabel calibGasInjectionTime;
	public JLabel calib2PetrolLevel;
	public JLabel calib2PetrolInjectionTime;
	public JLabel calib2GasLevel;
	public JLabel calib2GasInjectionTime;
	/**
	 * The read group, one label per value. readMapPressureLabel and readMafLabel further down are
	 * separate fields from readMapPressure and readMaf.
	 */
	public JLabel readGasPressure;
	public JLabel readMapPressure;
	public JLabel readMaf;
	public JLabel readGasTemperature;
	public JLabel readReducerTemperature;
	public JLabel readLambda1;
	public JLabel readLambda2;
	public JLabel readPowerSupply;
	public JLabel readRpm;
	public JLabel readPetrolMainTime;
	public JLabel readGasMainTime;
	public JLabel readFuel;
	public JLabel readFuelPetrol;
	public JLabel readFuelGas;
	public JLabel readEngineLoad;
	public JLabel readEngineLoadOBD;
	public JLabel readExtraPetrolAddTime;
	public JLabel readExtraPetrolTimeToGas;
	public JLabel readGasLevel;
	public JLabel readCustom;
	public JLabel readMapPressureLabel;
	public JLabel readMafLabel;
	/**
	 * The read2 group repeats only part of the read group; the power supply, rpm, main-time, fuel
	 * and extra-petrol fields have no read2 counterpart.
	 */
	public JLabel read2GasPressure;
	public JLabel read2MapPressure;
	public JLabel read2Maf;
	public JLabel read2GasTemperature;
	public JLabel read2ReducerTemperature;
	public JLabel read2Lambda1;
	public JLabel read2Lambda2;
	public JLabel read2EngineLoad;
	public JLabel read2EngineLoadOBD;
	public JLabel read2MapPressureLabel;
	public JLabel read2MafLabel;
	/**
	 * The srv group, plus two menu fields that repeat the ECU type and firmware version names on a
	 * second set of labels.
	 */
	public JLabel srvWarrantyDaysLeft;
	public JLabel srvCreditDaysLeft;
	public JLabel srvTodayIsValue;
	public JLabel srvPetrolTimeValue;
	public JLabel srvGasTimeValue;
	public JLabel srvTotalTimeValue;
	public JLabel srvFilterWorkingTimeValue;
	public JLabel srvInjectorWorkingTimeSValue;
	public JLabel srvInjectorCyclesValue;
	public JLabel srvLastDateValue;
	public JLabel srvLastPcIdValue;
	public JLabel srvThisPcIdValue;
	public JLabel srvChecksum;
	public JLabel srvEcuTypeValue;
	public JLabel srvFirmwareVersionValue;
	public JLabel srvSerialNumberValue;
	public JLabel srvIdNumberValue;
	public JLabel srvCpuValue;
	public JLabel menuEcuTypeValue;
	public JLabel menuFirmwareVersionValue;
	public JLabel srvNextInspectionValue;
	public JLabel srvNumberStartOnGasValue;
	public JLabel srvTimeleftLockValue;
	public JLabel srvLockedLabel;
	/**
	 * These arrays are declared but never allocated here, so their lengths are set by whatever
	 * code assigns them.
	 */
	public JLabel[] readPetrolTimes;
	public JLabel[] readGasTimes;
	public JLabel[] read2PetrolTimes;
	public JLabel levelValue;
	/**
	 * The cursor group has one rpm label and three labels each for power and torque.
	 */
	public JLabel testCursorRpm;
	public JLabel testCursorPower1;
	public JLabel testCursorPower2;
	public JLabel testCursorPower3;
	public JLabel testCursorTorque1;
	public JLabel testCursorTorque2;
	public JLabel testCursorTorque3;
	public JLabel testState; //!< load test progress
	/**
	 * These three arrays are also unallocated here, like the other array fields.
	 */
	public JLabel[] obdValues;
	public JLabel[] elmObdValues;
	public JLabel[] elmObdOscValues;
	public JLabel obdReadLoopStatus;
	public JLabel obdReadAFRB1;
	public JLabel obdReadCorrB1;
	public JLabel obdReadStftB1;
	public JLabel obdReadLtftB1;
	public JLabel obdReadOxy1B1;
	public JLabel obdReadOxy2B1;
	public JLabel obdReadAFRB2;
	public JLabel obdReadCorrB2;
	public JLabel obdReadStftB2;
	public JLabel obdReadLtftB2;
	public JLabel obdReadOxy1B2;
	public JLabel obdReadOxy2B2;
	/**
	 * Count and status labels for the obd group. The obdIcon fields are separate from the text
	 * status labels above them.
	 */
	public JLabel obdPendingCount;
	public JLabel obdStoredCount;
	public JLabel obdStatusConnected;
	public JLabel obdStatusInitializing;
	public JLabel obdStatusInitialized;
	public JLabel obdStatusDisconnected;
	public JLabel obdIconStatusConnected;
	public JLabel obdIconStatusInitializing;
	public JLabel obdIconStatusInitialized;
	public JLabel obdIconStatusDisconnected;
	public JLabel obdIconStatusLoopOpen;
	public JLabel obdIconStatusLoopClose;
	public JLabel obdIconStatusCheckEnginePending;
	public JLabel obdIconStatusCheckEngineStored;
	/**
	 * The elm group repeats the obd count and icon fields, plus device and protocol labels of its
	 * own.
	 */
	public JLabel elmPendingCount;
	public JLabel elmStoredCount;
	public JLabel elmIconStatusConnected;
	public JLabel elmIconStatusInitializing;
	public JLabel elmIconStatusInitialized;
	public JLabel elmIconStatusDisconnected;
	public JLabel elmIconStatusLoopOpen;
	public JLabel elmIconStatusLoopClose;
	public JLabel elmIconStatusCheckEnginePending;
	public JLabel elmIconStatusCheckEngineStored;
	public JLabel elmDeviceIdLabel;
	public JLabel elmDevDescLabel;
	public JLabel elmDevIdentLabel;
	public JLabel elmBattVoltLabel;
	public JLabel elmProtocolLabel;
	public JLabel obdMaxNumDtc;
	public JLabel obdCounterDtcDel;
	public JLabel obdCounterDtcDel2;
	/**
	 * These per-error label arrays are likewise left null here.
	 */
	public JLabel[] obdPendingError;
	public JLabel[] obdStoredError;
	public JLabel[] elmPendingError;
	public JLabel[] elmStoredError;
	/**
	 * The tap group, split into read values, then TPS and impulse labels, then info and add
	 * fields.
	 */
	public JLabel tapReadShifting;
	public JLabel tapReadGas;
	public JLabel tapReadAngle;
	public JLabel tapReadRpm;
	public JLabel tapReadTps;
	public JLabel tapReadMap;
	public JLabel tapReadHzInductive;
	public JLabel tapReadHzDigital1;
	public JLabel tapReadHzDigital2;
	public JLabel tapReadPowerSupply;
	public JLabel tapReadDebug1;
	public JLabel tapReadDebug2;
	public JLabel tapTpsActual;
	public JLabel tapTpsReleased;
	public JLabel tapTpsPressed;
	public JLabel tapImpInductive;
	public JLabel tapImpDigital1;
	public JLabel tapImpDigital2;
	public JLabel tapMesAccRpmTime;
	public JLabel tapInfoVersion;
	public JLabel tapInfoSerialNr;
	public JLabel tapInfoCPU;
	public JLabel tapAddTemperature;
	public JLabel tapAddAnalogNoise;
	public JLabel tapAddAnalogDesync;
	public JLabel tapAddAnalogVpp;
	public JLabel tapAddDigital1Noise;
	public JLabel tapAddDigital1Desync;
	public JLabel tapAddDigital2Noise;
	public JLabel tapAddDigital2Desync;
	/**
	 * The debugUsage group; this is the last group of fields.
	 */
	public JLabel debugUsageValue;
	public JLabel debugUsageRegulator;
	public JLabel debugUsageReadings;
	public JLabel debugUsageTap;
	public JLabel debugUsageObd;

	/**
	 * Leaves all fields at their default null values.
	 */
	public ControlsLabel() {
	}

	/**
	 * Empty body, so calling it changes no field.
	 */
	@Override
	public void updateRef() {

	}

}
