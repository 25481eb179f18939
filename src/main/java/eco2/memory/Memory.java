package eco2.memory;

import eg.elm.ElmCommunicator;
import eg.elm.ElmSettingsMemory;
import eg.elm.obd.ElmObdMemory;
import eg.protocol.EgProtocol;
import eg.protocol.VmMemory;

/* Object memory of the ECU: one part per memory number, address (memNr << 16) */

public class Memory {

    public MemConfig config;
    public MemSettings settings;
    public MemMaps maps;
    public MemReadings readings;
    public MemCmd cmd;
    public MemDebug debug;
    public MemObdSettings obdSettings;
    public MemObdReadings obdReadings;
    public MemObdCmd obdCmd;
    // PC-side memories of the ELM327 link
    public ElmSettingsMemory elmSettings;
    public ElmObdMemory elmReadings;

    /**
     * Part n sits at n << 16, e.g. settings at 2 << 16 = 0x20000, which leaves each part a 64 KiB
     * address range.
     */
    public Memory(EgProtocol pEgp) {
        config = new MemConfig(new VmMemory(pEgp, 1 << 16, "config"));
        settings = new MemSettings(new VmMemory(pEgp, 2 << 16, "settings"));
        maps = new MemMaps(new VmMemory(pEgp, 3 << 16, "maps"));
        readings = new MemReadings(new VmMemory(pEgp, 4 << 16, "readings"));
        cmd = new MemCmd(new VmMemory(pEgp, 5 << 16, "cmd"));
        debug = new MemDebug(new VmMemory(pEgp, 6 << 16, "debug"));
        obdSettings = new MemObdSettings(new VmMemory(pEgp, 7 << 16, "obdSettings"));
        obdReadings = new MemObdReadings(new VmMemory(pEgp, 8 << 16, "obdReadings"));
        obdCmd = new MemObdCmd(new VmMemory(pEgp, 9 << 16, "obdCmd"));
        // These two are fetched from ElmCommunicator rather than built on pEgp, so they have no
        // memNr address.
        elmSettings = ElmCommunicator.getSettingsMemory();
        elmReadings = ElmCommunicator.getObdMemory();
    }

}
