/*
 * Builds the gas ECU's trouble code view in three grid rows. Row 0 holds the stored and pending
 * code lists side by side, row 1 the Read and Clear buttons, and row 2 an automatic deletion panel
 * with the deletions done, the maximum number of deletions and a Settings button. initComponents
 * creates every component before setControls publishes the labels and buttons to the shared
 * Controls. setControls also registers the automatic deletion panel under a mask of two feature
 * bits. codesPanel builds each code list and fills its label array.
 */
package eco2.panels.obd;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The car's trouble codes as the gas ECU read them over OBD (obdReadings), the read and clear
 * commands, and the automatic deletion of codes.
 */
public class TttEcuObdErrorPanel extends JPanel implements InterfaceControls {

	/**
	 * Labels per code list, used for both the stored and the pending list.
	 */
	private static final int CODES = 8;

	private JLabel storedCountLabel;
	private JLabel pendingCountLabel;
	private JLabel[] storedErrorLabels;
	private JLabel[] pendingErrorLabels;
	private JButton readErrorsButton;
	private JButton clearErrorsButton;
	/**
	 * Kept as a field only so setControls can register it with a feature mask.
	 */
	private JPanel autoDeletePanel;
	private JLabel counterDtcDelLabel;
	private JLabel maxNumDtcLabel;
	private JButton autoDeleteButton;

	public TttEcuObdErrorPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.label.obdStoredCount = storedCountLabel;
		ctrl.label.obdPendingCount = pendingCountLabel;
		ctrl.label.obdStoredError = storedErrorLabels;
		ctrl.label.obdPendingError = pendingErrorLabels;
		ctrl.label.obdCounterDtcDel = counterDtcDelLabel;
		ctrl.label.obdMaxNumDtc = maxNumDtcLabel;
		ctrl.button.obdReadErrors = readErrorsButton;
		ctrl.button.obdClearErrors = clearErrorsButton;
		ctrl.button.obdAutoDeleteDtc = autoDeleteButton;
		// automatic deletion: selective deletion (30) or deletion at ignition on (51)
		Map<Integer, Boolean> none = Map.of(Const.BitFeatures.selectiveOBDerrorDelete, false, Const.BitFeatures.clearObdTcOnIgnFeat, false);
		// Both bits map to false and the flag is false. Map.of would throw
		// IllegalArgumentException if the two constants had the same value, and the map it returns
		// cannot be modified.
		ctrl.visibleFeatures.addCmpMask(autoDeletePanel, none, false);
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		storedCountLabel = new JLabel();
		pendingCountLabel = new JLabel();
		storedErrorLabels = new JLabel[CODES];
		pendingErrorLabels = new JLabel[CODES];
		readErrorsButton = new JButton();
		clearErrorsButton = new JButton();
		autoDeletePanel = new JPanel();
		counterDtcDelLabel = new JLabel();
		maxNumDtcLabel = new JLabel();
		autoDeleteButton = new JButton();

		setName("tttEcuObdErrorPanel");
		setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(codesPanel("obdStoredErrorsPanel", "Stored trouble codes", storedCountLabel, storedErrorLabels), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(codesPanel("obdPendingErrorsPanel", "Pending trouble codes", pendingCountLabel, pendingErrorLabels), gridBagConstraints);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setOpaque(false);
		readErrorsButton.setText("Read");
		readErrorsButton.setName("obdReadErrorsButton");
		buttonsPanel.add(readErrorsButton);
		clearErrorsButton.setText("Clear");
		clearErrorsButton.setName("obdClearErrorsButton");
		buttonsPanel.add(clearErrorsButton);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		// Spans both list columns; without fill or weight, the button row stays centred under
		// them.
		add(buttonsPanel, gridBagConstraints);

		autoDeletePanel.setBorder(new SecondaryTitledBorder("Automatic deletion of trouble codes"));
		autoDeletePanel.setName("obdAutoDeletePanel");
		autoDeletePanel.setOpaque(false);
		autoDeletePanel.setLayout(new GridBagLayout());

		JLabel counterCaption = new JLabel();
		counterCaption.setText("Deletions done:");
		counterCaption.setName("obdCounterDtcDelCaption");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 10);
		autoDeletePanel.add(counterCaption, gridBagConstraints);

		// Both counter values start as "-", like the code counts.
		counterDtcDelLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		autoDeletePanel.add(counterDtcDelLabel, gridBagConstraints);

		JLabel maxCaption = new JLabel();
		maxCaption.setText("Maximum number of deletions:");
		maxCaption.setName("obdMaxNumDtcCaption");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 10);
		autoDeletePanel.add(maxCaption, gridBagConstraints);

		maxNumDtcLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		autoDeletePanel.add(maxNumDtcLabel, gridBagConstraints);

		autoDeleteButton.setText("Settings...");
		autoDeleteButton.setName("obdAutoDeleteDtcButton");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		// Spans both rows so the button sits beside the counter and maximum rows; the 10 px left
		// inset separates it from the values.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.insets = new Insets(2, 10, 2, 2);
		autoDeletePanel.add(autoDeleteButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// Only this row has weighty, so spare height goes here, and with anchor NORTH the panel
		// stays directly under the buttons.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(autoDeletePanel, gridBagConstraints);
	}

	/** A list of trouble codes: their number, then one label per code (texts from the binder). */
	private static JPanel codesPanel(String pName, String pTitle, JLabel pCount, JLabel[] pCodes) {
		// Same layout as the ELM pane's code list, but the caption is placed directly in column 0
		// with a right inset of 10.
		JPanel panel = new JPanel();
		panel.setBorder(new SecondaryTitledBorder(pTitle));
		panel.setName(pName);
		panel.setOpaque(false);
		panel.setLayout(new GridBagLayout());

		JLabel caption = new JLabel();
		caption.setText("Number of codes:");
		caption.setName("obdErrorsCountCaption");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 10);
		panel.add(caption, gridBagConstraints);

		pCount.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panel.add(pCount, gridBagConstraints);

		// pCodes is filled in place at column 1, rows 1 to pCodes.length; with CODES = 8, the last
		// code lands on grid row 8.
		for (int i = 0; i < pCodes.length; i++) {
			pCodes[i] = new JLabel();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i + 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			panel.add(pCodes[i], gridBagConstraints);
		}
		return panel;
	}
}
