/*
 * Builds a nine-row Swing form of enrichment settings and ties each row to a feature bit through
 * ctrl.visibleFeatures. initComponents puts captions in column 0, inputs in column 1 and units in
 * column 2. Rows 0 to 4 hold the first and acceleration enrichments, and rows 5 to 8 the leaning
 * for catalyst heating. setControls then publishes the ten combo boxes in the shared Controls
 * object and registers every child with a feature chosen from its grid row. Two acceleration value
 * boxes share one cell, and withOff puts an OFF item in front of two of the range models.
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
 * Panel for the enrichments: the first enrichment, the acceleration enrichment and the leaning for
 * catalyst heating.
 */
public class AdvEnrichmentsPanel extends JPanel implements InterfaceControls {

    /**
     * Building the components here means every field and grid constraint exists before setControls
     * reads them.
     */
    public AdvEnrichmentsPanel() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // The ten combo boxes are published and the labels are not. The two acceleration value
        // boxes each get their own slot, the plain one and the _v2 one.
        ctrl.comboBox.advFirstEnrichment = firstEnrichmentComboBox;
        ctrl.comboBox.advFirstEnrichmentLevel = firstEnrichmentLevelComboBox;
        ctrl.comboBox.advFirstEnrichmentTime = firstEnrichmentTimeComboBox;
        ctrl.comboBox.advAccelerationEnrichmentMode = accelerationEnrichmentModeComboBox;
        ctrl.comboBox.advAccelerationEnrichmentValue = accelerationEnrichmentValueComboBox;
        ctrl.comboBox.advAccelerationEnrichmentValue_v2 = accelerationEnrichmentValueV2ComboBox;
        ctrl.comboBox.advMazdaImpoverishmentMode = mazdaImpoverishmentModeComboBox;
        ctrl.comboBox.advMazdaImpoverishmentValue = mazdaImpoverishmentValueComboBox;
        ctrl.comboBox.advMazdaImpoverishmentRpm = mazdaImpoverishmentRpmComboBox;
        ctrl.comboBox.advMazdaImpoverishmentMap = mazdaImpoverishmentMapComboBox;

        // Rows 0 to 4 need the enrichments feature, rows 5 to 8 the leaning one.
        for (int i = 0; i < getComponentCount(); i++) {
            // getComponent walks the children in add order, which covers every caption, box and
            // unit label, both acceleration value boxes included.
            Component c = getComponent(i);
            // The cast needs the layout set in initComponents to stay a GridBagLayout. The row
            // comes from the constraints each child was added with, and
            // GridBagLayout.getConstraints returns a copy, so reading it changes nothing.
            int y = ((GridBagLayout) getLayout()).getConstraints(c).gridy;
            // Worked case: the acceleration value caption at gridy 4 gives 4 < 5 and so
            // enrichments, while the RPM box at gridy 7 gives mazdaLeaning. A new row at gridy 5
            // or above falls under the leaning feature unless this threshold moves.
            ctrl.visibleFeatures.addCmp(c, y < 5 ? Const.BitFeatures.enrichments : Const.BitFeatures.mazdaLeaning, true);
        }
        // One acceleration value box at a time: the one that allows leaning with feature 29.
        ctrl.visibleFeatures.addCmp(accelerationEnrichmentValueComboBox, Const.BitFeatures.accelEnrichmentLeaning, false);
        // Each acceleration value box now carries two registrations: the enrichments entry from
        // the loop and this feature 29 entry, with opposite flags for the two boxes.
        ctrl.visibleFeatures.addCmp(accelerationEnrichmentValueV2ComboBox, Const.BitFeatures.accelEnrichmentLeaning, true);
    }

    /** The range with an "OFF" item (value -1 or 0, by the binding) in front, at index 0. */
    private static DefaultComboBoxModel<String> withOff(DefaultComboBoxModel<String> pModel) {
        pModel.insertElementAt("OFF", 0);
        pModel.setSelectedItem("OFF");
        return pModel;
    }

    /**
     * Nine rows, gridy 0 to 8, in three columns. The grid row of each child also decides its
     * feature in setControls, so a row's gridy is not only a matter of layout.
     */
    private void initComponents() {

        firstEnrichmentLabel = new JLabel();
        firstEnrichmentComboBox = new JComboBox<>();
        firstEnrichmentLevelLabel = new JLabel();
        firstEnrichmentLevelComboBox = new JComboBox<>();
        firstEnrichmentLevelUnitLabel = new JLabel();
        firstEnrichmentTimeLabel = new JLabel();
        firstEnrichmentTimeComboBox = new JComboBox<>();
        firstEnrichmentTimeUnitLabel = new JLabel();
        accelerationEnrichmentModeLabel = new JLabel();
        accelerationEnrichmentModeComboBox = new JComboBox<>();
        accelerationEnrichmentValueLabel = new JLabel();
        accelerationEnrichmentValueComboBox = new JComboBox<>();
        accelerationEnrichmentValueV2ComboBox = new JComboBox<>();
        accelerationEnrichmentValueUnitLabel = new JLabel();
        mazdaImpoverishmentModeLabel = new JLabel();
        mazdaImpoverishmentModeComboBox = new JComboBox<>();
        mazdaImpoverishmentValueLabel = new JLabel();
        mazdaImpoverishmentValueComboBox = new JComboBox<>();
        mazdaImpoverishmentValueUnitLabel = new JLabel();
        mazdaImpoverishmentRpmLabel = new JLabel();
        mazdaImpoverishmentRpmComboBox = new JComboBox<>();
        mazdaImpoverishmentRpmUnitLabel = new JLabel();
        mazdaImpoverishmentMapLabel = new JLabel();
        mazdaImpoverishmentMapComboBox = new JComboBox<>();
        mazdaImpoverishmentMapUnitLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Enrichments"));
        setLayout(new GridBagLayout());

        firstEnrichmentLabel.setText("First enrichment");
        firstEnrichmentLabel.setName("advFirstEnrichmentLabel");
        // A fresh GridBagConstraints for each component keeps fields such as weightx or anchor
        // from carrying over from the previous add call.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Only the caption column has weight, so extra width goes to column 0 and the inputs stay
        // near their preferred width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentLabel, gridBagConstraints);

        // Two items, OFF at index 0 and ON at index 1. An array-built DefaultComboBoxModel selects
        // its first item, so the switch starts at OFF.
        firstEnrichmentComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        firstEnrichmentComboBox.setName("advFirstEnrichmentComboBox");
        // Non-opaque so the panel background can show behind the box, where the look and feel
        // honours opacity.
        firstEnrichmentComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        // ipadx adds 5 pixels to the box's minimum width. The bottom inset of 3 on input cells is
        // what separates the rows.
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(firstEnrichmentComboBox, gridBagConstraints);

        firstEnrichmentLevelLabel.setText("First enrichment level");
        firstEnrichmentLevelLabel.setName("advFirstEnrichmentLevelLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentLevelLabel, gridBagConstraints);

        // Bound by value: the item text is the value.
        firstEnrichmentLevelComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 50.0, 1.0, 0));
        firstEnrichmentLevelComboBox.setName("advFirstEnrichmentLevelComboBox");
        firstEnrichmentLevelComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(firstEnrichmentLevelComboBox, gridBagConstraints);

        // Unit labels have no fill or weight, so they keep their text width in column 2.
        firstEnrichmentLevelUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentLevelUnitLabel, gridBagConstraints);

        firstEnrichmentTimeLabel.setText("First enrichment time");
        firstEnrichmentTimeLabel.setName("advFirstEnrichmentTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentTimeLabel, gridBagConstraints);

        // The same factory call as the level box, with 60.0 instead of 50.0 as the upper end.
        firstEnrichmentTimeComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 60.0, 1.0, 0));
        firstEnrichmentTimeComboBox.setName("advFirstEnrichmentTimeComboBox");
        firstEnrichmentTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(firstEnrichmentTimeComboBox, gridBagConstraints);

        firstEnrichmentTimeUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(firstEnrichmentTimeUnitLabel, gridBagConstraints);

        accelerationEnrichmentModeLabel.setText("Acceleration enrichment");
        accelerationEnrichmentModeLabel.setName("advAccelerationEnrichmentModeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(accelerationEnrichmentModeLabel, gridBagConstraints);

        // The acceleration switch uses the same OFF/ON layout as the first enrichment, and its row
        // 3 keeps it under the enrichments feature.
        accelerationEnrichmentModeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        accelerationEnrichmentModeComboBox.setName("advAccelerationEnrichmentModeComboBox");
        accelerationEnrichmentModeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(accelerationEnrichmentModeComboBox, gridBagConstraints);

        accelerationEnrichmentValueLabel.setText("Acceleration enrichment value");
        accelerationEnrichmentValueLabel.setName("advAccelerationEnrichmentValueLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(accelerationEnrichmentValueLabel, gridBagConstraints);

        // Bound by index: index = value.
        accelerationEnrichmentValueComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 50.0, 1.0, 0));
        // Because index equals value, index 12 stands for 12 %. Inserting or removing items at the
        // front of this model would shift every stored value.
        accelerationEnrichmentValueComboBox.setName("advAccelerationEnrichmentValueComboBox");
        accelerationEnrichmentValueComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(accelerationEnrichmentValueComboBox, gridBagConstraints);

        // With feature 29 the value may be negative (leaning): bound by index with shift 30, so index
        // 0 is -30.
        accelerationEnrichmentValueV2ComboBox.setModel(ModelFactory.makeComboBoxModel(-30.0, 50.0, 1.0, 0));
        // Worked values, each index being value + 30: value -30 is index 0, value 0 is index 30
        // and value 50 is index 80.
        accelerationEnrichmentValueV2ComboBox.setName("advAccelerationEnrichmentValueComboBox");
        accelerationEnrichmentValueV2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // This is the same cell, (1, 4), as the plain value box. setControls gives the two boxes
        // opposite flags for feature 29 so that only one of them is meant to show there.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(accelerationEnrichmentValueV2ComboBox, gridBagConstraints);

        accelerationEnrichmentValueUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(accelerationEnrichmentValueUnitLabel, gridBagConstraints);

        // Row 5 is the first row the setControls loop assigns to the leaning feature, so every
        // leaning row must stay at gridy 5 or above.
        mazdaImpoverishmentModeLabel.setText("Leaning for catalyst heating");
        mazdaImpoverishmentModeLabel.setName("advMazdaImpoverishmentModeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(mazdaImpoverishmentModeLabel, gridBagConstraints);

        // OFF/ON switch for leaning, starting at OFF because it is the first array item.
        mazdaImpoverishmentModeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        mazdaImpoverishmentModeComboBox.setName("advMazdaImpoverishmentModeComboBox");
        mazdaImpoverishmentModeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(mazdaImpoverishmentModeComboBox, gridBagConstraints);

        mazdaImpoverishmentValueLabel.setText("Leaning value");
        mazdaImpoverishmentValueLabel.setName("advMazdaImpoverishmentValueLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(mazdaImpoverishmentValueLabel, gridBagConstraints);

        // The leaning value reaches only 30.0, against 50.0 for the enrichment levels.
        mazdaImpoverishmentValueComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 30.0, 1.0, 0));
        mazdaImpoverishmentValueComboBox.setName("advMazdaImpoverishmentValueComboBox");
        mazdaImpoverishmentValueComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(mazdaImpoverishmentValueComboBox, gridBagConstraints);

        mazdaImpoverishmentValueUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(mazdaImpoverishmentValueUnitLabel, gridBagConstraints);

        mazdaImpoverishmentRpmLabel.setText("Leaning above");
        mazdaImpoverishmentRpmLabel.setName("advMazdaImpoverishmentRpmLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(mazdaImpoverishmentRpmLabel, gridBagConstraints);

        // Bound by value with 0 for the OFF item.
        mazdaImpoverishmentRpmComboBox.setModel(withOff(ModelFactory.makeComboBoxModel(500.0, 4000.0, 100.0, 0)));
        // After withOff, index 0 is OFF, stored as 0, and the factory items follow from index 1.
        // Because the box is bound by value, only the selected text matters, not its position.
        mazdaImpoverishmentRpmComboBox.setName("advMazdaImpoverishmentRpmComboBox");
        mazdaImpoverishmentRpmComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(mazdaImpoverishmentRpmComboBox, gridBagConstraints);

        // Unit label for the RPM threshold, in the same column 2 cell pattern as the other rows.
        mazdaImpoverishmentRpmUnitLabel.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(mazdaImpoverishmentRpmUnitLabel, gridBagConstraints);

        mazdaImpoverishmentMapLabel.setText("Leaning below pressure");
        mazdaImpoverishmentMapLabel.setName("advMazdaImpoverishmentMapLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(mazdaImpoverishmentMapLabel, gridBagConstraints);

        // Bound by index (1, -19, 0): OFF is -1, index n >= 1 is n + 19 kPa.
        mazdaImpoverishmentMapComboBox.setModel(withOff(ModelFactory.makeComboBoxModel(20.0, 120.0, 1.0, 0)));
        // Worked values: index 1 gives 1 + 19 = 20 kPa, the range start, and index 21 gives 40
        // kPa, while OFF at index 0 is stored as -1. The shift of 19 holds only while withOff adds
        // exactly one item in front.
        mazdaImpoverishmentMapComboBox.setName("advMazdaImpoverishmentMapComboBox");
        mazdaImpoverishmentMapComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(mazdaImpoverishmentMapComboBox, gridBagConstraints);

        // Unit label in the last row, gridy 8, which is still under the leaning feature because 8
        // is not below 5.
        mazdaImpoverishmentMapUnitLabel.setText("[kPa]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(mazdaImpoverishmentMapUnitLabel, gridBagConstraints);
    }

    /**
     * Each field is assigned once in initComponents, and the ten combo boxes are also reachable
     * through Controls after setControls runs.
     */
    private JComboBox<String> accelerationEnrichmentModeComboBox;
    private JLabel accelerationEnrichmentModeLabel;
    private JComboBox<String> accelerationEnrichmentValueComboBox;
    private JLabel accelerationEnrichmentValueLabel;
    private JLabel accelerationEnrichmentValueUnitLabel;
    /**
     * Holds the feature 29 variant that shares cell (1, 4) with
     * accelerationEnrichmentValueComboBox.
     */
    private JComboBox<String> accelerationEnrichmentValueV2ComboBox;
    private JComboBox<String> firstEnrichmentComboBox;
    private JLabel firstEnrichmentLabel;
    private JComboBox<String> firstEnrichmentLevelComboBox;
    private JLabel firstEnrichmentLevelLabel;
    private JLabel firstEnrichmentLevelUnitLabel;
    private JComboBox<String> firstEnrichmentTimeComboBox;
    private JLabel firstEnrichmentTimeLabel;
    private JLabel firstEnrichmentTimeUnitLabel;
    private JComboBox<String> mazdaImpoverishmentMapComboBox;
    private JLabel mazdaImpoverishmentMapLabel;
    private JLabel mazdaImpoverishmentMapUnitLabel;
    private JComboBox<String> mazdaImpoverishmentModeComboBox;
    private JLabel mazdaImpoverishmentModeLabel;
    private JComboBox<String> mazdaImpoverishmentRpmComboBox;
    private JLabel mazdaImpoverishmentRpmLabel;
    private JLabel mazdaImpoverishmentRpmUnitLabel;
    private JComboBox<String> mazdaImpoverishmentValueComboBox;
    private JLabel mazdaImpoverishmentValueLabel;
    private JLabel mazdaImpoverishmentValueUnitLabel;
}
