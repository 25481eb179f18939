package eg.elm;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/** ELM settings on the PC. */
public class ElmSettingsMemory {
    /**
     * Address 0x21 << 16 = 0x210000; the readings memory is at 0x200000.
     */
    public final VmMemory memory = new VmMemory(null, 0x21 << 16, "elmSettings");
    /** Bit n selects the PID n + 1 (DataParameter ordinal n) for the cyclic polling. */
    public final VmVariable parameters1;

    ElmSettingsMemory() {
        memory.addHeader();
        // Four bytes give one bit for each of the 32 DataParameters.
        parameters1 = memory.addVariable(4, "parameters1");
    }
}
