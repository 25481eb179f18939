package eco2.memory;

import eco2.Const;
import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/* Part of object memory for the petrol and gas maps the ECU collects: per petrol-time sector the MAP pressure */

public class MemMaps {

    public VmMemory memory;

    // Const.MAP_SECTORS_NUM signed words each, kPa; 0 = sector not collected yet
    public VmVariable petrolMap;
    public VmVariable gasMap;

    public MemMaps(VmMemory pMemory) {
        memory = pMemory;
        memory.addHeader();

        // Each map is one block of MAP_SECTORS_NUM words, e.g. 64 bytes for 32 sectors; gasMap
        // starts right where petrolMap ends.
        petrolMap = memory.addVariable(2 * Const.MAP_SECTORS_NUM, "petrolMap");
        gasMap = memory.addVariable(2 * Const.MAP_SECTORS_NUM, "gasMap");
    }

}
