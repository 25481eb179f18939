/*
 * Lays out the scan tab: the scan diagram spans both columns on top, with a legend label on the
 * left and the start button on the right beneath it. setControls publishes only the diagram and
 * the button; the legend label stays private to the panel.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.diagrams.ScanDiagram;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Scan tab: starts an injection scan in the ECU and shows the injector lines it sampled.
 * OscillBind does the binding.
 */
public class ScanPanel extends JPanel implements InterfaceControls {
	private ScanDiagram scanDiagram1;
	private JButton scanStartButton;
	private JLabel scanInfoLabel;

	public ScanPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.misc.scanDiagram = scanDiagram1;
		ctrl.button.scanStart = scanStartButton;
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		scanDiagram1 = new ScanDiagram();
		scanStartButton = new JButton();
		scanInfoLabel = new JLabel();

		setName("scanPanel");
		setOpaque(false);
		setLayout(new GridBagLayout());

		scanDiagram1.setName("scanDiagram");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// gridwidth 2 stretches the diagram over the legend and button columns, and its 1.0
		// weights give it all the extra space.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 2, 5);
		add(scanDiagram1, gridBagConstraints);

		scanInfoLabel.setText("P - petrol injectors, G - gas injectors");
		scanInfoLabel.setName("scanInfoLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		// The legend's weightx 1.0 takes the spare width of row 1, which keeps the start button at
		// the right edge.
		gridBagConstraints.insets = new Insets(2, 5, 5, 5);
		add(scanInfoLabel, gridBagConstraints);

		scanStartButton.setText("Scan injection");
		scanStartButton.setName("scanStartButton");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 5, 5, 5);
		add(scanStartButton, gridBagConstraints);
	}
}
