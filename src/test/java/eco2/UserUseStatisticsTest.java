/*
 * Checks that usage times saved by earlier runs as number=value lines in
 * usage_statistics.properties are posted when a UserUseStatistics is built, and leave the file
 * only once a server took them. First the URL points at port 1, where nothing listens, and the
 * lines must remain. Then a VendorServerStandIn, which keeps each posted body as a file under
 * posted/eco2, receives one post, and both its body and the emptied file are checked.
 */
package eco2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.VendorServerStandIn;

public class UserUseStatisticsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// J16: the times of earlier runs are posted at the start and taken off once the server took them
	@Test
	public void earlierTimesArePostedAndTakenOffWhenTheServerTookThem() throws Exception
	{
		File data = tmp.newFolder("data");
		File times = new File(data, "usage_statistics.properties");
		Files.writeString(times.toPath(), "52=1500\n53=700\n");
		// nothing answers: they stay
		new UserUseStatistics(null, "2.0.0", "PC-1", data.getPath(), "http://127.0.0.1:1/index.php");
		// The test waits before reading the file, so that the post has been tried.
		Thread.sleep(500);
		assertTrue(Files.readString(times.toPath()).contains("52=1500"));

		File root = tmp.newFolder("vendor");
		VendorServerStandIn server = new VendorServerStandIn(0, root);
		server.start();
		try
		{
			new UserUseStatistics(null, "2.0.0", "PC-1", data.getPath(), "http://127.0.0.1:" + server.getPort() + "/eco2/index.php");
			File[] posted = null;
			// Polls every 50 ms, at most 100 times (about 5 s), until a posted file exists and the
			// "52=" line has gone from the times file.
			for (int i = 0; i < 100 && (posted == null || Files.readString(times.toPath()).contains("52=")); i++)
			{
				Thread.sleep(50);
				posted = new File(root, "posted/eco2").listFiles();
			}
			assertEquals(1, posted.length);
			String body = Files.readString(posted[0].toPath());
			assertTrue(body, body.startsWith("usage=1&version=2.0.0&pcId=PC-1&"));
			assertTrue(body.contains("&t52=1500") && body.contains("&t53=700"));
			// Lines starting with # are removed before the check, so only key lines count, and
			// none may remain.
			assertEquals("", Files.readString(times.toPath()).replaceAll("(?m)^#.*\n", ""));
		}
		finally
		{
			server.stop();
		}
	}
}
