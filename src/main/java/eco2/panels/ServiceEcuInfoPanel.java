/*
 * Shows five caption and value rows for the ECU type, ID, serial number, firmware version and
 * processor. Captions sit left in column 0 and values sit right in column 1. Each value starts as
 * "-" until other code writes it through the labels that setControls publishes. Only the five
 * value labels are handed to Controls; the captions stay private. No child has a vertical weight,
 * so in a taller panel GridBagLayout centres the grid vertically.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Identity of the connected ECU: type, ID, serial number, firmware version and processor.
 * ServiceBind fills the value labels.
 */
public class ServiceEcuInfoPanel extends JPanel implements InterfaceControls {
	/**
	 * Fields come in caption and value pairs, one pair per row.
	 */
	private JLabel ecuTypeLabel;
	private JLabel ecuTypeValueLabel;
	private JLabel idNumberLabel;
	private JLabel idNumberValueLabel;
	private JLabel serialNumberLabel;
	private JLabel serialNumberValueLabel;
	private JLabel firmwareVersionLabel;
	private JLabel firmwareVersionValueLabel;
	private JLabel cpuLabel;
	private JLabel cpuValueLabel;

	public ServiceEcuInfoPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.label.srvEcuTypeValue = ecuTypeValueLabel;
		ctrl.label.srvIdNumberValue = idNumberValueLabel;
		ctrl.label.srvSerialNumberValue = serialNumberValueLabel;
		ctrl.label.srvFirmwareVersionValue = firmwareVersionValueLabel;
		ctrl.label.srvCpuValue = cpuValueLabel;
	}

	/**
	 * Creates the ten labels and then adds them in row order 0 to 4, caption first.
	 */
	private void initComponents() {
		ecuTypeLabel = new JLabel();
		ecuTypeValueLabel = new JLabel();
		idNumberLabel = new JLabel();
		idNumberValueLabel = new JLabel();
		serialNumberLabel = new JLabel();
		serialNumberValueLabel = new JLabel();
		firmwareVersionLabel = new JLabel();
		firmwareVersionValueLabel = new JLabel();
		cpuLabel = new JLabel();
		cpuValueLabel = new JLabel();

		setBorder(new SecondaryTitledBorder("ECU informations"));
		setLayout(new GridBagLayout());

		ecuTypeLabel.setText("ECU type");
		ecuTypeLabel.setName("srvEcuTypeLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// LINE_START follows the component orientation, so in a right-to-left layout the captions
		// move to the right side and the values, anchored LINE_END, move to the left.
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(ecuTypeLabel, gridBagConstraints);

		// value labels carry run-time text, so they have no language name
		ecuTypeValueLabel.setText("-");
		// A value holding "-" keeps a visible width in its cell, where empty text would leave the
		// column with almost no width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(ecuTypeValueLabel, gridBagConstraints);

		// Each further row repeats the row 0 pattern with only gridy changed, so a new row needs a
		// new gridy in both its cells.
		idNumberLabel.setText("ECU ID");
		idNumberLabel.setName("srvIdNumberLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(idNumberLabel, gridBagConstraints);

		// Set to "-" like the other values, so an unread ID shows a dash instead of a blank.
		idNumberValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(idNumberValueLabel, gridBagConstraints);

		serialNumberLabel.setText("Serial number");
		serialNumberLabel.setName("srvSerialNumberLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(serialNumberLabel, gridBagConstraints);

		// The serial number value uses the same right anchor as the other values, so values of
		// different lengths line up at the right edge.
		serialNumberValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(serialNumberValueLabel, gridBagConstraints);

		firmwareVersionLabel.setText("Firmware version");
		firmwareVersionLabel.setName("srvFirmwareVersionLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(firmwareVersionLabel, gridBagConstraints);

		firmwareVersionValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(firmwareVersionValueLabel, gridBagConstraints);

		// Row 4 is the last row. A new row would go at gridy 5.
		cpuLabel.setText("Processor");
		cpuLabel.setName("srvCpuLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(cpuLabel, gridBagConstraints);

		// The processor value starts as "-" like the others and is published as
		// ctrl.label.srvCpuValue.
		cpuValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(cpuValueLabel, gridBagConstraints);
	}
}
