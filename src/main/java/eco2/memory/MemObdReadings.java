package eco2.memory;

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

    public MemObdReadings(VmMemory pMemory) {
        memory = pMemory;
        memory.addHeader();
        bitReadings = memory.addVariable(2, "bitReadings");
        stft1 = memory.addVariable(2, "stft1");
        ltft1 = memory.addVariable(2, "ltft1");
        stft2 = memory.addVariable(2, "stft2");
        ltft2 = memory.addVariable(2, "ltft2");
    }

}
