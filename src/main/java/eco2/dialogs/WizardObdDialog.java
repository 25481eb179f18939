/*
 * Four step pages sit in a CardLayout under the names "0" to "3". showStep switches the page, the
 * step caption and the Back and Next states, and Finish hides the dialog and returns to the first
 * page. bind links the on/off and list choices to obdSettings through BindComboBox, the two search
 * buttons to obdCmd commands, each check box to one bit of obdSettings.parameters, and the state
 * text to obdReadings.bitReadings. showStep reads mp.lang, so the first page is shown only at the
 * end of bind.
 */
package eco2.dialogs;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.binder.ModelFactory;
import eco2.panels.obd.EcuObdReadingsPanel;

import eg.protocol.VmVariable;
import eg.protocol.bind.BindComboBox;
import eg.sway.border.SwayBorders;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Step by step set-up of the gas ECU's OBD link: switch it on and choose the protocol, let the ECU
 * find the protocol and the car's ECU, choose the values to read, set the correction. Every step
 * writes to obdSettings (or sends an obdCmd command) at once. Built on first use, so it binds
 * itself in bind(MainProgram).
 */
public class WizardObdDialog extends JDialog implements InterfaceCustomBind {

    /**
     * Number of cards; it must match the cards added under "0".."3", since showStep limits Back
     * and Next with it and shows it in the caption.
     */
    private static final int STEPS = 4;

    private JPanel contentPanel;
    private JPanel stepsPanel;
    /**
     * Kept so that showStep can switch cards by name.
     */
    private CardLayout stepsLayout;
    private JLabel stepLabel;
    private JButton backButton;
    private JButton nextButton;
    private JButton finishButton;
    private JComboBox<String> connectionComboBox;
    private JComboBox<String> protocolComboBox;
    private JButton findProtocolButton;
    private JButton findEcuButton;
    private JLabel stateLabel;
    /**
     * One box per entry of EcuObdReadingsPanel.PID_NAMES; box i stands for bit i of
     * obdSettings.parameters.
     */
    private JCheckBox[] parameterCheckBoxes;
    private JComboBox<String> correctionComboBox;
    private JComboBox<String> correctionTypeComboBox;
    private JComboBox<String> maxCorrection1ComboBox;
    private JComboBox<String> maxCorrection2ComboBox;

    private MainProgram mp;
    /**
     * Index of the shown card. It stays in 0..STEPS - 1 because Back is disabled on the first card
     * and Next on the last.
     */
    private int step;

    public WizardObdDialog(JFrame parent) {
        // Non-modal, so the owner window keeps taking input while the wizard is open.
        super(parent, false);
        // No binding and no step yet. showStep needs mp.lang, so the first caption is set at the
        // end of bind.
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        VmVariable bits = mp.mem.obdSettings.bitSettings;
        // connect and correction are single bits of the same bitSettings variable, so their OFF/ON
        // lists hold two items each.
        new BindComboBox(connectionComboBox, bits).bindBit(Const.ObdBitSettings.connect);
        new BindComboBox(protocolComboBox, mp.mem.obdSettings.protocolType).bindIndex();
        new BindComboBox(correctionComboBox, bits).bindBit(Const.ObdBitSettings.correction);
        new BindComboBox(correctionTypeComboBox, mp.mem.obdSettings.correctionType).bindIndex();
        new BindComboBox(maxCorrection1ComboBox, mp.mem.obdSettings.maxCorrection1).bindValue();
        new BindComboBox(maxCorrection2ComboBox, mp.mem.obdSettings.maxCorrection2).bindValue();
        // The search buttons only send the findProtocol and findEcu commands through obdCmd. Their
        // progress shows only in the state text bound below.
        mp.mem.obdCmd.bindButtonToCommand(findProtocolButton, Const.ObdCommands.findProtocol);
        mp.mem.obdCmd.bindButtonToCommand(findEcuButton, Const.ObdCommands.findEcu);

        VmVariable parameters = mp.mem.obdSettings.parameters;
        for (int i = 0; i < parameterCheckBoxes.length; i++) {
            JCheckBox box = parameterCheckBoxes[i];
            // i is not effectively final, so its value is copied for the lambdas.
            int bit = i;
            // Fires on a user's click, or on doClick. Ticking box 3, for example, sets bit 3 and
            // writes the variable at once.
            box.addActionListener(e -> {
                parameters.setBit(bit, box.isSelected(), true);
                parameters.write();
            });
            // setSelected does not fire action events, so copying the bit back into the box does
            // not trigger another write.
            parameters.addChangeListener(v -> box.setSelected(parameters.getBit(bit)), true);
        }

        // The state text is recomputed from all the bits on each change of bitReadings.
        mp.mem.obdReadings.bitReadings.addChangeListener(v -> showState(), true);
        // The first card is shown only now, when mp.lang is available for its caption.
        showStep(0);
    }

    /** The ECU's OBD link to the car, from obdReadings.bitReadings. */
    private void showState() {
        VmVariable b = mp.mem.obdReadings.bitReadings;
        String text;
        // The first set bit in this order decides the text. For example, with both searchingEcu
        // and initializing set, the ECU search text is shown; with no bit set, the text is "Not
        // connected.".
        if (b.getBit(Const.ObdBitReadings.transmissionOk)) {
            // Each text comes from mp.lang under its key, with the English text as fallback.
            text = mp.lang.getValue("wizardObdStateConnected.value", "Connected to the car.");
        } else if (b.getBit(Const.ObdBitReadings.searchingProtocol)) {
            text = mp.lang.getValue("wizardObdStateSearchingProtocol.value", "Searching for the protocol...");
        } else if (b.getBit(Const.ObdBitReadings.findingProtocolError)) {
            text = mp.lang.getValue("wizardObdStateProtocolError.value", "No protocol found.");
        } else if (b.getBit(Const.ObdBitReadings.searchingEcu)) {
            text = mp.lang.getValue("wizardObdStateSearchingEcu.value", "Searching for the car's ECU...");
        } else if (b.getBit(Const.ObdBitReadings.initializing)) {
            text = mp.lang.getValue("wizardObdStateInitializing.value", "Initializing...");
        } else if (b.getBit(Const.ObdBitReadings.protocolInit)) {
            text = mp.lang.getValue("wizardObdStateInitialized.value", "Protocol set, no answer from the car.");
        } else {
            text = mp.lang.getValue("wizardObdStateDisconnected.value", "Not connected.");
        }
        stateLabel.setText(text);
    }

    private void showStep(int pStep) {
        // No clamping here; the button states set below keep pStep within 0..STEPS - 1.
        step = pStep;
        // Cards are registered under their index as a string.
        stepsLayout.show(stepsPanel, String.valueOf(step));
        stepLabel.setText(String.format(mp.lang.getValue("wizardObdStep.value", "Step %d of %d"), step + 1, STEPS));
        backButton.setEnabled(step > 0);
        // On the last card Next is disabled, not hidden. Finish stays available on every card.
        nextButton.setEnabled(step < STEPS - 1);
    }

    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        contentPanel = new JPanel();
        stepsLayout = new CardLayout();
        stepsPanel = new JPanel(stepsLayout);
        stepLabel = new JLabel();
        backButton = new JButton();
        nextButton = new JButton();
        finishButton = new JButton();
        connectionComboBox = new JComboBox<>();
        protocolComboBox = new JComboBox<>();
        findProtocolButton = new JButton();
        findEcuButton = new JButton();
        stateLabel = new JLabel();
        // Sized by the name list; the boxes themselves are created while the third step is built.
        parameterCheckBoxes = new JCheckBox[EcuObdReadingsPanel.PID_NAMES.length];
        correctionComboBox = new JComboBox<>();
        correctionTypeComboBox = new JComboBox<>();
        maxCorrection1ComboBox = new JComboBox<>();
        maxCorrection2ComboBox = new JComboBox<>();

        // Closing hides the dialog and keeps its step; only Finish returns to the first card.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("OBD wizard");
        setName("wizardObdDialog");
        // pack takes this fixed preferred size instead of the content's size.
        setPreferredSize(new Dimension(620, 560));

        contentPanel.setLayout(new GridBagLayout());
        stepsPanel.setOpaque(false);
        stepsPanel.setBorder(new SwayBorders.SecondaryRoundBorder());

        // step 1: connection and protocol (item order = bit value or stored index)
        JPanel connectionStep = step("wizardObdConnection", "Switch the OBD connection on and choose the car's protocol (automatic if unknown).");
        connectionComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"OFF", "ON"}));
        addRow(connectionStep, 1, "wizardObdConnectionLabel", "OBD connection:", connectionComboBox);
        protocolComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Automatic", "SAE J1850 PWM", "SAE J1850 VPW",
            "ISO 9141-2", "ISO 14230-4 KWP (5 baud init)", "ISO 14230-4 KWP (fast init)", "ISO 15765-4 CAN (11 bit, 500 kbaud)",
            "ISO 15765-4 CAN (29 bit, 500 kbaud)", "ISO 15765-4 CAN (11 bit, 250 kbaud)", "ISO 15765-4 CAN (29 bit, 250 kbaud)"}));
        addRow(connectionStep, 2, "wizardObdProtocolLabel", "Protocol:", protocolComboBox);
        stepsPanel.add(connectionStep, "0");

        // step 2: the ECU looks for the protocol and the car's ECU
        JPanel searchStep = step("wizardObdSearch", "With the engine running, let the ECU find the protocol, then the car's ECU.");
        JPanel commandsPanel = new JPanel();
        commandsPanel.setOpaque(false);
        findProtocolButton.setText("Find protocol");
        findProtocolButton.setName("wizardObdFindProtocolButton");
        commandsPanel.add(findProtocolButton);
        findEcuButton.setText("Find ECU");
        findEcuButton.setName("wizardObdFindEcuButton");
        commandsPanel.add(findEcuButton);
        addRow(searchStep, 1, "wizardObdCommandsLabel", "Search:", commandsPanel);
        // the state text comes from the binding: no name
        stateLabel.setText("-");
        addRow(searchStep, 2, "wizardObdStateLabel", "State:", stateLabel);
        stepsPanel.add(searchStep, "1");

        // step 3: values read from the car (obdSettings.parameters bits)
        JPanel parametersStep = step("wizardObdParameters", "Choose the values the ECU reads from the car.");
        JPanel boxesPanel = new JPanel(new GridBagLayout());
        boxesPanel.setOpaque(false);
        // Fills column 0 first, rounding up. With 7 names, half = 4: boxes 0..3 go in column 0 and
        // 4..6 in column 1. With no names, the loop never divides by half.
        int half = (parameterCheckBoxes.length + 1) / 2;
        for (int i = 0; i < parameterCheckBoxes.length; i++) {
            parameterCheckBoxes[i] = new JCheckBox();
            parameterCheckBoxes[i].setText(EcuObdReadingsPanel.PID_NAMES[i]);
            parameterCheckBoxes[i].setName("obdPid" + i + "CheckBox");
            parameterCheckBoxes[i].setOpaque(false);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = i / half;
            gridBagConstraints.gridy = i % half;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0;
            boxesPanel.add(parameterCheckBoxes[i], gridBagConstraints);
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        // Spans both columns below the step's explanation.
        parametersStep.add(boxesPanel, gridBagConstraints);
        stepsPanel.add(parametersStep, "2");

        // step 4: fuel trim correction
        JPanel correctionStep = step("wizardObdCorrection", "Switch the fuel trim correction on and limit it for each bank.");
        correctionComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"OFF", "ON"}));
        addRow(correctionStep, 1, "wizardObdCorrectionLabel", "Correction:", correctionComboBox);
        correctionTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"STFT", "LTFT", "STFT + LTFT"}));
        addRow(correctionStep, 2, "wizardObdCorrectionTypeLabel", "Correction from:", correctionTypeComboBox);
        // Each bank's limit is 0..30 %, bound by value.
        maxCorrection1ComboBox.setModel(ModelFactory.makeComboBoxModel(0, 30, 1, 0));
        addRow(correctionStep, 3, "wizardObdMaxCorrection1Label", "Maximum correction bank 1 [%]:", maxCorrection1ComboBox);
        maxCorrection2ComboBox.setModel(ModelFactory.makeComboBoxModel(0, 30, 1, 0));
        addRow(correctionStep, 4, "wizardObdMaxCorrection2Label", "Maximum correction bank 2 [%]:", maxCorrection2ComboBox);
        stepsPanel.add(correctionStep, "3");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spans the four columns used by the caption and the three buttons in the row below.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        contentPanel.add(stepsPanel, gridBagConstraints);

        // "Step n of 4" follows the step: no name
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The caption takes the spare width, which keeps the buttons at the right.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 15, 10, 5);
        contentPanel.add(stepLabel, gridBagConstraints);

        backButton.setText("< Back");
        backButton.setName("wizardObdBackButton");
        backButton.addActionListener(e -> showStep(step - 1));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 10, 5);
        contentPanel.add(backButton, gridBagConstraints);

        nextButton.setText("Next >");
        nextButton.setName("wizardObdNextButton");
        nextButton.addActionListener(e -> showStep(step + 1));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 10, 5);
        contentPanel.add(nextButton, gridBagConstraints);

        finishButton.setText("Finish");
        finishButton.setName("wizardObdFinishButton");
        finishButton.addActionListener(e -> {
            // Hides rather than disposes, then resets the step, so the next opening starts at step
            // 1.
            setVisible(false);
            showStep(0);
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 10, 15);
        contentPanel.add(finishButton, gridBagConstraints);

        getContentPane().add(contentPanel, BorderLayout.CENTER);
        pack();
    }

    /** A step's page: its explanation on top, its controls in the rows below. */
    private static JPanel step(String pName, String pText) {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        JLabel text = new JLabel();
        text.setText("<html>" + pText + "</html>");
        text.setName(pName + "Text");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(15, 10, 15, 10);
        panel.add(text, gridBagConstraints);
        // keeps the rows at the top
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 99 lies below every row used here, and its vertical weight takes up the free height.
        gridBagConstraints.gridy = 99;
        gridBagConstraints.weighty = 1.0;
        panel.add(new JLabel(), gridBagConstraints);
        return panel;
    }

    private static void addRow(JPanel pPanel, int pRow, String pName, String pText, JComponent pControl) {
        // Caption in column 0 and the control in column 1, which takes the spare width. pName
        // names only the caption label.
        JLabel label = new JLabel();
        label.setText(pText);
        label.setName(pName);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        pPanel.add(label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        pPanel.add(pControl, gridBagConstraints);
    }
}
