package eg.protocol;

import eg.common.debug.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A device behind the ECU (the TAP), reached over the parent's link. When the parent connects it
 * reads the device id and compatibility number: no answer makes it absent, another id or a
 * compatibility number above the highest accepted is reported, otherwise it is connected. It is
 * disconnected with its parent. Listeners run on the event thread.
 */
public class ConnectNetManager extends Debug implements ConnectInterface
{
	private final ConnectManager parent;
	private final VmVariable devIdVar;
	private final int devId;
	private final VmVariable compNrVar;
	private final int maxCompNr;
	private boolean connected;
	private final List<ActionListener> connectListeners = new CopyOnWriteArrayList<>();
	private final List<ActionListener> disconnectListeners = new CopyOnWriteArrayList<>();
	private final List<ActionListener> absentListeners = new CopyOnWriteArrayList<>();
	private final List<ConnectWrongListener> wrongIdListeners = new CopyOnWriteArrayList<>();
	private final List<ConnectWrongListener> wrongCompListeners = new CopyOnWriteArrayList<>();

	public ConnectNetManager(ConnectManager pParent, VmVariable pDevIdVar, int pDevId, VmVariable pCompNrVar, int pMaxCompNr)
	{
		parent = pParent;
		devIdVar = pDevIdVar;
		devId = pDevId;
		compNrVar = pCompNrVar;
		maxCompNr = pMaxCompNr;
		// The compatibility number is read only after the id read ends. identify gets true only
		// when both answered.
		parent.addConnectListener(e -> read(devIdVar, ok -> read(compNrVar, ok2 -> identify(ok && ok2))));
		parent.addDisconnectListener(e ->
		{
			// The disconnect listeners fire only if the device had been accepted.
			if (connected)
			{
				connected = false;
				fire(disconnectListeners, "disconnect");
			}
		});
	}

	private static void read(VmVariable pVar, Consumer<Boolean> pAfter)
	{
		pVar.getMemory().transfer(false, pVar.getAddress(), pVar.getSize(), 0, true, pAfter);
	}

	/** On the event thread, after both reads. */
	private void identify(boolean pAnswered)
	{
		// The parent may have disconnected while the reads ran. In that case nothing is reported.
		if (!parent.getConnectState())
		{
			return;
		}
		// Both values are compared as one unsigned byte.
		int id = devIdVar.getInt() & 0xFF;
		int comp = compNrVar.getInt() & 0xFF;
		debug(LEVEL_DEBUG, "identify", pAnswered ? String.format("id 0x%02X, compatibility %d", id, comp) : "absent");
		if (!pAnswered)
		{
			fire(absentListeners, "absent");
		}
		else if (id != devId || comp > maxCompNr)
		{
			// A wrong id takes precedence over a compatibility number that is too high.
			for (ConnectWrongListener l : (id != devId) ? wrongIdListeners : wrongCompListeners)
			{
				l.wrongListener((id != devId) ? devId : maxCompNr, (id != devId) ? id : comp);
			}
		}
		else
		{
			// connected is set before the listeners run, so they already see the connected state.
			connected = true;
			fire(connectListeners, "connect");
		}
	}

	@Override
	public boolean getConnectState()
	{
		return connected;
	}

	@Override
	public void addConnectListener(ActionListener pListener)
	{
		connectListeners.add(pListener);
	}

	@Override
	public void addDisconnectListener(ActionListener pListener)
	{
		disconnectListeners.add(pListener);
	}

	/** The device did not answer after the parent connected. */
	public void addAbsentListener(ActionListener pListener)
	{
		absentListeners.add(pListener);
	}

	public void addWrongIdListener(ConnectWrongListener pListener)
	{
		wrongIdListeners.add(pListener);
	}

	public void addWrongCompatibilityListener(ConnectWrongListener pListener)
	{
		wrongCompListeners.add(pListener);
	}

	private void fire(List<ActionListener> pListeners, String pCmd)
	{
		// Listeners run on the calling thread. Both callers are already on the event thread.
		for (ActionListener l : pListeners)
		{
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, pCmd));
		}
	}
}
