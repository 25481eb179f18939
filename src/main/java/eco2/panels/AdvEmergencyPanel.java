/*
 * Builds a three-row Swing form for emergency start enrichment: an OFF/ON switch, a level box and
 * a time box, each with a caption on the left and, for level and time, a unit label on the right.
 * The constructor lays everything out through initComponents, so the combo boxes already exist
 * when setControls hands them to the shared Controls object. The panel keeps no state beyond its
 * child components.
 */
package eco2.panels;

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
 * Panel for the emergency enrichment that helps a start on gas: switch, level and time.
 */
public class AdvEmergencyPanel extends JPanel implements InterfaceControls {

    /**
     * Building the components here means every field is set before setControls can be called on
     * the instance.
     */
    public AdvEmergencyPanel() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // Only the three combo boxes are published; the labels stay private, so code working
        // through Controls reaches the inputs but not their captions. Calling this again
        // overwrites the same three slots with this panel's boxes.
        ctrl.comboBox.advEmergencyEnrichment = emergencyEnrichmentComboBox;
        ctrl.comboBox.advEmergencyEnrichmentLevel = emergencyEnrichmentLevelComboBox;
        ctrl.comboBox.advEmergencyEnrichmentTime = emergencyEnrichmentTimeComboBox;
    }

    /**
     * Lays out a three-column grid, with captions in column 0, inputs in column 1 and units in
     * column 2, one setting per row from gridy 0 to 2.
     */
    private void initComponents() {

        emergencyEnrichmentLabel = new JLabel();
        emergencyEnrichmentComboBox = new JComboBox<>();
        emergencyEnrichmentLevelLabel = new JLabel();
        emergencyEnrichmentLevelComboBox = new JComboBox<>();
        emergencyEnrichmentLevelUnitLabel = new JLabel();
        emergencyEnrichmentTimeLabel = new JLabel();
        emergencyEnrichmentTimeComboBox = new JComboBox<>();
        emergencyEnrichmentTimeUnitLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Emergency start"));
        setLayout(new GridBagLayout());

        emergencyEnrichmentLabel.setText("Emergency enrichment");
        emergencyEnrichmentLabel.setName("advEmergencyEnrichmentLabel");
        // A fresh GridBagConstraints for each component keeps fields such as weightx or anchor
        // from carrying over from the previous add call.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Only the caption column has weight, so any extra width goes to column 0 and the inputs
        // stay near their preferred width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(emergencyEnrichmentLabel, gridBagConstraints);

        // Two items: index 0 is OFF and index 1 is ON. A DefaultComboBoxModel built from an array
        // selects its first item, so the switch starts at OFF.
        emergencyEnrichmentComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        emergencyEnrichmentComboBox.setName("advEmergencyEnrichmentComboBox");
        // Non-opaque so the panel background can show behind the box, where the look and feel
        // honours opacity.
        emergencyEnrichmentComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx widens the box by 5 pixels beyond its minimum width. The bottom inset of 3 on
        // input cells spaces the rows apart, since caption cells have no vertical inset.
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(emergencyEnrichmentComboBox, gridBagConstraints);

        emergencyEnrichmentLevelLabel.setText("Enrichment level");
        emergencyEnrichmentLevelLabel.setName("advEmergencyEnrichmentLevelLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(emergencyEnrichmentLevelLabel, gridBagConstraints);

        // Bound by value: the item text is the value.
        emergencyEnrichmentLevelComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 50.0, 1.0, 0));
        emergencyEnrichmentLevelComboBox.setName("advEmergencyEnrichmentLevelComboBox");
        emergencyEnrichmentLevelComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(emergencyEnrichmentLevelComboBox, gridBagConstraints);

        // Unit labels have no fill and no weight, so they keep their text width beside the box.
        emergencyEnrichmentLevelUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(emergencyEnrichmentLevelUnitLabel, gridBagConstraints);

        emergencyEnrichmentTimeLabel.setText("Enrichment time");
        emergencyEnrichmentTimeLabel.setName("advEmergencyEnrichmentTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(emergencyEnrichmentTimeLabel, gridBagConstraints);

        // The same factory call as the level box, differing only in the upper end, 60.0 instead of
        // 50.0.
        emergencyEnrichmentTimeComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 60.0, 1.0, 0));
        emergencyEnrichmentTimeComboBox.setName("advEmergencyEnrichmentTimeComboBox");
        emergencyEnrichmentTimeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(emergencyEnrichmentTimeComboBox, gridBagConstraints);

        emergencyEnrichmentTimeUnitLabel.setText("[s]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(emergencyEnrichmentTimeUnitLabel, gridBagConstraints);
    }

    /**
     * Each field is assigned once in initComponents. The combo boxes are also reachable through
     * Controls after setControls runs.
     */
    private JComboBox<String> emergencyEnrichmentComboBox;
    private JLabel emergencyEnrichmentLabel;
    private JComboBox<String> emergencyEnrichmentLevelComboBox;
    private JLabel emergencyEnrichmentLevelLabel;
    private JLabel emergencyEnrichmentLevelUnitLabel;
    private JComboBox<String> emergencyEnrichmentTimeComboBox;
    private JLabel emergencyEnrichmentTimeLabel;
    private JLabel emergencyEnrichmentTimeUnitLabel;
}
