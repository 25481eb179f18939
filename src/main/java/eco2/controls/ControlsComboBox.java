package eco2.controls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

/** Controls - JComboBox references */
public class ControlsComboBox implements InterfaceUpdateRef {

	/**
	 * Every JComboBox field here starts as null because this class never assigns one, so any
	 * reader must allow for null until a caller outside sets the reference. A trailing note names
	 * the panel for its group; fields without a note belong with the group above them.
	 */
	public JComboBox oscAxisSelector; //!< oscilloscope panel
	public JComboBox oscRangeSelector;
	public JComboBox fuelType; //!< fuel type panel
	public JComboBox cylinderNumbers;
	public JComboBox engineType;
	public JComboBox valvetronic; //!< lambda panel
	public JComboBox lambdaType;
	public JComboBox lambdaTypeV2;
	public JComboBox petrolInjectionType;
	public JComboBox petrolInjectionPolarity;
	public JComboBox type3Dmap;
	public JComboBox rpmSource; //!< RPM panel
	public JComboBox rpmSourceTap;
	public JComboBox rpmFiltr;
	public JComboBox rpmDivisor;
	public JComboBox rpmThreshold;
	public JComboBox pressSensorType; //!< pressure sensors panel
	public JComboBox pressV2SensorType;
	public JComboBox pressCustomGasSensorSlope;
	public JComboBox pressCustomGasSensorOffset;
	public JComboBox pressCustomGasSensorScale;
	public JComboBox pressCustomMapSensorSlope;
	public JComboBox pressCustomMapSensorOffset;
	public JComboBox pressCustomMapSensorScale;
	public JComboBox tempReducerSensorType; //!< temperature sensors panel
	public JComboBox tempGasSensorType;
	public JComboBox injectorsType; //!< injectors type panel
	public JComboBox injectorsTypeV2;
	public JComboBox injectorsTypeV3;
	public JComboBox injectorsTypeV4;
	public JComboBox injectorsTypeV5;
	public JComboBox injectorsTypeV6;
	public JComboBox injCustomOpenTime;
	public JComboBox injCustomPwm;
	public JComboBox minGasPress; //!< calibration panel
	public JComboBox minGasPressV2;
	public JComboBox workGasPress;
	public JComboBox workGasPressV2;
	public JComboBox calibCorrection;
	public JComboBox calibIdleInjectionTime;
	public JComboBox calibAutoAdapMaxChange;
	public JComboBox calibAutoAdapPeriod;
	public JComboBox calibZeroDelay;
	public JComboBox toGasTemp; //!< to gas panel
	public JComboBox toGasRpm;
	public JComboBox toGasTimeCold;
	public JComboBox toGasTimeHot;
	public JComboBox toGasDelayCyl;
	public JComboBox toGasSoundSignaling;
	public JComboBox toGasShowTimeToChangeover;
	public JComboBox toPetrolMaxRpm; //!< back to petrol panel
	public JComboBox toPetrolMaxLoad;
	public JComboBox toPetrolMaxEngineLoad;
	public JComboBox toPetrolPressErrorTime;
	public JComboBox toPetrolMinRpm;
	public JComboBox toPetrolMinTempGas;
	public JComboBox toPetrolSequentialBack;
	public JComboBox toPetrolSequentialBackIfPressureError;
	public JComboBox toPetrolHideReturn;
	public JComboBox switchType; //!< change over switch panel
	public JComboBox rgbSwitchBrightness;
	public JComboBox rgbSwitchBuzzerFrequency;
	public JComboBox levelSensorType; //!< general panel
	public JComboBox injOrderMode; //!< injectors order panel
	/**
	 * injOrder1 to injOrder8 are separate fields, not an array, so code that visits all eight must
	 * name each one. A ninth slot needs a new field and an update to every place that lists them.
	 */
	public JComboBox injOrder1;
	public JComboBox injOrder2;
	public JComboBox injOrder3;
	public JComboBox injOrder4;
	public JComboBox injOrder5;
	public JComboBox injOrder6;
	public JComboBox injOrder7;
	public JComboBox injOrder8;
	public JComboBox injSwapMode; //!< injectors swap panel MOT
	/**
	 * These follow the same eight-slot layout as injOrder1 to injOrder8. injSwapMode stands apart
	 * from the numbered slots.
	 */
	public JComboBox injSwap1;
	public JComboBox injSwap2;
	public JComboBox injSwap3;
	public JComboBox injSwap4;
	public JComboBox injSwap5;
	public JComboBox injSwap6;
	public JComboBox injSwap7;
	public JComboBox injSwap8;
	public JComboBox injSwapModeBas; //!< injectors swap panel BAS
	/**
	 * This set matches injSwapMode and injSwap1 to injSwap8 name for name, with Bas added to each
	 * name.
	 */
	public JComboBox injSwapBas1;
	public JComboBox injSwapBas2;
	public JComboBox injSwapBas3;
	public JComboBox injSwapBas4;
	public JComboBox injSwapBas5;
	public JComboBox injSwapBas6;
	public JComboBox injSwapBas7;
	public JComboBox injSwapBas8;
	public JComboBox advGasInjOrdActivThreshold; //!< advance panel - gas injector order
	public JComboBox advGasInjOrdConsiderIgnore;
	public JComboBox advEnabledWarmingUp; // enabling warming up of gas injectors before engine is started - LPG
	public JComboBox adv2EnabledWarmingUp;
	public JComboBox advEnabledWarmingUpBas; // enabling warming up of gas injectors before engine is started - BAS
	public JComboBox advEnabledWarmingUpBasSgv; // enabling warming up of gas injectors before engine is started - BAS SGV
	public JComboBox advWarmingUpTime;
	public JComboBox adv2WarmingUpTime;
	public JComboBox advWarmingUpTime2;
	public JComboBox adv2WarmingUpTime2;
	public JComboBox advWarmingUpTimeBas; //!< warming up time for BAS machines
	public JComboBox advWarmingUpTimeBasSgv; //!< warming up time for BAS SGV machines
	public JComboBox advInjectorsTesting;
	public JComboBox advMinGasInjTime;
	public JComboBox advMaxGasInjTime;
	public JComboBox advRememberGasInjState;
	public JComboBox advRememberGasInjStateBas; //!< remember gas injectors state for BAS machines
	public JComboBox advRememberGasInjStateBasSgv; //!< remember gas injectors state for BAS SGV machines
	public JComboBox advBuildInCharacter;
	public JComboBox advBuildInCharacterBas; //!< injectors built-in characteristic
	public JComboBox advBuildInCharacterBasSgv; //!< injectors built-in characteristic
	public JComboBox advShortenTimes;
	public JComboBox advIgnoringPreInjectionTime;
	public JComboBox adv2IgnoringPreInjectionTime;
	public JComboBox advPetrolFullOpenMode;
	public JComboBox advExtendedInjectionOnPetrol;
	public JComboBox adv2ExtendedInjectionOnPetrol;
	public JComboBox advWorkingPressure;
	public JComboBox advWorkingPressureV2;
	public JComboBox adv2WorkingPressure;
	public JComboBox adv2WorkingPressureV2;
	public JComboBox advWorkingReducerTemp;
	public JComboBox advWorkingGasTemp;
	public JComboBox adv2WorkingGasTemp;
	public JComboBox advCorrectionPressure;
	public JComboBox adv2CorrectionPressure;
	public JComboBox advCorrectionGasTemp;
	public JComboBox adv2CorrectionGasTemp;
	public JComboBox advCorrectionReducerTemp;
	public JComboBox advFirstEnrichment; // first stage of enrichment accessible with push-button
	public JComboBox advFirstEnrichmentLevel;
	public JComboBox advFirstEnrichmentTime;
	public JComboBox adv2FirstEnrichment;
	public JComboBox adv2FirstEnrichmentLevel;
	public JComboBox adv2FirstEnrichmentTime;
	public JComboBox advEmergencyEnrichment; // emergency start helping with gas
	public JComboBox advEmergencyEnrichmentLevel;
	public JComboBox advEmergencyEnrichmentTime;
	public JComboBox advAccelerationEnrichmentMode; // acceleration enrichment for petrol system
	public JComboBox advAccelerationEnrichmentValue;
	public JComboBox advAccelerationEnrichmentValue_v2;
	public JComboBox advMazdaImpoverishmentMode; // Mazda engines impoverishment (for catalyst heating)
	public JComboBox advMazdaImpoverishmentValue;
	public JComboBox advMazdaImpoverishmentRpm;
	public JComboBox advMazdaImpoverishmentMap;
	public JComboBox advEnabledCutOff; // fuel cut-off accessories
	public JComboBox advCutOffPressure;
	public JComboBox advCutOffPressureV2;
	public JComboBox advCutOffReturnToGas;
	public JComboBox advCutOffLeaningCycle;
	public JComboBox advCutOffLeaningRange;
	public JComboBox advHotStartMode; // hot start compensation
	public JComboBox adv2HotStartMode;
	public JComboBox advHotStartEnrichment;
	public JComboBox advHotEngineTemperature;
	public JComboBox adv2HotEngineTemperature;
	public JComboBox advHotStartEnrichmentLevel;
	public JComboBox advMaxTempReducer;
	/**
	 * Unlike the other fields, this map is created with the object, so it is empty rather than
	 * null at first. A lookup by a Controls.ControlId that was never put returns null. A HashMap
	 * holds one combo box per id, so a second put under the same id replaces the first.
	 */
	public Map<Controls.ControlId, JComboBox> advAutostartOnGas = new HashMap<Controls.ControlId, JComboBox>(); // automatic start on gas
	public JComboBox advStartStopMode; // start-stop gasoline during reduction of engine load
	public JComboBox advPetrolExtraEnabled;
	public JComboBox advPetrolExtraReducedGasTime;
	public JComboBox advPetrolExtraInjTime;
	public JComboBox advPetrolExtraActivationTime;
	public JComboBox advPetrolExtraRpmThreshold;
	public JComboBox advPetrolExtraMapThreshold;
	public JComboBox advLongPressFunction;
	public JComboBox advLongPressFunction2;
	public JComboBox adv2LongPressFunction;
	public JComboBox adv2LongPressFunction2;
	public JComboBox advLockSwitchButton;
	public JComboBox advFuelPompState;
	public JComboBox advFuelPompDelay;
	public JComboBox advFuelPumpAdvanced;
	public JComboBox advColdVagEnable;
	public JComboBox advColdVagMaxTime;
	public JComboBox advColdVagMaxTemp;
	public JComboBox advColdVagMaxRpm;
	public JComboBox advColdVagEnable1;
	public JComboBox advColdVagMaxTime1;
	public JComboBox advColdVagMaxTemp1;
	public JComboBox advColdVagMaxRpm1;
	public JComboBox srvAssemblyYear; // autogas and automotive installation warranty dates
	public JComboBox srvAssemblyMonth;
	public JComboBox srvAssemblyDay;
	public JComboBox srvWarranty;
	public JComboBox srvCreditYear; // custom warranty dates
	public JComboBox srvCreditMonth;
	public JComboBox srvCreditDay;
	public JComboBox srvInspection; // installation inspection
	public JComboBox srvLimitStartOnGas; // limit cycles numbers before first start on gas
	public JComboBox srvSetLockEcuTimeValue;
	public JComboBox visualWorkingPressure; // pressure panel
	public JComboBox visualAdditiveCorrection; // additive corrections panel
	/**
	 * This array starts as null, and only whoever assigns it decides its length. Check both null
	 * and length before indexing by cylinder or bank.
	 */
	public JComboBox[] obdCylBank;
	public JComboBox obdConnectionOnOff; //!< ELM protocol selection combobox
	public JComboBox obdProtocolType;
	public JComboBox obdAddressingType;
	public JComboBox obdCorrectionOnOff; //!< calculation of correction panel
	public JComboBox obdCorrectionType;
	public JComboBox obdCorrectionSpeed;
	public JComboBox obdIdleRpm;
	public JComboBox obdMaxCorrection1;
	public JComboBox obdMaxCorrection2;
	public JComboBox obdMaxCorrectionIdle1;
	public JComboBox obdMaxCorrectionIdle2;
	public JComboBox obdNeutralPoint1;
	public JComboBox obdNeutralPoint2;
	public JComboBox obdNeutralPointIdle1;
	public JComboBox obdNeutralPointIdle2;
	public JComboBox obdMaxNumDtcDeletions; //!< automatic deletion of DTC errors panel
	public JComboBox testStartRpmTrigger; // car data panel
	public JComboBox testStopRpmTrigger; // car data panel
	public JComboBox testCarWeight; // car data panel
	public JComboBox testCarWidth; // car data panel
	public JComboBox testCarHeight; // car data panel
	public JComboBox testCarTireSize; // car data panel
	public JComboBox testCarTireWidth; // car data panel
	public JComboBox testCarTireProfile; // car data panel
	public JComboBox testCarRefSpeed; // car data panel
	public JComboBox testCarRefRpm; // car data panel
	public JComboBox rpmActivationLow; // rpm activation for low injection time
	public JComboBox rpmActivationHigh; // rpm activation for high injection time
	public JComboBox petrolTimeActivationLow; // injection time setting for low rpm range in gasoline mode
	public JComboBox petrolTimeActivationMed; // injection time setting for medium rpm range in gasoline mode
	public JComboBox petrolTimeActivationHigh; // injection time setting for high rpm range in gasoline mode
	public JComboBox petrolInjectionHigh; // petrol injection setting for high injection time
	public JComboBox petrolInjectionMed; // petrol injection setting for medium injection time
	public JComboBox petrolInjectionLow; // petrol injection setting for low injection time
	/**
	 * This list is created empty with the object, so it is never null at construction. It keeps
	 * insertion order and accepts the same combo box more than once.
	 */
	public ArrayList<JComboBox> predefinedExtraPetrolSettings = new ArrayList<JComboBox>();
	public JComboBox prefPressUnit;
	public JComboBox prefTempUnit;
	public JComboBox prefSpeedUnit;
	public JComboBox prefColor;
	public JComboBox fuelOverlappingOnOff; //!< overlapping mode (w<=>g) suspension panel
	public JComboBox overlappingCycles;
	public JComboBox fuelDisablingOnOff; //!< disabling mode suspension panel
	public JComboBox cyclesDisabling;
	public JComboBox pressureDroppingOnOff; //!< adaptive change of vacuum sensor in gas mode according to circumstances
	public JComboBox pressureDroppingCycles;
	public JComboBox factorDropping;
	public JComboBox pressureDroppingMinRpm;
	public JComboBox sourceEngineLoad; // mode of obtaining of engine load - analogue or electronical (use TPS)
	public JComboBox sourceEngineLoadV2;
	public JComboBox tapModeOff;
	public JComboBox tapTpsMin;
	public JComboBox tapTpsMax;
	public JComboBox tapRpmMin;
	public JComboBox tapRpmMax;
	public JComboBox tapMapMin;
	public JComboBox tapConnectionInductive;
	public JComboBox tapConnectionDigital1;
	public JComboBox tapConnectionDigital2;
	public JComboBox tapPressSensor;
	public JComboBox tapTpsAcceleration;
	public JComboBox tapRetardAllowed;
	public JComboBox tapMesRpmMin;
	public JComboBox tapMesRpmMax;
	public JComboBox tapGenDisableOutside;
	public JComboBox tapActivationDelay;
	public JComboBox tapGasolineAngle;
	public JComboBox advAdvancementCyclesCountComB; // advanced gas injectors order panel - selection of count of cycles to be calculated for average cylinder data
	/**
	 * Order selectors 1 to 8 here and bank selectors 1 to 8 below use the same numbering, each as
	 * its own field.
	 */
	public JComboBox advAdvcmntInjOrder1;
	public JComboBox advAdvcmntInjOrder2;
	public JComboBox advAdvcmntInjOrder3;
	public JComboBox advAdvcmntInjOrder4;
	public JComboBox advAdvcmntInjOrder5;
	public JComboBox advAdvcmntInjOrder6;
	public JComboBox advAdvcmntInjOrder7;
	public JComboBox advAdvcmntInjOrder8;
	public JComboBox advAdvcmntInjBank1;
	public JComboBox advAdvcmntInjBank2;
	public JComboBox advAdvcmntInjBank3;
	public JComboBox advAdvcmntInjBank4;
	public JComboBox advAdvcmntInjBank5;
	public JComboBox advAdvcmntInjBank6;
	public JComboBox advAdvcmntInjBank7;
	public JComboBox advAdvcmntInjBank8;
	public JComboBox passwordPreview; //!< password panel: preview without password (Const.BitConfig.previewProtection)
	public JComboBox elmPort; //!< serial port of the ELM 327 adapter

	/**
	 * Empty: no field in this class is derived from another, so there is nothing to rebuild when
	 * references change. ControlsDialog is different, because it rebuilds containers.
	 */
	@Override
	public void updateRef() {
	}

}
