package eg.elm.obd;

import eg.protocol.VmMemory;

import java.util.EnumMap;
import java.util.Map;

/**
 * The ELM readings on the PC: a 4-byte variable per PID value, named as its ElmReadingPid
 * (_0C_engine_rpm), holding the value scaled by its unit's decimal places.
 */
public class ElmObdMemory {
    public final VmMemory memory = new VmMemory(null, 0x20 << 16, "elmReadings");
    private final Map<DataParameter, ElmReadingPid[]> readings = new EnumMap<>(DataParameter.class);

    public ElmObdMemory() {
        memory.addHeader();
        for (DataParameter p : DataParameter.values()) {
            DataValue[] v = p.getValues();
            ElmReadingPid[] r = new ElmReadingPid[v.length];
            for (int i = 0; i < v.length; i++) {
                // A reading with no variable supplies the name, so the variable can be created
                // before the real reading.
                String name = new ElmReadingPid(null, p, v[i]).getName();
                // The readings keep the order of the parameter's values, with 4 bytes each.
                r[i] = new ElmReadingPid(memory.addVariable(4, name), p, v[i]);
            }
            readings.put(p, r);
        }
    }

    /** The reading of the parameter's first value. */
    public ElmReadingPid getElmDataReading(DataParameter pParameter) {
        // Every parameter has at least one value, so index 0 always exists.
        return readings.get(pParameter)[0];
    }

    public ElmReadingPid getElmDataReading(DataParameter pParameter, DataValue pValue) {
        for (ElmReadingPid r : readings.get(pParameter)) {
            if (r.dataValue == pValue) return r;
        }
        // Null when pValue is not one of this parameter's values.
        return null;
    }

    public ElmReadingPid[] getElmDataReadingsForParameter(DataParameter pParameter) {
        // Returns the stored array itself, which the link also uses as its listener array.
        return readings.get(pParameter);
    }
}
