/*
 * Dialog whose buttons ask the ECU to run actuator tests: one button per gas injector, one to open
 * the solenoid valves and one for the switch. The constructor only builds the components, and the
 * buttons get no listeners until bind runs. bind wires the buttons, binds the valve state label to
 * a bit of the readings, and hides the buttons of injectors beyond the configured cylinder count.
 * Every button goes through test, which warns and sends nothing while disconnected or while the
 * rpm reading is above zero.
 */
package eco2.dialogs;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.components.GradientPanel;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindMethodString;
import eg.sway.border.SecondaryTitledBorder;
import eg.sway.border.SwayBorders;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Tests of the actuators with the engine stopped: each button sends its test command to the ECU
 * (fire one gas injector, open the solenoid valves, run the switch). Only the injectors of the
 * engine's cylinders are offered. Built on first use, so it binds itself.
 */
public class ActuatorsTestsDialog extends JDialog implements InterfaceCustomBind {

    /**
     * Number of injector buttons; their commands run upward from fireInjector1Test, one per
     * button.
     */
    private static final int INJECTORS = 8;

    public GradientPanel gradientPanel1;
    private JPanel jPanel1;
    private JPanel injectorsPanel;
    private JButton[] injectorButtons;
    private JPanel valvesPanel;
    private JButton valvesButton;
    private JLabel valvesStateLabel;
    private JPanel switchPanel;
    private JButton switchButton;
    private JButton closeButton;

    /**
     * Set by bind; test reads the connection state, the rpm reading and the command sender through
     * it.
     */
    private MainProgram mp;

    public ActuatorsTestsDialog(JFrame pParent) {
        // Modeless, so the owner window stays usable while the dialog is open.
        super(pParent, false);
        initComponents();
    }

    /** Tells that the engine runs, so the tests cannot be done. */
    public static void showRpmDetectedMessageDialog(MainProgram pMp) {
        // Static, so code without this dialog can show the same warning with just a MainProgram.
        JOptionPane.showMessageDialog(pMp.ctrl.dialog.main,
            pMp.lang.getValue("actuatorsTestsRpmDetected.value", "Engine speed detected. Stop the engine to test the actuators."),
            pMp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        for (int i = 0; i < INJECTORS; i++) {
            // Injector i + 1 sends fireInjector1Test + i, so the injector commands must be
            // consecutive numbers; the value is held in a final local for the lambda.
            final int command = Const.Commands.fireInjector1Test + i;
            injectorButtons[i].addActionListener(e -> test(command));
        }
        valvesButton.addActionListener(e -> test(Const.Commands.valveOpenTest));
        switchButton.addActionListener(e -> test(Const.Commands.switchDemoTest));

        // Binds the label's setText to the solenoidValvesTest bit of conditions4, with the running
        // text and a single space as its two texts; the space matches the label's initial text, so
        // its height does not change.
        new BindMethodString("setText", valvesStateLabel, mp.mem.readings.conditions4).bindBit(
            Const.BitConditions4.solenoidValvesTest, mp.lang.getValue("actuatorsTestsRunning.value", "Test running"), " ");

        mp.mem.settings.cylNumbers.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                int cyl = pVar.getInt();
                for (int i = 0; i < INJECTORS; i++) {
                    // A count below 1 keeps all eight buttons visible; otherwise only injectors
                    // 1..cyl stay visible, e.g. 4 hides buttons 5 to 8.
                    injectorButtons[i].setVisible(cyl < 1 || i < cyl);
                }
                // Repacks because the dialog is not resizable and the width of the button row has
                // changed.
                pack();
            }
        }, true);

        // ECU types without injector tests
        mp.ctrl.visibleEcuType.addCmpFeature(injectorsPanel, Const.BitEcuTypeFeature.testInjectors, true);
        // Applies the current ECU type's testInjectors feature to the panel now.
        injectorsPanel.setVisible(mp.ctrl.visibleEcuType.isEcuFeature(Const.BitEcuTypeFeature.testInjectors));
    }

    /** Sends a test command when connected and the engine stands still. */
    private void test(int pCommand) {
        // The connection check comes first, so a disconnected dialog shows this warning even when
        // rpm reads above zero.
        if (!mp.connectManager.getConnectState()) {
            JOptionPane.showMessageDialog(this, mp.lang.getValue("connectFirst.value", "Connect to the ECU first."),
                mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Any rpm reading above zero counts as a running engine, and the command is not sent.
        if (mp.mem.readings.rpm.getInt() > 0) {
            showRpmDetectedMessageDialog(mp);
            return;
        }
        mp.mem.cmd.sendCommand(pCommand);
    }

    private void initComponents() {
        gradientPanel1 = new GradientPanel();
        jPanel1 = new JPanel();
        injectorsPanel = new JPanel();
        injectorButtons = new JButton[INJECTORS];
        valvesPanel = new JPanel();
        valvesButton = new JButton();
        valvesStateLabel = new JLabel();
        switchPanel = new JPanel();
        switchButton = new JButton();
        closeButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Actuators tests");
        setName("actuatorsTestsDialog");
        // Not resizable; its size comes from pack, which runs again whenever injector buttons are
        // hidden or shown.
        setResizable(false);

        gradientPanel1.setLayout(new BorderLayout());

        jPanel1.setBorder(new SwayBorders.SecondaryRoundBorder());
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        injectorsPanel.setBorder(new SecondaryTitledBorder("Gas injectors"));
        injectorsPanel.setName("actuatorsTestsInjectorsPanel");
        injectorsPanel.setOpaque(false);
        injectorsPanel.setLayout(new GridBagLayout());
        // Places the buttons in one row labelled 1..8, each with its own component name.
        for (int i = 0; i < INJECTORS; i++) {
            injectorButtons[i] = new JButton();
            injectorButtons[i].setText(String.valueOf(i + 1));
            injectorButtons[i].setName("actuatorsTestsInjector" + (i + 1) + "Button");
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = i;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets(3, 3, 3, 3);
            injectorsPanel.add(injectorButtons[i], gridBagConstraints);
        }
        addSection(injectorsPanel, 0);

        valvesPanel.setBorder(new SecondaryTitledBorder("Solenoid valves"));
        valvesPanel.setName("actuatorsTestsValvesPanel");
        valvesPanel.setOpaque(false);
        valvesPanel.setLayout(new GridBagLayout());
        valvesButton.setText("Open valves");
        valvesButton.setName("actuatorsTestsValvesButton");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        valvesPanel.add(valvesButton, gridBagConstraints);
        // the state text comes from the binding
        valvesStateLabel.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 10, 3, 3);
        valvesPanel.add(valvesStateLabel, gridBagConstraints);
        addSection(valvesPanel, 1);

        switchPanel.setBorder(new SecondaryTitledBorder("Switch"));
        switchPanel.setName("actuatorsTestsSwitchPanel");
        switchPanel.setOpaque(false);
        switchPanel.setLayout(new GridBagLayout());
        switchButton.setText("Test switch");
        switchButton.setName("actuatorsTestsSwitchButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        switchPanel.add(switchButton, gridBagConstraints);
        addSection(switchPanel, 2);

        closeButton.setText("Close");
        closeButton.setName("actuatorsTestsCloseButton");
        // Disposes, the same as the window's close button.
        closeButton.addActionListener(e -> dispose());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(10, 5, 10, 5);
        jPanel1.add(closeButton, gridBagConstraints);

        gradientPanel1.add(jPanel1, BorderLayout.CENTER);
        getContentPane().add(gradientPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Adds a section to column 0 of jPanel1 at row pRow, stretched to the panel width; rows 0..2
     * hold the sections and row 3 holds the close button.
     */
    private void addSection(JPanel pSection, int pRow) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        jPanel1.add(pSection, gridBagConstraints);
    }
}
