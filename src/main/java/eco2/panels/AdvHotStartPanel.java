/*
 * Builds a hot start settings panel as a grid of rows, each with a label, a choice box and
 * sometimes a unit label, and hands its choice boxes to a shared Controls object. The constructor
 * lays out all six rows once. setControlsNr must then pick the slot before setControls runs,
 * because setControls reads that number to decide which Controls fields get the boxes and which
 * rows to hide. After binding, setControls registers the still-visible components of grid rows 0
 * to 3 with ctrl.visibleFeatures under the hot start feature; rows 4 and 5 are left unregistered.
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for the hot start (temperature and enrichment) and the start on gas. The slot number from
 * setControlsNr picks the Controls fields: 0 binds all rows (adv*), 1 binds the hot start mode and
 * temperature (adv2*) and the start on gas under its own key, and hides the other rows.
 */
public class AdvHotStartPanel extends JPanel implements InterfaceControls {

    /**
     * Every component is created and placed during construction, so all fields are non-null by the
     * time setControls is called.
     */
    public AdvHotStartPanel() {
        initComponents();
    }

    /**
     * Slot number read by setControls. It starts at 0, so a panel whose slot is never set binds as
     * the full view.
     */
    private int nr = 0;

    /**
     * Takes effect only if called before setControls; a later change neither rebinds the boxes nor
     * unhides any rows.
     */
    public void setControlsNr(int no) {
        nr = no;
    }

    public int getControlsNr() {
        return nr;
    }

    /**
     * Only slots 0 and 1 bind anything. Any other number leaves Controls untouched, yet the loop
     * at the end still registers grid rows 0 to 3. The same box objects go to different fields for
     * each slot, so a slot 0 panel and a slot 1 panel can coexist without sharing a box.
     */
    @Override
    public void setControls(Controls ctrl) {

        if (nr == 0) {
            ctrl.comboBox.advHotStartMode = hotStartModeComboBox;
            ctrl.comboBox.advHotStartEnrichment = hotStartEnrichmentComboBox;
            ctrl.comboBox.advHotEngineTemperature = hotEngineTemperatureComboBox;
            ctrl.comboBox.advHotStartEnrichmentLevel = hotStartEnrichmentLevelComboBox;
            ctrl.comboBox.advMaxTempReducer = maxTempReducerComboBox;
            // The start on gas box is the one binding stored under a key rather than in a plain
            // field, so the slot 0 and slot 1 panels each keep their own entry, ADV_1 and ADV_2.
            ctrl.comboBox.advAutostartOnGas.put(Controls.ControlId.ADV_1, autostartOnGasComboBox);
        }
        if (nr == 1) {
            ctrl.comboBox.adv2HotStartMode = hotStartModeComboBox;
            ctrl.comboBox.adv2HotEngineTemperature = hotEngineTemperatureComboBox;
            // Slot 1 hands over only the mode, temperature and start on gas boxes. The enrichment,
            // enrichment level and reducer boxes never reach Controls, which matches the hiding of
            // their rows just below.
            ctrl.comboBox.advAutostartOnGas.put(Controls.ControlId.ADV_2, autostartOnGasComboBox);

            // The normal view has no enrichment and no reducer temperature rows.
            for (Component c : new Component[]{hotStartEnrichmentLabel, hotStartEnrichmentComboBox,
                hotStartEnrichmentLevelLabel, hotStartEnrichmentLevelComboBox, hotStartEnrichmentLevelUnitLabel,
                maxTempReducerLabel, maxTempReducerComboBox, maxTempReducerUnitLabel}) {
                // This hiding must happen before the loop below, because the loop skips components
                // that are not visible. If it ran after the loop, the hidden enrichment rows would
                // be registered under the feature.
                c.setVisible(false);
            }
        }
        // The hot start rows (0 to 3) need the hot start feature; rows hidden above stay hidden.
        for (int i = 0; i < getComponentCount(); i++) {
            // The cast relies on the GridBagLayout set in initComponents. getConstraints returns a
            // copy, so reading gridy changes nothing in the layout.
            Component c = getComponent(i);
            // Worked count: in slot 0, rows 0 to 3 give 2 + 3 + 2 + 3 = 10 registered components;
            // in slot 1, rows 2 and 3 are hidden, leaving the 5 components of rows 0 and 1. The
            // limit 4 is tied to the gridy values set in initComponents, so moving a row changes
            // which components follow the feature.
            if (c.isVisible() && ((GridBagLayout) getLayout()).getConstraints(c).gridy < 4) {
                // Components are registered one by one rather than the whole panel, so the start
                // on gas and reducer rows stay shown when the hot start feature is off.
                ctrl.visibleFeatures.addCmp(c, Const.BitFeatures.hotStartStop, true);
            }
        }
    }

    /** The range with an "OFF" item (value -1 or 0, by the binding) in front, at index 0. */
    private static DefaultComboBoxModel<String> withOff(DefaultComboBoxModel<String> pModel) {
        // The model is changed in place and the same instance is returned, with every range item
        // moved up one index. For example, 20, the first item of the reducer range, moves from
        // index 0 to index 1.
        pModel.insertElementAt("OFF", 0);
        // insertElementAt leaves the selection on whatever the model had selected before, so
        // without this call the box would not start on OFF.
        pModel.setSelectedItem("OFF");
        return pModel;
    }

    /**
     * Builds rows 0 to 5 in order. Each row puts a label in column 0, a box in column 1 and, where
     * the row has a unit, a unit label in column 2.
     */
    private void initComponents() {

        hotStartModeLabel = new JLabel();
        hotStartModeComboBox = new JComboBox<>();
        hotEngineTemperatureLabel = new JLabel();
        hotEngineTemperatureComboBox = new JComboBox<>();
        hotEngineTemperatureUnitLabel = new JLabel();
        hotStartEnrichmentLabel = new JLabel();
        hotStartEnrichmentComboBox = new JComboBox<>();
        hotStartEnrichmentLevelLabel = new JLabel();
        hotStartEnrichmentLevelComboBox = new JComboBox<>();
        hotStartEnrichmentLevelUnitLabel = new JLabel();
        autostartOnGasLabel = new JLabel();
        autostartOnGasComboBox = new JComboBox<>();
        maxTempReducerLabel = new JLabel();
        maxTempReducerComboBox = new JComboBox<>();
        maxTempReducerUnitLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Hot start"));
        // The layout must stay a GridBagLayout, because setControls casts getLayout() to read each
        // component's row.
        setLayout(new GridBagLayout());

        hotStartModeLabel.setText("Hot start");
        hotStartModeLabel.setName("advHotStartModeLabel");
        // A fresh constraints object for each component keeps settings from the previous cell from
        // carrying over. Labels get weightx 1.0, so column 0 takes all spare width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(hotStartModeLabel, gridBagConstraints);

        // OFF is index 0 and ON is index 1, the same order as the enrichment and start on gas
        // boxes.
        hotStartModeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        hotStartModeComboBox.setName("advHotStartModeComboBox");
        // Not opaque, so the box does not paint its own background and the panel shows through.
        hotStartModeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        // Box cells get ipadx 5, which widens each box slightly, and a bottom inset of 3, which
        // spaces the rows; label cells have no bottom inset.
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(hotStartModeComboBox, gridBagConstraints);

        hotEngineTemperatureLabel.setText("Hot engine temperature");
        hotEngineTemperatureLabel.setName("advHotEngineTemperatureLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(hotEngineTemperatureLabel, gridBagConstraints);

        // Bound by value: the item text is the value.
        hotEngineTemperatureComboBox.setModel(ModelFactory.makeComboBoxModel(40.0, 120.0, 1.0, 0));
        hotEngineTemperatureComboBox.setName("advHotEngineTemperatureComboBox");
        hotEngineTemperatureComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(hotEngineTemperatureComboBox, gridBagConstraints);

        hotEngineTemperatureUnitLabel.setText("[\u00B0C]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(hotEngineTemperatureUnitLabel, gridBagConstraints);

        hotStartEnrichmentLabel.setText("Hot start enrichment");
        hotStartEnrichmentLabel.setName("advHotStartEnrichmentLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 2 is both below the registration limit and one of the rows slot 1 hides, so only in
        // slot 0 does it follow the hot start feature.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(hotStartEnrichmentLabel, gridBagConstraints);

        hotStartEnrichmentComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        hotStartEnrichmentComboBox.setName("advHotStartEnrichmentComboBox");
        hotStartEnrichmentComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(hotStartEnrichmentComboBox, gridBagConstraints);

        hotStartEnrichmentLevelLabel.setText("Hot start enrichment level");
        hotStartEnrichmentLevelLabel.setName("advHotStartEnrichmentLevelLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(hotStartEnrichmentLevelLabel, gridBagConstraints);

        // Uses the same factory call shape as the temperature box, with the [%] unit label in row
        // 3 beside it.
        hotStartEnrichmentLevelComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 50.0, 1.0, 0));
        hotStartEnrichmentLevelComboBox.setName("advHotStartEnrichmentLevelComboBox");
        hotStartEnrichmentLevelComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(hotStartEnrichmentLevelComboBox, gridBagConstraints);

        hotStartEnrichmentLevelUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(hotStartEnrichmentLevelUnitLabel, gridBagConstraints);

        autostartOnGasLabel.setText("Start on gas");
        autostartOnGasLabel.setName("advAutostartOnGasLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 4 is the first row at or past the limit in setControls, so in both slots start on
        // gas shows whether or not the hot start feature is present.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(autostartOnGasLabel, gridBagConstraints);

        autostartOnGasComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        autostartOnGasComboBox.setName("advAutostartOnGasComboBox");
        autostartOnGasComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(autostartOnGasComboBox, gridBagConstraints);

        maxTempReducerLabel.setText("Maximum reducer temperature");
        maxTempReducerLabel.setName("advMaxTempReducerLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 5 lies outside the registered range, and slot 1 hides it outright, so the reducer
        // row appears only in slot 0.
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(maxTempReducerLabel, gridBagConstraints);

        // Bound by value with 0 for the OFF item.
        maxTempReducerComboBox.setModel(withOff(ModelFactory.makeComboBoxModel(20.0, 120.0, 1.0, 0)));
        maxTempReducerComboBox.setName("advMaxTempReducerComboBox");
        maxTempReducerComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(maxTempReducerComboBox, gridBagConstraints);

        maxTempReducerUnitLabel.setText("[\u00B0C]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(maxTempReducerUnitLabel, gridBagConstraints);
    }

    /**
     * Other code reaches the boxes only through the Controls fields that setControls fills; the
     * labels stay private to the panel.
     */
    private JComboBox<String> autostartOnGasComboBox;
    private JLabel autostartOnGasLabel;
    private JComboBox<String> hotEngineTemperatureComboBox;
    private JLabel hotEngineTemperatureLabel;
    private JLabel hotEngineTemperatureUnitLabel;
    private JComboBox<String> hotStartEnrichmentComboBox;
    private JLabel hotStartEnrichmentLabel;
    private JComboBox<String> hotStartEnrichmentLevelComboBox;
    private JLabel hotStartEnrichmentLevelLabel;
    private JLabel hotStartEnrichmentLevelUnitLabel;
    private JComboBox<String> hotStartModeComboBox;
    private JLabel hotStartModeLabel;
    private JComboBox<String> maxTempReducerComboBox;
    private JLabel maxTempReducerLabel;
    private JLabel maxTempReducerUnitLabel;
}
