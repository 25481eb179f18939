/*
 * Lists the mode 01 PIDs in PID order, each with the DataValue entries its reply carries.
 * ElmCommunicator builds one request per entry, and ElmObdMemory builds one reading per listed
 * value, so the order of the entries must not change.
 */
package eg.elm.obd;

import static eg.elm.obd.DataValue.*;

/**
 * The mode 01 PIDs 01..20: ordinal = PID - 1, which is also the PID's bit in the selection mask
 * (elm settings parameters1).
 */
public enum DataParameter {
    MONITOR_STATUS(MIL, DTC_COUNT),
    /**
     * The name is qualified because inside this enum the bare name means its own constant of the
     * same name, not the imported DataValue.
     */
    FREEZE_DTC(DataValue.FREEZE_DTC),
    FUEL_SYSTEM_STATUS(FUEL_SYSTEM_1, FUEL_SYSTEM_2),
    CALCULATED_ENGINE_LOAD(LOAD),
    ENGINE_COOLANT_TEMP(TEMPERATURE),
    STFT_B1(FUEL_TRIM),
    LTFT_B1(FUEL_TRIM),
    STFT_B2(FUEL_TRIM),
    LTFT_B2(FUEL_TRIM),
    FUEL_PRESSURE(DataValue.FUEL_PRESSURE),
    INTAKE_MAP(PRESSURE),
    ENGINE_RPM(RPM),
    VEHICLE_SPEED(SPEED),
    TIMING_ADVANCE(DataValue.TIMING_ADVANCE),
    INTAKE_AIR_TEMP(TEMPERATURE),
    MAF_AIRFLOW(MAF),
    THROTTLE_POSITION(THROTTLE),
    SECONDARY_AIR_STATUS(BITS),
    O2_SENSORS_PRESENT(BITS),
    O2_SENSOR_1(O2_VOLTAGE, O2_FUEL_TRIM),
    O2_SENSOR_2(O2_VOLTAGE, O2_FUEL_TRIM),
    O2_SENSOR_3(O2_VOLTAGE, O2_FUEL_TRIM),
    O2_SENSOR_4(O2_VOLTAGE, O2_FUEL_TRIM),
    O2_SENSOR_5(O2_VOLTAGE, O2_FUEL_TRIM),
    O2_SENSOR_6(O2_VOLTAGE, O2_FUEL_TRIM),
    O2_SENSOR_7(O2_VOLTAGE, O2_FUEL_TRIM),
    O2_SENSOR_8(O2_VOLTAGE, O2_FUEL_TRIM),
    OBD_STANDARD(BITS),
    O2_SENSORS_PRESENT_4_BANKS(BITS),
    AUX_INPUT_STATUS(BITS),
    RUN_TIME(DataValue.RUN_TIME),
    /**
     * Its ordinal is 31, so it is PID 20 and the last bit of the four-byte mask that 0100 returns.
     */
    PIDS_SUPPORTED_21_40(SUPPORTED_PIDS);

    private final DataValue[] values;

    private DataParameter(DataValue... pValues) {
        values = pValues;
    }

    public DataValue[] getValues() {
        return values;
    }

    /** The PID in two upper-case hex digits, e.g. "0C". */
    public String getHexString() {
        // For example, ENGINE_RPM has ordinal 11, which gives PID 12, written as "0C".
        return String.format("%02X", ordinal() + 1);
    }
}
