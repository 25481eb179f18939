/*
 * Builds a scrollable Swing table of the values read through the ELM 327 adapter. The constructor
 * collects one ElmReadingPid per value from ElmCommunicator.getObdMemory(), going through
 * DataParameter in declaration order, and initComponents then makes a name, a value and a unit
 * label for each, with the same index. setControls hands the value labels to
 * ctrl.label.elmObdValues, fills in the units and installs two callbacks. The availability
 * callback stores a flag that the connection callback reads, so the "car does not answer" notice
 * can only appear while the adapter is available.
 */
package eco2.panels.obd;

import eco2.InterfaceAvailable;
import eco2.InterfaceConnected;
import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.elm.ElmCommunicator;
import eg.elm.obd.DataParameter;
import eg.elm.obd.DataValue;
import eg.elm.obd.ElmReadingPid;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Values read through the ELM 327 adapter: one row per value of each mode 01 PID, in the order of
 * the adapter's readings memory (the order of label.elmObdValues).
 */
public class ElmObdReadingsPanel extends JPanel implements InterfaceControls {

	/** Names of the PIDs 01..20, by DataParameter ordinal. */
	static final String[] PID_NAMES = {
		"Monitor status", "Freeze frame trouble code", "Fuel system status", "Calculated engine load",
		"Engine coolant temperature", "Short term fuel trim bank 1", "Long term fuel trim bank 1",
		"Short term fuel trim bank 2", "Long term fuel trim bank 2", "Fuel pressure",
		"Intake manifold pressure", "Engine speed", "Vehicle speed", "Timing advance",
		"Intake air temperature", "MAF air flow rate", "Throttle position", "Secondary air status",
		"Oxygen sensors present", "Oxygen sensor 1", "Oxygen sensor 2", "Oxygen sensor 3",
		"Oxygen sensor 4", "Oxygen sensor 5", "Oxygen sensor 6", "Oxygen sensor 7", "Oxygen sensor 8",
		"OBD standard", "Oxygen sensors present (4 banks)", "Auxiliary input status",
		"Run time since engine start", "PIDs supported 21-40"
	};

	/**
	 * Index i of this list is row i and also index i of valueLabels and unitLabels, so the three
	 * must stay in step.
	 */
	private final List<ElmReadingPid> readings = new ArrayList<>();
	private JLabel[] valueLabels;
	private JLabel[] unitLabels;
	private JLabel notConnectedLabel;
	private JLabel noCarLabel;
	private JPanel rowsPanel;
	private JScrollPane scrollPane;
	/**
	 * Last value given to the availability callback and read by the connection callback; it is
	 * false until the first call.
	 */
	private boolean available;

	public ElmObdReadingsPanel() {
		for (DataParameter p : DataParameter.values()) {
			// The inner loop keeps all values of one parameter together, so the rows of one PID
			// sit next to each other.
			for (ElmReadingPid r : ElmCommunicator.getObdMemory().getElmDataReadingsForParameter(p)) {
				readings.add(r);
			}
		}
		// Must run after the readings are collected, because the array sizes and the row count
		// come from readings.size().
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		// The array itself is handed over, so whatever fills ctrl.label.elmObdValues writes
		// straight into these labels and must use the order of readings.
		ctrl.label.elmObdValues = valueLabels;
		// the units of speed, pressure and temperature follow the preferences, set by now
		for (int i = 0; i < readings.size(); i++) {
			String u = readings.get(i).getUnitString();
			// A reading with no unit gets empty text, so its unit cell stays blank.
			unitLabels[i].setText(u == null ? "" : u);
		}
		ctrl.iface.elmObdReadingsAvailable = new InterfaceAvailable() {
			@Override
			public void setAvailable(boolean pAvailable) {
				available = pAvailable;
				notConnectedLabel.setVisible(!pAvailable);
				// Once the adapter is unavailable, only the not-connected notice shows. When it
				// becomes available again, noCarLabel stays hidden until the next connection
				// callback.
				if (!pAvailable) noCarLabel.setVisible(false);
			}
		};
		ctrl.iface.obdReadingsConnected = new InterfaceConnected() {
			@Override
			public void setConnected(boolean pConnected) {
				// With available true and pConnected false, the notice shows; with available false
				// it stays hidden whatever pConnected is. Value labels are greyed out while the
				// car is not connected but keep their last text.
				noCarLabel.setVisible(available && !pConnected);
				for (JLabel l : valueLabels) {
					l.setEnabled(pConnected);
				}
			}
		};
	}

	/** Name of a value row: the PID and, for a PID of several values, which one. */
	private static String rowName(ElmReadingPid pReading) {
		// PID_NAMES is indexed by ordinal, so it needs an entry for every DataParameter constant.
		String name = pReading.dataParameter.getHexString() + " " + PID_NAMES[pReading.dataParameter.ordinal()];
		// A parameter with one value shows only its hex code and name. One with several values
		// gets ": " and the value's name.
		if (pReading.dataParameter.getValues().length < 2) return name;
		return name + ": " + valueName(pReading.dataValue);
	}

	private static String valueName(DataValue pValue) {
		switch (pValue) {
			case MIL:
				return "MIL";
			case DTC_COUNT:
				return "trouble codes";
			case FUEL_SYSTEM_1:
				return "system 1";
			case FUEL_SYSTEM_2:
				return "system 2";
			case O2_VOLTAGE:
				return "voltage";
			case O2_FUEL_TRIM:
				return "fuel trim";
			default:
				// Any other value falls back to its enum constant name in lower case.
				return pValue.name().toLowerCase();
		}
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		notConnectedLabel = new JLabel();
		noCarLabel = new JLabel();
		rowsPanel = new JPanel();
		scrollPane = new JScrollPane();
		valueLabels = new JLabel[readings.size()];
		unitLabels = new JLabel[readings.size()];

		setName("elmObdReadingsPanel");
		setOpaque(false);
		setLayout(new GridBagLayout());

		notConnectedLabel.setText("The ELM 327 adapter is not connected (OBD tab, ELM 327).");
		notConnectedLabel.setName("elmNotConnectedLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);
		add(notConnectedLabel, gridBagConstraints);

		noCarLabel.setText("The car does not answer.");
		noCarLabel.setName("elmNoCarLabel");
		noCarLabel.setVisible(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);
		add(noCarLabel, gridBagConstraints);

		rowsPanel.setLayout(new GridBagLayout());
		for (int i = 0; i < readings.size(); i++) {
			ElmReadingPid r = readings.get(i);
			JLabel nameLabel = new JLabel();
			nameLabel.setText(rowName(r));
			// For a PID with several values, "v" and the value's index within the parameter are
			// added, so each row of the same PID gets its own component name.
			nameLabel.setName("elmPid" + r.dataParameter.getHexString() + (r.dataParameter.getValues().length < 2 ? "" : "v" + r.getIndexOfValueInParameter()) + "Label");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(2, 10, 2, 10);
			rowsPanel.add(nameLabel, gridBagConstraints);

			// value and unit texts come from the readings: no names
			valueLabels[i] = new JLabel();
			valueLabels[i].setHorizontalAlignment(SwingConstants.TRAILING);
			valueLabels[i].setText("-");
			// Value labels start disabled and show "-" until the connection callback enables them.
			valueLabels[i].setEnabled(false);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.ipadx = 60;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			rowsPanel.add(valueLabels[i], gridBagConstraints);

			unitLabels[i] = new JLabel();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.ipadx = 30;
			gridBagConstraints.insets = new Insets(2, 2, 2, 10);
			rowsPanel.add(unitLabels[i], gridBagConstraints);
		}

		scrollPane.setViewportView(rowsPanel);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// The scroll pane takes all remaining space, while the two notices above it keep only
		// their own height.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(scrollPane, gridBagConstraints);
	}
}
