/*
 * Builds a titled three-column grid for the gas-mode fuel pump. It holds a state box, a delay box
 * with its seconds unit, an on/off box for advanced control, and a note spanning the full width.
 * setControls publishes the three boxes and the panel itself into the shared Controls object, and
 * it registers parts of the panel with the ECU type and firmware feature visibility rules.
 * setLevelVisible then shows or hides the delay row and the note, and locks or unlocks the boxes.
 * The constructor ends at level 0, so before any binding the delay row and the note are hidden and
 * every box is editable.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.InterfaceVisible;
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
 * Panel for the fuel pump control in gas mode. SettingsBind maps the state and delay boxes onto
 * one register and picks the variant through setLevelVisible.
 */
public class AdvFuelPumpPanel extends JPanel implements InterfaceControls, InterfaceVisible {

    /**
     * The components must exist before setLevelVisible touches them, which is why initComponents
     * runs first.
     */
    public AdvFuelPumpPanel() {
        // Level 0 gives a neutral start: the delay row and the note are hidden, and all three
        // boxes are enabled.
        initComponents();
        setLevelVisible(0);
    }

    @Override
    public void setControls(Controls ctrl) {
        // Puts the boxes into the shared Controls registry so the binding side can reach them. The
        // panel is stored too, so setLevelVisible can be called on it from there.
        ctrl.comboBox.advFuelPompState = fuelPumpStateComboBox;
        ctrl.comboBox.advFuelPompDelay = fuelPumpDelayComboBox;
        ctrl.comboBox.advFuelPumpAdvanced = fuelPumpAdvancedComboBox;
        ctrl.iface.advFuelPumpPanel = this;

        // The whole panel is registered rather than single rows, so it shows or hides as one unit
        // under the ECU type bit and the delay feature bit. The advanced label and box get their
        // own registration because they depend on a separate feature.
        ctrl.visibleEcuType.addCmpFeature(this, Const.BitEcuTypeFeature.fuelPump, true);
        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.fuelPumpDelay, true);
        ctrl.visibleFeatures.addCmp(fuelPumpAdvancedLabel, Const.BitFeatures.fuelPumpAdvanced, true);
        ctrl.visibleFeatures.addCmp(fuelPumpAdvancedComboBox, Const.BitFeatures.fuelPumpAdvanced, true);
    }

    /**
     * 0: no delay form, 1: pump state without delay, 2: with the delay row, 3: the extra petrol
     * injection holds the pump on, so the boxes are locked and a note says why.
     */
    @Override
    public void setLevelVisible(int pLevel) {
        // Levels 0 and 1 produce the same state here, as does any value outside 0 to 3: the delay
        // row and the note are hidden and the boxes are enabled. For example, level 2 shows the
        // three delay-row components and keeps the boxes enabled. Level 3 hides the delay row,
        // shows the note and disables all three boxes.
        fuelPumpDelayLabel.setVisible(pLevel == 2);
        fuelPumpDelayComboBox.setVisible(pLevel == 2);
        fuelPumpDelayUnitLabel.setVisible(pLevel == 2);
        extraInjectionLabel.setVisible(pLevel == 3);
        // The boxes are disabled rather than hidden, so the current choices stay readable while
        // the note gives the reason they cannot change.
        fuelPumpStateComboBox.setEnabled(pLevel != 3);
        fuelPumpDelayComboBox.setEnabled(pLevel != 3);
        fuelPumpAdvancedComboBox.setEnabled(pLevel != 3);
        // Changing visibility alters the grid's preferred size, so the layout is invalidated here;
        // otherwise the old row spacing can linger until some other event lays the panel out.
        revalidate();
    }

    private void initComponents() {

        fuelPumpStateLabel = new JLabel();
        fuelPumpStateComboBox = new JComboBox<>();
        fuelPumpDelayLabel = new JLabel();
        fuelPumpDelayComboBox = new JComboBox<>();
        fuelPumpDelayUnitLabel = new JLabel();
        fuelPumpAdvancedLabel = new JLabel();
        fuelPumpAdvancedComboBox = new JComboBox<>();
        extraInjectionLabel = new JLabel();

        // Every row follows one pattern. Column 0 holds a label with weightx 1 so it takes the
        // spare width. Column 1 holds the box, with ipadx 5 and a 3-pixel bottom inset that spaces
        // the rows. Column 2 holds a unit label where there is one. Each component gets a fresh
        // GridBagConstraints, so a value set for one cell cannot carry into the next.
        setBorder(new SecondaryTitledBorder("Fuel pump"));
        setLayout(new GridBagLayout());

        fuelPumpStateLabel.setText("Fuel pump");
        fuelPumpStateLabel.setName("advFuelPumpStateLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(fuelPumpStateLabel, gridBagConstraints);

        // Index 0 stands for -2 and 1 for -1; index 2 takes the delay below (SettingsBind).
        fuelPumpStateComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Always on", "Off on gas", "Off on gas after delay"}));
        fuelPumpStateComboBox.setName("advFuelPumpStateComboBox");
        fuelPumpStateComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(fuelPumpStateComboBox, gridBagConstraints);

        fuelPumpDelayLabel.setText("Switch-off delay");
        fuelPumpDelayLabel.setName("advFuelPumpDelayLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(fuelPumpDelayLabel, gridBagConstraints);

        // Index = delay.
        fuelPumpDelayComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 60.0, 1.0, 0));
        // For example, the item at index 15 means a 15 s delay, because the range runs from 0 to
        // 60 in steps of 1.
        fuelPumpDelayComboBox.setName("advFuelPumpDelayComboBox");
        fuelPumpDelayComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(fuelPumpDelayComboBox, gridBagConstraints);

        // The unit label sits in column 2 of the delay row, so setLevelVisible hides and shows it
        // together with that row.
        fuelPumpDelayUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(fuelPumpDelayUnitLabel, gridBagConstraints);

        fuelPumpAdvancedLabel.setText("Advanced fuel pump control");
        fuelPumpAdvancedLabel.setName("advFuelPumpAdvancedLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(fuelPumpAdvancedLabel, gridBagConstraints);

        // This box has two items, so index 0 is OFF and index 1 is ON.
        fuelPumpAdvancedComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        fuelPumpAdvancedComboBox.setName("advFuelPumpAdvancedComboBox");
        fuelPumpAdvancedComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(fuelPumpAdvancedComboBox, gridBagConstraints);

        // The note has its own row 3 and spans all three columns through gridwidth 3. It appears
        // only at level 3.
        extraInjectionLabel.setText("The fuel pump stays on with the extra petrol injection.");
        extraInjectionLabel.setName("advFuelPumpExtraInjectionLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(extraInjectionLabel, gridBagConstraints);
    }

    /**
     * Every field is created in initComponents, which the constructor runs first, so setControls
     * and setLevelVisible always find them non-null.
     */
    private JLabel extraInjectionLabel;
    private JComboBox<String> fuelPumpAdvancedComboBox;
    private JLabel fuelPumpAdvancedLabel;
    private JComboBox<String> fuelPumpDelayComboBox;
    private JLabel fuelPumpDelayLabel;
    private JLabel fuelPumpDelayUnitLabel;
    private JComboBox<String> fuelPumpStateComboBox;
    private JLabel fuelPumpStateLabel;
}
