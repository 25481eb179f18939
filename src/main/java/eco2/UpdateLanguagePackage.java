package eco2;

import eg.common.debug.Debug;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches the newest language pack when updates are on and the last update
 * check is a day old. The server answers file=<pack>.zip (and its version); the pack's
 * language_<code>.properties and language_bind_<code>.properties go to <settings>/lang, where
 * Languages finds them. The start waits for it at most pWaitMs.
 */
public class UpdateLanguagePackage extends Debug
{
	/**
	 * One day in ms: 86,400,000.
	 */
	private static final long CHECK_PERIOD_MS = 24L * 3600 * 1000;

	private final String url;
	private final File langDir;

	public UpdateLanguagePackage(final MainProgram pMp, String pLangpackUrl, String pKeyCheckForUpdates, String pKeyLastCheckTime,
			final int pWaitMs)
	{
		url = pLangpackUrl;
		langDir = new File(pMp.settingsMainDir, "lang");
		setDebugInterface("langPackUpdate", pMp.dc);
		long last = 0;
		boolean on = true;
		try
		{
			// Only "0" turns checking off. A missing or unreadable last time leaves last at 0.
			on = !"0".equals(pMp.configSettings.getValue(pKeyCheckForUpdates));
			last = Long.parseLong(pMp.configSettings.getValue(pKeyLastCheckTime));
		}
		catch (RuntimeException e)
		{
			// never checked
		}
		// the software update check, which runs next, stores the time of the check
		if (!on || System.currentTimeMillis() - last < CHECK_PERIOD_MS)
		{
			// When last is 0 the check always runs.
			return;
		}
		final Thread worker = new Thread(this::update, "langPackUpdate");
		// As a daemon thread, a slow download never keeps the program from exiting.
		worker.setDaemon(true);
		worker.start();
		// Languages, built next, lists only the packs found then: wait for it at most pWaitMs
		try
		{
			// After pWaitMs the start goes on, while the download keeps running in the background.
			worker.join(pWaitMs);
		}
		catch (InterruptedException e)
		{
		}
	}

	private HttpURLConnection open(URL pUrl) throws IOException
	{
		HttpURLConnection con = (HttpURLConnection) pUrl.openConnection();
		// Each request gets 3 s to connect and 5 s per read.
		con.setConnectTimeout(3000);
		con.setReadTimeout(5000);
		return con;
	}

	private void update()
	{
		try
		{
			HttpURLConnection con = open(new URL(url));
			Properties p = new Properties();
			try (InputStream in = con.getInputStream())
			{
				p.load(in);
			}
			String pack = p.getProperty("file");
			if (pack == null)
			{
				throw new IOException("no pack in the answer");
			}
			// The pack name is resolved against the answer's URL, so a relative name works.
			con = open(new URL(new URL(url), pack));
			langDir.mkdirs();
			int n = 0;
			try (ZipInputStream zin = new ZipInputStream(con.getInputStream()))
			{
				for (ZipEntry e; (e = zin.getNextEntry()) != null; )
				{
					// Folders inside the zip are dropped, and every file goes directly into
					// langDir.
					String name = new File(e.getName()).getName();
					// Only names like language_en.properties or language_bind_pl.properties are
					// kept; everything else is skipped.
					if (e.isDirectory() || !name.matches("language(_bind)?_[a-z]{2,3}\\.properties"))
					{
						continue;
					}
					// written aside first, so Languages never reads half a file
					File tmp = new File(langDir, name + ".part");
					Files.copy(zin, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
					Files.move(tmp.toPath(), new File(langDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
					n++;
				}
			}
			debug(LEVEL_DEBUG, "update", "pack %s %s: %d files", pack, p.getProperty("version"), n);
		}
		catch (Exception e)
		{
			// Any failure is only logged, and files already moved in stay in place.
			debug(LEVEL_ERROR, "update", "no language pack: %s", e);
		}
	}
}
