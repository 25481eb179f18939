/*
 * Builds the oscilloscope tab as a gradient panel with three grid cells: the diagram at top left,
 * a column of sixteen reading check boxes on the right spanning two rows, and a row of record,
 * load, save, axis and time range controls under the diagram. The constructor creates and places
 * every widget through initComponents, so setControls can only hand out live widgets once
 * construction is done. setControls then stores each widget in the shared Controls object, where
 * other code reads and drives them, and registers three of the check boxes with the visibility
 * trackers. Each widget gets a setName key that is separate from its English default text.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.diagrams.OscillDiagram;

import eg.components.GradientPanel;
import eg.sway.border.SecondaryTitledBorder;
import eg.sway.border.SwayBorders;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Oscilloscope tab: the diagram, the check boxes of the main readings it plots, record, load and
 * save, and the axis and time range selectors. OscillBind does the binding.
 */
public class OscilloscopePanel extends GradientPanel implements InterfaceControls {
	/**
	 * The plotting component, published as ctrl.misc.oscillDiagram; nothing in this class draws on
	 * it.
	 */
	private OscillDiagram oscillDiagram1;
	private JPanel readingsPanel;
	/**
	 * One check box per plotted reading, placed in rows 0 to 15 of readingsPanel in the order of
	 * the addReading calls.
	 */
	private JCheckBox oscRpmCheckBox;
	private JCheckBox oscPetrolTimeCheckBox;
	private JCheckBox oscGasTimeCheckBox;
	private JCheckBox oscMapPressureCheckBox;
	private JCheckBox oscMafCheckBox;
	private JCheckBox oscGasPressureCheckBox;
	private JCheckBox oscGasTemperatureCheckBox;
	private JCheckBox oscReducerTemperatureCheckBox;
	private JCheckBox oscLambda1CheckBox;
	private JCheckBox oscLambda2CheckBox;
	private JCheckBox oscPowerSupplyCheckBox;
	private JCheckBox oscEngineLoadCheckBox;
	private JCheckBox oscEngineLoadOBDCheckBox;
	private JCheckBox oscGasLevelCheckBox;
	private JCheckBox oscExtraPetrolTimeToGasCheckBox;
	private JCheckBox oscCustomCheckBox;
	private JPanel controlPanel;
	/**
	 * A toggle button, so it keeps a selected state between clicks, unlike the load and save
	 * buttons beside it.
	 */
	private JToggleButton oscRecordToggleButton;
	private JButton oscLoadButton;
	private JButton oscSaveButton;
	private JLabel oscAxisLabel;
	/**
	 * Typed Object and never given a model here, so it starts empty and its items must come from
	 * whoever fills it through ctrl.comboBox.oscAxisSelector.
	 */
	private JComboBox<Object> oscAxisSelectorComboBox;
	private JLabel oscRangeLabel;
	/**
	 * Holds seven fixed range strings, with the second one selected at start.
	 */
	private JComboBox<String> oscRangeSelectorComboBox;

	public OscilloscopePanel() {
		initComponents();
	}

	/**
	 * Publishes the diagram, its selectors, buttons and check boxes. The lambda and engine load
	 * boxes follow the ECU type and features like their readings.
	 */
	@Override
	public void setControls(Controls ctrl) {
		// Each assignment stores the very instance laid out on this tab, so anything done through
		// ctrl shows up here directly.
		ctrl.misc.oscillDiagram = oscillDiagram1;
		ctrl.comboBox.oscAxisSelector = oscAxisSelectorComboBox;
		ctrl.comboBox.oscRangeSelector = oscRangeSelectorComboBox;
		ctrl.button.oscRecord = oscRecordToggleButton;
		ctrl.button.oscLoad = oscLoadButton;
		ctrl.button.oscSave = oscSaveButton;
		ctrl.checkBox.oscRpm = oscRpmCheckBox;
		ctrl.checkBox.oscPetrolTime = oscPetrolTimeCheckBox;
		ctrl.checkBox.oscGasTime = oscGasTimeCheckBox;
		ctrl.checkBox.oscMapPressure = oscMapPressureCheckBox;
		ctrl.checkBox.oscMaf = oscMafCheckBox;
		ctrl.checkBox.oscGasPressure = oscGasPressureCheckBox;
		ctrl.checkBox.oscGasTemperature = oscGasTemperatureCheckBox;
		ctrl.checkBox.oscReducerTemperature = oscReducerTemperatureCheckBox;
		ctrl.checkBox.oscLambda1 = oscLambda1CheckBox;
		ctrl.checkBox.oscLambda2 = oscLambda2CheckBox;
		ctrl.checkBox.oscPowerSupply = oscPowerSupplyCheckBox;
		ctrl.checkBox.oscEngineLoad = oscEngineLoadCheckBox;
		ctrl.checkBox.oscEngineLoadOBD = oscEngineLoadOBDCheckBox;
		ctrl.checkBox.oscGasLevel = oscGasLevelCheckBox;
		ctrl.checkBox.oscExtraPetrolTimeToGas = oscExtraPetrolTimeToGasCheckBox;
		ctrl.checkBox.oscCustom = oscCustomCheckBox;
		// Only the two lambda boxes and the engine load box are registered for visibility; the
		// other thirteen check boxes are not tied to ECU type or features by this method.
		ctrl.visibleEcuType.addCmpFeature(oscLambda1CheckBox, Const.BitEcuTypeFeature.lambda1, true);
		ctrl.visibleEcuType.addCmpFeature(oscLambda2CheckBox, Const.BitEcuTypeFeature.lambda2, true);
		ctrl.visibleFeatures.addCmp(oscEngineLoadCheckBox, Const.BitFeatures.engineLoad, true);
	}

	/**
	 * Creates every component first and then configures and adds them in layout order, so each add
	 * call refers to an object that already exists.
	 */
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		oscillDiagram1 = new OscillDiagram();
		readingsPanel = new JPanel();
		oscRpmCheckBox = new JCheckBox();
		oscPetrolTimeCheckBox = new JCheckBox();
		oscGasTimeCheckBox = new JCheckBox();
		oscMapPressureCheckBox = new JCheckBox();
		oscMafCheckBox = new JCheckBox();
		oscGasPressureCheckBox = new JCheckBox();
		oscGasTemperatureCheckBox = new JCheckBox();
		oscReducerTemperatureCheckBox = new JCheckBox();
		oscLambda1CheckBox = new JCheckBox();
		oscLambda2CheckBox = new JCheckBox();
		oscPowerSupplyCheckBox = new JCheckBox();
		oscEngineLoadCheckBox = new JCheckBox();
		oscEngineLoadOBDCheckBox = new JCheckBox();
		oscGasLevelCheckBox = new JCheckBox();
		oscExtraPetrolTimeToGasCheckBox = new JCheckBox();
		oscCustomCheckBox = new JCheckBox();
		controlPanel = new JPanel();
		oscRecordToggleButton = new JToggleButton();
		oscLoadButton = new JButton();
		oscSaveButton = new JButton();
		oscAxisLabel = new JLabel();
		oscAxisSelectorComboBox = new JComboBox<>();
		oscRangeLabel = new JLabel();
		oscRangeSelectorComboBox = new JComboBox<>();

		// The background comes from the look and feel key "window", and the gradient begins at mid
		// grey (128, 128, 128).
		setBackground(UIManager.getColor("window"));
		setBorder(SwayBorders.getPrimaryRoundBorder());
		setBeginColor(new Color(128, 128, 128));
		setLayout(new GridBagLayout());

		// The diagram is the only child with weight 1.0 in both directions and fill BOTH, so it
		// takes all the extra space when the window grows. The readings panel and the control row
		// keep their preferred size along their unweighted axes.
		oscillDiagram1.setName("oscillDiagram");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 2, 2);
		add(oscillDiagram1, gridBagConstraints);

		// Non-opaque so the gradient of this panel shows through behind the check boxes.
		readingsPanel.setBorder(new SecondaryTitledBorder("Readings"));
		readingsPanel.setName("oscReadingsPanel");
		readingsPanel.setOpaque(false);
		readingsPanel.setLayout(new GridBagLayout());
		// the usual four are plotted from the start
		oscRpmCheckBox.setSelected(true);
		oscPetrolTimeCheckBox.setSelected(true);
		oscGasTimeCheckBox.setSelected(true);
		oscMapPressureCheckBox.setSelected(true);
		// The row argument is only the grid position; the reading each box stands for comes from
		// the ctrl.checkBox slot it is stored in by setControls.
		addReading(oscRpmCheckBox, "RPM", "oscRpmCheckBox", 0);
		addReading(oscPetrolTimeCheckBox, "Petrol time", "oscPetrolTimeCheckBox", 1);
		addReading(oscGasTimeCheckBox, "Gas time", "oscGasTimeCheckBox", 2);
		addReading(oscMapPressureCheckBox, "MAP pressure", "oscMapPressureCheckBox", 3);
		addReading(oscMafCheckBox, "MAF", "oscMafCheckBox", 4);
		addReading(oscGasPressureCheckBox, "Gas pressure", "oscGasPressureCheckBox", 5);
		addReading(oscGasTemperatureCheckBox, "Gas temperature", "oscGasTemperatureCheckBox", 6);
		addReading(oscReducerTemperatureCheckBox, "Reducer temperature", "oscReducerTemperatureCheckBox", 7);
		addReading(oscLambda1CheckBox, "Lambda 1", "oscLambda1CheckBox", 8);
		addReading(oscLambda2CheckBox, "Lambda 2", "oscLambda2CheckBox", 9);
		addReading(oscPowerSupplyCheckBox, "Supply voltage", "oscPowerSupplyCheckBox", 10);
		addReading(oscEngineLoadCheckBox, "Engine load", "oscEngineLoadCheckBox", 11);
		addReading(oscEngineLoadOBDCheckBox, "Engine load (OBD)", "oscEngineLoadOBDCheckBox", 12);
		addReading(oscGasLevelCheckBox, "Gas level", "oscGasLevelCheckBox", 13);
		addReading(oscExtraPetrolTimeToGasCheckBox, "Extra petrol time", "oscExtraPetrolTimeToGasCheckBox", 14);
		addReading(oscCustomCheckBox, "Custom", "oscCustomCheckBox", 15);
		// An empty label in row 16 with weighty 1.0 takes the leftover height, which pushes the
		// sixteen boxes to the top of the panel instead of centring them.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.weighty = 1.0;
		readingsPanel.add(new JLabel(), gridBagConstraints);

		// Column 1 with gridheight 2 lets the readings panel run beside both the diagram and the
		// control row, and fill VERTICAL stretches it over that full height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.insets = new Insets(5, 2, 5, 5);
		add(readingsPanel, gridBagConstraints);

		controlPanel.setName("oscControlPanel");
		controlPanel.setOpaque(false);
		controlPanel.setLayout(new GridBagLayout());

		// The three buttons sit in columns 0 to 2 with a 4 px gap on their right and no weight, so
		// they stay packed at the left.
		oscRecordToggleButton.setText("Record");
		oscRecordToggleButton.setName("oscRecordToggleButton");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 4);
		controlPanel.add(oscRecordToggleButton, gridBagConstraints);

		oscLoadButton.setText("Load");
		oscLoadButton.setName("oscLoadButton");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 4);
		controlPanel.add(oscLoadButton, gridBagConstraints);

		oscSaveButton.setText("Save");
		oscSaveButton.setName("oscSaveButton");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 4);
		controlPanel.add(oscSaveButton, gridBagConstraints);

		// The axis label carries weightx 1.0 and anchor EAST, so it soaks up the spare width of
		// the row and pushes itself and both selectors to the right edge.
		oscAxisLabel.setText("Axis");
		oscAxisLabel.setName("oscAxisLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		controlPanel.add(oscAxisLabel, gridBagConstraints);

		oscAxisSelectorComboBox.setName("oscAxisSelectorComboBox");
		oscAxisSelectorComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		controlPanel.add(oscAxisSelectorComboBox, gridBagConstraints);

		oscRangeLabel.setText("Time range");
		oscRangeLabel.setName("oscRangeLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 8, 0, 4);
		controlPanel.add(oscRangeLabel, gridBagConstraints);

		// index order matters: OscillBind maps the index to seconds
		oscRangeSelectorComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "10 s", "30 s", "1 min", "2 min", "5 min", "10 min", "All" }));
		// This must follow setModel, because the new model replaces the selection. Index 1 selects
		// "30 s".
		oscRangeSelectorComboBox.setSelectedIndex(1);
		oscRangeSelectorComboBox.setName("oscRangeSelectorComboBox");
		oscRangeSelectorComboBox.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		controlPanel.add(oscRangeSelectorComboBox, gridBagConstraints);

		// The control row sits under the diagram at (0, 1) and fills horizontally, so it matches
		// the diagram's width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 5, 5, 2);
		add(controlPanel, gridBagConstraints);
	}

	/**
	 * Gives a check box its text, name, transparency and a left-aligned cell in the given row of
	 * readingsPanel. Callers must pass distinct rows, since two boxes in one GridBagLayout cell
	 * would be drawn over each other.
	 */
	private void addReading(JCheckBox pCheckBox, String pText, String pName, int pRow) {
		pCheckBox.setText(pText);
		pCheckBox.setName(pName);
		pCheckBox.setOpaque(false);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = pRow;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		readingsPanel.add(pCheckBox, gridBagConstraints);
	}
}
