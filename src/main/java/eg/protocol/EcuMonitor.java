package eg.protocol;

import eg.common.debug.Debug;

import java.awt.event.ActionListener;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Reports the ECU (serial number, versions, working hours) with the program's name, version,
 * language and PC id and the current settings file to the vendor's URL as a form POST, in the
 * background each time its listener runs. Without an answer it gives up quietly.
 */
public class EcuMonitor extends Debug
{
	private final String url;
	private final String[] info;
	private final VmVariable[] vars;
	private final FileMemory fileMemory;

	/**
	 * @param pDataDir not used: nothing is kept on the PC
	 */
	public EcuMonitor(String pUrl, String pSoftName, String pProgVer, String pLang, String pPcId, String pDataDir, VmVariable pSerialNumber,
		VmVariable pEcuVersion, VmVariable pFirmwareVersion, VmVariable pAllWorkingTime, VmVariable pGasWorkingTime, FileMemory pFileMemory)
	{
		url = pUrl;
		info = new String[] {"soft", pSoftName, "ver", pProgVer, "lang", pLang, "pc", pPcId};
		vars = new VmVariable[] {pSerialNumber, pEcuVersion, pFirmwareVersion, pAllWorkingTime, pGasWorkingTime};
		fileMemory = pFileMemory;
	}

	public ActionListener getMonitorListener()
	{
		// The form is built on the listener's thread before sending starts, so it holds the values
		// of that moment.
		return e -> send(body());
	}

	/** The form, taken on the calling thread. */
	String body()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < info.length; i += 2)
		{
			// Entries come as key, value pairs. Only the values are URL-encoded.
			sb.append(i == 0 ? "" : "&").append(info[i]).append('=').append(enc(info[i + 1]));
		}
		for (VmVariable v : vars)
		{
			// Variables under 4 bytes are masked to 16 bits, wider ones are sent whole. For
			// example, -1 in a 2-byte variable is sent as 65535.
			sb.append('&').append(v.getName()).append('=').append(v.getInt() & ((v.getSize() < 4) ? 0xFFFF : -1));
		}
		return sb.append("&settings=").append(enc(fileMemory.text())).toString();
	}

	private static String enc(String pS)
	{
		// Null is sent as an empty value.
		return URLEncoder.encode(pS == null ? "" : pS, StandardCharsets.UTF_8);
	}

	private void send(String pBody)
	{
		Thread t = new Thread(() ->
		{
			try
			{
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				// The timeouts let the thread end after about 5 s when the server does not answer.
				c.setConnectTimeout(5000);
				c.setReadTimeout(5000);
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream())
				{
					out.write(pBody.getBytes(StandardCharsets.UTF_8));
				}
				// Reading the response code completes the request.
				debug(LEVEL_DEBUG, "send", "answer " + c.getResponseCode());
				c.disconnect();
			}
			catch (Exception ex)
			{
				debug(LEVEL_DEBUG, "send", "not sent: " + ex);
			}
		}, "EcuMonitor");
		t.setDaemon(true);
		t.start();
	}
}
