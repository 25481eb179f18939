package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;

import eco2.face.sorachat.OzgazSoftConst;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J18: a build of another brand (its manifest first on the class path, as in its jar) starts with
 * that brand's constants and window, in a JVM of its own.
 */
public class BrandTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anotherBrandStartsWithItsConstantsAndWindow() throws Exception
	{
		// This manifest is placed first on the child's class path, so it is found before any other
		// META-INF/MANIFEST.MF.
		File meta = tmp.newFolder("META-INF");
		Files.writeString(new File(meta, "MANIFEST.MF").toPath(),
				"Manifest-Version: 1.0\nImplementation-Title: eco2software\nImplementation-Version: 2.0.0\nBrand: ozgaz\n");
		File log = tmp.newFile("out.txt");
		// The child JVM gets sun.swing exported to unnamed modules; code using that package
		// otherwise fails at run time.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-exports=java.desktop/sun.swing=ALL-UNNAMED",
				"-cp", tmp.getRoot() + File.pathSeparator + System.getProperty("java.class.path"), BrandTest.class.getName())
				.redirectErrorStream(true).redirectOutput(log).start();
		// After 90 s the child is killed, and the assert sees whatever it printed by then.
		if (!p.waitFor(90, TimeUnit.SECONDS))
		{
			p.destroyForcibly();
		}
		// Only the last line counts; earlier lines may be other output of the program.
		String[] lines = Files.readString(log.toPath()).split("\n");
		assertEquals("OzgazSoftConst | eco2.face.sorachat.MainJFrame | Partner O Configuration Center 2.0.0 | connected",
				lines[lines.length - 1].trim());
	}

	/** The program of the brand in the first manifest, started here; it prints what it started with. */
	public static void main(String[] pArgs) throws Exception
	{
		// The brand's settings directory is set before start, so the run reads and writes there.
		settingsDir = new OzgazSoftConst().SETTINGS_DIR;
		start(new String[] {"--prod", String.valueOf(new OzgazSoftConst().PRODUCT_IDS[0])});
		connect();
		System.out.println(mp.softConst.getClass().getSimpleName() + " | " + mp.ctrl.dialog.main.getClass().getName() + " | "
				+ mp.ctrl.dialog.main.getTitle() + " | " + (mp.connectManager.getConnectState() ? "connected" : ""));
		// Exit ends the Swing threads that would otherwise keep the child alive until the timeout.
		System.exit(0);
	}
}
