/*
 * Builds a three-row grid of caption/value label pairs for the collected map level and the
 * injection time, with an erase button spanning both columns underneath. setControls picks the
 * panel's role from the shared Controls: if ctrl.label.calibPetrolLevel is still null this panel
 * fills the primary slots, otherwise it fills only the calib2 label slots and forwards clicks on
 * its own button to the primary button. CalibGasMapPanel reuses this layout through the protected
 * fields and overrides setControls with the gas slots.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Petrol map on the calibration tab: how much of it is collected, the current petrol injection
 * time (TimerBind) and the erase button (CalibrationBind). The first instance takes the calib*
 * slots; a second one shows the calib2* labels and its button clicks the first one's.
 */
public class CalibPetrolMapPanel extends JPanel implements InterfaceControls {

    public CalibPetrolMapPanel() {
        initComponents();
    }

    @Override
    public void setControls(final Controls ctrl) {
        // The role is decided by the slot, not by a flag on the panel, so the panel whose
        // setControls runs first becomes primary; any later panel also takes the else branch and
        // overwrites the calib2 labels.
        if (ctrl.label.calibPetrolLevel == null) {
            ctrl.label.calibPetrolLevel = levelValueLabel;
            ctrl.label.calibPetrolInjectionTime = timeValueLabel;
            ctrl.button.calibErasePetrolMap = eraseButton;
        } else {
            ctrl.label.calib2PetrolLevel = levelValueLabel;
            ctrl.label.calib2PetrolInjectionTime = timeValueLabel;
            // Only the primary button is in Controls, so doClick on it runs every listener
            // attached there and this button needs no binding of its own.
            eraseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The slot is read at click time; if it is null the click does nothing.
                    if (ctrl.button.calibErasePetrolMap != null) {
                        ctrl.button.calibErasePetrolMap.doClick();
                    }
                }
            });
        }
    }

    private void initComponents() {

        levelLabel = new JLabel();
        levelValueLabel = new JLabel();
        timeLabel = new JLabel();
        timeValueLabel = new JLabel();
        eraseButton = new JButton();

        setBorder(new SecondaryTitledBorder("Petrol map"));
        setLayout(new GridBagLayout());

        levelLabel.setText("Map collected");
        levelLabel.setName("calibPetrolLevelLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(levelLabel, gridBagConstraints);

        // value labels carry no name: their text comes from the binders, not the language
        levelValueLabel.setText("0%");
        // TRAILING keeps the value text at the right edge of column 1.
        levelValueLabel.setHorizontalAlignment(JLabel.TRAILING);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(levelValueLabel, gridBagConstraints);

        timeLabel.setText("Injection time [ms]");
        timeLabel.setName("calibPetrolInjectionTimeLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(timeLabel, gridBagConstraints);

        // Placeholder text shown until other code writes a value into this label.
        timeValueLabel.setText("0.00");
        timeValueLabel.setHorizontalAlignment(JLabel.TRAILING);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(timeValueLabel, gridBagConstraints);

        eraseButton.setText("Erase petrol map");
        eraseButton.setName("calibErasePetrolMapButton");
        eraseButton.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 3, 2);
        add(eraseButton, gridBagConstraints);
    }

    /**
     * Protected so CalibGasMapPanel can rename and relabel them in its constructor; they already
     * exist then because this class's constructor ran initComponents first.
     */
    protected JButton eraseButton;
    protected JLabel levelLabel;
    protected JLabel levelValueLabel;
    protected JLabel timeLabel;
    protected JLabel timeValueLabel;
}
