package eg.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Byte image of one device memory and the variables laid over it; offsets follow the order of
 * the addVariable calls. Reads and writes go through EgProtocol (split there into blocks of
 * blockSize bytes). With no EgProtocol (null) the memory lives on the PC only: reads and writes
 * succeed at once and a set with notify also runs the read listeners.
 */
public class VmMemory
{
	private final EgProtocol egp;
	private final int address;
	private final String name;
	private byte[] image = new byte[0];
	private final List<VmVariable> vars = new ArrayList<>();
	private final Map<String, VmVariable> names = new HashMap<>();
	private volatile long writeTimeStamp;
	private final List<Monitor> monitors = new CopyOnWriteArrayList<>();

	/**
	 * Told of a write when it is sent (on the sending thread, so a monitor can tell its own writes)
	 * and of a good read when it ended (on the event thread); pOff and pLen give the range.
	 */
	public interface Monitor
	{
		void transferred(VmMemory pMemory, boolean pWrite, int pOff, int pLen);
	}

	/**
	 * @param pAddress absolute address of byte 0: (space << 24) | (memNr << 16)
	 */
	public VmMemory(EgProtocol pEgp, int pAddress, String pName)
	{
		egp = pEgp;
		address = pAddress;
		name = pName;
	}

	/** Marks where the header ends; it takes no bytes. */
	public void addHeader()
	{
	}

	/** An unnamed filler. */
	public VmVariable addVariable(int pSize)
	{
		return addVariable(pSize, null, false);
	}

	public VmVariable addVariable(int pSize, String pName)
	{
		return addVariable(pSize, pName, false);
	}

	/**
	 * @param pUnsigned 1- and 2-byte values are read unsigned
	 */
	public synchronized VmVariable addVariable(int pSize, String pName, boolean pUnsigned)
	{
		// Each variable starts where the image currently ends, so the variables are packed in the
		// order they are added.
		VmVariable v = new VmVariable(this, image.length, pSize, pName, pUnsigned);
		image = Arrays.copyOf(image, image.length + pSize);
		vars.add(v);
		if (pName != null)
		{
			names.put(pName, v);
		}
		return v;
	}

	public int getAddress()
	{
		return address;
	}

	public synchronized int getSize()
	{
		return image.length;
	}

	public String getName()
	{
		return name;
	}

	public VmVariable getVar(String pName)
	{
		return names.get(pName);
	}

	/** System time (ms) of the last successful write, 0 if none. */
	public long getWriteTimeStamp()
	{
		return writeTimeStamp;
	}

	public void addMonitor(Monitor pMonitor)
	{
		monitors.add(pMonitor);
	}

	List<VmVariable> getVars()
	{
		return vars;
	}

	/** Stores pData at pOff through the variables it covers, which run their change listeners. */
	void setBytes(int pOff, byte[] pData)
	{
		for (VmVariable v : vars)
		{
			if (v.overlaps(pOff, pData.length))
			{
				int vo = v.getAddress() - address;
				byte[] d = v.getData();
				// Only the overlap is copied. For example, a 4-byte variable at offset 2 with data
				// for offsets 4..9 gets its last two bytes.
				for (int i = Math.max(pOff, vo); i < Math.min(pOff + pData.length, vo + v.getSize()); i++)
				{
					d[i - vo] = pData[i - pOff];
				}
				v.setData(d, true);
			}
		}
	}

	/** Reads pSize bytes from the absolute address pAddr (clipped to this memory). */
	public void read(int pAddr, int pSize)
	{
		transfer(false, pAddr, pSize, 0, false, null);
	}

	EgProtocol getProtocol()
	{
		return egp;
	}

	synchronized byte[] get(int pOff, int pLen)
	{
		return Arrays.copyOfRange(image, pOff, pOff + pLen);
	}

	/** Stores pData at pOff and returns the bytes it replaced. */
	synchronized byte[] put(int pOff, byte[] pData)
	{
		byte[] old = get(pOff, pData.length);
		System.arraycopy(pData, 0, image, pOff, pData.length);
		return old;
	}

	/**
	 * Reads or writes a range; afterwards the variables' listeners and then pAfter (with the
	 * success) run on the event thread. Returns the request to wait on, or null when there is no
	 * device behind the memory or the range is empty.
	 */
	EgProtocol.Request transfer(boolean pWrite, int pAddr, int pSize, int pExtraRetries, boolean pForce, Consumer<Boolean> pAfter)
	{
		// This clips the absolute range to this memory. For example, a memory at 0x10000 with 20
		// bytes and a request from 0x10008 for 100 bytes gives off 8, len 12. A range outside the
		// memory gives len <= 0.
		int off = Math.max(0, pAddr - address);
		int len = Math.min(pAddr + pSize - address, getSize()) - off;
		if (len <= 0 || egp == null)
		{
			// With no device, an empty range still runs the listeners and pAfter, but with false.
			boolean ok = len > 0;
			if (ok && pWrite)
			{
				writeTimeStamp = System.currentTimeMillis();
			}
			// On the event thread this runs inline, before the monitors are told of the write.
			// Elsewhere it is queued.
			onEdt(() -> ended(pWrite, off, len, ok, null, null, pForce, pAfter));
			if (ok && pWrite)
			{
				sent(off, len);
			}
			return null;
		}
		Consumer<EgProtocol.Request> done = r ->
		{
			boolean ok = r.isOk();
			byte[] old = null;
			byte[] now = null;
			// The time stamp moves only on success.
			if (ok && pWrite)
			{
				writeTimeStamp = System.currentTimeMillis();
			}
			else if (!pWrite)
			{
				// Both whole-image snapshots are taken under the lock, so readEnded compares
				// exactly the bytes before and after this read.
				synchronized (this)
				{
					old = image.clone();
					if (ok)
					{
						System.arraycopy(r.getData(), 0, image, off, len);
					}
					now = image.clone();
				}
			}
			byte[] o = old;
			byte[] n = now;
			SwingUtilities.invokeLater(() -> ended(pWrite, off, len, ok, o, n, pForce, pAfter));
		};
		// A write sends a copy of the image taken now; later changes to the image are not part of
		// it.
		EgProtocol.Request r = new EgProtocol.Request(pWrite, address + off, pWrite ? get(off, len) : new byte[len], pExtraRetries, done);
		egp.submit(r);
		// Monitors hear of a write on the submitting thread, right after submit and before any
		// answer. UndoSettings relies on this for its restoring flag.
		if (pWrite)
		{
			sent(off, len);
		}
		return r;
	}

	private void sent(int pOff, int pLen)
	{
		for (Monitor m : monitors)
		{
			m.transferred(this, true, pOff, pLen);
		}
	}

	private void ended(boolean pWrite, int pOff, int pLen, boolean pOk, byte[] pOld, byte[] pNow, boolean pForce, Consumer<Boolean> pAfter)
	{
		for (VmVariable v : vars)
		{
			if (v.overlaps(pOff, pLen))
			{
				if (pWrite)
				{
					v.writeEnded(pOk);
				}
				else
				{
					v.readEnded(pOk, pOld, pNow, pForce);
				}
			}
		}
		// Monitors hear of a read only when it succeeded, after the variables' listeners have run.
		if (pOk && !pWrite)
		{
			for (Monitor m : monitors)
			{
				m.transferred(this, false, pOff, pLen);
			}
		}
		if (pAfter != null)
		{
			pAfter.accept(pOk);
		}
	}

	static void onEdt(Runnable pR)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			pR.run();
		}
		else
		{
			SwingUtilities.invokeLater(pR);
		}
	}
}
