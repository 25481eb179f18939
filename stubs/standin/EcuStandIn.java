package standin;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the ECU (and, with --tap, the TAP block behind it) at the other end of the link
 * of eg.protocol.EgProtocol: a TCP server on 127.0.0.1 that answers the read and write frames of
 * the design with a byte image per memory number. It serves only the memories it is given (other
 * memory numbers answer status 1, "no such memory"), plus the flash spaces 3 (and 4 with the
 * TAP) for firmware images. Identity and readings come from the arguments or a seed file of
 * {@code memNr:offset=value[/size]} lines; a write to a command word (offset 0 of the cmd
 * memories 5, 9 and, with the TAP, 0x13) reads 0 again, as a device that took the command.
 *
 * Arguments: --port N (0: a free one) --mems 1-9,... --prod 0x0103 --comp 47
 * --ecu-version 0x4018 --features 8,16,20,26,39,52 --eeprom-key 0xA18C --tap --tap-comp 6
 * --seed FILE --set memNr:offset=value[/size] (repeatable).
 */
public class EcuStandIn implements Closeable
{
	private final ServerSocket server;
	private final Set<Integer> memNrs = new HashSet<>();
	private final Set<Integer> cmdMems = new HashSet<>(List.of(5, 9));
	private boolean tap;
	private final Map<Integer, byte[]> images = new HashMap<>();
	private final List<Socket> clients = new ArrayList<>();
	private volatile boolean silent;
	private final AtomicInteger frames = new AtomicInteger();

	public static void main(String[] args) throws Exception
	{
		EcuStandIn s = start(args);
		System.out.println("ECU stand-in on 127.0.0.1:" + s.getPort());
		// the server threads are daemons: keep running until killed
		Thread.currentThread().join();
	}

	public static EcuStandIn start(String... pArgs) throws IOException
	{
		Map<String, String> a = new HashMap<>();
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < pArgs.length; i++)
		{
			String k = pArgs[i];
			if (k.equals("--tap"))
			{
				a.put(k, "1");
			}
			else if (k.equals("--set"))
			{
				lines.add(pArgs[++i]);
			}
			else
			{
				a.put(k, pArgs[++i]);
			}
		}
		EcuStandIn s = new EcuStandIn(Integer.parseInt(a.getOrDefault("--port", "0")));
		for (String part : a.getOrDefault("--mems", "1-9").split(","))
		{
			String[] r = part.trim().split("-");
			for (int m = Integer.decode(r[0]); m <= Integer.decode(r[r.length - 1]); m++)
			{
				s.memNrs.add(m);
			}
		}
		// identity at the config offsets of the program's MemConfig layout
		s.set(1, 0, 2, Long.decode(a.getOrDefault("--prod", "0x0103")));
		s.set(1, 2, 2, Long.decode(a.getOrDefault("--comp", "47")));
		s.set(1, 24, 2, Long.decode(a.getOrDefault("--ecu-version", "0x4018")));
		s.set(1, 38, 2, Long.decode(a.getOrDefault("--eeprom-key", "0xA18C")));
		long features = 0;
		for (String f : a.getOrDefault("--features", "8,16,20,26,39,52").split(","))
		{
			features |= f.isBlank() ? 0 : 1L << Integer.parseInt(f.trim());
		}
		s.set(1, 60, 4, features);
		s.set(1, 64, 4, features >> 32);
		if (a.containsKey("--tap"))
		{
			s.tap = true;
			for (int m = 0x10; m <= 0x14; m++)
			{
				s.memNrs.add(m);
			}
			s.cmdMems.add(0x13);
			// device id and compatibility number of the TAP config
			s.set(0x10, 2, 1, 0x10);
			s.set(0x10, 3, 1, Long.decode(a.getOrDefault("--tap-comp", "6")));
		}
		if (a.containsKey("--seed"))
		{
			lines.addAll(0, Files.readAllLines(Paths.get(a.get("--seed"))));
		}
		for (String l : lines)
		{
			s.apply(l);
		}
		Thread t = new Thread(s::serve, "EcuStandIn");
		t.setDaemon(true);
		t.start();
		return s;
	}

	private EcuStandIn(int pPort) throws IOException
	{
		server = new ServerSocket(pPort, 4, InetAddress.getLoopbackAddress());
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	/** A line "memNr:offset=value[/size]" (size 2 if not given); blank lines and # comments are skipped. */
	public void apply(String pLine)
	{
		String l = pLine.trim();
		if (l.isEmpty() || l.startsWith("#"))
		{
			return;
		}
		String[] kv = l.split("=");
		String[] mo = kv[0].split(":");
		String[] vs = kv[1].split("/");
		set(Integer.decode(mo[0].trim()), Integer.decode(mo[1].trim()), vs.length > 1 ? Integer.parseInt(vs[1].trim()) : 2, Long.decode(vs[0].trim()));
	}

	/** Stores a little-endian value in memory pMemNr. */
	public synchronized void set(int pMemNr, int pOffset, int pSize, long pValue)
	{
		byte[] img = image(pMemNr);
		for (int i = 0; i < pSize; i++)
		{
			img[pOffset + i] = (byte) (pValue >> (8 * i));
		}
	}

	/** The unsigned little-endian value at pOffset of memory pMemNr. */
	public synchronized long get(int pMemNr, int pOffset, int pSize)
	{
		byte[] img = image(pMemNr);
		long v = 0;
		for (int i = pSize - 1; i >= 0; i--)
		{
			v = (v << 8) | (img[pOffset + i] & 0xFF);
		}
		return v;
	}

	/** A silent stand-in reads the frames but answers none (a device switched off). */
	public void setSilent(boolean pSilent)
	{
		silent = pSilent;
	}

	/** Frames received so far. */
	public int getFrameCount()
	{
		return frames.get();
	}

	@Override
	public void close()
	{
		try
		{
			server.close();
			synchronized (clients)
			{
				for (Socket c : clients)
				{
					c.close();
				}
			}
		}
		catch (IOException e)
		{
		}
	}

	/** The image of a memory; the key is address >>> 16, so space 0 keys are memory numbers. */
	private byte[] image(int pKey)
	{
		return images.computeIfAbsent(pKey, k -> new byte[0x10000]);
	}

	private boolean served(int pAddr)
	{
		int space = pAddr >>> 24;
		return (space == 0 && memNrs.contains((pAddr >> 16) & 0xFF)) || space == 3 || (space == 4 && tap);
	}

	private void serve()
	{
		while (!server.isClosed())
		{
			try
			{
				Socket c = server.accept();
				synchronized (clients)
				{
					clients.add(c);
				}
				Thread t = new Thread(() -> talk(c), "EcuStandIn client");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				// closed
			}
		}
	}

	private void talk(Socket pC)
	{
		try (Socket c = pC)
		{
			InputStream in = c.getInputStream();
			OutputStream out = c.getOutputStream();
			while (true)
			{
				int b = in.read();
				if (b < 0)
				{
					return;
				}
				if (b != 0xEB)
				{
					continue;
				}
				byte[] h = in.readNBytes(6);
				if (h.length < 6)
				{
					return;
				}
				int op = h[0] & 0xFF;
				int addr = (h[1] & 0xFF) | (h[2] & 0xFF) << 8 | (h[3] & 0xFF) << 16 | (h[4] & 0xFF) << 24;
				int len = h[5] & 0xFF;
				byte[] data = in.readNBytes(op == 'W' ? len : 0);
				int cs = in.read();
				if (data.length < (op == 'W' ? len : 0) || cs < 0)
				{
					throw new EOFException();
				}
				frames.incrementAndGet();
				if (silent || (byte) (0xEB + sum(h) + sum(data)) != (byte) cs || (op != 'R' && op != 'W'))
				{
					continue;
				}
				out.write(answer(op, addr, len, data));
				out.flush();
			}
		}
		catch (IOException e)
		{
			// the program went away
		}
	}

	private synchronized byte[] answer(int pOp, int pAddr, int pLen, byte[] pData)
	{
		int off = pAddr & 0xFFFF;
		boolean ok = served(pAddr) && pLen >= 1 && pLen <= 64 && off + pLen <= 0x10000;
		byte[] img = ok ? image(pAddr >>> 16) : null;
		int n = (ok && pOp == 'R') ? pLen : 0;
		byte[] a = new byte[9 + n];
		a[0] = (byte) 0xEB;
		a[1] = (byte) (pOp | 0x80);
		for (int i = 0; i < 4; i++)
		{
			a[2 + i] = (byte) (pAddr >> (8 * i));
		}
		a[6] = (byte) pLen;
		a[7] = (byte) (ok ? 0 : 1);
		if (n > 0)
		{
			System.arraycopy(img, off, a, 8, n);
		}
		if (ok && pOp == 'W')
		{
			System.arraycopy(pData, 0, img, off, pLen);
			if ((pAddr >>> 24) == 0 && cmdMems.contains(pAddr >>> 16) && off < 2)
			{
				// the command is taken: its word reads 0 again (it is not acted on)
				img[0] = 0;
				img[1] = 0;
			}
		}
		// the last byte is still 0 here
		a[a.length - 1] = (byte) sum(a);
		return a;
	}

	private static int sum(byte[] pB)
	{
		int s = 0;
		for (byte b : pB)
		{
			s += b;
		}
		return s;
	}
}
