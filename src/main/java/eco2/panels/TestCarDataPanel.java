/*
 * Builds a two-column grid of ten labelled combo boxes for the car data of the load test and hands
 * the boxes to Controls; it never reads a selection itself. The constructor assigns every field in
 * initComponents, and each addRow call fills one row.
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

/**
 * Car data of the load test (CarTestDataDialog): mass, size, tyres, gearing and the rpm range of
 * a run. The values stay on the PC; OscillBind stores the choices in the preferences.
 */
public class TestCarDataPanel extends JPanel implements InterfaceControls {
	/**
	 * Label and box pairs, one per row; only the boxes leave this class, through setControls.
	 */
	private JLabel testCarWeightLabel;
	private JComboBox<String> testCarWeightComboBox;
	private JLabel testCarWidthLabel;
	private JComboBox<String> testCarWidthComboBox;
	private JLabel testCarHeightLabel;
	private JComboBox<String> testCarHeightComboBox;
	private JLabel testCarTireSizeLabel;
	private JComboBox<String> testCarTireSizeComboBox;
	private JLabel testCarTireWidthLabel;
	private JComboBox<String> testCarTireWidthComboBox;
	private JLabel testCarTireProfileLabel;
	private JComboBox<String> testCarTireProfileComboBox;
	private JLabel testCarRefSpeedLabel;
	private JComboBox<String> testCarRefSpeedComboBox;
	private JLabel testCarRefRpmLabel;
	private JComboBox<String> testCarRefRpmComboBox;
	private JLabel testStartRpmTriggerLabel;
	private JComboBox<String> testStartRpmTriggerComboBox;
	private JLabel testStopRpmTriggerLabel;
	private JComboBox<String> testStopRpmTriggerComboBox;

	public TestCarDataPanel() {
		initComponents();
	}

	/**
	 * Publishes the ten boxes by reference into ctrl.comboBox; the labels stay private, so their
	 * text is set only here.
	 */
	@Override
	public void setControls(Controls ctrl) {
		ctrl.comboBox.testCarWeight = testCarWeightComboBox;
		ctrl.comboBox.testCarWidth = testCarWidthComboBox;
		ctrl.comboBox.testCarHeight = testCarHeightComboBox;
		ctrl.comboBox.testCarTireSize = testCarTireSizeComboBox;
		ctrl.comboBox.testCarTireWidth = testCarTireWidthComboBox;
		ctrl.comboBox.testCarTireProfile = testCarTireProfileComboBox;
		ctrl.comboBox.testCarRefSpeed = testCarRefSpeedComboBox;
		ctrl.comboBox.testCarRefRpm = testCarRefRpmComboBox;
		ctrl.comboBox.testStartRpmTrigger = testStartRpmTriggerComboBox;
		ctrl.comboBox.testStopRpmTrigger = testStopRpmTriggerComboBox;
	}

	/**
	 * Every component is created before the first addRow call, so addRow always gets non-null
	 * arguments; the row numbers 0 to 9 passed below set the order on screen.
	 */
	private void initComponents() {
		testCarWeightLabel = new JLabel();
		testCarWeightComboBox = new JComboBox<>();
		testCarWidthLabel = new JLabel();
		testCarWidthComboBox = new JComboBox<>();
		testCarHeightLabel = new JLabel();
		testCarHeightComboBox = new JComboBox<>();
		testCarTireSizeLabel = new JLabel();
		testCarTireSizeComboBox = new JComboBox<>();
		testCarTireWidthLabel = new JLabel();
		testCarTireWidthComboBox = new JComboBox<>();
		testCarTireProfileLabel = new JLabel();
		testCarTireProfileComboBox = new JComboBox<>();
		testCarRefSpeedLabel = new JLabel();
		testCarRefSpeedComboBox = new JComboBox<>();
		testCarRefRpmLabel = new JLabel();
		testCarRefRpmComboBox = new JComboBox<>();
		testStartRpmTriggerLabel = new JLabel();
		testStartRpmTriggerComboBox = new JComboBox<>();
		testStopRpmTriggerLabel = new JLabel();
		testStopRpmTriggerComboBox = new JComboBox<>();

		setName("testCarDataPanel");
		setLayout(new GridBagLayout());

		// the defaults (index) are in the preferences, keyed by the ctrl name
		addRow(testCarWeightLabel, "Car weight [kg]", "testCarWeightLabel",
				testCarWeightComboBox, ModelFactory.makeComboBoxModel(500, 3500, 10, 0), "testCarWeightComboBox", 0);
		// Each call builds its own model, so the selections of the boxes stay independent of one
		// another.
		addRow(testCarWidthLabel, "Car width [cm]", "testCarWidthLabel",
				testCarWidthComboBox, ModelFactory.makeComboBoxModel(120, 250, 1, 0), "testCarWidthComboBox", 1);
		addRow(testCarHeightLabel, "Car height [cm]", "testCarHeightLabel",
				testCarHeightComboBox, ModelFactory.makeComboBoxModel(100, 250, 1, 0), "testCarHeightComboBox", 2);
		addRow(testCarTireSizeLabel, "Rim diameter [inch]", "testCarTireSizeLabel",
				testCarTireSizeComboBox, ModelFactory.makeComboBoxModel(12, 22, 1, 0), "testCarTireSizeComboBox", 3);
		addRow(testCarTireWidthLabel, "Tyre width [mm]", "testCarTireWidthLabel",
				testCarTireWidthComboBox, ModelFactory.makeComboBoxModel(135, 335, 5, 0), "testCarTireWidthComboBox", 4);
		addRow(testCarTireProfileLabel, "Tyre profile [%]", "testCarTireProfileLabel",
				testCarTireProfileComboBox, ModelFactory.makeComboBoxModel(25, 85, 5, 0), "testCarTireProfileComboBox", 5);
		addRow(testCarRefSpeedLabel, "Speed in the test gear [km/h]", "testCarRefSpeedLabel",
				testCarRefSpeedComboBox, ModelFactory.makeComboBoxModel(10, 250, 1, 0), "testCarRefSpeedComboBox", 6);
		addRow(testCarRefRpmLabel, "at engine speed [rpm]", "testCarRefRpmLabel",
				testCarRefRpmComboBox, ModelFactory.makeComboBoxModel(1000, 7000, 100, 0), "testCarRefRpmComboBox", 7);
		addRow(testStartRpmTriggerLabel, "Start measuring at [rpm]", "testStartRpmTriggerLabel",
				testStartRpmTriggerComboBox, ModelFactory.makeComboBoxModel(1000, 5000, 100, 0), "testStartRpmTriggerComboBox", 8);
		addRow(testStopRpmTriggerLabel, "Stop measuring at [rpm]", "testStopRpmTriggerLabel",
				testStopRpmTriggerComboBox, ModelFactory.makeComboBoxModel(2000, 8000, 100, 0), "testStopRpmTriggerComboBox", 9);
	}

	/**
	 * Sets the label text and name, then the box model and name, and places the label in column 0
	 * and the box in column 1 of row pRow. Each call needs its own pRow, because GridBagLayout
	 * would otherwise lay two pairs over the same cells.
	 */
	private void addRow(JLabel pLabel, String pText, String pLabelName, JComboBox<String> pCombo, DefaultComboBoxModel<String> pModel, String pComboName, int pRow) {
		pLabel.setText(pText);
		pLabel.setName(pLabelName);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = pRow;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		// Only the label column has weight, so extra panel width widens the labels while the boxes
		// keep their preferred width.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		add(pLabel, gridBagConstraints);

		// Replaces the empty model the box was created with; from then on the box shows the
		// selection of the new model.
		pCombo.setModel(pModel);
		pCombo.setName(pComboName);
		pCombo.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = pRow;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The 3 px bottom inset on the box alone makes the gap between rows, because the labels
		// have none.
		gridBagConstraints.insets = new Insets(0, 4, 3, 4);
		add(pCombo, gridBagConstraints);
	}
}
