/*
 * Builds the installation form as one grid: captions in column 0, eight free-text fields across
 * columns 1 to 4, then the assembly date, the warranty months and a custom warranty date as combo
 * boxes, and three value labels for days left and today. The constructor runs initComponents,
 * which creates every component and adds it row by row from 0 to 12, with a filler in row 13.
 * setControls must come after that, because it copies the editors and value labels into the shared
 * Controls object, through which the rest of the program reads, writes and fills them; the
 * captions and the filler stay private to the panel.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.binder.ModelFactory;
import eco2.controls.Controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Installation data kept in the ECU: car, nozzles, workshop, owner, contact, the assembly date
 * with the warranty in months, and a custom warranty date. ServiceBind reads and writes them and
 * fills the days-left and today labels.
 */
public class ServiceInstalationPanel extends JPanel implements InterfaceControls {
	/**
	 * Caption labels: only their text and name are set here, and setControls publishes none of
	 * them, so nothing outside this panel reaches them through Controls.
	 */
	private JLabel carModelLabel;
	/**
	 * The eight text fields accept any text; nothing in this panel limits their length or checks
	 * their content, and setControls hands each of them to ctrl.misc.
	 */
	private JTextField carModelTextField;
	private JLabel carEngineLabel;
	private JTextField carEngineTextField;
	private JLabel carMileageLabel;
	private JTextField carMileageTextField;
	private JLabel carVinLabel;
	private JTextField carVinTextField;
	private JLabel nozzlesLabel;
	private JTextField nozzlesTextField;
	private JLabel autoServiceLabel;
	private JTextField autoServiceTextField;
	private JLabel ownerLabel;
	private JTextField ownerTextField;
	private JLabel contactLabel;
	private JTextField contactTextField;
	private JLabel assemblyLabel;
	private JLabel warrantyLabel;
	private JLabel creditLabel;
	private JLabel todayIsLabel;
	/**
	 * Date and warranty selectors hold strings, not numbers, so code reading them through Controls
	 * gets text such as "2024" or "07" from the selected item, or an index counted from 0.
	 */
	private JComboBox<String> assemblyYearComboBox;
	private JComboBox<String> assemblyMonthComboBox;
	private JComboBox<String> assemblyDayComboBox;
	private JComboBox<String> warrantyComboBox;
	private JComboBox<String> creditYearComboBox;
	private JComboBox<String> creditMonthComboBox;
	private JComboBox<String> creditDayComboBox;
	/**
	 * Value labels show "-" from initComponents until other code sets their text; they are the
	 * only labels that setControls publishes.
	 */
	private JLabel warrantyDaysLeftLabel;
	private JLabel creditDaysLeftLabel;
	private JLabel todayIsValueLabel;
	/**
	 * Empty panel in the last row; it is never published.
	 */
	private JPanel fillerPanel;

	/**
	 * Every field is null until initComponents returns, so setControls works only after
	 * construction.
	 */
	public ServiceInstalationPanel() {
		initComponents();
	}

	/**
	 * Copies references, not contents: after the call Controls and this panel point at the same 18
	 * components (8 text fields to ctrl.misc, 7 combo boxes to ctrl.comboBox, 3 labels to
	 * ctrl.label), so text set through Controls shows here at once. Calling it for a second panel
	 * instance would overwrite these entries with that instance's components.
	 */
	@Override
	public void setControls(Controls ctrl) {
		ctrl.misc.srvCarModelTextField = carModelTextField;
		ctrl.misc.srvCarEngineTextField = carEngineTextField;
		ctrl.misc.srvCarMileageTextField = carMileageTextField;
		ctrl.misc.srvCarVinTextField = carVinTextField;
		ctrl.misc.srvNozzlesTextField = nozzlesTextField;
		ctrl.misc.srvAutoServiceTextField = autoServiceTextField;
		ctrl.misc.srvOwnerTextField = ownerTextField;
		ctrl.misc.srvContactTextField = contactTextField;
		ctrl.comboBox.srvAssemblyYear = assemblyYearComboBox;
		ctrl.comboBox.srvAssemblyMonth = assemblyMonthComboBox;
		ctrl.comboBox.srvAssemblyDay = assemblyDayComboBox;
		ctrl.comboBox.srvWarranty = warrantyComboBox;
		ctrl.comboBox.srvCreditYear = creditYearComboBox;
		ctrl.comboBox.srvCreditMonth = creditMonthComboBox;
		ctrl.comboBox.srvCreditDay = creditDayComboBox;
		ctrl.label.srvWarrantyDaysLeft = warrantyDaysLeftLabel;
		ctrl.label.srvCreditDaysLeft = creditDaysLeftLabel;
		ctrl.label.srvTodayIsValue = todayIsValueLabel;
	}

	/** Years 2000 to 2050. */
	private static DefaultComboBoxModel<String> yearsModel() {
		// A fresh model per call is needed because a DefaultComboBoxModel also holds the selected
		// item; if the assembly and custom warranty year combos shared one, picking a year in one
		// would change the other. The list has 51 entries and index i stands for year 2000 + i, so
		// "2024" sits at index 24.
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		// The bound is inclusive so that 2050 is the last entry; a year outside 2000 to 2050 has
		// no entry to select.
		for (int y = 2000; y <= 2050; y++) {
			model.addElement(Integer.toString(y));
		}
		return model;
	}

	/** "01" to the two-digit pLast. */
	private static DefaultComboBoxModel<String> twoDigitsModel(int pLast) {
		// With pLast 12 the list is "01" to "12" at indices 0 to 11, so index = month - 1; with
		// pLast 31 it is "01" to "31"; with pLast 0 or less the loop does not run and the model is
		// empty.
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		for (int i = 1; i <= pLast; i++) {
			// %02d pads single digits with a zero, so 7 becomes "07" while 12 stays "12".
			model.addElement(String.format("%02d", i));
		}
		return model;
	}

	/**
	 * Creates all components first, then adds them in row order. Each component gets a new
	 * GridBagConstraints, because reusing one object would carry settings such as the text fields'
	 * gridwidth 4 and weightx 1.0 into the next caption.
	 */
	private void initComponents() {
		carModelLabel = new JLabel();
		carModelTextField = new JTextField();
		carEngineLabel = new JLabel();
		carEngineTextField = new JTextField();
		carMileageLabel = new JLabel();
		carMileageTextField = new JTextField();
		carVinLabel = new JLabel();
		carVinTextField = new JTextField();
		nozzlesLabel = new JLabel();
		nozzlesTextField = new JTextField();
		autoServiceLabel = new JLabel();
		autoServiceTextField = new JTextField();
		ownerLabel = new JLabel();
		ownerTextField = new JTextField();
		contactLabel = new JLabel();
		contactTextField = new JTextField();
		assemblyLabel = new JLabel();
		warrantyLabel = new JLabel();
		creditLabel = new JLabel();
		todayIsLabel = new JLabel();
		assemblyYearComboBox = new JComboBox<>();
		assemblyMonthComboBox = new JComboBox<>();
		assemblyDayComboBox = new JComboBox<>();
		warrantyComboBox = new JComboBox<>();
		creditYearComboBox = new JComboBox<>();
		creditMonthComboBox = new JComboBox<>();
		creditDayComboBox = new JComboBox<>();
		warrantyDaysLeftLabel = new JLabel();
		creditDaysLeftLabel = new JLabel();
		todayIsValueLabel = new JLabel();
		fillerPanel = new JPanel();

		// The layout has to be set before the first add, so that GridBagLayout reads every
		// constraint given below.
		setLayout(new GridBagLayout());

		carModelLabel.setText("Car model");
		carModelLabel.setName("srvCarModelLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		// Captions get 5 pixels on the left as the panel margin; editors get 2 on the left and 5
		// on the right, which keeps the same margin on the right edge.
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(carModelLabel, gridBagConstraints);

		// the fields span the spare column 4, which takes the extra width, so the date combos stay narrow

		// the ECU keeps 32 bytes of text (8 for mileage and nozzles); ServiceBind cuts longer input

		carModelTextField.setColumns(20);
		// The 20 columns set just before give only the preferred width; with fill HORIZONTAL and
		// weightx 1.0 the field widens with the panel, and neither setting limits how much text
		// can be typed.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(carModelTextField, gridBagConstraints);

		carEngineLabel.setText("Car engine");
		carEngineLabel.setName("srvCarEngineLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(carEngineLabel, gridBagConstraints);

		carEngineTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(carEngineTextField, gridBagConstraints);

		carMileageLabel.setText("Car mileage");
		carMileageLabel.setName("srvCarMileageLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(carMileageLabel, gridBagConstraints);

		// Mileage and, further down, nozzles are plain text fields, so this panel accepts letters
		// in them as well as digits.
		carMileageTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(carMileageTextField, gridBagConstraints);

		carVinLabel.setText("Car VIN");
		carVinLabel.setName("srvCarVinLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(carVinLabel, gridBagConstraints);

		carVinTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(carVinTextField, gridBagConstraints);

		nozzlesLabel.setText("Nozzles");
		nozzlesLabel.setName("srvNozzlesLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(nozzlesLabel, gridBagConstraints);

		nozzlesTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(nozzlesTextField, gridBagConstraints);

		autoServiceLabel.setText("Auto service");
		autoServiceLabel.setName("srvAutoServiceLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(autoServiceLabel, gridBagConstraints);

		autoServiceTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(autoServiceTextField, gridBagConstraints);

		ownerLabel.setText("Owner");
		ownerLabel.setName("srvOwnerLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(ownerLabel, gridBagConstraints);

		ownerTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(ownerTextField, gridBagConstraints);

		contactLabel.setText("Contact");
		contactLabel.setName("srvContactLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(contactLabel, gridBagConstraints);

		contactTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(contactTextField, gridBagConstraints);

		// Row 8 starts the date rows, where year, month and day each take one of columns 1 to 3
		// with no weightx, so they keep their preferred width.
		assemblyLabel.setText("Assembly date");
		assemblyLabel.setName("srvAssemblyLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(assemblyLabel, gridBagConstraints);

		// dates are year, month and day as numbers; months and days are two digits, as the report prints them

		assemblyYearComboBox.setModel(yearsModel());
		// DefaultComboBoxModel selects the first element added to an empty model, so until a
		// selection is set the assembly date reads 2000, 01, 01.
		assemblyYearComboBox.setName("srvAssemblyYearComboBox");
		assemblyYearComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(assemblyYearComboBox, gridBagConstraints);

		assemblyMonthComboBox.setModel(twoDigitsModel(12));
		assemblyMonthComboBox.setName("srvAssemblyMonthComboBox");
		assemblyMonthComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(assemblyMonthComboBox, gridBagConstraints);

		// The day list always has 31 entries whatever month is selected; no check in this panel
		// ties the day to the month or year.
		assemblyDayComboBox.setModel(twoDigitsModel(31));
		assemblyDayComboBox.setName("srvAssemblyDayComboBox");
		assemblyDayComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(assemblyDayComboBox, gridBagConstraints);

		warrantyLabel.setText("Warranty [months]");
		warrantyLabel.setName("srvWarrantyLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(warrantyLabel, gridBagConstraints);

		warrantyComboBox.setModel(ModelFactory.makeComboBoxModel(0, 120, 6, 0));
		warrantyComboBox.setName("srvWarrantyComboBox");
		warrantyComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(warrantyComboBox, gridBagConstraints);

		// value labels carry run-time text, so they have no language name

		warrantyDaysLeftLabel.setText("-");
		// The days-left text sits in columns 2 and 3 of the warranty row, where the month and day
		// combos sit on the date rows, so it lines up under them.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(warrantyDaysLeftLabel, gridBagConstraints);

		creditLabel.setText("Custom warranty until");
		creditLabel.setName("srvCreditLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(creditLabel, gridBagConstraints);

		// The custom warranty date gets its own year, month and day models, so its selection is
		// independent of the assembly date and it also starts at 2000, 01, 01.
		creditYearComboBox.setModel(yearsModel());
		creditYearComboBox.setName("srvCreditYearComboBox");
		creditYearComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(creditYearComboBox, gridBagConstraints);

		creditMonthComboBox.setModel(twoDigitsModel(12));
		creditMonthComboBox.setName("srvCreditMonthComboBox");
		creditMonthComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(creditMonthComboBox, gridBagConstraints);

		creditDayComboBox.setModel(twoDigitsModel(31));
		creditDayComboBox.setName("srvCreditDayComboBox");
		creditDayComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(creditDayComboBox, gridBagConstraints);

		creditDaysLeftLabel.setText("-");
		// Row 11 holds only the custom warranty's days left, under its date combos in columns 1 to
		// 3; column 0 of that row stays empty.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(creditDaysLeftLabel, gridBagConstraints);

		todayIsLabel.setText("Today is");
		todayIsLabel.setName("srvTodayIsLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(todayIsLabel, gridBagConstraints);

		todayIsValueLabel.setText("-");
		// Today's value spans columns 1 to 3, like the days-left label above it.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		add(todayIsValueLabel, gridBagConstraints);

		// takes the spare height, so the rows stay at the top
		fillerPanel.setOpaque(false);
		// The filler spans all five columns and is the only component with weighty, so it gets
		// every extra pixel of height; without it GridBagLayout would centre the rows vertically.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		add(fillerPanel, gridBagConstraints);
	}
}
