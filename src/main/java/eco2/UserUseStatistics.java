/*
 * Keeps the visible time of each registered dialog as a sum per id in a properties file, which is
 * loaded once here and rewritten after every change. A dialog's start time goes into shownAt when
 * it is shown, and the elapsed time is added when it is hidden; a shutdown hook closes out dialogs
 * that are still open. When earlier sums exist, a background thread posts a snapshot of them, and
 * a 2xx answer subtracts exactly that snapshot. The event thread, the post thread and the hook
 * share both maps, so every access locks times.
 */
package eco2;

import eg.common.debug.Debug;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Usage statistics: how long (ms) each reported dialog was visible, summed per dialog id in a file
 * of the data folder. At start the sums of earlier runs are posted to the URL in the background;
 * what the server took is subtracted. No answer: they stay for the next start.
 */
public class UserUseStatistics extends Debug
{
	/**
	 * Sums in ms as decimal strings, keyed by dialog id; this object is also the lock.
	 */
	private final Properties times = new Properties();
	/**
	 * Start time in ms for each id now visible; a second show without a hide keeps only the later
	 * start.
	 */
	private final HashMap<Integer, Long> shownAt = new HashMap<Integer, Long>();
	private final File file;

	public UserUseStatistics(JFrame pOwner, String pProgVer, String pPcIdString, String pDataDir, final String pUrl)
	{
		file = new File(pDataDir, "usage_statistics.properties");
		try (InputStream in = new FileInputStream(file))
		{
			times.load(in);
		}
		catch (Exception e)
		{
			// nothing counted yet
		}
		// A snapshot, so what is posted and later subtracted excludes time counted while the
		// request runs.
		final Properties sent = (Properties) times.clone();
		if (!sent.isEmpty())
		{
			final StringBuilder body = new StringBuilder("usage=1&version=" + enc(pProgVer) + "&pcId=" + enc(pPcIdString));
			for (String id : sent.stringPropertyNames())
			{
				// Each sum becomes one field, e.g. id 7 with 1500 ms gives "&t7=1500".
				body.append("&t").append(id).append('=').append(sent.getProperty(id));
			}
			Thread t = new Thread(() -> post(pUrl, body.toString(), sent), "userUseStatistics");
			t.setDaemon(true);
			t.start();
		}
		// dialogs still open when the program ends
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			synchronized (times)
			{
				for (Map.Entry<Integer, Long> e : shownAt.entrySet())
				{
					// Time from the recorded show until shutdown.
					add(e.getKey(), System.currentTimeMillis() - e.getValue());
				}
				shownAt.clear();
				save();
			}
		}));
	}

	private static String enc(String pText)
	{
		return URLEncoder.encode(pText == null ? "" : pText, StandardCharsets.UTF_8);
	}

	private void post(String pUrl, String pBody, Properties pSent)
	{
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(pUrl).openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(5000);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = con.getOutputStream())
			{
				out.write(pBody.getBytes(StandardCharsets.UTF_8));
			}
			int code = con.getResponseCode();
			con.disconnect();
			// Any code outside 200 to 299, e.g. 302 or 500, leaves the stored sums unchanged for
			// the next start.
			if (code / 100 != 2)
			{
				throw new Exception("HTTP " + code);
			}
			synchronized (times)
			{
				for (String id : pSent.stringPropertyNames())
				{
					add(Integer.parseInt(id), -Long.parseLong(pSent.getProperty(id)));
				}
				save();
			}
			debug(LEVEL_DEBUG, "post", "sent: %s", pBody);
		}
		catch (Exception e)
		{
			debug(LEVEL_ERROR, "post", "not sent: %s", e);
		}
	}

	// callers hold the lock on times
	private void add(int pId, long pMs)
	{
		// Example: 5000 stored minus 5000 sent gives 0, so the key is removed; a sum at or below
		// zero is never stored.
		long sum = Long.parseLong(times.getProperty(String.valueOf(pId), "0")) + pMs;
		if (sum > 0)
		{
			times.setProperty(String.valueOf(pId), String.valueOf(sum));
		}
		else
		{
			times.remove(String.valueOf(pId));
		}
	}

	private void save()
	{
		try (OutputStream out = new FileOutputStream(file))
		{
			times.store(out, "visible time in ms per dialog id");
		}
		catch (Exception e)
		{
			debug(LEVEL_ERROR, "save", "%s", e);
		}
	}

	/** counts the time pDialog is visible under pId */
	public void addReportVisibleTime(final int pId, Window pOwner, Window pDialog)
	{
		// The current showing of an already visible dialog is timed from registration.
		if (pDialog.isVisible())
		{
			synchronized (times)
			{
				shownAt.put(pId, System.currentTimeMillis());
			}
		}
		pDialog.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				synchronized (times)
				{
					shownAt.put(pId, System.currentTimeMillis());
				}
			}

			@Override
			public void componentHidden(ComponentEvent e)
			{
				synchronized (times)
				{
					Long t = shownAt.remove(pId);
					// Null when the dialog is hidden without a recorded show, so nothing is added
					// or saved.
					if (t != null)
					{
						add(pId, System.currentTimeMillis() - t);
						save();
					}
				}
			}
		});
	}
}
