package eco2.panels.obd;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Values that the gas ECU reads from the car over OBD, one row per Const.ObdBitPids parameter; a
 * row shows only while the ECU is set to read that parameter (obdSettings.parameters).
 */
public class EcuObdReadingsPanel extends JPanel implements InterfaceControls {

	/** Names of the Const.ObdBitPids parameters, by bit. */
	public static final String[] PID_NAMES = {
		"Fuel system status", "Calculated engine load", "Engine coolant temperature",
		"Short term fuel trim bank 1", "Long term fuel trim bank 1", "Short term fuel trim bank 2",
		"Long term fuel trim bank 2", "Fuel pressure", "Intake manifold pressure", "Engine speed",
		"Vehicle speed", "Timing advance", "Intake air temperature", "MAF air flow rate",
		"Throttle position", "Oxygen sensor bank 1 sensor 1", "Oxygen sensor bank 1 sensor 2",
		"Oxygen sensor bank 2 sensor 1", "Oxygen sensor bank 2 sensor 2", "Fuel rail pressure",
		"Wide band oxygen sensor 1 voltage", "Wide band oxygen sensor 1 current",
		"Catalyst temperature bank 1 sensor 1", "Catalyst temperature bank 1 sensor 2",
		"Catalyst temperature bank 2 sensor 1", "Catalyst temperature bank 2 sensor 2",
		"Wide band oxygen sensor 2 voltage", "Wide band oxygen sensor 2 current"
	};

	// unit of each value: fixed text, or 'T' / 'P' / 'S' for the user's temperature, pressure, speed unit
	private static final String[] UNITS = {
		"", "%", "T", "%", "%", "%", "%", "P", "P", "rpm", "S", "°", "T", "g/s", "%", "V", "V", "V", "V",
		"P", "V", "mA", "T", "T", "T", "T", "V", "mA"
	};

	private JLabel[] nameLabels;
	private JLabel[] valueLabels;
	private JLabel[] unitLabels;

	public EcuObdReadingsPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		// The binder writes the value of bit i into valueLabels[i], so the array's order is the
		// bit order and must not be rebuilt after this point.
		ctrl.label.obdValues = valueLabels;
		for (int i = 0; i < PID_NAMES.length; i++) {
			// UNITS is read at the same index as PID_NAMES, so both arrays must stay the same
			// length (28) and in the same order, or this throws or shows the wrong unit.
			String u = UNITS[i];
			// The placeholder is swapped for the unit chosen when the controls are set; the label
			// is not updated here if the preference changes later.
			if (u.equals("T")) u = ctrl.unitTemperature.getUnit().name;
			if (u.equals("P")) u = ctrl.unitPressure.getUnit().name;
			if (u.equals("S")) u = ctrl.unitSpeed.getUnit().name;
			unitLabels[i].setText(u);
			// All three labels of a row are registered under the same bit, so the name, value and
			// unit hide and show together.
			ctrl.visibleObdParameters.addCmp(nameLabels[i], i, true);
			ctrl.visibleObdParameters.addCmp(valueLabels[i], i, true);
			ctrl.visibleObdParameters.addCmp(unitLabels[i], i, true);
		}
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		// All three arrays are sized from PID_NAMES, so adding a parameter means adding both a
		// name and a unit.
		nameLabels = new JLabel[PID_NAMES.length];
		valueLabels = new JLabel[PID_NAMES.length];
		unitLabels = new JLabel[PID_NAMES.length];

		setLayout(new GridBagLayout());

		for (int i = 0; i < PID_NAMES.length; i++) {
			nameLabels[i] = new JLabel();
			nameLabels[i].setText(PID_NAMES[i]);
			nameLabels[i].setName("obdPid" + i + "Label");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			// The grid row equals the bit, so the rows appear in bit order.
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(2, 10, 2, 10);
			add(nameLabels[i], gridBagConstraints);

			// value and unit texts are set by the binder and the units in use: no names
			valueLabels[i] = new JLabel();
			valueLabels[i].setHorizontalAlignment(SwingConstants.TRAILING);
			// A dash marks a value that has not been read yet.
			valueLabels[i].setText("-");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.ipadx = 60;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			add(valueLabels[i], gridBagConstraints);

			unitLabels[i] = new JLabel();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.ipadx = 30;
			gridBagConstraints.insets = new Insets(2, 2, 2, 10);
			add(unitLabels[i], gridBagConstraints);
		}

		// takes the rest of the height, so the rows stay at the top
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// This filler sits one row past the last parameter, at gridy 28.
		gridBagConstraints.gridy = PID_NAMES.length;
		gridBagConstraints.weighty = 1.0;
		add(new JLabel(), gridBagConstraints);
	}
}
