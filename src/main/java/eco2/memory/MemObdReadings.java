package eco2.memory;

import eco2.Const;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/* Part of object memory for OBD readings */

public class MemObdReadings {

    public VmMemory memory;

    // bit 2: transmission with the car ok
    public VmVariable bitReadings;
    // fuel trims in tenths of a percent
    public VmVariable stft1;
    public VmVariable ltft1;
    public VmVariable stft2;
    public VmVariable ltft2;
    /*
     * One value per Const.ObdBitPids (the trims are the variables above): fuel system status
     * code; load, trims, timing advance, throttle in tenths; temperatures in °C; pressures in kPa;
     * rpm; km/h; MAF in 0.01 g/s; oxygen sensor voltages in mV; currents in 0.01 mA.
     */
    public VmVariable[] values;
    // air-fuel ratio in 0.01, gas correction in tenths of a percent, bank 1 and 2
    public VmVariable afr1;
    public VmVariable afr2;
    public VmVariable corr1;
    public VmVariable corr2;
    // trouble codes (two bytes each, as in OBD mode 03)
    public VmVariable pendingCount;
    public VmVariable storedCount;
    public VmVariable[] pendingErrors;
    public VmVariable[] storedErrors;
    // automatic deletions of trouble codes done
    public VmVariable counterDtcDel;

    public MemObdReadings(VmMemory pMemory) {
        memory = pMemory;
        memory.addHeader();
        bitReadings = memory.addVariable(2, "bitReadings");
        stft1 = memory.addVariable(2, "stft1");
        ltft1 = memory.addVariable(2, "ltft1");
        stft2 = memory.addVariable(2, "stft2");
        ltft2 = memory.addVariable(2, "ltft2");
        // 28 slots indexed by Const.ObdBitPids; the four trim slots get the named variables first,
        // so the loop below skips them and no trim gets a second address.
        values = new VmVariable[28];
        values[Const.ObdBitPids.stft1] = stft1;
        values[Const.ObdBitPids.ltft1] = ltft1;
        values[Const.ObdBitPids.stft2] = stft2;
        values[Const.ObdBitPids.ltft2] = ltft2;
        // Index order puts value0, value1 and so on right after ltft2, leaving out the trim
        // indices, so the offset of a value is not simply its index times two.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                values[i] = memory.addVariable(2, "value" + i);
            }
        }
        afr1 = memory.addVariable(2, "afr1");
        afr2 = memory.addVariable(2, "afr2");
        corr1 = memory.addVariable(2, "corr1");
        corr2 = memory.addVariable(2, "corr2");
        pendingCount = memory.addVariable(2, "pendingCount");
        storedCount = memory.addVariable(2, "storedCount");
        // Eight codes per list; all pending codes come before the first stored one, and
        // counterDtcDel follows the last stored code.
        pendingErrors = new VmVariable[8];
        for (int i = 0; i < pendingErrors.length; i++) {
            pendingErrors[i] = memory.addVariable(2, "pendingError" + i, true);
        }
        storedErrors = new VmVariable[8];
        for (int i = 0; i < storedErrors.length; i++) {
            storedErrors[i] = memory.addVariable(2, "storedError" + i, true);
        }
        counterDtcDel = memory.addVariable(2, "counterDtcDel");
    }

}
