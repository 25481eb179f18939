/*
 * Builds the panel of combo boxes that decide when the system returns from gas to petrol: rpm
 * limits, load limits, the gas pressure error time, the minimum gas temperature and three OFF/ON
 * switches. The constructor lays out label, combo and unit-label rows in a three-column grid.
 * setControls then hands each combo to the shared Controls holder, where the settings binder reads
 * and writes it, and registers the engine-load and pressure-error rows with the feature-visibility
 * list. Most numeric combos put "OFF" at index 0, so each value sits one index above its place in
 * the plain factory model.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.binder.ModelFactory;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Changeover tab: the conditions of the return to petrol. SettingsBind (misc) binds the combos.
 */
public class SettingToPetrolPanel extends JPanel implements InterfaceControls {

    /**
     * Creates and places every component; all fields stay null until this has run, so setControls
     * depends on construction having finished.
     */
    public SettingToPetrolPanel() {
        initComponents();
    }

    /**
     * The combos are handed over by reference, so whatever the binder selects in ctrl.comboBox is
     * what this panel shows; the labels are not published, only the combos that hold values.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.toPetrolMaxRpm = toPetrolMaxRpmComboBox;
        ctrl.comboBox.toPetrolMaxLoad = toPetrolMaxLoadComboBox;
        ctrl.comboBox.toPetrolMaxEngineLoad = toPetrolMaxEngineLoadComboBox;
        ctrl.comboBox.toPetrolPressErrorTime = toPetrolPressErrorTimeComboBox;
        ctrl.comboBox.toPetrolMinRpm = toPetrolMinRpmComboBox;
        ctrl.comboBox.toPetrolMinTempGas = toPetrolMinTempGasComboBox;
        ctrl.comboBox.toPetrolSequentialBack = toPetrolSequentialBackComboBox;
        ctrl.comboBox.toPetrolSequentialBackIfPressureError = toPetrolSequentialBackIfPressureErrorComboBox;
        ctrl.comboBox.toPetrolHideReturn = toPetrolHideReturnComboBox;

        // The label, combo and unit label of the engine-load row are registered under the same
        // feature bit so the whole row follows it together; the pressure-error row has no unit
        // label, so only its label and combo are registered.
        ctrl.visibleFeatures.addCmp(toPetrolMaxEngineLoadLabel, Const.BitFeatures.engineLoad, true);
        ctrl.visibleFeatures.addCmp(toPetrolMaxEngineLoadComboBox, Const.BitFeatures.engineLoad, true);
        ctrl.visibleFeatures.addCmp(toPetrolMaxEngineLoadUnitLabel, Const.BitFeatures.engineLoad, true);
        ctrl.visibleFeatures.addCmp(toPetrolSequentialBackIfPressureErrorLabel, Const.BitFeatures.seqBackOnPressureError, true);
        ctrl.visibleFeatures.addCmp(toPetrolSequentialBackIfPressureErrorComboBox, Const.BitFeatures.seqBackOnPressureError, true);
    }

    /** "OFF" followed by the values pStart..pEnd. */
    private static DefaultComboBoxModel<String> offModel(int pStart, int pEnd, int pStep) {
        // The numeric items are built first and "OFF" is prepended after, so with offModel(300,
        // 1500, 50) "OFF" is index 0, 300 is index 1 and 350 is index 2.
        DefaultComboBoxModel<String> model = ModelFactory.makeComboBoxModel(pStart, pEnd, pStep, 0);
        // Inserting at 0 moves every numeric item up one index; any binding that works by index
        // must allow for that shift, as the engine-load combo does with index = value + 1.
        model.insertElementAt("OFF", 0);
        // Selecting "OFF" makes a freshly built combo show the disabled setting until the binder
        // sets a value.
        model.setSelectedItem("OFF");
        return model;
    }

    /**
     * Creates every component first, then adds them row by row: the label at gridx 0, the combo at
     * gridx 1 and, for numeric rows, a unit label at gridx 2, with gridy running from 0 to 8.
     */
    private void initComponents() {

        toPetrolMaxRpmLabel = new JLabel();
        toPetrolMaxRpmComboBox = new JComboBox<>();
        toPetrolMaxRpmUnitLabel = new JLabel();
        toPetrolMaxLoadLabel = new JLabel();
        toPetrolMaxLoadComboBox = new JComboBox<>();
        toPetrolMaxLoadUnitLabel = new JLabel();
        toPetrolMaxEngineLoadLabel = new JLabel();
        toPetrolMaxEngineLoadComboBox = new JComboBox<>();
        toPetrolMaxEngineLoadUnitLabel = new JLabel();
        toPetrolPressErrorTimeLabel = new JLabel();
        toPetrolPressErrorTimeComboBox = new JComboBox<>();
        toPetrolPressErrorTimeUnitLabel = new JLabel();
        toPetrolMinRpmLabel = new JLabel();
        toPetrolMinRpmComboBox = new JComboBox<>();
        toPetrolMinRpmUnitLabel = new JLabel();
        toPetrolMinTempGasLabel = new JLabel();
        toPetrolMinTempGasComboBox = new JComboBox<>();
        toPetrolMinTempGasUnitLabel = new JLabel();
        toPetrolSequentialBackLabel = new JLabel();
        toPetrolSequentialBackComboBox = new JComboBox<>();
        toPetrolSequentialBackIfPressureErrorLabel = new JLabel();
        toPetrolSequentialBackIfPressureErrorComboBox = new JComboBox<>();
        toPetrolHideReturnLabel = new JLabel();
        toPetrolHideReturnComboBox = new JComboBox<>();

        setBorder(new SecondaryTitledBorder("Return to petrol"));
        setLayout(new GridBagLayout());

        toPetrolMaxRpmLabel.setText("Maximum RPM");
        toPetrolMaxRpmLabel.setName("toPetrolMaxRpmLabel");
        // A fresh constraints object for every add resets all fields to their defaults, so fill,
        // anchor, weight and insets from the previous cell never carry over into the next one.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Only the label column carries weightx, so extra width goes to column 0 while the combos
        // and unit labels keep their preferred column widths.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMaxRpmLabel, gridBagConstraints);

        // The items are the rpm values (bindValue); "OFF" stands for 0.
        toPetrolMaxRpmComboBox.setModel(offModel(2000, 8000, 100));
        // The row-0 model holds (8000 - 2000) / 100 + 1 = 61 rpm values plus "OFF", 62 items in
        // all.
        toPetrolMaxRpmComboBox.setName("toPetrolMaxRpmComboBox");
        toPetrolMaxRpmComboBox.setOpaque(false);
        // Combos get a 3-pixel bottom inset that the labels lack, which spaces the rows;
        // LINE_START centres the labels vertically in the taller row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toPetrolMaxRpmComboBox, gridBagConstraints);

        // Unit labels have no fill, so they keep their preferred size at the start of column 2.
        toPetrolMaxRpmUnitLabel.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMaxRpmUnitLabel, gridBagConstraints);

        toPetrolMaxLoadLabel.setText("Maximum load");
        toPetrolMaxLoadLabel.setName("toPetrolMaxLoadLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMaxLoadLabel, gridBagConstraints);

        // The items are the pressures (bindValue); "OFF" stands for 0.
        toPetrolMaxLoadComboBox.setModel(offModel(50, 250, 5));
        // offModel(50, 250, 5) gives (250 - 50) / 5 + 1 = 41 pressure values after "OFF"; 50 kPa
        // is index 1 and 250 kPa index 41.
        toPetrolMaxLoadComboBox.setName("toPetrolMaxLoadComboBox");
        toPetrolMaxLoadComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toPetrolMaxLoadComboBox, gridBagConstraints);

        toPetrolMaxLoadUnitLabel.setText("[kPa]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMaxLoadUnitLabel, gridBagConstraints);

        toPetrolMaxEngineLoadLabel.setText("Maximum engine load");
        toPetrolMaxEngineLoadLabel.setName("toPetrolMaxEngineLoadLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMaxEngineLoadLabel, gridBagConstraints);

        // Index = maxEngineLoad + 1: "OFF" is -1.
        toPetrolMaxEngineLoadComboBox.setModel(offModel(0, 100, 1));
        // The model holds 101 values, 0 to 100, plus "OFF"; a setting of 35 % sits at index 36, so
        // 0 % (index 1) and "OFF" (index 0) stay distinct.
        toPetrolMaxEngineLoadComboBox.setName("toPetrolMaxEngineLoadComboBox");
        toPetrolMaxEngineLoadComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toPetrolMaxEngineLoadComboBox, gridBagConstraints);

        // This unit label is one of the three engine-load components that setControls ties to the
        // engineLoad feature bit.
        toPetrolMaxEngineLoadUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMaxEngineLoadUnitLabel, gridBagConstraints);

        // Row 3 is the only numeric row without an "OFF" choice; its combo takes the factory model
        // directly rather than going through offModel.
        toPetrolPressErrorTimeLabel.setText("Gas pressure error time");
        toPetrolPressErrorTimeLabel.setName("toPetrolPressErrorTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolPressErrorTimeLabel, gridBagConstraints);

        // Index 0 is 1 s (bindIndex(-1)).
        toPetrolPressErrorTimeComboBox.setModel(ModelFactory.makeComboBoxModel(1, 30, 1, 0));
        // With no "OFF" item every index is a time: index 0 is 1 s and index 29 is 30 s, 30 items
        // in all.
        toPetrolPressErrorTimeComboBox.setName("toPetrolPressErrorTimeComboBox");
        toPetrolPressErrorTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toPetrolPressErrorTimeComboBox, gridBagConstraints);

        toPetrolPressErrorTimeUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolPressErrorTimeUnitLabel, gridBagConstraints);

        toPetrolMinRpmLabel.setText("Minimum RPM");
        toPetrolMinRpmLabel.setName("toPetrolMinRpmLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMinRpmLabel, gridBagConstraints);

        // The items are the rpm values (bindValue); "OFF" stands for 0.
        toPetrolMinRpmComboBox.setModel(offModel(300, 1500, 50));
        // offModel(300, 1500, 50) gives (1500 - 300) / 50 + 1 = 25 values plus "OFF", 26 items.
        toPetrolMinRpmComboBox.setName("toPetrolMinRpmComboBox");
        toPetrolMinRpmComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toPetrolMinRpmComboBox, gridBagConstraints);

        toPetrolMinRpmUnitLabel.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMinRpmUnitLabel, gridBagConstraints);

        toPetrolMinTempGasLabel.setText("Minimum gas temperature");
        toPetrolMinTempGasLabel.setName("toPetrolMinTempGasLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMinTempGasLabel, gridBagConstraints);

        // Index = minGasTemp; index 0 ("OFF") is -1.
        toPetrolMinTempGasComboBox.setModel(offModel(1, 50, 1));
        // Starting the values at 1 lines each one up with its index once "OFF" takes index 0, so
        // 20 °C is index 20; that is why index equals the temperature here.
        toPetrolMinTempGasComboBox.setName("toPetrolMinTempGasComboBox");
        toPetrolMinTempGasComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toPetrolMinTempGasComboBox, gridBagConstraints);

        toPetrolMinTempGasUnitLabel.setText("[C]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolMinTempGasUnitLabel, gridBagConstraints);

        // The three switch rows (gridy 6 to 8) have no unit label, so column 2 stays empty there.
        toPetrolSequentialBackLabel.setText("Sequential return to petrol");
        toPetrolSequentialBackLabel.setName("toPetrolSequentialBackLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolSequentialBackLabel, gridBagConstraints);

        // Index = bit 10 (seqBackToPetrol) of bitSettings2.
        toPetrolSequentialBackComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        // Two fixed items make the index the bit value directly: "OFF" is 0 and "ON" is 1.
        toPetrolSequentialBackComboBox.setName("toPetrolSequentialBackComboBox");
        toPetrolSequentialBackComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toPetrolSequentialBackComboBox, gridBagConstraints);

        // Only this switch row is registered with a feature bit in setControls
        // (seqBackOnPressureError); rows 6 and 8 are not registered here.
        toPetrolSequentialBackIfPressureErrorLabel.setText("Sequential return on pressure error");
        toPetrolSequentialBackIfPressureErrorLabel.setName("toPetrolSequentialBackIfPressureErrorLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolSequentialBackIfPressureErrorLabel, gridBagConstraints);

        // Index = bit 0 (seqBackOnPressureError) of bitSettings4.
        toPetrolSequentialBackIfPressureErrorComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        toPetrolSequentialBackIfPressureErrorComboBox.setName("toPetrolSequentialBackIfPressureErrorComboBox");
        toPetrolSequentialBackIfPressureErrorComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toPetrolSequentialBackIfPressureErrorComboBox, gridBagConstraints);

        // The last row, gridy 8; nothing is placed below it.
        toPetrolHideReturnLabel.setText("Hide temporary return to petrol");
        toPetrolHideReturnLabel.setName("toPetrolHideReturnLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toPetrolHideReturnLabel, gridBagConstraints);

        // Index = bit 0 (hideTemporaryBackPetrol) of bitSettings3.
        toPetrolHideReturnComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        toPetrolHideReturnComboBox.setName("toPetrolHideReturnComboBox");
        toPetrolHideReturnComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toPetrolHideReturnComboBox, gridBagConstraints);
    }

    /**
     * Assigned only in initComponents; the combos are shared through setControls, and of the
     * labels only the engine-load and pressure-error ones leave this panel, through
     * visibleFeatures.
     */
    private JComboBox<String> toPetrolHideReturnComboBox;
    private JLabel toPetrolHideReturnLabel;
    private JComboBox<String> toPetrolMaxEngineLoadComboBox;
    private JLabel toPetrolMaxEngineLoadLabel;
    private JLabel toPetrolMaxEngineLoadUnitLabel;
    private JComboBox<String> toPetrolMaxLoadComboBox;
    private JLabel toPetrolMaxLoadLabel;
    private JLabel toPetrolMaxLoadUnitLabel;
    private JComboBox<String> toPetrolMaxRpmComboBox;
    private JLabel toPetrolMaxRpmLabel;
    private JLabel toPetrolMaxRpmUnitLabel;
    private JComboBox<String> toPetrolMinRpmComboBox;
    private JLabel toPetrolMinRpmLabel;
    private JLabel toPetrolMinRpmUnitLabel;
    private JComboBox<String> toPetrolMinTempGasComboBox;
    private JLabel toPetrolMinTempGasLabel;
    private JLabel toPetrolMinTempGasUnitLabel;
    private JComboBox<String> toPetrolPressErrorTimeComboBox;
    private JLabel toPetrolPressErrorTimeLabel;
    private JLabel toPetrolPressErrorTimeUnitLabel;
    private JComboBox<String> toPetrolSequentialBackComboBox;
    private JComboBox<String> toPetrolSequentialBackIfPressureErrorComboBox;
    private JLabel toPetrolSequentialBackIfPressureErrorLabel;
    private JLabel toPetrolSequentialBackLabel;
}
