/*
 * Lays out twelve grid rows of gas injector settings. Rows 0 to 7 hold the standard controls, and
 * rows 8 to 11 hold a parallel set for ECU types that use the basic variant. Two interchangeable
 * warming-up time boxes are stacked in the same cell of row 1. The slot number must be set through
 * setControlsNr before setControls runs, because setControls reads it to decide which Controls
 * fields get the boxes and which visibility rules are registered. Shown rows then follow the
 * firmware feature bits and the ECU type; in slot 1, every row below row 1 is hidden directly
 * instead.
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
 * Panel with the gas injector settings: warming up, testing, minimum and maximum injection time,
 * remembered state, built-in characteristic and shorter times. The slot number from setControlsNr
 * picks the Controls fields: 0 binds all rows (adv*), 1 binds only the warming-up rows (adv2*) and
 * hides the others.
 */
public class AdvGasInjectorsPanel extends JPanel implements InterfaceControls {

    /**
     * Every component is built up front; nothing is bound until setControls runs.
     */
    public AdvGasInjectorsPanel() {
        initComponents();
    }

    /**
     * Defaults to 0, so a panel whose slot is never set binds the full adv* set.
     */
    private int nr = 0;

    /**
     * Has an effect only when called before setControls; changing it later neither undoes nor
     * repeats any binding.
     */
    public void setControlsNr(int no) {
        nr = no;
    }

    public int getControlsNr() {
        return nr;
    }

    @Override
    public void setControls(Controls ctrl) {

        // The warming-up time has two registers; feature 48 picks the one this ECU uses.
        ctrl.visibleFeatures.addCmp(warmingUpTimeComboBox, Const.BitFeatures.basicoWarmingUp, false);
        // The false above and the true here give the two boxes in row 1's shared cell opposite
        // settings under the same feature bit. These two registrations run for every slot number,
        // before either slot branch.
        ctrl.visibleFeatures.addCmp(warmingUpTime2ComboBox, Const.BitFeatures.basicoWarmingUp, true);

        // Slot 0 puts every box into the adv* fields. A slot number other than 0 or 1 enters
        // neither branch, so only the two registrations above are made for it.
        if (nr == 0) {
            ctrl.comboBox.advEnabledWarmingUp = enabledWarmingUpComboBox;
            ctrl.comboBox.advWarmingUpTime = warmingUpTimeComboBox;
            ctrl.comboBox.advWarmingUpTime2 = warmingUpTime2ComboBox;
            ctrl.comboBox.advInjectorsTesting = injectorsTestingComboBox;
            ctrl.comboBox.advMinGasInjTime = minGasInjTimeComboBox;
            ctrl.comboBox.advMaxGasInjTime = maxGasInjTimeComboBox;
            ctrl.comboBox.advRememberGasInjState = rememberGasInjStateComboBox;
            ctrl.comboBox.advBuildInCharacter = buildInCharacterComboBox;
            ctrl.comboBox.advShortenTimes = shortenTimesComboBox;
            // The Bas boxes are published alongside the standard ones. Which of the two sets shows
            // is decided by the ECU type registration further down, not here.
            ctrl.comboBox.advEnabledWarmingUpBas = enabledWarmingUpBasComboBox;
            ctrl.comboBox.advWarmingUpTimeBas = warmingUpTimeBasComboBox;
            ctrl.comboBox.advRememberGasInjStateBas = rememberGasInjStateBasComboBox;
            ctrl.comboBox.advBuildInCharacterBas = buildInCharacterBasComboBox;

            // Rows that need a firmware feature.
            addFeature(ctrl, Const.BitFeatures.injTesting, injectorsTestingLabel, injectorsTestingComboBox);
            // The unit label is passed with its row, so it hides and shows together with the box.
            addFeature(ctrl, Const.BitFeatures.maxGasInjTime, maxGasInjTimeLabel, maxGasInjTimeComboBox, maxGasInjTimeUnitLabel);
            // The characteristic feature covers both the standard row and the Bas row. Those four
            // components are also in the ECU type arrays below, so they are registered under both
            // rules.
            addFeature(ctrl, Const.BitFeatures.injBuildInCharacter, buildInCharacterLabel, buildInCharacterComboBox,
                    buildInCharacterBasLabel, buildInCharacterBasComboBox);
            addFeature(ctrl, Const.BitFeatures.allowShortenTimes, shortenTimesLabel, shortenTimesComboBox);

            // An ECU type with the basic advanced panel shows the "Bas" rows in place of the
            // standard warming-up, remember and characteristic rows.
            Component[] standard = {enabledWarmingUpLabel, enabledWarmingUpComboBox, warmingUpTimeLabel,
                warmingUpTimeComboBox, warmingUpTime2ComboBox, warmingUpTimeUnitLabel, rememberGasInjStateLabel,
                rememberGasInjStateComboBox, buildInCharacterLabel, buildInCharacterComboBox};
            // A component that is in neither array gets no ECU type rule; this is the case for the
            // testing, minimum time, maximum time and shorter-times rows, which have no Bas twin.
            // warmingUpTimeUnitLabel is only in the standard set because the Bas row has its own
            // unit label.
            Component[] bas = {enabledWarmingUpBasLabel, enabledWarmingUpBasComboBox, warmingUpTimeBasLabel,
                warmingUpTimeBasComboBox, warmingUpTimeBasUnitLabel, rememberGasInjStateBasLabel,
                rememberGasInjStateBasComboBox, buildInCharacterBasLabel, buildInCharacterBasComboBox};
            // false here and true in the next loop give the two sets opposite settings under the
            // same ECU type bit.
            for (Component c : standard) {
                ctrl.visibleEcuType.addCmpFeature(c, Const.BitEcuTypeFeature.reqBasAdvPanel, false);
            }
            for (Component c : bas) {
                ctrl.visibleEcuType.addCmpFeature(c, Const.BitEcuTypeFeature.reqBasAdvPanel, true);
            }
        }
        // Slot 1 binds only the three adv2* warming-up fields. The remember, characteristic and
        // other boxes are not published from this panel in this slot.
        if (nr == 1) {
            ctrl.comboBox.adv2EnabledWarmingUp = enabledWarmingUpComboBox;
            ctrl.comboBox.adv2WarmingUpTime = warmingUpTimeComboBox;
            ctrl.comboBox.adv2WarmingUpTime2 = warmingUpTime2ComboBox;

            // The normal view shows only the warming-up rows; the rest stays hidden for good.
            for (int i = 0; i < getComponentCount(); i++) {
                // getComponent indexes components in the order they were added. The loop only
                // hides components and never removes them, so the indices stay stable while it
                // runs.
                Component c = getComponent(i);
                // The cast holds because initComponents installs a GridBagLayout, and
                // getConstraints returns a copy, so reading gridy changes nothing. For example,
                // the testing label at gridy 2 and every Bas component at gridy 8 to 11 are
                // hidden, while rows 0 and 1 stay, including both time boxes.
                if (((GridBagLayout) getLayout()).getConstraints(c).gridy > 1) {
                    // In slot 1, none of the hidden components is registered with a visibility
                    // controller, so nothing in this class turns them back on.
                    c.setVisible(false);
                }
            }
        }
    }

    /** Shows the components only when the firmware has the feature. */
    private static void addFeature(Controls pCtrl, int pFeature, Component... pCmps) {
        // Registers each component separately under the same feature bit with the
        // show-when-present flag. Passing no components registers nothing.
        for (Component c : pCmps) {
            pCtrl.visibleFeatures.addCmp(c, pFeature, true);
        }
    }

    /** The range with an "OFF" item (value -1 or 0, by the binding) in front, at index 0. */
    private static DefaultComboBoxModel<String> withOff(DefaultComboBoxModel<String> pModel) {
        // Inserting at index 0 shifts every range item up by one, which is why an index-based
        // binding needs an offset. Selecting OFF makes it the initial choice instead of the first
        // range value.
        pModel.insertElementAt("OFF", 0);
        pModel.setSelectedItem("OFF");
        return pModel;
    }

    private void initComponents() {

        enabledWarmingUpLabel = new JLabel();
        enabledWarmingUpComboBox = new JComboBox<>();
        warmingUpTimeLabel = new JLabel();
        warmingUpTimeComboBox = new JComboBox<>();
        warmingUpTime2ComboBox = new JComboBox<>();
        warmingUpTimeUnitLabel = new JLabel();
        injectorsTestingLabel = new JLabel();
        injectorsTestingComboBox = new JComboBox<>();
        minGasInjTimeLabel = new JLabel();
        minGasInjTimeComboBox = new JComboBox<>();
        minGasInjTimeUnitLabel = new JLabel();
        maxGasInjTimeLabel = new JLabel();
        maxGasInjTimeComboBox = new JComboBox<>();
        maxGasInjTimeUnitLabel = new JLabel();
        rememberGasInjStateLabel = new JLabel();
        rememberGasInjStateComboBox = new JComboBox<>();
        buildInCharacterLabel = new JLabel();
        buildInCharacterComboBox = new JComboBox<>();
        shortenTimesLabel = new JLabel();
        shortenTimesComboBox = new JComboBox<>();
        enabledWarmingUpBasLabel = new JLabel();
        enabledWarmingUpBasComboBox = new JComboBox<>();
        warmingUpTimeBasLabel = new JLabel();
        warmingUpTimeBasComboBox = new JComboBox<>();
        warmingUpTimeBasUnitLabel = new JLabel();
        rememberGasInjStateBasLabel = new JLabel();
        rememberGasInjStateBasComboBox = new JComboBox<>();
        buildInCharacterBasLabel = new JLabel();
        buildInCharacterBasComboBox = new JComboBox<>();

        // Same grid pattern as the fuel pump panel. Column 0 is the label with weightx 1, column 1
        // is the box with ipadx 5 and a 3-pixel bottom inset, and column 2 is the unit label. Each
        // component gets its own GridBagConstraints.
        setBorder(new SecondaryTitledBorder("Gas injectors"));
        setLayout(new GridBagLayout());

        enabledWarmingUpLabel.setText("Warming up of gas injectors");
        enabledWarmingUpLabel.setName("advEnabledWarmingUpLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(enabledWarmingUpLabel, gridBagConstraints);

        // OFF is index 0 and ON is index 1. Every switch row in this panel uses the same two-item
        // list.
        enabledWarmingUpComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        enabledWarmingUpComboBox.setName("advEnabledWarmingUpComboBox");
        enabledWarmingUpComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(enabledWarmingUpComboBox, gridBagConstraints);

        warmingUpTimeLabel.setText("Warming up time");
        warmingUpTimeLabel.setName("advWarmingUpTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(warmingUpTimeLabel, gridBagConstraints);

        // Bound by value: the item text is the time in seconds.
        warmingUpTimeComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 30.0, 1.0, 0));
        warmingUpTimeComboBox.setName("advWarmingUpTimeComboBox");
        warmingUpTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(warmingUpTimeComboBox, gridBagConstraints);

        // Shares the cell with warmingUpTimeComboBox; feature 48 decides which one shows.
        warmingUpTime2ComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 30.0, 1.0, 0));
        warmingUpTime2ComboBox.setName("advWarmingUpTimeComboBox");
        warmingUpTime2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(warmingUpTime2ComboBox, gridBagConstraints);

        // One unit label serves both stacked time boxes, because it sits in column 2 of row 1.
        warmingUpTimeUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(warmingUpTimeUnitLabel, gridBagConstraints);

        // Rows 2 to 11, starting here, are the ones the slot 1 loop hides.
        injectorsTestingLabel.setText("Testing of gas injectors");
        injectorsTestingLabel.setName("advInjectorsTestingLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(injectorsTestingLabel, gridBagConstraints);

        injectorsTestingComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        injectorsTestingComboBox.setName("advInjectorsTestingComboBox");
        injectorsTestingComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(injectorsTestingComboBox, gridBagConstraints);

        // For the box in this row, the range 0 to 3 ms in steps of 0.01 means choosing 1.25 ms
        // selects index 125, which is stored as 125 hundredths.
        minGasInjTimeLabel.setText("Minimum gas injection time");
        minGasInjTimeLabel.setName("advMinGasInjTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(minGasInjTimeLabel, gridBagConstraints);

        // Bound by index: index = value in hundredths of a millisecond.
        minGasInjTimeComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 3.0, 0.01, 2));
        minGasInjTimeComboBox.setName("advMinGasInjTimeComboBox");
        minGasInjTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(minGasInjTimeComboBox, gridBagConstraints);

        minGasInjTimeUnitLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(minGasInjTimeUnitLabel, gridBagConstraints);

        maxGasInjTimeLabel.setText("Maximum gas injection time");
        maxGasInjTimeLabel.setName("advMaxGasInjTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(maxGasInjTimeLabel, gridBagConstraints);

        // Bound by index (100, -19, 0): OFF is -1, index n >= 1 is (n + 19) * 100 hundredths of a
        // millisecond, i.e. 20 ms upwards.
        maxGasInjTimeComboBox.setModel(withOff(ModelFactory.makeComboBoxModel(20.0, 50.0, 1.0, 0)));
        // Example: index 0 is the inserted OFF item and stores -1. Index 1 gives (1 + 19) * 100 =
        // 2000 hundredths, the 20 ms item, and index 31 gives 5000, the 50 ms item at the end of
        // the 31-item range.
        maxGasInjTimeComboBox.setName("advMaxGasInjTimeComboBox");
        maxGasInjTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(maxGasInjTimeComboBox, gridBagConstraints);

        maxGasInjTimeUnitLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(maxGasInjTimeUnitLabel, gridBagConstraints);

        rememberGasInjStateLabel.setText("Remember state of gas injectors");
        rememberGasInjStateLabel.setName("advRememberGasInjStateLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rememberGasInjStateLabel, gridBagConstraints);

        rememberGasInjStateComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        rememberGasInjStateComboBox.setName("advRememberGasInjStateComboBox");
        rememberGasInjStateComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rememberGasInjStateComboBox, gridBagConstraints);

        buildInCharacterLabel.setText("Built-in characteristic of injectors");
        buildInCharacterLabel.setName("advBuildInCharacterLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(buildInCharacterLabel, gridBagConstraints);

        buildInCharacterComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        buildInCharacterComboBox.setName("advBuildInCharacterComboBox");
        buildInCharacterComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(buildInCharacterComboBox, gridBagConstraints);

        // Row 7 is the last standard row. In slot 0, its visibility rests only on the
        // shorter-times feature bit, because it is in neither ECU type array.
        shortenTimesLabel.setText("Allow shorter injection times");
        shortenTimesLabel.setName("advShortenTimesLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(shortenTimesLabel, gridBagConstraints);

        shortenTimesComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        shortenTimesComboBox.setName("advShortenTimesComboBox");
        shortenTimesComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(shortenTimesComboBox, gridBagConstraints);

        // Rows 8 to 11 repeat rows 0, 1, 5 and 6. Each Bas box is a separate component with its
        // own Controls field, so its value is not shared with its standard twin.
        enabledWarmingUpBasLabel.setText("Warming up of gas injectors");
        enabledWarmingUpBasLabel.setName("advEnabledWarmingUpBasLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(enabledWarmingUpBasLabel, gridBagConstraints);

        // The rows below are the same settings for the ECU types with the basic advanced panel.
        enabledWarmingUpBasComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        enabledWarmingUpBasComboBox.setName("advEnabledWarmingUpBasComboBox");
        enabledWarmingUpBasComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(enabledWarmingUpBasComboBox, gridBagConstraints);

        warmingUpTimeBasLabel.setText("Warming up time");
        warmingUpTimeBasLabel.setName("advWarmingUpTimeBasLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(warmingUpTimeBasLabel, gridBagConstraints);

        // Unlike row 1, the Bas warming-up row has a single time box with no second-register twin
        // and no feature-bit registration.
        warmingUpTimeBasComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 30.0, 1.0, 0));
        warmingUpTimeBasComboBox.setName("advWarmingUpTimeBasComboBox");
        warmingUpTimeBasComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(warmingUpTimeBasComboBox, gridBagConstraints);

        warmingUpTimeBasUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(warmingUpTimeBasUnitLabel, gridBagConstraints);

        rememberGasInjStateBasLabel.setText("Remember state of gas injectors");
        rememberGasInjStateBasLabel.setName("advRememberGasInjStateBasLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rememberGasInjStateBasLabel, gridBagConstraints);

        rememberGasInjStateBasComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        rememberGasInjStateBasComboBox.setName("advRememberGasInjStateBasComboBox");
        rememberGasInjStateBasComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(rememberGasInjStateBasComboBox, gridBagConstraints);

        buildInCharacterBasLabel.setText("Built-in characteristic of injectors");
        buildInCharacterBasLabel.setName("advBuildInCharacterBasLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(buildInCharacterBasLabel, gridBagConstraints);

        // This is the last row. The slot 1 loop hides rows 8 to 11 as well, because their gridy is
        // above 1.
        buildInCharacterBasComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        buildInCharacterBasComboBox.setName("advBuildInCharacterBasComboBox");
        buildInCharacterBasComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(buildInCharacterBasComboBox, gridBagConstraints);
    }

    /**
     * Every field is created in initComponents, which the constructor runs first, so setControls
     * and its slot 1 loop always find them present. The declarations are ordered by name, not by
     * grid row.
     */
    private JComboBox<String> buildInCharacterBasComboBox;
    private JLabel buildInCharacterBasLabel;
    private JComboBox<String> buildInCharacterComboBox;
    private JLabel buildInCharacterLabel;
    private JComboBox<String> enabledWarmingUpBasComboBox;
    private JLabel enabledWarmingUpBasLabel;
    private JComboBox<String> enabledWarmingUpComboBox;
    private JLabel enabledWarmingUpLabel;
    private JComboBox<String> injectorsTestingComboBox;
    private JLabel injectorsTestingLabel;
    private JComboBox<String> maxGasInjTimeComboBox;
    private JLabel maxGasInjTimeLabel;
    private JLabel maxGasInjTimeUnitLabel;
    private JComboBox<String> minGasInjTimeComboBox;
    private JLabel minGasInjTimeLabel;
    private JLabel minGasInjTimeUnitLabel;
    private JComboBox<String> rememberGasInjStateBasComboBox;
    private JLabel rememberGasInjStateBasLabel;
    private JComboBox<String> rememberGasInjStateComboBox;
    private JLabel rememberGasInjStateLabel;
    private JComboBox<String> shortenTimesComboBox;
    private JLabel shortenTimesLabel;
    private JComboBox<String> warmingUpTime2ComboBox;
    private JComboBox<String> warmingUpTimeBasComboBox;
    private JLabel warmingUpTimeBasLabel;
    private JLabel warmingUpTimeBasUnitLabel;
    private JComboBox<String> warmingUpTimeComboBox;
    private JLabel warmingUpTimeLabel;
    private JLabel warmingUpTimeUnitLabel;
}
