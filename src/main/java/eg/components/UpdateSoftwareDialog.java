/*
 * Checks a repository for a newer software version and lets the user download its file. The
 * constructor reads two config keys and may start an automatic check. Checks and downloads each
 * run on their own daemon thread and hand their results to the event thread. The field found links
 * the steps: a check that sees a newer version stores it, the Download button is enabled only
 * while it is set, and download() takes the file name from it. Once set, found is never cleared.
 */
package eg.components;

import eg.common.debug.Debug;
import eg.common.debug.DebugConsole;
import eg.misc.ConfigSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Software update. The repository URL, asked with ?version=<current>, answers the newest version
 * as properties: version=<x.y.z> and file=<name>, the file lying next to the URL. At start (when
 * the check is switched on and the last check is a day old) the check runs in the background and
 * the dialog opens only when a newer version exists; opened by hand, it checks at once. The
 * user may download the file.
 */
public class UpdateSoftwareDialog extends JDialog {

    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long CHECK_PERIOD_MS = 24L * 3600 * 1000;

    private final Debug debug = new Debug();
    private final String repoUrl;
    private final String currentVersion;
    private final ConfigSettings cfg;
    private final String keyLastCheckTime;
    /**
     * Index 0 holds the version and index 1 the file name, as findUpdate returns them.
     */
    private String[] found; // version and file of a newer version
    private JLabel infoLabel;
    private JProgressBar progressBar;
    private JButton downloadButton;
    private JButton closeButton;

    public UpdateSoftwareDialog(JFrame pOwner, String pRepoUrl, String pCurrentVersion, ConfigSettings pCfg,
            String pKeyCheckForUpdates, String pKeyLastCheckTime) {
        // The dialog is not modal, so the main window stays usable while it is open.
        super(pOwner, false);
        repoUrl = pRepoUrl;
        currentVersion = pCurrentVersion;
        cfg = pCfg;
        keyLastCheckTime = pKeyLastCheckTime;
        initComponents();
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // A dialog opened by hand checks at once, in manual mode. Once a newer version has
                // been found, showing the dialog again starts no new check.
                if (found == null) check(false);
            }
        });
        long last = 0;
        try {
            // A missing or non-numeric value throws; last then stays 0, so a check is due.
            last = Long.parseLong(cfg.getValue(keyLastCheckTime));
        } catch (RuntimeException e) { // never checked
        }
        boolean on;
        try {
            // Only the value "0" turns the automatic check off. Any other value, or a failed
            // lookup, leaves it on.
            on = !"0".equals(cfg.getValue(pKeyCheckForUpdates));
        } catch (RuntimeException e) {
            on = true;
        }
        // With last = 0 the difference is far above one day and a check starts. If the last check
        // was 23 hours ago, nothing runs.
        if (on && System.currentTimeMillis() - last >= CHECK_PERIOD_MS) check(true);
    }

    public void setDebugInterface(String pName, DebugConsole pConsole) {
        debug.setDebugInterface(pName, pConsole);
    }

    private void initComponents() {
        setName("updateSoftwareDialog");
        setTitle("Software update");
        infoLabel = new JLabel("Checking for a new version...");
        progressBar = new JProgressBar(0, 100);
        downloadButton = new JButton("Download");
        downloadButton.setName("updateSoftDownloadButton");
        downloadButton.setEnabled(false);
        closeButton = new JButton("Close");
        closeButton.setName("updateSoftCloseButton");

        JPanel center = new JPanel(new BorderLayout(0, 8));
        center.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
        center.add(infoLabel, BorderLayout.NORTH);
        center.add(progressBar, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(downloadButton);
        buttons.add(closeButton);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        downloadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                download();
            }
        });
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                setVisible(false);
            }
        });
        setSize(420, 150);
    }

    private HttpURLConnection open(URL pUrl) throws IOException {
        HttpURLConnection con = (HttpURLConnection) pUrl.openConnection();
        // The timeouts (3 s to connect, 5 s per read) limit how long a silent server can hold the
        // background threads.
        con.setConnectTimeout(3000);
        con.setReadTimeout(5000);
        return con;
    }

    /** version and file of the repository's newest version when it is newer than ours, else null */
    String[] findUpdate() throws IOException {
        // A repository URL that already has a query, such as one ending in "?x=1", gets
        // "&version=" appended instead of "?version=". URLEncoder turns a space in the version
        // into '+'.
        HttpURLConnection con = open(new URL(repoUrl + (repoUrl.contains("?") ? "&" : "?") + "version="
                + URLEncoder.encode(currentVersion, "UTF-8")));
        Properties p = new Properties();
        try (InputStream in = con.getInputStream()) {
            p.load(in);
        } finally {
            con.disconnect();
        }
        String v = p.getProperty("version");
        String f = p.getProperty("file");
        // An answer that lacks either key is handled like a network failure.
        if (v == null || f == null) throw new IOException("no version in the answer");
        return isNewer(v, currentVersion) ? new String[]{v, f} : null;
    }

    /** compares the numbers in the two versions from the left; missing numbers count as 0 */
    static boolean isNewer(String pVersion, String pThan) {
        // isNewer("1.10", "1.9.5") gives a = [1, 10] and b = [1, 9, 5]. The first numbers are
        // equal and 10 > 9, so it returns true. "2.0" against "2" compares as [2, 0] against [2,
        // 0] and returns false.
        ArrayList<Long> a = numbers(pVersion);
        ArrayList<Long> b = numbers(pThan);
        for (int i = 0; i < Math.max(a.size(), b.size()); i++) {
            long x = i < a.size() ? a.get(i) : 0;
            long y = i < b.size() ? b.get(i) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static ArrayList<Long> numbers(String pVersion) {
        ArrayList<Long> l = new ArrayList<>();
        // Only digit runs count, so "1.2-beta" compares like "1.2".
        Matcher m = Pattern.compile("\\d+").matcher(pVersion);
        while (m.find()) l.add(Long.parseLong(m.group()));
        return l;
    }

    /** asks the repository in the background; pAuto opens the dialog only for a newer version */
    private void check(final boolean pAuto) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                try {
                    final String[] f = findUpdate();
                    // The check time is stored only after a usable answer, so a failed check runs
                    // again at the next start.
                    cfg.setValue(keyLastCheckTime, String.valueOf(System.currentTimeMillis()));
                    cfg.saveLater();
                    debug.debug(Debug.LEVEL_DEBUG, "check", "newest: %s", f == null ? "ours" : f[0]);
                    // An automatic check that finds nothing newer stays silent: the dialog is not
                    // shown and its label is not changed.
                    if (f == null && pAuto) return;
                    if (f != null) found = f;
                    msg = f == null ? "You have the newest version (" + currentVersion + ")."
                            : "Version " + f[0] + " is available (you have " + currentVersion + ").";
                } catch (IOException e) {
                    debug.debug(Debug.LEVEL_ERROR, "check", "no answer: %s", e);
                    // An automatic check that gets no answer is silent too. Only a manual check
                    // reports the failure.
                    if (pAuto) return;
                    msg = "The update server does not answer.";
                }
                final String text = msg;
                // The label, the button and the visibility are Swing state, so they are changed on
                // the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        infoLabel.setText(text);
                        downloadButton.setEnabled(found != null);
                        // An automatic check shows the dialog itself, centred on its owner. Since
                        // found is already set, componentShown starts no second check.
                        if (pAuto) {
                            setLocationRelativeTo(getOwner());
                            setVisible(true);
                        }
                    }
                });
            }
        }, "updateCheck");
        // As a daemon thread, a pending check does not keep the JVM running when the application
        // exits.
        t.setDaemon(true);
        t.start();
    }

    /** saves the newer version's file where the user chooses */
    private void download() {
        JFileChooser fc = new JFileChooser();
        // The chooser proposes the file name from the answer, in its current directory.
        fc.setSelectedFile(new File(fc.getCurrentDirectory(), found[1]));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
        final File target = fc.getSelectedFile();
        // The button stays disabled while the transfer runs, so a second click cannot start
        // another download at the same time.
        downloadButton.setEnabled(false);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                try {
                    // The file name resolves against the repository URL: it replaces the last path
                    // segment and drops the query. A repository at ".../soft/check" with file
                    // "app.zip" gives ".../soft/app.zip".
                    HttpURLConnection con = open(new URL(new URL(repoUrl), found[1]));
                    long len = con.getContentLengthLong();
                    try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // For a length of 2,000,000 bytes and 500,000 done, pct is 25. The
                            // product is computed in long, so large files do not overflow. Without
                            // a Content-Length header, len is -1 and the bar is not moved.
                            int pct = len > 0 ? (int) (done * 100 / len) : 0;
                            if (len > 0) SwingUtilities.invokeLater(() -> progressBar.setValue(pct));
                        }
                    } finally {
                        con.disconnect();
                    }
                    msg = "Saved: " + target.getAbsolutePath();
                } catch (IOException e) {
                    debug.debug(Debug.LEVEL_ERROR, "download", "%s", e);
                    msg = "Download failed.";
                }
                final String text = msg;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        infoLabel.setText(text);
                        // The button is enabled again after success or failure, so the user can
                        // retry or save another copy.
                        downloadButton.setEnabled(true);
                    }
                });
            }
        }, "updateDownload");
        t.setDaemon(true);
        t.start();
    }
}
