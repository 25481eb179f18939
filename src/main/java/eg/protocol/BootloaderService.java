package eg.protocol;

import eg.protocol.layers.AbstractRsLayer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Firmware upload: writes the data records of an image to the flash at and above the base address
 * in blocks of at most 64 bytes (never across a 64-byte boundary) over the ECU link, then reads
 * each record back to verify it. Finish codes: 0 ok, -1 file missing, -2 file error, -3 no port
 * chosen yet, -4 the port does not open, -5 the device refused a block, -6 write error, -7 verify
 * error, -9 data outside the flash of the base address (1 MB from it).
 */
public class BootloaderService
{
	private static final int BLOCK = 64;
	private static final int FLASH_SIZE = 0x100000;
	private final ConnectManager connectManager;
	private final int baseAddress;
	private final AbstractRsLayer layer;
	private final FinishListener listener;
	private boolean verify = true;
	private JProgressBar progressBar;

	/**
	 * @param pLayer the layer to open the last port with when the link is closed (null: the
	 *     layer that port was last opened with)
	 */
	public BootloaderService(ConnectManager pConnectManager, int pBaseAddress, AbstractRsLayer pLayer, FinishListener pListener)
	{
		connectManager = pConnectManager;
		baseAddress = pBaseAddress;
		layer = pLayer;
		listener = pListener;
	}

	public void setVerify(boolean pVerify)
	{
		verify = pVerify;
	}

	public void setProgressBar(JProgressBar pBar)
	{
		progressBar = pBar;
	}

	/** Starts the upload; the listener gets the finish code. */
	public void upload(String pPath)
	{
		Thread t = new Thread(() ->
		{
			int code;
			try
			{
				code = run(pPath);
			}
			catch (RuntimeException e)
			{
				// A runtime failure anywhere in the run is reported as a refused block.
				code = -5;
			}
			int c = code;
			SwingUtilities.invokeLater(() -> listener.finishListener(c));
		}, "BootloaderService");
		t.setDaemon(true);
		t.start();
	}

	private int run(String pPath)
	{
		if (!new File(pPath).isFile())
		{
			return -1;
		}
		List<HexReadFree.Record> records;
		try
		{
			records = new HexReadFree(pPath).getRecords();
		}
		catch (Exception e)
		{
			return -2;
		}
		int total = 0;
		for (HexReadFree.Record r : records)
		{
			// Both addresses are taken as unsigned, so a base at or above 0x80000000 still
			// compares right. For example, base 0x08000000 and record 0x08000100 give offset
			// 0x100.
			long off = (r.addr() & 0xFFFFFFFFL) - (baseAddress & 0xFFFFFFFFL);
			if (off < 0 || off + r.data().length > FLASH_SIZE)
			{
				return -9;
			}
			total += r.data().length;
		}
		EgProtocol egp = connectManager.getEgProtocol();
		// A link that is already open is used as found and left open afterwards.
		boolean own = !egp.isOpen();
		if (own && egp.getPortName() == null)
		{
			return -3;
		}
		if (own && !egp.open(layer != null ? layer : egp.getLastLayer(), egp.getPortName()))
		{
			return -4;
		}
		try
		{
			// With verify on, every byte counts twice: once written and once read back.
			int steps = verify ? 2 * total : total;
			int done = 0;
			for (int pass = 0; pass < (verify ? 2 : 1); pass++)
			{
				for (HexReadFree.Record r : records)
				{
					for (int i = 0; i < r.data().length;)
					{
						int addr = r.addr() + i;
						// This is the bytes left to the next 64-byte boundary, capped by what
						// remains of the record. For example, address 0x0800003C gives 4, so no
						// block crosses a boundary.
						int n = Math.min(BLOCK - (addr & (BLOCK - 1)), r.data().length - i);
						byte[] d = Arrays.copyOfRange(r.data(), i, i + n);
						// In the verify pass, d holds the expected bytes from the record, and the
						// read's data is compared with it.
						EgProtocol.Request q = (pass == 0) ? egp.write(addr, d, null) : egp.read(addr, n, null);
						if (!q.waitDone() || (pass == 1 && !Arrays.equals(d, q.getData())))
						{
							// A positive device status means the device refused the block.
							// Otherwise the pass tells a write failure from a verify failure.
							return (q.getStatus() > 0) ? -5 : (pass == 0) ? -6 : -7;
						}
						i += n;
						done += n;
						// The long product keeps done * 100 from overflowing. Math.max guards an
						// image with no data bytes.
						progress(done * 100L / Math.max(1, steps));
					}
				}
			}
			return 0;
		}
		finally
		{
			// Only a link this upload opened itself is closed here.
			if (own)
			{
				egp.close();
			}
		}
	}

	private void progress(long pPercent)
	{
		JProgressBar b = progressBar;
		if (b != null)
		{
			SwingUtilities.invokeLater(() -> b.setValue((int) pPercent));
		}
	}
}
