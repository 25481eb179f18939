package eco2.modules.tap;

import eg.protocol.EgProtocol;
import eg.protocol.VmMemory;

/**
 * Object memory of the TAP behind the ECU, on the ECU's link: memory numbers 0x10 to 0x14.
 */
public class MemoryTap {

    public MemTapConfig tapConfig;
    public MemTapSettings tapSettings;
    public MemTapReadings tapReadings;
    public MemTapCmd tapCmd;
    public MemTapDebug tapDebug;

    public MemoryTap(EgProtocol pEgp) {
        // The memory number sits above bit 16: 0x10 << 16 = 0x100000. The five blocks take 0x10 to
        // 0x14 in turn.
        tapConfig = new MemTapConfig(new VmMemory(pEgp, 0x10 << 16, "tapConfig"));
        tapSettings = new MemTapSettings(new VmMemory(pEgp, 0x11 << 16, "tapSettings"));
        tapReadings = new MemTapReadings(new VmMemory(pEgp, 0x12 << 16, "tapReadings"));
        tapCmd = new MemTapCmd(new VmMemory(pEgp, 0x13 << 16, "tapCmd"));
        tapDebug = new MemTapDebug(new VmMemory(pEgp, 0x14 << 16, "tapDebug"));
    }

}
