/*
 * Checks that the update dialog finds only a served jar whose version is newer than the running
 * one. A local server serves a folder of three jars, and HTTP requests are routed to it through
 * the proxy system properties. The properties are cleared and the server stopped afterwards
 * whatever the outcome.
 */
package eg.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import eg.misc.ConfigSettings;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.VendorServerStandIn;

public class UpdateSoftwareDialogTest {

    /**
     * The host is never reached directly, since the proxy set below sends the request to the local
     * server.
     */
    private static final String REPO = "http://vendor.example/pliki/repository/eco2/main/index.php";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void seesNewerServedVersionOnly() throws Exception {
        File root = tmp.newFolder();
        File repo = new File(root, "pliki/repository/eco2/main");
        repo.mkdirs();
        // 2.0.10 must rank above 2.0.9, so the parts are compared as numbers, not as text.
        for (String v : new String[]{"1.9.9", "2.0.9", "2.0.10"}) new File(repo, "prog-" + v + ".jar").createNewFile();
        ConfigSettings cfg = new ConfigSettings("testconf/config", tmp.newFile().getPath());
        VendorServerStandIn server = new VendorServerStandIn(0, root);
        server.start();
        // A proxy of the local server's port routes every HTTP request there, whatever host the
        // URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            UpdateSoftwareDialog older = new UpdateSoftwareDialog(null, REPO, "2.0.9", cfg, "checkForUpdates", "lastCheckUpdateTime");
            // Running 2.0.9, the dialog offers 2.0.10 together with the jar's file name.
            assertArrayEquals(new String[]{"2.0.10", "prog-2.0.10.jar"}, older.findUpdate());
            UpdateSoftwareDialog newer = new UpdateSoftwareDialog(null, REPO, "2.1", cfg, "checkForUpdates", "lastCheckUpdateTime");
            // Running "2.1", no served jar is newer, so there is no offer.
            assertNull(newer.findUpdate());
        } finally {
            // The properties are JVM-wide, so they are cleared for the tests that run after this
            // one.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
