package eg.protocol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs its listener (which stamps the last change into the ECU) once for each write sent to a
 * watched memory while connected. The writes the listener sends itself are not counted, though
 * they may go to a watched memory.
 */
public class ChangeSettings
{
	private final ConnectManager connectManager;
	private final ActionListener listener;
	private boolean stamping;

	public ChangeSettings(ConnectManager pConnectManager, ActionListener pListener)
	{
		connectManager = pConnectManager;
		listener = pListener;
	}

	public void addMemory(VmMemory pMemory)
	{
		// The monitor is registered on each memory, so writes to any added memory are counted.
		pMemory.addMonitor(this::transferred);
	}

	/** A write is told on the thread that sends it, so the listener's own writes come back here. */
	private synchronized void transferred(VmMemory pMemory, boolean pWrite, int pOff, int pLen)
	{
		// Reads, writes made while not connected, and the listener's own writes are not counted.
		if (!pWrite || stamping || !connectManager.getConnectState())
		{
			return;
		}
		// This is set before the listener runs. Its writes come back here on the same thread, and
		// the reentrant lock lets them in to see the flag.
		stamping = true;
		try
		{
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, pMemory.getName()));
		}
		finally
		{
			stamping = false;
		}
	}
}
