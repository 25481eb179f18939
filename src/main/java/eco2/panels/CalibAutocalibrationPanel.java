/*
 * Builds a five-column, two-row grid: the autocalibration button fills column 0 across both rows,
 * the simultaneous-changeover row and the fast adaptation check box share columns 1 and 2, and the
 * two autoadaptation rows sit in columns 3 and 4. setControls hands the button, the three combo
 * boxes and the check box to the shared Controls object, then registers both autoadaptation
 * label/combo pairs and the check box with ctrl.visibleFeatures under
 * Const.BitFeatures.autoadaptation. All widgets are built in the constructor, so setControls can
 * be called any time after it.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Strip above the calibration diagram: the autocalibration button, the simultaneous changeover
 * during autocalibration and the autoadaptation settings (shown with feature 3). CalibrationBind
 * binds the button and the combo boxes, SettingsBind the fast adaptation check box.
 */
public class CalibAutocalibrationPanel extends JPanel implements InterfaceControls {

    public CalibAutocalibrationPanel() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // The button goes into ctrl.button and the three combo boxes into ctrl.comboBox; the fast
        // adaptation check box goes into ctrl.checkBox and is also tied to the feature bit below.
        ctrl.button.calibAutocalibration = autocalibrationButton;
        ctrl.comboBox.calibZeroDelay = zeroDelayComboBox;
        ctrl.comboBox.calibAutoAdapMaxChange = maxChangeComboBox;
        ctrl.comboBox.calibAutoAdapPeriod = periodComboBox;
        ctrl.checkBox.calibFastAdaptation = fastAdaptationCheckBox;
        // The button and the changeover row are not registered here, so the autoadaptation feature
        // does not touch their visibility; all five registered components use the same bit and the
        // same true flag.
        ctrl.visibleFeatures.addCmp(maxChangeLabel, Const.BitFeatures.autoadaptation, true);
        ctrl.visibleFeatures.addCmp(maxChangeComboBox, Const.BitFeatures.autoadaptation, true);
        ctrl.visibleFeatures.addCmp(periodLabel, Const.BitFeatures.autoadaptation, true);
        ctrl.visibleFeatures.addCmp(periodComboBox, Const.BitFeatures.autoadaptation, true);
        ctrl.visibleFeatures.addCmp(fastAdaptationCheckBox, Const.BitFeatures.autoadaptation, true);
    }

    private void initComponents() {

        autocalibrationButton = new JButton();
        zeroDelayLabel = new JLabel();
        zeroDelayComboBox = new JComboBox<>();
        maxChangeLabel = new JLabel();
        maxChangeComboBox = new JComboBox<>();
        fastAdaptationCheckBox = new JCheckBox();
        periodLabel = new JLabel();
        periodComboBox = new JComboBox<>();

        setBorder(new SecondaryTitledBorder("Autocalibration"));
        setLayout(new GridBagLayout());

        autocalibrationButton.setText("Autocalibration");
        autocalibrationButton.setName("calibAutocalibrationButton");
        // Not focusable, so clicking the button does not move keyboard focus onto it.
        autocalibrationButton.setFocusable(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spanning two rows with fill BOTH makes the button as tall as both rows together.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // A right inset of 8, also used after column 2, opens a wider gap between the column
        // groups than the usual 2.
        gridBagConstraints.insets = new Insets(0, 2, 3, 8);
        add(autocalibrationButton, gridBagConstraints);

        zeroDelayLabel.setText("Simultaneous changeover all cylinders during autocalibration");
        zeroDelayLabel.setName("calibZeroDelayAutocalLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Columns 1 and 3 both have weightx 1.0, so extra width is split evenly between the two
        // caption columns while the combo boxes keep their preferred width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(zeroDelayLabel, gridBagConstraints);

        // index 0 = bit clear, 1 = set
        zeroDelayComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "OFF", "ON" }));
        zeroDelayComboBox.setName("calibZeroDelayComboBox");
        zeroDelayComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 8);
        add(zeroDelayComboBox, gridBagConstraints);

        maxChangeLabel.setText("Autoadaptation max change [%]");
        maxChangeLabel.setName("calibAutoAdapMaxChangeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(maxChangeLabel, gridBagConstraints);

        // "OFF" switches autoadaptation off; the numbers are its limit
        DefaultComboBoxModel<String> maxChangeModel = ModelFactory.makeComboBoxModel(1.0, 20.0, 1.0, 0);
        // Inserting "OFF" at index 0 moves every built item up one index; with the built items
        // running 1 to 20 by 1, "1" ends at index 1 and "20" at index 20, so any index above 0
        // equals the percent shown.
        maxChangeModel.insertElementAt("OFF", 0);
        maxChangeComboBox.setModel(maxChangeModel);
        maxChangeComboBox.setName("calibAutoAdapMaxChangeComboBox");
        maxChangeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(maxChangeComboBox, gridBagConstraints);

        fastAdaptationCheckBox.setText("Fast adaptation");
        fastAdaptationCheckBox.setName("calibFastAdaptationCheckBox");
        fastAdaptationCheckBox.setOpaque(false);
        fastAdaptationCheckBox.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // The check box spans columns 1 and 2 under the changeover row, leaving column 0 to the
        // button.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 0, 3, 8);
        add(fastAdaptationCheckBox, gridBagConstraints);

        periodLabel.setText("Autoadaptation period [min]");
        periodLabel.setName("calibAutoAdapPeriodLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(periodLabel, gridBagConstraints);

        // the item text is the value in minutes
        periodComboBox.setModel(ModelFactory.makeComboBoxModel(5.0, 60.0, 5.0, 0));
        periodComboBox.setName("calibAutoAdapPeriodComboBox");
        periodComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(periodComboBox, gridBagConstraints);
    }

    /**
     * The two autoadaptation captions are fields because setControls registers them with
     * visibleFeatures; the changeover caption is a field too but is never handed out.
     */
    private JButton autocalibrationButton;
    private JCheckBox fastAdaptationCheckBox;
    private JComboBox<String> maxChangeComboBox;
    private JLabel maxChangeLabel;
    private JComboBox<String> periodComboBox;
    private JLabel periodLabel;
    private JComboBox<String> zeroDelayComboBox;
    private JLabel zeroDelayLabel;
}
