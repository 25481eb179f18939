/*
 * Builds a panel with device labels, an Advanced readings check box and a titled grid of eight
 * caption/value rows. It hands the value labels, the check box and the advanced panel over to
 * Controls. Nothing in this class fills the labels, reacts to the check box or hides the panel;
 * setControls only stores references so that other code can. The GradientPanel base gets begin and
 * end colors but has its gradient switched off, and a vertical glue in the last row takes any
 * spare height.
 */
package eco2.modules.tap;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.components.GradientPanel;
import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.border.SecondaryTitledBorder;
import eg.sway.border.SwayBorders;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Device information of the TAP and its advanced readings (debug block), which ModuleTap polls
 * only while the check box is ticked and the panel is showing.
 */
public class PanelTapService extends GradientPanel implements InterfaceControls {

    private JLabel addAnalogDesyncLabel;
    private JLabel addAnalogDesyncValueLabel;
    private JLabel addAnalogNoiseLabel;
    private JLabel addAnalogNoiseValueLabel;
    private JLabel addAnalogVppLabel;
    private JLabel addAnalogVppValueLabel;
    private JLabel addDigital1DesyncLabel;
    private JLabel addDigital1DesyncValueLabel;
    private JLabel addDigital1NoiseLabel;
    private JLabel addDigital1NoiseValueLabel;
    private JLabel addDigital2DesyncLabel;
    private JLabel addDigital2DesyncValueLabel;
    private JLabel addDigital2NoiseLabel;
    private JLabel addDigital2NoiseValueLabel;
    private JLabel addTemperatureLabel;
    private JLabel addTemperatureValueLabel;
    private JPanel advancedReadingsPanel;
    private JCheckBox advancedReadingsCheckBox;
    /**
     * Has no caption: this label sits after the version value in the same row.
     */
    private JLabel cpuValueLabel;
    private JPanel infoPanel;
    private JLabel serialNrLabel;
    private JLabel serialNrValueLabel;
    private JLabel versionLabel;
    private JLabel versionValueLabel;

    public PanelTapService() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // Only the value labels are handed over; the captions keep their fixed text.
        ctrl.label.tapInfoVersion = versionValueLabel;
        ctrl.label.tapInfoCPU = cpuValueLabel;
        ctrl.label.tapInfoSerialNr = serialNrValueLabel;

        // The check box and the panel it governs are handed over together, the panel through
        // ctrl.misc because it is neither a label nor a check box.
        ctrl.checkBox.tapAdvancedReadings = advancedReadingsCheckBox;
        ctrl.misc.tapAdvancedReadingsPanel = advancedReadingsPanel;
        // The eight advanced value labels, in the row order 0 to 7 used by addReading.
        ctrl.label.tapAddTemperature = addTemperatureValueLabel;
        ctrl.label.tapAddAnalogNoise = addAnalogNoiseValueLabel;
        ctrl.label.tapAddAnalogDesync = addAnalogDesyncValueLabel;
        ctrl.label.tapAddAnalogVpp = addAnalogVppValueLabel;
        ctrl.label.tapAddDigital1Noise = addDigital1NoiseValueLabel;
        ctrl.label.tapAddDigital1Desync = addDigital1DesyncValueLabel;
        ctrl.label.tapAddDigital2Noise = addDigital2NoiseValueLabel;
        ctrl.label.tapAddDigital2Desync = addDigital2DesyncValueLabel;
    }

    /**
     * Info panel on top, the check box below it, and the advanced readings (hidden until ticked)
     * at the bottom.
     */
    private void initComponents() {

        infoPanel = new JPanel();
        versionLabel = new JLabel();
        versionValueLabel = new JLabel();
        cpuValueLabel = new JLabel();
        serialNrLabel = new JLabel();
        serialNrValueLabel = new JLabel();
        advancedReadingsCheckBox = new JCheckBox();
        advancedReadingsPanel = new JPanel();
        addTemperatureLabel = new JLabel();
        addTemperatureValueLabel = new JLabel();
        addAnalogNoiseLabel = new JLabel();
        addAnalogNoiseValueLabel = new JLabel();
        addAnalogDesyncLabel = new JLabel();
        addAnalogDesyncValueLabel = new JLabel();
        addAnalogVppLabel = new JLabel();
        addAnalogVppValueLabel = new JLabel();
        addDigital1NoiseLabel = new JLabel();
        addDigital1NoiseValueLabel = new JLabel();
        addDigital1DesyncLabel = new JLabel();
        addDigital1DesyncValueLabel = new JLabel();
        addDigital2NoiseLabel = new JLabel();
        addDigital2NoiseValueLabel = new JLabel();
        addDigital2DesyncLabel = new JLabel();
        addDigital2DesyncValueLabel = new JLabel();

        // The background comes from the look and feel's secondary window color; the round border
        // frames the whole panel.
        setBackground(SwayLookAndFeel.getSecondaryWindow());
        setBorder(SwayBorders.getPrimaryRoundBorder());
        setBeginColor(new Color(238, 241, 255));
        // The gradient colors are set around this call, but the gradient itself is passed false.
        setEnabledGradient(false);
        setEndColor(new Color(131, 148, 192));
        setOpaque(true);
        setLayout(new GridBagLayout());

        infoPanel.setBorder(new SecondaryTitledBorder("Device"));
        infoPanel.setName("tap.infoPanel"); // NOI18N
        infoPanel.setOpaque(false);
        infoPanel.setLayout(new GridBagLayout());

        versionLabel.setText("Firmware version");
        versionLabel.setName("tap.infoVersionLabel"); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // The right inset of 10 separates captions from values in both info rows.
        gridBagConstraints.insets = new Insets(2, 2, 2, 10);
        infoPanel.add(versionLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(versionValueLabel, gridBagConstraints);

        // the processor type follows the version (ModuleTap writes e.g. " (F)")
        gridBagConstraints = new GridBagConstraints();
        // weightx 1 on this third column takes the spare width, so the version and CPU text stay
        // together at the left.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(cpuValueLabel, gridBagConstraints);

        serialNrLabel.setText("Serial number");
        serialNrLabel.setName("tap.infoSerialNrLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 10);
        infoPanel.add(serialNrLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // The serial number spans columns 1 and 2, because row 1 has no CPU entry.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        infoPanel.add(serialNrValueLabel, gridBagConstraints);

        // The info panel, the check box, the advanced panel and the glue stack in rows 0 to 3 of
        // column 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(infoPanel, gridBagConstraints);

        advancedReadingsCheckBox.setText("Advanced readings");
        advancedReadingsCheckBox.setName("tap.advancedReadingsCheckBox"); // NOI18N
        // Not opaque, so the panel background shows through behind the check box.
        advancedReadingsCheckBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(advancedReadingsCheckBox, gridBagConstraints);

        // Carries the same title as the check box; whether it shows is left to whatever holds
        // ctrl.misc.tapAdvancedReadingsPanel.
        advancedReadingsPanel.setBorder(new SecondaryTitledBorder("Advanced readings"));
        advancedReadingsPanel.setName("tap.advancedReadingsPanel"); // NOI18N
        advancedReadingsPanel.setOpaque(false);
        advancedReadingsPanel.setLayout(new GridBagLayout());

        addTemperatureLabel.setText("Temperature [°C]");
        addTemperatureLabel.setName("tap.addTemperatureLabel"); // NOI18N
        // Row numbers must be distinct and follow the display order; a repeated number would put
        // two rows in the same cells.
        addReading(0, addTemperatureLabel, addTemperatureValueLabel);

        addAnalogNoiseLabel.setText("Inductive noise");
        addAnalogNoiseLabel.setName("tap.addAnalogNoiseLabel"); // NOI18N
        addReading(1, addAnalogNoiseLabel, addAnalogNoiseValueLabel);

        addAnalogDesyncLabel.setText("Inductive desynchronisation");
        addAnalogDesyncLabel.setName("tap.addAnalogDesyncLabel"); // NOI18N
        addReading(2, addAnalogDesyncLabel, addAnalogDesyncValueLabel);

        addAnalogVppLabel.setText("Inductive amplitude [Vpp]");
        addAnalogVppLabel.setName("tap.addAnalogVppLabel"); // NOI18N
        addReading(3, addAnalogVppLabel, addAnalogVppValueLabel);

        addDigital1NoiseLabel.setText("Digital 1 noise");
        addDigital1NoiseLabel.setName("tap.addDigital1NoiseLabel"); // NOI18N
        addReading(4, addDigital1NoiseLabel, addDigital1NoiseValueLabel);

        addDigital1DesyncLabel.setText("Digital 1 desynchronisation");
        addDigital1DesyncLabel.setName("tap.addDigital1DesyncLabel"); // NOI18N
        addReading(5, addDigital1DesyncLabel, addDigital1DesyncValueLabel);

        addDigital2NoiseLabel.setText("Digital 2 noise");
        addDigital2NoiseLabel.setName("tap.addDigital2NoiseLabel"); // NOI18N
        addReading(6, addDigital2NoiseLabel, addDigital2NoiseValueLabel);

        addDigital2DesyncLabel.setText("Digital 2 desynchronisation");
        addDigital2DesyncLabel.setName("tap.addDigital2DesyncLabel"); // NOI18N
        addReading(7, addDigital2DesyncLabel, addDigital2DesyncValueLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Fills horizontally but has no weighty, so showing or hiding it leaves the spare height
        // to the glue.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(advancedReadingsPanel, gridBagConstraints);

        // keeps the rows at the top while the advanced readings are hidden
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // This is the only row with weighty, so all spare height goes to it.
        gridBagConstraints.weighty = 1.0;
        add(Box.createVerticalGlue(), gridBagConstraints);
    }

    /** A caption and its value in row pRow of the advanced readings. */
    private void addReading(int pRow, JLabel pLabel, JLabel pValue) {
        // The caption in column 0 has weight 1 and takes the spare width, which pushes the value
        // to the right edge.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 2, 2);
        advancedReadingsPanel.add(pLabel, gridBagConstraints);

        // Alignment is set here so that every advanced value label ends up right aligned and the
        // numbers line up.
        pValue.setHorizontalAlignment(JLabel.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 2, 2);
        advancedReadingsPanel.add(pValue, gridBagConstraints);
    }
}
