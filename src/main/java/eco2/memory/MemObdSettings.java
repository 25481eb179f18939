package eco2.memory;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/* Part of object memory for OBD settings */

public class MemObdSettings {

    public VmMemory memory;

    // 32 bits, one per Const.ObdBitPids
    public VmVariable parameters;
    // Const.ObdBitSettings bits
    public VmVariable bitSettings;
    // 0 automatic, 1..9 the OBD protocols in the ELM327 numbering
    public VmVariable protocolType;
    public VmVariable correctionType;
    public VmVariable idleRpm;
    // whole percent, bank 1 and 2
    public VmVariable maxCorrection1;
    public VmVariable maxCorrection2;
    public VmVariable maxCorrectionIdle1;
    public VmVariable maxCorrectionIdle2;
    public VmVariable neutralPoint1;
    public VmVariable neutralPoint2;
    public VmVariable neutralPointIdle1;
    public VmVariable neutralPointIdle2;
    // bit n set: cylinder n + 1 is on bank 2
    public VmVariable cylBank;
    public VmVariable maxNumDtcDeletions;

    public MemObdSettings(VmMemory pMemory) {
        memory = pMemory;
        memory.addHeader();
        // This is the only double word here, so everything after it moves by 2 bytes: bitSettings
        // is at offset 4, not 2.
        parameters = memory.addVariable(4, "parameters");
        bitSettings = memory.addVariable(2, "bitSettings");
        protocolType = memory.addVariable(2, "protocolType");
        correctionType = memory.addVariable(2, "correctionType");
        idleRpm = memory.addVariable(2, "idleRpm");
        // Each limit comes as a general and an idle pair, one per bank; the neutral points below
        // follow the same order.
        maxCorrection1 = memory.addVariable(2, "maxCorrection1");
        maxCorrection2 = memory.addVariable(2, "maxCorrection2");
        maxCorrectionIdle1 = memory.addVariable(2, "maxCorrectionIdle1");
        maxCorrectionIdle2 = memory.addVariable(2, "maxCorrectionIdle2");
        neutralPoint1 = memory.addVariable(2, "neutralPoint1");
        neutralPoint2 = memory.addVariable(2, "neutralPoint2");
        neutralPointIdle1 = memory.addVariable(2, "neutralPointIdle1");
        neutralPointIdle2 = memory.addVariable(2, "neutralPointIdle2");
        // E.g. 0x000A (bits 1 and 3) puts cylinders 2 and 4 on bank 2 and the rest on bank 1.
        cylBank = memory.addVariable(2, "cylBank");
        maxNumDtcDeletions = memory.addVariable(2, "maxNumDtcDeletions");
    }

}
