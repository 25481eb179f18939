/*
 * Lays out a column of two state lines and ten ReadingButton2 controls and hands their widgets to
 * Controls. The constructor builds and places every widget. setControls only stores references in
 * ctrl.label and ctrl.checkBox, and nothing in this class writes values or reacts to clicks. Each
 * button supplies two entries: itself as a check box, and its value label through getValueLabel.
 */
package eco2.modules.tap;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;
import eg.sway.controls.ReadingButton2;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The TAP readings column: shifting and gas state, then one reading button per value. A button
 * is the check box that puts its plot on the oscilloscope, its value label shows the reading;
 * ModuleTap binds both through Controls.
 */
public class PanelTapReadings extends JPanel implements InterfaceControls {

    private ReadingButton2 angleButton;
    private ReadingButton2 debug1Button;
    private ReadingButton2 debug2Button;
    /**
     * Caption and value of the gas line; the value starts as OFF.
     */
    private JLabel gasLabel;
    private JLabel gasValueLabel;
    private ReadingButton2 hzDigital1Button;
    private ReadingButton2 hzDigital2Button;
    private ReadingButton2 hzInductiveButton;
    private ReadingButton2 mapButton;
    private ReadingButton2 powerSupplyButton;
    private ReadingButton2 rpmButton;
    private JLabel shiftingLabel;
    private JLabel shiftingValueLabel;
    private ReadingButton2 tpsButton;

    public PanelTapReadings() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // The two state values are registered only as labels; no check box goes with them.
        ctrl.label.tapReadShifting = shiftingValueLabel;
        ctrl.label.tapReadGas = gasValueLabel;

        // Each pair stores the button under ctrl.checkBox and its value label under ctrl.label
        // with the same name, so text written to that label appears inside the button itself.
        ctrl.checkBox.tapReadAngle = angleButton;
        ctrl.label.tapReadAngle = angleButton.getValueLabel();
        ctrl.checkBox.tapReadRpm = rpmButton;
        ctrl.label.tapReadRpm = rpmButton.getValueLabel();
        ctrl.checkBox.tapReadTps = tpsButton;
        ctrl.label.tapReadTps = tpsButton.getValueLabel();
        ctrl.checkBox.tapReadMap = mapButton;
        ctrl.label.tapReadMap = mapButton.getValueLabel();
        ctrl.checkBox.tapReadHzInductive = hzInductiveButton;
        ctrl.label.tapReadHzInductive = hzInductiveButton.getValueLabel();
        ctrl.checkBox.tapReadHzDigital1 = hzDigital1Button;
        ctrl.label.tapReadHzDigital1 = hzDigital1Button.getValueLabel();
        ctrl.checkBox.tapReadHzDigital2 = hzDigital2Button;
        ctrl.label.tapReadHzDigital2 = hzDigital2Button.getValueLabel();
        ctrl.checkBox.tapReadPowerSupply = powerSupplyButton;
        ctrl.label.tapReadPowerSupply = powerSupplyButton.getValueLabel();
        // hidden by ModuleTap outside debug mode
        ctrl.checkBox.tapReadDebug1 = debug1Button;
        ctrl.label.tapReadDebug1 = debug1Button.getValueLabel();
        ctrl.checkBox.tapReadDebug2 = debug2Button;
        ctrl.label.tapReadDebug2 = debug2Button.getValueLabel();
    }

    /**
     * Rows 0 and 1 hold the two state lines; the reading buttons follow two to a row.
     */
    private void initComponents() {

        // Creates every widget before any placement; the state lines are then added by hand and
        // the buttons through addButton.
        shiftingLabel = new JLabel();
        shiftingValueLabel = new JLabel();
        gasLabel = new JLabel();
        gasValueLabel = new JLabel();
        angleButton = new ReadingButton2();
        rpmButton = new ReadingButton2();
        tpsButton = new ReadingButton2();
        mapButton = new ReadingButton2();
        hzInductiveButton = new ReadingButton2();
        hzDigital1Button = new ReadingButton2();
        hzDigital2Button = new ReadingButton2();
        powerSupplyButton = new ReadingButton2();
        debug1Button = new ReadingButton2();
        debug2Button = new ReadingButton2();

        setBorder(new SecondaryTitledBorder("Readings"));
        setLayout(new GridBagLayout());

        shiftingLabel.setText("Shifting");
        shiftingLabel.setName("tap.readShiftingLabel"); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Captions sit at the left edge of column 0 and values at the right edge of column 1,
        // without fill, so each keeps its natural width.
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(shiftingLabel, gridBagConstraints);

        // Shows OFF until other code sets the text.
        shiftingValueLabel.setText("OFF");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(shiftingValueLabel, gridBagConstraints);

        gasLabel.setText("Gas");
        gasLabel.setName("tap.readGasLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(gasLabel, gridBagConstraints);

        gasValueLabel.setText("OFF");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(gasValueLabel, gridBagConstraints);

        // pNr fixes the position: buttons 0 and 1 share row 2, and so on up to 8 and 9 in row 6.
        // The color goes to the button through setColor.
        addButton(angleButton, "Angle [°]", "tap.readAngleButton", new Color(255, 80, 80), 0);
        addButton(rpmButton, "RPM", "tap.readRpmButton", new Color(80, 160, 255), 1);
        addButton(tpsButton, "TPS [%]", "tap.readTpsButton", new Color(80, 200, 80), 2);
        addButton(mapButton, "MAP", "tap.readMapButton", new Color(230, 180, 40), 3);
        addButton(hzInductiveButton, "Inductive [Hz]", "tap.readHzInductiveButton", new Color(200, 100, 230), 4);
        addButton(hzDigital1Button, "Digital 1 [Hz]", "tap.readHzDigital1Button", new Color(60, 200, 200), 5);
        addButton(hzDigital2Button, "Digital 2 [Hz]", "tap.readHzDigital2Button", new Color(240, 130, 60), 6);
        addButton(powerSupplyButton, "Supply [V]", "tap.readPowerSupplyButton", new Color(170, 170, 170), 7);
        // The debug buttons come last, in row 6, so hiding them does not shift any other button.
        addButton(debug1Button, "Debug 1", "tap.readDebug1Button", new Color(150, 120, 90), 8);
        addButton(debug2Button, "Debug 2", "tap.readDebug2Button", new Color(120, 150, 90), 9);
    }

    /** Reading button number pNr, two to a row below the state lines. */
    private void addButton(ReadingButton2 pButton, String pText, String pName, Color pColor, int pNr) {
        pButton.setText(pText);
        pButton.setName(pName);
        pButton.setColor(pColor);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Even numbers go to column 0 and odd numbers to column 1, in row 2 plus half the number;
        // button 5 lands at column 1, row 4.
        gridBagConstraints.gridx = pNr % 2;
        gridBagConstraints.gridy = 2 + pNr / 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Both columns have weight 1 and fill BOTH, so they share the extra width evenly and
        // stretch to it.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(pButton, gridBagConstraints);
    }
}
