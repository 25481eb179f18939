/*
 * Builds a small panel with a preset choice box and a custom settings button. In setControls it
 * appends both to lists held by Controls, so several copies of the panel can be bound at once. The
 * whole panel is registered with ctrl.visibleFeatures under the AEB extra petrol feature, so it
 * shows or hides as one unit.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for the extra petrol injection with presets; the button opens the window with the custom
 * settings. Each copy adds its preset box and its button to the lists in Controls.
 */
public class AdvPetrolExtraInjByAEBPanel extends JPanel implements InterfaceControls {

    public AdvPetrolExtraInjByAEBPanel() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // Every copy adds its controls to the shared lists.
        ctrl.comboBox.predefinedExtraPetrolSettings.add(presetComboBox);
        // The button list is created here on first use, while the preset list is expected to exist
        // already. Each call appends, so calling setControls twice on one panel puts the same box
        // and button in the lists twice.
        if (ctrl.button.advExtraInjByAEBCustomSettings == null) {
            ctrl.button.advExtraInjByAEBCustomSettings = new ArrayList<>();
        }
        ctrl.button.advExtraInjByAEBCustomSettings.add(customSettingsButton);

        // Registering the panel itself rather than its children hides the label, box and button
        // together.
        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.extraPetrolByAEB, true);
    }

    private void initComponents() {

        presetLabel = new JLabel();
        presetComboBox = new JComboBox<>();
        customSettingsButton = new JButton();

        setBorder(new SecondaryTitledBorder("Extra petrol injection"));
        setLayout(new GridBagLayout());

        presetLabel.setText("Extra petrol injection");
        presetLabel.setName("advPetrolExtraAEBPresetLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(presetLabel, gridBagConstraints);

        // Index = preset of SettingsBind.setExtraPetrolParameters; other register values read back as
        // the last item.
        presetComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "Speed", "Simple", "Low cost"}));
        presetComboBox.setName("advPetrolExtraAEBPresetComboBox");
        presetComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(presetComboBox, gridBagConstraints);

        customSettingsButton.setText("Custom settings");
        customSettingsButton.setName("advPetrolExtraAEBCustomButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // The button sits in column 1 of row 1, under the preset box, with nothing in column 0
        // beside it. Unlike the box, it gets no ipadx.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(customSettingsButton, gridBagConstraints);
    }

    private JButton customSettingsButton;
    private JComboBox<String> presetComboBox;
    private JLabel presetLabel;
}
