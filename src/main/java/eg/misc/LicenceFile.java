package eg.misc;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Properties;

/**
 * Licence check. A licence is an SHA256withRSA signature of "<licence name>:<pc id string>",
 * verified with the public key below (the private key is not part of the project). A licence
 * file is a properties file with the line signature=<base64>; the licence server is asked with
 * GET <url>?licence=<name>&pcid=<pc id string> and grants only by answering signature=<base64>.
 */
public class LicenceFile {

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArEaud2c5kibtY7unRCeazfhjmbSamfZ2NwpctBEC9h2PCnBnkQQyS4Vl9E"
            + "bgPRQmxpXz4ebcaAatS4VFgTZplmzeOr96F5I6MTQDBzKHUG76Dz+bH8mX3uosbz7sViS+NnBSMxkR35qV/dv0jeuPKJL3VzjsyuUaPT05FzJNxMATltn0"
            + "8+IcWdVe30ymqaEvzK0mvzfeaHANK0qBNZx9bpRVq3qkFge/l8VsVxA3vmxOWncpIcDV1BTU1SK5xOteFu9RHAc+2brYqMkitDlS5OisiNKlA3J1Yst93H"
            + "BcTHRe3tRthuaQDySA9s8X9EnZS/cciRZPrJKVYTZI2T6aSwIDAQAB";

    /** a stable id of this station: a hash of its network hardware addresses, system and user */
    public static int getPcId() {
        ArrayList<String> macs = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Loopback and virtual interfaces are left out, so the id depends only on the
                // network hardware.
                if (mac != null && !ni.isLoopback() && !ni.isVirtual()) macs.add(Base64.getEncoder().encodeToString(mac));
            }
        } catch (Exception e) { // no interfaces readable: system and user only
        }
        // Sorted, so the order in which the interfaces are listed does not change the id.
        Collections.sort(macs);
        // The list prints as "[a, b]", then the OS name and the user name follow; a change in any
        // of them gives a new id.
        String s = macs + System.getProperty("os.name") + System.getProperty("user.name");
        try {
            // The first 4 bytes of the digest as a big-endian int.
            return ByteBuffer.wrap(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))).getInt();
        } catch (Exception e) {
            // This fallback gives a different id from the digest for the same input.
            return s.hashCode();
        }
    }

    public static String getPcIdString(int pPcId) {
        // >>> keeps the high half at 4 digits for negative ids, e.g. 0x1234ABCD gives "1234-ABCD".
        return String.format("%04X-%04X", pPcId >>> 16, pPcId & 0xFFFF);
    }

    public static boolean checkFile(String pLicName, int pPcId, String pPath) {
        try (InputStream in = new FileInputStream(pPath)) {
            return verify(pLicName, getPcIdString(pPcId), in);
        } catch (Exception e) {
            return false;
        }
    }

    /** true only when the server answers a signature that verifies; no answer is a refusal */
    public static boolean checkServer(String pLicName, String pPcIdString, String pUrl) {
        try {
            // A query already in the url is kept and extended with &.
            String q = (pUrl.contains("?") ? "&" : "?") + "licence=" + URLEncoder.encode(pLicName, "UTF-8")
                    + "&pcid=" + URLEncoder.encode(pPcIdString, "UTF-8");
            HttpURLConnection con = (HttpURLConnection) new URL(pUrl + q).openConnection();
            con.setConnectTimeout(3000);
            con.setReadTimeout(5000);
            try (InputStream in = con.getInputStream()) {
                // For error statuses getInputStream throws, which ends in false through the catch.
                return con.getResponseCode() == 200 && verify(pLicName, pPcIdString, in);
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean verify(String pLicName, String pPcIdString, InputStream pIn) throws Exception {
        Properties p = new Properties();
        p.load(pIn);
        String sig = p.getProperty("signature");
        if (sig == null) return false;
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
        s.update((pLicName + ":" + pPcIdString).getBytes(StandardCharsets.UTF_8));
        // trim drops the line end around the value; other characters that are not Base64 make
        // decode throw, and the callers turn that into false.
        return s.verify(Base64.getDecoder().decode(sig.trim()));
    }
}
