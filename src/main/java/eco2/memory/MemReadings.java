package eco2.memory;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/* Part of object memory for the readings, all 2-byte signed words */

public class MemReadings {

    public VmMemory memory;

    public VmVariable rpm;
    // Const.Modes, 0 = petrol
    public VmVariable mode;
    // injection times per cylinder in hundredths of ms; gasTime1 and petrolTime1 are element 0
    public VmVariable gasTime[];
    public VmVariable petrolTime[];
    public VmVariable gasTime1;
    public VmVariable petrolTime1;
    // kPa
    public VmVariable pressMap;
    public VmVariable pressGas;
    // degrees C
    public VmVariable tempGas;
    public VmVariable tempReducer;
    public VmVariable gasLevel;
    // hundredths of a volt
    public VmVariable lambda1;
    // Const.BitRpmState
    public VmVariable rpmBitState;
    // Const.BitConditions4
    public VmVariable conditions4;
    // tenths of ms
    public VmVariable extraPetrolAddTime;
    public VmVariable extraPetrolTimeToGas;
    // hundredths of a volt
    public VmVariable lambda2;
    // Const.BitConditions1..3
    public VmVariable conditions1, conditions2, conditions3;
    // Const.BitCalState
    public VmVariable calState;
    // supply voltage in tenths of a volt
    public VmVariable powerSupply;
    // engine load in percent, own and as read from the car's OBD
    public VmVariable engineLoad;
    public VmVariable engineLoadObd;
    // air mass flow in tenths of g/s
    public VmVariable maf;

    /**
     * The order of these calls sets every offset; resizing or moving one field shifts all the
     * fields after it.
     */
    public MemReadings(VmMemory pMemory) {
        memory = pMemory;
        memory.addHeader();

        // rpm at offset 0
        rpm = memory.addVariable(2, "rpm");
        mode = memory.addVariable(2, "mode");
        // All eight gas times come before the first petrol time: gasTime1 is at offset 4,
        // petrolTime1 at 20 and pressMap at 36.
        gasTime = new VmVariable[8];
        for (int i = 0; i < gasTime.length; i++) {
            // Names count from 1 while the array counts from 0, so gasTime[2] is "gasTime3".
            gasTime[i] = memory.addVariable(2, "gasTime" + (i + 1));
        }
        petrolTime = new VmVariable[8];
        for (int i = 0; i < petrolTime.length; i++) {
            petrolTime[i] = memory.addVariable(2, "petrolTime" + (i + 1));
        }
        // These are aliases of element 0, not new variables, so they take no address of their own.
        gasTime1 = gasTime[0];
        petrolTime1 = petrolTime[0];
        pressMap = memory.addVariable(2, "pressMap");
        pressGas = memory.addVariable(2, "pressGas");
        tempGas = memory.addVariable(2, "tempGas");
        tempReducer = memory.addVariable(2, "tempReducer");
        gasLevel = memory.addVariable(2, "gasLevel");
        lambda1 = memory.addVariable(2, "lambda1");
        rpmBitState = memory.addVariable(2, "rpmBitState");
        conditions4 = memory.addVariable(2, "conditions4");
        extraPetrolAddTime = memory.addVariable(2, "extraPetrolAddTime");
        extraPetrolTimeToGas = memory.addVariable(2, "extraPetrolTimeToGas");
        // lambda2 sits after the extra petrol times rather than beside lambda1, because the place
        // in this list is the place in memory.
        lambda2 = memory.addVariable(2, "lambda2");
        conditions1 = memory.addVariable(2, "conditions1");
        conditions2 = memory.addVariable(2, "conditions2");
        conditions3 = memory.addVariable(2, "conditions3");
        calState = memory.addVariable(2, "calState");
        powerSupply = memory.addVariable(2, "powerSupply");
        engineLoad = memory.addVariable(2, "engineLoad");
        engineLoadObd = memory.addVariable(2, "engineLoadObd");
        maf = memory.addVariable(2, "maf");
    }

}
