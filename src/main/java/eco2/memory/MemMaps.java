package eco2.memory;

import eg.protocol.VmMemory;

/* Part of object memory for the petrol and gas maps; their variables come with the calibration binder */

public class MemMaps {

    public VmMemory memory;

    public MemMaps(VmMemory pMemory) {
        memory = pMemory;
        memory.addHeader();
    }

}
