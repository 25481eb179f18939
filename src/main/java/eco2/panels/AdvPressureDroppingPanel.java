/*
 * Builds a four-row grid of label, choice box and unit label for the petrol pressure drop
 * settings, and in setControls puts each of the four boxes into its own Controls field. Only the
 * minimum rpm row is tied to a firmware feature. Its three components are registered one by one,
 * so the other rows and the border are always shown.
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
 * Panel for the adaptive drop of the petrol pressure in gas mode: switch, cycle count, factor and
 * the rpm limit.
 */
public class AdvPressureDroppingPanel extends JPanel implements InterfaceControls {

    /**
     * Components are created and placed before setControls can run, which matters because
     * setControls registers the minimum rpm fields.
     */
    public AdvPressureDroppingPanel() {
        initComponents();
    }

    /**
     * Each box goes into a plain Controls field, so binding a second panel to the same Controls
     * would replace these boxes. The panel itself is not registered with ctrl.visibleFeatures.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.pressureDroppingOnOff = pressureDroppingComboBox;
        ctrl.comboBox.pressureDroppingCycles = pressureDroppingCyclesComboBox;
        ctrl.comboBox.factorDropping = factorDroppingComboBox;
        ctrl.comboBox.pressureDroppingMinRpm = pressureDroppingMinRpmComboBox;

        // The rpm limit exists only in firmware with feature 54.
        ctrl.visibleFeatures.addCmp(pressureDroppingMinRpmLabel, Const.BitFeatures.pressureDropRpm, true);
        // Label, box and unit are registered separately because the row shares the panel with rows
        // that must stay visible. Leaving one out would leave that part of the row showing when
        // the feature is off.
        ctrl.visibleFeatures.addCmp(pressureDroppingMinRpmComboBox, Const.BitFeatures.pressureDropRpm, true);
        ctrl.visibleFeatures.addCmp(pressureDroppingMinRpmUnitLabel, Const.BitFeatures.pressureDropRpm, true);
    }

    /**
     * Rows run from 0 to 3: switch, cycles, factor and minimum rpm. Only the factor and rpm rows
     * have a unit label in column 2.
     */
    private void initComponents() {

        pressureDroppingLabel = new JLabel();
        pressureDroppingComboBox = new JComboBox<>();
        pressureDroppingCyclesLabel = new JLabel();
        pressureDroppingCyclesComboBox = new JComboBox<>();
        factorDroppingLabel = new JLabel();
        factorDroppingComboBox = new JComboBox<>();
        factorDroppingUnitLabel = new JLabel();
        pressureDroppingMinRpmLabel = new JLabel();
        pressureDroppingMinRpmComboBox = new JComboBox<>();
        pressureDroppingMinRpmUnitLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Petrol pressure dropping"));
        setLayout(new GridBagLayout());

        pressureDroppingLabel.setText("Petrol pressure dropping");
        pressureDroppingLabel.setName("advPressureDroppingLabel");
        // A fresh constraints object for each component keeps settings from the previous cell from
        // carrying over. Labels take weightx 1.0, so column 0 gets all spare width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(pressureDroppingLabel, gridBagConstraints);

        // OFF is index 0 and ON is index 1.
        pressureDroppingComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        pressureDroppingComboBox.setName("advPressureDroppingComboBox");
        // Not opaque, so the box does not paint its own background over the panel.
        pressureDroppingComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        // Box cells get ipadx 5 and a bottom inset of 3, which spaces the rows; label cells have
        // no bottom inset.
        add(pressureDroppingComboBox, gridBagConstraints);

        pressureDroppingCyclesLabel.setText("Number of cycles");
        pressureDroppingCyclesLabel.setName("advPressureDroppingCyclesLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(pressureDroppingCyclesLabel, gridBagConstraints);

        // Bound by index with shift -1: index 0 is one cycle.
        pressureDroppingCyclesComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 20.0, 1.0, 0));
        // So choosing 8, at index 7, means eight cycles, and index 19 would mean twenty.
        pressureDroppingCyclesComboBox.setName("advPressureDroppingCyclesComboBox");
        pressureDroppingCyclesComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(pressureDroppingCyclesComboBox, gridBagConstraints);

        factorDroppingLabel.setText("Dropping factor");
        factorDroppingLabel.setName("advFactorDroppingLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(factorDroppingLabel, gridBagConstraints);

        // Bound by value: the item text is the factor.
        factorDroppingComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 100.0, 1.0, 0));
        // A box showing 50 thus means a factor of 50 %, with the [%] label beside it in column 2.
        factorDroppingComboBox.setName("advFactorDroppingComboBox");
        factorDroppingComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(factorDroppingComboBox, gridBagConstraints);

        factorDroppingUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(factorDroppingUnitLabel, gridBagConstraints);

        pressureDroppingMinRpmLabel.setText("Minimum rpm");
        pressureDroppingMinRpmLabel.setName("advPressureDroppingMinRpmLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(pressureDroppingMinRpmLabel, gridBagConstraints);

        // This box, its label and its unit label are the three components registered under the rpm
        // feature in setControls; they fill row 3, the last row.
        pressureDroppingMinRpmComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 6000.0, 100.0, 0));
        pressureDroppingMinRpmComboBox.setName("advPressureDroppingMinRpmComboBox");
        pressureDroppingMinRpmComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(pressureDroppingMinRpmComboBox, gridBagConstraints);

        pressureDroppingMinRpmUnitLabel.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(pressureDroppingMinRpmUnitLabel, gridBagConstraints);
    }

    /**
     * These fields are set by initComponents in the constructor, and four of the boxes are handed
     * to Controls by setControls.
     */
    private JComboBox<String> factorDroppingComboBox;
    private JLabel factorDroppingLabel;
    private JLabel factorDroppingUnitLabel;
    private JComboBox<String> pressureDroppingComboBox;
    private JComboBox<String> pressureDroppingCyclesComboBox;
    private JLabel pressureDroppingCyclesLabel;
    private JLabel pressureDroppingLabel;
    private JComboBox<String> pressureDroppingMinRpmComboBox;
    private JLabel pressureDroppingMinRpmLabel;
    private JLabel pressureDroppingMinRpmUnitLabel;
}
