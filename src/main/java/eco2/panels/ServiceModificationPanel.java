/*
 * Shows four read-only caption and value pairs under a titled border: the date and service code of
 * the last settings change, the code of this station, and the settings ID. The constructor lays
 * them out in rows 0 to 3 through initComponents; setControls then hands the four value labels to
 * Controls, where other code sets their text, while the captions stay private. Every value reads
 * "-" until then.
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
 * Last change of the ECU settings (date and service code of the station), the code of this station
 * and the settings ID. ServiceBind fills the value labels.
 */
public class ServiceModificationPanel extends JPanel implements InterfaceControls {
	private JLabel lastDateLabel;
	private JLabel lastDateValueLabel;
	private JLabel lastPcIdLabel;
	private JLabel lastPcIdValueLabel;
	private JLabel thisPcIdLabel;
	private JLabel thisPcIdValueLabel;
	private JLabel settingsIdLabel;
	private JLabel settingsIdValueLabel;

	public ServiceModificationPanel() {
		initComponents();
	}

	/**
	 * Four labels go to ctrl.label; the settings ID value is stored in the field named
	 * srvChecksum, so code writing srvChecksum changes the text shown beside "Settings ID". Works
	 * only after construction, since the fields are null before initComponents.
	 */
	@Override
	public void setControls(Controls ctrl) {
		ctrl.label.srvLastDateValue = lastDateValueLabel;
		ctrl.label.srvLastPcIdValue = lastPcIdValueLabel;
		ctrl.label.srvThisPcIdValue = thisPcIdValueLabel;
		ctrl.label.srvChecksum = settingsIdValueLabel;
	}

	/**
	 * Two columns: each caption has weightx 1.0 and LINE_START, each value has no weight and
	 * LINE_END, so column 0 takes all extra width and the values stay against the right edge at
	 * any panel width. All insets are 2 pixels, tighter than the installation form.
	 */
	private void initComponents() {
		lastDateLabel = new JLabel();
		lastDateValueLabel = new JLabel();
		lastPcIdLabel = new JLabel();
		lastPcIdValueLabel = new JLabel();
		thisPcIdLabel = new JLabel();
		thisPcIdValueLabel = new JLabel();
		settingsIdLabel = new JLabel();
		settingsIdValueLabel = new JLabel();

		setBorder(new SecondaryTitledBorder("Settings modifications"));
		setLayout(new GridBagLayout());

		lastDateLabel.setText("Last modification date");
		lastDateLabel.setName("srvLastDateLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(lastDateLabel, gridBagConstraints);

		// value labels carry run-time text, so they have no language name
		lastDateValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(lastDateValueLabel, gridBagConstraints);

		lastPcIdLabel.setText("Last modification service code");
		lastPcIdLabel.setName("srvLastPcIdLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(lastPcIdLabel, gridBagConstraints);

		lastPcIdValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(lastPcIdValueLabel, gridBagConstraints);

		thisPcIdLabel.setText("Service code of this station");
		thisPcIdLabel.setName("srvThisPcIdLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(thisPcIdLabel, gridBagConstraints);

		thisPcIdValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(thisPcIdValueLabel, gridBagConstraints);

		settingsIdLabel.setText("Settings ID");
		settingsIdLabel.setName("srvThisSettingsIdLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(settingsIdLabel, gridBagConstraints);

		// Settings ID is the last row; a new row would take gridy 4 and need the same pair of
		// constraint sets as the rows above.
		settingsIdValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(settingsIdValueLabel, gridBagConstraints);
	}
}
