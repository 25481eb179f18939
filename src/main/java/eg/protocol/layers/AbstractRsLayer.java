package eg.protocol.layers;

/**
 * A byte link to the device: a serial port or a socket. EgProtocol builds the frames on top.
 */
public abstract class AbstractRsLayer
{
	/** Names this layer can open (serial ports); a socket layer lists none. */
	public abstract String[] getPortNames();

	/**
	 * Returns true when the link is open; a layer may ignore pBaud.
	 */
	public abstract boolean open(String pPort, int pBaud);

	public abstract void close();

	public abstract boolean isOpen();

	/**
	 * Returns false when the bytes could not be sent.
	 */
	public abstract boolean write(byte[] pData);

	/**
	 * Reads up to pLen bytes, waiting at most pTimeoutMs for the first of them; returns the count
	 * read (0 when nothing came) or -1 when the link is lost.
	 */
	public abstract int read(byte[] pBuf, int pOff, int pLen, int pTimeoutMs);

	/** Drops what is waiting in the input buffer. */
	public abstract void purge();
}
