/*
 * Builds the "Switch function" panel with two rows: a long-press function chooser and a switch for
 * blocking manual switchover. The long-press row holds two combo boxes in the same grid cell, and
 * visibility is registered so that one is shown when autoGasLevelTuningFeature is set and the
 * other when it is not. setControlsNr picks the Controls slots that setControls fills. With 0 it
 * binds the primary long-press slots and the lock-switch slot, and with 1 it binds the adv2
 * long-press slots. Any other number binds nothing, although the visibility registrations still
 * run. Call setControlsNr before setControls, because setControls reads nr.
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

public class AdvLongSwitchFuncPanel extends JPanel implements InterfaceControls {

    /**
     * Creates new form AdvLongSwitchFuncPanel
     */
    public AdvLongSwitchFuncPanel() {
        initComponents();
    }

    /**
     * Selects the slot set in setControls; the default 0 means a panel that is never numbered
     * binds to the primary slots.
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

        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.switchLongPress, true);
        // Only the nr 0 branch binds noManSwitchComboBox. For nr 1 that combo box is registered
        // for visibility below but never stored in ctrl.
        if (nr == 0) {
            ctrl.comboBox.advLongPressFunction = longPressComboBox;
            ctrl.comboBox.advLongPressFunction2 = longPressComboBoxV2;
            ctrl.comboBox.advLockSwitchButton = noManSwitchComboBox;
        }
        if (nr == 1) {
            ctrl.comboBox.adv2LongPressFunction = longPressComboBox;
            ctrl.comboBox.adv2LongPressFunction2 = longPressComboBoxV2;
        }
        // only one of the two long press combo boxes is visible, depending on the feature
        ctrl.visibleFeatures.addCmp(longPressComboBox, Const.BitFeatures.autoGasLevelTuningFeature, false);
        ctrl.visibleFeatures.addCmp(longPressComboBoxV2, Const.BitFeatures.autoGasLevelTuningFeature, true);

        // Label and combo box are registered together for both the feature bit and expert mode, so
        // the lock-switch row appears or disappears as a whole.
        ctrl.visibleFeatures.addCmp(noManSwitchComboBox, Const.BitFeatures.lockSwitchButton, true);
        ctrl.visibleFeatures.addCmp(noManSwitchLabel, Const.BitFeatures.lockSwitchButton, true);
        ctrl.visibleExpertMode.addCmp(noManSwitchLabel, true);
        ctrl.visibleExpertMode.addCmp(noManSwitchComboBox, true);

    }

    /**
     * Creates the components and places them in a two-column grid: names in column 0 with weightx
     * 1.0, and choosers in column 1 with ipadx 5.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        longPressLabel = new JLabel();
        longPressComboBox = new JComboBox<>();
        longPressComboBoxV2 = new JComboBox<>();
        noManSwitchLabel = new JLabel();
        noManSwitchComboBox = new JComboBox<>();

        setBorder(new SecondaryTitledBorder("Switch function"));
        setLayout(new GridBagLayout());

        longPressLabel.setText("Long pressing switch function");
        longPressLabel.setName("advLongPressLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(longPressLabel, gridBagConstraints);

        // Index 0 none, 1 calculate multiplier, 2 system tuning.
        longPressComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"none", "calculate multiplier", "system tuning"}));
        longPressComboBox.setName("advLongPressComboBox");
        longPressComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(longPressComboBox, gridBagConstraints);

        // Repeats the three entries of the first box at the same indices and adds "gas level
        // tuning" at index 3, so a selected index 0 to 2 means the same entry in either box.
        longPressComboBoxV2.setModel(new DefaultComboBoxModel<>(new String[]{"none", "calculate multiplier", "system tuning", "gas level tuning"}));
        longPressComboBoxV2.setName("advLongPressComboBox");
        longPressComboBoxV2.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        // Same cell as longPressComboBox (column 1, row 0). GridBagLayout overlaps the two, and
        // the visibility registration in setControls keeps only one shown.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(longPressComboBoxV2, gridBagConstraints);

        noManSwitchLabel.setText("Don't allow to switchover manually");
        noManSwitchLabel.setName("advButtonPerformLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(noManSwitchLabel, gridBagConstraints);

        // Index 0 is OFF and index 1 is ON.
        noManSwitchComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        noManSwitchComboBox.setName("advButtonPerformComboBox");
        noManSwitchComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(noManSwitchComboBox, gridBagConstraints);
    }

    private JComboBox longPressComboBox;
    private JComboBox longPressComboBoxV2;
    private JLabel longPressLabel;
    private JComboBox noManSwitchComboBox;
    private JLabel noManSwitchLabel;
}
