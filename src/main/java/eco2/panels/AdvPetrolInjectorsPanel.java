/*
 * Builds the "Petrol injectors" panel with two rows: a time below which the petrol opening signal
 * is ignored, in milliseconds, and an extended-injection-on-petrol switch. setControlsNr picks the
 * Controls slots that setControls fills: 0 binds the primary slots, 1 binds the adv2 slots, and
 * any other number binds nothing. It must be called before setControls, because setControls reads
 * nr. Only the extended-injection row is registered for feature visibility. The ignore-time row is
 * not registered for any visibility here.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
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
 * @brief this panel holds settings of petrol injectors
 */
public class AdvPetrolInjectorsPanel extends JPanel implements InterfaceControls {

    /**
     * Creates new form AdvPetrolInjectorsPanel
     */
    public AdvPetrolInjectorsPanel() {
        initComponents();
    }

    /**
     * Selects the slot set in setControls; it stays 0 unless setControlsNr changes it.
     */
    private int nr = 0;

    public void setControlsNr(int no) {
        nr = no;
    }

    public int getControlsNr() {
        return nr;
    }

    @Override
    public void setControls(Controls ctrl) {

        // Both branches bind the same two combo boxes and differ only in the target slots, so a
        // panel numbered 1 leaves the primary slots as any nr 0 panel set them.
        if (nr == 0) {
            ctrl.comboBox.advIgnoringPreInjectionTime = ignoringPreInjectionTimeComboBox;
            ctrl.comboBox.advExtendedInjectionOnPetrol = extendexInjectionOnPetrolComboBox;
        }
        if (nr == 1) {
            ctrl.comboBox.adv2IgnoringPreInjectionTime = ignoringPreInjectionTimeComboBox;
            ctrl.comboBox.adv2ExtendedInjectionOnPetrol = extendexInjectionOnPetrolComboBox;
        }

        // Label and combo box use the same feature bit and flag, so the extended-injection row is
        // shown or hidden as a unit.
        ctrl.visibleFeatures.addCmp(extendexInjectionOnPetrolLabel, Const.BitFeatures.extendedInjectionOnPetrol, true);
        ctrl.visibleFeatures.addCmp(extendexInjectionOnPetrolComboBox, Const.BitFeatures.extendedInjectionOnPetrol, true);

    }

    /**
     * Creates the components and places them in a grid: names in column 0 with weightx 1.0,
     * choosers in column 1 with ipadx 5, and the [ms] unit in column 2 of row 0.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        ignoringPreInjectionTimeLabel = new JLabel();
        ignoringPreInjectionTimeComboBox = new JComboBox<>();
        jLabel99 = new JLabel();
        extendexInjectionOnPetrolComboBox = new JComboBox<>();
        extendexInjectionOnPetrolLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Petrol injectors"));
        setLayout(new GridBagLayout());

        ignoringPreInjectionTimeLabel.setText("Ignoring the petrol opening signal below");
        ignoringPreInjectionTimeLabel.setName("advIgnoringPreInjectionTimeLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(ignoringPreInjectionTimeLabel, gridBagConstraints);

        // 201 entries from "0,00" to "2,00" in steps of 0,01 with a comma as decimal separator.
        // Index i is i hundredths of a millisecond, so index 25 is "0,25" and index 200 is "2,00".
        ignoringPreInjectionTimeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"0,00", "0,01", "0,02", "0,03", "0,04", "0,05", "0,06", "0,07", "0,08", "0,09", "0,10", "0,11", "0,12", "0,13", "0,14", "0,15", "0,16", "0,17", "0,18", "0,19", "0,20", "0,21", "0,22", "0,23", "0,24", "0,25", "0,26", "0,27", "0,28", "0,29", "0,30", "0,31", "0,32", "0,33", "0,34", "0,35", "0,36", "0,37", "0,38", "0,39", "0,40", "0,41", "0,42", "0,43", "0,44", "0,45", "0,46", "0,47", "0,48", "0,49", "0,50", "0,51", "0,52", "0,53", "0,54", "0,55", "0,56", "0,57", "0,58", "0,59", "0,60", "0,61", "0,62", "0,63", "0,64", "0,65", "0,66", "0,67", "0,68", "0,69", "0,70", "0,71", "0,72", "0,73", "0,74", "0,75", "0,76", "0,77", "0,78", "0,79", "0,80", "0,81", "0,82", "0,83", "0,84", "0,85", "0,86", "0,87", "0,88", "0,89", "0,90", "0,91", "0,92", "0,93", "0,94", "0,95", "0,96", "0,97", "0,98", "0,99", "1,00", "1,01", "1,02", "1,03", "1,04", "1,05", "1,06", "1,07", "1,08", "1,09", "1,10", "1,11", "1,12", "1,13", "1,14", "1,15", "1,16", "1,17", "1,18", "1,19", "1,20", "1,21", "1,22", "1,23", "1,24", "1,25", "1,26", "1,27", "1,28", "1,29", "1,30", "1,31", "1,32", "1,33", "1,34", "1,35", "1,36", "1,37", "1,38", "1,39", "1,40", "1,41", "1,42", "1,43", "1,44", "1,45", "1,46", "1,47", "1,48", "1,49", "1,50", "1,51", "1,52", "1,53", "1,54", "1,55", "1,56", "1,57", "1,58", "1,59", "1,60", "1,61", "1,62", "1,63", "1,64", "1,65", "1,66", "1,67", "1,68", "1,69", "1,70", "1,71", "1,72", "1,73", "1,74", "1,75", "1,76", "1,77", "1,78", "1,79", "1,80", "1,81", "1,82", "1,83", "1,84", "1,85", "1,86", "1,87", "1,88", "1,89", "1,90", "1,91", "1,92", "1,93", "1,94", "1,95", "1,96", "1,97", "1,98", "1,99", "2,00"}));
        ignoringPreInjectionTimeComboBox.setName("advIgnoringPreInjectionTimeComboBox");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(ignoringPreInjectionTimeComboBox, gridBagConstraints);

        jLabel99.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(jLabel99, gridBagConstraints);

        // Added before its label, but gridx 1 and gridy 1 still put it to the right of the label
        // in row 1.
        extendexInjectionOnPetrolComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        extendexInjectionOnPetrolComboBox.setName("advExtendedInjectionOnPetrolComboBox");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(extendexInjectionOnPetrolComboBox, gridBagConstraints);

        extendexInjectionOnPetrolLabel.setText("Extended injection on petrol");
        extendexInjectionOnPetrolLabel.setName("advExtendedInjectionOnPetrolLabel");
        // The label's gridx 0 and gridy 1 place it left of the combo box added just before it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(extendexInjectionOnPetrolLabel, gridBagConstraints);
    }

    /**
     * Assigned only in initComponents; setControls passes these same instances to Controls.
     */
    private JComboBox extendexInjectionOnPetrolComboBox;
    private JLabel extendexInjectionOnPetrolLabel;
    private JComboBox ignoringPreInjectionTimeComboBox;
    private JLabel ignoringPreInjectionTimeLabel;
    private JLabel jLabel99;
}
