/*
 * Lays out the settings memory block the same way as the config block: a header, then scalar
 * variables, three large tables, and finally three repeated channel blocks, all registered on one
 * shared VmMemory in call order. The constructor's call order, not the order the fields are
 * declared in, defines the layout. For example, mapCorr, tpsCorr and rpmMap are declared before
 * develop1 but are registered after mesRpmMax.
 */
package eco2.modules.tap;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

public class MemTapSettings {

    public VmMemory memory;
    public VmVariable structId;
    public VmVariable mapSensorType;
    public VmVariable tpsReleased;
    public VmVariable tpsPressed;
    public VmVariable modeOff;
    public VmVariable tpsDownOff;
    public VmVariable tpsUpOff;
    public VmVariable rpmDownOff;
    public VmVariable rpmUpOff;
    public VmVariable tpsAccForce;
    public VmVariable gasPolarity;
    public VmVariable shiftMode;
    public VmVariable mapCorr;
    public VmVariable tpsCorr;
    public VmVariable rpmMap;
    public VmVariable develop1;
    public VmVariable develop2;
    public VmVariable mapDownOff;
    public VmVariable genDisableTimeout;
    public VmVariable activationDelay;
    public VmVariable gasolineAngle;
    public VmVariable feature5;
    public VmVariable feature6;
    public VmVariable feature7;
    public VmVariable feature8;
    public VmVariable feature9;
    public VmVariable mesRpmMin;
    public VmVariable mesRpmMax;
    public ChannelSettings digital1;
    public ChannelSettings digital2;
    public ChannelSettings analog;

    public MemTapSettings(VmMemory pMemory) {
        memory = pMemory;

        memory.addHeader();

        structId = memory.addVariable(2, "structId");
        mapSensorType = memory.addVariable(2, "mapSensorType");
        tpsReleased = memory.addVariable(2, "tpsReleased");
        tpsPressed = memory.addVariable(2, "tpsPressed");
        modeOff = memory.addVariable(2, "modeOff");
        tpsDownOff = memory.addVariable(2, "tpsDownOff");
        tpsUpOff = memory.addVariable(2, "tpsUpOff");
        rpmDownOff = memory.addVariable(2, "rpmDownOff");
        rpmUpOff = memory.addVariable(2, "rpmUpOff");
        tpsAccForce = memory.addVariable(2, "tpsAccForce");
        gasPolarity = memory.addVariable(2, "gasPolarity");
        shiftMode = memory.addVariable(2, "shiftMode");
        develop1 = memory.addVariable(2, "develop1");
        develop2 = memory.addVariable(2, "develop2");
        mapDownOff = memory.addVariable(2, "mapDownOff", true);
        genDisableTimeout = memory.addVariable(2, "genDisableTimeout", true);
        activationDelay = memory.addVariable(2, "activationDelay", true);
        gasolineAngle = memory.addVariable(2, "gasolineAngle");
        feature5 = memory.addVariable(2, "feature5", true);
        feature6 = memory.addVariable(2, "feature6", true);
        feature7 = memory.addVariable(2, "feature7", true);
        feature8 = memory.addVariable(2, "feature8", true);
        feature9 = memory.addVariable(2, "feature9", true);
        mesRpmMin = memory.addVariable(2, "mesRpmMin", true);
        mesRpmMax = memory.addVariable(2, "mesRpmMax", true);
        // The three tables, each of width 122, are registered only after every width-2 scalar, so
        // mapCorr directly follows mesRpmMax.
        mapCorr = memory.addVariable(122, "mapCorr");
        tpsCorr = memory.addVariable(122, "tpsCorr");
        rpmMap = memory.addVariable(122, "rpmMap");
        // Each ChannelSettings constructor calls addVariable on memory, so creating these three
        // objects appends their blocks here in the order digit1, digit2, analog. Moving these
        // lines, or building a channel anywhere else, changes the layout.
        digital1 = new ChannelSettings("digit1");
        digital2 = new ChannelSettings("digit2");
        analog = new ChannelSettings("analog");

    }

    /**
     * An inner class, so that it can append to the enclosing instance's memory; it can only be
     * built once memory is assigned, as the outer constructor does.
     */
    public class ChannelSettings {

        public VmVariable onOff;
        public VmVariable qty;
        public VmVariable psc;
        public VmVariable minWidth;
        public VmVariable minAngle;
        public VmVariable pulseAngle;

        /**
         * Registers one channel block whose variable names carry the channel prefix, for example
         * "digit1.onOff", so the three blocks get distinct names. One block spans 1+1+2+2+2+2+500
         * = 510 in the same width measure used by addVariable.
         */
        ChannelSettings(String pChannel) {
            onOff = memory.addVariable(1, pChannel + ".onOff");
            // unused padding in the memory layout
            memory.addVariable(1, pChannel + ".notUse");
            qty = memory.addVariable(2, pChannel + ".qty");
            psc = memory.addVariable(2, pChannel + ".psc");
            minWidth = memory.addVariable(2, pChannel + ".minWidth");
            minAngle = memory.addVariable(2, pChannel + ".minAngle");
            pulseAngle = memory.addVariable(500, pChannel + ".pulseAngle");
        }

    }

}
