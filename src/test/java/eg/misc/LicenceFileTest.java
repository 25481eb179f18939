/*
 * Checks that licence checks refuse a licence file signed with another key, a missing file and a
 * server that does not grant the licence. The signed text is the licence name, a colon and the
 * string form of this computer's id. The server check is routed through the proxy properties to a
 * local server over an empty folder, and these are cleared and the server stopped afterwards.
 */
package eg.misc;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.VendorServerStandIn;

public class LicenceFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void refusesWrongSignatureAndServerRefusal() throws Exception {
        // The computer id and the string form that goes into the signed text.
        int pcId = LicenceFile.getPcId();
        String pcIdString = LicenceFile.getPcIdString(pcId);
        // a well-formed signature of the right text, made with a key that is not the program's
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(g.generateKeyPair().getPrivate());
        s.update(("eg_debug:" + pcIdString).getBytes(StandardCharsets.UTF_8));
        File lic = tmp.newFile("eg_debug.lic");
        // The file holds one line, "signature=" followed by the Base64 signature.
        Files.write(lic.toPath(), ("signature=" + Base64.getEncoder().encodeToString(s.sign()) + "\n").getBytes("UTF-8"));
        assertFalse(LicenceFile.checkFile("eg_debug", pcId, lic.getPath()));
        // A licence file that does not exist is refused as well.
        assertFalse(LicenceFile.checkFile("eg_debug", pcId, new File(tmp.getRoot(), "none.lic").getPath()));

        // Served from an empty folder, so the server has no licence to grant.
        VendorServerStandIn server = new VendorServerStandIn(0, tmp.newFolder());
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            assertFalse(LicenceFile.checkServer("eg_debug", pcIdString, "http://vendor.example/pliki/repository/eco2/main/index.php"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
