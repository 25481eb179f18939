package eg.protocol;

/** Called on the event thread when a read or write of a variable ended. */
public interface VmListenerEnd
{
	/**
	 * For a PC-only memory, a set with notify also runs the read listeners with true.
	 */
	void endListener(VmVariable pVar, boolean pSuccess);
}
