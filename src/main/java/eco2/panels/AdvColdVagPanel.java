/*
 * Builds the "Cold VAG" settings panel, a four-row grid with an enable switch and max time, max
 * temp and max rpm choosers, and shows units in a third column for three of the rows. The
 * constructor calls initComponents to create and place every component. It then gives the three
 * numeric combo boxes new models from ModelFactory, so the string lists set during layout are
 * overwritten. setControls registers the panel for expert-mode and cold-VAG-feature visibility,
 * then stores its four combo boxes in the shared Controls. The first instance to call it fills the
 * unsuffixed slots, and a later instance fills the slots ending in 1.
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
 * Implements InterfaceControls so the panel can hand its controls to a Controls object after
 * construction.
 */
public class AdvColdVagPanel extends JPanel implements InterfaceControls {

    /**
     * The fields are null until initComponents runs, so it must come before any use of the combo
     * boxes.
     */
    public AdvColdVagPanel() {
        initComponents();

        // These three calls replace the models assigned in initComponents for time, temp and rpm;
        // the enable box keeps its OFF/ON model. Swapping the order with initComponents would
        // throw a NullPointerException on the still-null fields.
        maxTimeComboBox.setModel(ModelFactory.makeComboBoxModel(10.0, 25.0, 1.0, 0));
        maxTempComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 70.0, 1.0, 0));
        maxRpmComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 8000.0, 100.0, 0));
    }

    /**
     * Binding depends on what earlier panels have already written into ctrl, so the order in which
     * instances call this method decides which slot set each one gets.
     */
    @Override
    public void setControls(Controls ctrl) {

        // The panel as a whole is registered, not its children, so the visibility handlers show or
        // hide all four rows together.
        ctrl.visibleExpertMode.addCmp(this, true);
        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.coldVag, true);
        // The null check on advColdVagEnable alone chooses the slot set. The first panel binds the
        // plain slots, and every later call writes the ...1 slots, so a third instance would
        // replace the second one's binding.
        if (ctrl.comboBox.advColdVagEnable == null) {
            ctrl.comboBox.advColdVagEnable = enableComboBox;
            ctrl.comboBox.advColdVagMaxTime = maxTimeComboBox;
            ctrl.comboBox.advColdVagMaxTemp = maxTempComboBox;
            ctrl.comboBox.advColdVagMaxRpm = maxRpmComboBox;
        } else { // first set already bound, use the second one
            ctrl.comboBox.advColdVagEnable1 = enableComboBox;
            ctrl.comboBox.advColdVagMaxTime1 = maxTimeComboBox;
            ctrl.comboBox.advColdVagMaxTemp1 = maxTempComboBox;
            ctrl.comboBox.advColdVagMaxRpm1 = maxRpmComboBox;
        }

    }

    /**
     * All fields are assigned only inside initComponents and stay the same objects for the panel's
     * lifetime.
     */
    private javax.swing.JComboBox enableComboBox;
    private javax.swing.JLabel enableNameLabel;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel69;
    private javax.swing.JComboBox maxRpmComboBox;
    private javax.swing.JLabel maxRpmNameLabel;
    private javax.swing.JComboBox maxTempComboBox;
    private javax.swing.JLabel maxTempNameLabel;
    private javax.swing.JComboBox maxTimeComboBox;
    private javax.swing.JLabel maxTimeNameLabel;
    private javax.swing.JLabel rpm1Label;

    /**
     * Creates every component, then adds each one with its own constraints. Column 0 holds names
     * with weightx 1.0, so it takes the extra width. Column 1 holds combo boxes filled
     * horizontally, and column 2 holds unit labels. The rows are 0 enable, 1 max time, 2 max temp
     * and 3 max rpm.
     */
    private void initComponents() {

        maxTimeNameLabel = new JLabel();
        maxTimeComboBox = new JComboBox<>();
        jLabel2 = new JLabel();
        enableNameLabel = new JLabel();
        enableComboBox = new JComboBox<>();
        maxTempNameLabel = new JLabel();
        maxTempComboBox = new JComboBox<>();
        maxRpmNameLabel = new JLabel();
        maxRpmComboBox = new JComboBox<>();
        rpm1Label = new JLabel();
        jLabel69 = new JLabel();

        setBorder(new SecondaryTitledBorder("Cold VAG"));
        // The panel and every name label and combo box get a component name; the three unit labels
        // are left unnamed.
        setName("advColdVagPanel");
        setLayout(new GridBagLayout());

        maxTimeNameLabel.setText("Max Time");
        maxTimeNameLabel.setName("advColdVagMaxTimeLabel");
        // A fresh constraints object for each component starts from the defaults, so fill, weightx
        // or insets set for one component never carry over to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(maxTimeNameLabel, gridBagConstraints);

        // Overwritten by the constructor's ModelFactory model as soon as initComponents returns.
        maxTimeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"10", "25"}));
        maxTimeComboBox.setName("advColdVagMaxTimeComboBox");
        maxTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Combo boxes get a 3-pixel bottom inset while the labels get 0, which spaces the rows
        // apart.
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(maxTimeComboBox, gridBagConstraints);

        jLabel2.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(jLabel2, gridBagConstraints);

        enableNameLabel.setText("Cold Vag Enable");
        enableNameLabel.setName("advColdVagEnableLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Although it is added after the max-time row, gridy 0 puts the enable row at the top;
        // position comes from gridx/gridy, not from the order of add calls.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(enableNameLabel, gridBagConstraints);

        enableComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        enableComboBox.setName("advColdVagEnableComboBox");
        enableComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(enableComboBox, gridBagConstraints);

        maxTempNameLabel.setText("Max Temp ");
        maxTempNameLabel.setName("advColdVagMaxTempLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(maxTempNameLabel, gridBagConstraints);

        // Also overwritten in the constructor, so these four entries never reach the user.
        maxTempComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"0", "2", "5", " "}));
        maxTempComboBox.setName("advColdVagMaxTempComboBox");
        maxTempComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(maxTempComboBox, gridBagConstraints);

        maxRpmNameLabel.setText("Max Rpm");
        maxRpmNameLabel.setName("advColdVagMaxRpmLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(maxRpmNameLabel, gridBagConstraints);

        // Replaced in the constructor by the ModelFactory model built with a 100.0 step.
        maxRpmComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"100", "200", "300", "400", "500", "600", "700", "800", "900", "1000"}));
        maxRpmComboBox.setName("advColdVagMaxRpmComboBox");
        maxRpmComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(maxRpmComboBox, gridBagConstraints);

        rpm1Label.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // This is the only unit label added without insets, so it sits 2 pixels closer to its
        // neighbours than the [ms] and [C] labels.
        add(rpm1Label, gridBagConstraints);

        // Added last but placed in row 2 beside the max-temp combo box by gridy 2.
        jLabel69.setText("[C]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(jLabel69, gridBagConstraints);
    }

}
