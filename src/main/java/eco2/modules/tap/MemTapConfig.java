/*
 * Lays out a configuration memory block: after a header, it registers named variables on the given
 * VmMemory one by one and keeps handles to those it needs. The order and width of each addVariable
 * call set where every later variable sits. Inserting, resizing or removing an entry therefore
 * shifts every variable that follows it.
 */
package eco2.modules.tap;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

public class MemTapConfig {

    public VmMemory memory;
    public VmVariable structId;
    public VmVariable devId;
    public VmVariable compNr;
    public VmVariable devType;
    public VmVariable version;
    public VmVariable compTime;
    public VmVariable chipNumber;
    public VmVariable bootTime;
    public VmVariable firmTime;
    public VmVariable testTime;
    public VmVariable cpuType;

    public MemTapConfig(VmMemory pMemory) {
        memory = pMemory;

        memory.addHeader();

        structId = memory.addVariable(2, "structId");
        devId = memory.addVariable(1, "devId", true);
        compNr = memory.addVariable(1, "compNr", true);
        devType = memory.addVariable(2, "devType");
        // unused padding in the memory layout
        memory.addVariable(2, "notUse");
        version = memory.addVariable(4, "version");
        compTime = memory.addVariable(4, "compTime");
        chipNumber = memory.addVariable(12, "chipNumber");
        bootTime = memory.addVariable(4, "bootTime");
        firmTime = memory.addVariable(4, "firmTime");
        testTime = memory.addVariable(4, "testTime");
        cpuType = memory.addVariable(2, "cpuType");

    }

}
