/*
 * Shows one row with an inspection interval caption and a combo box of hours. Only the combo box
 * is published, as ctrl.comboBox.srvInspection; the caption stays private. The layout matches the
 * other service boxes, with the caption taking the spare width.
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
 * Inspection interval of the installation, in working hours. Index 0 is "OFF", index n is
 * n * 50 h (ServiceBind writes it to config.serviceTime).
 */
public class ServiceInspectionPanel extends JPanel implements InterfaceControls {
	private JLabel inspectionLabel;
	private JComboBox<String> inspectionComboBox;

	public ServiceInspectionPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.comboBox.srvInspection = inspectionComboBox;
	}

	private void initComponents() {
		inspectionLabel = new JLabel();
		inspectionComboBox = new JComboBox<>();

		setBorder(new SecondaryTitledBorder("Inspection"));
		setLayout(new GridBagLayout());

		inspectionLabel.setText("Inspection every [h]");
		inspectionLabel.setName("srvInspectionLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(inspectionLabel, gridBagConstraints);

		// The loop adds 20 entries, 50 to 1000 in steps of 50, after "OFF", for 21 in all. For
		// example, index 4 holds "200".
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		model.addElement("OFF");
		for (int h = 50; h <= 1000; h += 50) {
			model.addElement(Integer.toString(h));
		}
		// DefaultComboBoxModel selects its first added element, so the box starts on "OFF".
		inspectionComboBox.setModel(model);
		inspectionComboBox.setName("srvInspectionComboBox");
		inspectionComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 3, 2);
		add(inspectionComboBox, gridBagConstraints);
	}
}
