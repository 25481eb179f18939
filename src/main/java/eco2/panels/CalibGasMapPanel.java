package eco2.panels;

import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gas map on the calibration tab: the rows of CalibPetrolMapPanel under their gas names and ctrl
 * slots. The first instance takes the calib* slots; a second one shows the calib2* labels and its
 * button clicks the first one's.
 */
public class CalibGasMapPanel extends CalibPetrolMapPanel {

    /**
     * The superclass constructor has already built the widgets with petrol names. Only the border,
     * the two row-label names and the button are renamed here. The "Map collected" and "Injection
     * time [ms]" texts are kept.
     */
    public CalibGasMapPanel() {
        setBorder(new SecondaryTitledBorder("Gas map"));
        levelLabel.setName("calibGasLevelLabel");
        timeLabel.setName("calibGasInjectionTimeLabel");
        eraseButton.setText("Erase gas map");
        eraseButton.setName("calibEraseGasMapButton");
    }

    @Override
    public void setControls(final Controls ctrl) {
        // This replaces the superclass method without calling it, so a gas panel never fills the
        // petrol slots. The first gas panel to run finds calibGasLevel null and claims the calib*
        // slots.
        if (ctrl.label.calibGasLevel == null) {
            ctrl.label.calibGasLevel = levelValueLabel;
            ctrl.label.calibGasInjectionTime = timeValueLabel;
            ctrl.button.calibEraseGasMap = eraseButton;
        } else {
            ctrl.label.calib2GasLevel = levelValueLabel;
            ctrl.label.calib2GasInjectionTime = timeValueLabel;
            eraseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The slot is read on each click. With no first-panel button registered, a
                    // click does nothing.
                    if (ctrl.button.calibEraseGasMap != null) {
                        ctrl.button.calibEraseGasMap.doClick();
                    }
                }
            });
        }
    }
}
