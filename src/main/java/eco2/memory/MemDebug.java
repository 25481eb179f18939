/*
 * Lays out the ECO2 debug block of a VmMemory. After a header it adds thirty 2-byte slots, then
 * the injection-scan period and its sample buffer, then five CPU-usage words, and keeps each
 * VmVariable in a public field. Because the slots are added one after another, their order fixes
 * where each value sits. Renaming a field does not move it, but adding, removing or resizing one
 * shifts everything after it.
 */
package eco2.memory;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/* Part of object memory for ECO2 */

public class MemDebug {

    public VmMemory memory;
    
    /**
     * stack_0 through stack_29 are thirty 2-byte words, except that slot 19 is named openLoopTime.
     * Together they take 60 bytes ahead of the scan data.
     */
    public VmVariable stack_0;
    public VmVariable stack_1;
    public VmVariable stack_2;
    public VmVariable stack_3;
    public VmVariable stack_4;
    public VmVariable stack_5;
    public VmVariable stack_6;
    public VmVariable stack_7;
    public VmVariable stack_8;
    public VmVariable stack_9;
    public VmVariable stack_10;
    public VmVariable stack_11;
    public VmVariable stack_12;
    public VmVariable stack_13;
    public VmVariable stack_14;
    public VmVariable stack_15;
    public VmVariable stack_16;
    public VmVariable stack_17;
    public VmVariable stack_18;
    /**
     * This occupies the position of stack_19 in the sequence, so it reads that word of the block.
     */
    public VmVariable openLoopTime;
    public VmVariable stack_20;
    public VmVariable stack_21;
    public VmVariable stack_22;
    public VmVariable stack_23;
    public VmVariable stack_24;
    public VmVariable stack_25;
    public VmVariable stack_26;
    public VmVariable stack_27;
    public VmVariable stack_28;
    public VmVariable stack_29;
    // injection scan (Commands.scanInjection): microseconds between samples, then SCAN_SAMPLES
    // words of petrol injector lines (low byte, bit n = cylinder n+1) and gas lines (high byte)
    public static final int SCAN_SAMPLES = 128;
    public VmVariable scanPeriod;
    /**
     * Sample k is the word at byte 2k of scanData. For example, if bit 2 of its low byte is set,
     * that bit stands for cylinder 3's petrol line.
     */
    public VmVariable scanData;
    // CPU usage in tenths of a percent (Commands.rtosRunTimeStatistics refreshes them): total,
    // then the regulator, readings, TAP and OBD tasks
    public static final int CPU_USAGE_SIZE = 10;
    /**
     * CPU_USAGE_SIZE matches these five 2-byte words, 5 × 2 = 10 bytes. A stored value of 537
     * reads as 53.7 %.
     */
    public VmVariable cpuUsage, cpuUsageRegulator, cpuUsageReadings, cpuUsageTap, cpuUsageObd;
    
    public MemDebug(VmMemory pMemory) {
        memory = pMemory;        
        
        // Header
        memory.addHeader();
        
        stack_0 = memory.addVariable(2, "stack_0");
        stack_1 = memory.addVariable(2, "stack_1");
        stack_2 = memory.addVariable(2, "stack_2");
        stack_3 = memory.addVariable(2, "stack_3");
        stack_4 = memory.addVariable(2, "stack_4");
        stack_5 = memory.addVariable(2, "stack_5");
        stack_6 = memory.addVariable(2, "stack_6");
        stack_7 = memory.addVariable(2, "stack_7");
        stack_8 = memory.addVariable(2, "stack_8");
        stack_9 = memory.addVariable(2, "stack_9");
        stack_10 = memory.addVariable(2, "stack_10");
        stack_11 = memory.addVariable(2, "stack_11");
        stack_12 = memory.addVariable(2, "stack_12");
        stack_13 = memory.addVariable(2, "stack_13");
        stack_14 = memory.addVariable(2, "stack_14");
        stack_15 = memory.addVariable(2, "stack_15");
        stack_16 = memory.addVariable(2, "stack_16");
        stack_17 = memory.addVariable(2, "stack_17");
        stack_18 = memory.addVariable(2, "stack_18");
        openLoopTime = memory.addVariable(2, "openLoopTime");
        stack_20 = memory.addVariable(2, "stack_20");
        stack_21 = memory.addVariable(2, "stack_21");
        stack_22 = memory.addVariable(2, "stack_22");
        stack_23 = memory.addVariable(2, "stack_23");
        stack_24 = memory.addVariable(2, "stack_24");
        stack_25 = memory.addVariable(2, "stack_25");
        stack_26 = memory.addVariable(2, "stack_26");
        stack_27 = memory.addVariable(2, "stack_27");
        stack_28 = memory.addVariable(2, "stack_28");
        stack_29 = memory.addVariable(2, "stack_29");
        // Only scanPeriod and the CPU-usage words pass true as a third argument; the stack words
        // and scanData use the two-argument form.
        scanPeriod = memory.addVariable(2, "scanPeriod", true);
        // The size follows SCAN_SAMPLES (2 × 128 = 256 bytes), so changing that constant resizes
        // the buffer and shifts the CPU-usage words after it.
        scanData = memory.addVariable(2 * SCAN_SAMPLES, "scanData");
        cpuUsage = memory.addVariable(2, "cpuUsage", true);
        cpuUsageRegulator = memory.addVariable(2, "cpuUsageRegulator", true);
        cpuUsageReadings = memory.addVariable(2, "cpuUsageReadings", true);
        cpuUsageTap = memory.addVariable(2, "cpuUsageTap", true);
        cpuUsageObd = memory.addVariable(2, "cpuUsageObd", true);
    }

    
}
