/*
 * Shows the ECU's stored errors in one table and the freeze frame of the selected error in a
 * second table. bind wires everything. A change to the error slots or to any freeze frame calls
 * performLater on an ActionDelayListener that runs refresh. Showing the dialog refreshes it, then
 * reads from the ECU when connected, and the buttons read or, after a confirmation, clear. refresh
 * decodes config.errors into entries, rebuilds the table and restores a selection, and
 * showFreezeFrame then fills the second table from the slot of the selected entry. The two decode
 * methods are static and work on raw bytes alone.
 */
package eco2.dialogs;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.memory.MemConfig;

import eg.common.ActionDelayListener;
import eg.misc.Units;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The ECU's fault memory. config.errors holds Const.CONFIG_ERRORS_NUM one-byte slots, each the
 * number of a stored error (Const.Errors, 0 = free slot); config.freezeFrames[i] holds the
 * readings at the moment the error of slot i was stored, 28 bytes little-endian:
 * u32 working time [s], u16 occurrences, then s16 rpm, mode (Const.Modes), petrol time and gas
 * time [0.01 ms], MAP and gas pressure [kPa], gas and reducer temperature [°C], supply [0.1 V]
 * and 2 bytes reserved. Clearing zeroes the slots and frames and sends Commands.eraseErrors.
 */
public class ErrorsDialog extends JDialog implements InterfaceCustomBind {

    /** freeze frame fields as decodeFreezeFrame returns them */
    public static final int FF_TIME = 0;
    public static final int FF_COUNT = 1;
    /**
     * From here on the index order follows the byte order of the frame: field f starts at offset 6
     * + 2 * (f - FF_RPM).
     */
    public static final int FF_RPM = 2;
    public static final int FF_MODE = 3;
    public static final int FF_PETROL_TIME = 4;
    public static final int FF_GAS_TIME = 5;
    public static final int FF_PRESS_MAP = 6;
    public static final int FF_PRESS_GAS = 7;
    public static final int FF_TEMP_GAS = 8;
    public static final int FF_TEMP_REDUCER = 9;
    public static final int FF_SUPPLY = 10;
    /**
     * Size of the decoded array; decodeFreezeFrame reads bytes 0 to 23 of the frame.
     */
    private static final int FF_FIELDS = 11;

    // English texts of Const.ERROR_LABEL_NAMES, same index
    private static final String[] ERROR_TEXTS = {
        "Gas temperature sensor", "Reducer temperature sensor", "Gas pressure sensor", "MAP sensor",
        "Gas injector 1", "Gas injector 2", "Gas injector 3", "Gas injector 4",
        "Gas injector 5", "Gas injector 6", "Gas injector 7", "Gas injector 8",
        "Low supply voltage", "High supply voltage", null, null,
        "Reducer temperature sensor open circuit", "Reducer temperature sensor short circuit",
        "Gas temperature sensor open circuit", "Gas temperature sensor short circuit",
        "Gas pressure sensor open circuit", "Gas pressure sensor short circuit",
        "MAP sensor open circuit", "MAP sensor short circuit",
        "Low supply voltage", "High supply voltage",
        "Gas injector 1 open circuit", "Gas injector 2 open circuit", "Gas injector 3 open circuit",
        "Gas injector 4 open circuit", "Gas injector 5 open circuit", "Gas injector 6 open circuit",
        "Gas injector 7 open circuit", "Gas injector 8 open circuit",
        "TAP communication", "Watchdog reset", "Power-on reset", "Brown-out reset", "MCLR reset",
        "Configuration mismatch reset", "Illegal opcode reset", "Trap conflict reset", "Hard reset",
    };
    // English names of Const.Modes
    private static final String[] MODE_TEXTS = {
        "Petrol", "Waiting", "Warming", "Delay", "Prepare", "Switching to gas", "Gas", "Back to petrol",
        "Switching back", "Switching to petrol", "Warning", "Error", "Gas permanent", "Protected", "Service",
    };

    /** One used error slot. */
    public static class ErrorEntry {
        /**
         * Zero-based index into both config.errors and config.freezeFrames; the table shows it as
         * slot + 1.
         */
        public final int slot;
        /**
         * Stored error number, 1 or more; key and code are taken at index number - 1.
         */
        public final int number;
        /** language key (Const.ERROR_LABEL_NAMES), null for an unknown number */
        public final String key;
        /** diagnostic code (Const.ERROR_CODES), may be null */
        public final String code;

        ErrorEntry(int pSlot, int pNumber, String pKey, String pCode) {
            slot = pSlot;
            number = pNumber;
            key = pKey;
            code = pCode;
        }
    }

    private MainProgram mp;
    /**
     * Holds the rows of errorsTable in the same order, so showFreezeFrame maps a selected row to
     * its slot through it. Replaced on each refresh.
     */
    private List<ErrorEntry> entries = new ArrayList<ErrorEntry>();

    private JButton clearButton;
    private JPanel errorsPanel;
    private JScrollPane errorsScrollPane;
    private JTable errorsTable;
    private JPanel freezeFramePanel;
    private JScrollPane freezeFrameScrollPane;
    private JTable freezeFrameTable;
    private JPanel jPanel1;
    private JButton readButton;
    private JLabel stateLabel;

    public ErrorsDialog(Frame pParent) {
        // Modeless, so the main window stays usable while errors are shown.
        super(pParent, false);
        initComponents();
    }

    /**
     * The used slots of config.errors in slot order; a slot byte is the error number (unsigned),
     * 0 marks a free slot.
     */
    public static List<ErrorEntry> decodeErrors(byte[] pErrors) {
        List<ErrorEntry> list = new ArrayList<ErrorEntry>();
        // Reads at most CONFIG_ERRORS_NUM slots, and fewer when the array is shorter.
        for (int i = 0; i < pErrors.length && i < Const.CONFIG_ERRORS_NUM; i++) {
            // Masked so bytes 128..255 give positive numbers rather than negative ones.
            int nr = pErrors[i] & 0xFF;
            if (nr == Const.Errors.noError) {
                continue;
            }
            String key = null;
            String code = null;
            // A number past the name table keeps a null key and code, which errorText shows as an
            // unknown error. ERROR_CODES is read at the same index, so it must be at least as long
            // as ERROR_LABEL_NAMES.
            if (nr <= Const.ERROR_LABEL_NAMES.length) {
                key = Const.ERROR_LABEL_NAMES[nr - 1];
                code = Const.ERROR_CODES[nr - 1];
            }
            list.add(new ErrorEntry(i, nr, key, code));
        }
        return list;
    }

    /** The raw values of a freeze frame, indexed by the FF_* constants (layout in the class note). */
    public static int[] decodeFreezeFrame(byte[] pFrame) {
        int[] v = new int[FF_FIELDS];
        // Little-endian, with byte 0 lowest. The u32 fills all 32 bits, so times above 2^31 - 1
        // come out negative here; showFreezeFrame undoes this with toUnsignedLong.
        v[FF_TIME] = (pFrame[0] & 0xFF) | (pFrame[1] & 0xFF) << 8 | (pFrame[2] & 0xFF) << 16 | (pFrame[3] & 0xFF) << 24;
        // Sixteen bits without a sign, so the count stays in 0..65535.
        v[FF_COUNT] = (pFrame[4] & 0xFF) | (pFrame[5] & 0xFF) << 8;
        for (int f = FF_RPM; f < FF_FIELDS; f++) {
            int off = 6 + 2 * (f - FF_RPM);
            // The cast to short sign-extends; e.g. bytes 0x38, 0xFF form 0xFF38, which gives -200.
            v[f] = (short) ((pFrame[off] & 0xFF) | (pFrame[off + 1] & 0xFF) << 8);
        }
        return v;
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        final MemConfig cfg = mp.mem.config;

        // Change events refresh the tables through this delayed action rather than inside each
        // change listener.
        final ActionDelayListener refresh = new ActionDelayListener(50, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        VmListenerChange changed = new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                refresh.performLater();
            }
        };
        cfg.errors.addChangeListener(changed);
        // Each freeze frame is watched too, so the selected error's values update when only the
        // frames change.
        for (VmVariable f : cfg.freezeFrames) {
            f.addChangeListener(changed);
        }

        // fresh values each time the dialog is opened
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                refresh();
                // Fills the tables from the values already held, then asks the ECU for new ones
                // when connected; once the read changes the variables, the listeners refresh
                // again.
                if (mp.connectManager.getConnectState()) {
                    readErrors();
                }
            }
        });
        errorsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Ignores the intermediate events of a selection still in progress.
                if (!e.getValueIsAdjusting()) {
                    showFreezeFrame();
                }
            }
        });
        readButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (connected()) {
                    readErrors();
                }
            }
        });
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // connected() runs first and shows its own warning, so the question appears only
                // while connected.
                if (connected() && JOptionPane.showConfirmDialog(ErrorsDialog.this,
                        mp.lang.getValue("errorsClearQuestion.value", "Clear all errors stored in the ECU?"),
                        getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    clearErrors();
                }
            }
        });
        // Fills the tables from the values already in memory, before any read.
        refresh();
    }

    /**
     * Returns the connection state and warns the user when it is false.
     */
    private boolean connected() {
        if (!mp.connectManager.getConnectState()) {
            JOptionPane.showMessageDialog(this, mp.lang.getValue("connectFirst.value", "Connect to the ECU first."),
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /** Reads the error slots and the freeze frames from the ECU. */
    private void readErrors() {
        MemConfig cfg = mp.mem.config;
        cfg.errors.read();
        VmVariable first = cfg.freezeFrames[0];
        // Reads all frames as one block from the first frame's address, so the frames must lie
        // back to back in slot order and share one size.
        cfg.memory.read(first.getAddress(), cfg.freezeFrames.length * first.getSize());
    }

    /** Zeroes the error slots and freeze frames, sends the erase command and reads back. */
    private void clearErrors() {
        MemConfig cfg = mp.mem.config;
        for (VmVariable f : cfg.freezeFrames) {
            // Each frame is zeroed locally and then written; the slots follow, then the erase
            // command, and the read back brings the tables in line with what the ECU holds.
            f.setData(new byte[f.getSize()], true);
            f.write();
        }
        cfg.errors.setData(new byte[cfg.errors.getSize()], true);
        cfg.errors.write();
        mp.mem.cmd.sendCommand(Const.Commands.eraseErrors);
        readErrors();
    }

    private String errorText(ErrorEntry pEntry) {
        if (pEntry.key == null) {
            // An unknown number is shown inside the translatable text.
            return String.format(mp.lang.getValue("errorsUnknown.value", "Unknown error %d"), pEntry.number);
        }
        // ERROR_TEXTS gives the English fallback at the same index as the language key.
        return mp.lang.getValue(pEntry.key + ".value", ERROR_TEXTS[pEntry.number - 1]);
    }

    private void refresh() {
        // Remembered before the model is replaced, because setting a new model on a JTable clears
        // its selection.
        int selected = errorsTable.getSelectedRow();
        entries = decodeErrors(mp.mem.config.errors.getData());
        DefaultTableModel model = new DefaultTableModel(new Object[] {
            mp.lang.getValue("errorsColumnNr.value", "No."),
            mp.lang.getValue("errorsColumnCode.value", "Code"),
            mp.lang.getValue("errorsColumnError.value", "Error") }, 0) {
            // Cells are read-only; the table only displays decoded values.
            @Override
            public boolean isCellEditable(int pRow, int pColumn) {
                return false;
            }
        };
        for (ErrorEntry e : entries) {
            model.addRow(new Object[] { e.slot + 1, e.code == null ? "" : e.code, errorText(e) });
        }
        errorsTable.setModel(model);
        // Widths are set again on every refresh because a new model makes the table rebuild its
        // columns.
        errorsTable.getColumnModel().getColumn(0).setMaxWidth(50);
        errorsTable.getColumnModel().getColumn(1).setMaxWidth(80);
        stateLabel.setText(entries.isEmpty() ? mp.lang.getValue("errorsNone.value", "No errors stored.")
                : String.format(mp.lang.getValue("errorsCount.value", "Errors stored: %d"), entries.size()));
        if (!entries.isEmpty()) {
            // Keeps the same row where possible: no earlier selection (-1) gives row 0, and a row
            // past the end, e.g. after errors were cleared, gives the last row.
            int row = Math.max(0, Math.min(selected, entries.size() - 1));
            errorsTable.setRowSelectionInterval(row, row);
        }
        // Called directly so the frame table also updates when the selected row stays the same but
        // its frame data changed.
        showFreezeFrame();
    }

    private void showFreezeFrame() {
        DefaultTableModel model = new DefaultTableModel(new Object[] {
            mp.lang.getValue("errorsColumnParameter.value", "Parameter"),
            mp.lang.getValue("errorsColumnValue.value", "Value") }, 0) {
            @Override
            public boolean isCellEditable(int pRow, int pColumn) {
                return false;
            }
        };
        int row = errorsTable.getSelectedRow();
        // With no valid selection the frame table keeps only its headers.
        if (row >= 0 && row < entries.size()) {
            // Uses the frame of the entry's slot, not of the table row: row 0 can be slot 3 when
            // slots 0 to 2 are free.
            int[] v = decodeFreezeFrame(mp.mem.config.freezeFrames[entries.get(row).slot].getData());
            Units.UnitDef up = mp.ctrl.unitPressure.getUnit();
            Units.UnitDef ut = mp.ctrl.unitTemperature.getUnit();
            // Working time in seconds, shown as hours and minutes; e.g. 7384 s gives 2 h 03 min.
            long time = Integer.toUnsignedLong(v[FF_TIME]);
            int mode = v[FF_MODE];
            addRow(model, "errorsFfTime", "Working time", String.format("%d h %02d min", time / 3600, (time / 60) % 60));
            addRow(model, "errorsFfCount", "Occurrences", Integer.toString(v[FF_COUNT]));
            addRow(model, "errorsFfRpm", "RPM", Integer.toString(v[FF_RPM]));
            // A mode outside MODE_TEXTS is shown as its number.
            addRow(model, "errorsFfMode", "Mode", mode >= 0 && mode < MODE_TEXTS.length
                    ? mp.lang.getValue("errorsMode" + mode + ".value", MODE_TEXTS[mode]) : Integer.toString(mode));
            // Injection times come in 0.01 ms units, so 850 becomes 8.50 ms.
            addRow(model, "errorsFfPetrolTime", "Petrol injection time", String.format("%.2f ms", v[FF_PETROL_TIME] / 100.0f));
            addRow(model, "errorsFfGasTime", "Gas injection time", String.format("%.2f ms", v[FF_GAS_TIME] / 100.0f));
            // Pressures and temperatures are shown in the units the user has chosen.
            addRow(model, "errorsFfPressMap", "MAP pressure", unit(v[FF_PRESS_MAP], up));
            addRow(model, "errorsFfPressGas", "Gas pressure", unit(v[FF_PRESS_GAS], up));
            addRow(model, "errorsFfTempGas", "Gas temperature", unit(v[FF_TEMP_GAS], ut));
            addRow(model, "errorsFfTempReducer", "Reducer temperature", unit(v[FF_TEMP_REDUCER], ut));
            // Supply comes in 0.1 V units, so 138 becomes 13.8 V.
            addRow(model, "errorsFfSupply", "Supply voltage", String.format("%.1f V", v[FF_SUPPLY] / 10.0f));
        }
        freezeFrameTable.setModel(model);
    }

    private void addRow(DefaultTableModel pModel, String pKey, String pText, String pValue) {
        pModel.addRow(new Object[] { mp.lang.getValue(pKey + ".value", pText), pValue });
    }

    private static String unit(int pValue, Units.UnitDef pUnit) {
        // Formats the value times the unit's scale plus its offset, with dot decimals and then the
        // unit name; e.g. 100 with scale 1.0, offset 0 and dot 1 gives "100.0" followed by the
        // name.
        return String.format("%." + pUnit.dot + "f %s", pValue * pUnit.scale + pUnit.offset, pUnit.name);
    }

    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        errorsPanel = new JPanel();
        errorsScrollPane = new JScrollPane();
        errorsTable = new JTable();
        freezeFramePanel = new JPanel();
        freezeFrameScrollPane = new JScrollPane();
        freezeFrameTable = new JTable();
        stateLabel = new JLabel();
        readButton = new JButton();
        clearButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ECU errors");
        setName("errorsDialog"); // NOI18N

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        errorsPanel.setBorder(new SecondaryTitledBorder("Stored errors"));
        errorsPanel.setName("errorsListPanel"); // NOI18N
        errorsPanel.setOpaque(false);
        errorsPanel.setLayout(new GridBagLayout());

        // One row at a time, since the frame table shows the frame of a single entry.
        errorsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        errorsTable.getTableHeader().setReorderingAllowed(false);
        errorsScrollPane.setViewportView(errorsTable);
        errorsScrollPane.setPreferredSize(new Dimension(420, 220));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        errorsPanel.add(errorsScrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The errors panel spans columns 0..2, so the state label and both buttons fit below it;
        // the freeze frame takes column 3.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Extra width is split 0.6 to the errors panel and 0.4 to the freeze frame panel.
        gridBagConstraints.weightx = 0.6;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(errorsPanel, gridBagConstraints);

        freezeFramePanel.setBorder(new SecondaryTitledBorder("Freeze frame"));
        freezeFramePanel.setName("errorsFreezeFramePanel"); // NOI18N
        freezeFramePanel.setOpaque(false);
        freezeFramePanel.setLayout(new GridBagLayout());

        // Frame rows cannot be selected; the table only displays values.
        freezeFrameTable.setRowSelectionAllowed(false);
        freezeFrameTable.getTableHeader().setReorderingAllowed(false);
        freezeFrameScrollPane.setViewportView(freezeFrameTable);
        freezeFrameScrollPane.setPreferredSize(new Dimension(280, 220));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        freezeFramePanel.add(freezeFrameScrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        jPanel1.add(freezeFramePanel, gridBagConstraints);

        // A space keeps the label's height until refresh sets the text.
        stateLabel.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 5, 5);
        jPanel1.add(stateLabel, gridBagConstraints);

        readButton.setText("Read errors");
        readButton.setName("errorsReadButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(readButton, gridBagConstraints);

        clearButton.setText("Clear errors");
        clearButton.setName("errorsClearButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        // Spans columns 2..3 and sits at the right edge under the freeze frame panel.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(clearButton, gridBagConstraints);

        getContentPane().add(jPanel1);

        pack();
    }
}
