package eco2.modules.tap;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/**
 * Command mailbox of the TAP: the command word at offset 0 is carried out when written, so its
 * argument is written first.
 */
public class MemTapCmd {

    public VmMemory memory;
    public VmVariable cmd;
    public VmVariable arg1;

    public MemTapCmd(VmMemory pMemory) {
        memory = pMemory;

        memory.addHeader();

        cmd = memory.addVariable(2, "cmd");
        // This double word comes right after cmd, at offsets 2 to 5.
        arg1 = memory.addVariable(4, "arg1");
    }

}
