package eg.protocol;

/** Called on the event thread when a device answers with an id or compatibility not accepted. */
public interface ConnectWrongListener
{
	/**
	 * pExpect is the accepted value (for ids, the first accepted one), and pReceive is the
	 * device's value.
	 */
	void wrongListener(int pExpect, int pReceive);
}
