package eg.protocol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value of pSize bytes in its VmMemory's image, little-endian; 1- and 2-byte values are signed
 * unless the memory made it unsigned. Setting changes the image only; write() sends it. The
 * listeners run on the event thread: change after a read that changed the bytes (or the first
 * read) and after a set with notify, bit listeners for the bits that flipped, end listeners after
 * each read or write.
 */
public class VmVariable
{
	private final VmMemory memory;
	private final int offset;
	private final int size;
	private final String name;
	private final boolean unsigned;
	private boolean valid;
	private final List<VmListenerChange> changeListeners = new CopyOnWriteArrayList<>();
	private final List<BitListener> bitListeners = new CopyOnWriteArrayList<>();
	private final List<VmListenerEnd> readListeners = new CopyOnWriteArrayList<>();
	private final List<VmListenerEnd> writeListeners = new CopyOnWriteArrayList<>();

	private record BitListener(int bit, VmListenerChangeBit listener)
	{
	}

	VmVariable(VmMemory pMemory, int pOffset, int pSize, String pName, boolean pUnsigned)
	{
		memory = pMemory;
		offset = pOffset;
		size = pSize;
		name = pName;
		unsigned = pUnsigned;
	}

	public int getSize()
	{
		return size;
	}

	/** Absolute address of the first byte. */
	public int getAddress()
	{
		return memory.getAddress() + offset;
	}

	public String getName()
	{
		return name;
	}

	VmMemory getMemory()
	{
		return memory;
	}

	public byte[] getData()
	{
		return memory.get(offset, size);
	}

	public void setData(byte[] pData, boolean pNotify)
	{
		byte[] d = memory.get(offset, size);
		// Shorter data replaces only the leading bytes; longer data is cut to the variable's size.
		System.arraycopy(pData, 0, d, 0, Math.min(pData.length, size));
		set(d, pNotify);
	}

	public int getInt()
	{
		byte[] d = getData();
		int v = 0;
		// This is little-endian and takes at most the low 4 bytes. For size 2, the bytes FE FF
		// give 0xFFFE: -2 signed, 65534 unsigned.
		for (int i = Math.min(size, 4) - 1; i >= 0; i--)
		{
			v = (v << 8) | (d[i] & 0xFF);
		}
		// A 4-byte value ignores the unsigned flag.
		if (size < 4 && !unsigned)
		{
			int sh = 32 - 8 * size;
			v = (v << sh) >> sh;
		}
		return v;
	}

	public void setInt(int pValue, boolean pNotify)
	{
		byte[] d = new byte[size];
		for (int i = 0; i < size; i++)
		{
			// Bytes past the fourth take the sign. For example, -2 into 6 bytes gives FE FF FF FF
			// FF FF.
			d[i] = (byte) (i < 4 ? pValue >> (8 * i) : pValue >> 31);
		}
		set(d, pNotify);
	}

	public void setByte(int pValue, int pIndex, boolean pNotify)
	{
		byte[] d = getData();
		d[pIndex] = (byte) pValue;
		set(d, pNotify);
	}

	public boolean getBit(int pBit)
	{
		// Bits at or beyond size * 8 read as false.
		return pBit < size * 8 && bit(getData(), 0, pBit);
	}

	public void setBit(int pBit, boolean pValue, boolean pNotify)
	{
		byte[] d = getData();
		if (pValue)
		{
			d[pBit / 8] |= (byte) (1 << (pBit % 8));
		}
		else
		{
			d[pBit / 8] &= (byte) ~(1 << (pBit % 8));
		}
		set(d, pNotify);
	}

	private void set(byte[] pData, boolean pNotify)
	{
		// put returns the replaced bytes, so the change listeners compare against the value as it
		// was before this set.
		byte[] old = memory.put(offset, pData);
		if (pNotify)
		{
			VmMemory.onEdt(() ->
			{
				// Both arrays hold just this variable's bytes, hence the offsets of 0.
				changed(old, 0, pData, 0, true, false);
				if (memory.getProtocol() == null)
				{
					// PC-local memory: a set is what a read is for a device
					for (VmListenerEnd l : readListeners)
					{
						l.endListener(this, true);
					}
				}
			});
		}
	}

	public void read()
	{
		memory.transfer(false, getAddress(), size, 0, false, null);
	}

	/**
	 * Reads and waits for the answer (the listeners follow on the event thread).
	 * @param pExtraRetries retries on top of the protocol's
	 * @param pNotifyAlways run the change listeners even if the value did not change
	 * @return success
	 */
	public boolean read(int pExtraRetries, boolean pNotifyAlways)
	{
		EgProtocol.Request r = memory.transfer(false, getAddress(), size, pExtraRetries, pNotifyAlways, null);
		// A null request (no device or an empty range) counts as success without waiting.
		return r == null || r.waitDone();
	}

	public void write()
	{
		memory.transfer(true, getAddress(), size, 0, false, null);
	}

	public void addChangeListener(VmListenerChange pListener)
	{
		addChangeListener(pListener, false);
	}

	public void addChangeListener(VmListenerChange pListener, boolean pRunNow)
	{
		changeListeners.add(pListener);
		if (pRunNow)
		{
			pListener.changeListener(this);
		}
	}

	public void addChangeBitListener(int pBit, VmListenerChangeBit pListener)
	{
		addChangeBitListener(pBit, pListener, false);
	}

	public void addChangeBitListener(int pBit, VmListenerChangeBit pListener, boolean pRunNow)
	{
		bitListeners.add(new BitListener(pBit, pListener));
		if (pRunNow)
		{
			pListener.changeBitListener(this, pBit);
		}
	}

	public void addReadListener(VmListenerEnd pListener)
	{
		readListeners.add(pListener);
	}

	public void removeReadListener(VmListenerEnd pListener)
	{
		readListeners.remove(pListener);
	}

	public void addWriteListener(VmListenerEnd pListener)
	{
		writeListeners.add(pListener);
	}

	/** Runs the change listeners and the bit listeners of the bits set in pBitMask. */
	public void runChangeListeners(int pBitMask)
	{
		for (VmListenerChange l : changeListeners)
		{
			l.changeListener(this);
		}
		for (BitListener b : bitListeners)
		{
			// The mask is an int, so only bits 0..31 can be selected.
			if (b.bit() < 32 && ((pBitMask >> b.bit()) & 1) != 0)
			{
				b.listener().changeBitListener(this, b.bit());
			}
		}
	}

	boolean overlaps(int pOff, int pLen)
	{
		// Half-open ranges relative to the memory start. Ranges that only touch do not overlap.
		return offset < pOff + pLen && pOff < offset + size;
	}

	/** After a read, on the event thread; pOld/pNow are the memory images around it. */
	void readEnded(boolean pOk, byte[] pOld, byte[] pNow, boolean pForce)
	{
		if (pOk && pOld != null)
		{
			// the first read runs the change listeners; bit listeners only for the bits that
			// differ from the zeroed image (a clear bit is no event, e.g. "autodetection ended")
			changed(pOld, offset, pNow, offset, pForce || !valid, pForce);
			// valid is set only by a good read, so every read counts as the first until one
			// succeeds.
			valid = true;
		}
		for (VmListenerEnd l : readListeners)
		{
			l.endListener(this, pOk);
		}
	}

	void writeEnded(boolean pOk)
	{
		for (VmListenerEnd l : writeListeners)
		{
			l.endListener(this, pOk);
		}
	}

	/**
	 * Runs the change listeners if the bytes differ (or pAll) and the bit listeners of the bits
	 * that flipped (or all with pAllBits).
	 */
	private void changed(byte[] pOld, int pOldOff, byte[] pNew, int pNewOff, boolean pAll, boolean pAllBits)
	{
		boolean diff = pAll;
		// The scan stops at the first difference; pAll skips it.
		for (int i = 0; i < size && !diff; i++)
		{
			diff = pOld[pOldOff + i] != pNew[pNewOff + i];
		}
		if (!diff)
		{
			return;
		}
		for (VmListenerChange l : changeListeners)
		{
			l.changeListener(this);
		}
		for (BitListener b : bitListeners)
		{
			// Bit listeners beyond the variable's size are never run.
			if (b.bit() < size * 8 && (pAllBits || bit(pOld, pOldOff, b.bit()) != bit(pNew, pNewOff, b.bit())))
			{
				b.listener().changeBitListener(this, b.bit());
			}
		}
	}

	private static boolean bit(byte[] pD, int pOff, int pBit)
	{
		return ((pD[pOff + pBit / 8] >> (pBit % 8)) & 1) != 0;
	}
}
