/*
 * Lays out a titled panel with an OFF/ON combo and two alternative engine-load source combos, and
 * registers them with Controls. setControls exposes the three combos through ctrl.comboBox and
 * makes the whole panel's visibility depend on expert mode, a valvetronic feature bit and an OBD
 * ECU-version bit. Inside the panel, feature bits choose which load-source combo appears: the
 * two-entry combo when engine load is set without the ELM327 map-collection bit, the four-entry V2
 * combo when that bit is set. Both source combos start disabled.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;

import java.util.HashMap;
import java.util.Map;

public class ValvetronicPanel extends javax.swing.JPanel implements InterfaceControls {

    /**
     * Creates new form ValvetronicPanel
     */
    public ValvetronicPanel() {
        initComponents();
    }

    @Override   // ustawienie odnosnikow do kontrolek Valvetronic
    public void setControls(Controls ctrl) {
        // The combo fields are private, so these ctrl assignments are the only way other code
        // reaches them.
        ctrl.comboBox.valvetronic           = valvetronicComboBox;
        ctrl.comboBox.sourceEngineLoad      = loadSourceComboBox;
        ctrl.comboBox.sourceEngineLoadV2      = loadSourceComboBoxV2;

        // The panel itself goes to three separate registries: expert mode, the valvetronic feature
        // bit and the OBD ECU-version bit.
        ctrl.visibleExpertMode.addCmp(this, true);

        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.valvetronic, true);
        ctrl.visibleEcuVer.addCmp(this, Const.BitEcuVersion.obd, true);
        {
            // visible when feature 34 is set and feature 52 is not
            Map<Integer, Boolean> mapFeatures = new HashMap<>();
            mapFeatures.put(Const.BitFeatures.engineLoad, true);
            // The false entry for 52 keeps the older combo hidden once feature 52 is present, so
            // it never shows alongside the V2 combo that the addCmp below shows for 52.
            mapFeatures.put(Const.BitFeatures.collectMapElmOBD, false);
            ctrl.visibleFeatures.addCmpMask(loadSourceComboBox, mapFeatures, true);
        }
        // The V2 combo depends only on the map-collection bit, the one the mask above requires to
        // be clear for the older combo.
        ctrl.visibleFeatures.addCmp(loadSourceComboBoxV2, Const.BitFeatures.collectMapElmOBD, true);
        // The label depends only on the engine-load bit, so it stays shown whichever source combo
        // is visible beside it.
        ctrl.visibleFeatures.addCmp(loadSourceLabel, Const.BitFeatures.engineLoad, true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        valvetronicLabel = new javax.swing.JLabel();
        valvetronicComboBox = new javax.swing.JComboBox();
        loadSourceLabel = new javax.swing.JLabel();
        loadSourceComboBox = new javax.swing.JComboBox<>();
        loadSourceComboBoxV2 = new javax.swing.JComboBox<>();

        // The border title and the label text in row 0 are both "Constant MAP value".
        setBorder(new eg.sway.border.SecondaryTitledBorder("Constant MAP value"));
        setLayout(new java.awt.GridBagLayout());

        valvetronicLabel.setText("Constant MAP value");
        valvetronicLabel.setName("valvetronicLabel"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        // Only column 0 has horizontal weight, so extra width goes to the labels and the combos in
        // column 1 keep their preferred width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        add(valvetronicLabel, gridBagConstraints);

        // Index 0 is "OFF" and index 1 is "ON", so the selected index reads as a boolean.
        valvetronicComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "OFF", "ON" }));
        valvetronicComboBox.setName("valvetronicComboBox"); // NOI18N
        valvetronicComboBox.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // ipadx adds 5 pixels to this combo's minimum width; with HORIZONTAL fill that can widen
        // column 1 for both source combos below.
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 3, 2);
        add(valvetronicComboBox, gridBagConstraints);

        loadSourceLabel.setText("Source engine load from OBD");
        loadSourceLabel.setToolTipText("");
        loadSourceLabel.setName("valvetronicSourceEngineLoadLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Spanning rows 1 and 2 keeps the label beside the combo in either row, since only one of
        // the two combos is expected to be visible.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        add(loadSourceLabel, gridBagConstraints);

        loadSourceComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Air flow", "Engine load" }));
        // Both source combos start disabled; nothing in this panel enables them.
        loadSourceComboBox.setEnabled(false);
        loadSourceComboBox.setName("valvetronicSourceEngineLoadComboBox");
        loadSourceComboBox.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 3, 2);
        add(loadSourceComboBox, gridBagConstraints);

        // Entries 0 and 1 repeat the two choices of the older combo in the same order, with the
        // ELM327 variants appended as indices 2 and 3.
        loadSourceComboBoxV2.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "ECU Air flow", "ECU Engine load", "ELM327 Air flow", "ELM327 Engine load" }));
        loadSourceComboBoxV2.setEnabled(false);
        loadSourceComboBoxV2.setName("valvetronicSourceEngineLoadComboBoxV2"); // NOI18N
        loadSourceComboBoxV2.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 3, 2);
        add(loadSourceComboBoxV2, gridBagConstraints);
    }


    // Variables declaration
    private javax.swing.JComboBox<String> loadSourceComboBox;
    /**
     * Private fields; other code reaches the combos only through the ctrl.comboBox references set
     * in setControls.
     */
    private javax.swing.JComboBox<String> loadSourceComboBoxV2;
    private javax.swing.JLabel loadSourceLabel;
    private javax.swing.JComboBox valvetronicComboBox;
    private javax.swing.JLabel valvetronicLabel;
    // End of variables declaration
}
