/*
 * Builds the RPM signal block. It holds a source selector, rows for coil divisor, signal
 * threshold, an edit check box and the filter, and an autodetection button at the bottom.
 * initComponents creates and places everything. The constructor then calls setLevelVisible with
 * the coil source, so the first layout matches source 0 before any binding. setControls hands the
 * combos, check box and button to the Controls object passed in and registers this panel so
 * binding code can call setLevelVisible later. It also ties the choice between the two overlapping
 * source combos to the ECU type's TAP feature. Each later setLevelVisible call shows or hides the
 * dependent rows and lays the panel out again.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.InterfaceVisible;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Petrol tab: the RPM signal source and its parameters. SettingsBind (rpm) binds the combos and
 * the autodetection button, and calls setLevelVisible with the rpm signal type, which decides the
 * rows shown.
 */
public class SettingRpmPanel extends JPanel implements InterfaceControls, InterfaceVisible {

    /** rpmSignalType values, the item indexes of the source combos */
    private static final int SOURCE_COIL = 0;
    /**
     * Only sources 0 and 1 get names: OBD (2), TAP (3) and any other value are all handled alike
     * by setLevelVisible, as "neither".
     */
    private static final int SOURCE_INJECTORS = 1;

    /**
     * setLevelVisible must come after initComponents, which creates the components it touches.
     * Calling it here means even an unbound panel already shows the coil rows.
     */
    public SettingRpmPanel() {
        initComponents();
        setLevelVisible(SOURCE_COIL);
    }

    /**
     * Registering this panel in ctrl.iface is what exposes setLevelVisible to the binding code;
     * the labels stay private.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.rpmSource = rpmSourceComboBox;
        ctrl.comboBox.rpmSourceTap = rpmSourceTapComboBox;
        ctrl.comboBox.rpmFiltr = rpmFiltrComboBox;
        ctrl.comboBox.rpmDivisor = rpmDivisorComboBox;
        ctrl.comboBox.rpmThreshold = rpmThresholdComboBox;
        ctrl.checkBox.rpmEditable = rpmEditableCheckBox;
        ctrl.button.rpmAutodetect = rpmAutodetectButton;
        ctrl.iface.rpmPanel = this;

        // ECU types with a TAP input offer it as a fourth source. Both lists share one cell.
        ctrl.visibleEcuType.addCmpFeature(rpmSourceComboBox, Const.BitEcuTypeFeature.tap, false);
        // Indexes 0 to 2 name the same sources in both lists, so a given rpmSignalType selects the
        // same item whichever list is showing. Only index 3 (TAP) exists in the TAP list alone.
        ctrl.visibleEcuType.addCmpFeature(rpmSourceTapComboBox, Const.BitEcuTypeFeature.tap, true);
    }

    /**
     * Shows the rows that the RPM source uses: the ignition coil signal needs the divisor, the
     * threshold (editable after ticking the check box) and the filter; the petrol injector
     * signal only the filter; OBD and TAP none of them.
     */
    @Override
    public void setLevelVisible(int pLevel) {
        // Worked cases: 0 makes coil and filter true, so every row shows. 1 makes coil false and
        // filter true, leaving only the filter row. 2, 3 or any other value makes both false. The
        // source row and the autodetect button are never touched here, so they show in every case.
        boolean coil = pLevel == SOURCE_COIL;
        boolean filter = coil || pLevel == SOURCE_INJECTORS;

        rpmDivisorLabel.setVisible(coil);
        rpmDivisorComboBox.setVisible(coil);
        rpmThresholdLabel.setVisible(coil);
        rpmThresholdComboBox.setVisible(coil);
        rpmEditableCheckBox.setVisible(coil);
        rpmFiltrLabel.setVisible(filter);
        rpmFiltrComboBox.setVisible(filter);
        // Changing visibility alone does not redo the GridBagLayout. revalidate queues a new
        // layout so rows whose components are all hidden collapse, and the button row moves up
        // under the source row.
        revalidate();
    }

    private void initComponents() {

        rpmSourceLabel = new JLabel();
        rpmSourceComboBox = new JComboBox<>();
        rpmSourceTapComboBox = new JComboBox<>();
        rpmDivisorLabel = new JLabel();
        rpmDivisorComboBox = new JComboBox<>();
        rpmThresholdLabel = new JLabel();
        rpmThresholdComboBox = new JComboBox<>();
        rpmEditableCheckBox = new JCheckBox();
        rpmFiltrLabel = new JLabel();
        rpmFiltrComboBox = new JComboBox<>();
        rpmAutodetectButton = new JButton();

        // Labels in column 0 take the extra width through weightx; controls sit in column 1, and
        // this panel has no unit column.
        setBorder(new SecondaryTitledBorder("RPM signal"));
        setLayout(new GridBagLayout());

        rpmSourceLabel.setText("RPM signal source");
        rpmSourceLabel.setName("rpmSourceLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rpmSourceLabel, gridBagConstraints);

        // Index = rpmSignalType. SettingsBind treats index 1 (injectors) and 2 (OBD) specially.
        rpmSourceComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Ignition coil", "Petrol injectors", "OBD"}));
        rpmSourceComboBox.setName("rpmSourceComboBox");
        rpmSourceComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rpmSourceComboBox, gridBagConstraints);

        // Shares row 0, column 1 with the three-item list; GridBagLayout skips invisible
        // components, so the hidden list takes no space.
        rpmSourceTapComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Ignition coil", "Petrol injectors", "OBD", "TAP"}));
        rpmSourceTapComboBox.setName("rpmSourceTapComboBox");
        rpmSourceTapComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rpmSourceTapComboBox, gridBagConstraints);

        rpmDivisorLabel.setText("Ignition coils divisor");
        rpmDivisorLabel.setName("rpmDivisorLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rpmDivisorLabel, gridBagConstraints);

        // Index = rpmDivisor: signal pulses per cylinder, 1 coil per 1 cylinder ... per 8.
        rpmDivisorComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"1/1", "1/2", "1/3", "1/4", "1/5", "1/6", "1/7", "1/8"}));
        // Eight items, so valid indexes run 0 to 7. For example, index 3 shows "1/4" and index 7
        // shows "1/8".
        rpmDivisorComboBox.setName("rpmDivisorComboBox");
        rpmDivisorComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rpmDivisorComboBox, gridBagConstraints);

        rpmThresholdLabel.setText("Signal threshold");
        rpmThresholdLabel.setName("rpmThresholdLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rpmThresholdLabel, gridBagConstraints);

        // Index = rpmSignalLevel.
        rpmThresholdComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Low", "Medium", "High"}));
        // Three items, so rpmSignalLevel 0, 1 and 2 map to Low, Medium and High in that order.
        rpmThresholdComboBox.setName("rpmThresholdComboBox");
        rpmThresholdComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rpmThresholdComboBox, gridBagConstraints);

        // SettingsBind enables divisor and threshold while this is ticked.
        rpmEditableCheckBox.setText("Edit divisor and threshold");
        rpmEditableCheckBox.setName("rpmEditableCheckBox");
        rpmEditableCheckBox.setOpaque(false);
        // Spans columns 0 and 1 (gridwidth 2) at the line start with no fill, so it keeps its
        // preferred width. setLevelVisible hides it together with the divisor and threshold rows.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 0, 3, 2);
        add(rpmEditableCheckBox, gridBagConstraints);

        rpmFiltrLabel.setText("RPM signal filter");
        rpmFiltrLabel.setName("rpmFiltrLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rpmFiltrLabel, gridBagConstraints);

        // Index = bit 9 (rpmFilter) of bitSettings2.
        rpmFiltrComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        // Two items, so only indexes 0 (OFF) and 1 (ON) are valid, matching the single bit it
        // stands for.
        rpmFiltrComboBox.setName("rpmFiltrComboBox");
        rpmFiltrComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rpmFiltrComboBox, gridBagConstraints);

        rpmAutodetectButton.setText("Autodetection");
        rpmAutodetectButton.setName("rpmAutodetectButton");
        // Sits in column 1 only, under the combos. Row 5 stays last even when setLevelVisible
        // collapses rows 1 to 4.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 2, 3, 2);
        add(rpmAutodetectButton, gridBagConstraints);
    }

    /**
     * Only initComponents assigns these fields; the order here is alphabetical and says nothing
     * about layout order.
     */
    private JButton rpmAutodetectButton;
    private JComboBox<String> rpmDivisorComboBox;
    private JLabel rpmDivisorLabel;
    private JCheckBox rpmEditableCheckBox;
    private JComboBox<String> rpmFiltrComboBox;
    private JLabel rpmFiltrLabel;
    private JComboBox<String> rpmSourceComboBox;
    private JLabel rpmSourceLabel;
    private JComboBox<String> rpmSourceTapComboBox;
    private JComboBox<String> rpmThresholdComboBox;
    private JLabel rpmThresholdLabel;
}
