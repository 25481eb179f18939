/*
 * Lays out the load test tab as a grid. The diagram fills the top left and takes all spare space,
 * the cursor readout sits to its right, and a row of buttons with a state label runs under both.
 * Every value label starts as a dash and the state label as a space. setControls publishes the
 * diagram, eight labels and five buttons to Controls; nothing else here reacts to input.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.diagrams.TestLoadDiagram;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Load Test tab: three acceleration runs give power and torque curves; the values under the
 * chart cursor are shown beside it. OscillBind does the binding.
 */
public class TestLoadPanel extends JPanel implements InterfaceControls {
	/**
	 * The only component with weight in both directions, so it absorbs all resizing of the tab.
	 */
	private TestLoadDiagram testLoadDiagram1;
	private JPanel cursorPanel;
	private JLabel testCursorRpmLabel;
	/**
	 * The value labels are the ones published; the plain labels beside them are fixed headings.
	 */
	private JLabel testCursorRpmValue;
	private JLabel testCursorPowerLabel;
	private JLabel testCursorTorqueLabel;
	private JLabel testCursor1Label;
	private JLabel testCursor2Label;
	private JLabel testCursor3Label;
	private JLabel testCursorPower1Value;
	private JLabel testCursorPower2Value;
	private JLabel testCursorPower3Value;
	private JLabel testCursorTorque1Value;
	private JLabel testCursorTorque2Value;
	private JLabel testCursorTorque3Value;
	private JPanel buttonsPanel;
	private JButton testStart1Button;
	private JButton testStart2Button;
	private JButton testStart3Button;
	private JButton testStopButton;
	private JButton testCarDataButton;
	/**
	 * Stretches to fill the gap in the button row; it starts as a single space so the row keeps
	 * its text height.
	 */
	private JLabel testStateLabel;

	public TestLoadPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.misc.testLoadDiagram = testLoadDiagram1;
		ctrl.label.testCursorRpm = testCursorRpmValue;
		ctrl.label.testCursorPower1 = testCursorPower1Value;
		ctrl.label.testCursorPower2 = testCursorPower2Value;
		ctrl.label.testCursorPower3 = testCursorPower3Value;
		ctrl.label.testCursorTorque1 = testCursorTorque1Value;
		ctrl.label.testCursorTorque2 = testCursorTorque2Value;
		ctrl.label.testCursorTorque3 = testCursorTorque3Value;
		ctrl.label.testState = testStateLabel;
		ctrl.button.testStart1 = testStart1Button;
		ctrl.button.testStart2 = testStart2Button;
		ctrl.button.testStart3 = testStart3Button;
		ctrl.button.testStop = testStopButton;
		ctrl.button.testCarData = testCarDataButton;
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		testLoadDiagram1 = new TestLoadDiagram();
		cursorPanel = new JPanel();
		testCursorRpmLabel = new JLabel();
		testCursorRpmValue = new JLabel();
		testCursorPowerLabel = new JLabel();
		testCursorTorqueLabel = new JLabel();
		testCursor1Label = new JLabel();
		testCursor2Label = new JLabel();
		testCursor3Label = new JLabel();
		testCursorPower1Value = new JLabel();
		testCursorPower2Value = new JLabel();
		testCursorPower3Value = new JLabel();
		testCursorTorque1Value = new JLabel();
		testCursorTorque2Value = new JLabel();
		testCursorTorque3Value = new JLabel();
		buttonsPanel = new JPanel();
		testStart1Button = new JButton();
		testStart2Button = new JButton();
		testStart3Button = new JButton();
		testStopButton = new JButton();
		testCarDataButton = new JButton();
		testStateLabel = new JLabel();

		setName("testLoadPanel");
		setLayout(new GridBagLayout());

		testLoadDiagram1.setName("testLoadDiagram");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 2, 2);
		add(testLoadDiagram1, gridBagConstraints);

		// Cursor grid: row 0 holds RPM and its value, row 1 the kW and Nm headings over columns 1
		// and 2, and rows 2 to 4 one test each, with power in column 1 and torque in column 2.
		cursorPanel.setBorder(new SecondaryTitledBorder("Cursor"));
		cursorPanel.setName("testCursorPanel");
		cursorPanel.setOpaque(false);
		cursorPanel.setLayout(new GridBagLayout());

		testCursorRpmLabel.setText("RPM");
		testCursorRpmLabel.setName("testCursorRpmLabel");
		addCell(testCursorRpmLabel, 0, 0);
		testCursorRpmValue.setText("-");
		testCursorRpmValue.setName("testCursorRpmValue");
		addCell(testCursorRpmValue, 1, 0);
		testCursorPowerLabel.setText("kW");
		testCursorPowerLabel.setName("testCursorPowerLabel");
		addCell(testCursorPowerLabel, 1, 1);
		testCursorTorqueLabel.setText("Nm");
		testCursorTorqueLabel.setName("testCursorTorqueLabel");
		addCell(testCursorTorqueLabel, 2, 1);
		testCursor1Label.setText("Test 1");
		testCursor1Label.setName("testCursor1Label");
		addCell(testCursor1Label, 0, 2);
		testCursor2Label.setText("Test 2");
		testCursor2Label.setName("testCursor2Label");
		addCell(testCursor2Label, 0, 3);
		testCursor3Label.setText("Test 3");
		testCursor3Label.setName("testCursor3Label");
		addCell(testCursor3Label, 0, 4);
		// Array index 0 to 2 stands for tests 1 to 3; for i = 1 the power label is named
		// testCursorPower2Value and goes to column 1, row 3, and its torque label to column 2, row
		// 3.
		JLabel[] power = { testCursorPower1Value, testCursorPower2Value, testCursorPower3Value };
		JLabel[] torque = { testCursorTorque1Value, testCursorTorque2Value, testCursorTorque3Value };
		for (int i = 0; i < 3; i++) {
			power[i].setText("-");
			power[i].setName("testCursorPower" + (i + 1) + "Value");
			addCell(power[i], 1, 2 + i);
			torque[i].setText("-");
			torque[i].setName("testCursorTorque" + (i + 1) + "Value");
			addCell(torque[i], 2, 2 + i);
		}
		// An empty label with vertical weight in row 5 takes the spare height, which keeps the
		// readout rows at the top of the panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.weighty = 1.0;
		cursorPanel.add(new JLabel(), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Fills vertically, so the cursor panel is as tall as the diagram row, but keeps its
		// preferred width.
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.insets = new Insets(5, 2, 2, 5);
		add(cursorPanel, gridBagConstraints);

		buttonsPanel.setName("testButtonsPanel");
		buttonsPanel.setOpaque(false);
		buttonsPanel.setLayout(new GridBagLayout());

		testStart1Button.setText("Test 1");
		testStart1Button.setName("testStart1Button");
		addButton(testStart1Button, 0);
		testStart2Button.setText("Test 2");
		testStart2Button.setName("testStart2Button");
		addButton(testStart2Button, 1);
		testStart3Button.setText("Test 3");
		testStart3Button.setName("testStart3Button");
		addButton(testStart3Button, 2);
		testStopButton.setText("Stop");
		testStopButton.setName("testStopButton");
		addButton(testStopButton, 3);

		testStateLabel.setText(" ");
		testStateLabel.setName("testStateLabel");
		gridBagConstraints = new GridBagConstraints();
		// Column 4 with weight 1 stretches, so the car data button in column 5 is pushed to the
		// right end while the start and stop buttons stay on the left.
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 8, 0, 4);
		buttonsPanel.add(testStateLabel, gridBagConstraints);

		testCarDataButton.setText("Car data");
		testCarDataButton.setName("testCarDataButton");
		// Added after the state label, but gridx alone sets its place, so it still lands at the
		// far right.
		addButton(testCarDataButton, 5);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// Spans the diagram and cursor columns, so the button row runs the full width of the tab.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 5, 5, 5);
		add(buttonsPanel, gridBagConstraints);
	}

	private void addCell(JLabel pLabel, int pX, int pY) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = pX;
		gridBagConstraints.gridy = pY;
		// Column 0 holds the row headings, left-aligned; every other column holds a number or a
		// unit heading, right-aligned so the digits line up.
		gridBagConstraints.anchor = pX == 0 ? GridBagConstraints.WEST : GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(1, 4, 1, 4);
		cursorPanel.add(pLabel, gridBagConstraints);
	}

	private void addButton(JButton pButton, int pX) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = pX;
		gridBagConstraints.gridy = 0;
		// Only a right inset, so the buttons sit 4 px apart with no gap before the first.
		gridBagConstraints.insets = new Insets(0, 0, 0, 4);
		buttonsPanel.add(pButton, gridBagConstraints);
	}
}
