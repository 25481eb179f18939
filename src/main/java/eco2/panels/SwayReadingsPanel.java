/*
 * Shows live engine readings as coloured tiles in a three-column grid, two lambda tiles each with
 * a lean-to-rich bar beneath, and a fuel line across the bottom. setControls publishes each tile's
 * value label into the shared Controls holder, where the readings binder writes the numbers. bind
 * ties each tile to its oscilloscope check box and feeds the lambda sensor values to the bars.
 * setLean and setRich set one range shared by both bars, and LambdaBar paints the current value as
 * a mark placed between those two ends.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.InterfaceCustomBind;
import eco2.InterfaceLambda;
import eco2.MainProgram;
import eco2.controls.Controls;

import eg.plaf.subway.SwayColor;
import eg.plaf.subway.SwayColor.SwayColorId;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.sway.controls.ReadingButton2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The live readings: one tile per value (its value label is what the readings binder writes; a
 * click puts the value on the oscilloscope or takes it off), the lambda tiles with a lean-rich
 * bar, and the fuel line.
 */
public class SwayReadingsPanel extends JPanel implements InterfaceControls, InterfaceCustomBind, InterfaceLambda {
	/**
	 * All created in initComponents; tiles take grid rows 0 to 5 and the fuel line row 6.
	 */
	private ReadingButton2 customButton;
	private ReadingButton2 engineLoadButton;
	private ReadingButton2 engineLoadObdButton;
	private ReadingButton2 extraPetrolAddTimeButton;
	private ReadingButton2 extraPetrolTimeToGasButton;
	private JLabel fuelGasLabel;
	private JLabel fuelLabel;
	private JPanel fuelPanel;
	private JLabel fuelPetrolLabel;
	private JLabel fuelValueLabel;
	private ReadingButton2 gasLevelButton;
	private ReadingButton2 gasPressureButton;
	private ReadingButton2 gasTemperatureButton;
	private ReadingButton2 gasTimeButton;
	/**
	 * Each bar sits under its lambda tile inside lambda1Panel or lambda2Panel.
	 */
	private LambdaBar lambda1Bar;
	private ReadingButton2 lambda1Button;
	private JPanel lambda1Panel;
	private LambdaBar lambda2Bar;
	private ReadingButton2 lambda2Button;
	private JPanel lambda2Panel;
	private ReadingButton2 mafButton;
	private ReadingButton2 mapPressureButton;
	private ReadingButton2 petrolTimeButton;
	private ReadingButton2 powerSupplyButton;
	private ReadingButton2 reducerTemperatureButton;
	private ReadingButton2 rpmButton;

	public SwayReadingsPanel() {
		initComponents();
	}

	/**
	 * Hands over only the tiles' value labels, plus the three fuel labels themselves, so the
	 * readings binder writes text into them.
	 */
	@Override
	public void setControls(Controls ctrl) {
		ctrl.label.readRpm = rpmButton.getValueLabel();
		ctrl.label.readPetrolMainTime = petrolTimeButton.getValueLabel();
		ctrl.label.readGasMainTime = gasTimeButton.getValueLabel();
		ctrl.label.readGasPressure = gasPressureButton.getValueLabel();
		ctrl.label.readMapPressure = mapPressureButton.getValueLabel();
		ctrl.label.readMaf = mafButton.getValueLabel();
		ctrl.label.readGasTemperature = gasTemperatureButton.getValueLabel();
		ctrl.label.readReducerTemperature = reducerTemperatureButton.getValueLabel();
		ctrl.label.readPowerSupply = powerSupplyButton.getValueLabel();
		ctrl.label.readLambda1 = lambda1Button.getValueLabel();
		ctrl.label.readLambda2 = lambda2Button.getValueLabel();
		ctrl.label.readGasLevel = gasLevelButton.getValueLabel();
		ctrl.label.readEngineLoad = engineLoadButton.getValueLabel();
		ctrl.label.readEngineLoadOBD = engineLoadObdButton.getValueLabel();
		ctrl.label.readCustom = customButton.getValueLabel();
		ctrl.label.readExtraPetrolAddTime = extraPetrolAddTimeButton.getValueLabel();
		ctrl.label.readExtraPetrolTimeToGas = extraPetrolTimeToGasButton.getValueLabel();
		ctrl.label.readFuel = fuelValueLabel;
		ctrl.label.readFuelPetrol = fuelPetrolLabel;
		ctrl.label.readFuelGas = fuelGasLabel;

		// Registers this panel for the lambda callbacks: setLean and setRich reach both bars, and
		// the two getters return the wrapper panels.
		ctrl.iface.lambda1 = this;
	}

	/**
	 * Each tile shares the selection of its oscilloscope check box and is shown while that box
	 * is; the lambda bars follow the sensors. The value labels belong to the readings binder.
	 */
	@Override
	public void bind(MainProgram pMp) {
		// If a check box in pMp.ctrl.checkBox is null, joinOscCheckBox returns at once and the
		// tile keeps its own model and visibility.
		joinOscCheckBox(rpmButton, pMp.ctrl.checkBox.oscRpm);
		joinOscCheckBox(petrolTimeButton, pMp.ctrl.checkBox.oscPetrolTime);
		joinOscCheckBox(gasTimeButton, pMp.ctrl.checkBox.oscGasTime);
		joinOscCheckBox(gasPressureButton, pMp.ctrl.checkBox.oscGasPressure);
		joinOscCheckBox(mapPressureButton, pMp.ctrl.checkBox.oscMapPressure);
		joinOscCheckBox(mafButton, pMp.ctrl.checkBox.oscMaf);
		joinOscCheckBox(gasTemperatureButton, pMp.ctrl.checkBox.oscGasTemperature);
		joinOscCheckBox(reducerTemperatureButton, pMp.ctrl.checkBox.oscReducerTemperature);
		joinOscCheckBox(powerSupplyButton, pMp.ctrl.checkBox.oscPowerSupply);
		joinOscCheckBox(lambda1Button, pMp.ctrl.checkBox.oscLambda1);
		joinOscCheckBox(lambda2Button, pMp.ctrl.checkBox.oscLambda2);
		joinOscCheckBox(gasLevelButton, pMp.ctrl.checkBox.oscGasLevel);
		joinOscCheckBox(engineLoadButton, pMp.ctrl.checkBox.oscEngineLoad);
		joinOscCheckBox(engineLoadObdButton, pMp.ctrl.checkBox.oscEngineLoadOBD);
		// extraPetrolAddTimeButton is not joined: it keeps the selected, disabled state it got in
		// initComponents.
		joinOscCheckBox(extraPetrolTimeToGasButton, pMp.ctrl.checkBox.oscExtraPetrolTimeToGas);
		joinOscCheckBox(customButton, pMp.ctrl.checkBox.oscCustom);

		// Readings go straight to the bars as ints; a bar shows a mark only once its lean and rich
		// ends differ.
		pMp.mem.readings.lambda1.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				lambda1Bar.setValue(pVar.getInt());
			}
		}, true);
		pMp.mem.readings.lambda2.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				lambda2Bar.setValue(pVar.getInt());
			}
		}, true);
	}

	private static void joinOscCheckBox(final ReadingButton2 pTile, JCheckBox pCheckBox) {
		if (pCheckBox == null) {
			return;
		}
		// Sharing the check box's button model means a click on the tile changes the same
		// selection the check box shows, and the reverse.
		pTile.setModel(pCheckBox.getModel());
		// Visibility is copied once here, because the listener below reacts only to later changes.
		// componentShown and componentHidden fire when the check box itself is shown or hidden,
		// not when one of its ancestors is, so the tile follows only the box's own setVisible
		// calls.
		pTile.setVisible(pCheckBox.isVisible());
		pCheckBox.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				pTile.setVisible(true);
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				pTile.setVisible(false);
			}
		});
	}

	/** pLean: the sensor value (hundredths of a volt) at the lean end of the bar */
	@Override
	public void setLean(int pLean) {
		// Both bars take one range; each keeps its current rich end, so setLean and setRich give
		// the same range whichever is called first.
		lambda1Bar.setRange(pLean, lambda1Bar.rich);
		lambda2Bar.setRange(pLean, lambda2Bar.rich);
	}

	/** pRich: the sensor value at the rich end; it may be below the lean value */
	@Override
	public void setRich(int pRich) {
		// Example of a reversed range: lean 90, rich 10 and value 70 give (70 - 90) / (10 - 90) =
		// 0.25, so the mark sits a quarter of the way from the blue end.
		lambda1Bar.setRange(lambda1Bar.lean, pRich);
		lambda2Bar.setRange(lambda2Bar.lean, pRich);
	}

	@Override
	public Component getLambdaComponent() {
		// Returns the wrapper, not the tile, so hiding it hides the bar as well.
		return lambda1Panel;
	}

	@Override
	public Component getLambda2Component() {
		return lambda2Panel;
	}

	private void initComponents() {
		rpmButton = new ReadingButton2();
		petrolTimeButton = new ReadingButton2();
		gasTimeButton = new ReadingButton2();
		gasPressureButton = new ReadingButton2();
		mapPressureButton = new ReadingButton2();
		mafButton = new ReadingButton2();
		gasTemperatureButton = new ReadingButton2();
		reducerTemperatureButton = new ReadingButton2();
		powerSupplyButton = new ReadingButton2();
		lambda1Panel = new JPanel();
		lambda1Button = new ReadingButton2();
		lambda1Bar = new LambdaBar();
		lambda2Panel = new JPanel();
		lambda2Button = new ReadingButton2();
		lambda2Bar = new LambdaBar();
		gasLevelButton = new ReadingButton2();
		engineLoadButton = new ReadingButton2();
		engineLoadObdButton = new ReadingButton2();
		customButton = new ReadingButton2();
		extraPetrolAddTimeButton = new ReadingButton2();
		extraPetrolTimeToGasButton = new ReadingButton2();
		fuelPanel = new JPanel();
		fuelLabel = new JLabel();
		fuelValueLabel = new JLabel();
		fuelPetrolLabel = new JLabel();
		fuelGasLabel = new JLabel();

		// Three columns of tiles; the fuel panel spans all three in row 6.
		setLayout(new GridBagLayout());

		addReading(rpmButton, "RPM", "readRpmButton", new Color(0xF19D00), 0, 0);
		addReading(petrolTimeButton, "Petrol time [ms]", "readPetrolTimeButton", new Color(0xE20051), 1, 0);
		addReading(gasTimeButton, "Gas time [ms]", "readGasTimeButton", new Color(0x00A1DE), 2, 0);
		addReading(gasPressureButton, "Gas pressure", "readGasPressureButton", new Color(0x00CE0A), 0, 1);
		addReading(mapPressureButton, "MAP", "readMapPressureButton", new Color(0x786DA8), 1, 1);
		addReading(mafButton, "MAF", "readMafButton", new Color(0x786DA8), 2, 1);
		addReading(gasTemperatureButton, "Gas temp.", "readGasTemperatureButton", new Color(0xE52421), 0, 2);
		addReading(reducerTemperatureButton, "Reducer temp.", "readReducerTemperatureButton", new Color(0xC0641E), 1, 2);
		addReading(powerSupplyButton, "Supply [V]", "readPowerSupplyButton", new Color(0x6A6485), 2, 2);

		// the lambda tiles carry the bar; the wrapper is what the ECU type shows or hides
		lambda1Panel.setOpaque(false);
		lambda1Panel.setLayout(new BorderLayout(0, 1));
		lambda1Button.setText("Lambda 1 [V]");
		lambda1Button.setName("readLambda1Button");
		lambda1Button.setColor(new Color(0x009688));
		lambda1Panel.add(lambda1Button, BorderLayout.CENTER);
		lambda1Panel.add(lambda1Bar, BorderLayout.SOUTH);
		// The wrapper goes through addCell rather than addReading, because the text and colour
		// belong to the inner button.
		addCell(lambda1Panel, 0, 3);

		lambda2Panel.setOpaque(false);
		lambda2Panel.setLayout(new BorderLayout(0, 1));
		lambda2Button.setText("Lambda 2 [V]");
		lambda2Button.setName("readLambda2Button");
		lambda2Button.setColor(new Color(0x00796B));
		lambda2Panel.add(lambda2Button, BorderLayout.CENTER);
		lambda2Panel.add(lambda2Bar, BorderLayout.SOUTH);
		addCell(lambda2Panel, 1, 3);

		addReading(gasLevelButton, "Gas level", "readGasLevelButton", new Color(0x4CAF50), 2, 3);
		addReading(engineLoadButton, "Engine load [%]", "readEngineLoadButton", new Color(0x8E44AD), 0, 4);
		addReading(engineLoadObdButton, "OBD load [%]", "readEngineLoadObdButton", new Color(0x8E44AD), 1, 4);
		// Cell (2,5) stays empty: row 5 holds only the two extra-petrol tiles.
		addReading(customButton, "Custom", "readCustomButton", new Color(0x607D8B), 2, 4);
		addReading(extraPetrolAddTimeButton, "Extra petrol [ms]", "readExtraPetrolAddTimeButton", new Color(0xC2185B), 0, 5);
		// no plot for this one: always lit, nothing to toggle
		extraPetrolAddTimeButton.setSelected(true);
		extraPetrolAddTimeButton.setEnabled(false);
		addReading(extraPetrolTimeToGasButton, "Extra petrol to gas [ms]", "readExtraPetrolTimeToGasButton", new Color(0xAD1457), 1, 5);

		fuelPanel.setOpaque(false);
		fuelPanel.setLayout(new GridBagLayout());

		fuelLabel.setText("Fuel:");
		fuelLabel.setName("readFuelLabel");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 4);
		fuelPanel.add(fuelLabel, gridBagConstraints);

		// set at run time, so no language name
		fuelValueLabel.setText("-");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		// This weightx takes all the spare width of the fuel line, pushing the Petrol and Gas
		// labels to its right end.
		fuelPanel.add(fuelValueLabel, gridBagConstraints);

		fuelPetrolLabel.setText("Petrol");
		fuelPetrolLabel.setName("readFuelPetrolLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		fuelPanel.add(fuelPetrolLabel, gridBagConstraints);

		fuelGasLabel.setText("Gas");
		fuelGasLabel.setName("readFuelGasLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		fuelPanel.add(fuelGasLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		// gridwidth 3 with horizontal fill stretches the fuel line under all three tile columns.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 5, 2, 2);
		add(fuelPanel, gridBagConstraints);
	}

	/**
	 * Text, name and colour are set before the tile joins the grid at (pX, pY).
	 */
	private void addReading(ReadingButton2 pButton, String pText, String pName, Color pColor, int pX, int pY) {
		pButton.setText(pText);
		pButton.setName(pName);
		pButton.setColor(pColor);
		addCell(pButton, pX, pY);
	}

	private void addCell(Component pCmp, int pX, int pY) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = pX;
		gridBagConstraints.gridy = pY;
		// Filling both ways makes the tiles in a row share one height and the tiles in a column
		// share one width.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		add(pCmp, gridBagConstraints);
	}

	/**
	 * Lean (blue) to rich (red) bar with a mark at the sensor value; no mark while the range is
	 * not known.
	 */
	private static class LambdaBar extends JComponent {
		/**
		 * lean, rich and value share the sensor units; all start at 0, so a new bar draws only the
		 * gradient.
		 */
		private int lean;
		private int rich;
		private int value;

		LambdaBar() {
			// 5 pixels is the height the SOUTH slot of the wrapper's BorderLayout gives the bar;
			// its width follows the wrapper.
			setPreferredSize(new Dimension(10, 5));
		}

		void setRange(int pLean, int pRich) {
			lean = pLean;
			rich = pRich;
			repaint();
		}

		void setValue(int pValue) {
			value = pValue;
			repaint();
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Draws on a copy of the Graphics so the paint and colours set here do not reach the
			// caller's; the copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			int w = getWidth();
			int h = getHeight();
			g2.setPaint(new GradientPaint(0, 0, SwayColor.getSwayColor(SwayColorId.ControlBlue), w, 0,
					SwayColor.getSwayColor(SwayColorId.ControlRed)));
			g2.fillRect(0, 0, w, h);
			// Guards the division below: while lean equals rich there is no span to place a mark
			// in.
			if (rich != lean) {
				// Example: lean 10, rich 90 and value 50 give p = 40 / 80 = 0.5, and on a bar 103
				// pixels wide x = round(0.5 * 100) = 50. A value past either end is clamped, so
				// 100 gives p = 1.
				float p = Math.max(0f, Math.min(1f, (value - lean) / (float) (rich - lean)));
				// Scaling by w - 3 keeps the 3-pixel mark inside the bar when p is 1.
				int x = Math.round(p * (w - 3));
				g2.setColor(SwayColor.getSwayColor(SwayColorId.PrimaryText));
				g2.fillRect(x, 0, 3, h);
				g2.setColor(SwayColor.getSwayColor(SwayColorId.PrimaryWindow));
				// The outline covers the same 3-by-h area as the filled mark, giving it an edge in
				// the window colour against the gradient.
				g2.drawRect(x, 0, 2, h - 1);
			}
			g2.dispose();
		}
	}
}
