/*
 * Runs a modal scan of one TAP input and then keeps its result or undoes it. Setup takes three
 * calls: setControls registers the dialog, bind hooks listeners onto the TAP memory variables and
 * the buttons, and setValue picks the channel and loads the filter boxes before the dialog is
 * shown. startScan backs up the channel, writes the filter and the start command and arms the
 * timer; a successful command write sets commandSent, after which scanState reads drive
 * scanStateRead. The flags scanning, commandSent and resultRead, shared by listeners, timer and
 * buttons, decide which events still count and what OK or Cancel write.
 */
package eco2.dialogs;

import eco2.InterfaceControls;
import eco2.InterfaceCustomBind;
import eco2.InterfaceValue;
import eco2.MainProgram;
import eco2.binder.ModelFactory;
import eco2.controls.Controls;
import eco2.modules.tap.DiagramTapView;
import eco2.modules.tap.MemTapReadings;
import eco2.modules.tap.MemTapSettings;

import eg.protocol.VmListenerChange;
import eg.protocol.VmListenerEnd;
import eg.protocol.VmVariable;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Scan (learning) of the pulse pattern of one TAP input: 0 digital 1, 1 digital 2, 2 inductive,
 * the order of the settings channels. The filter settings (prescaler, minimal width, minimal
 * angle) are written, then the scan command with the channel in arg1; the TAP reports in
 * tapReadings.scanState and leaves the learnt qty and pulseAngle in its settings, which are read
 * back and shown. OK keeps them; Cancel (or closing) writes the previous values back.
 */
public class TapScanDialog extends JDialog implements InterfaceControls, InterfaceCustomBind, InterfaceValue {

    /** TAP commands of the scan; arg1 carries the channel */
    private static final int CMD_SCAN_START = 67;
    /**
     * Sent whenever a running scan is ended from this side: by the timeout, by OK or by Cancel.
     */
    private static final int CMD_SCAN_STOP = 68;
    /** tapReadings.scanState after the command: running, finished, failed */
    private static final int SCAN_DONE = 2;
    /**
     * Any other scanState value, such as the running state, is ignored by scanStateRead and leaves
     * the timeout counting.
     */
    private static final int SCAN_ERROR = 3;
    /**
     * 30000 ms, that is 30 s from each Start until the scan is stopped as failed.
     */
    private static final int SCAN_TIMEOUT_MS = 30000;
    /**
     * Indexed by channel 0 to 2: language key and its English fallback for the label at the top.
     */
    private static final String[] CHANNEL_KEYS = { "tap.scanDigital1.value", "tap.scanDigital2.value", "tap.scanInductive.value" };
    private static final String[] CHANNEL_TEXTS = { "Digital input 1", "Digital input 2", "Inductive input" };

    private MainProgram mp;
    /**
     * Index 0 to 2 into chSettings and chReadings; 0 until setValue picks another.
     */
    private int channel;
    /**
     * Filled by bind in the order digital1, digital2, analog, so one channel index addresses both
     * arrays; stays null without TAP memory, and the methods that check for null then do nothing.
     */
    private MemTapSettings.ChannelSettings[] chSettings;
    private MemTapReadings.ChannelReadings[] chReadings;
    // values before the scan, written back on Cancel; null while nothing was changed
    private int[] backup;
    /**
     * Pulse table as returned by getData at the first Start after setValue; written back by Cancel
     * together with backup.
     */
    private byte[] backupPulses;
    /**
     * True from startScan until the scan finishes, fails, times out or is stopped by OK or Cancel.
     */
    private boolean scanning;
    /**
     * Set once the write of the start command has succeeded; scanState reads count only after
     * that.
     */
    private boolean commandSent;
    /**
     * Set when the learnt block has been read; makes OK write qty and the pulse table.
     */
    private boolean resultRead;
    /**
     * One-shot timer built in bind; restart rearms it for each scan.
     */
    private Timer timeout;

    private JButton cancelButton;
    private JLabel channelLabel;
    private DiagramTapView diagramTapView1;
    private JPanel filterPanel;
    private JLabel frequencyLabel;
    private JLabel frequencyValueLabel;
    private JComboBox<String> minAngleComboBox;
    private JLabel minAngleLabel;
    private JComboBox<String> minWidthComboBox;
    private JLabel minWidthLabel;
    private JButton okButton;
    private JPanel patternPanel;
    private JComboBox<String> pscComboBox;
    private JLabel pscLabel;
    private JLabel pulsesLabel;
    private JLabel pulsesValueLabel;
    private JLabel signalLabel;
    private JLabel signalValueLabel;
    private JButton startButton;
    private JLabel stateLabel;

    public TapScanDialog(Dialog pParent) {
        // Modal: setVisible(true) does not return to the caller until OK, Cancel or closing hides
        // the dialog.
        super(pParent, true);
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        ctrl.iface.tapScan = this;
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        // Without TAP memory chSettings stays null and no listener is added, the button listeners
        // included.
        if (mp.tap == null || mp.tap.mem == null) {
            return;
        }
        MemTapSettings s = mp.tap.mem.tapSettings;
        MemTapReadings r = mp.tap.mem.tapReadings;
        chSettings = new MemTapSettings.ChannelSettings[] { s.digital1, s.digital2, s.analog };
        chReadings = new MemTapReadings.ChannelReadings[] { r.digital1, r.digital2, r.analog };

        // One listener shared by twelve variables, four per channel; any change redraws only the
        // selected channel.
        VmListenerChange refresh = new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                showChannel();
            }
        };
        for (int i = 0; i < 3; i++) {
            chSettings[i].qty.addChangeListener(refresh);
            chSettings[i].pulseAngle.addChangeListener(refresh);
            chReadings[i].state.addChangeListener(refresh);
            chReadings[i].impSek.addChangeListener(refresh);
        }

        // the command reached the TAP: later reads of scanState belong to this scan
        mp.tap.mem.tapCmd.cmd.addWriteListener(new VmListenerEnd() {
            @Override
            public void endListener(VmVariable pVar, boolean pSuccess) {
                // Only the first completed write of the command word during a scan decides:
                // success arms the scanState listener, failure ends the scan with a message.
                if (scanning && !commandSent) {
                    if (pSuccess) {
                        commandSent = true;
                    } else {
                        scanFailed(mp.lang.getValue("tap.scanNoAnswer.value", "TAP does not answer."));
                    }
                }
            }
        });
        r.scanState.addReadListener(new VmListenerEnd() {
            @Override
            public void endListener(VmVariable pVar, boolean pSuccess) {
                // Reads that finish before the command was confirmed are dropped, so a done state
                // left over from an earlier scan cannot end this one at once.
                if (scanning && commandSent && pSuccess) {
                    scanStateRead(pVar.getInt());
                }
            }
        });

        timeout = new Timer(SCAN_TIMEOUT_MS, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // The guard keeps a tick that comes after the scan already ended from stopping or
                // reporting it again.
                if (scanning) {
                    // The stop command goes out before the message box, which blocks until the
                    // user dismisses it.
                    sendCommand(CMD_SCAN_STOP);
                    scanFailed(mp.lang.getValue("tap.scanTimeout.value", "No signal was found on this input."));
                }
            }
        });
        timeout.setRepeats(false);

        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                startScan();
            }
        });
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                accept();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                cancel();
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
    }

    /** Selects the input before the dialog is shown (ModuleTap.openScan). */
    @Override
    public void setValue(int pValue) {
        // Out-of-range values and a dialog without TAP memory are ignored, leaving the previous
        // channel selected.
        if (chSettings == null || pValue < 0 || pValue > 2) {
            return;
        }
        channel = pValue;
        // Each selection starts without a backup and without a result, so OK and Cancel act only
        // on what happens after this call.
        backup = null;
        backupPulses = null;
        scanning = false;
        resultRead = false;
        channelLabel.setText(mp.lang.getValue(CHANNEL_KEYS[channel], CHANNEL_TEXTS[channel]));
        MemTapSettings.ChannelSettings ch = chSettings[channel];
        // Scale 1 for prescaler and width; the angle is held in tenths, so a stored 25 selects the
        // item 2.5. A value matching no item leaves the box unselected, and writeFilter then
        // leaves that setting alone.
        select(pscComboBox, ch.psc.getInt(), 1);
        select(minWidthComboBox, ch.minWidth.getInt(), 1);
        select(minAngleComboBox, ch.minAngle.getInt(), 10);
        stateLabel.setText(" ");
        startButton.setEnabled(true);
        showChannel();
    }

    /** Pattern and live signal of the selected input. */
    private void showChannel() {
        if (chSettings == null) {
            return;
        }
        MemTapSettings.ChannelSettings ch = chSettings[channel];
        MemTapReadings.ChannelReadings rd = chReadings[channel];
        diagramTapView1.setData(channel == 2, ch.qty.getInt(), ch.pulseAngle.getData());
        // Half of qty is shown: qty 8 reads as 4.
        pulsesValueLabel.setText(String.valueOf(ch.qty.getInt() / 2));
        // bits 1..3 all set: signal ok
        boolean ok = (rd.state.getInt() & 0xE) == 0xE;
        // Bit 0 is masked out: state 0xF and 0xE both show OK, 0x6 shows the error text.
        signalValueLabel.setText(ok ? "OK" : mp.lang.getValue("tap.scanSignalError.value", "Error"));
        frequencyValueLabel.setText(String.valueOf(rd.impSek.getInt()));
    }

    private void startScan() {
        // Checked before anything is backed up or written, so a refused start leaves the channel
        // untouched.
        if (!mp.tap.getConnectInterface().getConnectState()) {
            JOptionPane.showMessageDialog(this, mp.lang.getValue("tap.notConnected.value", "TAP is not connected."),
                    mp.tap.getModuleShortName(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        MemTapSettings.ChannelSettings ch = chSettings[channel];
        // Taken only at the first Start after setValue; a second scan keeps it, so Cancel returns
        // to the values from before the first scan, not the last.
        if (backup == null) {
            backup = new int[] { ch.psc.getInt(), ch.minWidth.getInt(), ch.minAngle.getInt(), ch.qty.getInt() };
            backupPulses = ch.pulseAngle.getData();
        }
        // The filter is written before the start command, so the scan runs with the chosen
        // settings.
        writeFilter();
        scanning = true;
        // commandSent is cleared so the write listener takes the result of this command's write.
        commandSent = false;
        resultRead = false;
        sendCommand(CMD_SCAN_START);
        // restart gives each scan a fresh 30 s, even if a timer from an earlier scan was still
        // pending.
        timeout.restart();
        startButton.setEnabled(false);
        stateLabel.setText(mp.lang.getValue("tap.scanRunning.value", "Scanning, keep the engine running..."));
    }

    /** arg1 (the channel) is written before the command word that consumes it. */
    private void sendCommand(int pCmd) {
        mp.tap.mem.tapCmd.arg1.setInt(channel, true);
        mp.tap.mem.tapCmd.cmd.setInt(pCmd, true);
        mp.tap.mem.tapCmd.arg1.write();
        mp.tap.mem.tapCmd.cmd.write();
    }

    private void scanStateRead(int pState) {
        // Reached only while scanning and after the command was confirmed; see the read listener
        // in bind.
        if (pState == SCAN_DONE) {
            scanning = false;
            timeout.stop();
            // the learnt pattern: qty to the end of the pulse table, qty first so the views redraw
            MemTapSettings.ChannelSettings ch = chSettings[channel];
            int from = ch.qty.getAddress();
            // The read covers both variables and everything between them: with qty at address 100
            // and a pulse table of size 64 at 104 it asks for 104 + 64 - 100 = 68 from 100.
            mp.tap.mem.tapSettings.memory.read(from, ch.pulseAngle.getAddress() + ch.pulseAngle.getSize() - from);
            resultRead = true;
            startButton.setEnabled(true);
            stateLabel.setText(mp.lang.getValue("tap.scanFinished.value", "Scan finished. OK keeps the new pattern."));
        } else if (pState == SCAN_ERROR) {
            scanFailed(mp.lang.getValue("tap.scanError.value", "Scan failed."));
        }
    }

    private void scanFailed(String pMessage) {
        scanning = false;
        timeout.stop();
        startButton.setEnabled(true);
        stateLabel.setText(pMessage);
        // Shown after the state is reset, so Start is already enabled again when the message box
        // closes.
        JOptionPane.showMessageDialog(this, pMessage, mp.tap.getModuleShortName(), JOptionPane.WARNING_MESSAGE);
    }

    private void writeFilter() {
        MemTapSettings.ChannelSettings ch = chSettings[channel];
        // Values equal to the current ones are not written; see writeIfSelected.
        writeIfSelected(ch.psc, pscComboBox, 1);
        writeIfSelected(ch.minWidth, minWidthComboBox, 1);
        writeIfSelected(ch.minAngle, minAngleComboBox, 10);
    }

    private void accept() {
        if (chSettings == null) {
            setVisible(false);
            return;
        }
        // OK during a scan stops it; the learnt pattern is kept only if an earlier scan of this
        // selection finished.
        if (scanning) {
            sendCommand(CMD_SCAN_STOP);
            scanning = false;
            timeout.stop();
        }
        // Written again so combo changes made after the last scan, or without any scan, are stored
        // too.
        writeFilter();
        if (resultRead) {
            // the learnt pattern is kept by the TAP: written again so it is stored
            MemTapSettings.ChannelSettings ch = chSettings[channel];
            ch.qty.write();
            ch.pulseAngle.write();
        }
        // Cleared so a Cancel or close before the next setValue restores nothing.
        backup = null;
        setVisible(false);
    }

    private void cancel() {
        if (chSettings != null) {
            if (scanning) {
                sendCommand(CMD_SCAN_STOP);
                scanning = false;
                timeout.stop();
            }
            // Null means no scan was started since setValue; the combo boxes are written only by
            // Start and OK, so there is nothing to undo.
            if (backup != null) {
                MemTapSettings.ChannelSettings ch = chSettings[channel];
                restore(ch.psc, backup[0]);
                restore(ch.minWidth, backup[1]);
                restore(ch.minAngle, backup[2]);
                restore(ch.qty, backup[3]);
                // The whole pulse table is written back, not only the entries the scan changed.
                ch.pulseAngle.setData(backupPulses, true);
                ch.pulseAngle.write();
                backup = null;
            }
        }
        setVisible(false);
    }

    private static void restore(VmVariable pVar, int pValue) {
        pVar.setInt(pValue, true);
        pVar.write();
    }

    /** The item whose number times pScale is pValue; none if there is no such item. */
    private static void select(JComboBox<String> pCombo, int pValue, int pScale) {
        int index = -1;
        for (int i = 0; i < pCombo.getItemCount() && index < 0; i++) {
            // Each item is parsed as a number and scaled; Math.round absorbs float error, so "0.5"
            // times 10 gives exactly 5. The first match wins.
            if (Math.round(Float.parseFloat(pCombo.getItemAt(i)) * pScale) == pValue) {
                index = i;
            }
        }
        // index stays -1 when nothing matched, which clears the selection.
        pCombo.setSelectedIndex(index);
    }

    private static void writeIfSelected(VmVariable pVar, JComboBox<String> pCombo, int pScale) {
        // An unselected box writes nothing, keeping the TAP value.
        if (pCombo.getSelectedIndex() >= 0) {
            // Example with scale 10: the item "1.5" becomes 15 tenths of a degree.
            int v = Math.round(Float.parseFloat((String) pCombo.getSelectedItem()) * pScale);
            // Unchanged values are skipped, so no needless write goes to the TAP.
            if (v != pVar.getInt()) {
                pVar.setInt(v, true);
                pVar.write();
            }
        }
    }

    private void initComponents() {

        channelLabel = new JLabel();
        patternPanel = new JPanel();
        diagramTapView1 = new DiagramTapView();
        pulsesLabel = new JLabel();
        pulsesValueLabel = new JLabel();
        signalLabel = new JLabel();
        signalValueLabel = new JLabel();
        frequencyLabel = new JLabel();
        frequencyValueLabel = new JLabel();
        filterPanel = new JPanel();
        pscLabel = new JLabel();
        pscComboBox = new JComboBox<>();
        minWidthLabel = new JLabel();
        minWidthComboBox = new JComboBox<>();
        minAngleLabel = new JLabel();
        minAngleComboBox = new JComboBox<>();
        stateLabel = new JLabel();
        startButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing is routed to cancel by the window listener added in bind.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Scan");
        setName("tapScanDialog"); // NOI18N
        getContentPane().setLayout(new GridBagLayout());

        // the input's name is set by setValue
        channelLabel.setText(CHANNEL_TEXTS[0]);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(channelLabel, gridBagConstraints);

        patternPanel.setBorder(new SecondaryTitledBorder("Signal pattern"));
        patternPanel.setName("tap.scanPatternPanel"); // NOI18N
        patternPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Adds 80 pixels to the diagram's preferred height.
        gridBagConstraints.ipady = 80;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        patternPanel.add(diagramTapView1, gridBagConstraints);

        pulsesLabel.setText("Pulses per revolution");
        pulsesLabel.setName("tap.scanPulsesLabel"); // NOI18N
        addRow(patternPanel, 1, pulsesLabel, pulsesValueLabel);

        signalLabel.setText("Signal");
        signalLabel.setName("tap.scanSignalLabel"); // NOI18N
        addRow(patternPanel, 2, signalLabel, signalValueLabel);

        frequencyLabel.setText("Frequency [Hz]");
        frequencyLabel.setName("tap.scanFrequencyLabel"); // NOI18N
        addRow(patternPanel, 3, frequencyLabel, frequencyValueLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(patternPanel, gridBagConstraints);

        filterPanel.setBorder(new SecondaryTitledBorder("Filter"));
        filterPanel.setName("tap.scanFilterPanel"); // NOI18N
        filterPanel.setLayout(new GridBagLayout());

        pscLabel.setText("Prescaler");
        pscLabel.setName("tap.scanPscLabel"); // NOI18N
        pscComboBox.setModel(ModelFactory.makeComboBoxModel(0, 16, 1, 0));
        pscComboBox.setName("tap.scanPscComboBox"); // NOI18N
        addRow(filterPanel, 0, pscLabel, pscComboBox);

        minWidthLabel.setText("Minimal pulse width [µs]");
        minWidthLabel.setName("tap.scanMinWidthLabel"); // NOI18N
        minWidthComboBox.setModel(ModelFactory.makeComboBoxModel(0, 500, 10, 0));
        minWidthComboBox.setName("tap.scanMinWidthComboBox"); // NOI18N
        addRow(filterPanel, 1, minWidthLabel, minWidthComboBox);

        // tenths of a degree in the TAP
        minAngleLabel.setText("Minimal angle between pulses [°]");
        minAngleLabel.setName("tap.scanMinAngleLabel"); // NOI18N
        minAngleComboBox.setModel(ModelFactory.makeComboBoxModel(0, 10, 0.5, 1));
        minAngleComboBox.setName("tap.scanMinAngleComboBox"); // NOI18N
        addRow(filterPanel, 2, minAngleLabel, minAngleComboBox);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(filterPanel, gridBagConstraints);

        stateLabel.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(stateLabel, gridBagConstraints);

        startButton.setText("Start scan");
        startButton.setName("tap.scanStartButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(startButton, gridBagConstraints);

        okButton.setText("OK");
        okButton.setName("tap.scanOkButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        getContentPane().add(okButton, gridBagConstraints);

        cancelButton.setText("Cancel");
        cancelButton.setName("tap.scanCancelButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        getContentPane().add(cancelButton, gridBagConstraints);

        // Sized once here from the default texts, before bind and setValue.
        pack();
    }

    /** A caption and its value or control in row pRow of a sub-panel. */
    private static void addRow(JPanel pPanel, int pRow, JLabel pLabel, Component pValue) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        pPanel.add(pLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        pPanel.add(pValue, gridBagConstraints);
    }
}
