package eco2.memory;

import eco2.Const;
import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/* Part of object memory for the settings: 2-byte signed words, then the map rows and the 3D map */

public class MemSettings {

    public VmMemory memory;

    // bit fields, Const.BitSettings1..4
    public VmVariable bitSettings1, bitSettings2, bitSettings3, bitSettings4;

    // engine and injection
    public VmVariable cylNumbers, cylWorking, injectionType, rpmSignalType, rpmSignalLevel, rpmDivisor,
            idleRpm, minRpm, maxRPM, minFirstRPM, maxLoad, maxEngineLoad, valvetronicLoadSourceType;

    // sensors; custom sensor calibration signed
    public VmVariable pressSensorType, tempReducerSensorType, tempGasSensorType, gasLevelSensorType,
            lambdaSensorType, offsetGasPress, scaleGasPress, slopeGasPress, offsetMapPress,
            scaleMapPress, slopeMapPress, custLamdaTypeX0, custLamdaTypeY0, custLamdaTypeX1,
            custLamdaTypeY1;

    // changeover
    public VmVariable changeoverTimeCold, changeoverTimeHot, changeoverTimePerCyl,
            changeoverFuelDisableCycles, changeoverFuelOverlappingCycles, minReducerTemp,
            maxReducerTemp, reducerTempWork, minGasPress, workGasPress, gasPressErrorTime, minGasTemp,
            gasTempAutocalib, injectorsWarmingUptime, basInjrsWarmUpTime;

    // gas injection and corrections
    public VmVariable minGasInjectionTime, maxGasInjTime, minPetrolInjectionTime, gasPressCorrection,
            gasTempCorrection, reducerTempCorrection, additiveCorrection1, map3dType;

    // enrichment and cut off
    public VmVariable accelerationEnrichment, enrichmentLevel, enrichmentTime, emergEnrichLevel,
            emergEnrichTime, hotTemp, hotStartEnrichLevel, cutOffPress, cutOffBackTime,
            cutOffLeaningCycle, cutOffLeaningRange;

    // extra petrol injection: times in hundredths of ms, activation -1 = off
    public VmVariable rpmLow, rpmHigh, activationTimeLow, activationTimeMid, activationTimeHigh,
            extraTimeLow, extraTimeMid, extraTimeHigh, petrolExtraReducedGasTime, petrolExtraInjTime,
            petrolExtraActivationTime, petrolExtraRpmThreshold, petrolExtraMapThreshold;

    // petrol side
    public VmVariable petrolFuelPressureDropCycles, petrolFuelPressureDropFactor,
            petrolFuelPressureDropMinRpm, fuelPumpDelay, longSwitchFunction, mazdaCorrection, mazdaMap,
            mazdaRpm, coldVagMaxTime, coldVagMaxTemp, coldVagMaxRpm;

    // switch and gas level
    public VmVariable switchType, switchBrightness, switchFrequency, switchColor, diodeLimit1,
            diodeLimit2, diodeLimit3, diodeLimit4;

    // rows of the 3D map (ms or kPa by map3dType), 2 bytes each
    public VmVariable mapRows[];
    // 15 x 25 signed bytes, byte x*25+y
    public VmVariable map3D;
    // calibration: gas multiplier per petrol-time sector, Const.MAP_SECTORS_NUM words in hundredths
    public VmVariable multiplier;
    // global gas correction (%), idle injection time (hundredths of ms), autoadaptation max change (%)
    public VmVariable gasCorrection, idleInjectionTime, autoAdapMaxChange;
    // inner column bounds of the 3D map (rpm), 2 bytes each
    public VmVariable mapCols[];
    // gas injector type (item index of the type list in use), custom injector opening time (hundredths of ms) and PWM (%)
    public VmVariable injectorsType, injCustomOpenTime, injCustomPwm;
    // gas injector swap (bitSettings3 bit 2): per cylinder the gas injector output serving it, 0-based
    public VmVariable injSwap[];
    // injection sequence advance: cycles averaged; per cylinder its place in the firing order (0-based) and its bank (0/1)
    public VmVariable advancementCycles, advancementOrder[], advancementBank[];
    // gas injectors order: activation threshold (%)
    public VmVariable injOrderActivThreshold;
    // additive gas time corrections of cylinders 2..8 (hundredths of ms; cylinder 1: additiveCorrection1)
    public VmVariable additiveCorrection2, additiveCorrection3, additiveCorrection4, additiveCorrection5,
            additiveCorrection6, additiveCorrection7, additiveCorrection8;

    /**
     * Every addVariable call takes the next offset, so the order here is the memory layout;
     * moving, adding or resizing a field shifts all the fields after it.
     */
    public MemSettings(VmMemory pMemory) {
        memory = pMemory;
        memory.addHeader();

        // bit fields, Const.BitSettings1..4
        bitSettings1 = memory.addVariable(2, "bitSettings1");
        bitSettings2 = memory.addVariable(2, "bitSettings2");
        bitSettings3 = memory.addVariable(2, "bitSettings3");
        bitSettings4 = memory.addVariable(2, "bitSettings4");

        // engine and injection
        cylNumbers = memory.addVariable(2, "cylNumbers");
        cylWorking = memory.addVariable(2, "cylWorking");
        injectionType = memory.addVariable(2, "injectionType");
        rpmSignalType = memory.addVariable(2, "rpmSignalType");
        rpmSignalLevel = memory.addVariable(2, "rpmSignalLevel");
        rpmDivisor = memory.addVariable(2, "rpmDivisor");
        idleRpm = memory.addVariable(2, "idleRpm");
        minRpm = memory.addVariable(2, "minRpm");
        maxRPM = memory.addVariable(2, "maxRPM");
        minFirstRPM = memory.addVariable(2, "minFirstRPM");
        maxLoad = memory.addVariable(2, "maxLoad");
        maxEngineLoad = memory.addVariable(2, "maxEngineLoad");
        valvetronicLoadSourceType = memory.addVariable(2, "valvetronicLoadSourceType");

        // sensors; custom sensor calibration signed
        pressSensorType = memory.addVariable(2, "pressSensorType");
        tempReducerSensorType = memory.addVariable(2, "tempReducerSensorType");
        tempGasSensorType = memory.addVariable(2, "tempGasSensorType");
        gasLevelSensorType = memory.addVariable(2, "gasLevelSensorType");
        lambdaSensorType = memory.addVariable(2, "lambdaSensorType");
        offsetGasPress = memory.addVariable(2, "offsetGasPress");
        scaleGasPress = memory.addVariable(2, "scaleGasPress");
        slopeGasPress = memory.addVariable(2, "slopeGasPress");
        offsetMapPress = memory.addVariable(2, "offsetMapPress");
        scaleMapPress = memory.addVariable(2, "scaleMapPress");
        slopeMapPress = memory.addVariable(2, "slopeMapPress");
        custLamdaTypeX0 = memory.addVariable(2, "custLamdaTypeX0");
        custLamdaTypeY0 = memory.addVariable(2, "custLamdaTypeY0");
        custLamdaTypeX1 = memory.addVariable(2, "custLamdaTypeX1");
        custLamdaTypeY1 = memory.addVariable(2, "custLamdaTypeY1");

        // changeover
        changeoverTimeCold = memory.addVariable(2, "changeoverTimeCold");
        changeoverTimeHot = memory.addVariable(2, "changeoverTimeHot");
        changeoverTimePerCyl = memory.addVariable(2, "changeoverTimePerCyl");
        changeoverFuelDisableCycles = memory.addVariable(2, "changeoverFuelDisableCycles");
        changeoverFuelOverlappingCycles = memory.addVariable(2, "changeoverFuelOverlappingCycles");
        minReducerTemp = memory.addVariable(2, "minReducerTemp");
        maxReducerTemp = memory.addVariable(2, "maxReducerTemp");
        reducerTempWork = memory.addVariable(2, "reducerTempWork");
        minGasPress = memory.addVariable(2, "minGasPress");
        workGasPress = memory.addVariable(2, "workGasPress");
        gasPressErrorTime = memory.addVariable(2, "gasPressErrorTime");
        minGasTemp = memory.addVariable(2, "minGasTemp");
        gasTempAutocalib = memory.addVariable(2, "gasTempAutocalib");
        injectorsWarmingUptime = memory.addVariable(2, "injectorsWarmingUptime");
        basInjrsWarmUpTime = memory.addVariable(2, "basInjrsWarmUpTime");

        // gas injection and corrections
        minGasInjectionTime = memory.addVariable(2, "minGasInjectionTime");
        maxGasInjTime = memory.addVariable(2, "maxGasInjTime");
        minPetrolInjectionTime = memory.addVariable(2, "minPetrolInjectionTime");
        gasPressCorrection = memory.addVariable(2, "gasPressCorrection");
        gasTempCorrection = memory.addVariable(2, "gasTempCorrection");
        reducerTempCorrection = memory.addVariable(2, "reducerTempCorrection");
        // Only cylinder 1's additive correction lives in this block; cylinders 2 to 8 come at the
        // very end, after injOrderActivThreshold.
        additiveCorrection1 = memory.addVariable(2, "additiveCorrection1");
        map3dType = memory.addVariable(2, "map3dType");

        // enrichment and cut off
        accelerationEnrichment = memory.addVariable(2, "accelerationEnrichment");
        enrichmentLevel = memory.addVariable(2, "enrichmentLevel");
        enrichmentTime = memory.addVariable(2, "enrichmentTime");
        emergEnrichLevel = memory.addVariable(2, "emergEnrichLevel");
        emergEnrichTime = memory.addVariable(2, "emergEnrichTime");
        hotTemp = memory.addVariable(2, "hotTemp");
        hotStartEnrichLevel = memory.addVariable(2, "hotStartEnrichLevel");
        cutOffPress = memory.addVariable(2, "cutOffPress");
        cutOffBackTime = memory.addVariable(2, "cutOffBackTime");
        cutOffLeaningCycle = memory.addVariable(2, "cutOffLeaningCycle");
        cutOffLeaningRange = memory.addVariable(2, "cutOffLeaningRange");

        // extra petrol injection: times in hundredths of ms, activation -1 = off
        rpmLow = memory.addVariable(2, "rpmLow");
        rpmHigh = memory.addVariable(2, "rpmHigh");
        // A value of -1 switches a band off; 0 is an ordinary activation value, so clearing a
        // field to 0 does not turn the band off.
        activationTimeLow = memory.addVariable(2, "activationTimeLow");
        activationTimeMid = memory.addVariable(2, "activationTimeMid");
        activationTimeHigh = memory.addVariable(2, "activationTimeHigh");
        extraTimeLow = memory.addVariable(2, "extraTimeLow");
        extraTimeMid = memory.addVariable(2, "extraTimeMid");
        extraTimeHigh = memory.addVariable(2, "extraTimeHigh");
        petrolExtraReducedGasTime = memory.addVariable(2, "petrolExtraReducedGasTime");
        petrolExtraInjTime = memory.addVariable(2, "petrolExtraInjTime");
        petrolExtraActivationTime = memory.addVariable(2, "petrolExtraActivationTime");
        petrolExtraRpmThreshold = memory.addVariable(2, "petrolExtraRpmThreshold");
        petrolExtraMapThreshold = memory.addVariable(2, "petrolExtraMapThreshold");

        // petrol side
        petrolFuelPressureDropCycles = memory.addVariable(2, "petrolFuelPressureDropCycles");
        petrolFuelPressureDropFactor = memory.addVariable(2, "petrolFuelPressureDropFactor");
        petrolFuelPressureDropMinRpm = memory.addVariable(2, "petrolFuelPressureDropMinRpm");
        fuelPumpDelay = memory.addVariable(2, "fuelPumpDelay");
        longSwitchFunction = memory.addVariable(2, "longSwitchFunction");
        mazdaCorrection = memory.addVariable(2, "mazdaCorrection");
        mazdaMap = memory.addVariable(2, "mazdaMap");
        mazdaRpm = memory.addVariable(2, "mazdaRpm");
        coldVagMaxTime = memory.addVariable(2, "coldVagMaxTime");
        coldVagMaxTemp = memory.addVariable(2, "coldVagMaxTemp");
        coldVagMaxRpm = memory.addVariable(2, "coldVagMaxRpm");

        // switch and gas level
        switchType = memory.addVariable(2, "switchType");
        switchBrightness = memory.addVariable(2, "switchBrightness");
        switchFrequency = memory.addVariable(2, "switchFrequency");
        switchColor = memory.addVariable(2, "switchColor");
        diodeLimit1 = memory.addVariable(2, "diodeLimit1");
        diodeLimit2 = memory.addVariable(2, "diodeLimit2");
        diodeLimit3 = memory.addVariable(2, "diodeLimit3");
        diodeLimit4 = memory.addVariable(2, "diodeLimit4");

        // Counting bitSettings1 as offset 0, the 98 single words before this end at byte 196, so
        // mapRow.0 is at 196 and mapRow.23 at 242.
        mapRows = new VmVariable[24];
        for (int i = 0; i < mapRows.length; i++) {
            mapRows[i] = memory.addVariable(2, "mapRow." + i);
        }
        // This is one byte per cell, 375 bytes in all; for x 2 and y 3 the cell is byte 53 of the
        // block, and map3D itself starts at 244.
        map3D = memory.addVariable(15 * 25, "map3D");

        // map3D has an odd length, so multiplier starts at byte 619 and every word after it lies
        // at an odd offset; a multiplier word of 115 means 1.15.
        multiplier = memory.addVariable(2 * Const.MAP_SECTORS_NUM, "multiplier");
        gasCorrection = memory.addVariable(2, "gasCorrection");
        idleInjectionTime = memory.addVariable(2, "idleInjectionTime");
        autoAdapMaxChange = memory.addVariable(2, "autoAdapMaxChange");
        // 14 inner bounds split the rpm axis into 15 columns, matching the first dimension of
        // map3D.
        mapCols = new VmVariable[14];
        for (int i = 0; i < mapCols.length; i++) {
            mapCols[i] = memory.addVariable(2, "mapCol." + i);
        }
        // The value is an item index, so reordering the list of injector types changes which type
        // a stored value selects.
        injectorsType = memory.addVariable(2, "injectorsType");
        injCustomOpenTime = memory.addVariable(2, "injCustomOpenTime");
        injCustomPwm = memory.addVariable(2, "injCustomPwm");

        // E.g. injSwap.0 = 2 serves cylinder 1 from gas injector output 3, counting outputs from
        // 1.
        injSwap = new VmVariable[8];
        for (int i = 0; i < injSwap.length; i++) {
            injSwap[i] = memory.addVariable(2, "injSwap." + i);
        }
        // advancementCycles comes first, then all eight order entries, then all eight bank
        // entries, so the two values of one cylinder are 16 bytes apart.
        advancementCycles = memory.addVariable(2, "advancementCycles");
        advancementOrder = new VmVariable[8];
        // E.g. advancementOrder.2 = 0 makes cylinder 3 the first in the firing order.
        for (int i = 0; i < advancementOrder.length; i++) {
            advancementOrder[i] = memory.addVariable(2, "advancementOrder." + i);
        }
        advancementBank = new VmVariable[8];
        // This is one word per cylinder, holding 0 or 1, unlike cylBank in MemObdSettings, which
        // packs the banks into bits.
        for (int i = 0; i < advancementBank.length; i++) {
            advancementBank[i] = memory.addVariable(2, "advancementBank." + i);
        }
        injOrderActivThreshold = memory.addVariable(2, "injOrderActivThreshold");
        // These cover cylinders 2 to 8; together with additiveCorrection1 they give one value for
        // each of the eight cylinders.
        additiveCorrection2 = memory.addVariable(2, "additiveCorrection2");
        additiveCorrection3 = memory.addVariable(2, "additiveCorrection3");
        additiveCorrection4 = memory.addVariable(2, "additiveCorrection4");
        additiveCorrection5 = memory.addVariable(2, "additiveCorrection5");
        additiveCorrection6 = memory.addVariable(2, "additiveCorrection6");
        additiveCorrection7 = memory.addVariable(2, "additiveCorrection7");
        additiveCorrection8 = memory.addVariable(2, "additiveCorrection8");
    }

}
