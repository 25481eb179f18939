/*
 * Builds a fixed GridBagLayout grid in the constructor and leaves it to setControls to publish the
 * widgets into the shared Controls object and to trim the grid for one slot. Rows 1 to 3 hold gas
 * pressure, gas temperature and reducer temperature. Each of those rows has a working box and unit
 * in columns 1 and 2, a correction box and unit in columns 3 and 4, and a Diagram button in column
 * 5. Rows 4 to 6 hold the first enrichment switch, level and time. Two cells each hold a pair of
 * overlapping widgets, and the visibility registrations made in setControls decide which one of a
 * pair is shown. setControlsNr has to be called before setControls, because the slot is only read
 * inside setControls; with no call the slot is 0.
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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for the corrections by gas pressure, gas temperature and reducer temperature: for each a
 * working point, a correction and a button that opens its diagram (SettingsBind adds the
 * listeners). The slot number from setControlsNr picks the Controls fields: 0 binds adv* with the
 * reducer row, 1 binds adv2* without it and adds the first enrichment rows of the normal view.
 */
public class AdvCorrectionsPanel extends JPanel implements InterfaceControls {

    /**
     * Builds every widget of all seven rows up front; setControls later settles which of them stay
     * visible.
     */
    public AdvCorrectionsPanel() {
        initComponents();
    }

    /**
     * Slot read only by setControls, 0 by default; any value other than 0 or 1 binds no Controls
     * fields but still gets the trimming and enrichment registrations of slot 1.
     */
    private int nr = 0;

    /**
     * Only stores the slot and changes nothing already bound, so it must be called before
     * setControls to have any effect.
     */
    public void setControlsNr(int no) {
        nr = no;
    }

    public int getControlsNr() {
        return nr;
    }

    /**
     * Publishes the widgets into the Controls fields of the slot, hides what the slot does not use
     * and registers visibility rules; each call overwrites the Controls fields of its slot, so a
     * second panel with the same slot would take them over.
     */
    @Override
    public void setControls(Controls ctrl) {

        // Filled by whichever branch runs and hidden as a whole by the loop after the branches, so
        // every path must assign it.
        Component[] hidden;
        // Slot 0 keeps the reducer temperature row and the read-only gas temperature field and
        // drops the three first enrichment rows.
        if (nr == 0) {
            ctrl.comboBox.advWorkingPressure = workingPressureComboBox;
            // The high pressure box is bound next to the first one, so Controls holds both boxes
            // that overlap in row 1, column 1.
            ctrl.comboBox.advWorkingPressureV2 = workingPressureV2ComboBox;
            ctrl.comboBox.advCorrectionPressure = correctionPressureComboBox;
            ctrl.comboBox.advWorkingReducerTemp = workingReducerTempComboBox;
            ctrl.comboBox.advCorrectionReducerTemp = correctionReducerTempComboBox;
            ctrl.comboBox.advWorkingGasTemp = workingGasTempComboBox;
            ctrl.comboBox.advCorrectionGasTemp = correctionGasTempComboBox;
            // The read-only field reaches Controls only in slot 0; slot 1 leaves that Controls
            // field as it was and hides the field instead.
            ctrl.misc.advWorkingGasTempTextField = workingGasTempTextField;
            // No listener is attached to the Diagram buttons in this class; Controls only receives
            // them here.
            ctrl.button.diagramCorrGasPress = diagramGasPressButton;
            ctrl.button.diagramCorrGasTemp = diagramGasTempButton;
            ctrl.button.diagramCorrRedTemp = diagramRedTempButton;

            // Experts edit the gas temperature working point, others only see it.
            ctrl.visibleExpertMode.addCmp(workingGasTempComboBox, true);
            // The text field gets the opposite flag to the combo box above; both sit in row 2,
            // column 1.
            ctrl.visibleExpertMode.addCmp(workingGasTempTextField, false);
            // All eight widgets of rows 4 to 6: three row labels, the switch, level and time
            // boxes, and the level and time unit labels.
            hidden = new Component[]{firstEnrichmentLabel, firstEnrichmentComboBox, firstEnrichmentLevelLabel,
                firstEnrichmentLevelComboBox, firstEnrichmentLevelUnitLabel, firstEnrichmentTimeLabel,
                firstEnrichmentTimeComboBox, firstEnrichmentTimeUnitLabel};
        } else {
            // Only slot 1 binds the adv2 fields: no reducer temperature boxes and no text field,
            // but the three first enrichment boxes.
            if (nr == 1) {
                ctrl.comboBox.adv2WorkingPressure = workingPressureComboBox;
                ctrl.comboBox.adv2WorkingPressureV2 = workingPressureV2ComboBox;
                ctrl.comboBox.adv2CorrectionPressure = correctionPressureComboBox;
                ctrl.comboBox.adv2WorkingGasTemp = workingGasTempComboBox;
                ctrl.comboBox.adv2CorrectionGasTemp = correctionGasTempComboBox;
                ctrl.button.diagram2CorrGasPress = diagramGasPressButton;
                ctrl.button.diagram2CorrGasTemp = diagramGasTempButton;
                // The first enrichment boxes are published only here, so slot 0 never hands them
                // to Controls.
                ctrl.comboBox.adv2FirstEnrichment = firstEnrichmentComboBox;
                ctrl.comboBox.adv2FirstEnrichmentLevel = firstEnrichmentLevelComboBox;
                ctrl.comboBox.adv2FirstEnrichmentTime = firstEnrichmentTimeComboBox;
            }
            // The normal view has no reducer temperature row and no read-only copy.
            hidden = new Component[]{workingGasTempTextField, reducerTempLabel, workingReducerTempComboBox,
                workingReducerTempUnitLabel, correctionReducerTempComboBox, correctionReducerTempUnitLabel,
                diagramRedTempButton};
            // Selects rows by their layout constraints rather than by name, so the eight first
            // enrichment widgets go under the enrichments bit, and a widget later added at gridy 4
            // or more is included without editing this loop.
            for (int i = 0; i < getComponentCount(); i++) {
                Component c = getComponent(i);
                // The cast holds because initComponents installs a GridBagLayout; getConstraints
                // returns a copy, so reading gridy leaves the layout untouched.
                if (((GridBagLayout) getLayout()).getConstraints(c).gridy >= 4) {
                    ctrl.visibleFeatures.addCmp(c, Const.BitFeatures.enrichments, true);
                }
            }
        }
        // Runs after either branch; these components get no Controls visibility registration in
        // this method, so nothing here makes them visible again.
        for (Component c : hidden) {
            c.setVisible(false);
        }

        // One working pressure box at a time: the wider range with the high pressure sensor.
        ctrl.visibleFeatures.addCmp(workingPressureComboBox, Const.BitFeatures.highPressSensorOperating, false);
        // Same bit as the box above but with the opposite flag; the two overlap in row 1, column
        // 1.
        ctrl.visibleFeatures.addCmp(workingPressureV2ComboBox, Const.BitFeatures.highPressSensorOperating, true);
    }

    /**
     * Creates every widget first, then adds each one with a fresh GridBagConstraints, so no
     * setting carries over from one cell to the next. Columns are fixed: 0 row labels, 1 working
     * box, 2 its unit, 3 correction box, 4 its unit, 5 Diagram button; rows 4 to 6 use only
     * columns 0 to 2.
     */
    private void initComponents() {

        workingLabel = new JLabel();
        correctionLabel = new JLabel();
        gasPressLabel = new JLabel();
        workingPressureComboBox = new JComboBox<>();
        workingPressureV2ComboBox = new JComboBox<>();
        workingPressureUnitLabel = new JLabel();
        correctionPressureComboBox = new JComboBox<>();
        correctionPressureUnitLabel = new JLabel();
        diagramGasPressButton = new JButton();
        gasTempLabel = new JLabel();
        workingGasTempComboBox = new JComboBox<>();
        workingGasTempTextField = new JTextField();
        workingGasTempUnitLabel = new JLabel();
        correctionGasTempComboBox = new JComboBox<>();
        correctionGasTempUnitLabel = new JLabel();
        diagramGasTempButton = new JButton();
        reducerTempLabel = new JLabel();
        workingReducerTempComboBox = new JComboBox<>();
        workingReducerTempUnitLabel = new JLabel();
        correctionReducerTempComboBox = new JComboBox<>();
        correctionReducerTempUnitLabel = new JLabel();
        diagramRedTempButton = new JButton();
        firstEnrichmentLabel = new JLabel();
        firstEnrichmentComboBox = new JComboBox<>();
        firstEnrichmentLevelLabel = new JLabel();
        firstEnrichmentLevelComboBox = new JComboBox<>();
        firstEnrichmentLevelUnitLabel = new JLabel();
        firstEnrichmentTimeLabel = new JLabel();
        firstEnrichmentTimeComboBox = new JComboBox<>();
        firstEnrichmentTimeUnitLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Corrections"));
        // This GridBagLayout is what setControls casts getLayout() to when it reads gridy.
        setLayout(new GridBagLayout());

        workingLabel.setText("Working point");
        workingLabel.setName("advCorrectionsWorkingLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Spans columns 1 and 2, so the heading sits over the working boxes and their unit labels.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        // Insets are top, left, bottom, right: 2 pixels under the headings and 2 on each side.
        gridBagConstraints.insets = new Insets(0, 2, 2, 2);
        add(workingLabel, gridBagConstraints);

        correctionLabel.setText("Correction");
        correctionLabel.setName("advCorrectionsCorrectionLabel");
        gridBagConstraints = new GridBagConstraints();
        // Spans columns 3 and 4, over the correction boxes and their units; column 5 gets no
        // heading.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(0, 2, 2, 2);
        add(correctionLabel, gridBagConstraints);

        gasPressLabel.setText("Gas pressure");
        gasPressLabel.setName("advCorrectionGasPressLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // LINE_START keeps the labels at the leading edge, which is the left in a left-to-right
        // orientation.
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // The row labels in column 0 are the only cells with weightx, so column 0 takes all extra
        // width and the other columns get none.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(gasPressLabel, gridBagConstraints);

        // Bound by index with shift -50: index n is n + 50 kPa.
        workingPressureComboBox.setModel(ModelFactory.makeComboBoxModel(50.0, 250.0, 1.0, 0));
        // A worked example of the shift: a stored 120 kPa selects index 70, and index 0 is 50 kPa.
        workingPressureComboBox.setName("advWorkingPressureComboBox");
        workingPressureComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Adds 5 pixels to the minimum width, as on every combo box in this panel; the buttons and
        // the text field have none.
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(workingPressureComboBox, gridBagConstraints);

        // The range for the high pressure sensor, in the same cell and with the same binding.
        workingPressureV2ComboBox.setModel(ModelFactory.makeComboBoxModel(50.0, 450.0, 1.0, 0));
        // Carries the same component name and the same constraints as workingPressureComboBox, so
        // the two overlap in one cell; by the same shift its 450 kPa item sits at index 400.
        workingPressureV2ComboBox.setName("advWorkingPressureComboBox");
        workingPressureV2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(workingPressureV2ComboBox, gridBagConstraints);

        // A single unit label serves both overlapping pressure boxes.
        workingPressureUnitLabel.setText("[kPa]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Unit labels get no fill, so they keep the width of their text next to the box.
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(workingPressureUnitLabel, gridBagConstraints);

        // The correction boxes are bound by index: index = value.
        correctionPressureComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 100.0, 1.0, 0));
        // For example, a stored 15 % selects index 15, the sixteenth item.
        correctionPressureComboBox.setName("advCorrectionPressureComboBox");
        correctionPressureComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(correctionPressureComboBox, gridBagConstraints);

        correctionPressureUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(correctionPressureUnitLabel, gridBagConstraints);

        diagramGasPressButton.setText("Diagram");
        diagramGasPressButton.setName("advDiagramCorrGasPressButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(diagramGasPressButton, gridBagConstraints);

        gasTempLabel.setText("Gas temperature");
        gasTempLabel.setName("advCorrectionGasTempLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(gasTempLabel, gridBagConstraints);

        // Bound by index: index = temperature; autocalibration stores the working point.
        workingGasTempComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 100.0, 1.0, 0));
        // With index equal to temperature, a stored 20 °C selects index 20.
        workingGasTempComboBox.setName("advWorkingGasTempComboBox");
        workingGasTempComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(workingGasTempComboBox, gridBagConstraints);

        // Read-only copy of the working point, shown in the cell of the box outside expert mode.
        workingGasTempTextField.setEditable(false);
        workingGasTempTextField.setHorizontalAlignment(JTextField.RIGHT);
        workingGasTempTextField.setName("advWorkingGasTempTextField");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        // Shares row 2, column 1 with workingGasTempComboBox but without ipadx; slot 0 registers
        // the pair with visibleExpertMode under opposite flags, and other slots hide this field
        // outright.
        add(workingGasTempTextField, gridBagConstraints);

        workingGasTempUnitLabel.setText("[\u00B0C]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(workingGasTempUnitLabel, gridBagConstraints);

        correctionGasTempComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 100.0, 1.0, 0));
        correctionGasTempComboBox.setName("advCorrectionGasTempComboBox");
        correctionGasTempComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(correctionGasTempComboBox, gridBagConstraints);

        correctionGasTempUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(correctionGasTempUnitLabel, gridBagConstraints);

        diagramGasTempButton.setText("Diagram");
        diagramGasTempButton.setName("advDiagramCorrGasTempButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(diagramGasTempButton, gridBagConstraints);

        // Row 3 stays only in slot 0; other slots hide all six of its widgets, from this label to
        // the Diagram button.
        reducerTempLabel.setText("Reducer temperature");
        reducerTempLabel.setName("advCorrectionReducerTempLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(reducerTempLabel, gridBagConstraints);

        // Its list runs to 120.0 rather than the 100.0 used for the gas temperature box.
        workingReducerTempComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 120.0, 1.0, 0));
        workingReducerTempComboBox.setName("advWorkingReducerTempComboBox");
        workingReducerTempComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(workingReducerTempComboBox, gridBagConstraints);

        workingReducerTempUnitLabel.setText("[\u00B0C]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(workingReducerTempUnitLabel, gridBagConstraints);

        correctionReducerTempComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 100.0, 1.0, 0));
        correctionReducerTempComboBox.setName("advCorrectionReducerTempComboBox");
        correctionReducerTempComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(correctionReducerTempComboBox, gridBagConstraints);

        correctionReducerTempUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(correctionReducerTempUnitLabel, gridBagConstraints);

        diagramRedTempButton.setText("Diagram");
        diagramRedTempButton.setName("advDiagramCorrRedTempButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(diagramRedTempButton, gridBagConstraints);

        // setControls finds rows 4 to 6 by gridy, so the first enrichment widgets must stay at
        // gridy 4 or more and the correction rows below 4.
        firstEnrichmentLabel.setText("First enrichment");
        firstEnrichmentLabel.setName("advFirstEnrichmentLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentLabel, gridBagConstraints);

        // The first enrichment rows are shown by the normal view only. Item order matters: index 0 is
        // OFF and index 1 is ON.
        firstEnrichmentComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        firstEnrichmentComboBox.setName("advFirstEnrichmentComboBox");
        firstEnrichmentComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(firstEnrichmentComboBox, gridBagConstraints);

        // The level and time rows use only columns 0 to 2 and leave the correction and Diagram
        // columns empty.
        firstEnrichmentLevelLabel.setText("First enrichment level");
        firstEnrichmentLevelLabel.setName("advFirstEnrichmentLevelLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentLevelLabel, gridBagConstraints);

        // Bound by value, with the items of AdvEnrichmentsPanel.
        firstEnrichmentLevelComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 50.0, 1.0, 0));
        firstEnrichmentLevelComboBox.setName("advFirstEnrichmentLevelComboBox");
        firstEnrichmentLevelComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(firstEnrichmentLevelComboBox, gridBagConstraints);

        firstEnrichmentLevelUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentLevelUnitLabel, gridBagConstraints);

        firstEnrichmentTimeLabel.setText("First enrichment time");
        firstEnrichmentTimeLabel.setName("advFirstEnrichmentTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentTimeLabel, gridBagConstraints);

        // Time box for row 6, shown with the [s] label; slot 1 hands it to Controls as
        // adv2FirstEnrichmentTime.
        firstEnrichmentTimeComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 60.0, 1.0, 0));
        firstEnrichmentTimeComboBox.setName("advFirstEnrichmentTimeComboBox");
        firstEnrichmentTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(firstEnrichmentTimeComboBox, gridBagConstraints);

        firstEnrichmentTimeUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentTimeUnitLabel, gridBagConstraints);
    }

    /**
     * Every widget field is assigned in initComponents, which the constructor runs, so none is
     * null by the time setControls reads it.
     */
    private JComboBox<String> correctionGasTempComboBox;
    private JLabel correctionGasTempUnitLabel;
    private JLabel correctionLabel;
    private JComboBox<String> correctionPressureComboBox;
    private JLabel correctionPressureUnitLabel;
    private JComboBox<String> correctionReducerTempComboBox;
    private JLabel correctionReducerTempUnitLabel;
    private JButton diagramGasPressButton;
    private JButton diagramGasTempButton;
    private JButton diagramRedTempButton;
    private JComboBox<String> firstEnrichmentComboBox;
    private JLabel firstEnrichmentLabel;
    private JComboBox<String> firstEnrichmentLevelComboBox;
    private JLabel firstEnrichmentLevelLabel;
    private JLabel firstEnrichmentLevelUnitLabel;
    private JComboBox<String> firstEnrichmentTimeComboBox;
    private JLabel firstEnrichmentTimeLabel;
    private JLabel firstEnrichmentTimeUnitLabel;
    private JLabel gasPressLabel;
    private JLabel gasTempLabel;
    private JLabel reducerTempLabel;
    private JComboBox<String> workingGasTempComboBox;
    /**
     * Published to Controls only in slot 0; setControls hides it in every other slot.
     */
    private JTextField workingGasTempTextField;
    private JLabel workingGasTempUnitLabel;
    private JLabel workingLabel;
    private JComboBox<String> workingPressureComboBox;
    private JLabel workingPressureUnitLabel;
    /**
     * Overlaps workingPressureComboBox; the pair is registered under the high pressure sensor bit
     * with opposite flags.
     */
    private JComboBox<String> workingPressureV2ComboBox;
    /**
     * Bound only in slot 0; other slots hide it with the rest of row 3.
     */
    private JComboBox<String> workingReducerTempComboBox;
    private JLabel workingReducerTempUnitLabel;
}
