/*
 * Builds the sensors block: the pressure sensor type, a group of six custom characteristic values,
 * and the reducer and gas temperature sensor types. initComponents builds the outer grid plus a
 * nested panel that holds the custom rows and starts hidden. setControls hands all ten combos to
 * the Controls object passed in and registers this panel so binding code can call setLevelVisible.
 * It also ties the choice between the two overlapping pressure-type lists to the custom sensor
 * feature bit. setLevelVisible then shows the nested panel only for the custom type and lays the
 * panel out again, so the temperature rows move down or up with it.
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
 * Gas tab: pressure and temperature sensor types. With the custom pressure sensor feature the V2
 * list replaces the first one; it starts with "Custom" (pressSensorType -1, bindIndex(1)), and
 * SettingsBind calls setLevelVisible with the sensor type (0 when the feature is missing), so the
 * custom characteristic rows show for the custom sensor only.
 */
public class SettingSensorsPanel extends JPanel implements InterfaceControls, InterfaceVisible {

    /** pressSensorType of the custom sensor */
    private static final int PRESS_SENSOR_CUSTOM = -1;

    /**
     * No setLevelVisible call follows, unlike in the RPM panel; the custom group starts hidden
     * because initComponents sets it so.
     */
    public SettingSensorsPanel() {
        initComponents();
    }

    /**
     * The nested customPanel is not handed out, so its visibility changes only through
     * setLevelVisible; the labels stay private too.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.pressSensorType = pressSensorTypeComboBox;
        ctrl.comboBox.pressV2SensorType = pressV2SensorTypeComboBox;
        ctrl.comboBox.pressCustomGasSensorSlope = pressCustomGasSensorSlopeComboBox;
        ctrl.comboBox.pressCustomGasSensorOffset = pressCustomGasSensorOffsetComboBox;
        ctrl.comboBox.pressCustomGasSensorScale = pressCustomGasSensorScaleComboBox;
        ctrl.comboBox.pressCustomMapSensorSlope = pressCustomMapSensorSlopeComboBox;
        ctrl.comboBox.pressCustomMapSensorOffset = pressCustomMapSensorOffsetComboBox;
        ctrl.comboBox.pressCustomMapSensorScale = pressCustomMapSensorScaleComboBox;
        ctrl.comboBox.tempReducerSensorType = tempReducerSensorTypeComboBox;
        ctrl.comboBox.tempGasSensorType = tempGasSensorTypeComboBox;
        // Registering this panel is what lets the binding code call setLevelVisible with the
        // pressure sensor type.
        ctrl.iface.pressSensorsPanel = this;

        // Opposite flags on the same feature bit: the three-item list belongs to the custom
        // feature being clear, and the four-item list with "Custom" first belongs to it being set.
        // Both sit in one grid cell, and the hidden one takes no space.
        ctrl.visibleFeatures.addCmp(pressSensorTypeComboBox, Const.BitFeatures.pressSensorCustom, false);
        ctrl.visibleFeatures.addCmp(pressV2SensorTypeComboBox, Const.BitFeatures.pressSensorCustom, true);
    }

    /** pLevel is the pressure sensor type; the custom sensor shows its characteristic rows. */
    @Override
    public void setLevelVisible(int pLevel) {
        // Worked cases: -1 shows the group, while 0, 1 and 2 hide it. Any other value hides it
        // too, since only equality with -1 counts.
        customPanel.setVisible(pLevel == PRESS_SENSOR_CUSTOM);
        // revalidate makes the outer GridBagLayout recompute. When the group is hidden its row
        // collapses, and the temperature rows sit right under the pressure type row.
        revalidate();
    }

    private void initComponents() {

        pressSensorTypeLabel = new JLabel();
        pressSensorTypeComboBox = new JComboBox<>();
        pressV2SensorTypeComboBox = new JComboBox<>();
        customPanel = new JPanel();
        pressCustomGasSensorSlopeLabel = new JLabel();
        pressCustomGasSensorSlopeComboBox = new JComboBox<>();
        pressCustomGasSensorOffsetLabel = new JLabel();
        pressCustomGasSensorOffsetComboBox = new JComboBox<>();
        pressCustomGasSensorScaleLabel = new JLabel();
        pressCustomGasSensorScaleComboBox = new JComboBox<>();
        pressCustomMapSensorSlopeLabel = new JLabel();
        pressCustomMapSensorSlopeComboBox = new JComboBox<>();
        pressCustomMapSensorOffsetLabel = new JLabel();
        pressCustomMapSensorOffsetComboBox = new JComboBox<>();
        pressCustomMapSensorScaleLabel = new JLabel();
        pressCustomMapSensorScaleComboBox = new JComboBox<>();
        tempReducerSensorTypeLabel = new JLabel();
        tempReducerSensorTypeComboBox = new JComboBox<>();
        tempGasSensorTypeLabel = new JLabel();
        tempGasSensorTypeComboBox = new JComboBox<>();

        // Labels in column 0 take the extra width through weightx, and combos sit in column 1.
        // Rows 0 to 3 are pressure type, custom group, reducer temperature and gas temperature.
        setBorder(new SecondaryTitledBorder("Sensors"));
        setLayout(new GridBagLayout());

        pressSensorTypeLabel.setText("Pressure sensor type");
        pressSensorTypeLabel.setName("pressSensorTypeLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(pressSensorTypeLabel, gridBagConstraints);

        // Index = pressSensorType. Both lists share one cell; only one is visible.
        pressSensorTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Standard 0-250 kPa",
            "Extended 0-400 kPa", "High pressure 0-1000 kPa"}));
        // Worked example: index 2 here is the high pressure 0-1000 kPa sensor, so pressSensorType
        // 2.
        pressSensorTypeComboBox.setName("pressSensorTypeComboBox");
        pressSensorTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(pressSensorTypeComboBox, gridBagConstraints);

        // Index = pressSensorType + 1: the same list after "Custom" (-1).
        pressV2SensorTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Custom", "Standard 0-250 kPa",
            "Extended 0-400 kPa", "High pressure 0-1000 kPa"}));
        // Worked example: pressSensorType 1 (extended 0-400 kPa) is index 2 here, against index 1
        // in the list above. "Custom" at index 0 stands for -1, the value setLevelVisible looks
        // for.
        pressV2SensorTypeComboBox.setName("pressV2SensorTypeComboBox");
        pressV2SensorTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(pressV2SensorTypeComboBox, gridBagConstraints);

        // Characteristic of the custom sensor (signed values, bindValue), shown by setLevelVisible.
        customPanel.setOpaque(false);
        // Starts hidden, which matches any non-custom type; until setLevelVisible runs with -1,
        // the custom rows stay out of the layout.
        customPanel.setVisible(false);
        // A nested grid: its rows restart at gridy 0, and its columns are sized on their own, not
        // shared with the outer label and combo columns.
        customPanel.setLayout(new GridBagLayout());

        pressCustomGasSensorSlopeLabel.setText("Gas sensor slope");
        pressCustomGasSensorSlopeLabel.setName("pressCustomGasSensorSlopeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(pressCustomGasSensorSlopeLabel, gridBagConstraints);

        // The gas and MAP slopes are built with identical arguments (-2000, 2000, 10, 0), so both
        // offer the same values. Since these combos bind by value, the chosen item's text is the
        // value, not its index.
        pressCustomGasSensorSlopeComboBox.setModel(ModelFactory.makeComboBoxModel(-2000, 2000, 10, 0));
        pressCustomGasSensorSlopeComboBox.setName("pressCustomGasSensorSlopeComboBox");
        pressCustomGasSensorSlopeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        customPanel.add(pressCustomGasSensorSlopeComboBox, gridBagConstraints);

        pressCustomGasSensorOffsetLabel.setText("Gas sensor offset");
        pressCustomGasSensorOffsetLabel.setName("pressCustomGasSensorOffsetLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(pressCustomGasSensorOffsetLabel, gridBagConstraints);

        // Offsets span half the slope range, -1000 to 1000, with the same third argument of 10 as
        // the slopes.
        pressCustomGasSensorOffsetComboBox.setModel(ModelFactory.makeComboBoxModel(-1000, 1000, 10, 0));
        pressCustomGasSensorOffsetComboBox.setName("pressCustomGasSensorOffsetComboBox");
        pressCustomGasSensorOffsetComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        customPanel.add(pressCustomGasSensorOffsetComboBox, gridBagConstraints);

        pressCustomGasSensorScaleLabel.setText("Gas sensor scale");
        pressCustomGasSensorScaleLabel.setName("pressCustomGasSensorScaleLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(pressCustomGasSensorScaleLabel, gridBagConstraints);

        // Scale lists are built from 1 to 100 with a step argument of 1, unlike the signed slope
        // and offset lists.
        pressCustomGasSensorScaleComboBox.setModel(ModelFactory.makeComboBoxModel(1, 100, 1, 0));
        pressCustomGasSensorScaleComboBox.setName("pressCustomGasSensorScaleComboBox");
        pressCustomGasSensorScaleComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        customPanel.add(pressCustomGasSensorScaleComboBox, gridBagConstraints);

        pressCustomMapSensorSlopeLabel.setText("MAP sensor slope");
        pressCustomMapSensorSlopeLabel.setName("pressCustomMapSensorSlopeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(pressCustomMapSensorSlopeLabel, gridBagConstraints);

        // Rows 3 to 5 of the nested grid repeat the gas rows for the MAP sensor with the same
        // arguments, so the two characteristics accept the same value sets.
        pressCustomMapSensorSlopeComboBox.setModel(ModelFactory.makeComboBoxModel(-2000, 2000, 10, 0));
        pressCustomMapSensorSlopeComboBox.setName("pressCustomMapSensorSlopeComboBox");
        pressCustomMapSensorSlopeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        customPanel.add(pressCustomMapSensorSlopeComboBox, gridBagConstraints);

        pressCustomMapSensorOffsetLabel.setText("MAP sensor offset");
        pressCustomMapSensorOffsetLabel.setName("pressCustomMapSensorOffsetLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(pressCustomMapSensorOffsetLabel, gridBagConstraints);

        pressCustomMapSensorOffsetComboBox.setModel(ModelFactory.makeComboBoxModel(-1000, 1000, 10, 0));
        pressCustomMapSensorOffsetComboBox.setName("pressCustomMapSensorOffsetComboBox");
        pressCustomMapSensorOffsetComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        customPanel.add(pressCustomMapSensorOffsetComboBox, gridBagConstraints);

        pressCustomMapSensorScaleLabel.setText("MAP sensor scale");
        pressCustomMapSensorScaleLabel.setName("pressCustomMapSensorScaleLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        customPanel.add(pressCustomMapSensorScaleLabel, gridBagConstraints);

        pressCustomMapSensorScaleComboBox.setModel(ModelFactory.makeComboBoxModel(1, 100, 1, 0));
        pressCustomMapSensorScaleComboBox.setName("pressCustomMapSensorScaleComboBox");
        pressCustomMapSensorScaleComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        customPanel.add(pressCustomMapSensorScaleComboBox, gridBagConstraints);

        // The group fills row 1 across both outer columns (gridwidth 2, horizontal fill) with no
        // insets of its own; each inner row brings its own insets.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(customPanel, gridBagConstraints);

        tempReducerSensorTypeLabel.setText("Reducer temperature sensor");
        tempReducerSensorTypeLabel.setName("tempReducerSensorTypeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The reducer temperature row is row 2, right under the group, so it follows the pressure
        // type row directly whenever the group is hidden.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(tempReducerSensorTypeLabel, gridBagConstraints);

        // Index = tempReducerSensorType / tempGasSensorType: thermistor types.
        tempReducerSensorTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"NTC 4.7 kOhm", "NTC 2.2 kOhm", "NTC 1 kOhm", "NTC 10 kOhm"}));
        // Four items, so valid indexes run 0 to 3; for example, index 3 is NTC 10 kOhm.
        tempReducerSensorTypeComboBox.setName("tempReducerSensorTypeComboBox");
        tempReducerSensorTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(tempReducerSensorTypeComboBox, gridBagConstraints);

        tempGasSensorTypeLabel.setText("Gas temperature sensor");
        tempGasSensorTypeLabel.setName("tempGasSensorTypeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(tempGasSensorTypeLabel, gridBagConstraints);

        // Same items in the same order as the reducer list, so an index means the same thermistor
        // for both sensors.
        tempGasSensorTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"NTC 4.7 kOhm", "NTC 2.2 kOhm", "NTC 1 kOhm", "NTC 10 kOhm"}));
        tempGasSensorTypeComboBox.setName("tempGasSensorTypeComboBox");
        tempGasSensorTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(tempGasSensorTypeComboBox, gridBagConstraints);
    }

    /**
     * customPanel holds the six custom rows and is the only component setLevelVisible toggles.
     */
    private JPanel customPanel;
    private JComboBox<String> pressCustomGasSensorOffsetComboBox;
    private JLabel pressCustomGasSensorOffsetLabel;
    private JComboBox<String> pressCustomGasSensorScaleComboBox;
    private JLabel pressCustomGasSensorScaleLabel;
    private JComboBox<String> pressCustomGasSensorSlopeComboBox;
    private JLabel pressCustomGasSensorSlopeLabel;
    private JComboBox<String> pressCustomMapSensorOffsetComboBox;
    private JLabel pressCustomMapSensorOffsetLabel;
    private JComboBox<String> pressCustomMapSensorScaleComboBox;
    private JLabel pressCustomMapSensorScaleLabel;
    private JComboBox<String> pressCustomMapSensorSlopeComboBox;
    private JLabel pressCustomMapSensorSlopeLabel;
    private JComboBox<String> pressSensorTypeComboBox;
    private JLabel pressSensorTypeLabel;
    private JComboBox<String> pressV2SensorTypeComboBox;
    private JComboBox<String> tempGasSensorTypeComboBox;
    private JLabel tempGasSensorTypeLabel;
    private JComboBox<String> tempReducerSensorTypeComboBox;
    private JLabel tempReducerSensorTypeLabel;
}
