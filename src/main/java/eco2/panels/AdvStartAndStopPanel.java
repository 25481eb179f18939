/*
 * Builds a bordered panel holding one row, a caption label and an OFF/ON combo box, and publishes
 * the combo box to the shared Controls object as ctrl.comboBox.advStartStopMode so other code can
 * reach it. The widgets are created in the constructor, so the slot filled by setControls never
 * receives null from here.
 */
package eco2.panels;

import eco2.InterfaceControls;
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
 * Panel with the switch for engines with the start and stop system.
 */
public class AdvStartAndStopPanel extends JPanel implements InterfaceControls {

    public AdvStartAndStopPanel() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // Only the combo box is published; the label stays private to this panel.
        ctrl.comboBox.advStartStopMode = startStopComboBox;
    }

    private void initComponents() {

        startStopLabel = new JLabel();
        startStopComboBox = new JComboBox<>();

        setBorder(new SecondaryTitledBorder("Start and stop"));
        setLayout(new GridBagLayout());

        startStopLabel.setText("Start and stop");
        startStopLabel.setName("advStartStopLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Only the label column has weightx, so it takes all extra width and the combo box in
        // column 1 keeps its preferred width plus the 5-pixel ipadx.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(startStopLabel, gridBagConstraints);

        // Index 0 is "OFF" and index 1 is "ON".
        startStopComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        startStopComboBox.setName("advStartStopComboBox");
        startStopComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(startStopComboBox, gridBagConstraints);
    }

    private JComboBox<String> startStopComboBox;
    private JLabel startStopLabel;
}
