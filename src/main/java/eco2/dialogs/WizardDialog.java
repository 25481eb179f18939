/*
 * Shows five setting pages in a CardLayout keyed by STEPS, with Back, Next and Finish moving
 * between them, and every showing of the dialog returns to the first page. The constructor only
 * builds the fixed lists. bind then ties each list to a settings variable, either through
 * BindComboBox, through its own listeners for the fuel type and the cylinder mask, or through
 * MirrorList for lists copied from the main window, and it enables or disables the inputs with the
 * connection. When the code changes a list's model or selection itself, it first detaches the
 * list's action listeners and puts them back afterwards, so these display updates do not run the
 * listeners that write to the ECU. showStep works before bind, while the other helpers need mp.
 */
package eco2.dialogs;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.binder.ModelFactory;
import eco2.memory.MemSettings;

import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindComboBox;
import eg.sway.border.SecondaryTitledBorder;
import eg.sway.border.SwayBorders;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Installation wizard: steps over the basic settings (car, RPM signal, gas injectors and sensors,
 * changeover) and ends with the autocalibration. Each choice is written to the ECU at once through
 * the settings variables the main window uses; the RPM autodetection and the autocalibration are
 * run by the main window's buttons. Settings can be changed only while connected. Built on first
 * use, so it binds itself.
 */
public class WizardDialog extends JDialog implements InterfaceCustomBind {

    /**
     * Card names of the steps, in order. A step's index is its position in this array: initCard
     * registers each card under STEPS[pStep] and showStep clamps to these bounds, so a new step
     * needs a name here and a matching initCard call.
     */
    private static final String[] STEPS = {"car", "rpm", "gas", "changeover", "calibration"};

    private JPanel jPanel1;
    private JLabel stepLabel;
    private JPanel cardsPanel;
    private JPanel carPanel;
    private JLabel fuelTypeLabel;
    private JComboBox<String> fuelTypeComboBox;
    private JLabel cylindersLabel;
    private JComboBox<String> cylindersComboBox;
    private JLabel engineTypeLabel;
    private JComboBox<String> engineTypeComboBox;
    private JLabel injectionTypeLabel;
    private JComboBox<String> injectionTypeComboBox;
    private JPanel rpmPanel;
    private JLabel rpmSourceLabel;
    private JComboBox<String> rpmSourceComboBox;
    private JLabel rpmDivisorLabel;
    private JComboBox<String> rpmDivisorComboBox;
    private JLabel rpmThresholdLabel;
    private JComboBox<String> rpmThresholdComboBox;
    private JButton rpmAutodetectButton;
    private JPanel gasPanel;
    private JLabel injectorsTypeLabel;
    private JComboBox<String> injectorsTypeComboBox;
    private JLabel pressSensorTypeLabel;
    private JComboBox<String> pressSensorTypeComboBox;
    private JLabel tempReducerSensorTypeLabel;
    private JComboBox<String> tempReducerSensorTypeComboBox;
    private JLabel tempGasSensorTypeLabel;
    private JComboBox<String> tempGasSensorTypeComboBox;
    private JPanel changeoverPanel;
    private JLabel toGasTempLabel;
    private JComboBox<String> toGasTempComboBox;
    private JLabel toGasRpmLabel;
    private JComboBox<String> toGasRpmComboBox;
    private JPanel calibrationPanel;
    private JLabel calibrationInfoLabel;
    private JButton autocalibrationButton;
    private JLabel connectLabel;
    private JButton backButton;
    private JButton nextButton;
    private JButton finishButton;

    /**
     * Set by bind. showStep falls back to a fixed caption while it is null; showConnected,
     * showFuelType and showCylinders are reached only from bind and from the listeners it adds.
     */
    private MainProgram mp;
    /**
     * Index into STEPS of the shown card. Back and Next pass step - 1 and step + 1 to showStep,
     * which clamps them.
     */
    private int step;
    /**
     * Every control that changes the ECU; showConnected enables or disables all of them together.
     * Filled in bind.
     */
    private Component[] inputs;
    /**
     * The three firmware-dependent lists, refreshed on each step change; null until bind, which
     * showStep checks for.
     */
    private MirrorList[] mirrors;

    public WizardDialog(JFrame pParent) {
        // false makes the dialog non-modal, so the owner window keeps taking input while the
        // wizard is open.
        super(pParent, false);
        initComponents();
        // every opening starts at the first step
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // Runs on each showing, also when the dialog is shown again after Finish disposed
                // it. Before bind, showStep uses the fixed caption and skips the mirrors.
                showStep(0);
            }
        });
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        final MemSettings s = mp.mem.settings;

        // car: the fuel type is changed on petrol only (as in the main window)
        s.bitSettings1.addChangeBitListener(Const.BitSettings1.fuelType, (v, b) -> showFuelType(), true);
        // A choice is not written directly. Index 1 means CNG, and only a value that differs from
        // the stored bit is handed to mp.loadSave.changeoverToPetrol as a callback, so the bit is
        // set and written only if and when that method invokes it.
        fuelTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                final boolean cng = fuelTypeComboBox.getSelectedIndex() == 1;
                // the ECU's value until the new one is written
                showFuelType();
                // cng was read before the reset above, so it still holds the user's choice.
                // Choosing the value that is already stored writes nothing.
                if (cng != s.bitSettings1.getBit(Const.BitSettings1.fuelType)) {
                    mp.loadSave.changeoverToPetrol(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            // Uses the cng captured when the choice was made, not the combo's
                            // selection, which was reset to the stored value.
                            s.bitSettings1.setBit(Const.BitSettings1.fuelType, cng, true);
                            s.bitSettings1.write();
                        }
                    });
                }
            }
        });
        // the cylinder count with its mask of working cylinders
        new BindComboBox(cylindersComboBox, s.cylNumbers, false, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The item text is the count itself, because the list holds the numbers 2..8 or
                // the shorter range built by showCylinders.
                int cyl = Integer.parseInt((String) cylindersComboBox.getSelectedItem());
                // One set bit per cylinder, starting from the lowest bit: 4 gives 0xff >> 4 =
                // 0x0f, 8 gives 0xff and 2 gives 0x03.
                s.cylWorking.setInt(0xff >> (8 - cyl), true);
                s.cylWorking.write();
            }
        }).bindValue();
        // the ECU version limits the cylinder count (unknown before the first connection: 2..8)
        mp.mem.config.ecuVersion.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                // The cylinder bits of the version word give the largest count offered, and
                // showCylinders clamps it into 2..8. For example, a masked value of 6 gives the
                // items 2 to 6, and 0 gives the single item 2.
                showCylinders(pVar.getInt() & Const.BitEcuVersion.cylMask);
            }
        }, mp.mem.config.ecuVersion.getInt() != 0);
        // engineType is a single bit of bitSettings2, so the list holds exactly two items.
        new BindComboBox(engineTypeComboBox, s.bitSettings2).bindBit(Const.BitSettings2.engineType);
        new BindComboBox(injectionTypeComboBox, s.injectionType).bindIndex();

        // RPM signal
        new BindComboBox(rpmDivisorComboBox, s.rpmDivisor).bindIndex();
        new BindComboBox(rpmThresholdComboBox, s.rpmSignalLevel).bindIndex();
        // Hidden when the main window has no autodetection button, so the forwarding click below
        // is reachable only when that button exists.
        rpmAutodetectButton.setVisible(mp.ctrl.button.rpmAutodetect != null);
        // The autodetection belongs to the main window: doClick only fires the listeners of that
        // window's button.
        rpmAutodetectButton.addActionListener(e -> mp.ctrl.button.rpmAutodetect.doClick());

        // gas injectors and sensors
        new BindComboBox(tempReducerSensorTypeComboBox, s.tempReducerSensorType).bindIndex();
        new BindComboBox(tempGasSensorTypeComboBox, s.tempGasSensorType).bindIndex();

        // the lists that depend on the firmware follow the main window's
        mirrors = new MirrorList[] {
            new MirrorList(rpmSourceComboBox, s.rpmSignalType,
                new JComboBox<?>[] {mp.ctrl.comboBox.rpmSource, mp.ctrl.comboBox.rpmSourceTap}, new int[] {0, 0}),
            new MirrorList(injectorsTypeComboBox, s.injectorsType,
                new JComboBox<?>[] {mp.ctrl.comboBox.injectorsType, mp.ctrl.comboBox.injectorsTypeV2,
                    mp.ctrl.comboBox.injectorsTypeV3, mp.ctrl.comboBox.injectorsTypeV4,
                    mp.ctrl.comboBox.injectorsTypeV5, mp.ctrl.comboBox.injectorsTypeV6}, new int[6]),
            new MirrorList(pressSensorTypeComboBox, s.pressSensorType,
                new JComboBox<?>[] {mp.ctrl.comboBox.pressSensorType, mp.ctrl.comboBox.pressV2SensorType}, new int[] {0, 1})
        };

        // changeover to gas
        new BindComboBox(toGasTempComboBox, s.minReducerTemp).bindIndex();
        // Bound by value, unlike the temperature list above, whose index is the temperature.
        new BindComboBox(toGasRpmComboBox, s.minFirstRPM).bindValue();

        // autocalibration
        autocalibrationButton.setVisible(mp.ctrl.button.calibAutocalibration != null);
        autocalibrationButton.addActionListener(e -> mp.ctrl.button.calibAutocalibration.doClick());

        // A control that writes settings but is missing from this array stays enabled while
        // disconnected.
        inputs = new Component[] {fuelTypeComboBox, cylindersComboBox, engineTypeComboBox, injectionTypeComboBox,
            rpmSourceComboBox, rpmDivisorComboBox, rpmThresholdComboBox, rpmAutodetectButton, injectorsTypeComboBox,
            pressSensorTypeComboBox, tempReducerSensorTypeComboBox, tempGasSensorTypeComboBox, toGasTempComboBox,
            toGasRpmComboBox, autocalibrationButton};
        // Both events run the same refresh, which reads the current state from connectManager
        // rather than from the event.
        mp.connectManager.addConnectListener(e -> showConnected());
        mp.connectManager.addDisconnectListener(e -> showConnected());
        // Sets the controls for the state at bind time, before any connect or disconnect event
        // arrives.
        showConnected();
    }

    private void showStep(int pStep) {
        // Clamps into 0..STEPS.length - 1, so -1 gives 0 and 5 gives 4. Back on the first card or
        // Next on the last card therefore stays in range.
        step = Math.max(0, Math.min(STEPS.length - 1, pStep));
        ((CardLayout) cardsPanel.getLayout()).show(cardsPanel, STEPS[step]);
        // Before bind there is no mp.lang, so the fixed format is used. Both formats take the step
        // number and the count; for example, step 2 shows "Step 3 of 5".
        String format = mp == null ? "Step %d of %d" : mp.lang.getValue("wizardStep.value", "Step %d of %d");
        stepLabel.setText(String.format(format, step + 1, STEPS.length));
        backButton.setEnabled(step > 0);
        // On the last card Next is hidden and Finish is shown in its place; on earlier cards only
        // Next shows.
        nextButton.setVisible(step < STEPS.length - 1);
        finishButton.setVisible(step == STEPS.length - 1);
        // Each step change re-reads the main window's lists, so the mirrored items follow
        // whichever source list is visible at that moment.
        if (mirrors != null) {
            for (MirrorList m : mirrors) {
                m.refresh();
            }
        }
    }

    private void showConnected() {
        // Back, Next and Finish are not in inputs, so paging still works while disconnected.
        boolean connected = mp.connectManager.getConnectState();
        for (Component c : inputs) {
            c.setEnabled(connected);
        }
        // The hint is visible exactly while the inputs are disabled.
        connectLabel.setVisible(!connected);
    }

    private void showFuelType() {
        // Index 1 (CNG) when the fuelType bit is set, else 0 (LPG). The selection is made quietly
        // so the fuel listener does not take it as a user choice and start a changeover.
        setSelectedQuietly(fuelTypeComboBox, mp.mem.settings.bitSettings1.getBit(Const.BitSettings1.fuelType) ? 1 : 0);
    }

    /** The cylinder list 2..pMax (2..8), the ECU's count selected. */
    private void showCylinders(int pMax) {
        // Clamps the count into 2..8; for example, 12 gives 8 and 0 gives 2.
        int max = Math.max(2, Math.min(8, pMax));
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
        for (int c = 2; c <= max; c++) {
            model.addElement(String.valueOf(c));
        }
        // Every action listener, including the cylinder mask writer, is detached while the model
        // is swapped and the ECU's count is selected, so this display change writes neither
        // cylNumbers nor cylWorking.
        ActionListener[] ls = removeListeners(cylindersComboBox);
        cylindersComboBox.setModel(model);
        // getIndexOf returns -1 when the stored count is not in the new list, for example 8
        // against a list of 2..6, and setSelectedIndex(-1) then clears the selection.
        cylindersComboBox.setSelectedIndex(model.getIndexOf(String.valueOf(mp.mem.settings.cylNumbers.getInt())));
        addListeners(cylindersComboBox, ls);
    }

    private static void setSelectedQuietly(JComboBox<?> pCombo, int pIndex) {
        ActionListener[] ls = removeListeners(pCombo);
        // An index outside the items becomes -1, which clears the selection, because
        // setSelectedIndex throws for any other out-of-range index.
        pCombo.setSelectedIndex(pIndex >= 0 && pIndex < pCombo.getItemCount() ? pIndex : -1);
        addListeners(pCombo, ls);
    }

    private static ActionListener[] removeListeners(JComboBox<?> pCombo) {
        // Returns the detached listeners so that addListeners can put back the same set. Each
        // removal must be paired with an add, or the combo box stops reacting to the user.
        ActionListener[] ls = pCombo.getActionListeners();
        for (ActionListener l : ls) {
            pCombo.removeActionListener(l);
        }
        return ls;
    }

    private static void addListeners(JComboBox<?> pCombo, ActionListener[] pListeners) {
        for (ActionListener l : pListeners) {
            pCombo.addActionListener(l);
        }
    }

    /**
     * A list bound by index (index = value + shift) whose items are those of the first shown list
     * of the main window (the firmware's list), with that list's shift.
     */
    private static class MirrorList implements ActionListener, VmListenerChange {

        private final JComboBox<String> combo;
        private final VmVariable var;
        /**
         * Candidate main-window lists in order of preference; entries are null when the main
         * window lacks that list.
         */
        private final JComboBox<?>[] sources;
        /**
         * shifts[i] is the index offset of sources[i], so this array must be at least as long as
         * sources.
         */
        private final int[] shifts;
        /**
         * Offset of the source last copied. It stays 0 if no source has been found, and the list
         * then keeps its initComponents items.
         */
        private int shift;

        MirrorList(JComboBox<String> pCombo, VmVariable pVar, JComboBox<?>[] pSources, int[] pShifts) {
            combo = pCombo;
            var = pVar;
            sources = pSources;
            shifts = pShifts;
            // Fills the list and selects the stored value before this object listens to either the
            // combo or the variable.
            refresh();
            combo.addActionListener(this);
            var.addChangeListener(this);
        }

        /** Takes the items of the shown source (else of the first there is) and shows the value. */
        void refresh() {
            int found = -1;
            // First pass: the first non-null source that is currently visible.
            for (int i = 0; i < sources.length && found < 0; i++) {
                if (sources[i] != null && sources[i].isVisible()) {
                    found = i;
                }
            }
            // Second pass, reached only when no source is visible: the first non-null source, so
            // the items still come from the main window.
            for (int i = 0; i < sources.length && found < 0; i++) {
                if (sources[i] != null) {
                    found = i;
                }
            }
            // With no source at all, the current model and the previous shift stay.
            if (found >= 0) {
                DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
                for (int i = 0; i < sources[found].getItemCount(); i++) {
                    model.addElement(String.valueOf(sources[found].getItemAt(i)));
                }
                // For example, with pressV2SensorType as the source the shift is 1, so a stored
                // value of 0 is shown at index 1.
                shift = shifts[found];
                ActionListener[] ls = removeListeners(combo);
                combo.setModel(model);
                addListeners(combo, ls);
            }
            // Reselects the stored value under the possibly changed shift after the model swap.
            changeListener(var);
        }

        @Override
        public void changeListener(VmVariable pVar) {
            // Index = value + shift. A value that maps outside the items clears the selection.
            setSelectedQuietly(combo, pVar.getInt() + shift);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int i = combo.getSelectedIndex();
            if (i >= 0) {
                // Reverses the mapping, so index 3 with shift 1 stores 2. No selection (-1) writes
                // nothing.
                var.setInt(i - shift, true);
                var.write();
            }
        }
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        stepLabel = new JLabel();
        cardsPanel = new JPanel();
        carPanel = new JPanel();
        fuelTypeLabel = new JLabel();
        fuelTypeComboBox = new JComboBox<>();
        cylindersLabel = new JLabel();
        cylindersComboBox = new JComboBox<>();
        engineTypeLabel = new JLabel();
        engineTypeComboBox = new JComboBox<>();
        injectionTypeLabel = new JLabel();
        injectionTypeComboBox = new JComboBox<>();
        rpmPanel = new JPanel();
        rpmSourceLabel = new JLabel();
        rpmSourceComboBox = new JComboBox<>();
        rpmDivisorLabel = new JLabel();
        rpmDivisorComboBox = new JComboBox<>();
        rpmThresholdLabel = new JLabel();
        rpmThresholdComboBox = new JComboBox<>();
        rpmAutodetectButton = new JButton();
        gasPanel = new JPanel();
        injectorsTypeLabel = new JLabel();
        injectorsTypeComboBox = new JComboBox<>();
        pressSensorTypeLabel = new JLabel();
        pressSensorTypeComboBox = new JComboBox<>();
        tempReducerSensorTypeLabel = new JLabel();
        tempReducerSensorTypeComboBox = new JComboBox<>();
        tempGasSensorTypeLabel = new JLabel();
        tempGasSensorTypeComboBox = new JComboBox<>();
        changeoverPanel = new JPanel();
        toGasTempLabel = new JLabel();
        toGasTempComboBox = new JComboBox<>();
        toGasRpmLabel = new JLabel();
        toGasRpmComboBox = new JComboBox<>();
        calibrationPanel = new JPanel();
        calibrationInfoLabel = new JLabel();
        autocalibrationButton = new JButton();
        connectLabel = new JLabel();
        backButton = new JButton();
        nextButton = new JButton();
        finishButton = new JButton();

        // Finish disposes the dialog too. The componentShown listener resets the step when the
        // dialog is shown again.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Installation wizard");
        setName("wizardDialog");
        setResizable(false);

        jPanel1.setBorder(new SwayBorders.SecondaryRoundBorder());
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        // the text comes from showStep
        stepLabel.setText(" ");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 15, 5, 15);
        jPanel1.add(stepLabel, gridBagConstraints);

        cardsPanel.setOpaque(false);
        // Each step's card is added to this panel by initCard under its STEPS name.
        cardsPanel.setLayout(new CardLayout());

        // car; the items follow the main window's lists (index = value)
        initCard(carPanel, "wizardCarPanel", "Car", 0);
        fuelTypeLabel.setText("Fuel type");
        fuelTypeLabel.setName("wizardFuelTypeLabel");
        fuelTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"LPG", "CNG"}));
        fuelTypeComboBox.setName("wizardFuelTypeComboBox");
        addRow(carPanel, 0, fuelTypeLabel, fuelTypeComboBox);
        cylindersLabel.setText("Number of cylinders");
        cylindersLabel.setName("wizardCylindersLabel");
        cylindersComboBox.setModel(ModelFactory.makeComboBoxModel(2, 8, 1, 0));
        cylindersComboBox.setName("wizardCylindersComboBox");
        addRow(carPanel, 1, cylindersLabel, cylindersComboBox);
        engineTypeLabel.setText("Engine type");
        engineTypeLabel.setName("wizardEngineTypeLabel");
        engineTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Standard", "Turbo"}));
        engineTypeComboBox.setName("wizardEngineTypeComboBox");
        addRow(carPanel, 2, engineTypeLabel, engineTypeComboBox);
        injectionTypeLabel.setText("Petrol injection type");
        injectionTypeLabel.setName("wizardInjectionTypeLabel");
        injectionTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Sequential", "Semi-sequential", "Full group"}));
        injectionTypeComboBox.setName("wizardInjectionTypeComboBox");
        addRow(carPanel, 3, injectionTypeLabel, injectionTypeComboBox);

        // The last argument of initCard is the card's index in STEPS, which names the card for the
        // CardLayout.
        initCard(rpmPanel, "wizardRpmPanel", "RPM signal", 1);
        rpmSourceLabel.setText("RPM signal source");
        rpmSourceLabel.setName("wizardRpmSourceLabel");
        rpmSourceComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Ignition coil", "Petrol injectors", "OBD"}));
        rpmSourceComboBox.setName("wizardRpmSourceComboBox");
        addRow(rpmPanel, 0, rpmSourceLabel, rpmSourceComboBox);
        rpmDivisorLabel.setText("RPM divisor");
        rpmDivisorLabel.setName("wizardRpmDivisorLabel");
        rpmDivisorComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"1/1", "1/2", "1/3", "1/4", "1/5", "1/6", "1/7", "1/8"}));
        rpmDivisorComboBox.setName("wizardRpmDivisorComboBox");
        addRow(rpmPanel, 1, rpmDivisorLabel, rpmDivisorComboBox);
        rpmThresholdLabel.setText("RPM signal level");
        rpmThresholdLabel.setName("wizardRpmThresholdLabel");
        rpmThresholdComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Low", "Medium", "High"}));
        rpmThresholdComboBox.setName("wizardRpmThresholdComboBox");
        addRow(rpmPanel, 2, rpmThresholdLabel, rpmThresholdComboBox);
        rpmAutodetectButton.setText("Autodetection");
        rpmAutodetectButton.setName("wizardRpmAutodetectButton");
        // No caption: the button starts in column 0 and spans both columns at its natural width.
        addRow(rpmPanel, 3, null, rpmAutodetectButton);

        initCard(gasPanel, "wizardGasPanel", "Gas injectors and sensors", 2);
        injectorsTypeLabel.setText("Gas injectors type");
        injectorsTypeLabel.setName("wizardInjectorsTypeLabel");
        injectorsTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Standard 2 Ohm", "Standard 3 Ohm",
            "High flow 1 Ohm", "High flow 2 Ohm", "Custom"}));
        injectorsTypeComboBox.setName("wizardInjectorsTypeComboBox");
        addRow(gasPanel, 0, injectorsTypeLabel, injectorsTypeComboBox);
        pressSensorTypeLabel.setText("Pressure sensor type");
        pressSensorTypeLabel.setName("wizardPressSensorTypeLabel");
        pressSensorTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Standard 0-250 kPa",
            "Extended 0-400 kPa", "High pressure 0-1000 kPa"}));
        pressSensorTypeComboBox.setName("wizardPressSensorTypeComboBox");
        addRow(gasPanel, 1, pressSensorTypeLabel, pressSensorTypeComboBox);
        tempReducerSensorTypeLabel.setText("Reducer temperature sensor");
        tempReducerSensorTypeLabel.setName("wizardTempReducerSensorTypeLabel");
        tempReducerSensorTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"NTC 4.7 kOhm", "NTC 2.2 kOhm", "NTC 1 kOhm", "NTC 10 kOhm"}));
        tempReducerSensorTypeComboBox.setName("wizardTempReducerSensorTypeComboBox");
        addRow(gasPanel, 2, tempReducerSensorTypeLabel, tempReducerSensorTypeComboBox);
        tempGasSensorTypeLabel.setText("Gas temperature sensor");
        tempGasSensorTypeLabel.setName("wizardTempGasSensorTypeLabel");
        tempGasSensorTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"NTC 4.7 kOhm", "NTC 2.2 kOhm", "NTC 1 kOhm", "NTC 10 kOhm"}));
        tempGasSensorTypeComboBox.setName("wizardTempGasSensorTypeComboBox");
        addRow(gasPanel, 3, tempGasSensorTypeLabel, tempGasSensorTypeComboBox);

        initCard(changeoverPanel, "wizardChangeoverPanel", "Changeover to gas", 3);
        toGasTempLabel.setText("Reducer temperature for changeover [\u00B0C]");
        toGasTempLabel.setName("wizardToGasTempLabel");
        // index = temperature
        toGasTempComboBox.setModel(ModelFactory.makeComboBoxModel(0, 80, 1, 0));
        toGasTempComboBox.setName("wizardToGasTempComboBox");
        addRow(changeoverPanel, 0, toGasTempLabel, toGasTempComboBox);
        toGasRpmLabel.setText("Changeover RPM");
        toGasRpmLabel.setName("wizardToGasRpmLabel");
        toGasRpmComboBox.setModel(ModelFactory.makeComboBoxModel(500, 4000, 100, 0));
        toGasRpmComboBox.setName("wizardToGasRpmComboBox");
        addRow(changeoverPanel, 1, toGasRpmLabel, toGasRpmComboBox);

        initCard(calibrationPanel, "wizardCalibrationPanel", "Autocalibration", 4);
        calibrationInfoLabel.setText("<html>Warm up the engine, let it run at idle on petrol,<br>then start the autocalibration.</html>");
        calibrationInfoLabel.setName("wizardCalibrationInfoLabel");
        // A caption without a control: the text spans both columns.
        addRow(calibrationPanel, 0, calibrationInfoLabel, null);
        autocalibrationButton.setText("Start autocalibration");
        autocalibrationButton.setName("wizardAutocalibrationButton");
        addRow(calibrationPanel, 1, null, autocalibrationButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        // The card area is the only cell with vertical weight, so it takes any extra height.
        jPanel1.add(cardsPanel, gridBagConstraints);

        connectLabel.setText("Connect to the ECU to change the settings.");
        connectLabel.setName("wizardConnectLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 15, 5, 15);
        jPanel1.add(connectLabel, gridBagConstraints);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setOpaque(false);
        backButton.setText("< Back");
        backButton.setName("wizardBackButton");
        // Back and Next only change the card, and showStep clamps the index; nothing is written on
        // a step change.
        backButton.addActionListener(e -> showStep(step - 1));
        buttonsPanel.add(backButton);
        nextButton.setText("Next >");
        nextButton.setName("wizardNextButton");
        nextButton.addActionListener(e -> showStep(step + 1));
        buttonsPanel.add(nextButton);
        finishButton.setText("Finish");
        finishButton.setName("wizardFinishButton");
        // Finish only closes the dialog, since every setting was already written when it was
        // chosen.
        finishButton.addActionListener(e -> dispose());
        buttonsPanel.add(finishButton);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(5, 10, 10, 10);
        jPanel1.add(buttonsPanel, gridBagConstraints);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // CardLayout reserves room for the largest card, so pack sizes the dialog to fit every
        // step.
        pack();
    }

    private void initCard(JPanel pCard, String pName, String pTitle, int pStep) {
        pCard.setBorder(new SecondaryTitledBorder(pTitle));
        pCard.setName(pName);
        pCard.setOpaque(false);
        pCard.setLayout(new GridBagLayout());
        // pStep must be a valid index into STEPS.
        cardsPanel.add(pCard, STEPS[pStep]);
    }

    /** A row of a card: caption and control; a row without a caption spans both columns. */
    private static void addRow(JPanel pCard, int pRow, JLabel pLabel, Component pControl) {
        GridBagConstraints gridBagConstraints;
        if (pLabel != null) {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = pRow;
            // A caption alone takes both columns.
            gridBagConstraints.gridwidth = pControl == null ? 2 : 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // Only the caption column has horizontal weight, so extra width goes to the captions.
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(5, 10, 5, 10);
            pCard.add(pLabel, gridBagConstraints);
        }
        if (pControl != null) {
            gridBagConstraints = new GridBagConstraints();
            // A control without a caption starts in column 0 and spans both columns without
            // stretching; with a caption, it fills column 1.
            gridBagConstraints.gridx = pLabel == null ? 0 : 1;
            gridBagConstraints.gridy = pRow;
            gridBagConstraints.gridwidth = pLabel == null ? 2 : 1;
            gridBagConstraints.fill = pLabel == null ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
            // Adds 20 pixels to each control's width.
            gridBagConstraints.ipadx = 20;
            gridBagConstraints.insets = new Insets(5, 10, 5, 10);
            pCard.add(pControl, gridBagConstraints);
        }
    }
}
