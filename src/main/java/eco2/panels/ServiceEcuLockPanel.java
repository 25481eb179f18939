/*
 * Builds the ECU lock box: a combo box of lock delays in hours, a time left caption with its
 * value, and a bold red warning that starts hidden. setControls publishes the combo box, the time
 * left value and the warning label; the two captions stay private. All content is created in
 * initComponents, called from the constructor.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ECU lock: the ECU stops working on gas after the chosen number of working hours (index 0
 * "OFF", index n = n * 10 h from now), the time left, and a warning once it is locked.
 */
public class ServiceEcuLockPanel extends JPanel implements InterfaceControls {
	private JLabel setLockEcuTimeLabel;
	private JComboBox<String> setLockEcuTimeComboBox;
	private JLabel timeleftLockLabel;
	private JLabel timeleftLockValueLabel;
	private JLabel lockedLabel;

	public ServiceEcuLockPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.comboBox.srvSetLockEcuTimeValue = setLockEcuTimeComboBox;
		ctrl.label.srvTimeleftLockValue = timeleftLockValueLabel;
		ctrl.label.srvLockedLabel = lockedLabel;
	}

	private void initComponents() {
		setLockEcuTimeLabel = new JLabel();
		setLockEcuTimeComboBox = new JComboBox<>();
		timeleftLockLabel = new JLabel();
		timeleftLockValueLabel = new JLabel();
		lockedLabel = new JLabel();

		setBorder(new SecondaryTitledBorder("ECU lock"));
		setLayout(new GridBagLayout());

		setLockEcuTimeLabel.setText("Lock ECU after [h]");
		setLockEcuTimeLabel.setName("srvSetLockEcuTimeLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(setLockEcuTimeLabel, gridBagConstraints);

		// The loop adds 50 entries, 10 to 500 in steps of 10, after "OFF", for 51 entries in all.
		// For example, index 3 holds "30".
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		model.addElement("OFF");
		for (int h = 10; h <= 500; h += 10) {
			model.addElement(Integer.toString(h));
		}
		// DefaultComboBoxModel selects the first element added, so the box starts on "OFF" at
		// index 0.
		setLockEcuTimeComboBox.setModel(model);
		setLockEcuTimeComboBox.setName("srvSetLockEcuTimeComboBox");
		setLockEcuTimeComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 3, 2);
		add(setLockEcuTimeComboBox, gridBagConstraints);

		timeleftLockLabel.setText("Time left to lock");
		timeleftLockLabel.setName("srvTimeleftLockLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(timeleftLockLabel, gridBagConstraints);

		// value labels carry run-time text, so they have no language name
		timeleftLockValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(timeleftLockValueLabel, gridBagConstraints);

		// The BOLD bit is ORed into the current style, so any style already on the font, such as
		// italic, is kept.
		lockedLabel.setFont(lockedLabel.getFont().deriveFont(lockedLabel.getFont().getStyle() | Font.BOLD));
		lockedLabel.setForeground(Color.red);
		lockedLabel.setText("ECU is locked");
		lockedLabel.setName("srvLockedLabel");
		// shown by ServiceBind only while the ECU is locked
		lockedLabel.setVisible(false);
		// gridwidth 2 lets the warning span both columns, and with the default CENTER anchor it is
		// centred under the two rows.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(lockedLabel, gridBagConstraints);
	}
}
