package eco2.modules.tap;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

/**
 * Field layout of the debug block; everything lies within the 62 bytes that are read.
 */
public class MemTapDebug {

    public VmMemory memory;
    // tenths of a degree C
    public VmVariable temp;
    public ChannelDebug digital1;
    public ChannelDebug digital2;
    public ChannelDebug analog;

    public MemTapDebug(VmMemory pMemory) {
        memory = pMemory;

        memory.addHeader();

        temp = memory.addVariable(2, "temp");
        // Creation order sets the offsets: temp at 0, digital1 at 2, digital2 at 8 and analog at
        // 14, so the last field ends at byte 20.
        digital1 = new ChannelDebug("digit1");
        digital2 = new ChannelDebug("digit2");
        analog = new ChannelDebug("analog");
    }

    /**
     * This is an inner class so that each channel adds its three words to the outer memory.
     */
    public class ChannelDebug {

        public VmVariable noise;
        public VmVariable desync;
        // peak to peak, tenths of a volt
        public VmVariable vpp;

        ChannelDebug(String pChannel) {
            noise = memory.addVariable(2, pChannel + ".noise");
            desync = memory.addVariable(2, pChannel + ".desync");
            vpp = memory.addVariable(2, pChannel + ".vpp");
        }

    }

}
