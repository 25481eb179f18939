/*
 * Turns the static CONDITIONS table into one label per used bit, stacked top to bottom in a
 * transparent panel inside a borderless scroll pane, and keeps them in conditionLabels indexed by
 * word and bit. bind then ties each label's setVisible to its bit of the matching readings word,
 * so the list shows only the conditions currently set. The labels must exist before bind runs,
 * which the constructor ensures by calling initComponents.
 */
package eco2.panels;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.plaf.subway.SwayLookAndFeel;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindMethodBoolean;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the conditions the ECU reports in its readings (conditions1..4, Const.BitConditions1..4):
 * one label per bit, shown while the bit is set. Faults are red.
 */
public class ConditionsPanel extends JPanel implements InterfaceCustomBind {

	/**
	 * Per conditions word, per bit: language name and English text; null for an unused bit. A
	 * leading '!' marks a fault.
	 */
	private static final String[][][] CONDITIONS = {
		{ // Const.BitConditions1
			{ "condLowTempGas", "Low gas temperature" }, { "condHighTempGas", "High gas temperature" },
			{ "condLowTempReducer", "Low reducer temperature" }, { "condHighTempReducer", "!High reducer temperature" },
			{ "condLowRpm", "RPM too low" }, { "condHighRpm", "RPM too high" },
			{ "condNoRpm", "No RPM signal" }, { "condLowLoad", "Load too low" },
			{ "condHighLoad", "Load too high" }, { "condLowGasPress", "!Low gas pressure" },
			{ "condHighGasPress", "!High gas pressure" }, { "condGasPermament", "Permanent gas mode" },
			{ "condGasProtected", "Protected gas mode" }, { "condStoredErrorsExist", "!Stored errors" },
			{ "condMapPetrolEmpty", "Petrol map empty" }, { "condMapGasEmpty", "Gas map empty" } },
		{ // Const.BitConditions2
			{ "condShortPetrolPulses", "Short petrol pulses" }, { "condPetrolFullOpening", "Petrol injectors fully open" },
			{ "condMazda", "Mazda leaning" }, { "condFirstEnrichment", "First enrichment" },
			{ "condEmergencyLeaning", "Emergency leaning" }, { "condWaitingRpm", "Waiting for RPM" },
			{ "condInjectorsWarmingUp", "Injectors warming up" }, { "condAutocalibration", "Autocalibration" },
			{ "condAutodetection", "RPM autodetection" }, { "condHighCutOffPress", "High cut-off pressure" },
			{ "condPetrolGasNotFull", "Petrol and gas maps not complete" }, { "condGasMapNotFull", "Gas map not complete" },
			{ "condScaning", "Scanning" }, { "condLowTempAutocalib", "Temperature too low for autocalibration" },
			{ "condLowTempAutodetect", "Temperature too low for autodetection" },
			{ "condLowTempMapCollect", "Temperature too low for map collection" } },
		{ // Const.BitConditions3
			{ "condLowTempHotEngine", "Engine not hot" }, { "condCutOff", "Cut-off" },
			{ "condCutOffLeaning", "Cut-off leaning" }, { "condHotStartLeaning", "Hot start leaning" },
			{ "condDemoMode", "Demo mode" }, { "condMultiplierCalculation", "Multiplier calculation" },
			{ "condBuzzer", "Buzzer" }, { "condLowSupplyVoltage", "!Low supply voltage" },
			{ "condHighSupplyVoltage", "!High supply voltage" }, { "condRpmOutOfRangeMapCollect", "RPM out of map collection range" },
			{ "condFastAdaptation", "Fast adaptation" }, { "condEcuDevelopProtect", "ECU development protection" },
			{ "condLowTempWarming", "Warming up" }, { "condServiceReuquired", "!Service required" },
			{ "condEnrchimentsLeaning", "Enrichment leaning" }, { "condPendingErrorsExist", "!Pending errors" } },
		{ // Const.BitConditions4
			{ "condErrorsMemoryFull", "!Error memory full" }, { "condErrorsTempRedProblem", "!Reducer temperature sensor error" },
			{ "condErrorsTempGasProblem", "!Gas temperature sensor error" }, { "condErrorsPressGasProblem", "!Gas pressure sensor error" },
			{ "condErrorsPressMapProblem", "!MAP sensor error" }, { "condErrorsSupplyProblem", "!Supply error" },
			{ "condErrorsInjectorsProblem", "!Injectors error" }, { "condErrorsTapCommProblem", "!TAP communication error" },
			{ "condPetrolExtraInjection", "Extra petrol injection" }, { "condCrcFlashError", "!Firmware checksum error" },
			{ "condWrongCpuSn", "!Wrong CPU serial number" }, { "condFirmwareBetaVersion", "Beta firmware" },
			{ "condEngineLoad", "Engine load" }, { "condSolenoidValvesTest", "Solenoid valves test" },
			{ "condCompletingPetrolMap", "Completing petrol map" }, null } };

	/**
	 * Indexed [word][bit] with 16 slots per word, matching CONDITIONS row by row; a slot stays
	 * null where the table has null, as for the last bit of the fourth word.
	 */
	private JLabel[][] conditionLabels;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;

	public ConditionsPanel() {
		initComponents();
	}

	@Override
	public void bind(MainProgram pMp) {
		// The order of this array must match the order of CONDITIONS: words[0] pairs with row 0,
		// and so on.
		VmVariable[] words = { pMp.mem.readings.conditions1, pMp.mem.readings.conditions2,
				pMp.mem.readings.conditions3, pMp.mem.readings.conditions4 };
		for (int w = 0; w < words.length; w++) {
			// Null slots are skipped, so an unused bit gets no binding.
			for (int b = 0; b < conditionLabels[w].length; b++) {
				if (conditionLabels[w][b] != null) {
					// One binding per label on bit b of words[w]: for w = 1 and b = 7 the
					// "Autocalibration" label is shown while bit 7 of conditions2 is set and
					// hidden while it is clear.
					new BindMethodBoolean("setVisible", conditionLabels[w][b], words[w]).bindBit(b);
				}
			}
		}
	}

	/**
	 * Labels start visible; the bindings set their real visibility.
	 */
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		jPanel1 = new JPanel();

		setBorder(new SecondaryTitledBorder("Conditions"));
		setLayout(new GridBagLayout());

		jScrollPane1.setOpaque(false);
		// The scroll pane and its viewport each paint their own background, so both are made
		// non-opaque for the surrounding panel to show through.
		jScrollPane1.getViewport().setOpaque(false);
		jScrollPane1.setBorder(null);

		jPanel1.setBackground(SwayLookAndFeel.getSecondaryContainer());
		jPanel1.setOpaque(false);
		// PAGE_AXIS stacks the labels vertically in table order, word by word and bit by bit.
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.PAGE_AXIS));

		// Each row has 16 slots whatever the table holds; a table row longer than 16 would throw
		// an ArrayIndexOutOfBoundsException on the assignment below.
		conditionLabels = new JLabel[CONDITIONS.length][16];
		for (int w = 0; w < CONDITIONS.length; w++) {
			for (int b = 0; b < CONDITIONS[w].length; b++) {
				if (CONDITIONS[w][b] == null) {
					continue;
				}
				String text = CONDITIONS[w][b][1];
				JLabel label = new JLabel();
				// A leading '!' turns the label red and is cut from the text: "!Low gas pressure"
				// at bit 9 of the first word becomes a red "Low gas pressure".
				if (text.startsWith("!")) {
					label.setForeground(Color.red);
					text = text.substring(1);
				}
				label.setText(text);
				// The first column of the entry becomes the component name; the shown text is the
				// English second column.
				label.setName(CONDITIONS[w][b][0]);
				jPanel1.add(label);
				conditionLabels[w][b] = label;
			}
		}

		jScrollPane1.setViewportView(jPanel1);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// One cell filling both directions with both weights 1.0 gives the scroll pane all the
		// panel's space, with 5 pixels above it from the top inset.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		add(jScrollPane1, gridBagConstraints);
	}
}
