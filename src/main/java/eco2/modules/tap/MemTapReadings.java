package eco2.modules.tap;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/**
 * Field layout of the readings block; everything lies within the 90 bytes that are read
 * periodically.
 */
public class MemTapReadings {

    public VmMemory memory;
    // Const.BitTapState
    public VmVariable state;
    // tenths of a degree
    public VmVariable angle;
    public VmVariable rpm;
    // raw ADC of the throttle, and in percent
    public VmVariable tpsOrig;
    public VmVariable tpsScal;
    // kPa
    public VmVariable map;
    // supply, tenths of a volt
    public VmVariable vzas;
    public VmVariable debug1;
    public VmVariable debug2;
    public VmVariable scanState;
    // hundredths of a second
    public VmVariable rpmAccTime;
    public ChannelReadings digital1;
    public ChannelReadings digital2;
    public ChannelReadings analog;

    public MemTapReadings(VmMemory pMemory) {
        memory = pMemory;

        // The header goes in first. The addVariable calls after it lay out the block in call
        // order, so moving one shifts every later field.
        memory.addHeader();

        // There are eleven 2-byte words here and three channels of two words below: 22 + 12 = 34
        // bytes after the header.
        state = memory.addVariable(2, "state");
        angle = memory.addVariable(2, "angle");
        rpm = memory.addVariable(2, "rpm");
        tpsOrig = memory.addVariable(2, "tpsOrig");
        tpsScal = memory.addVariable(2, "tpsScal");
        map = memory.addVariable(2, "map");
        vzas = memory.addVariable(2, "vzas");
        debug1 = memory.addVariable(2, "debug1");
        debug2 = memory.addVariable(2, "debug2");
        scanState = memory.addVariable(2, "scanState");
        rpmAccTime = memory.addVariable(2, "rpmAccTime");
        // in the order of the settings channels
        digital1 = new ChannelReadings("digit1");
        digital2 = new ChannelReadings("digit2");
        analog = new ChannelReadings("analog");
    }

    /**
     * Not static, because its constructor adds to the enclosing memory. Channels can only be built
     * after memory is set, and they follow rpmAccTime in the layout.
     */
    public class ChannelReadings {

        // bits 1..3 all set: signal ok
        public VmVariable state;
        // pulses per second
        public VmVariable impSek;

        ChannelReadings(String pChannel) {
            state = memory.addVariable(2, pChannel + ".state");
            impSek = memory.addVariable(2, pChannel + ".impSek");
        }

    }

}
