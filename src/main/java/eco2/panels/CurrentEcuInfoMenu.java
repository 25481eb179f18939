package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;

/**
 * Menu bar entry with the connected ECU: its title sums up the ECU type and firmware version, its
 * popup lists them with captions. The values are written by the service binder into the two value
 * labels; the title follows them.
 */
public class CurrentEcuInfoMenu extends JMenu implements InterfaceControls {
	private JLabel ecuTypeLabel;
	private JLabel ecuTypeValueLabel;
	private JLabel firmwareVersionLabel;
	private JLabel firmwareVersionValueLabel;
	private JPanel infoPanel;

	public CurrentEcuInfoMenu() {
		initComponents();
	}

	/**
	 * Besides publishing the value labels this sets the title, replacing the text the frame gave
	 * the menu after construction.
	 */
	@Override
	public void setControls(Controls ctrl) {
		// The binder writes into these same label objects. Because of that, the title listeners
		// added in initComponents keep working after this.
		ctrl.label.menuEcuTypeValue = ecuTypeValueLabel;
		ctrl.label.menuFirmwareVersionValue = firmwareVersionValueLabel;
		updateTitle();
	}

	private void updateTitle() {
		// With both placeholders still in place, the title reads "ECU - | -".
		setText("ECU " + ecuTypeValueLabel.getText() + " | " + firmwareVersionValueLabel.getText());
	}

	private void initComponents() {
		infoPanel = new JPanel();
		ecuTypeLabel = new JLabel();
		ecuTypeValueLabel = new JLabel();
		firmwareVersionLabel = new JLabel();
		firmwareVersionValueLabel = new JLabel();

		infoPanel.setOpaque(false);
		infoPanel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		infoPanel.setLayout(new GridBagLayout());

		ecuTypeLabel.setText("ECU type:");
		ecuTypeLabel.setName("menuEcuTypeLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 2, 8);
		infoPanel.add(ecuTypeLabel, gridBagConstraints);

		// value labels carry run-time text, so they have no language name
		ecuTypeValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 2, 0);
		infoPanel.add(ecuTypeValueLabel, gridBagConstraints);

		firmwareVersionLabel.setText("Firmware version:");
		firmwareVersionLabel.setName("menuFirmwareVersionLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 0, 8);
		infoPanel.add(firmwareVersionLabel, gridBagConstraints);

		firmwareVersionValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		infoPanel.add(firmwareVersionValueLabel, gridBagConstraints);

		// The popup content is this one panel, not a list of menu items.
		add(infoPanel);

		// One listener serves both labels. A change to either label rebuilds the whole title from
		// both texts.
		PropertyChangeListener titleListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				updateTitle();
			}
		};
		// JLabel.setText fires a "text" property change, so the title follows every value written
		// by the binder without polling.
		ecuTypeValueLabel.addPropertyChangeListener("text", titleListener);
		firmwareVersionValueLabel.addPropertyChangeListener("text", titleListener);
		// This gives a title before the first value arrives.
		updateTitle();
	}
}
