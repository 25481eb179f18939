/*
 * Builds a titled panel of seven caption and value rows for working times and counters, two of
 * them with a Reset button in a third column. The constructor runs initComponents, which places
 * rows 0 to 6; setControls must follow, publishing the seven value labels and both buttons into
 * Controls and registering the components of the last three rows with ctrl.visibleEcuType. Every
 * value reads "-" until other code sets it, and the panel attaches no listeners to its buttons.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Working times of the ECU (petrol, gas, total, next inspection, gas filter, gas injectors) with
 * resets of the filter and injector counters. ServiceBind fills the value labels.
 */
public class ServiceWorkingTimePanel extends JPanel implements InterfaceControls {
	/**
	 * Caption, value and, for rows 4 and 5, a button form one row each; row 6, injector cycles,
	 * has no button.
	 */
	private JLabel petrolTimeLabel;
	private JLabel petrolTimeValueLabel;
	private JLabel gasTimeLabel;
	private JLabel gasTimeValueLabel;
	private JLabel totalTimeLabel;
	private JLabel totalTimeValueLabel;
	private JLabel nextInspectionLabel;
	private JLabel nextInspectionValueLabel;
	private JLabel filterWorkingTimeLabel;
	private JLabel filterWorkingTimeValueLabel;
	private JButton resetFilterButton;
	private JLabel injectorWorkingTimeLabel;
	private JLabel injectorWorkingTimeValueLabel;
	private JButton resetInjectorButton;
	private JLabel injectorCyclesLabel;
	private JLabel injectorCyclesValueLabel;

	/**
	 * Fields are null until initComponents returns, which setControls relies on.
	 */
	public ServiceWorkingTimePanel() {
		initComponents();
	}

	/**
	 * The filter and injector rows are hidden on the 24-pin basic ECU, which the report leaves
	 * out as well.
	 */
	@Override
	public void setControls(Controls ctrl) {
		// Nine references go out: seven value labels to ctrl.label and two buttons to ctrl.button.
		// The injector working time value goes into the field named srvInjectorWorkingTimeSValue.
		ctrl.label.srvPetrolTimeValue = petrolTimeValueLabel;
		ctrl.label.srvGasTimeValue = gasTimeValueLabel;
		ctrl.label.srvTotalTimeValue = totalTimeValueLabel;
		ctrl.label.srvNextInspectionValue = nextInspectionValueLabel;
		ctrl.label.srvFilterWorkingTimeValue = filterWorkingTimeValueLabel;
		ctrl.label.srvInjectorWorkingTimeSValue = injectorWorkingTimeValueLabel;
		ctrl.label.srvInjectorCyclesValue = injectorCyclesValueLabel;
		ctrl.button.srvResetFilterWorkingTime = resetFilterButton;
		ctrl.button.srvResetInjectorWorkingTime = resetInjectorButton;

		// Eight calls, each with pin24basico and false, cover every component of rows 4, 5 and 6:
		// caption, value and button of the filter and injector time rows, and caption and value of
		// the cycles row. Rows 0 to 3 are not registered. A row added later that should follow the
		// same rule needs each of its components registered, button included, or the unregistered
		// parts fall outside the rule.
		ctrl.visibleEcuType.addCmpType(filterWorkingTimeLabel, Const.EcuType.pin24basico, false);
		ctrl.visibleEcuType.addCmpType(filterWorkingTimeValueLabel, Const.EcuType.pin24basico, false);
		ctrl.visibleEcuType.addCmpType(resetFilterButton, Const.EcuType.pin24basico, false);
		ctrl.visibleEcuType.addCmpType(injectorWorkingTimeLabel, Const.EcuType.pin24basico, false);
		ctrl.visibleEcuType.addCmpType(injectorWorkingTimeValueLabel, Const.EcuType.pin24basico, false);
		ctrl.visibleEcuType.addCmpType(resetInjectorButton, Const.EcuType.pin24basico, false);
		ctrl.visibleEcuType.addCmpType(injectorCyclesLabel, Const.EcuType.pin24basico, false);
		// GridBagLayout lays out only visible components, so when these rows are hidden they take
		// no height and the panel shrinks to rows 0 to 3.
		ctrl.visibleEcuType.addCmpType(injectorCyclesValueLabel, Const.EcuType.pin24basico, false);
	}

	/**
	 * Three columns: captions with weightx 1.0 take the spare width, values sit at LINE_END of
	 * column 1, and the buttons fill column 2. Because column 1 ends at the same x in every row,
	 * the values line up on the right, even in rows without a button.
	 */
	private void initComponents() {
		petrolTimeLabel = new JLabel();
		petrolTimeValueLabel = new JLabel();
		gasTimeLabel = new JLabel();
		gasTimeValueLabel = new JLabel();
		totalTimeLabel = new JLabel();
		totalTimeValueLabel = new JLabel();
		nextInspectionLabel = new JLabel();
		nextInspectionValueLabel = new JLabel();
		filterWorkingTimeLabel = new JLabel();
		filterWorkingTimeValueLabel = new JLabel();
		resetFilterButton = new JButton();
		injectorWorkingTimeLabel = new JLabel();
		injectorWorkingTimeValueLabel = new JLabel();
		resetInjectorButton = new JButton();
		injectorCyclesLabel = new JLabel();
		injectorCyclesValueLabel = new JLabel();

		setBorder(new SecondaryTitledBorder("Working times"));
		setLayout(new GridBagLayout());

		// Rows 0 to 2 hold the petrol, gas and total times in that order; each pair differs from
		// the others only in gridy and text.
		petrolTimeLabel.setText("On petrol");
		petrolTimeLabel.setName("srvPetrolTimeLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(petrolTimeLabel, gridBagConstraints);

		// value labels carry run-time text, so they have no language name
		petrolTimeValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(petrolTimeValueLabel, gridBagConstraints);

		gasTimeLabel.setText("On gas");
		gasTimeLabel.setName("srvGasTimeLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(gasTimeLabel, gridBagConstraints);

		gasTimeValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(gasTimeValueLabel, gridBagConstraints);

		totalTimeLabel.setText("Total");
		totalTimeLabel.setName("srvTotalTimeLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(totalTimeLabel, gridBagConstraints);

		totalTimeValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(totalTimeValueLabel, gridBagConstraints);

		nextInspectionLabel.setText("Timeleft for next inspection");
		nextInspectionLabel.setName("srvNextInspectionLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(nextInspectionLabel, gridBagConstraints);

		nextInspectionValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(nextInspectionValueLabel, gridBagConstraints);

		filterWorkingTimeLabel.setText("Gas filter working time");
		filterWorkingTimeLabel.setName("srvFilterWorkingTimeLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(filterWorkingTimeLabel, gridBagConstraints);

		// The filter row is row 4, the first row registered with ctrl.visibleEcuType in
		// setControls.
		filterWorkingTimeValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(filterWorkingTimeValueLabel, gridBagConstraints);

		resetFilterButton.setText("Reset");
		resetFilterButton.setName("srvResetFilterWorkingTimeButton");
		resetFilterButton.setOpaque(false);
		// Buttons use insets of 1 above and below instead of 2, which trims the height a button
		// adds to its row compared with a label.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(resetFilterButton, gridBagConstraints);

		injectorWorkingTimeLabel.setText("Gas injector working time");
		injectorWorkingTimeLabel.setName("srvInjectorWorkingTimeLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(injectorWorkingTimeLabel, gridBagConstraints);

		injectorWorkingTimeValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(injectorWorkingTimeValueLabel, gridBagConstraints);

		resetInjectorButton.setText("Reset");
		resetInjectorButton.setName("srvResetInjectorWorkingTimeButton");
		resetInjectorButton.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(1, 2, 1, 2);
		add(resetInjectorButton, gridBagConstraints);

		injectorCyclesLabel.setText("Injector cycles on/off");
		injectorCyclesLabel.setName("srvInjectorCyclesLabel");
		// Row 6 has a caption and a value only; column 2 stays empty here.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(injectorCyclesLabel, gridBagConstraints);

		// Last row; unlike the installation form there is no filler and no weighty, so under extra
		// height GridBagLayout centres the rows vertically inside the border.
		injectorCyclesValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(injectorCyclesValueLabel, gridBagConstraints);
	}
}
