/*
 * Builds a titled group with two captioned combos, an on/off switch and a cycle count, and hands
 * both combos to the shared controls to be bound elsewhere. setControls also registers the whole
 * panel with the feature visibility and the expert mode visibility. The constructor must run
 * before setControls, which publishes the combos the constructor creates.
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
 * Changeover tab: fuel overlapping during the changeover (petrol and gas injected together for a
 * number of cycles), the counterpart of FuelDisablingPanel. SettingsBind binds both combos.
 */
public class FuelOverlappingPanel extends JPanel implements InterfaceControls {

    public FuelOverlappingPanel() {
        initComponents();
    }

    /** Registered for the same feature and expert mode as FuelDisablingPanel. */
    @Override
    public void setControls(Controls ctrl) {
        // The combos are published for the binder; nothing in this class reads or writes their
        // selection.
        ctrl.comboBox.fuelOverlappingOnOff = fuelOverlappingOnOffComboBox;
        ctrl.comboBox.overlappingCycles = overlappingCyclesComboBox;
        // The panel itself is registered, so hiding it removes both rows and the border together.
        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.extraPetrolByAEB, true);
        ctrl.visibleExpertMode.addCmp(this, true);
    }

    private void initComponents() {

        fuelOverlappingLabel = new JLabel();
        fuelOverlappingOnOffComboBox = new JComboBox<>();
        overlappingCyclesLabel = new JLabel();
        overlappingCyclesComboBox = new JComboBox<>();

        setBorder(new SecondaryTitledBorder("Fuel overlapping"));
        setLayout(new GridBagLayout());

        fuelOverlappingLabel.setText("Fuel overlapping");
        fuelOverlappingLabel.setName("fuelOverlappingLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Captions take all extra width, while the combos in column 1 keep their preferred width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(fuelOverlappingLabel, gridBagConstraints);

        // Index = bit 2 (changeoverFuelOverlapping) of bitSettings4.
        fuelOverlappingOnOffComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        fuelOverlappingOnOffComboBox.setName("fuelOverlappingComboBox");
        fuelOverlappingOnOffComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The 3 pixel bottom inset on each combo spaces the two rows apart.
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(fuelOverlappingOnOffComboBox, gridBagConstraints);

        overlappingCyclesLabel.setText("Number of overlapping cycles");
        overlappingCyclesLabel.setName("fuelOverlappingCyclesLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(overlappingCyclesLabel, gridBagConstraints);

        // The items are the cycle counts themselves (bindValue).
        overlappingCyclesComboBox.setModel(ModelFactory.makeComboBoxModel(1, 10, 1, 0));
        overlappingCyclesComboBox.setName("fuelOverlappingCyclesComboBox");
        overlappingCyclesComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(overlappingCyclesComboBox, gridBagConstraints);
    }

    /**
     * Fields sit after the methods; each is created once in initComponents.
     */
    private JLabel fuelOverlappingLabel;
    private JComboBox<String> fuelOverlappingOnOffComboBox;
    private JComboBox<String> overlappingCyclesComboBox;
    private JLabel overlappingCyclesLabel;
}
