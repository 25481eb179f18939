package eg.protocol;

/** Called on the event thread when a listened bit of a variable flipped (or was read the first time). */
public interface VmListenerChangeBit
{
	/**
	 * pBitNr counts bit 0 of the first byte; bit 9 is bit 1 of byte 1.
	 */
	void changeBitListener(VmVariable pVar, int pBitNr);
}
