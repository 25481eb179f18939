package eco2.memory;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/* Part of object memory for ECU commands (codes in Const.Commands) */

public class MemCmd {

    public VmMemory memory;

    public VmVariable command;

    public MemCmd(VmMemory pMemory) {
        memory = pMemory;
        memory.addHeader();
        // The command word sits at offset 0 of the cmd memory; any variable added before it would
        // move it.
        command = memory.addVariable(2, "command");
    }

    /**
     * The whole word is set, so codes above 255 go out as well.
     */
    public void sendCommand(int pCommand) {
        command.setInt(pCommand, true);
        command.write();
    }

}
