/*
 * Builds the gas level form in a three-column GridBagLayout. It has a sensor-type combo spanning
 * two columns, a current-level row whose value sits in column 2, and four LED rows, each made of a
 * label, a slider over 0 to LEVEL_MAX and a read-only text field. The constructor builds it all;
 * setControls then hands the combo, the value label and each slider and field to numbered Controls
 * slots.
 */
package eco2.panels;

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
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Gas tab: the gas level sensor and the four switch LED limits. SettingsBind (levelSensor) binds
 * the sliders to diodeLimit1..4, shows each limit in the text field beside it and the current
 * reading (gasLevel) in the level label.
 */
public class SettingFuelLevelPanel extends JPanel implements InterfaceControls {

    /** Range of the gas level reading and of the LED limits. */
    private static final int LEVEL_MAX = 255;

    public SettingFuelLevelPanel() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // Array index i goes to slot i + 1: levelSensorSlider[0] becomes levelSensor1Slider and
        // levelSensorTextField[3] becomes levelSensor4TextField. The loop in initComponents fills
        // all four array slots, so none of these is null.
        ctrl.comboBox.levelSensorType = levelSensorTypeComboBox;
        ctrl.label.levelValue = levelValueLabel;
        ctrl.misc.levelSensor1Slider = levelSensorSlider[0];
        ctrl.misc.levelSensor2Slider = levelSensorSlider[1];
        ctrl.misc.levelSensor3Slider = levelSensorSlider[2];
        ctrl.misc.levelSensor4Slider = levelSensorSlider[3];
        ctrl.misc.levelSensor1TextField = levelSensorTextField[0];
        ctrl.misc.levelSensor2TextField = levelSensorTextField[1];
        ctrl.misc.levelSensor3TextField = levelSensorTextField[2];
        ctrl.misc.levelSensor4TextField = levelSensorTextField[3];
    }

    /**
     * Labels here get no weightx; the slider column carries weightx 1.0, so spare width goes to
     * the sliders instead of the labels. The panel calls no setName on itself, and the sliders and
     * text fields have none either.
     */
    private void initComponents() {

        levelSensorTypeLabel = new JLabel();
        levelSensorTypeComboBox = new JComboBox<>();
        levelLabel = new JLabel();
        levelValueLabel = new JLabel();
        // The arrays start with four null slots, and the loop below fills every index from 0 to 3.
        levelSensorLabel = new JLabel[4];
        levelSensorSlider = new JSlider[4];
        levelSensorTextField = new JTextField[4];

        setBorder(new SecondaryTitledBorder("Gas level sensor"));
        setLayout(new GridBagLayout());

        levelSensorTypeLabel.setText("Gas level sensor type");
        levelSensorTypeLabel.setName("levelSensorTypeLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(levelSensorTypeLabel, gridBagConstraints);

        // Index = gasLevelSensorType.
        levelSensorTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "Resistive 0-90 Ohm",
            "Resistive 90-0 Ohm", "Voltage 0-5 V"}));
        levelSensorTypeComboBox.setName("levelSensorTypeComboBox");
        levelSensorTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // gridwidth 2 spans the slider and text-field columns, so the combo is as wide as a slider
        // and its field together.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(levelSensorTypeComboBox, gridBagConstraints);

        levelLabel.setText("Current gas level");
        levelLabel.setName("levelLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(levelLabel, gridBagConstraints);

        // Value label, no name: the language reload must not reset its text.
        levelValueLabel.setText("0");
        // TRAILING alignment in column 2 right-aligns the number above the LED text fields, which
        // are also trailing.
        levelValueLabel.setHorizontalAlignment(JLabel.TRAILING);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(levelValueLabel, gridBagConstraints);

        // Row n: the gas level at which LED n of the switch lights, set with the slider.
        for (int i = 0; i < 4; i++) {
            levelSensorLabel[i] = new JLabel();
            levelSensorLabel[i].setText("LED " + (i + 1));
            levelSensorLabel[i].setName("levelSensor" + (i + 1) + "Label");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i + 2;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.insets = new Insets(0, 2, 0, 2);
            add(levelSensorLabel[i], gridBagConstraints);

            // Range 0 to LEVEL_MAX with start value 0, so every slider shows 0 until a limit is
            // bound.
            levelSensorSlider[i] = new JSlider(0, LEVEL_MAX, 0);
            levelSensorSlider[i].setOpaque(false);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i + 2;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 2, 3, 2);
            add(levelSensorSlider[i], gridBagConstraints);

            // Shows the limit; it is set with the slider only.
            levelSensorTextField[i] = new JTextField();
            // Four columns fit the widest limit, the three digits of 255.
            levelSensorTextField[i].setColumns(4);
            levelSensorTextField[i].setEditable(false);
            levelSensorTextField[i].setHorizontalAlignment(JTextField.TRAILING);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = i + 2;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(0, 2, 3, 2);
            add(levelSensorTextField[i], gridBagConstraints);
        }
    }

    /**
     * Each array holds one entry per LED row, with index 0 for LED 1.
     */
    private JLabel levelLabel;
    private JLabel[] levelSensorLabel;
    private JSlider[] levelSensorSlider;
    private JTextField[] levelSensorTextField;
    private JComboBox<String> levelSensorTypeComboBox;
    private JLabel levelSensorTypeLabel;
    private JLabel levelValueLabel;
}
