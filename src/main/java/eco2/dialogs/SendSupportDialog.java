/*
 * Collects a problem description and a contact, builds a zip in memory and posts it over HTTP
 * without blocking the user interface. send first checks that there is a description, then calls
 * makePackage on the event thread; it gathers the optional preferences file, a temporary .set file
 * saved from the ECU memory when connected, and, in a debug run, the files of the temp folder, and
 * zips them with the text from info through packSupport. postSupport then runs on a daemon thread
 * while mp.waiting shows a wait and the Send button is disabled. The result returns to the event
 * thread through invokeLater. packSupport and postSupport are static and use no dialog state.
 */
package eco2.dialogs;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Support request: the user's description and contact, the program and ECU data, the current
 * ECU settings (a .set file), the preferences and the logs of a debug run are zipped and posted
 * to softConst.SENDSUPPORT_URL as application/zip. No answer: a message, nothing else.
 */
public class SendSupportDialog extends JDialog implements InterfaceCustomBind {

    /**
     * The same identifier goes to mp.waiting.on and off, so the wait that is switched off is the
     * one this dialog switched on.
     */
    private static final int WAIT_SEND = 5601;

    /**
     * Set by bind, which also attaches the Send listener, so sending only works after bind.
     */
    private MainProgram mp;

    private JLabel contactLabel;
    private JTextField contactTextField;
    private JTextArea descriptionTextArea;
    private JScrollPane descriptionScrollPane;
    private JPanel jPanel1;
    private JCheckBox logsCheckBox;
    private JButton sendButton;
    private JCheckBox settingsCheckBox;

    public SendSupportDialog(Frame pParent) {
        super(pParent, false);
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        sendButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                send();
            }
        });
    }

    /** Zips the info text as info.txt and each existing file under its own name. */
    public static byte[] packSupport(String pInfo, List<File> pFiles) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip writes its central directory, so toByteArray must come after this block
        // or the archive would be incomplete.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("info.txt"));
            zip.write(pInfo.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (File f : pFiles) {
                if (f.isFile()) {
                    zip.putNextEntry(new ZipEntry(f.getName()));
                    zip.write(Files.readAllBytes(f.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    /** Posts the package; an IOException when the server does not answer or refuses it. */
    public static void postSupport(String pUrl, byte[] pPackage) throws IOException {
        // A malformed address throws MalformedURLException, itself an IOException, before any
        // connection is made.
        HttpURLConnection con = (HttpURLConnection) new URL(pUrl).openConnection();
        try {
            // Timeouts are in milliseconds, 3 s to connect and 5 s to read; either one ends in a
            // SocketTimeoutException.
            con.setConnectTimeout(3000);
            con.setReadTimeout(5000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/zip");
            // Sends the body as it is written, with a Content-Length header, instead of buffering
            // it inside the connection.
            con.setFixedLengthStreamingMode(pPackage.length);
            try (OutputStream out = con.getOutputStream()) {
                out.write(pPackage);
            }
            // Waits for the server's status; any code outside 200 to 299, such as 500, becomes an
            // IOException with the text "HTTP 500".
            int code = con.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            con.disconnect();
        }
    }

    /** Program, PC and ECU data followed by what the user wrote. */
    private String info(boolean pConnected) {
        StringBuilder sb = new StringBuilder();
        String nl = System.lineSeparator();
        sb.append("date=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append(nl);
        sb.append("program=").append(mp.softConst.SOFT_NAME).append(' ').append(Const.PROG_VER).append(nl);
        sb.append("buildDate=").append(mp.buildDate).append(nl);
        sb.append("pcId=").append(mp.pcIdString).append(nl);
        sb.append("os=").append(System.getProperty("os.name")).append(' ').append(System.getProperty("os.arch")).append(nl);
        sb.append("java=").append(System.getProperty("java.version")).append(nl);
        sb.append("language=").append(mp.lang.getShortName()).append(nl);
        sb.append("ecuConnected=").append(pConnected).append(nl);
        if (pConnected) {
            // Printed unsigned, so an int of -1 appears as 4294967295.
            sb.append("ecuSerialNumber=").append(Integer.toUnsignedString(mp.mem.config.serialNumber.getInt())).append(nl);
            // Only the low 16 bits are kept, as four hex digits: 0x1A2B3C becomes 2B3C.
            sb.append(String.format("ecuVersion=%04X", mp.mem.config.ecuVersion.getInt() & 0xFFFF)).append(nl);
            sb.append(String.format("firmwareVersion=%04X", mp.mem.config.firmwareVersion.getInt() & 0xFFFF)).append(nl);
        }
        sb.append("contact=").append(contactTextField.getText().trim()).append(nl);
        sb.append(nl).append(descriptionTextArea.getText()).append(nl);
        return sb.toString();
    }

    /** The package as the dialog's choices make it; a temporary .set file for the settings. */
    private byte[] makePackage() throws IOException {
        // Read once, so the .set file and the ECU lines in info agree on the state.
        boolean connected = mp.connectManager.getConnectState();
        List<File> files = new ArrayList<File>();
        // Kept outside the try so the finally block can delete it.
        File set = null;
        try {
            if (settingsCheckBox.isSelected()) {
                // Added even if absent, since packSupport skips missing files.
                files.add(new File(mp.settingsMainDir + "/data/preferences.cfg"));
                // the ECU's settings as read from it
                if (connected) {
                    // Each package gets a new temporary directory with a fixed file name inside;
                    // both are removed in the finally block.
                    set = new File(Files.createTempDirectory("support").toFile(), "settings." + Const.SETTINGS_EXT);
                    mp.fileMemory.save(set);
                    files.add(set);
                }
            }
            // in debug mode the temp folder is the run's own log folder
            File[] logs = new File(System.getProperty("java.io.tmpdir")).listFiles();
            // Logs are added only when the box is ticked, the run is in debug mode and the folder
            // could be listed (listFiles gives null otherwise); only plain files are taken and
            // subfolders are not walked.
            if (logsCheckBox.isSelected() && mp.args.debugMode && logs != null) {
                for (File f : logs) {
                    if (f.isFile()) {
                        files.add(f);
                    }
                }
            }
            return packSupport(info(connected), files);
        } finally {
            // Runs after packSupport has read the file, or after a failed save or zip; the file
            // goes first so its directory is empty and can be removed.
            if (set != null) {
                set.delete();
                set.getParentFile().delete();
            }
        }
    }

    private void send() {
        // Blank or whitespace-only text stops here, before any package is built.
        if (descriptionTextArea.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, mp.lang.getValue("sendSupportNoDescription.value", "Describe the problem first."),
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        final byte[] pack;
        try {
            // Built on the event thread before the worker starts, so the dialog's controls are
            // read only from that thread.
            pack = makePackage();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, mp.lang.getValue("sendSupportPackError.value", "The package could not be made.")
                    + System.lineSeparator() + ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Disabled until the worker reports back, so a second click cannot start a parallel post.
        sendButton.setEnabled(false);
        mp.waiting.on(WAIT_SEND, mp.lang.getValue("waitSendSupport.value", "Sending..."));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    postSupport(mp.softConst.SENDSUPPORT_URL, pack);
                } catch (IOException ex) {
                    error = ex;
                }
                // Captured as a final value for the inner Runnable.
                final boolean ok = error == null;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // The wait is switched off and the button re-enabled whether the post
                        // succeeded or not.
                        mp.waiting.off(WAIT_SEND);
                        sendButton.setEnabled(true);
                        if (ok) {
                            // Only the description is cleared, so a further send needs new text;
                            // the contact and check boxes keep their values, and the dialog is
                            // hidden rather than disposed.
                            descriptionTextArea.setText("");
                            JOptionPane.showMessageDialog(SendSupportDialog.this,
                                    mp.lang.getValue("sendSupportSent.value", "The request was sent to the support."), getTitle(),
                                    JOptionPane.INFORMATION_MESSAGE);
                            setVisible(false);
                        } else {
                            // Every IOException shows this same message, whether a timeout, a
                            // refused status or a malformed address; the exception's own text is
                            // not shown.
                            JOptionPane.showMessageDialog(SendSupportDialog.this,
                                    mp.lang.getValue("sendSupportNoAnswer.value", "The support server does not answer. Try again later."),
                                    getTitle(), JOptionPane.WARNING_MESSAGE);
                        }
                    }
                });
            }
        }, "sendSupport");
        // A daemon thread does not keep the JVM running if the program exits during a send.
        t.setDaemon(true);
        t.start();
    }

    /**
     * The description area fills the top of the panel and takes all spare space; both check boxes
     * start ticked, and Send sits below the panel on the right.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        descriptionScrollPane = new JScrollPane();
        descriptionTextArea = new JTextArea();
        contactLabel = new JLabel();
        contactTextField = new JTextField();
        settingsCheckBox = new JCheckBox();
        logsCheckBox = new JCheckBox();
        sendButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Send to support");
        setName("sendSupportDialog"); // NOI18N
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setBorder(new SecondaryTitledBorder("Describe the problem"));
        jPanel1.setName("sendSupportPanel"); // NOI18N
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setWrapStyleWord(true);
        descriptionScrollPane.setViewportView(descriptionTextArea);
        // Gives the scroll pane its starting size, which pack then uses.
        descriptionScrollPane.setPreferredSize(new Dimension(420, 160));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 5, 2);
        jPanel1.add(descriptionScrollPane, gridBagConstraints);

        contactLabel.setText("Your e-mail or phone:");
        contactLabel.setName("sendSupportContactLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 5);
        jPanel1.add(contactLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 2, 2);
        jPanel1.add(contactTextField, gridBagConstraints);

        settingsCheckBox.setSelected(true);
        settingsCheckBox.setText("Attach the ECU settings and the preferences");
        settingsCheckBox.setName("sendSupportSettingsCheckBox"); // NOI18N
        settingsCheckBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel1.add(settingsCheckBox, gridBagConstraints);

        logsCheckBox.setSelected(true);
        logsCheckBox.setText("Attach the program logs");
        logsCheckBox.setName("sendSupportLogsCheckBox"); // NOI18N
        logsCheckBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel1.add(logsCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints);

        sendButton.setText("Send");
        sendButton.setName("sendSupportSendButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(sendButton, gridBagConstraints);

        pack();
    }
}
