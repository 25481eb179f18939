package standin;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for an ELM327 OBD adapter with a car behind it, at the other end of
 * eg.elm.ElmCommunicator's serial link: a TCP server on 127.0.0.1 speaking the adapter's text
 * protocol (commands end with CR, replies with the "&gt;" prompt); socat makes it a serial port.
 * It answers ATZ, ATI, ATE0/1, ATS0/1 (other AT commands: OK) and the OBD modes 01 (the car's
 * values, 0100/0101 computed from them), 03 (the stored trouble codes) and 04 (clears them).
 *
 * Arguments: --port N (0: a free one), --file F (lines as below) and key=value pairs:
 * load, coolant, stft1, ltft1, stft2, ltft2, map, rpm, speed, advance, iat, maf, throttle (in
 * %, °C, kPa, rpm, km/h, °, g/s), dtc=P0133,C1234 and car=off (the car does not answer).
 */
public class Elm327StandIn implements Closeable
{
	/** key = PID of the car's values */
	private static final Map<String, Integer> PIDS = new TreeMap<>();

	static
	{
		for (String kv : "load=04 coolant=05 stft1=06 ltft1=07 stft2=08 ltft2=09 map=0B rpm=0C speed=0D advance=0E iat=0F maf=10 throttle=11".split(" "))
		{
			PIDS.put(kv.split("=")[0], Integer.parseInt(kv.split("=")[1], 16));
		}
	}

	private final ServerSocket server;
	private final Map<Integer, Double> values = new TreeMap<>();
	private final List<Integer> dtcs = new ArrayList<>();
	private final List<Socket> clients = new ArrayList<>();
	private boolean carOn = true;
	private volatile boolean silent;
	private boolean echo = true;
	private boolean spaces = true;
	private boolean searched;
	private String last = "";

	public static void main(String[] args) throws Exception
	{
		Elm327StandIn s = start(args);
		System.out.println("ELM327 stand-in on 127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}

	public static Elm327StandIn start(String... pArgs) throws IOException
	{
		List<String> kv = new ArrayList<>();
		int port = 0;
		for (int i = 0; i < pArgs.length; i++)
		{
			if (pArgs[i].equals("--port"))
			{
				port = Integer.parseInt(pArgs[++i]);
			}
			else if (pArgs[i].equals("--file"))
			{
				kv.addAll(Files.readAllLines(Paths.get(pArgs[++i])));
			}
			else
			{
				kv.add(pArgs[i]);
			}
		}
		Elm327StandIn s = new Elm327StandIn(port);
		for (String l : kv)
		{
			s.apply(l);
		}
		Thread t = new Thread(s::serve, "Elm327StandIn");
		t.setDaemon(true);
		t.start();
		return s;
	}

	private Elm327StandIn(int pPort) throws IOException
	{
		server = new ServerSocket(pPort, 4, InetAddress.getLoopbackAddress());
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	/** A "key=value" line; blank lines and # comments are skipped. */
	public synchronized void apply(String pLine)
	{
		String l = pLine.trim();
		if (l.isEmpty() || l.startsWith("#"))
		{
			return;
		}
		String k = l.substring(0, l.indexOf('=')).trim();
		String v = l.substring(l.indexOf('=') + 1).trim();
		if (k.equals("dtc"))
		{
			dtcs.clear();
			for (String c : v.split(","))
			{
				// P0133: the letter is the top two bits, then four hex digits
				dtcs.add("PCBU".indexOf(c.charAt(0)) << 14 | Integer.parseInt(c.substring(1), 16));
			}
		}
		else if (k.equals("car"))
		{
			carOn = !v.equals("off");
		}
		else
		{
			values.put(PIDS.get(k), Double.parseDouble(v));
		}
	}

	/** A silent adapter reads the commands but answers none (unplugged from the car's power). */
	public void setSilent(boolean pSilent)
	{
		silent = pSilent;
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

	private void serve()
	{
		while (!server.isClosed())
		{
			try (Socket c = server.accept())
			{
				synchronized (clients)
				{
					clients.add(c);
				}
				talk(c.getInputStream(), c.getOutputStream());
			}
			catch (IOException e)
			{
				// client gone or server closed
			}
		}
	}

	private void talk(InputStream pIn, OutputStream pOut) throws IOException
	{
		StringBuilder line = new StringBuilder();
		int b;
		while ((b = pIn.read()) >= 0)
		{
			if (b == '\n')
			{
				continue;
			}
			if (b != '\r' && line.length() < 64)
			{
				line.append((char) b);
				continue;
			}
			String cmd = line.toString();
			line.setLength(0);
			if (silent)
			{
				continue;
			}
			String reply;
			synchronized (this)
			{
				reply = (echo ? cmd + "\r" : "") + answer(cmd) + "\r\r>";
			}
			pOut.write(reply.getBytes(StandardCharsets.ISO_8859_1));
			pOut.flush();
		}
	}

	/** The reply to one command line. */
	private String answer(String pLine)
	{
		String c = pLine.replace(" ", "").toUpperCase();
		if (c.isEmpty())
		{
			c = last;
		}
		last = c;
		if (c.startsWith("AT"))
		{
			return at(c.substring(2));
		}
		if (!c.matches("([0-9A-F]{2})+"))
		{
			return "?";
		}
		String search = searched ? "" : "SEARCHING...\r";
		searched = true;
		if (!carOn)
		{
			return search + "UNABLE TO CONNECT";
		}
		if (c.equals("03"))
		{
			// CAN form: count, then two bytes per code
			StringBuilder s = new StringBuilder("43").append(hex(dtcs.size()));
			for (int d : dtcs)
			{
				s.append(hex(d >> 8)).append(hex(d & 0xFF));
			}
			return search + format(s.toString());
		}
		if (c.equals("04"))
		{
			dtcs.clear();
			return search + "44";
		}
		if (c.length() == 4 && c.startsWith("01"))
		{
			String data = mode01(Integer.parseInt(c.substring(2), 16));
			return search + (data == null ? "NO DATA" : format("41" + c.substring(2) + data));
		}
		return search + "NO DATA";
	}

	private String at(String pCmd)
	{
		switch (pCmd)
		{
			case "Z":
				echo = true;
				spaces = true;
				searched = false;
				return "\r\rELM327 v1.5";
			case "I":
				return "ELM327 v1.5";
			case "E0":
			case "E1":
				echo = pCmd.endsWith("1");
				break;
			case "S0":
			case "S1":
				spaces = pCmd.endsWith("1");
				break;
			case "SP0":
				searched = false;
				break;
			// Any other AT command made of letters and digits gets OK here and changes no setting.
			// A real ELM327 acts on the commands it knows, such as headers, line feeds or
			// protocol, and answers ? to unknown ones.
			default:
				if (!pCmd.matches("[A-Z@][0-9A-Z ]*"))
				{
					return "?";
				}
		}
		return "OK";
	}

	/** Data bytes of a mode 01 PID in hex, null for an unsupported one. */
	private String mode01(int pPid)
	{
		if (pPid == 0)
		{
			long mask = 1L << 31;
			for (int p : values.keySet())
			{
				mask |= 1L << (32 - p);
			}
			return String.format("%08X", mask);
		}
		if (pPid == 1)
		{
			// Bytes B to D, where a real car reports its monitor tests, are always zero here. Byte
			// A has the MIL bit set whenever a code is stored, plus the code count.
			return hex((dtcs.isEmpty() ? 0 : 0x80) | dtcs.size()) + "000000";
		}
		Double v = values.get(pPid);
		if (v == null)
		{
			return null;
		}
		switch (pPid)
		{
			case 0x04:
			case 0x11:
				return hex(v * 255 / 100);
			case 0x05:
			case 0x0F:
				return hex(v + 40);
			case 0x06:
			case 0x07:
			case 0x08:
			case 0x09:
				return hex(v * 128 / 100 + 128);
			case 0x0C:
				return String.format("%04X", Math.round(v * 4));
			case 0x0E:
				return hex((v + 64) * 2);
			case 0x10:
				return String.format("%04X", Math.round(v * 100));
			default:
				return hex(v);
		}
	}

	private static String hex(double pValue)
	{
		return String.format("%02X", Math.max(0, Math.min(255, Math.round(pValue))));
	}

	/** Hex digits in pairs, with spaces unless ATS0. */
	private String format(String pHex)
	{
		return spaces ? pHex.replaceAll("(..)(?!$)", "$1 ") : pHex;
	}
}
