package eg.protocol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * Reads the memories of one connection: on connect the connect reads (between the begin and end
 * listeners), then the period reads every period while enabled. It waits while a blocking
 * manager runs its connect reads. Everything here runs on the event thread.
 */
public class ReadManager
{
	private final ConnectInterface connect;
	private final List<ReadManager> blockers = new ArrayList<>();
	private final List<Task> connectReads = new ArrayList<>();
	private final List<ActionListener> beginListeners = new ArrayList<>();
	private final List<ActionListener> endListeners = new ArrayList<>();
	private boolean periodEnabled = true;
	private boolean connectRunning;
	private int pending;
	/**
	 * One-shot, so a blocked start is tried again 100 ms later rather than dropped.
	 */
	private final Timer retry = new Timer(100, e -> runConnectTasks());

	private static class Task
	{
		final VmMemory memory;
		final int addr;
		final int size;
		final ActionListener after;
		boolean busy;

		Task(VmMemory pMemory, int pAddr, int pSize, ActionListener pAfter)
		{
			memory = pMemory;
			addr = pAddr;
			size = pSize;
			after = pAfter;
		}
	}

	public ReadManager(ConnectInterface pConnect)
	{
		connect = pConnect;
		retry.setRepeats(false);
		connect.addConnectListener(e -> runConnectTasks());
		connect.addDisconnectListener(e -> retry.stop());
	}

	ConnectInterface getConnect()
	{
		return connect;
	}

	/** This manager waits while pOther runs its connect reads. */
	public void addBlockReadManager(ReadManager pOther)
	{
		blockers.add(pOther);
	}

	public void addConnectRead(VmMemory pMemory)
	{
		addConnectRead(pMemory, pMemory.getAddress(), pMemory.getSize());
	}

	public void addConnectRead(VmMemory pMemory, int pAddr, int pSize)
	{
		connectReads.add(new Task(pMemory, pAddr, pSize, null));
	}

	/** Reads the first pSize bytes of pMemory every pPeriod ms; pAfter runs after each good read. */
	public void addPeriodRead(int pPeriod, VmMemory pMemory, int pSize, ActionListener pAfter)
	{
		Task t = new Task(pMemory, pMemory.getAddress(), pSize, pAfter);
		// This timer is never stopped; it keeps ticking for the life of the application and
		// periodRead filters the ticks.
		new Timer(pPeriod, e -> periodRead(t)).start();
	}

	public void addConnectBeginListener(ActionListener pListener)
	{
		beginListeners.add(pListener);
	}

	public void addConnectEndListener(ActionListener pListener)
	{
		endListeners.add(pListener);
	}

	public void setPeriodEnabled(boolean pEnabled)
	{
		periodEnabled = pEnabled;
	}

	/** True while the connect reads run. */
	boolean isConnectRunning()
	{
		return connectRunning;
	}

	/** Reads every connect read again, between the begin and end listeners. */
	public void runConnectTasks()
	{
		if (!connect.getConnectState() || connectRunning)
		{
			return;
		}
		if (blocked())
		{
			retry.restart();
			return;
		}
		connectRunning = true;
		fire(beginListeners);
		// The extra count is released by the direct call after the loop. The end listeners
		// therefore fire even with no connect reads. They also cannot fire inside the loop when a
		// PC-only memory completes its read at once on the event thread.
		pending = connectReads.size() + 1;
		for (Task t : connectReads)
		{
			// The callback runs whether the read succeeded or not, so a failed read still counts
			// toward the end.
			t.memory.transfer(false, t.addr, t.size, 0, false, ok -> connectReadDone());
		}
		connectReadDone();
	}

	private void connectReadDone()
	{
		if (--pending == 0)
		{
			connectRunning = false;
			// connectRunning is reset even after a disconnect, but the end listeners run only
			// while connected.
			if (connect.getConnectState())
			{
				fire(endListeners);
			}
		}
	}

	private boolean blocked()
	{
		for (ReadManager m : blockers)
		{
			if (m.isConnectRunning())
			{
				return true;
			}
		}
		return false;
	}

	private void periodRead(Task pT)
	{
		// busy keeps at most one outstanding read per task. Ticks that fall while one is busy or
		// blocked are skipped, not queued.
		if (pT.busy || !periodEnabled || connectRunning || !connect.getConnectState() || blocked())
		{
			return;
		}
		pT.busy = true;
		pT.memory.transfer(false, pT.addr, pT.size, 0, false, ok ->
		{
			pT.busy = false;
			if (ok && pT.after != null)
			{
				pT.after.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "read"));
			}
		});
	}

	private void fire(List<ActionListener> pListeners)
	{
		// Iterates over a copy, so a listener may add listeners while they are being fired.
		for (ActionListener l : new ArrayList<>(pListeners))
		{
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "connect"));
		}
	}
}
