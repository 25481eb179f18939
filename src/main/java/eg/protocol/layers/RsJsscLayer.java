/*
 * Serial link over jSSC at 8N1. open closes any earlier port, then opens and sets the line, and
 * stores the port in the volatile field only after neither step threw. close and isOpen read that
 * field once into a local. read polls the driver's input count once per millisecond until bytes
 * arrive or the wait ends. Errors come back as false, 0 or -1, never as exceptions.
 */
package eg.protocol.layers;

import jssc.SerialPort;
import jssc.SerialPortList;

/**
 * Serial port through jSSC, 8N1 at the baud rate given to open.
 */
public class RsJsscLayer extends AbstractRsLayer
{
	private volatile SerialPort port;

	@Override
	public String[] getPortNames()
	{
		try
		{
			return SerialPortList.getPortNames();
		}
		catch (Throwable e)
		{
			// no native library for this system: no serial ports
			return new String[0];
		}
	}

	@Override
	public boolean open(String pPort, int pBaud)
	{
		// Closing first frees the port held from a previous open, even when the new name is the
		// same.
		close();
		SerialPort p = null;
		try
		{
			p = new SerialPort(pPort);
			p.openPort();
			// a pty takes no line settings: false is not an error there
			p.setParams(pBaud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			port = p;
			return true;
		}
		catch (Throwable e)
		{
			// A port that opened but failed at setParams is closed here, so it is not left held
			// with no reference to it.
			try
			{
				if (p != null && p.isOpened())
				{
					p.closePort();
				}
			}
			catch (Exception ex)
			{
			}
			return false;
		}
	}

	@Override
	public void close()
	{
		SerialPort p = port;
		// The field is cleared before closing, so isOpen reports false at once.
		port = null;
		try
		{
			if (p != null && p.isOpened())
			{
				p.closePort();
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public boolean isOpen()
	{
		SerialPort p = port;
		return p != null && p.isOpened();
	}

	@Override
	public boolean write(byte[] pData)
	{
		try
		{
			return port.writeBytes(pData);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	@Override
	public int read(byte[] pBuf, int pOff, int pLen, int pTimeoutMs)
	{
		long end = System.currentTimeMillis() + pTimeoutMs;
		try
		{
			while (true)
			{
				// Reads no more than pLen bytes: with 10 waiting and pLen 4, it reads 4 and the
				// other 6 stay for the next call.
				int n = Math.min(port.getInputBufferBytesCount(), pLen);
				if (n > 0)
				{
					System.arraycopy(port.readBytes(n), 0, pBuf, pOff, n);
					return n;
				}
				// With pTimeoutMs 0 the buffer is checked once, then 0 is returned.
				if (System.currentTimeMillis() >= end)
				{
					return 0;
				}
				Thread.sleep(1);
			}
		}
		catch (Exception e)
		{
			// A closed layer has a null port, and the resulting exception is reported as -1, the
			// same as a lost link.
			return -1;
		}
	}

	@Override
	public void purge()
	{
		try
		{
			// Clears both the receive and the transmit buffers.
			port.purgePort(SerialPort.PURGE_RXCLEAR | SerialPort.PURGE_TXCLEAR);
		}
		catch (Exception e)
		{
		}
	}
}
