/*
 * Builds the gas injector form: six alternative type lists stacked in one grid cell, and a hidden
 * nested panel for a custom injector's opening time and PWM. setControls publishes the lists and
 * the custom combos into Controls and stores the panel itself as ctrl.iface.injTypePanel. It also
 * registers each list with a firmware-feature mask and an ECU-type flag so that one list is meant
 * to show. Listeners on every list call setLevelVisible whenever the shown list changes selection
 * or becomes visible. setLevelVisible finds the shown list through getShownCombo and shows the
 * custom panel only when the index given is that list's last one.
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Gas tab: the gas injector type and the parameters of a custom injector. Each firmware generation
 * (features addNewInjectorsV1..V4) has its own type list, and BAS ECUs one more; the six lists
 * share one cell and the firmware features show one of them. In every list the last item is
 * "Custom", whose opening time and PWM rows setLevelVisible shows.
 */
public class SettingInjectorsPanel extends JPanel implements InterfaceControls, InterfaceVisible {

    /**
     * Holds the lists in order V1 to V6. getShownCombo scans in this order, and setControls uses
     * the first five positions as the index of each list's feature mask, so this order must match
     * both.
     */
    private JComboBox<?>[] typeCombos;

    /**
     * typeCombos is built after initComponents because the combos exist only then; built first,
     * the array would hold nulls and the listener loop would fail.
     */
    public SettingInjectorsPanel() {
        initComponents();

        typeCombos = new JComboBox<?>[]{injectorsTypeComboBox, injectorsTypeV2ComboBox, injectorsTypeV3ComboBox,
            injectorsTypeV4ComboBox, injectorsTypeV5ComboBox, injectorsTypeV6ComboBox};
        // A new selection, or another list becoming the shown one, updates the custom rows.
        for (JComboBox<?> combo : typeCombos) {
            // Item events also fire on hidden lists, for example when their index is set from
            // outside. Comparing the source with getShownCombo drops those, and DESELECTED events
            // are dropped so one change calls setLevelVisible once.
            combo.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED && e.getSource() == getShownCombo())
                    setLevelVisible(((JComboBox<?>) e.getSource()).getSelectedIndex());
            });
            // componentShown fires when a list's visibility turns on, which covers another list
            // taking the cell with its own selection. Example: the first list on index 4, Custom,
            // shows the custom rows. If the V2 list then shows at index 4, Fast 1 Ohm, out of 7
            // items, 4 is not 6 and the rows hide.
            combo.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    setLevelVisible(((JComboBox<?>) e.getSource()).getSelectedIndex());
                }
            });
        }
    }

    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.injectorsType = injectorsTypeComboBox;
        ctrl.comboBox.injectorsTypeV2 = injectorsTypeV2ComboBox;
        ctrl.comboBox.injectorsTypeV3 = injectorsTypeV3ComboBox;
        ctrl.comboBox.injectorsTypeV4 = injectorsTypeV4ComboBox;
        ctrl.comboBox.injectorsTypeV5 = injectorsTypeV5ComboBox;
        ctrl.comboBox.injectorsTypeV6 = injectorsTypeV6ComboBox;
        ctrl.comboBox.injCustomOpenTime = injCustomOpenTimeComboBox;
        ctrl.comboBox.injCustomPwm = injCustomPwmComboBox;
        // Exposes the panel as an InterfaceVisible, so other code can call setLevelVisible with an
        // injector type index.
        ctrl.iface.injTypePanel = this;

        // The newest injector feature of the firmware picks the list; BAS ECUs use the last one.
        int[] features = {Const.BitFeatures.addNewInjectorsV1, Const.BitFeatures.addNewInjectorsV2,
            Const.BitFeatures.addNewInjectorsV3, Const.BitFeatures.addNewInjectorsV4};
        // Runs five times, i = 0 to 4. Mask i lets list i show only when feature i - 1 is true and
        // features i to 3 are false. Example: i = 0 puts all four false for the first list; i = 2
        // puts addNewInjectorsV2 true and V3 and V4 false for the V3 list; i = 4 has only V4 true.
        // Features below i - 1 are left out, so their value does not matter.
        for (int i = 0; i <= features.length; i++) {
            // A fresh map each pass keeps every list's mask apart from the others.
            Map<Integer, Boolean> mask = new HashMap<>();
            if (i > 0)
                mask.put(features[i - 1], true);
            for (int k = i; k < features.length; k++)
                mask.put(features[k], false);
            ctrl.visibleFeatures.addCmpMask(typeCombos[i], mask, true);
            // The five feature-chosen lists are all registered with reqBasAdvPanel false, and only
            // the V6 list, below, with true. The V6 list gets no feature mask, so only the ECU
            // type governs it.
            ctrl.visibleEcuType.addCmpFeature(typeCombos[i], Const.BitEcuTypeFeature.reqBasAdvPanel, false);
        }
        ctrl.visibleEcuType.addCmpFeature(injectorsTypeV6ComboBox, Const.BitEcuTypeFeature.reqBasAdvPanel, true);
    }

    /**
     * pLevel is the chosen injector type (the item index); the custom rows are shown when it is
     * the "Custom" item of the list in use.
     */
    @Override
    public void setLevelVisible(int pLevel) {
        JComboBox<?> shown = getShownCombo();
        customPanel.setVisible(shown != null && pLevel == shown.getItemCount() - 1);
        // Showing or hiding the nested panel changes this panel's preferred size, so revalidate
        // queues a new layout and the rows below move.
        revalidate();
    }

    /** The first visible type list, null when none is. */
    private JComboBox<?> getShownCombo() {
        for (JComboBox<?> combo : typeCombos)
            if (combo.isVisible())
                return combo;
        return null;
    }

    /**
     * Every type list and the custom panel are created before layout. All six lists take gridx 1
     * and gridy 0, and GridBagLayout leaves the invisible ones out of sizing, so the cell fits the
     * shown list.
     */
    private void initComponents() {

        injectorsTypeLabel = new JLabel();
        injectorsTypeComboBox = new JComboBox<>();
        injectorsTypeV2ComboBox = new JComboBox<>();
        injectorsTypeV3ComboBox = new JComboBox<>();
        injectorsTypeV4ComboBox = new JComboBox<>();
        injectorsTypeV5ComboBox = new JComboBox<>();
        injectorsTypeV6ComboBox = new JComboBox<>();
        customPanel = new JPanel();
        injCustomOpenTimeLabel = new JLabel();
        injCustomOpenTimeComboBox = new JComboBox<>();
        msLabel = new JLabel();
        injCustomPwmLabel = new JLabel();
        injCustomPwmComboBox = new JComboBox<>();
        percentLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Gas injectors"));
        setLayout(new GridBagLayout());

        injectorsTypeLabel.setText("Gas injectors type");
        injectorsTypeLabel.setName("injectorsTypeLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(injectorsTypeLabel, gridBagConstraints);

        // Each list keeps the order of the one before and adds its new types before "Custom".
        injectorsTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Standard 2 Ohm", "Standard 3 Ohm",
            "High flow 1 Ohm", "High flow 2 Ohm", "Custom"}));
        injectorsTypeComboBox.setName("injectorsTypeComboBox");
        injectorsTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(injectorsTypeComboBox, gridBagConstraints);

        // Positions 0 to 4 of the first list and this one differ only at 4, where Custom becomes
        // Fast 1 Ohm, so a stored index 4 means a different type in each of the two lists.
        injectorsTypeV2ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Standard 2 Ohm", "Standard 3 Ohm",
            "High flow 1 Ohm", "High flow 2 Ohm", "Fast 1 Ohm", "Fast 2 Ohm", "Custom"}));
        injectorsTypeV2ComboBox.setName("injectorsTypeV2ComboBox");
        injectorsTypeV2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(injectorsTypeV2ComboBox, gridBagConstraints);

        injectorsTypeV3ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Standard 2 Ohm", "Standard 3 Ohm",
            "High flow 1 Ohm", "High flow 2 Ohm", "Fast 1 Ohm", "Fast 2 Ohm", "Rail 1 Ohm", "Rail 2 Ohm", "Custom"}));
        injectorsTypeV3ComboBox.setName("injectorsTypeV3ComboBox");
        injectorsTypeV3ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(injectorsTypeV3ComboBox, gridBagConstraints);

        injectorsTypeV4ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Standard 2 Ohm", "Standard 3 Ohm",
            "High flow 1 Ohm", "High flow 2 Ohm", "Fast 1 Ohm", "Fast 2 Ohm", "Rail 1 Ohm", "Rail 2 Ohm",
            "CNG 1 Ohm", "CNG 2 Ohm", "Custom"}));
        injectorsTypeV4ComboBox.setName("injectorsTypeV4ComboBox");
        injectorsTypeV4ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(injectorsTypeV4ComboBox, gridBagConstraints);

        injectorsTypeV5ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Standard 2 Ohm", "Standard 3 Ohm",
            "High flow 1 Ohm", "High flow 2 Ohm", "Fast 1 Ohm", "Fast 2 Ohm", "Rail 1 Ohm", "Rail 2 Ohm",
            "CNG 1 Ohm", "CNG 2 Ohm", "Large bore 1 Ohm", "Custom"}));
        injectorsTypeV5ComboBox.setName("injectorsTypeV5ComboBox");
        injectorsTypeV5ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(injectorsTypeV5ComboBox, gridBagConstraints);

        // BAS ECUs
        injectorsTypeV6ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Standard 2 Ohm", "High flow 1 Ohm", "Custom"}));
        // This list does not extend the others: its index 1 is High flow 1 Ohm, where every other
        // list has Standard 3 Ohm.
        injectorsTypeV6ComboBox.setName("injectorsTypeV6ComboBox");
        injectorsTypeV6ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(injectorsTypeV6ComboBox, gridBagConstraints);

        // Custom injector rows, shown by setLevelVisible.
        customPanel.setOpaque(false);
        customPanel.setVisible(false);
        customPanel.setLayout(new GridBagLayout());

        injCustomOpenTimeLabel.setText("Opening time");
        injCustomOpenTimeLabel.setName("injCustomOpenTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(injCustomOpenTimeLabel, gridBagConstraints);

        injCustomOpenTimeComboBox.setModel(ModelFactory.makeComboBoxModel(0.5, 5.0, 0.1, 1));
        injCustomOpenTimeComboBox.setName("injCustomOpenTimeComboBox");
        injCustomOpenTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        customPanel.add(injCustomOpenTimeComboBox, gridBagConstraints);

        // The unit labels get no setName, unlike the field labels beside them.
        msLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(msLabel, gridBagConstraints);

        injCustomPwmLabel.setText("PWM holding");
        injCustomPwmLabel.setName("injCustomPwmLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(injCustomPwmLabel, gridBagConstraints);

        injCustomPwmComboBox.setModel(ModelFactory.makeComboBoxModel(10, 100, 5, 0));
        injCustomPwmComboBox.setName("injCustomPwmComboBox");
        injCustomPwmComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        customPanel.add(injCustomPwmComboBox, gridBagConstraints);

        percentLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(percentLabel, gridBagConstraints);

        // gridwidth 3 makes the nested panel span the whole outer width, and its own three-column
        // grid places label, combo and unit.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(customPanel, gridBagConstraints);
    }

    private JPanel customPanel;
    private JComboBox<String> injCustomOpenTimeComboBox;
    private JLabel injCustomOpenTimeLabel;
    private JComboBox<String> injCustomPwmComboBox;
    private JLabel injCustomPwmLabel;
    private JComboBox<String> injectorsTypeComboBox;
    private JLabel injectorsTypeLabel;
    private JComboBox<String> injectorsTypeV2ComboBox;
    private JComboBox<String> injectorsTypeV3ComboBox;
    private JComboBox<String> injectorsTypeV4ComboBox;
    private JComboBox<String> injectorsTypeV5ComboBox;
    private JComboBox<String> injectorsTypeV6ComboBox;
    private JLabel msLabel;
    private JLabel percentLabel;
}
