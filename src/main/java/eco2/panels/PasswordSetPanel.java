/*
 * Lays out the password box as a two-column grid of five rows: protection state, new password,
 * confirmation, preview option, and the clear and set buttons. The panel has no logic of its own,
 * and setControls hands every widget except previewLabel to the shared Controls object, where
 * other code drives them. Left column captions take all spare width, so the right column keeps its
 * preferred width.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * ECU password: whether one is set, a new one typed twice, set or clear, and whether a locked
 * ECU may be previewed without it. PasswordBind does the work.
 */
public class PasswordSetPanel extends JPanel implements InterfaceControls {
	private JLabel protectionStateLabel;
	/**
	 * These two labels are placed in the same cell at (1, 0). Only this one starts hidden, so
	 * before any update the row reads "disabled".
	 */
	private JLabel stateEnabledLabel;
	private JLabel stateDisabledLabel;
	private JLabel newLabel;
	private JPasswordField newPasswordField;
	private JLabel confirmLabel;
	private JPasswordField confirmPasswordField;
	private JLabel previewLabel;
	private JComboBox<String> previewComboBox;
	private JButton clearButton;
	private JButton setButton;

	public PasswordSetPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		// The static captions newLabel and confirmLabel are registered too, beside the state
		// labels, so other code can reach them as well as the inputs.
		ctrl.label.passwordProtectionState = protectionStateLabel;
		ctrl.label.passwordStateEnabled = stateEnabledLabel;
		ctrl.label.passwordStateDisabled = stateDisabledLabel;
		ctrl.label.passwordNew = newLabel;
		ctrl.label.passwordConfirm = confirmLabel;
		// Both fields are stored under ctrl.misc. JPasswordField hands its text out as a char
		// array through getPassword.
		ctrl.misc.passwordNewInput = newPasswordField;
		ctrl.misc.passwordConfirmInput = confirmPasswordField;
		ctrl.comboBox.passwordPreview = previewComboBox;
		ctrl.button.passwordClear = clearButton;
		ctrl.button.passwordSet = setButton;
	}

	/**
	 * Creates all eleven components and then adds them row by row, each with its own fresh
	 * GridBagConstraints.
	 */
	private void initComponents() {
		protectionStateLabel = new JLabel();
		stateEnabledLabel = new JLabel();
		stateDisabledLabel = new JLabel();
		newLabel = new JLabel();
		newPasswordField = new JPasswordField();
		confirmLabel = new JLabel();
		confirmPasswordField = new JPasswordField();
		previewLabel = new JLabel();
		previewComboBox = new JComboBox<>();
		clearButton = new JButton();
		setButton = new JButton();

		setBorder(new SecondaryTitledBorder("Password"));
		setLayout(new GridBagLayout());

		protectionStateLabel.setText("Password protection");
		protectionStateLabel.setName("passwordProtectionStateLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		// Captions in column 0 carry weightx 1.0, so widening the panel widens only that column
		// and the inputs stay their preferred width.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(protectionStateLabel, gridBagConstraints);

		// the two state labels share one cell; PasswordBind shows one of them
		stateEnabledLabel.setForeground(new Color(0, 128, 0));
		stateEnabledLabel.setText("enabled");
		stateEnabledLabel.setName("passwordStateEnabledLabel");
		// If both state labels were visible they would overlap in their shared cell, so exactly
		// one should be shown at a time.
		stateEnabledLabel.setVisible(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(stateEnabledLabel, gridBagConstraints);

		// No foreground is set, so the "disabled" text uses the default label colour, unlike the
		// green "enabled".
		stateDisabledLabel.setText("disabled");
		stateDisabledLabel.setName("passwordStateDisabledLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(stateDisabledLabel, gridBagConstraints);

		newLabel.setText("New password");
		newLabel.setName("passwordNewLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(newLabel, gridBagConstraints);

		// the ECU keeps up to 8 characters
		newPasswordField.setColumns(8);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 3, 2);
		add(newPasswordField, gridBagConstraints);

		confirmLabel.setText("Confirm password");
		confirmLabel.setName("passwordConfirmLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(confirmLabel, gridBagConstraints);

		// setColumns only sets the preferred width to eight columns. It does not limit how many
		// characters the user can type.
		confirmPasswordField.setColumns(8);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 3, 2);
		add(confirmPasswordField, gridBagConstraints);

		previewLabel.setText("Preview without password");
		previewLabel.setName("passwordPreviewLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(previewLabel, gridBagConstraints);

		// index 0 is "OFF" and index 1 is "ON", as the bit is clear or set
		previewComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "OFF", "ON" }));
		// The model is fixed at two entries, so the selected index is always 0 or 1 unless the
		// model is replaced.
		previewComboBox.setName("passwordPreviewComboBox");
		previewComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 3, 2);
		add(previewComboBox, gridBagConstraints);

		// The clear button keeps its preferred size at the left of row 4, while the set button
		// fills the right column.
		clearButton.setText("Clear password");
		clearButton.setName("passwordClearButton");
		clearButton.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(3, 2, 2, 2);
		add(clearButton, gridBagConstraints);

		setButton.setText("Set password");
		setButton.setName("passwordSetButton");
		setButton.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 2, 2, 2);
		add(setButton, gridBagConstraints);
	}
}
