/*
 * Builds the car settings form: a two-column GridBagLayout with one row per setting, a label in
 * column 0 and a combo in column 1, and a hidden nested panel below them that holds two custom
 * lambda points and an Apply button. The constructor creates and places every component once.
 * setControls then copies each combo, the nested panel, its four text fields and the button into
 * slots of the shared Controls object, where other code reads and binds them. setControls also
 * registers the lambda label and both lambda lists with the ECU-type and firmware-feature
 * visibility helpers in Controls, and this class sets no visibility on those three itself.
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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Petrol tab: fuel, cylinders, engine, petrol injection and lambda sensor settings. SettingsBind
 * binds the combos (carSettings, lambda); the custom lambda rows are shown by SettingsBind for
 * lambda type 4 and wired in debug mode only.
 */
public class SettingCarPanel extends JPanel implements InterfaceControls {

    /**
     * Only builds and lays out the components. Nothing is written into Controls and no visibility
     * is registered until setControls is called, so code that reads the Controls slots must run
     * after that call.
     */
    public SettingCarPanel() {
        initComponents();
    }

    /**
     * Copies references, not values: each Controls slot points at the very component shown here,
     * so a value set through Controls appears in this panel at once. A second call writes the same
     * references again and repeats all five visibility registrations.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.fuelType = fuelTypeComboBox;
        ctrl.comboBox.cylinderNumbers = cylinderNumbersComboBox;
        ctrl.comboBox.engineType = engineTypeComboBox;
        ctrl.comboBox.petrolInjectionType = petrolInjectionTypeComboBox;
        ctrl.comboBox.petrolInjectionPolarity = petrolInjectionPolarityComboBox;
        ctrl.comboBox.lambdaType = lambdaTypeComboBox;
        ctrl.comboBox.lambdaTypeV2 = lambdaTypeV2ComboBox;

        // Publishing the nested panel itself, and not only its fields, lets its visibility be
        // switched as one block through ctrl.misc.settCustLamPanel.
        ctrl.misc.settCustLamPanel = custLamPanel;
        // X0 and Y0 hold the voltage and value of point 1, and X1 and Y1 those of point 2,
        // matching the labels built in initComponents.
        ctrl.misc.settCustLamX0TF = custLamX0TextField;
        ctrl.misc.settCustLamY0TF = custLamY0TextField;
        ctrl.misc.settCustLamX1TF = custLamX1TextField;
        ctrl.misc.settCustLamY1TF = custLamY1TextField;
        ctrl.button.settCustLam = custLamButton;

        // The lambda row follows the lambda input of the ECU type, as the lambda gauges do. The
        // V2 list (with "Custom") replaces the first one when the firmware has custom lambda.
        ctrl.visibleEcuType.addCmpFeature(lambdaTypeLabel, Const.BitEcuTypeFeature.lambda1, true);
        ctrl.visibleEcuType.addCmpFeature(lambdaTypeComboBox, Const.BitEcuTypeFeature.lambda1, true);
        ctrl.visibleEcuType.addCmpFeature(lambdaTypeV2ComboBox, Const.BitEcuTypeFeature.lambda1, true);
        // The label and both lists share the same lambda1 ECU-type flag, so the whole row is
        // registered under one condition. The two lists also share the customLambdaType bit with
        // opposite flags, false for the plain list and true for the V2 list, so for any feature
        // set one of them matches and the other does not. The label is left out of this pair, so
        // it stays for whichever list shows.
        ctrl.visibleFeatures.addCmp(lambdaTypeComboBox, Const.BitFeatures.customLambdaType, false);
        ctrl.visibleFeatures.addCmp(lambdaTypeV2ComboBox, Const.BitFeatures.customLambdaType, true);
    }

    /**
     * Creates every component first, then adds them top to bottom, filling the nested custom
     * lambda panel before it is added in row 6. Each label and combo gets a setName; the text
     * fields do not.
     */
    private void initComponents() {

        fuelTypeLabel = new JLabel();
        fuelTypeComboBox = new JComboBox<>();
        cylinderNumbersLabel = new JLabel();
        cylinderNumbersComboBox = new JComboBox<>();
        engineTypeLabel = new JLabel();
        engineTypeComboBox = new JComboBox<>();
        petrolInjectionTypeLabel = new JLabel();
        petrolInjectionTypeComboBox = new JComboBox<>();
        petrolInjectionPolarityLabel = new JLabel();
        petrolInjectionPolarityComboBox = new JComboBox<>();
        lambdaTypeLabel = new JLabel();
        lambdaTypeComboBox = new JComboBox<>();
        lambdaTypeV2ComboBox = new JComboBox<>();
        custLamPanel = new JPanel();
        custLamX0Label = new JLabel();
        custLamX0TextField = new JTextField();
        custLamY0Label = new JLabel();
        custLamY0TextField = new JTextField();
        custLamX1Label = new JLabel();
        custLamX1TextField = new JTextField();
        custLamY1Label = new JLabel();
        custLamY1TextField = new JTextField();
        custLamButton = new JButton();

        setBorder(new SecondaryTitledBorder("Car settings"));
        // The frame gives this panel no name, so it names itself for the language file.
        setName("settingCarPanel");
        setLayout(new GridBagLayout());

        fuelTypeLabel.setText("Fuel type");
        fuelTypeLabel.setName("fuelTypeLabel");
        // Each component gets a fresh GridBagConstraints, because a reused object would carry a
        // label's anchor and weightx over to the next control unless each field were reset.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Only the label cells carry weightx 1.0, so any width beyond the preferred sizes goes to
        // column 0 and the combos keep their preferred width.
        gridBagConstraints.weightx = 1.0;
        // Labels get no bottom inset while every control gets 3 pixels, so the control cell sets
        // the gap between rows.
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(fuelTypeLabel, gridBagConstraints);

        // Index = bit 14 (fuelType) of bitSettings1.
        fuelTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"LPG", "CNG"}));
        fuelTypeComboBox.setName("fuelTypeComboBox");
        // setOpaque(false) lets the panel background show around the combo where the look and feel
        // honours it; every combo here is set the same way.
        fuelTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(fuelTypeComboBox, gridBagConstraints);

        cylinderNumbersLabel.setText("Number of cylinders");
        cylinderNumbersLabel.setName("cylinderNumbersLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(cylinderNumbersLabel, gridBagConstraints);

        // The items are the counts (bindValue); SettingsBind rebuilds the list up to the maximum
        // that the ECU version allows.
        cylinderNumbersComboBox.setModel(ModelFactory.makeComboBoxModel(2, 8, 1, 0));
        cylinderNumbersComboBox.setName("cylinderNumbersComboBox");
        cylinderNumbersComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(cylinderNumbersComboBox, gridBagConstraints);

        engineTypeLabel.setText("Engine type");
        engineTypeLabel.setName("engineTypeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(engineTypeLabel, gridBagConstraints);

        // Index = bit 0 (engineType) of bitSettings2.
        engineTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Standard", "Turbo"}));
        engineTypeComboBox.setName("engineTypeComboBox");
        engineTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(engineTypeComboBox, gridBagConstraints);

        petrolInjectionTypeLabel.setText("Petrol injection type");
        petrolInjectionTypeLabel.setName("petrolInjectionTypeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolInjectionTypeLabel, gridBagConstraints);

        // Index = injectionType. Type 2 injects into all cylinders at once, so SettingsBind
        // offers a simultaneous changeover when it is chosen.
        petrolInjectionTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Sequential", "Semi-sequential", "Full group"}));
        petrolInjectionTypeComboBox.setName("petrolInjectionTypeComboBox");
        petrolInjectionTypeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(petrolInjectionTypeComboBox, gridBagConstraints);

        petrolInjectionPolarityLabel.setText("Petrol injectors polarity");
        petrolInjectionPolarityLabel.setName("petrolInjectionPolarityLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(petrolInjectionPolarityLabel, gridBagConstraints);

        // Index = bit 4 (injectorsPolarity) of bitSettings1.
        petrolInjectionPolarityComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Negative", "Positive"}));
        petrolInjectionPolarityComboBox.setName("petrolInjectionPolarityComboBox");
        petrolInjectionPolarityComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(petrolInjectionPolarityComboBox, gridBagConstraints);

        lambdaTypeLabel.setText("Lambda sensor type");
        lambdaTypeLabel.setName("lambdaTypeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(lambdaTypeLabel, gridBagConstraints);

        // Index = lambdaSensorType: 0-1 V, 0.8-1.6 V, 0-5 V and the reversed 5-0 V, the gauge
        // ranges SettingsBind sets per type. Both lists share one cell; only one is visible.
        lambdaTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"0-1 V", "0.8-1.6 V", "0-5 V", "5-0 V"}));
        lambdaTypeComboBox.setName("lambdaTypeComboBox");
        lambdaTypeComboBox.setOpaque(false);
        // Uses the same gridx 1 and gridy 5 as the V2 list. GridBagLayout places both in one cell
        // and leaves invisible components out of its sizing, so the cell takes the size of
        // whichever list is visible.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(lambdaTypeComboBox, gridBagConstraints);

        // Type 4 is the custom two-point characteristic.
        lambdaTypeV2ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"0-1 V", "0.8-1.6 V", "0-5 V", "5-0 V", "Custom"}));
        // Indexes 0 to 3 match the plain list item for item, so a stored type keeps its meaning
        // when the lists switch; only index 4 is new.
        lambdaTypeV2ComboBox.setName("lambdaTypeV2ComboBox");
        lambdaTypeV2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(lambdaTypeV2ComboBox, gridBagConstraints);

        // Custom lambda: two points (voltage, value); hidden until lambda type 4 is chosen.
        custLamPanel.setOpaque(false);
        custLamPanel.setVisible(false);
        // Its own GridBagLayout sizes its label and field columns independently of the outer grid,
        // so they need not line up with the rows above.
        custLamPanel.setLayout(new GridBagLayout());

        custLamX0Label.setText("Point 1 voltage [V]");
        custLamX0Label.setName("settCustLamX0Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        custLamPanel.add(custLamX0Label, gridBagConstraints);

        // Six columns set only the preferred width; fill HORIZONTAL can still stretch the field
        // when the nested panel grows.
        custLamX0TextField.setColumns(6);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        custLamPanel.add(custLamX0TextField, gridBagConstraints);

        custLamY0Label.setText("Point 1 value");
        custLamY0Label.setName("settCustLamY0Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        custLamPanel.add(custLamY0Label, gridBagConstraints);

        custLamY0TextField.setColumns(6);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        custLamPanel.add(custLamY0TextField, gridBagConstraints);

        custLamX1Label.setText("Point 2 voltage [V]");
        custLamX1Label.setName("settCustLamX1Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        custLamPanel.add(custLamX1Label, gridBagConstraints);

        custLamX1TextField.setColumns(6);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        custLamPanel.add(custLamX1TextField, gridBagConstraints);

        custLamY1Label.setText("Point 2 value");
        custLamY1Label.setName("settCustLamY1Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        custLamPanel.add(custLamY1Label, gridBagConstraints);

        custLamY1TextField.setColumns(6);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        custLamPanel.add(custLamY1TextField, gridBagConstraints);

        // No action listener is attached here; the button reaches other code only through
        // ctrl.button.settCustLam. It sits in column 1 of row 4 with column 0 empty, so it lines
        // up under the four fields.
        custLamButton.setText("Apply");
        custLamButton.setName("settCustLamButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        custLamPanel.add(custLamButton, gridBagConstraints);

        // Row 6 spans both outer columns so the nested grid can use the full width. It has no
        // insets of its own because its children already carry theirs, and no weightx, so the
        // label column weights still decide how spare width is shared.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(custLamPanel, gridBagConstraints);
    }

    /**
     * Fields are assigned only in initComponents, which the constructor calls first, so none is
     * null once construction returns; setControls relies on that.
     */
    private JButton custLamButton;
    private JPanel custLamPanel;
    private JLabel custLamX0Label;
    private JTextField custLamX0TextField;
    private JLabel custLamX1Label;
    private JTextField custLamX1TextField;
    private JLabel custLamY0Label;
    private JTextField custLamY0TextField;
    private JLabel custLamY1Label;
    private JTextField custLamY1TextField;
    private JComboBox<String> cylinderNumbersComboBox;
    private JLabel cylinderNumbersLabel;
    private JComboBox<String> engineTypeComboBox;
    private JLabel engineTypeLabel;
    private JComboBox<String> fuelTypeComboBox;
    private JLabel fuelTypeLabel;
    private JComboBox<String> lambdaTypeComboBox;
    private JLabel lambdaTypeLabel;
    private JComboBox<String> lambdaTypeV2ComboBox;
    private JComboBox<String> petrolInjectionPolarityComboBox;
    private JLabel petrolInjectionPolarityLabel;
    private JComboBox<String> petrolInjectionTypeComboBox;
    private JLabel petrolInjectionTypeLabel;
}
