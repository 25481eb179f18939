/*
 * Lays out a two-column grid in three rows: two caption/combo box rows, then a check box spanning
 * both columns. setControls registers both combo boxes, both captions and the check box in the
 * shared Controls object. Both combo models come from ModelFactory.makeComboBoxModel with a start,
 * an end and a step. Since initComponents runs in the constructor, every slot filled by
 * setControls gets a built widget.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.binder.ModelFactory;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Adjustments beside the calibration diagram: the global gas correction, the idle injection time
 * and the adjustment assistant (TimerBind moves the diagram's edit point to the working point
 * while it is ticked). CalibrationBind binds the combo boxes.
 */
public class CalibAdjustmentsPanel extends JPanel implements InterfaceControls {

    public CalibAdjustmentsPanel() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // Each combo box goes into ctrl.comboBox and its caption into ctrl.label, so code holding
        // Controls can reach both halves of a row.
        ctrl.comboBox.calibCorrection = correctionComboBox;
        ctrl.comboBox.calibIdleInjectionTime = idleTimeComboBox;
        ctrl.label.calibCorrection = correctionLabel;
        ctrl.label.calibIdleInjectionTime = idleTimeLabel;
        // TimerBind reads the assistant without a null check
        ctrl.checkBox.calibAdjustmentAssistant = assistantCheckBox;
    }

    private void initComponents() {

        correctionLabel = new JLabel();
        correctionComboBox = new JComboBox<>();
        idleTimeLabel = new JLabel();
        idleTimeComboBox = new JComboBox<>();
        // All five widgets are created before any layout call, and each is kept as a field so
        // setControls can hand it out.
        assistantCheckBox = new JCheckBox();

        setBorder(new SecondaryTitledBorder("Adjustments"));
        setLayout(new GridBagLayout());

        correctionLabel.setText("Gas correction [%]");
        correctionLabel.setName("calibCorrectionLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Only column 0 has weightx, so extra width goes to the captions and the combo boxes keep
        // their preferred width at the right.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(correctionLabel, gridBagConstraints);

        // -30 .. 30, the item text is the value
        correctionComboBox.setModel(ModelFactory.makeComboBoxModel(-30.0, 30.0, 1.0, 0));
        correctionComboBox.setName("calibCorrectionComboBox");
        correctionComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(correctionComboBox, gridBagConstraints);

        idleTimeLabel.setText("Idle injection time [ms]");
        idleTimeLabel.setName("calibIdleInjectionTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(idleTimeLabel, gridBagConstraints);

        // 1.0 .. 10.0 ms by 0.1; index = hundredths / 10 - 10
        idleTimeComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 10.0, 0.1, 1));
        idleTimeComboBox.setName("calibIdleInjectionTimeComboBox");
        idleTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(idleTimeComboBox, gridBagConstraints);

        assistantCheckBox.setText("Adjustment assistant");
        assistantCheckBox.setName("calibAdjustmentAssistantCheckBox");
        assistantCheckBox.setOpaque(false);
        // Not focusable, so keyboard focus skips the check box; a mouse click still toggles it.
        assistantCheckBox.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // gridwidth 2 spans both columns, so the check box lines up under the captions and can
        // take the full row width.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 0, 3, 2);
        add(assistantCheckBox, gridBagConstraints);
    }

    /**
     * The fields are assigned only in initComponents, so the objects placed in Controls are the
     * ones laid out in this panel.
     */
    private JCheckBox assistantCheckBox;
    private JComboBox<String> correctionComboBox;
    private JLabel correctionLabel;
    private JComboBox<String> idleTimeComboBox;
    private JLabel idleTimeLabel;
}
