package eco2.memory;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/* Part of object memory for OBD settings */

public class MemObdSettings {

    public VmMemory memory;

    // 32 bits, one per Const.ObdBitPids
    public VmVariable parameters;

    public MemObdSettings(VmMemory pMemory) {
        memory = pMemory;
        memory.addHeader();
        parameters = memory.addVariable(4, "parameters");
    }

}
