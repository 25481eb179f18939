package eg.protocol;

import eg.common.debug.Debug;
import eg.protocol.layers.AbstractRsLayer;
import eg.protocol.layers.RsJsscLayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

/**
 * The ECU link. Frames (checksum = sum of the preceding bytes & 0xFF, values little-endian):
 * request {@code 0xEB | op | addr:u32 | len:u8 | data (write only) | cs}, op 'R' or 'W';
 * answer {@code 0xEB | op|0x80 | addr:u32 | len:u8 | status:u8 | data (read only) | cs}.
 * One worker thread serves the requests in FIFO order, each split into blocks of at most
 * blockSize bytes; a block without a valid answer in time is sent once more per retry, then the
 * request fails and the fail listeners run.
 */
public class EgProtocol extends Debug
{
	public static final int OK = 0;
	/** No valid answer after the retries. */
	public static final int NO_ANSWER = -1;
	/** The link is not open or was lost. */
	public static final int CLOSED = -2;

	private static final int SYNC = 0xEB;
	private static final int OP_READ = 0x52;
	private static final int OP_WRITE = 0x57;

	private final int baud;
	private final int timeout;
	private final int retries;
	private final String defaultPort;
	private final AbstractRsLayer serialLayer;
	private volatile AbstractRsLayer layer;
	private volatile AbstractRsLayer lastLayer;
	private volatile String portName;
	private int blockSize = 64;
	private final LinkedBlockingQueue<Request> queue = new LinkedBlockingQueue<>();
	private final List<ActionListener> failListeners = new CopyOnWriteArrayList<>();

	/** One read or write of any length; its callback runs on the worker thread. */
	public static class Request
	{
		final boolean write;
		final int addr;
		final byte[] data;
		final int extraRetries;
		final Consumer<Request> done;
		/**
		 * A request stays CLOSED unless the worker sets its status, so one that throws before that
		 * reports CLOSED.
		 */
		private int status = CLOSED;
		private boolean finished;

		Request(boolean pWrite, int pAddr, byte[] pData, int pExtraRetries, Consumer<Request> pDone)
		{
			write = pWrite;
			addr = pAddr;
			data = pData;
			extraRetries = pExtraRetries;
			done = pDone;
		}

		/** Blocks until the request is done (never call it from a request callback). */
		public synchronized boolean waitDone()
		{
			// The loop guards against spurious wakeups.
			while (!finished)
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					// On interrupt the flag is restored and the wait counts as failed.
					return false;
				}
			}
			return status == OK;
		}

		synchronized void setStatus(int pStatus)
		{
			status = pStatus;
		}

		synchronized void finish()
		{
			finished = true;
			notifyAll();
		}

		/** OK, a device status (1 no such memory), NO_ANSWER or CLOSED. */
		public synchronized int getStatus()
		{
			return status;
		}

		public boolean isOk()
		{
			return getStatus() == OK;
		}

		/** The bytes read (or written). */
		public byte[] getData()
		{
			return data;
		}
	}

	public EgProtocol(int pBaud, int pTimeout, int pRetries)
	{
		this(pBaud, pTimeout, pRetries, null, new RsJsscLayer());
	}

	/**
	 * @param pPortName serial port opened when open is given no port name (may be null)
	 * @param pLayer the serial layer
	 */
	public EgProtocol(int pBaud, int pTimeout, int pRetries, String pPortName, AbstractRsLayer pLayer)
	{
		baud = pBaud;
		timeout = pTimeout;
		retries = pRetries;
		defaultPort = pPortName;
		serialLayer = pLayer;
		Thread worker = new Thread(this::work, "EgProtocol");
		worker.setDaemon(true);
		worker.start();
	}

	public void setBlockSize(int pSize)
	{
		// The size is clamped to 1..64. A size of 0 would keep the worker's block loop at offset
		// 0.
		blockSize = Math.max(1, Math.min(64, pSize));
	}

	public AbstractRsLayer getSerialLayer()
	{
		return serialLayer;
	}

	/**
	 * Opens the link; a null layer means the serial layer and a null port the constructor's port.
	 */
	public synchronized boolean open(AbstractRsLayer pLayer, String pPort)
	{
		// Any current link is closed first, so only one layer is ever open.
		close();
		AbstractRsLayer l = (pLayer == null) ? serialLayer : pLayer;
		String p = (pPort == null) ? defaultPort : pPort;
		if (l == null || p == null || !l.open(p, baud))
		{
			debug(LEVEL_ERROR, "open", "cannot open " + p);
			return false;
		}
		portName = p;
		layer = l;
		// lastLayer outlives close(), so a closed port can be reopened with the same layer.
		lastLayer = l;
		return true;
	}

	public synchronized void close()
	{
		AbstractRsLayer l = layer;
		// layer is cleared before closing. transfer then sees layer != l and treats the loss as a
		// close on purpose, without running the fail listeners.
		layer = null;
		if (l != null)
		{
			l.close();
		}
	}

	public boolean isOpen()
	{
		AbstractRsLayer l = layer;
		return l != null && l.isOpen();
	}

	/** The port last opened. */
	public String getPortName()
	{
		return portName;
	}

	/** The layer the last port was opened with. */
	AbstractRsLayer getLastLayer()
	{
		return lastLayer;
	}

	/**
	 * Runs on the worker thread, before the request ends, when a block gets no answer after its
	 * retries or the link is lost.
	 */
	public void addFailListener(ActionListener pListener)
	{
		failListeners.add(pListener);
	}

	public Request read(int pAddr, int pLen, Consumer<Request> pDone)
	{
		return submit(new Request(false, pAddr, new byte[pLen], 0, pDone));
	}

	public Request write(int pAddr, byte[] pData, Consumer<Request> pDone)
	{
		// The data is cloned, so changes the caller makes after submitting do not alter the
		// frames.
		return submit(new Request(true, pAddr, pData.clone(), 0, pDone));
	}

	Request submit(Request pRequest)
	{
		queue.add(pRequest);
		return pRequest;
	}

	private void work()
	{
		while (true)
		{
			Request r;
			try
			{
				r = queue.take();
			}
			catch (InterruptedException e)
			{
				return;
			}
			// the callback runs before waitDone returns, so a waiting caller sees its results;
			// whatever throws, the request ends
			try
			{
				int status = OK;
				// The loop stops at the first failed block. A zero-length request sends nothing
				// and ends OK.
				for (int off = 0; off < r.data.length && status == OK; off += blockSize)
				{
					status = transfer(r, off, Math.min(blockSize, r.data.length - off));
				}
				// The status is set before the callback, so the callback and a waiting caller both
				// see it.
				r.setStatus(status);
				if (r.done != null)
				{
					r.done.accept(r);
				}
			}
			catch (RuntimeException e)
			{
				debug(LEVEL_ERROR, "work", e.toString());
			}
			finally
			{
				// finish() runs in finally, so waitDone never hangs, even if the callback throws.
				r.finish();
			}
		}
	}

	/** One block with its retries. */
	private int transfer(Request pR, int pOff, int pLen)
	{
		int addr = pR.addr + pOff;
		// The frame is sync, op, 4 address bytes, length and checksum, which is 8 bytes, plus the
		// data for a write. For example, a 64-byte write gives a 72-byte frame.
		byte[] frame = new byte[pR.write ? 8 + pLen : 8];
		frame[0] = (byte) SYNC;
		frame[1] = (byte) (pR.write ? OP_WRITE : OP_READ);
		putInt(frame, 2, addr);
		frame[6] = (byte) pLen;
		if (pR.write)
		{
			System.arraycopy(pR.data, pOff, frame, 7, pLen);
		}
		frame[frame.length - 1] = checksum(frame, frame.length - 1);

		int st = NO_ANSWER;
		// The block is sent 1 + retries + extraRetries times at most. For example, retries 2 gives
		// 3 sends.
		for (int attempt = 0; attempt <= retries + pR.extraRetries && st == NO_ANSWER; attempt++)
		{
			AbstractRsLayer l = layer;
			if (l == null || !l.isOpen())
			{
				return CLOSED;
			}
			// Stale bytes are dropped, so a late answer to an earlier attempt is not taken for
			// this one.
			l.purge();
			st = l.write(frame) ? receive(l, frame[1] | 0x80, addr, pLen, pR.write ? null : pR.data, pOff) : CLOSED;
			// st >= 0 includes refusals by the device, which are answers and are not retried.
			if (st >= 0 || (st == CLOSED && layer != l))
			{
				// an answer, or a link that was closed on purpose
				return st;
			}
			debug(LEVEL_DEBUG, "transfer", String.format("no answer 0x%08X attempt %d", addr, attempt));
		}
		// no answer after the retries, or the link was lost
		for (ActionListener al : failListeners)
		{
			al.actionPerformed(new ActionEvent(this, 0, "fail"));
		}
		return st;
	}

	/** Reads one answer; returns its status, NO_ANSWER for none or a bad one, CLOSED if lost. */
	private int receive(AbstractRsLayer pL, int pOp, int pAddr, int pLen, byte[] pDst, int pOff)
	{
		// One deadline covers the whole answer, not each read.
		long end = System.currentTimeMillis() + timeout;
		byte[] h = new byte[8];
		do
		{
			// Bytes are skipped until a sync byte arrives.
			int n = readFully(pL, h, 0, 1, end);
			if (n != 1)
			{
				return n < 0 ? CLOSED : NO_ANSWER;
			}
		}
		while ((h[0] & 0xFF) != SYNC);
		int n = readFully(pL, h, 1, 7, end);
		if (n != 7)
		{
			return n < 0 ? CLOSED : NO_ANSWER;
		}
		int status = h[7] & 0xFF;
		if ((h[1] & 0xFF) != pOp || getInt(h, 2) != pAddr || (h[6] & 0xFF) != pLen)
		{
			return NO_ANSWER;
		}
		// Data follows only for a read answered with status OK. Otherwise only the checksum
		// follows.
		int dataLen = (pDst != null && status == OK) ? pLen : 0;
		byte[] rest = new byte[dataLen + 1];
		n = readFully(pL, rest, 0, rest.length, end);
		if (n != rest.length)
		{
			return n < 0 ? CLOSED : NO_ANSWER;
		}
		// The checksum covers the 8 header bytes and the data and is compared as one byte.
		int cs = checksum(h, 8);
		for (int i = 0; i < dataLen; i++)
		{
			cs += rest[i];
		}
		if ((byte) cs != rest[dataLen])
		{
			return NO_ANSWER;
		}
		if (dataLen > 0)
		{
			// The data is copied only after the checksum passes, so a bad answer leaves the buffer
			// as it was.
			System.arraycopy(rest, 0, pDst, pOff, dataLen);
		}
		return status;
	}

	/** Count read before the deadline, or -1 if the link is lost. */
	private static int readFully(AbstractRsLayer pL, byte[] pBuf, int pOff, int pLen, long pEnd)
	{
		int got = 0;
		while (got < pLen)
		{
			long left = pEnd - System.currentTimeMillis();
			if (left <= 0)
			{
				break;
			}
			// left never exceeds the int timeout, so the cast keeps its value.
			int n = pL.read(pBuf, pOff + got, pLen - got, (int) left);
			if (n < 0)
			{
				return -1;
			}
			got += n;
		}
		return got;
	}

	static byte checksum(byte[] pB, int pLen)
	{
		int s = 0;
		for (int i = 0; i < pLen; i++)
		{
			s += pB[i];
		}
		// The byte cast keeps the sum & 0xFF.
		return (byte) s;
	}

	static void putInt(byte[] pB, int pOff, int pV)
	{
		for (int i = 0; i < 4; i++)
		{
			// Little-endian order, so 0x08000100 is written as 00 01 00 08.
			pB[pOff + i] = (byte) (pV >> (8 * i));
		}
	}

	static int getInt(byte[] pB, int pOff)
	{
		// Each byte is masked, so its sign bit does not spread into the higher bytes.
		return (pB[pOff] & 0xFF) | (pB[pOff + 1] & 0xFF) << 8 | (pB[pOff + 2] & 0xFF) << 16 | (pB[pOff + 3] & 0xFF) << 24;
	}
}
