/*
 * Builds the TAP settings screen as a Swing form and hands its live components to a shared
 * Controls object. The constructor runs initComponents, which creates every field, lays out five
 * titled sub-panels on a GridBagLayout and fills each selector with either a fixed text list or a
 * ModelFactory model; the helpers addRow and addInputRow place the caption-and-control rows.
 * setControls then copies references to the value labels, buttons, combo boxes and the
 * acceleration test panel into the label, button, comboBox and misc groups of Controls. The panel
 * attaches no listeners and keeps no setting values of its own, so all reading, writing and event
 * handling go through those references.
 */
package eco2.modules.tap;

import eco2.InterfaceControls;
import eco2.binder.ModelFactory;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The TAP settings form: throttle sensor, switch-off limits, options, the three inputs with their
 * scan buttons, and the acceleration test. A pure form: ModuleTap binds every control through
 * Controls. Value-bound combos hold plain numbers; index-bound ones map index to value.
 */
public class PanelTapSettings extends JPanel implements InterfaceControls {

    /**
     * Every field is created in initComponents; caption labels and sub-panels stay private to this
     * panel, while value labels, buttons, combos and the acceleration test panel are also handed
     * out in setControls.
     */
    private JLabel accRpmMaxLabel;
    private JLabel accRpmMinLabel;
    private JLabel accTimeLabel;
    private JLabel accTimeValueLabel;
    /**
     * Kept as a field rather than only a layout container, because setControls passes this whole
     * block to Controls as one component.
     */
    private JPanel accelerationTestPanel;
    private JLabel activationDelayLabel;
    private JComboBox<String> activationDelayComboBox;
    private JComboBox<String> connectionDigital1ComboBox;
    private JComboBox<String> connectionDigital2ComboBox;
    private JComboBox<String> connectionInductiveComboBox;
    private JLabel digital1ImpLabel;
    private JLabel digital1Label;
    private JLabel digital2ImpLabel;
    private JLabel digital2Label;
    private JComboBox<String> gasolineAngleComboBox;
    private JLabel gasolineAngleLabel;
    private JComboBox<String> genDisableComboBox;
    private JLabel genDisableLabel;
    private JLabel impHeaderLabel;
    private JLabel inductiveImpLabel;
    private JLabel inductiveLabel;
    private JPanel inputsPanel;
    private JComboBox<String> mapMinComboBox;
    private JLabel mapMinLabel;
    private JComboBox<String> mesRpmMaxComboBox;
    private JComboBox<String> mesRpmMinComboBox;
    private JComboBox<String> modeOffComboBox;
    private JLabel modeOffLabel;
    private JPanel optionsPanel;
    private JComboBox<String> pressSensorComboBox;
    private JLabel pressSensorLabel;
    private JComboBox<String> retardAllowedComboBox;
    private JLabel retardAllowedLabel;
    private JComboBox<String> rpmMaxComboBox;
    private JLabel rpmMaxLabel;
    private JComboBox<String> rpmMinComboBox;
    private JLabel rpmMinLabel;
    private JButton scanDigital1Button;
    private JButton scanDigital2Button;
    private JButton scanInductiveButton;
    private JPanel switchOffPanel;
    private JComboBox<String> tpsAccelerationComboBox;
    private JLabel tpsAccelerationLabel;
    /**
     * tpsActualLabel is the fixed caption and tpsActualValueLabel the reading passed to Controls;
     * the same caption and value split holds for the released, pressed and acceleration time rows.
     */
    private JLabel tpsActualLabel;
    private JLabel tpsActualValueLabel;
    private JComboBox<String> tpsMaxComboBox;
    private JLabel tpsMaxLabel;
    private JComboBox<String> tpsMinComboBox;
    private JLabel tpsMinLabel;
    private JPanel tpsPanel;
    private JButton tpsPressedButton;
    private JLabel tpsPressedLabel;
    private JLabel tpsPressedValueLabel;
    private JButton tpsReleasedButton;
    private JLabel tpsReleasedLabel;
    private JLabel tpsReleasedValueLabel;

    /**
     * All components exist once the constructor returns, so setControls must be called on a
     * constructed panel; the constructor does not call it, that is left to the caller.
     */
    public PanelTapSettings() {
        initComponents();
    }

    /**
     * Only references are copied: the Controls slots end up pointing at the very components placed
     * in this panel, so text, selection or enabled state set through Controls appears on this form
     * at once. Calling it again, or on a second instance, overwrites the same slots, so the panel
     * bound last wins.
     */
    @Override
    public void setControls(Controls ctrl) {
        // Only the value labels are exported; their captions stay here, so outside code changes
        // the readings but never the wording beside them.
        ctrl.label.tapTpsActual = tpsActualValueLabel;
        ctrl.label.tapTpsReleased = tpsReleasedValueLabel;
        ctrl.label.tapTpsPressed = tpsPressedValueLabel;
        ctrl.label.tapImpInductive = inductiveImpLabel;
        ctrl.label.tapImpDigital1 = digital1ImpLabel;
        ctrl.label.tapImpDigital2 = digital2ImpLabel;
        ctrl.label.tapMesAccRpmTime = accTimeValueLabel;

        // The two Set buttons and the three Scan buttons; nothing here adds an action listener, so
        // a press has no effect until one is attached through Controls.
        ctrl.button.tapTpsReleased = tpsReleasedButton;
        ctrl.button.tapTpsPressed = tpsPressedButton;
        ctrl.button.tapScanInductive = scanInductiveButton;
        ctrl.button.tapScanDigital1 = scanDigital1Button;
        ctrl.button.tapScanDigital2 = scanDigital2Button;

        // All seventeen selectors of the form, text-list and ModelFactory ones alike.
        ctrl.comboBox.tapModeOff = modeOffComboBox;
        ctrl.comboBox.tapTpsMin = tpsMinComboBox;
        ctrl.comboBox.tapTpsMax = tpsMaxComboBox;
        ctrl.comboBox.tapRpmMin = rpmMinComboBox;
        ctrl.comboBox.tapRpmMax = rpmMaxComboBox;
        ctrl.comboBox.tapMapMin = mapMinComboBox;
        ctrl.comboBox.tapPressSensor = pressSensorComboBox;
        ctrl.comboBox.tapTpsAcceleration = tpsAccelerationComboBox;
        ctrl.comboBox.tapRetardAllowed = retardAllowedComboBox;
        ctrl.comboBox.tapGenDisableOutside = genDisableComboBox;
        ctrl.comboBox.tapActivationDelay = activationDelayComboBox;
        ctrl.comboBox.tapGasolineAngle = gasolineAngleComboBox;
        ctrl.comboBox.tapConnectionInductive = connectionInductiveComboBox;
        ctrl.comboBox.tapConnectionDigital1 = connectionDigital1ComboBox;
        ctrl.comboBox.tapConnectionDigital2 = connectionDigital2ComboBox;
        ctrl.comboBox.tapMesRpmMin = mesRpmMinComboBox;
        ctrl.comboBox.tapMesRpmMax = mesRpmMaxComboBox;

        // ModuleTap shows it from compatibility number 6 on
        ctrl.misc.tapAccelerationTestPanel = accelerationTestPanel;
    }

    /**
     * Left column: throttle sensor and switch-off limits; right column: options, inputs and the
     * acceleration test.
     */
    private void initComponents() {

        // Every component is created before any is configured or added, so the layout steps below
        // can refer to any field in any order without meeting a null.
        tpsPanel = new JPanel();
        tpsActualLabel = new JLabel();
        tpsActualValueLabel = new JLabel();
        tpsReleasedLabel = new JLabel();
        tpsReleasedValueLabel = new JLabel();
        tpsReleasedButton = new JButton();
        tpsPressedLabel = new JLabel();
        tpsPressedValueLabel = new JLabel();
        tpsPressedButton = new JButton();
        switchOffPanel = new JPanel();
        modeOffLabel = new JLabel();
        modeOffComboBox = new JComboBox<>();
        tpsMinLabel = new JLabel();
        tpsMinComboBox = new JComboBox<>();
        tpsMaxLabel = new JLabel();
        tpsMaxComboBox = new JComboBox<>();
        rpmMinLabel = new JLabel();
        rpmMinComboBox = new JComboBox<>();
        rpmMaxLabel = new JLabel();
        rpmMaxComboBox = new JComboBox<>();
        mapMinLabel = new JLabel();
        mapMinComboBox = new JComboBox<>();
        genDisableLabel = new JLabel();
        genDisableComboBox = new JComboBox<>();
        activationDelayLabel = new JLabel();
        activationDelayComboBox = new JComboBox<>();
        optionsPanel = new JPanel();
        pressSensorLabel = new JLabel();
        pressSensorComboBox = new JComboBox<>();
        tpsAccelerationLabel = new JLabel();
        tpsAccelerationComboBox = new JComboBox<>();
        retardAllowedLabel = new JLabel();
        retardAllowedComboBox = new JComboBox<>();
        gasolineAngleLabel = new JLabel();
        gasolineAngleComboBox = new JComboBox<>();
        inputsPanel = new JPanel();
        impHeaderLabel = new JLabel();
        inductiveLabel = new JLabel();
        connectionInductiveComboBox = new JComboBox<>();
        inductiveImpLabel = new JLabel();
        scanInductiveButton = new JButton();
        digital1Label = new JLabel();
        connectionDigital1ComboBox = new JComboBox<>();
        digital1ImpLabel = new JLabel();
        scanDigital1Button = new JButton();
        digital2Label = new JLabel();
        connectionDigital2ComboBox = new JComboBox<>();
        digital2ImpLabel = new JLabel();
        scanDigital2Button = new JButton();
        accelerationTestPanel = new JPanel();
        accRpmMinLabel = new JLabel();
        mesRpmMinComboBox = new JComboBox<>();
        accRpmMaxLabel = new JLabel();
        mesRpmMaxComboBox = new JComboBox<>();
        accTimeLabel = new JLabel();
        accTimeValueLabel = new JLabel();

        // Outer grid: column 0 holds the throttle block in row 0 and the switch-off block across
        // rows 1 and 2; column 1 holds options, inputs and the acceleration test in rows 0, 1 and
        // 2.
        setLayout(new GridBagLayout());

        /* Throttle sensor: raw readings shown in volts, learnt with the two buttons */
        tpsPanel.setBorder(new SecondaryTitledBorder("Throttle position sensor"));
        // Component names are separate from the captions shown and are left untranslated, which
        // the NOI18N marker records; each uses the tap. prefix followed by the field name.
        tpsPanel.setName("tap.tpsPanel"); // NOI18N
        // Not opaque, so the background of the parent shows through each titled block.
        tpsPanel.setOpaque(false);
        tpsPanel.setLayout(new GridBagLayout());

        tpsActualLabel.setText("Actual [V]");
        tpsActualLabel.setName("tap.tpsActualLabel"); // NOI18N
        // Captions go in column 0 with weightx 1.0, so all spare width goes there and the value
        // column and Set buttons keep their preferred widths at the right edge.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        tpsPanel.add(tpsActualLabel, gridBagConstraints);

        // Right-aligned so readings of different length line up on their right edge.
        tpsActualValueLabel.setHorizontalAlignment(JLabel.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        tpsPanel.add(tpsActualValueLabel, gridBagConstraints);

        tpsReleasedLabel.setText("Pedal released [V]");
        tpsReleasedLabel.setName("tap.tpsReleasedLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        tpsPanel.add(tpsReleasedLabel, gridBagConstraints);

        tpsReleasedValueLabel.setHorizontalAlignment(JLabel.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        tpsPanel.add(tpsReleasedValueLabel, gridBagConstraints);

        // The Actual row has no button, so cell (2, 0) stays empty and the Set buttons sit in rows
        // 1 and 2 only.
        tpsReleasedButton.setText("Set");
        tpsReleasedButton.setName("tap.tpsReleasedButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        tpsPanel.add(tpsReleasedButton, gridBagConstraints);

        tpsPressedLabel.setText("Pedal pressed [V]");
        tpsPressedLabel.setName("tap.tpsPressedLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        tpsPanel.add(tpsPressedLabel, gridBagConstraints);

        tpsPressedValueLabel.setHorizontalAlignment(JLabel.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        tpsPanel.add(tpsPressedValueLabel, gridBagConstraints);

        tpsPressedButton.setText("Set");
        tpsPressedButton.setName("tap.tpsPressedButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        tpsPanel.add(tpsPressedButton, gridBagConstraints);

        // Insets (0, 5, 5, 5) give the left column 5 pixels on both sides while the right-hand
        // blocks use (0, 0, 5, 5), so the gap between the two columns is 5 pixels, not 10.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(tpsPanel, gridBagConstraints);

        /* Switch-off limits */
        switchOffPanel.setBorder(new SecondaryTitledBorder("Switching off"));
        switchOffPanel.setName("tap.switchOffPanel"); // NOI18N
        switchOffPanel.setOpaque(false);
        switchOffPanel.setLayout(new GridBagLayout());

        // index 3 is the manual OFF that the conditions panel reports
        modeOffLabel.setText("Working mode");
        modeOffLabel.setName("tap.modeOffLabel"); // NOI18N
        // Text entries rather than numbers, so this is one of the index-bound combos of the class
        // note: each string's position is what carries meaning, and reordering or inserting
        // entries shifts every later index.
        modeOffComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Gas only", "Gas and petrol", "Always ON", "Manual OFF" }));
        modeOffComboBox.setName("tap.modeOffComboBox"); // NOI18N
        addRow(switchOffPanel, 0, modeOffLabel, modeOffComboBox);

        tpsMinLabel.setText("Throttle below [%]");
        tpsMinLabel.setName("tap.tpsMinLabel"); // NOI18N
        // tpsMax and tpsAcceleration get the same four arguments (0, 100, 5, 0), each from a
        // separate call, so changing the arguments here affects only this selector.
        tpsMinComboBox.setModel(ModelFactory.makeComboBoxModel(0, 100, 5, 0));
        tpsMinComboBox.setName("tap.tpsMinComboBox"); // NOI18N
        addRow(switchOffPanel, 1, tpsMinLabel, tpsMinComboBox);

        tpsMaxLabel.setText("Throttle above [%]");
        tpsMaxLabel.setName("tap.tpsMaxLabel"); // NOI18N
        tpsMaxComboBox.setModel(ModelFactory.makeComboBoxModel(0, 100, 5, 0));
        tpsMaxComboBox.setName("tap.tpsMaxComboBox"); // NOI18N
        addRow(switchOffPanel, 2, tpsMaxLabel, tpsMaxComboBox);

        rpmMinLabel.setText("RPM below");
        rpmMinLabel.setName("tap.rpmMinLabel"); // NOI18N
        // rpmMin, rpmMax and both acceleration-test RPM selectors share the arguments (0, 8000,
        // 100, 0), each from its own call.
        rpmMinComboBox.setModel(ModelFactory.makeComboBoxModel(0, 8000, 100, 0));
        rpmMinComboBox.setName("tap.rpmMinComboBox"); // NOI18N
        addRow(switchOffPanel, 3, rpmMinLabel, rpmMinComboBox);

        rpmMaxLabel.setText("RPM above");
        rpmMaxLabel.setName("tap.rpmMaxLabel"); // NOI18N
        rpmMaxComboBox.setModel(ModelFactory.makeComboBoxModel(0, 8000, 100, 0));
        rpmMaxComboBox.setName("tap.rpmMaxComboBox"); // NOI18N
        addRow(switchOffPanel, 4, rpmMaxLabel, rpmMaxComboBox);

        // index n stands for n * 10 kPa, 0 is off
        mapMinLabel.setText("Pressure below [kPa]");
        mapMinLabel.setName("tap.mapMinLabel"); // NOI18N
        // Under the rule in the comment above, index 5 stands for 50 kPa, and index 0 turns this
        // limit off.
        mapMinComboBox.setModel(ModelFactory.makeComboBoxModel(0, 100, 10, 0));
        mapMinComboBox.setName("tap.mapMinComboBox"); // NOI18N
        addRow(switchOffPanel, 5, mapMinLabel, mapMinComboBox);

        genDisableLabel.setText("Generator off outside limits after [s]");
        genDisableLabel.setName("tap.genDisableLabel"); // NOI18N
        genDisableComboBox.setModel(ModelFactory.makeComboBoxModel(0, 10, 1, 0));
        genDisableComboBox.setName("tap.genDisableComboBox"); // NOI18N
        addRow(switchOffPanel, 6, genDisableLabel, genDisableComboBox);

        activationDelayLabel.setText("Activation delay [s]");
        activationDelayLabel.setName("tap.activationDelayLabel"); // NOI18N
        // The two seconds selectors differ only in the upper argument: 10 for the generator delay,
        // 60 for activation.
        activationDelayComboBox.setModel(ModelFactory.makeComboBoxModel(0, 60, 1, 0));
        activationDelayComboBox.setName("tap.activationDelayComboBox"); // NOI18N
        addRow(switchOffPanel, 7, activationDelayLabel, activationDelayComboBox);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // gridheight 2 lets the tall switch-off block run beside both the inputs and the
        // acceleration test; PAGE_START with fill HORIZONTAL keeps it at its own height, pinned to
        // the top of that span instead of stretched.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(switchOffPanel, gridBagConstraints);

        /* Options */
        optionsPanel.setBorder(new SecondaryTitledBorder("Options"));
        optionsPanel.setName("tap.optionsPanel"); // NOI18N
        optionsPanel.setOpaque(false);
        optionsPanel.setLayout(new GridBagLayout());

        pressSensorLabel.setText("Pressure sensor");
        pressSensorLabel.setName("tap.pressSensorLabel"); // NOI18N
        // Index 0 is Internal and 1 is External; being text, this combo is index-bound too.
        pressSensorComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Internal", "External" }));
        pressSensorComboBox.setName("tap.pressSensorComboBox"); // NOI18N
        addRow(optionsPanel, 0, pressSensorLabel, pressSensorComboBox);

        tpsAccelerationLabel.setText("Throttle acceleration [%]");
        tpsAccelerationLabel.setName("tap.tpsAccelerationLabel"); // NOI18N
        tpsAccelerationComboBox.setModel(ModelFactory.makeComboBoxModel(0, 100, 5, 0));
        tpsAccelerationComboBox.setName("tap.tpsAccelerationComboBox"); // NOI18N
        addRow(optionsPanel, 1, tpsAccelerationLabel, tpsAccelerationComboBox);

        retardAllowedLabel.setText("Retard allowed");
        retardAllowedLabel.setName("tap.retardAllowedLabel"); // NOI18N
        // NO comes first, so NO is index 0 and YES is index 1.
        retardAllowedComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "NO", "YES" }));
        retardAllowedComboBox.setName("tap.retardAllowedComboBox"); // NOI18N
        addRow(optionsPanel, 2, retardAllowedLabel, retardAllowedComboBox);

        // bound with bindIndex(1, 15): index 0 is -15 degrees
        gasolineAngleLabel.setText("Ignition angle on petrol [°]");
        gasolineAngleLabel.setName("tap.gasolineAngleLabel"); // NOI18N
        // The list starts at -15, matching the index-0 value named in the comment above, so the
        // entry shown and the index bound stay in step; changing the range here without changing
        // the binding would make them disagree.
        gasolineAngleComboBox.setModel(ModelFactory.makeComboBoxModel(-15, 15, 1, 0));
        gasolineAngleComboBox.setName("tap.gasolineAngleComboBox"); // NOI18N
        addRow(optionsPanel, 3, gasolineAngleLabel, gasolineAngleComboBox);

        // Options take row 0 of column 1 with fill BOTH, as the throttle block does, so both top
        // blocks stretch to the one shared row height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        add(optionsPanel, gridBagConstraints);

        /* Inputs: connection, pulses per revolution, scan */
        inputsPanel.setBorder(new SecondaryTitledBorder("Inputs"));
        inputsPanel.setName("tap.inputsPanel"); // NOI18N
        inputsPanel.setOpaque(false);
        inputsPanel.setLayout(new GridBagLayout());

        impHeaderLabel.setText("Pulses");
        impHeaderLabel.setName("tap.impHeaderLabel"); // NOI18N
        // The Pulses header sits in row 0 of column 2, above the pulse labels that addInputRow
        // puts in column 2 of rows 1 to 3, which is why the input rows start at 1.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        inputsPanel.add(impHeaderLabel, gridBagConstraints);

        inductiveLabel.setText("Inductive");
        inductiveLabel.setName("tap.inductiveLabel"); // NOI18N
        // OFF is index 0 and ON index 1, the same for all three inputs.
        connectionInductiveComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "OFF", "ON" }));
        connectionInductiveComboBox.setName("tap.connectionInductiveComboBox"); // NOI18N
        scanInductiveButton.setText("Scan");
        scanInductiveButton.setName("tap.scanInductiveButton"); // NOI18N
        // addInputRow adds straight to inputsPanel, so it may only run after that panel has been
        // given its GridBagLayout above.
        addInputRow(1, inductiveLabel, connectionInductiveComboBox, inductiveImpLabel, scanInductiveButton);

        digital1Label.setText("Digital 1");
        digital1Label.setName("tap.digital1Label"); // NOI18N
        connectionDigital1ComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "OFF", "ON" }));
        connectionDigital1ComboBox.setName("tap.connectionDigital1ComboBox"); // NOI18N
        scanDigital1Button.setText("Scan");
        scanDigital1Button.setName("tap.scanDigital1Button"); // NOI18N
        addInputRow(2, digital1Label, connectionDigital1ComboBox, digital1ImpLabel, scanDigital1Button);

        digital2Label.setText("Digital 2");
        digital2Label.setName("tap.digital2Label"); // NOI18N
        connectionDigital2ComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "OFF", "ON" }));
        connectionDigital2ComboBox.setName("tap.connectionDigital2ComboBox"); // NOI18N
        scanDigital2Button.setText("Scan");
        scanDigital2Button.setName("tap.scanDigital2Button"); // NOI18N
        addInputRow(3, digital2Label, connectionDigital2ComboBox, digital2ImpLabel, scanDigital2Button);

        // fill BOTH stretches the inputs block to the full height of row 1 in column 1.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        add(inputsPanel, gridBagConstraints);

        /* Acceleration test: time from the lower to the upper RPM */
        accelerationTestPanel.setBorder(new SecondaryTitledBorder("Acceleration test"));
        accelerationTestPanel.setName("tap.accelerationTestPanel"); // NOI18N
        accelerationTestPanel.setOpaque(false);
        accelerationTestPanel.setLayout(new GridBagLayout());

        accRpmMinLabel.setText("From RPM");
        accRpmMinLabel.setName("tap.accRpmMinLabel"); // NOI18N
        mesRpmMinComboBox.setModel(ModelFactory.makeComboBoxModel(0, 8000, 100, 0));
        mesRpmMinComboBox.setName("tap.mesRpmMinComboBox"); // NOI18N
        addRow(accelerationTestPanel, 0, accRpmMinLabel, mesRpmMinComboBox);

        accRpmMaxLabel.setText("To RPM");
        accRpmMaxLabel.setName("tap.accRpmMaxLabel"); // NOI18N
        mesRpmMaxComboBox.setModel(ModelFactory.makeComboBoxModel(0, 8000, 100, 0));
        mesRpmMaxComboBox.setName("tap.mesRpmMaxComboBox"); // NOI18N
        addRow(accelerationTestPanel, 1, accRpmMaxLabel, mesRpmMaxComboBox);

        accTimeLabel.setText("Time [s]");
        accTimeLabel.setName("tap.accTimeLabel"); // NOI18N
        accTimeValueLabel.setHorizontalAlignment(JLabel.RIGHT);
        // addRow accepts any Component, so the read-only time label takes the control column in
        // place of a combo.
        addRow(accelerationTestPanel, 2, accTimeLabel, accTimeValueLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // This is the only outer cell with weighty, so all spare height goes to row 2; with fill
        // HORIZONTAL and PAGE_START the test block keeps its own height at the top of that row,
        // and the blocks above stay packed at the top instead of spreading down.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        add(accelerationTestPanel, gridBagConstraints);
    }

    /** One caption and control row of a two-column sub-panel. */
    private void addRow(JPanel pPanel, int pRow, JLabel pLabel, Component pControl) {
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
        pPanel.add(pControl, gridBagConstraints);
    }

    /** One input row: name, on/off, pulses per revolution and the scan button. */
    private void addInputRow(int pRow, JLabel pLabel, JComboBox<String> pConnection, JLabel pImp, JButton pScan) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        inputsPanel.add(pLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        inputsPanel.add(pConnection, gridBagConstraints);

        // Centred, and filling its cell, so the number sits under the Pulses header, which is
        // centred in the same column.
        pImp.setHorizontalAlignment(JLabel.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        inputsPanel.add(pImp, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        inputsPanel.add(pScan, gridBagConstraints);
    }
}
