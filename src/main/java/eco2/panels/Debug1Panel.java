/*
 * Shows the ECU's thirty debug words and five CPU usage figures in two titled groups, and binds
 * each value label to its debug variable. bind stores the program and publishes the usage value
 * labels to the shared controls. It then binds all the labels, registers a periodic read of the
 * stack block whose callback also reads the CPU usage block while the panel is showing, and wires
 * the refresh button to a command. The constructor must run first, because bind uses the label
 * arrays and fields it fills. A single cell helper places every label with the same fill and
 * insets.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.memory.MemDebug;

import eg.protocol.VmVariable;
import eg.protocol.bind.BindMethodString;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Debug view: the 30 debug words of the ECU (mem.debug stack, slot 19 the open loop time) and its
 * CPU usage (total and per task, tenths of a percent), read every READ_PERIOD ms while the panel
 * shows. The button asks the ECU to refresh its run-time statistics. Built on first use, so it
 * binds itself.
 */
public class Debug1Panel extends JPanel implements InterfaceCustomBind {

    /**
     * Period in milliseconds of the read registered in bind; the CPU usage block is read on the
     * same tick, but only while the panel is showing.
     */
    private static final int READ_PERIOD = 500;
    /** The stack words: 30 of 2 bytes from the start of mem.debug. */
    private static final int STACK_SIZE = 60;
    /**
     * Rows per column pair: the 30 words fill three pairs of label and value columns, 10 rows
     * each.
     */
    private static final int STACK_ROWS = 10;

    private JPanel stackPanel;
    /**
     * Both arrays are sized 30 in initComponents; element i is word i, and bind indexes the value
     * labels with the same i it uses for its variable array.
     */
    private JLabel[] stackLabels;
    private JLabel[] stackValueLabels;
    private JPanel usagePanel;
    private JLabel usageLabel;
    private JLabel usageValueLabel;
    private JLabel usageRegulatorLabel;
    private JLabel usageRegulatorValueLabel;
    private JLabel usageReadingsLabel;
    private JLabel usageReadingsValueLabel;
    private JLabel usageTapLabel;
    private JLabel usageTapValueLabel;
    private JLabel usageObdLabel;
    private JLabel usageObdValueLabel;
    private JButton usageRefreshButton;

    /**
     * Kept for the refresh button listener, which runs long after bind returns.
     */
    private MainProgram mp;

    public Debug1Panel() {
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        // Declared final because the anonymous read callback captures it.
        final MemDebug dbg = mp.mem.debug;
        // built after the binders ran: registered for other code, joined here
        mp.ctrl.label.debugUsageValue = usageValueLabel;
        mp.ctrl.label.debugUsageRegulator = usageRegulatorValueLabel;
        mp.ctrl.label.debugUsageReadings = usageReadingsValueLabel;
        mp.ctrl.label.debugUsageTap = usageTapValueLabel;
        mp.ctrl.label.debugUsageObd = usageObdValueLabel;

        // The position in this array is the word index: entry 19 is the open loop time variable,
        // matching the label text set for i == 19.
        VmVariable[] stack = {dbg.stack_0, dbg.stack_1, dbg.stack_2, dbg.stack_3, dbg.stack_4, dbg.stack_5,
            dbg.stack_6, dbg.stack_7, dbg.stack_8, dbg.stack_9, dbg.stack_10, dbg.stack_11, dbg.stack_12,
            dbg.stack_13, dbg.stack_14, dbg.stack_15, dbg.stack_16, dbg.stack_17, dbg.stack_18, dbg.openLoopTime,
            dbg.stack_20, dbg.stack_21, dbg.stack_22, dbg.stack_23, dbg.stack_24, dbg.stack_25, dbg.stack_26,
            dbg.stack_27, dbg.stack_28, dbg.stack_29};
        for (int i = 0; i < stack.length; i++) {
            new BindMethodString("setText", stackValueLabels[i], stack[i]).bindInt();
        }
        new BindMethodString("setText", usageValueLabel, dbg.cpuUsage).bindInt(1);
        new BindMethodString("setText", usageRegulatorValueLabel, dbg.cpuUsageRegulator).bindInt(1);
        new BindMethodString("setText", usageReadingsValueLabel, dbg.cpuUsageReadings).bindInt(1);
        new BindMethodString("setText", usageTapValueLabel, dbg.cpuUsageTap).bindInt(1);
        new BindMethodString("setText", usageObdValueLabel, dbg.cpuUsageObd).bindInt(1);

        // the stack words, then the CPU usage (it lies behind the scan data, which is not read)
        mp.readManager.addPeriodRead(READ_PERIOD, dbg.memory, STACK_SIZE, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (isShowing()) {
                    // A second read that starts at the first usage variable's address and covers
                    // CPU_USAGE_SIZE bytes, separate from the 60 stack bytes; while the panel is
                    // hidden only the stack block is read.
                    dbg.memory.read(dbg.cpuUsage.getAddress(), MemDebug.CPU_USAGE_SIZE);
                }
            }
        });

        usageRefreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without a connection the click is ignored and no message is shown.
                if (mp.connectManager.getConnectState()) {
                    mp.mem.cmd.sendCommand(Const.Commands.rtosRunTimeStatistics);
                }
            }
        });
    }

    private void initComponents() {
        stackPanel = new JPanel();
        usagePanel = new JPanel();
        usageLabel = new JLabel();
        usageValueLabel = new JLabel();
        usageRegulatorLabel = new JLabel();
        usageRegulatorValueLabel = new JLabel();
        usageReadingsLabel = new JLabel();
        usageReadingsValueLabel = new JLabel();
        usageTapLabel = new JLabel();
        usageTapValueLabel = new JLabel();
        usageObdLabel = new JLabel();
        usageObdValueLabel = new JLabel();
        usageRefreshButton = new JButton();

        setLayout(new GridBagLayout());

        stackPanel.setBorder(new SecondaryTitledBorder("Debug values"));
        stackPanel.setName("debugStackPanel");
        stackPanel.setOpaque(false);
        stackPanel.setLayout(new GridBagLayout());
        // The 30 here must equal the length of the variable array in bind, which indexes these
        // labels up to stack.length.
        stackLabels = new JLabel[30];
        stackValueLabels = new JLabel[30];
        for (int i = 0; i < stackLabels.length; i++) {
            stackLabels[i] = new JLabel();
            stackLabels[i].setText(i == 19 ? "19 (open loop time)" : String.valueOf(i));
            stackLabels[i].setName("debugStack" + i + "Label");
            // Word i goes to column 2 * (i / 10) and row i % 10; for example, word 23 has its
            // label in column 4 and its value in column 5, both in row 3.
            addCell(stackPanel, stackLabels[i], 2 * (i / STACK_ROWS), i % STACK_ROWS, 1.0);
            stackValueLabels[i] = new JLabel();
            stackValueLabels[i].setText("-");
            // Right-aligned so that values of different widths line up at their ends.
            stackValueLabels[i].setHorizontalAlignment(SwingConstants.TRAILING);
            addCell(stackPanel, stackValueLabels[i], 2 * (i / STACK_ROWS) + 1, i % STACK_ROWS, 0.5);
        }
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The stack group takes all extra height, while the usage group below only stretches
        // across.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(stackPanel, gridBagConstraints);

        usagePanel.setBorder(new SecondaryTitledBorder("CPU usage [%]"));
        usagePanel.setName("debugUsagePanel");
        usagePanel.setOpaque(false);
        usagePanel.setLayout(new GridBagLayout());
        addUsageRow(0, usageLabel, "debugUsageLabel", "Total", usageValueLabel);
        addUsageRow(1, usageRegulatorLabel, "debugUsageRegulatorLabel", "Regulator", usageRegulatorValueLabel);
        addUsageRow(2, usageReadingsLabel, "debugUsageReadingsLabel", "Readings", usageReadingsValueLabel);
        addUsageRow(3, usageTapLabel, "debugUsageTapLabel", "TAP", usageTapValueLabel);
        addUsageRow(4, usageObdLabel, "debugUsageObdLabel", "OBD", usageObdValueLabel);

        usageRefreshButton.setText("Refresh statistics");
        usageRefreshButton.setName("debugUsageRefreshButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        // Spans both columns, below the five usage rows 0 to 4.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(8, 5, 5, 5);
        usagePanel.add(usageRefreshButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(usagePanel, gridBagConstraints);
    }

    /**
     * Fills in one caption and value pair in row pRow of the usage group, using the same cell
     * helper as the stack group so both groups share weights and insets.
     */
    private void addUsageRow(int pRow, JLabel pLabel, String pName, String pText, JLabel pValueLabel) {
        pLabel.setText(pText);
        pLabel.setName(pName);
        addCell(usagePanel, pLabel, 0, pRow, 1.0);
        pValueLabel.setText("-");
        pValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // Column weights 1.0 and 0.5 split any extra width two to one between captions and values.
        addCell(usagePanel, pValueLabel, 1, pRow, 0.5);
    }

    /**
     * Static because it uses only its arguments, so it serves both groups; every cell fills
     * horizontally with 8 pixels of inset on each side.
     */
    private static void addCell(JPanel pPanel, JLabel pLabel, int pX, int pY, double pWeightX) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = pX;
        gridBagConstraints.gridy = pY;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = pWeightX;
        gridBagConstraints.insets = new Insets(2, 8, 2, 8);
        pPanel.add(pLabel, gridBagConstraints);
    }
}
