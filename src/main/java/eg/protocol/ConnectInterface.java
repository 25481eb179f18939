package eg.protocol;

import java.awt.event.ActionListener;

/** A device link that connects and disconnects; its listeners run on the event thread. */
public interface ConnectInterface
{
	/**
	 * True only while connected. Connecting or searching counts as not connected.
	 */
	boolean getConnectState();

	void addConnectListener(ActionListener pListener);

	void addDisconnectListener(ActionListener pListener);
}
