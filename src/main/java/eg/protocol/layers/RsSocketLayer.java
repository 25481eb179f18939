/*
 * TCP link: open splits "host:port", connects with the constructor's timeout and keeps the
 * socket's streams. The volatile socket field is set last, so isOpen turns true only after connect
 * and stream setup succeeded. read maps the socket's read timeout onto the layer contract: a
 * timeout gives 0, end of stream or any other error gives -1.
 */
package eg.protocol.layers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * TCP link for the port menu's "Wifi" item; the port name is "host:port" and the baud rate is
 * not used. The connect timeout is given to the constructor.
 */
public class RsSocketLayer extends AbstractRsLayer
{
	private final int connectTimeout;
	private volatile Socket socket;
	private InputStream in;
	private OutputStream out;

	public RsSocketLayer(int pConnectTimeout)
	{
		connectTimeout = pConnectTimeout;
	}

	@Override
	public String[] getPortNames()
	{
		return new String[0];
	}

	@Override
	public boolean open(String pPort, int pBaud)
	{
		close();
		Socket s = new Socket();
		try
		{
			int i = pPort.lastIndexOf(':');
			s.connect(new InetSocketAddress(pPort.substring(0, i).trim(), Integer.parseInt(pPort.substring(i + 1).trim())), connectTimeout);
			// Nagle's algorithm is off, so short frames are sent at once instead of being held
			// back to merge with later writes.
			s.setTcpNoDelay(true);
			in = s.getInputStream();
			out = s.getOutputStream();
			socket = s;
			return true;
		}
		catch (Exception e)
		{
			// The unconnected or half-set-up socket is closed, so a failed open keeps nothing
			// open.
			try
			{
				s.close();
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
		Socket s = socket;
		socket = null;
		try
		{
			if (s != null)
			{
				s.close();
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public boolean isOpen()
	{
		Socket s = socket;
		return s != null && !s.isClosed();
	}

	@Override
	public boolean write(byte[] pData)
	{
		try
		{
			out.write(pData);
			out.flush();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	@Override
	public int read(byte[] pBuf, int pOff, int pLen, int pTimeoutMs)
	{
		try
		{
			// A socket timeout of 0 would mean waiting forever, so a requested 0 becomes 1 ms.
			socket.setSoTimeout(Math.max(1, pTimeoutMs));
			// When the peer closes the socket this returns -1, which the layer reports as a lost
			// link.
			return in.read(pBuf, pOff, pLen);
		}
		catch (SocketTimeoutException e)
		{
			return 0;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	@Override
	public void purge()
	{
		try
		{
			// Skips only what is already buffered, so it never blocks waiting for more.
			int n = in.available();
			if (n > 0)
			{
				in.skip(n);
			}
		}
		catch (Exception e)
		{
		}
	}
}
