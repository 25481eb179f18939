/*
 * Builds the gas pressure settings block. It has two rows, minimum and working gas pressure, and
 * each row has a label, value combos and a kPa unit label. The constructor runs initComponents,
 * which creates and places every component. setControls then hands the five combos to the Controls
 * object passed in and registers them with its feature and expert-mode visibility lists. Those
 * lists decide at run time which of the combos stacked in each row's middle cell is shown. The
 * panel keeps no state besides its components, so setControls only needs the constructor to have
 * run first.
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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Gas tab: minimum and working gas pressure. The V2 combos with the wider ranges replace the
 * first ones when the firmware works with a high pressure sensor. The working pressure shows in
 * expert mode with the feature's range (workGasPress, bindIndex(-50)); outside expert mode the
 * "visual" combo (bindValue) shows it.
 */
public class SettingPressurePanel extends JPanel implements InterfaceControls {

    /**
     * Builds every component here, so no field is null by the time setControls reads it.
     */
    public SettingPressurePanel() {
        initComponents();
    }

    /**
     * Publishes the five combos through ctrl.comboBox so binding code elsewhere can reach them;
     * the labels are not handed out.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.minGasPress = minGasPressComboBox;
        ctrl.comboBox.minGasPressV2 = minGasPressV2ComboBox;
        ctrl.comboBox.workGasPress = workGasPressComboBox;
        ctrl.comboBox.workGasPressV2 = workGasPressV2ComboBox;
        ctrl.comboBox.visualWorkingPressure = visualWorkingPressureComboBox;

        // Each pair is registered with opposite flags on the same feature bit, so one combo of the
        // pair belongs to the bit being set and the other to it being clear. This matters because
        // both combos occupy the same grid cell.
        int high = Const.BitFeatures.highPressSensorOperating;
        ctrl.visibleFeatures.addCmp(minGasPressComboBox, high, false);
        ctrl.visibleFeatures.addCmp(minGasPressV2ComboBox, high, true);
        ctrl.visibleFeatures.addCmp(workGasPressComboBox, high, false);
        ctrl.visibleFeatures.addCmp(workGasPressV2ComboBox, high, true);
        // The two working-pressure combos are registered here as well as under the feature bit, so
        // their visibility depends on both lists. The visual combo is registered only for expert
        // mode, with the opposite flag.
        ctrl.visibleExpertMode.addCmp(workGasPressComboBox, true);
        ctrl.visibleExpertMode.addCmp(workGasPressV2ComboBox, true);
        ctrl.visibleExpertMode.addCmp(visualWorkingPressureComboBox, false);
    }

    private void initComponents() {

        minGasPressLabel = new JLabel();
        minGasPressComboBox = new JComboBox<>();
        minGasPressV2ComboBox = new JComboBox<>();
        kPa1Label = new JLabel();
        workGasPressLabel = new JLabel();
        workGasPressComboBox = new JComboBox<>();
        workGasPressV2ComboBox = new JComboBox<>();
        visualWorkingPressureComboBox = new JComboBox<>();
        kPa2Label = new JLabel();

        // Column 0 holds the labels, column 1 the combos and column 2 the unit. Only the label
        // cells carry weightx, so any extra width goes to the label column.
        setBorder(new SecondaryTitledBorder("Gas pressure"));
        setLayout(new GridBagLayout());

        minGasPressLabel.setText("Minimum gas pressure");
        minGasPressLabel.setName("minGasPressLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(minGasPressLabel, gridBagConstraints);

        // Index = minGasPress in kPa. Both lists share one cell; only one is visible.
        minGasPressComboBox.setModel(ModelFactory.makeComboBoxModel(0, 150, 1, 0));
        minGasPressComboBox.setName("minGasPressComboBox");
        minGasPressComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The 3-pixel bottom inset on the combos is what spaces the two rows apart; labels and
        // unit labels have none.
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(minGasPressComboBox, gridBagConstraints);

        // Same cell as the combo above, built with 400 as its upper argument against 150.
        // GridBagLayout skips invisible components, so whichever of the pair is hidden takes no
        // space.
        minGasPressV2ComboBox.setModel(ModelFactory.makeComboBoxModel(0, 400, 1, 0));
        minGasPressV2ComboBox.setName("minGasPressV2ComboBox");
        minGasPressV2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(minGasPressV2ComboBox, gridBagConstraints);

        kPa1Label.setText("[kPa]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(kPa1Label, gridBagConstraints);

        workGasPressLabel.setText("Working gas pressure");
        workGasPressLabel.setName("workGasPressLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(workGasPressLabel, gridBagConstraints);

        // Index 0 is 50 kPa (bindIndex(-50)). The three combos share one cell.
        workGasPressComboBox.setModel(ModelFactory.makeComboBoxModel(50, 250, 1, 0));
        // With index 0 at 50 kPa and one item per kPa, a stored 120 kPa selects index 70, and this
        // list's top value of 250 kPa is index 200.
        workGasPressComboBox.setName("workGasPressComboBox");
        workGasPressComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(workGasPressComboBox, gridBagConstraints);

        // Starts at the same 50 as the list above, so an index means the same pressure in both
        // lists; only the upper end grows, from 250 to 450.
        workGasPressV2ComboBox.setModel(ModelFactory.makeComboBoxModel(50, 450, 1, 0));
        workGasPressV2ComboBox.setName("workGasPressV2ComboBox");
        workGasPressV2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(workGasPressV2ComboBox, gridBagConstraints);

        // The items are the pressures themselves (bindValue).
        visualWorkingPressureComboBox.setModel(ModelFactory.makeComboBoxModel(50, 450, 1, 0));
        // Built with the same arguments as the V2 list, so its items cover the wider range whether
        // or not the high pressure feature bit is set.
        visualWorkingPressureComboBox.setName("visualWorkingPressureComboBox");
        visualWorkingPressureComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(visualWorkingPressureComboBox, gridBagConstraints);

        // Unit label for row 1, in column 2 beside whichever working-pressure combo is visible.
        kPa2Label.setText("[kPa]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(kPa2Label, gridBagConstraints);
    }

    private JLabel kPa1Label;
    private JLabel kPa2Label;
    private JComboBox<String> minGasPressComboBox;
    private JLabel minGasPressLabel;
    private JComboBox<String> minGasPressV2ComboBox;
    private JComboBox<String> visualWorkingPressureComboBox;
    private JComboBox<String> workGasPressComboBox;
    private JLabel workGasPressLabel;
    private JComboBox<String> workGasPressV2ComboBox;
}
