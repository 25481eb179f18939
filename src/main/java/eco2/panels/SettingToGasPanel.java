/*
 * Builds a seven-row settings box for the changeover to gas: reducer temperature, changeover RPM,
 * cold and hot delays, per-cylinder delay, sound signal and time-to-changeover display. Each row
 * is a caption in column 0 and a combo in column 1, and the first five rows add a unit label in
 * column 2. The constructor lays the box out once. setControls then publishes the seven combos
 * into the shared Controls holder and ties the last two rows, caption and combo alike, to feature
 * bits in ctrl.visibleFeatures. Nothing here changes after setup, since all reading and writing of
 * values goes through the references handed out.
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
 * Changeover tab: the conditions and delays of the changeover to gas. SettingsBind (misc) binds
 * the combos.
 */
public class SettingToGasPanel extends JPanel implements InterfaceControls {

    /**
     * initComponents fills every field, so setControls can be called as soon as the panel exists.
     */
    public SettingToGasPanel() {
        initComponents();
    }

    /**
     * Only references are stored, and ctrl with its comboBox and visibleFeatures members must be
     * non-null. A second call stores the same combos again and calls addCmp a second time for each
     * of the four components.
     */
    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.toGasTemp = toGasTempComboBox;
        ctrl.comboBox.toGasRpm = toGasRpmComboBox;
        ctrl.comboBox.toGasTimeCold = toGasTimeColdComboBox;
        ctrl.comboBox.toGasTimeHot = toGasTimeHotComboBox;
        ctrl.comboBox.toGasDelayCyl = toGasDelayCylComboBox;
        ctrl.comboBox.toGasSoundSignaling = toGasSoundSignalingComboBox;
        ctrl.comboBox.toGasShowTimeToChangeover = toGasShowTimeToChangeoverComboBox;

        // Caption and combo are registered under the same feature bit with the same flag, so
        // whatever visibleFeatures does for that bit covers the whole row rather than leaving a
        // caption beside a missing combo. The first five rows are not registered and stay as laid
        // out.
        ctrl.visibleFeatures.addCmp(toGasSoundSignalingLabel, Const.BitFeatures.soundSignaling, true);
        ctrl.visibleFeatures.addCmp(toGasSoundSignalingComboBox, Const.BitFeatures.soundSignaling, true);
        // This pair uses a different bit from the sound-signal pair, so the two rows are handled
        // independently of each other.
        ctrl.visibleFeatures.addCmp(toGasShowTimeToChangeoverLabel, Const.BitFeatures.showTimeToChangeover, true);
        ctrl.visibleFeatures.addCmp(toGasShowTimeToChangeoverComboBox, Const.BitFeatures.showTimeToChangeover, true);
    }

    private void initComponents() {

        // All nineteen components are created up front, before the border and layout are set and
        // before any add call uses them.
        toGasTempLabel = new JLabel();
        toGasTempComboBox = new JComboBox<>();
        tempUnitLabel = new JLabel();
        toGasRpmLabel = new JLabel();
        toGasRpmComboBox = new JComboBox<>();
        rpmUnitLabel = new JLabel();
        toGasTimeColdLabel = new JLabel();
        toGasTimeColdComboBox = new JComboBox<>();
        timeColdUnitLabel = new JLabel();
        toGasTimeHotLabel = new JLabel();
        toGasTimeHotComboBox = new JComboBox<>();
        timeHotUnitLabel = new JLabel();
        toGasDelayCylLabel = new JLabel();
        toGasDelayCylComboBox = new JComboBox<>();
        delayCylUnitLabel = new JLabel();
        toGasSoundSignalingLabel = new JLabel();
        toGasSoundSignalingComboBox = new JComboBox<>();
        toGasShowTimeToChangeoverLabel = new JLabel();
        toGasShowTimeToChangeoverComboBox = new JComboBox<>();

        // Unlike the switch panel, this panel sets no name on itself; only its child components
        // carry names.
        setBorder(new SecondaryTitledBorder("Changeover to gas"));
        // Captions sit in column 0 and take all spare width through weightx 1.0, combos sit in
        // column 1, and units in column 2. Moving a row means changing gridy on its caption and
        // its combo, plus its unit label where there is one.
        setLayout(new GridBagLayout());

        toGasTempLabel.setText("Reducer temperature for changeover");
        toGasTempLabel.setName("toGasTempLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        // Captions use no bottom inset while combos use 3 pixels, so within a shared row the
        // combo's inset sets the gap to the next row.
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toGasTempLabel, gridBagConstraints);

        // Index = minReducerTemp in degrees.
        toGasTempComboBox.setModel(ModelFactory.makeComboBoxModel(0, 80, 1, 0));
        toGasTempComboBox.setName("toGasTempComboBox");
        toGasTempComboBox.setOpaque(false);
        // Combos here span a single column, because no row places two controls side by side.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toGasTempComboBox, gridBagConstraints);

        // Unit labels are plain text with no name and no fill. They sit at the line start of
        // column 2, so each unit stays next to its combo.
        tempUnitLabel.setText("[C]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(tempUnitLabel, gridBagConstraints);

        toGasRpmLabel.setText("Changeover RPM");
        toGasRpmLabel.setName("toGasRpmLabel");
        // Column 0 takes its weight from the largest weightx among its cells. Because every
        // caption sets 1.0, the spare width stays in that column even if rows are reordered.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toGasRpmLabel, gridBagConstraints);

        // The items are the rpm values themselves (bindValue).
        toGasRpmComboBox.setModel(ModelFactory.makeComboBoxModel(500, 4000, 100, 0));
        toGasRpmComboBox.setName("toGasRpmComboBox");
        toGasRpmComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toGasRpmComboBox, gridBagConstraints);

        rpmUnitLabel.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(rpmUnitLabel, gridBagConstraints);

        toGasTimeColdLabel.setText("Changeover delay, cold engine");
        toGasTimeColdLabel.setName("toGasTimeColdLabel");
        // The cold delay is bound by value and the hot delay by index, as the comments on their
        // models state. A change to one model's start or step therefore does not carry over to the
        // other.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toGasTimeColdLabel, gridBagConstraints);

        // The items are the seconds themselves (bindValue).
        toGasTimeColdComboBox.setModel(ModelFactory.makeComboBoxModel(0, 300, 5, 0));
        toGasTimeColdComboBox.setName("toGasTimeColdComboBox");
        toGasTimeColdComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toGasTimeColdComboBox, gridBagConstraints);

        timeColdUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(timeColdUnitLabel, gridBagConstraints);

        toGasTimeHotLabel.setText("Changeover delay, hot engine");
        toGasTimeHotLabel.setName("toGasTimeHotLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toGasTimeHotLabel, gridBagConstraints);

        // Index = changeoverTimeHot in seconds.
        toGasTimeHotComboBox.setModel(ModelFactory.makeComboBoxModel(0, 120, 1, 0));
        toGasTimeHotComboBox.setName("toGasTimeHotComboBox");
        toGasTimeHotComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toGasTimeHotComboBox, gridBagConstraints);

        timeHotUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(timeHotUnitLabel, gridBagConstraints);

        // SettingsBind reads this key ("toGasDelayCylLabel.text") for its messages.
        toGasDelayCylLabel.setText("Changeover delay per cylinder");
        // The key SettingsBind reads is this name followed by ".text", so the name and that key
        // have to change together.
        toGasDelayCylLabel.setName("toGasDelayCylLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toGasDelayCylLabel, gridBagConstraints);

        // Index = changeoverTimePerCyl in tenths of a second (5 is "0.5").
        toGasDelayCylComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 2.0, 0.1, 1));
        // On that scale, index 20 stands for 2.0 s, the top of the 0.0 to 2.0 range passed to the
        // model.
        toGasDelayCylComboBox.setName("toGasDelayCylComboBox");
        toGasDelayCylComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toGasDelayCylComboBox, gridBagConstraints);

        delayCylUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(delayCylUnitLabel, gridBagConstraints);

        // Rows 5 and 6 have no unit label, so column 2 stays empty there. These are the two rows
        // that setControls links to feature bits.
        toGasSoundSignalingLabel.setText("Sound signal of changeover");
        toGasSoundSignalingLabel.setName("toGasSoundSignalingLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toGasSoundSignalingLabel, gridBagConstraints);

        // Index = bit 6 (soundSignaling) of bitSettings3.
        toGasSoundSignalingComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        toGasSoundSignalingComboBox.setName("toGasSoundSignalingComboBox");
        toGasSoundSignalingComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toGasSoundSignalingComboBox, gridBagConstraints);

        toGasShowTimeToChangeoverLabel.setText("Show time to changeover");
        toGasShowTimeToChangeoverLabel.setName("toGasShowTimeToChangeoverLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(toGasShowTimeToChangeoverLabel, gridBagConstraints);

        // Index = bit 9 (showTimeToChangeover) of bitSettings4.
        toGasShowTimeToChangeoverComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        toGasShowTimeToChangeoverComboBox.setName("toGasShowTimeToChangeoverComboBox");
        toGasShowTimeToChangeoverComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(toGasShowTimeToChangeoverComboBox, gridBagConstraints);
    }

    /**
     * Fields are assigned only in initComponents. The unit labels and the first five captions are
     * not used outside it, while the seven combos and the two feature-linked captions are handed
     * out by setControls.
     */
    private JLabel delayCylUnitLabel;
    private JLabel rpmUnitLabel;
    private JLabel tempUnitLabel;
    private JLabel timeColdUnitLabel;
    private JLabel timeHotUnitLabel;
    private JComboBox<String> toGasDelayCylComboBox;
    private JLabel toGasDelayCylLabel;
    private JComboBox<String> toGasRpmComboBox;
    private JLabel toGasRpmLabel;
    private JComboBox<String> toGasShowTimeToChangeoverComboBox;
    private JLabel toGasShowTimeToChangeoverLabel;
    private JComboBox<String> toGasSoundSignalingComboBox;
    private JLabel toGasSoundSignalingLabel;
    private JComboBox<String> toGasTempComboBox;
    private JLabel toGasTempLabel;
    private JComboBox<String> toGasTimeColdComboBox;
    private JLabel toGasTimeColdLabel;
    private JComboBox<String> toGasTimeHotComboBox;
    private JLabel toGasTimeHotLabel;
}
