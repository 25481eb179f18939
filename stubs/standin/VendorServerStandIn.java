package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the vendor's web services (software repository, licence server, and later the
 * other endpoints). One HTTP server on 127.0.0.1; the program reaches it through Java's proxy
 * setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the host of a URL does not
 * matter, only its path. GET serves the file under the path from the folder given; POST stores the
 * body under posted/<path>-<time> in that folder. One handler per path prefix:
 * - /pliki/repository/.../index.php: with licence=... in the query always a refusal
 *   (licence=refused); otherwise the newest version among the files in that folder whose
 *   names hold a version (e.g. prog-2.1.0.jar), answered as version=2.1.0 and file=prog-2.1.0.jar.
 * - /pliki/repository/.../getLatestLangPack.php: the same for the language packs in that folder
 *   (e.g. langpack-1.4.zip holding language_de.properties and language_bind_de.properties).
 * Usage statistics are posted to a repository's index.php and stored like every POST.
 */
public class VendorServerStandIn {

    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)+");

    private final HttpServer server;
    private final File root;

    public VendorServerStandIn(int pPort, File pRoot) throws IOException {
        root = pRoot.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), pPort), 0);
        server.createContext("/", this::files);
        server.createContext("/pliki/repository/", this::repository);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** arguments: port (0 = any free one) and the folder to serve */
    public static void main(String[] pArgs) throws IOException {
        VendorServerStandIn s = new VendorServerStandIn(pArgs.length > 0 ? Integer.parseInt(pArgs[0]) : 8080,
                new File(pArgs.length > 1 ? pArgs[1] : "vendor-files"));
        s.start();
        System.out.println("vendor server stand-in on 127.0.0.1:" + s.getPort() + ", folder " + s.root);
    }

    private File file(String pPath) throws IOException {
        File f = new File(root, pPath).getCanonicalFile();
        return f.toPath().startsWith(root.toPath()) ? f : null;
    }

    private void answer(HttpExchange pEx, int pCode, byte[] pBody) throws IOException {
        pEx.sendResponseHeaders(pCode, pBody.length == 0 ? -1 : pBody.length);
        try (OutputStream out = pEx.getResponseBody()) {
            out.write(pBody);
        }
    }

    private void answer(HttpExchange pEx, int pCode, String pBody) throws IOException {
        answer(pEx, pCode, pBody.getBytes(StandardCharsets.UTF_8));
    }

    private void files(HttpExchange pEx) throws IOException {
        String path = pEx.getRequestURI().getPath();
        if ("POST".equals(pEx.getRequestMethod())) {
            File out = file("posted" + path + "-" + System.currentTimeMillis());
            out.getParentFile().mkdirs();
            Files.copy(pEx.getRequestBody(), out.toPath());
            answer(pEx, 200, "ok\n");
            return;
        }
        File f = file(path);
        if (f != null && f.isFile()) {
            answer(pEx, 200, Files.readAllBytes(f.toPath()));
        } else {
            answer(pEx, 404, "not found\n");
        }
    }

    private void repository(HttpExchange pEx) throws IOException {
        String path = pEx.getRequestURI().getPath();
        String query = pEx.getRequestURI().getQuery();
        if (!path.endsWith("/index.php") && !path.endsWith("/getLatestLangPack.php")
                || "POST".equals(pEx.getRequestMethod())) {
            files(pEx);
        } else if (query != null && ("&" + query).contains("&licence=")) {
            answer(pEx, 200, "licence=refused\n");
        } else {
            File dir = file(path.substring(0, path.lastIndexOf('/')));
            String[] names = dir == null ? null : dir.list();
            String best = null;
            String bestFile = null;
            for (String n : names == null ? new String[0] : names) {
                Matcher m = VERSION.matcher(n);
                if (m.find() && (best == null || compare(m.group(), best) > 0)) {
                    best = m.group();
                    bestFile = n;
                }
            }
            if (best == null) {
                answer(pEx, 404, "no versions\n");
            } else {
                answer(pEx, 200, "version=" + best + "\nfile=" + bestFile + "\n");
            }
        }
    }

    private static int compare(String pA, String pB) {
        String[] a = pA.split("\\.");
        String[] b = pB.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0;
            long y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) return Long.compare(x, y);
        }
        return 0;
    }
}
