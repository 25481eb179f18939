package eg.protocol;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;

/**
 * Undo and redo of the writes to the watched memories. It keeps the bytes the device holds as far
 * as known (taken at the end of the connect reads and kept up by every read and write); each write
 * that changes them is a step. Undo and redo put a step's bytes back and write them. The two
 * buttons are enabled while there is something to undo or redo.
 */
public class UndoSettings
{
	private final AbstractButton undoButton;
	private final AbstractButton redoButton;
	private final Map<VmMemory, byte[]> known = new HashMap<>();
	private final Deque<Step> undo = new ArrayDeque<>();
	private final Deque<Step> redo = new ArrayDeque<>();
	private boolean restoring;

	private record Step(VmMemory memory, int off, byte[] old, byte[] now)
	{
	}

	public UndoSettings(ReadManager pReadManager, AbstractButton pUndo, AbstractButton pRedo)
	{
		undoButton = pUndo;
		redoButton = pRedo;
		// After the connect reads, the memory as read becomes the new baseline and the history is
		// dropped.
		pReadManager.addConnectEndListener(e -> baseline());
		pReadManager.getConnect().addDisconnectListener(e -> clear());
		if (undoButton != null)
		{
			undoButton.addActionListener(e -> undo());
		}
		if (redoButton != null)
		{
			redoButton.addActionListener(e -> redo());
		}
		buttons();
	}

	public synchronized void addMemory(VmMemory pMemory)
	{
		known.put(pMemory, pMemory.get(0, pMemory.getSize()));
		pMemory.addMonitor(this::transferred);
	}

	private synchronized void baseline()
	{
		for (VmMemory m : known.keySet())
		{
			known.put(m, m.get(0, m.getSize()));
		}
		clear();
	}

	private synchronized void clear()
	{
		undo.clear();
		redo.clear();
		buttons();
	}

	private synchronized void transferred(VmMemory pMemory, boolean pWrite, int pOff, int pLen)
	{
		byte[] now = pMemory.get(pOff, pLen);
		byte[] k = known.get(pMemory);
		// restore's write tells the monitors on the same thread while restoring is set. Without
		// the flag, an undo would push a new step and clear the redo stack.
		if (pWrite && !restoring)
		{
			// A step is recorded only when the write differs from the known device bytes, so
			// writing an unchanged value adds nothing.
			byte[] old = Arrays.copyOfRange(k, pOff, pOff + pLen);
			if (!Arrays.equals(old, now))
			{
				undo.push(new Step(pMemory, pOff, old, now));
				redo.clear();
				buttons();
			}
		}
		// Every read and write, restore writes included, updates the known bytes.
		System.arraycopy(now, 0, k, pOff, pLen);
	}

	private synchronized void undo()
	{
		if (!undo.isEmpty())
		{
			Step s = undo.pop();
			restore(s, s.old());
			redo.push(s);
			buttons();
		}
	}

	private synchronized void redo()
	{
		if (!redo.isEmpty())
		{
			Step s = redo.pop();
			restore(s, s.now());
			undo.push(s);
			buttons();
		}
	}

	private void restore(Step pStep, byte[] pData)
	{
		restoring = true;
		try
		{
			// The image must hold the step's bytes before transfer, because the write sends the
			// image.
			pStep.memory().setBytes(pStep.off(), pData);
			pStep.memory().transfer(true, pStep.memory().getAddress() + pStep.off(), pData.length, 0, false, null);
		}
		finally
		{
			restoring = false;
		}
	}

	private void buttons()
	{
		// The state is captured here, because the button update may run later on the event thread.
		boolean u = !undo.isEmpty();
		boolean r = !redo.isEmpty();
		VmMemory.onEdt(() ->
		{
			if (undoButton != null)
			{
				undoButton.setEnabled(u);
			}
			if (redoButton != null)
			{
				redoButton.setEnabled(r);
			}
		});
	}
}
