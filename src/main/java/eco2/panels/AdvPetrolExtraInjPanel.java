/*
 * Builds a six-row grid of label, choice box and unit label for the extra petrol injection
 * settings, and in setControls stores each box in its own Controls field. setControls then sets up
 * visibility on two levels: the whole panel through a feature mask, and the threshold rows 4 and 5
 * through a further feature on each of their components. The three time boxes are bound by index
 * in hundredths of a millisecond, the rpm box by its text, and the pressure box by index.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.binder.ModelFactory;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for the extra petrol injection of the firmware without the AEB presets: switch, times and
 * thresholds.
 */
public class AdvPetrolExtraInjPanel extends JPanel implements InterfaceControls {

    /**
     * All seventeen components are created and placed here, so setControls can use every field
     * without null checks.
     */
    public AdvPetrolExtraInjPanel() {
        initComponents();
    }

    /**
     * Each box goes into a plain Controls field, so binding a second panel to the same Controls
     * would replace these boxes rather than add to them.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.advPetrolExtraEnabled = petrolExtraEnabledComboBox;
        ctrl.comboBox.advPetrolExtraReducedGasTime = petrolExtraReducedGasTimeComboBox;
        ctrl.comboBox.advPetrolExtraInjTime = petrolExtraInjTimeComboBox;
        ctrl.comboBox.advPetrolExtraActivationTime = petrolExtraActivationTimeComboBox;
        ctrl.comboBox.advPetrolExtraRpmThreshold = petrolExtraRpmThresholdComboBox;
        ctrl.comboBox.advPetrolExtraMapThreshold = petrolExtraMapThresholdComboBox;

        // The panel shares its cell with AdvPetrolExtraInjByAEBPanel, so it shows only with the
        // extra injection feature and without the AEB one.
        Map<Integer, Boolean> mask = new HashMap<>();
        // The mask holds one required state per feature key, and map keys are unique, so putting
        // the same feature twice would keep only the last state.
        mask.put(Const.BitFeatures.extraPetrolInjec, true);
        mask.put(Const.BitFeatures.extraPetrolByAEB, false);
        // Because the panel is registered as a whole, a failed mask hides every row, the threshold
        // rows included.
        ctrl.visibleFeatures.addCmpMask(this, mask, true);
        // The threshold rows (4 and 5) need their own feature.
        for (int i = 0; i < getComponentCount(); i++) {
            // The cast relies on the GridBagLayout set in initComponents, and gridy is read from a
            // copy of each component's constraints.
            Component c = getComponent(i);
            // Rows 4 and 5 each hold a label, a box and a unit label, so six components are
            // registered. There is no visibility test here, unlike AdvHotStartPanel, because
            // nothing in this panel is hidden beforehand. The limit is tied to the gridy values in
            // initComponents, so any row placed at 4 or later would follow the threshold feature
            // too.
            if (((GridBagLayout) getLayout()).getConstraints(c).gridy >= 4) {
                // These components sit inside the panel, so they show only when both the panel
                // mask and the threshold feature allow it.
                ctrl.visibleFeatures.addCmp(c, Const.BitFeatures.extraPetrolThreshold, true);
            }
        }
    }

    /**
     * Rows run from 0 to 5: switch, reduced gas time, injection time, activation time, rpm
     * threshold and pressure threshold. setControls depends on these row numbers.
     */
    private void initComponents() {

        petrolExtraEnabledLabel = new JLabel();
        petrolExtraEnabledComboBox = new JComboBox<>();
        petrolExtraReducedGasTimeLabel = new JLabel();
        petrolExtraReducedGasTimeComboBox = new JComboBox<>();
        petrolExtraReducedGasTimeUnitLabel = new JLabel();
        petrolExtraInjTimeLabel = new JLabel();
        petrolExtraInjTimeComboBox = new JComboBox<>();
        petrolExtraInjTimeUnitLabel = new JLabel();
        petrolExtraActivationTimeLabel = new JLabel();
        petrolExtraActivationTimeComboBox = new JComboBox<>();
        petrolExtraActivationTimeUnitLabel = new JLabel();
        petrolExtraRpmThresholdLabel = new JLabel();
        petrolExtraRpmThresholdComboBox = new JComboBox<>();
        petrolExtraRpmThresholdUnitLabel = new JLabel();
        petrolExtraMapThresholdLabel = new JLabel();
        petrolExtraMapThresholdComboBox = new JComboBox<>();
        petrolExtraMapThresholdUnitLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Extra petrol injection"));
        setLayout(new GridBagLayout());

        petrolExtraEnabledLabel.setText("Extra petrol injection");
        petrolExtraEnabledLabel.setName("advPetrolExtraEnabledLabel");
        // A fresh constraints object for each component keeps settings from the previous cell from
        // carrying over. Labels take weightx 1.0, so column 0 gets all spare width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraEnabledLabel, gridBagConstraints);

        // OFF sits at index 0 and ON at index 1.
        petrolExtraEnabledComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        petrolExtraEnabledComboBox.setName("advPetrolExtraEnabledComboBox");
        // Not opaque, so the box does not paint its own background over the panel.
        petrolExtraEnabledComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        // Box cells get ipadx 5 and a bottom inset of 3, which spaces the rows; label cells have
        // no bottom inset.
        add(petrolExtraEnabledComboBox, gridBagConstraints);

        petrolExtraReducedGasTimeLabel.setText("Reduced gas time");
        petrolExtraReducedGasTimeLabel.setName("advPetrolExtraReducedGasTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraReducedGasTimeLabel, gridBagConstraints);

        // The time boxes are bound by index: index = value in hundredths of a millisecond.
        petrolExtraReducedGasTimeComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 5.0, 0.01, 2));
        petrolExtraReducedGasTimeComboBox.setName("advPetrolExtraReducedGasTimeComboBox");
        petrolExtraReducedGasTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(petrolExtraReducedGasTimeComboBox, gridBagConstraints);

        petrolExtraReducedGasTimeUnitLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraReducedGasTimeUnitLabel, gridBagConstraints);

        petrolExtraInjTimeLabel.setText("Extra injection time");
        petrolExtraInjTimeLabel.setName("advPetrolExtraInjTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraInjTimeLabel, gridBagConstraints);

        // This uses the same model shape as the reduced gas time box, so an injection time of 1.37
        // ms is index 137.
        petrolExtraInjTimeComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 5.0, 0.01, 2));
        petrolExtraInjTimeComboBox.setName("advPetrolExtraInjTimeComboBox");
        petrolExtraInjTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(petrolExtraInjTimeComboBox, gridBagConstraints);

        petrolExtraInjTimeUnitLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraInjTimeUnitLabel, gridBagConstraints);

        petrolExtraActivationTimeLabel.setText("Activation at petrol time");
        petrolExtraActivationTimeLabel.setName("advPetrolExtraActivationTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraActivationTimeLabel, gridBagConstraints);

        // The activation range runs to 10 ms, twice the other time boxes, so under the same
        // hundredths rule 10.00 ms is index 1000.
        petrolExtraActivationTimeComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 10.0, 0.01, 2));
        petrolExtraActivationTimeComboBox.setName("advPetrolExtraActivationTimeComboBox");
        petrolExtraActivationTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(petrolExtraActivationTimeComboBox, gridBagConstraints);

        petrolExtraActivationTimeUnitLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraActivationTimeUnitLabel, gridBagConstraints);

        petrolExtraRpmThresholdLabel.setText("Rpm threshold");
        petrolExtraRpmThresholdLabel.setName("advPetrolExtraRpmThresholdLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 4 is the first row caught by the gridy >= 4 test in setControls.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraRpmThresholdLabel, gridBagConstraints);

        // Bound by value: the item text is the value.
        petrolExtraRpmThresholdComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 8000.0, 100.0, 0));
        // Because the binding goes by text, the box's item text has to match the stored rpm value
        // exactly.
        petrolExtraRpmThresholdComboBox.setName("advPetrolExtraRpmThresholdComboBox");
        petrolExtraRpmThresholdComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(petrolExtraRpmThresholdComboBox, gridBagConstraints);

        petrolExtraRpmThresholdUnitLabel.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraRpmThresholdUnitLabel, gridBagConstraints);

        petrolExtraMapThresholdLabel.setText("Pressure threshold");
        petrolExtraMapThresholdLabel.setName("advPetrolExtraMapThresholdLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 5, the last row, also falls under the threshold feature.
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraMapThresholdLabel, gridBagConstraints);

        // Bound by index: index = value.
        petrolExtraMapThresholdComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 250.0, 1.0, 0));
        // Under that rule a threshold of 100 kPa is index 100.
        petrolExtraMapThresholdComboBox.setName("advPetrolExtraMapThresholdComboBox");
        petrolExtraMapThresholdComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(petrolExtraMapThresholdComboBox, gridBagConstraints);

        petrolExtraMapThresholdUnitLabel.setText("[kPa]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolExtraMapThresholdUnitLabel, gridBagConstraints);
    }

    /**
     * The six boxes are shared with Controls once setControls runs; the labels stay private, apart
     * from the visibility registration of rows 4 and 5.
     */
    private JComboBox<String> petrolExtraActivationTimeComboBox;
    private JLabel petrolExtraActivationTimeLabel;
    private JLabel petrolExtraActivationTimeUnitLabel;
    private JComboBox<String> petrolExtraEnabledComboBox;
    private JLabel petrolExtraEnabledLabel;
    private JComboBox<String> petrolExtraInjTimeComboBox;
    private JLabel petrolExtraInjTimeLabel;
    private JLabel petrolExtraInjTimeUnitLabel;
    private JComboBox<String> petrolExtraMapThresholdComboBox;
    private JLabel petrolExtraMapThresholdLabel;
    private JLabel petrolExtraMapThresholdUnitLabel;
    private JComboBox<String> petrolExtraReducedGasTimeComboBox;
    private JLabel petrolExtraReducedGasTimeLabel;
    private JLabel petrolExtraReducedGasTimeUnitLabel;
    private JComboBox<String> petrolExtraRpmThresholdComboBox;
    private JLabel petrolExtraRpmThresholdLabel;
    private JLabel petrolExtraRpmThresholdUnitLabel;
}
