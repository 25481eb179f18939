/*
 * Builds two tabs on construction, "Settings" and "Trouble Codes". Settings stacks the adapter
 * panel (port box, connect button and five info labels) and an ElmObdProgParPanel in column 0,
 * with one check box per DataParameter constant in column 1. Trouble Codes holds the stored and
 * pending code lists side by side above Read and Clear buttons. initComponents creates every
 * component, so it must run before the tabs are added and before setControls, which publishes
 * these components to the shared Controls. The two helpers place a caption in column 0 and build
 * one code list with its count label.
 */
package eco2.panels.obd;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.elm.obd.DataParameter;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The ELM 327 side of the OBD tab: the adapter's link, its information and the PIDs it polls
 * ("Settings"), and the car's trouble codes read through it ("Trouble Codes").
 */
public class TtElmObdTabbedPane extends JTabbedPane implements InterfaceControls {

	/**
	 * Labels per code list; codesPanel creates exactly this many for the stored codes and for the
	 * pending codes.
	 */
	private static final int CODES = 8;

	private JPanel settingsPanel;
	private JPanel adapterPanel;
	private JPanel parametersPanel;
	private ElmObdProgParPanel elmObdProgParPanel;
	private JComboBox<String> portComboBox;
	private JButton connectButton;
	private JLabel deviceIdLabel;
	private JLabel devDescLabel;
	private JLabel devIdentLabel;
	private JLabel battVoltLabel;
	private JLabel protocolLabel;
	/**
	 * Indexed by DataParameter ordinal, one box per constant.
	 */
	private JCheckBox[] parameterCheckBoxes;
	private JPanel errorsPanel;
	private JLabel storedCountLabel;
	private JLabel pendingCountLabel;
	private JLabel[] storedErrorLabels;
	private JLabel[] pendingErrorLabels;
	private JButton readErrorsButton;
	private JButton clearErrorsButton;

	public TtElmObdTabbedPane() {
		// The panels exist only after initComponents, so the tabs are added afterwards: Settings
		// at index 0, Trouble Codes at index 1.
		initComponents();
		addTab("Settings", settingsPanel);
		addTab("Trouble Codes", errorsPanel);
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.comboBox.elmPort = portComboBox;
		ctrl.button.elmConnectButton = connectButton;
		ctrl.label.elmDeviceIdLabel = deviceIdLabel;
		ctrl.label.elmDevDescLabel = devDescLabel;
		ctrl.label.elmDevIdentLabel = devIdentLabel;
		ctrl.label.elmBattVoltLabel = battVoltLabel;
		ctrl.label.elmProtocolLabel = protocolLabel;
		// The whole array is shared, so other code finds each PID's box at its DataParameter
		// ordinal.
		ctrl.checkBox.elmParameters = parameterCheckBoxes;
		ctrl.label.elmStoredCount = storedCountLabel;
		ctrl.label.elmPendingCount = pendingCountLabel;
		ctrl.label.elmStoredError = storedErrorLabels;
		ctrl.label.elmPendingError = pendingErrorLabels;
		ctrl.button.elmReadErrors = readErrorsButton;
		ctrl.button.elmClearErrors = clearErrorsButton;
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		settingsPanel = new JPanel();
		adapterPanel = new JPanel();
		parametersPanel = new JPanel();
		elmObdProgParPanel = new ElmObdProgParPanel();
		portComboBox = new JComboBox<>();
		connectButton = new JButton();
		deviceIdLabel = new JLabel();
		devDescLabel = new JLabel();
		devIdentLabel = new JLabel();
		battVoltLabel = new JLabel();
		protocolLabel = new JLabel();
		// Sized from the enum, so a new DataParameter constant gets a box with no other change
		// here, as long as PID_NAMES has an entry for it.
		parameterCheckBoxes = new JCheckBox[DataParameter.values().length];
		errorsPanel = new JPanel();
		storedCountLabel = new JLabel();
		pendingCountLabel = new JLabel();
		storedErrorLabels = new JLabel[CODES];
		pendingErrorLabels = new JLabel[CODES];
		readErrorsButton = new JButton();
		clearErrorsButton = new JButton();

		settingsPanel.setName("elmObdSettingsPanel");
		settingsPanel.setOpaque(false);
		settingsPanel.setLayout(new GridBagLayout());

		adapterPanel.setBorder(new SecondaryTitledBorder("ELM 327 adapter"));
		adapterPanel.setName("elmAdapterPanel");
		adapterPanel.setOpaque(false);
		adapterPanel.setLayout(new GridBagLayout());

		JLabel portLabel = new JLabel();
		portLabel.setText("Port:");
		portLabel.setName("elmPortLabel");
		addRow(adapterPanel, portLabel, 0);

		// filled with the serial ports by the binder; a port name may also be typed
		portComboBox.setEditable(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		adapterPanel.add(portComboBox, gridBagConstraints);

		// its text follows the link state (binder), so it has no name
		connectButton.setText("Connect");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		adapterPanel.add(connectButton, gridBagConstraints);

		// Each entry is {component name, caption text}, parallel to the values array below. The
		// loop runs to values.length, so both must have five entries in the same order.
		String[][] info = {
			{"elmDeviceIdCaption", "Version:"}, {"elmDevDescCaption", "Description:"},
			{"elmDevIdentCaption", "Identifier:"}, {"elmBattVoltCaption", "Battery voltage:"},
			{"elmProtocolCaption", "Protocol:"}
		};
		JLabel[] values = {deviceIdLabel, devDescLabel, devIdentLabel, battVoltLabel, protocolLabel};
		for (int i = 0; i < values.length; i++) {
			JLabel caption = new JLabel();
			caption.setText(info[i][1]);
			caption.setName(info[i][0]);
			addRow(adapterPanel, caption, i + 1);

			values[i].setText("-");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i + 1;
			// Values span the combo box and button columns; for example, the protocol text on grid
			// row 5 uses columns 1 and 2.
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			adapterPanel.add(values[i], gridBagConstraints);
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// Both settings columns get weightx 0.5, so extra width is split evenly between the
		// adapter side and the parameters panel.
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		settingsPanel.add(adapterPanel, gridBagConstraints);

		elmObdProgParPanel.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.5;
		// Only this row has weighty, so spare height collects in row 1 and the adapter panel stays
		// at the top.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		settingsPanel.add(elmObdProgParPanel, gridBagConstraints);

		parametersPanel.setBorder(new SecondaryTitledBorder("Parameters read from the car"));
		parametersPanel.setName("elmParametersPanel");
		parametersPanel.setOpaque(false);
		parametersPanel.setLayout(new GridBagLayout());
		// Ceiling of half the count, so the boxes fill column 0 first. With 9 constants, half is
		// 5: ordinals 0 to 4 go to rows 0 to 4 of column 0, and ordinals 5 to 8 to rows 0 to 3 of
		// column 1.
		int half = (parameterCheckBoxes.length + 1) / 2;
		for (DataParameter p : DataParameter.values()) {
			int i = p.ordinal();
			parameterCheckBoxes[i] = new JCheckBox();
			// The text is the PID's hex string followed by PID_NAMES at the same ordinal, so
			// PID_NAMES must have at least as many entries as DataParameter has constants.
			parameterCheckBoxes[i].setText(p.getHexString() + " " + ElmObdReadingsPanel.PID_NAMES[i]);
			parameterCheckBoxes[i].setName("elmPid" + p.getHexString() + "CheckBox");
			parameterCheckBoxes[i].setOpaque(false);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = i / half;
			gridBagConstraints.gridy = i % half;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0, 2, 0, 2);
			parametersPanel.add(parameterCheckBoxes[i], gridBagConstraints);
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Spans both rows of column 0, so the parameters list sits beside the adapter panel and
		// the program parameter panel together.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		settingsPanel.add(parametersPanel, gridBagConstraints);

		errorsPanel.setName("elmObdErrorsPanel");
		errorsPanel.setOpaque(false);
		errorsPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		// Stored codes go in column 0 and pending codes in column 1; codesPanel fills the label
		// arrays in place.
		errorsPanel.add(codesPanel("elmStoredErrorsPanel", "Stored trouble codes", storedCountLabel, storedErrorLabels), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		errorsPanel.add(codesPanel("elmPendingErrorsPanel", "Pending trouble codes", pendingCountLabel, pendingErrorLabels), gridBagConstraints);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setOpaque(false);
		readErrorsButton.setText("Read");
		readErrorsButton.setName("elmReadErrorsButton");
		buttonsPanel.add(readErrorsButton);
		clearErrorsButton.setText("Clear");
		clearErrorsButton.setName("elmClearErrorsButton");
		buttonsPanel.add(clearErrorsButton);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// weighty on the buttons row pushes the spare height below it, keeping both lists and the
		// buttons at the top.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		errorsPanel.add(buttonsPanel, gridBagConstraints);

		// TObdPanel calls setOpaque(false) on this pane after constructing it, which replaces this
		// setting there.
		setOpaque(true);
	}

	/** A caption in column 0 of a grid row. */
	private static void addRow(JPanel pPanel, JLabel pCaption, int pRow) {
		// A right inset of 10 keeps the caption apart from its value; without weightx the caption
		// column stays at its preferred width.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = pRow;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 10);
		pPanel.add(pCaption, gridBagConstraints);
	}

	/** A list of trouble codes: their number, then one label per code (texts from the binder). */
	private static JPanel codesPanel(String pName, String pTitle, JLabel pCount, JLabel[] pCodes) {
		// Creates new labels into the caller's array, so the fields passed in as pCodes hold
		// labels only after this runs. A zero-length array gives a list with just the count row.
		JPanel panel = new JPanel();
		panel.setBorder(new SecondaryTitledBorder(pTitle));
		panel.setName(pName);
		panel.setOpaque(false);
		panel.setLayout(new GridBagLayout());

		JLabel caption = new JLabel();
		caption.setText("Number of codes:");
		caption.setName("elmErrorsCountCaption");
		addRow(panel, caption, 0);

		pCount.setText("-");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panel.add(pCount, gridBagConstraints);

		// Codes go to column 1, rows 1 to pCodes.length, so they line up under the count value
		// while column 0 stays empty beneath the caption.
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
