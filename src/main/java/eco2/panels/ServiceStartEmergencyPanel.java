/*
 * Shows a titled panel with two rows: a combo box that chooses the limit of emergency starts on
 * gas, and the current count of such starts with a Reset button beside it. initComponents builds
 * the rows; setControls afterwards passes the combo box, the count label and the button to
 * Controls, and the panel itself attaches no listener to any of them.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Emergency start on gas: the limit of starts on gas (index 0 "OFF", index n = n starts) and the
 * number of starts so far, with its reset.
 */
public class ServiceStartEmergencyPanel extends JPanel implements InterfaceControls {
	private JLabel limitStartOnGasLabel;
	private JComboBox<String> limitStartOnGasComboBox;
	private JLabel numberStartOnGasLabel;
	private JLabel numberStartOnGasValueLabel;
	private JButton resetStartOnGasButton;

	public ServiceStartEmergencyPanel() {
		initComponents();
	}

	/**
	 * Three components are published, one into each of ctrl.comboBox, ctrl.label and ctrl.button;
	 * the two captions are not.
	 */
	@Override
	public void setControls(Controls ctrl) {
		ctrl.comboBox.srvLimitStartOnGas = limitStartOnGasComboBox;
		ctrl.label.srvNumberStartOnGasValue = numberStartOnGasValueLabel;
		ctrl.button.srvResetStartOnGas = resetStartOnGasButton;
	}

	private void initComponents() {
		limitStartOnGasLabel = new JLabel();
		limitStartOnGasComboBox = new JComboBox<>();
		numberStartOnGasLabel = new JLabel();
		numberStartOnGasValueLabel = new JLabel();
		resetStartOnGasButton = new JButton();

		setBorder(new SecondaryTitledBorder("Emergency start on gas"));
		setLayout(new GridBagLayout());

		limitStartOnGasLabel.setText("Limit of starts on gas");
		limitStartOnGasLabel.setName("srvLimitStartOnGasLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(limitStartOnGasLabel, gridBagConstraints);

		// 51 entries: "OFF" then "1" to "50", so the selected index equals the number in the text,
		// for example index 12 for "12", and 50 is the highest limit that can be chosen. As a new
		// model it starts with "OFF" selected.
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		model.addElement("OFF");
		for (int n = 1; n <= 50; n++) {
			model.addElement(Integer.toString(n));
		}
		limitStartOnGasComboBox.setModel(model);
		limitStartOnGasComboBox.setName("srvLimitStartOnGasComboBox");
		limitStartOnGasComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// The combo box spans columns 1 and 2, over both the count and the Reset button of the row
		// below; its insets of 0 on top and 3 below differ from the 2 used around the labels.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 3, 2);
		add(limitStartOnGasComboBox, gridBagConstraints);

		numberStartOnGasLabel.setText("Number of starts on gas");
		numberStartOnGasLabel.setName("srvNumberStartOnGasLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(numberStartOnGasLabel, gridBagConstraints);

		// value labels carry run-time text, so they have no language name
		numberStartOnGasValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(numberStartOnGasValueLabel, gridBagConstraints);

		resetStartOnGasButton.setText("Reset");
		resetStartOnGasButton.setName("srvResetStartOnGasButton");
		resetStartOnGasButton.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		// Column 2 holds only the button; with fill HORIZONTAL it takes the full column width,
		// which the combo box above shares.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(resetStartOnGasButton, gridBagConstraints);
	}
}
