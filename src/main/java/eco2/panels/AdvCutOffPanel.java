/*
 * Builds five rows in a three-column GridBagLayout grid: the cut off switch, the cut off gas
 * pressure with two overlapping boxes in one cell, the return to gas time, and the leaning cycles
 * and range. setControls then publishes the six combo boxes into the shared Controls object. It
 * also registers the whole panel under the cut off feature bit, and the two pressure boxes under
 * the high pressure sensor bit with opposite flags. It relies on the constructor having created
 * the boxes it hands over.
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
 * Panel for the fuel cut off: switch, gas pressure, return time and the leaning during cut off.
 */
public class AdvCutOffPanel extends JPanel implements InterfaceControls {

    /**
     * Builds all widgets; setControls is what hands them to Controls.
     */
    public AdvCutOffPanel() {
        initComponents();
    }

    /**
     * Overwrites the six cut off box fields in Controls, so a second panel bound to the same
     * Controls would take them over; the boxes must already exist, as the constructor makes them.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.advEnabledCutOff = enabledCutOffComboBox;
        ctrl.comboBox.advCutOffPressure = cutOffPressureComboBox;
        ctrl.comboBox.advCutOffPressureV2 = cutOffPressureV2ComboBox;
        ctrl.comboBox.advCutOffReturnToGas = cutOffReturnToGasComboBox;
        ctrl.comboBox.advCutOffLeaningCycle = cutOffLeaningCycleComboBox;
        ctrl.comboBox.advCutOffLeaningRange = cutOffLeaningRangeComboBox;

        // Registers the panel as a whole under the cut off bit, on top of the registrations for
        // single boxes below.
        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.cutOff, true);
        // One pressure box at a time: the wider range with the high pressure sensor.
        ctrl.visibleFeatures.addCmp(cutOffPressureComboBox, Const.BitFeatures.highPressSensorOperating, false);
        // Same bit as the box above with the opposite flag; both sit in row 1, column 1.
        ctrl.visibleFeatures.addCmp(cutOffPressureV2ComboBox, Const.BitFeatures.highPressSensorOperating, true);
    }

    /**
     * Lays out five rows in three columns: row label in column 0, box in column 1, unit label in
     * column 2. Each widget gets a fresh GridBagConstraints, and the switch and leaning cycles
     * rows have no unit label.
     */
    private void initComponents() {

        enabledCutOffLabel = new JLabel();
        enabledCutOffComboBox = new JComboBox<>();
        cutOffPressureLabel = new JLabel();
        cutOffPressureComboBox = new JComboBox<>();
        cutOffPressureV2ComboBox = new JComboBox<>();
        cutOffPressureUnitLabel = new JLabel();
        cutOffReturnToGasLabel = new JLabel();
        cutOffReturnToGasComboBox = new JComboBox<>();
        cutOffReturnToGasUnitLabel = new JLabel();
        cutOffLeaningCycleLabel = new JLabel();
        cutOffLeaningCycleComboBox = new JComboBox<>();
        cutOffLeaningRangeLabel = new JLabel();
        cutOffLeaningRangeComboBox = new JComboBox<>();
        cutOffLeaningRangeUnitLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Cut off"));
        setLayout(new GridBagLayout());

        enabledCutOffLabel.setText("Cut off");
        enabledCutOffLabel.setName("advEnabledCutOffLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Only the column 0 labels carry weightx, so that column takes all extra width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(enabledCutOffLabel, gridBagConstraints);

        // Index 0 is OFF and index 1 is ON, in the order of the two strings.
        enabledCutOffComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        enabledCutOffComboBox.setName("advEnabledCutOffComboBox");
        enabledCutOffComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx adds 5 pixels to the minimum width of each box.
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(enabledCutOffComboBox, gridBagConstraints);

        cutOffPressureLabel.setText("Gas pressure in cut off");
        cutOffPressureLabel.setName("advCutOffPressureLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(cutOffPressureLabel, gridBagConstraints);

        // Bound by index (5, -24): index n is (n + 24) * 5 kPa, i.e. 120 kPa upwards.
        cutOffPressureComboBox.setModel(ModelFactory.makeComboBoxModel(120.0, 250.0, 5.0, 0));
        // Examples of that rule: index 0 is 24 * 5 = 120 kPa, index 1 is 125 kPa and index 26 is
        // 250 kPa.
        cutOffPressureComboBox.setName("advCutOffPressureComboBox");
        cutOffPressureComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(cutOffPressureComboBox, gridBagConstraints);

        // The range for the high pressure sensor; it shares the cell and the binding (5, -24) with
        // cutOffPressureComboBox.
        cutOffPressureV2ComboBox.setModel(ModelFactory.makeComboBoxModel(120.0, 450.0, 5.0, 0));
        // Uses the same component name and constraints as cutOffPressureComboBox, so the two
        // overlap; by (5, -24) its 450 kPa item is index 66, as (66 + 24) * 5 = 450.
        cutOffPressureV2ComboBox.setName("advCutOffPressureComboBox");
        cutOffPressureV2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(cutOffPressureV2ComboBox, gridBagConstraints);

        // One unit label serves both overlapping pressure boxes.
        cutOffPressureUnitLabel.setText("[kPa]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(cutOffPressureUnitLabel, gridBagConstraints);

        cutOffReturnToGasLabel.setText("Return to gas after");
        cutOffReturnToGasLabel.setName("advCutOffReturnToGasLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(cutOffReturnToGasLabel, gridBagConstraints);

        // Bound by index (5, -1): index n is (n + 1) * 5 tenths of a second.
        cutOffReturnToGasComboBox.setModel(ModelFactory.makeComboBoxModel(0.5, 10.0, 0.5, 1));
        // Examples: index 0 is 5 tenths, 0.5 s; index 3 is 20 tenths, 2.0 s; index 19 is 100
        // tenths, 10.0 s.
        cutOffReturnToGasComboBox.setName("advCutOffReturnToGasComboBox");
        cutOffReturnToGasComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(cutOffReturnToGasComboBox, gridBagConstraints);

        // The label shows seconds while the binding counts tenths, so the item at index 3 reads
        // 2.0 here and stands for 20 tenths.
        cutOffReturnToGasUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(cutOffReturnToGasUnitLabel, gridBagConstraints);

        cutOffLeaningCycleLabel.setText("Leaning cycles");
        cutOffLeaningCycleLabel.setName("advCutOffLeaningCycleLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(cutOffLeaningCycleLabel, gridBagConstraints);

        // Bound by value: the item text is the value.
        cutOffLeaningCycleComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 50.0, 1.0, 0));
        // Value binding matches the stored number against the item text, not against its position
        // in the list.
        cutOffLeaningCycleComboBox.setName("advCutOffLeaningCycleComboBox");
        cutOffLeaningCycleComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(cutOffLeaningCycleComboBox, gridBagConstraints);

        cutOffLeaningRangeLabel.setText("Leaning range");
        cutOffLeaningRangeLabel.setName("advCutOffLeaningRangeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(cutOffLeaningRangeLabel, gridBagConstraints);

        // Same items as the leaning cycles box, but shown with a [%] unit label in column 2.
        cutOffLeaningRangeComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 50.0, 1.0, 0));
        cutOffLeaningRangeComboBox.setName("advCutOffLeaningRangeComboBox");
        cutOffLeaningRangeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(cutOffLeaningRangeComboBox, gridBagConstraints);

        // Only the range row carries a unit label; the cycles row has none.
        cutOffLeaningRangeUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(cutOffLeaningRangeUnitLabel, gridBagConstraints);
    }

    /**
     * All widget fields are set in initComponents, which the constructor runs before setControls
     * can read them.
     */
    private JComboBox<String> cutOffLeaningCycleComboBox;
    private JLabel cutOffLeaningCycleLabel;
    private JComboBox<String> cutOffLeaningRangeComboBox;
    private JLabel cutOffLeaningRangeLabel;
    private JLabel cutOffLeaningRangeUnitLabel;
    /**
     * Overlaps cutOffPressureV2ComboBox in row 1, column 1; the pair is registered under the high
     * pressure sensor bit with opposite flags.
     */
    private JComboBox<String> cutOffPressureComboBox;
    private JLabel cutOffPressureLabel;
    private JLabel cutOffPressureUnitLabel;
    private JComboBox<String> cutOffPressureV2ComboBox;
    private JComboBox<String> cutOffReturnToGasComboBox;
    private JLabel cutOffReturnToGasLabel;
    private JLabel cutOffReturnToGasUnitLabel;
    /**
     * Published to Controls as advEnabledCutOff; the order of its items fixes index 0 as OFF.
     */
    private JComboBox<String> enabledCutOffComboBox;
    private JLabel enabledCutOffLabel;
}
