/*
 * Wires the ECU's live readings to labels and gauges, and drives three tools: the oscilloscope,
 * the injection scan and the load test. bind stores the MainProgram and runs four setup steps in
 * turn. Each step looks up its controls in mp.ctrl and skips any that are null, so a face without
 * a control still binds. Values flow from the mem.readings variables through change and read
 * listeners into labels, plots and the load test state machine. The scan and the load test keep
 * their progress in instance fields, which the timer, button, read and disconnect listeners share.
 */
package eco2.binder;

import eco2.Const;
import eco2.InterfaceBind;
import eco2.InterfaceValue;
import eco2.MainProgram;
import eco2.diagrams.OscillDiagram;
import eco2.diagrams.ScanDiagram;
import eco2.diagrams.TestLoadDiagram;
import eco2.memory.MemDebug;
import eco2.memory.MemReadings;

import eg.chart.Point;
import eg.misc.Units;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindMethodString;

import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Live readings labels, the oscilloscope (plots of the readings, record, .osc files), the
 * injection scan and the load test.
 */
public class OscillBind implements InterfaceBind {

	/**
	 * Id of the scan message in mp.waiting; on and off must get the same value so the message is
	 * cleared.
	 */
	private static final int WAIT_SCAN = 5170;
	/** Seconds of the oscRangeSelector items; 0 = the whole recording. */
	private static final float[] RANGES = { 10, 30, 60, 120, 300, 600, 0 };
	// load test
	private static final float G = 9.81f;
	/**
	 * Road model constants of the load test: air drag is 0.5 * density * drag coefficient * area *
	 * FRONTAL_FILL * v^2, and rolling resistance is ROLLING_RESISTANCE * mass * G.
	 */
	private static final float AIR_DENSITY = 1.2f; // kg/m3
	private static final float DRAG_COEFFICIENT = 0.32f;
	private static final float ROLLING_RESISTANCE = 0.015f;
	private static final float FRONTAL_FILL = 0.85f; // part of width x height facing the air
	/**
	 * Load test states: idle, armed (waiting for the rpm to rise through the start rpm) and
	 * running (collecting samples until the stop rpm); only testSample moves between armed and
	 * running.
	 */
	private static final int TEST_IDLE = 0, TEST_ARMED = 1, TEST_RUN = 2;

	/**
	 * Set by bind before any setup step; every other method reaches controls and memories through
	 * it.
	 */
	private MainProgram mp;
	// scan in progress
	private boolean scanPending;
	/**
	 * scanPending is true from the start click until the scan read arrives or the link drops, and
	 * the read listener ignores reads while it is false; scanSeen records whether the scanning bit
	 * has been seen set since the click.
	 */
	private boolean scanSeen;
	/**
	 * Millisecond time of the start click; the timer measures its 1 s and 10 s limits from it.
	 */
	private long scanStart;
	/**
	 * Created only when the face has a scan start button, so it is null otherwise.
	 */
	private Timer scanTimer;
	// load test in progress
	private int testState = TEST_IDLE;
	/**
	 * Index 0..2 of the pressed test button; it is also the diagram's curve slot, and it is shown
	 * as testNr + 1 in messages.
	 */
	private int testNr;
	/**
	 * System.nanoTime at the crossing of the start rpm; sample times are seconds since then.
	 */
	private long testStart;
	/**
	 * Previous rpm reading, so testSample can see a rise through the start rpm.
	 */
	private int testLastRpm;
	/**
	 * Points (x seconds, y rpm) of the current run, cleared on arming and again at each start
	 * crossing.
	 */
	private final List<Point> testSamples = new ArrayList<>();

	/**
	 * Stores mp first, since the four setup steps all read it.
	 */
	@Override
	public void bind(MainProgram pMp) {
		mp = pMp;
		readings();
		oscilloscope();
		scan();
		loadTest();
	}

	// <editor-fold defaultstate="collapsed" desc="readings">
	/** The readings labels (and the gauges of faces that have them) follow mem.readings. */
	private void readings() {
		MemReadings r = mp.mem.readings;
		// The unit scale and offset are read once here and handed on as numbers, so a later change
		// of the preference is not seen by these bindings.
		Units.UnitDef up = mp.ctrl.unitPressure.getUnit();
		Units.UnitDef ut = mp.ctrl.unitTemperature.getUnit();

		new BindMethodString("setText", mp.ctrl.label.readRpm, r.rpm).bindInt();
		// Each pressure and temperature has two labels (read and read2), and both get the same
		// unit scaling.
		bindUnit(mp.ctrl.label.readGasPressure, r.pressGas, up);
		bindUnit(mp.ctrl.label.read2GasPressure, r.pressGas, up);
		bindUnit(mp.ctrl.label.readMapPressure, r.pressMap, up);
		bindUnit(mp.ctrl.label.read2MapPressure, r.pressMap, up);
		bindUnit(mp.ctrl.label.readGasTemperature, r.tempGas, ut);
		bindUnit(mp.ctrl.label.read2GasTemperature, r.tempGas, ut);
		bindUnit(mp.ctrl.label.readReducerTemperature, r.tempReducer, ut);
		bindUnit(mp.ctrl.label.read2ReducerTemperature, r.tempReducer, ut);
		// tenths
		new BindMethodString("setText", mp.ctrl.label.readMaf, r.maf).bindInt(1);
		new BindMethodString("setText", mp.ctrl.label.read2Maf, r.maf).bindInt(1);
		new BindMethodString("setText", mp.ctrl.label.readPowerSupply, r.powerSupply).bindInt(1);
		// hundredths of a volt
		new BindMethodString("setText", mp.ctrl.label.readLambda1, r.lambda1).bindInt(2);
		new BindMethodString("setText", mp.ctrl.label.read2Lambda1, r.lambda1).bindInt(2);
		new BindMethodString("setText", mp.ctrl.label.readLambda2, r.lambda2).bindInt(2);
		new BindMethodString("setText", mp.ctrl.label.read2Lambda2, r.lambda2).bindInt(2);
		new BindMethodString("setText", mp.ctrl.label.readEngineLoad, r.engineLoad).bindInt();
		new BindMethodString("setText", mp.ctrl.label.read2EngineLoad, r.engineLoad).bindInt();
		new BindMethodString("setText", mp.ctrl.label.readEngineLoadOBD, r.engineLoadObd).bindInt();
		new BindMethodString("setText", mp.ctrl.label.read2EngineLoadOBD, r.engineLoadObd).bindInt();
		new BindMethodString("setText", mp.ctrl.label.readGasLevel, r.gasLevel).bindInt();

		// The gauges get the raw integer reading, without the unit scaling the labels get.
		bindValue(mp.ctrl.iface.tachoRpm, r.rpm);
		bindValue(mp.ctrl.iface.pressMap, r.pressMap);
		bindValue(mp.ctrl.iface.pressGas, r.pressGas);
		bindValue(mp.ctrl.iface.tempGas, r.tempGas);
		bindValue(mp.ctrl.iface.tempReducer, r.tempReducer);

		// the gas kind (bitSettings1) and which fuel is in use (gas in the gas modes)
		VmListenerChange fuel = v -> {
			// Both gas modes count as gas; every other mode enables the petrol indicator instead.
			int mode = r.mode.getInt();
			boolean gas = (mode == Const.Modes.gas || mode == Const.Modes.gasPermament);
			// A set fuelType bit gives the caption CNG, a clear bit LPG.
			boolean cng = mp.mem.settings.bitSettings1.getBit(Const.BitSettings1.fuelType);
			if (mp.ctrl.label.readFuel != null) {
				mp.ctrl.label.readFuel.setText(cng ? "CNG" : "LPG");
			}
			if (mp.ctrl.label.readFuelPetrol != null) {
				mp.ctrl.label.readFuelPetrol.setEnabled(!gas);
			}
			if (mp.ctrl.label.readFuelGas != null) {
				mp.ctrl.label.readFuelGas.setEnabled(gas);
			}
		};
		// The same listener runs on a mode change and on a change of the fuelType bit, so the
		// indicators follow either source; the bit listener drops the bit argument and passes only
		// the variable.
		r.mode.addChangeListener(fuel, true);
		mp.mem.settings.bitSettings1.addChangeBitListener(Const.BitSettings1.fuelType, (v, b) -> fuel.changeListener(v));

		// the custom reading is lambda 1 scaled like the "custom" plot (SettingsBind sets it)
		if (mp.ctrl.label.readCustom != null && mp.ctrl.misc.oscillDiagram != null) {
			// On each lambda1 change, the label takes the diagram's current value of the "custom"
			// plot, not the raw reading, so it carries that plot's scaling; NaN leaves the
			// previous text in place.
			r.lambda1.addChangeListener(v -> {
				float c = mp.ctrl.misc.oscillDiagram.getPlotValue("custom");
				if (!Float.isNaN(c)) {
					mp.ctrl.label.readCustom.setText(String.format("%.1f", c));
				}
			});
		}

		// captions are shown and hidden with their values
		follow(mp.ctrl.label.readMapPressureLabel, mp.ctrl.label.readMapPressure);
		follow(mp.ctrl.label.readMafLabel, mp.ctrl.label.readMaf);
		follow(mp.ctrl.label.read2MapPressureLabel, mp.ctrl.label.read2MapPressure);
		follow(mp.ctrl.label.read2MafLabel, mp.ctrl.label.read2Maf);
	}

	/** A value in the base unit (kPa, °C) shown in the unit chosen in the preferences. */
	private static void bindUnit(JLabel pLabel, VmVariable pVar, Units.UnitDef pUnit) {
		// scaleInt and offsetInt go to bindInt as integers in thousandths, e.g. 0.145 becomes 145;
		// anything past the third decimal is lost in the rounding.
		new BindMethodString("setText", pLabel, pVar).bindInt(pUnit.dot, Math.round(pUnit.scaleInt * 1000.0f), Math.round(pUnit.offsetInt * 1000.0f));
	}

	/**
	 * A null gauge, on a face that lacks it, is skipped.
	 */
	private static void bindValue(InterfaceValue pValue, VmVariable pVar) {
		if (pValue != null) {
			pVar.addChangeListener(v -> pValue.setValue(v.getInt()), true);
		}
	}

	/**
	 * Keeps a caption's visibility the same as its value label's; it does nothing unless both
	 * labels exist.
	 */
	private static void follow(JLabel pCaption, JLabel pValue) {
		if (pCaption == null || pValue == null) {
			return;
		}
		// The current state is copied once here, because the component listener reports only later
		// show and hide events.
		pCaption.setVisible(pValue.isVisible());
		pValue.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				pCaption.setVisible(true);
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				pCaption.setVisible(false);
			}
		});
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="oscilloscope">
	/**
	 * Plots of the main readings; writes of the ECU memories are marked. Recording starts by
	 * itself on a connection when nothing is recorded yet, and stops on a disconnection.
	 */
	private void oscilloscope() {
		// Without an oscilloscope diagram, none of its controls are wired, and neither are the
		// auto start on connect and the stop on disconnect.
		final OscillDiagram d = mp.ctrl.misc.oscillDiagram;
		if (d == null) {
			return;
		}
		MemReadings r = mp.mem.readings;
		Units.UnitDef up = mp.ctrl.unitPressure.getUnit();
		Units.UnitDef ut = mp.ctrl.unitTemperature.getUnit();
		d.setConfigSettings(mp.configSettings);
		// pressure and temperature axes in the units of the preferences
		unitAxis(d.getAxisUnits(Const.OscAxix.kPa_0_300), up, 0, 300);
		unitAxis(d.getAxisUnits(Const.OscAxix.kPa_0_1000), up, 0, 1000);
		unitAxis(d.getAxisUnits(Const.OscAxix.C_0_100), ut, 0, 100);
		unitAxis(d.getAxisUnits(Const.OscAxix.C_0_1000), ut, 0, 1000);

		// Plot arguments: the name (getPlotValue finds a plot by it), the axis, the visibility
		// check box, the label, the source variable, and then scale and offset for the raw
		// integer. timePetrol's 0.01 matches hundredths, so a raw 250 corresponds to 2.5 ms.
		d.addPlot("rpm", d.getAxisUnits(Const.OscAxix.rpm), mp.ctrl.checkBox.oscRpm, mp.ctrl.label.readRpm, r.rpm, 1.0f, 0.0f);
		d.addPlot("timePetrol", d.getAxisUnits(Const.OscAxix.ms), mp.ctrl.checkBox.oscPetrolTime, mp.ctrl.label.readPetrolMainTime, r.petrolTime1, 0.01f, 0.0f);
		d.addPlot("timeGas", d.getAxisUnits(Const.OscAxix.ms), mp.ctrl.checkBox.oscGasTime, mp.ctrl.label.readGasMainTime, r.gasTime1, 0.01f, 0.0f);
		d.addPlot("pressMap", d.getAxisUnits(Const.OscAxix.kPa_0_300), mp.ctrl.checkBox.oscMapPressure, mp.ctrl.label.readMapPressure, r.pressMap, up.scale, up.offset);
		d.addPlot("maf", d.getAxisUnits(Const.OscAxix.gs), mp.ctrl.checkBox.oscMaf, mp.ctrl.label.readMaf, r.maf, 0.1f, 0.0f);
		d.addPlot("pressGas", d.getAxisUnits(Const.OscAxix.kPa_0_300), mp.ctrl.checkBox.oscGasPressure, mp.ctrl.label.readGasPressure, r.pressGas, up.scale, up.offset);
		d.addPlot("tempGas", d.getAxisUnits(Const.OscAxix.C_0_100), mp.ctrl.checkBox.oscGasTemperature, mp.ctrl.label.readGasTemperature, r.tempGas, ut.scale, ut.offset);
		d.addPlot("tempReducer", d.getAxisUnits(Const.OscAxix.C_0_100), mp.ctrl.checkBox.oscReducerTemperature, mp.ctrl.label.readReducerTemperature, r.tempReducer, ut.scale, ut.offset);
		d.addPlot("lambda1", d.getAxisUnits(Const.OscAxix.V_0_5), mp.ctrl.checkBox.oscLambda1, mp.ctrl.label.readLambda1, r.lambda1, 0.01f, 0.0f);
		d.addPlot("lambda2", d.getAxisUnits(Const.OscAxix.V_0_5), mp.ctrl.checkBox.oscLambda2, mp.ctrl.label.readLambda2, r.lambda2, 0.01f, 0.0f);
		d.addPlot("powerSupply", d.getAxisUnits(Const.OscAxix.V_0_20), mp.ctrl.checkBox.oscPowerSupply, mp.ctrl.label.readPowerSupply, r.powerSupply, 0.1f, 0.0f);
		d.addPlot("engineLoad", d.getAxisUnits(Const.OscAxix.proc_0_200), mp.ctrl.checkBox.oscEngineLoad, mp.ctrl.label.readEngineLoad, r.engineLoad, 1.0f, 0.0f);
		d.addPlot("engineLoadObd", d.getAxisUnits(Const.OscAxix.proc_0_200), mp.ctrl.checkBox.oscEngineLoadOBD, mp.ctrl.label.readEngineLoadOBD, r.engineLoadObd, 1.0f, 0.0f);
		d.addPlot("gasLevel", d.getAxisUnits(Const.OscAxix.gasLevel), mp.ctrl.checkBox.oscGasLevel, mp.ctrl.label.readGasLevel, r.gasLevel, 1.0f, 0.0f);
		d.addPlot("extraPetrolTimeToGas", d.getAxisUnits(Const.OscAxix.ms), mp.ctrl.checkBox.oscExtraPetrolTimeToGas, mp.ctrl.label.readExtraPetrolTimeToGas, r.extraPetrolTimeToGas, 0.1f, 0.0f);
		// lambda 1 on a user line; SettingsBind sets its scaling and range
		d.addPlot("custom", d.getAxisUnits(Const.OscAxix.custom), mp.ctrl.checkBox.oscCustom, mp.ctrl.label.readCustom, r.lambda1, 0.01f, 0.0f);

		// All four ECU memories are monitored, so a write to any of them can be marked on the
		// plot.
		d.addMemoryWriteMonitor(mp.mem.settings.memory);
		d.addMemoryWriteMonitor(mp.mem.config.memory);
		d.addMemoryWriteMonitor(mp.mem.maps.memory);
		d.addMemoryWriteMonitor(mp.mem.cmd.memory);

		final JComboBox axisSelector = mp.ctrl.comboBox.oscAxisSelector;
		if (axisSelector != null) {
			// Cleared first, so the list holds exactly the diagram's axes.
			axisSelector.removeAllItems();
			for (OscillDiagram.Axis a : d.getAxes()) {
				axisSelector.addItem(a);
			}
			axisSelector.addActionListener(e -> {
				// The instanceof check also skips a null selection.
				if (axisSelector.getSelectedItem() instanceof OscillDiagram.Axis) {
					d.setSelectedAxis((OscillDiagram.Axis) axisSelector.getSelectedItem());
				}
			});
			// Starts on the rpm axis; a selection change fires the action listener above, which
			// passes it on to the diagram.
			axisSelector.setSelectedIndex(Const.OscAxix.rpm);
		}
		final JComboBox rangeSelector = mp.ctrl.comboBox.oscRangeSelector;
		if (rangeSelector != null) {
			ActionListener range = e -> {
				// Index -1 (no selection), or one past the table, falls back to the last entry, 0,
				// the whole recording; index 2 gives 60 s.
				int i = rangeSelector.getSelectedIndex();
				d.setTimeRange(RANGES[i >= 0 && i < RANGES.length ? i : RANGES.length - 1]);
			};
			rangeSelector.addActionListener(range);
			// Run once with a null event, which the lambda never reads, to apply the current
			// selection now.
			range.actionPerformed(null);
		}

		final AbstractButton record = mp.ctrl.button.oscRecord;
		if (record != null) {
			// The toggle's selected state chooses start or stop; the connect and disconnect
			// listeners below change that state with setSelected, which fires no action event.
			record.addActionListener(e -> {
				if (record.isSelected()) {
					d.startRecording();
				} else {
					d.stopRecording();
				}
			});
		}
		if (mp.ctrl.button.oscLoad != null) {
			mp.ctrl.button.oscLoad.addActionListener(e -> loadOsc());
		}
		if (mp.ctrl.button.oscSave != null) {
			mp.ctrl.button.oscSave.addActionListener(e -> saveOsc());
		}
		// Records by itself only when idle and empty, so a reconnect does not overwrite a loaded
		// or earlier recording.
		mp.readManager.addConnectEndListener(e -> {
			if (!d.isRecording() && d.isEmpty()) {
				d.startRecording();
				if (record != null) {
					record.setSelected(true);
				}
			}
		});
		// Every disconnect stops the recording and unselects the toggle.
		mp.connectManager.addDisconnectListener(e -> {
			d.stopRecording();
			if (record != null) {
				record.setSelected(false);
			}
		});
	}

	/**
	 * Axis limits go from base units into the chosen unit: value * scale + offset.
	 */
	private static void unitAxis(OscillDiagram.Axis pAxis, Units.UnitDef pUnit, float pBegin, float pEnd) {
		pAxis.setUnit(pUnit.name, pBegin * pUnit.scale + pUnit.offset, pEnd * pUnit.scale + pUnit.offset, pUnit.dot);
	}

	/** Loads an .osc (or .zip) file chosen by the user; a recording in progress stops. */
	private void loadOsc() {
		OscillDiagram d = mp.ctrl.misc.oscillDiagram;
		JFileChooser fc = mp.oscFileChoser;
		// Cancelling or closing the chooser leaves the diagram and the recording as they are.
		if (fc.showOpenDialog(mp.ctrl.dialog.main) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			// The same header constant is passed when saving, so only files written with it are
			// expected to load.
			d.load(fc.getSelectedFile(), mp.softConst.OSCILLOSCOPE_HEADER);
			if (mp.ctrl.button.oscRecord != null) {
				mp.ctrl.button.oscRecord.setSelected(false);
			}
		} catch (IOException ex) {
			// The localized text is followed by the exception message on a new line.
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("oscLoadError.value", "The file is not an oscilloscope file or cannot be read.") + "\n" + ex.getMessage(),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Saves the recording to a file chosen by the user (.osc added unless it ends .osc or .zip). */
	private void saveOsc() {
		OscillDiagram d = mp.ctrl.misc.oscillDiagram;
		JFileChooser fc = mp.oscFileChoser;
		if (fc.showSaveDialog(mp.ctrl.dialog.main) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File f = fc.getSelectedFile();
		// Lower-casing with Locale.ROOT is only for the extension test; the file keeps the name
		// the user typed, so "Run.OSC" stays as it is and "run" becomes "run.osc".
		String name = f.getName().toLowerCase(Locale.ROOT);
		if (!name.endsWith(".osc") && !name.endsWith(".zip")) {
			f = new File(f.getPath() + ".osc");
		}
		// The question is asked only when the final name exists; No or closing the dialog returns
		// without writing.
		if (f.exists() && JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
				mp.lang.getValue("fileExistsOverwrite.value", "The file exists. Overwrite it?"),
				mp.softConst.PROG_NAME_SHORT, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			d.save(f, mp.softConst.OSCILLOSCOPE_HEADER, Const.PROG_VER);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("oscSaveError.value", "The file cannot be written.") + "\n" + ex.getMessage(),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE);
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="scan">
	/**
	 * Scan: Commands.scanInjection makes the ECU sample its injector lines while
	 * BitConditions2.scaning is set; then the samples are read from mem.debug and shown.
	 */
	private void scan() {
		// Nothing of the scan is wired without a start button; scanTimer then stays null.
		final AbstractButton start = mp.ctrl.button.scanStart;
		if (start == null) {
			return;
		}
		final MemDebug dbg = mp.mem.debug;
		// Acts only on the read this class asked for; scanPending is cleared first, so any further
		// read of scanData is ignored.
		dbg.scanData.addReadListener((v, ok) -> {
			if (!scanPending) {
				return;
			}
			scanPending = false;
			mp.waiting.off(WAIT_SCAN);
			if (ok && mp.ctrl.misc.scanDiagram != null) {
				int cyl = mp.mem.settings.cylNumbers.getInt();
				// A cylinder count of zero or less falls back to 8.
				showScan(mp.ctrl.misc.scanDiagram, v.getData(), dbg.scanPeriod.getInt(), cyl > 0 ? cyl : 8);
			} else if (!ok) {
				JOptionPane.showMessageDialog(mp.ctrl.dialog.main, mp.lang.getValue("scanReadError.value", "The scan could not be read from the ECU."),
						mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE);
			}
		});
		// waits for the scan to start (up to 1 s) and to end (up to 10 s in all)
		scanTimer = new Timer(200, e -> {
			long elapsed = System.currentTimeMillis() - scanStart;
			boolean scanning = mp.mem.readings.conditions2.getBit(Const.BitConditions2.scaning);
			// Sticky: once the scanning bit is seen set, it counts as seen for the rest of the
			// scan.
			scanSeen |= scanning;
			// A lost connection ends the wait without a read, and the message is cleared.
			if (!mp.connectManager.getConnectState()) {
				scanTimer.stop();
				scanPending = false;
				mp.waiting.off(WAIT_SCAN);
			} else if ((!scanning && (scanSeen || elapsed > 1000)) || elapsed > 10000) {
				scanTimer.stop();
				// One read covers the period word and SCAN_SAMPLES words, 2 + 2n bytes from
				// scanPeriod's address, so the samples must lie right after scanPeriod in
				// mem.debug.
				dbg.memory.read(dbg.scanPeriod.getAddress(), 2 + 2 * MemDebug.SCAN_SAMPLES);
			}
		});
		start.addActionListener(e -> {
			if (!mp.connectManager.getConnectState()) {
				JOptionPane.showMessageDialog(mp.ctrl.dialog.main, mp.lang.getValue("connectFirst.value", "Connect to the ECU first."),
						mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The flags and start time are set before the command and the timer, so the first tick
			// and the read listener see this scan.
			scanPending = true;
			scanSeen = false;
			scanStart = System.currentTimeMillis();
			mp.mem.cmd.sendCommand(Const.Commands.scanInjection);
			mp.waiting.on(WAIT_SCAN, mp.lang.getValue("waitScanInjection.value", "Scanning injection..."));
			scanTimer.start();
		});
	}

	/** Shows scan bytes (little-endian words, see MemDebug) taken every pPeriodUs. */
	static void showScan(ScanDiagram pDiagram, byte[] pData, int pPeriodUs, int pCylinders) {
		// Two bytes per sample, low byte first, so 0x34, 0x12 gives 0x1234; an odd last byte is
		// dropped.
		int[] samples = new int[pData.length / 2];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (pData[2 * i] & 0xFF) | ((pData[2 * i + 1] & 0xFF) << 8);
		}
		pDiagram.setScan(samples, pPeriodUs, pCylinders);
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="load test">
	/**
	 * Load test: after "Test n" (Commands.testStart1..3) the rpm samples of the readings between
	 * the start and stop rpm are turned into power and torque curves from the car data; the run
	 * ends with Commands.testStop. The car data are kept in the preferences.
	 */
	private void loadTest() {
		// keys and combos are parallel by index, and each present combo's selected index is kept
		// in the preferences under its key.
		String[] keys = { "testCarWeight", "testCarWidth", "testCarHeight", "testCarTireSize", "testCarTireWidth",
				"testCarTireProfile", "testCarRefSpeed", "testCarRefRpm", "testStartRpmTrigger", "testStopRpmTrigger" };
		JComboBox[] combos = { mp.ctrl.comboBox.testCarWeight, mp.ctrl.comboBox.testCarWidth, mp.ctrl.comboBox.testCarHeight,
				mp.ctrl.comboBox.testCarTireSize, mp.ctrl.comboBox.testCarTireWidth, mp.ctrl.comboBox.testCarTireProfile,
				mp.ctrl.comboBox.testCarRefSpeed, mp.ctrl.comboBox.testCarRefRpm, mp.ctrl.comboBox.testStartRpmTrigger,
				mp.ctrl.comboBox.testStopRpmTrigger };
		for (int i = 0; i < keys.length; i++) {
			if (combos[i] != null) {
				mp.configSettings.addComboBoxIndex(combos[i], keys[i]);
			}
		}
		if (mp.ctrl.button.testCarData != null) {
			mp.ctrl.button.testCarData.addActionListener(e -> {
				if (mp.ctrl.dialog.carTestData != null) {
					mp.ctrl.dialog.carTestData.setLocationRelativeTo(mp.ctrl.dialog.main);
					mp.ctrl.dialog.carTestData.setVisible(true);
				}
			});
		}
		// Without the diagram, only the car data combos and dialog are wired.
		final TestLoadDiagram tl = mp.ctrl.misc.testLoadDiagram;
		if (tl == null) {
			return;
		}
		AbstractButton[] starts = { mp.ctrl.button.testStart1, mp.ctrl.button.testStart2, mp.ctrl.button.testStart3 };
		for (int i = 0; i < starts.length; i++) {
			// A final copy of the index, captured by the lambda.
			final int nr = i;
			if (starts[i] != null) {
				starts[i].addActionListener(e -> startTest(nr));
			}
		}
		if (mp.ctrl.button.testStop != null) {
			mp.ctrl.button.testStop.addActionListener(e -> stopTest(mp.lang.getValue("testStopped.value", "Test stopped.")));
		}
		// Missing or unreadable triggers give 2000 and 5000 rpm, the same defaults as startTest
		// and testSample.
		ActionListener range = e -> tl.setRpmRange(carValue(mp.ctrl.comboBox.testStartRpmTrigger, 2000), carValue(mp.ctrl.comboBox.testStopRpmTrigger, 5000));
		if (mp.ctrl.comboBox.testStartRpmTrigger != null) {
			mp.ctrl.comboBox.testStartRpmTrigger.addActionListener(range);
		}
		if (mp.ctrl.comboBox.testStopRpmTrigger != null) {
			mp.ctrl.comboBox.testStopRpmTrigger.addActionListener(range);
		}
		mp.endFaceListeners.add(range); // after the preferences set the combos
		tl.addCursorListener(e -> showTestCursor(tl));
		// Every successful rpm read reaches testSample, even when idle; failed reads are ignored.
		mp.mem.readings.rpm.addReadListener((v, ok) -> {
			if (ok) {
				testSample(v.getInt());
			}
		});
		// Unlike stopTest, this goes idle without sending testStop.
		mp.connectManager.addDisconnectListener(e -> {
			if (testState != TEST_IDLE) {
				testState = TEST_IDLE;
				testText(mp.lang.getValue("testStopped.value", "Test stopped."));
			}
		});
	}

	private void startTest(int pNr) {
		if (!mp.connectManager.getConnectState()) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main, mp.lang.getValue("connectFirst.value", "Connect to the ECU first."),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
			return;
		}
		int startRpm = carValue(mp.ctrl.comboBox.testStartRpmTrigger, 2000);
		int stopRpm = carValue(mp.ctrl.comboBox.testStopRpmTrigger, 5000);
		// Equal triggers are refused too, since a run needs rpm to climb from start to stop.
		if (stopRpm <= startRpm) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main, mp.lang.getValue("testRpmRangeError.value", "The stop rpm must be above the start rpm (car data)."),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
			return;
		}
		testNr = pNr;
		testState = TEST_ARMED;
		testSamples.clear();
		// Seeds the last rpm; if the engine is already at or above the start rpm, the run begins
		// only after it falls below and rises again.
		testLastRpm = mp.mem.readings.rpm.getInt();
		mp.ctrl.misc.testLoadDiagram.setRpmRange(startRpm, stopRpm);
		// testStart1 + pNr chooses the command for test 1, 2 or 3, which needs the three commands
		// to be consecutive.
		mp.mem.cmd.sendCommand(Const.Commands.testStart1 + pNr);
		testText(String.format(mp.lang.getValue("testArmed.value", "Test %d: accelerate at full load from below %d rpm"), pNr + 1, startRpm));
	}

	private void stopTest(String pText) {
		// Only an armed or running test sends testStop, so repeated stops send nothing.
		if (testState != TEST_IDLE) {
			testState = TEST_IDLE;
			mp.mem.cmd.sendCommand(Const.Commands.testStop);
			testText(pText);
		}
	}

	/** One rpm reading: arms, records and ends the run at the trigger rpm. */
	private void testSample(int pRpm) {
		// The triggers are read again at each sample, so a change made in the combos during a test
		// applies at once.
		int startRpm = carValue(mp.ctrl.comboBox.testStartRpmTrigger, 2000);
		int stopRpm = carValue(mp.ctrl.comboBox.testStopRpmTrigger, 5000);
		int last = testLastRpm;
		testLastRpm = pRpm;
		// a run starts when the rpm rises through the start rpm
		if (testState == TEST_ARMED && last < startRpm && pRpm >= startRpm) {
			testState = TEST_RUN;
			testStart = System.nanoTime();
			testSamples.clear();
			testSamples.add(new Point(0, pRpm));
			testText(String.format(mp.lang.getValue("testRunning.value", "Test %d: measuring..."), testNr + 1));
		} else if (testState == TEST_RUN) {
			// Each running sample is stored before the checks, so the sample that reaches the stop
			// rpm ends the curve.
			testSamples.add(new Point((System.nanoTime() - testStart) / 1e9f, pRpm));
			if (pRpm < startRpm) {
				// the run broke off: wait for the start rpm again
				testState = TEST_ARMED;
				testText(String.format(mp.lang.getValue("testArmed.value", "Test %d: accelerate at full load from below %d rpm"), testNr + 1, startRpm));
			} else if (pRpm >= stopRpm) {
				// Car data: width and height in cm become m, so 175 x 145 gives 1.75 * 1.45 =
				// 2.5375 m2; reference speed over reference rpm gives km/h per rpm, 50 / 2000 =
				// 0.025.
				Point[][] curves = powerAndTorque(testSamples.toArray(new Point[testSamples.size()]),
						carValue(mp.ctrl.comboBox.testCarWeight, 1200),
						carValue(mp.ctrl.comboBox.testCarWidth, 175) / 100f * carValue(mp.ctrl.comboBox.testCarHeight, 145) / 100f,
						wheelRadius(carValue(mp.ctrl.comboBox.testCarTireSize, 15), carValue(mp.ctrl.comboBox.testCarTireWidth, 195),
								carValue(mp.ctrl.comboBox.testCarTireProfile, 65)),
						(float) carValue(mp.ctrl.comboBox.testCarRefSpeed, 50) / carValue(mp.ctrl.comboBox.testCarRefRpm, 2000));
				// powerAndTorque needs at least three samples for a point, and a curve needs two
				// points, so a run that is too quick ends with no curve.
				if (curves[0].length < 2) {
					stopTest(mp.lang.getValue("testTooShort.value", "Too few readings: accelerate more slowly or widen the rpm range."));
				} else {
					mp.ctrl.misc.testLoadDiagram.setCurve(testNr, curves[0], curves[1]);
					stopTest(String.format(mp.lang.getValue("testDone.value", "Test %d done."), testNr + 1));
				}
			}
		}
	}

	private void testText(String pText) {
		if (mp.ctrl.label.testState != null) {
			mp.ctrl.label.testState.setText(pText);
		}
	}

	private void showTestCursor(TestLoadDiagram pDiagram) {
		// A negative cursor rpm means no cursor, and every label then shows "-".
		float rpm = pDiagram.getCursorRpm();
		JLabel[] power = { mp.ctrl.label.testCursorPower1, mp.ctrl.label.testCursorPower2, mp.ctrl.label.testCursorPower3 };
		JLabel[] torque = { mp.ctrl.label.testCursorTorque1, mp.ctrl.label.testCursorTorque2, mp.ctrl.label.testCursorTorque3 };
		if (mp.ctrl.label.testCursorRpm != null) {
			mp.ctrl.label.testCursorRpm.setText(rpm < 0 ? "-" : String.valueOf(Math.round(rpm)));
		}
		for (int i = 0; i < TestLoadDiagram.TESTS; i++) {
			float p = rpm < 0 ? Float.NaN : pDiagram.getPowerAt(i, rpm);
			float t = rpm < 0 ? Float.NaN : pDiagram.getTorqueAt(i, rpm);
			if (power[i] != null) {
				power[i].setText(Float.isNaN(p) ? "-" : String.format("%.1f", p));
			}
			if (torque[i] != null) {
				torque[i].setText(Float.isNaN(t) ? "-" : String.format("%.0f", t));
			}
		}
	}

	/** The number shown by a car data combo box, pDefault without one. */
	private static int carValue(JComboBox pCombo, int pDefault) {
		// The combo's shown text is parsed after trimming; a missing combo, no selection or a
		// non-number gives pDefault.
		if (pCombo == null || pCombo.getSelectedItem() == null) {
			return pDefault;
		}
		try {
			return Integer.parseInt(pCombo.getSelectedItem().toString().trim());
		} catch (NumberFormatException e) {
			return pDefault;
		}
	}

	/** Wheel radius in m of a tyre: rim in inches, width in mm, profile in % of the width. */
	static float wheelRadius(int pRimInch, int pWidthMm, int pProfile) {
		// Half the rim diameter plus the sidewall height, in mm, then in m: 15, 195, 65 gives
		// 190.5 + 126.75 = 317.25 mm = 0.31725 m.
		return (pRimInch * 25.4f / 2 + pWidthMm * pProfile / 100f) / 1000f;
	}

	/**
	 * Power (kW) and torque (Nm) against rpm of an acceleration run. pSamples: x time in s, y rpm.
	 * Road speed is rpm * pKmhPerRpm (the test gear); the force is the mass (with the rotating
	 * parts of the drive line, 1.04 + 0.0025 * ratio^2) times the acceleration plus rolling and air
	 * resistance; the acceleration is the slope over five samples.
	 * @param pMass car mass in kg
	 * @param pArea width x height in m2
	 * @param pWheelRadius m
	 * @return {power, torque}, points sorted by rpm
	 */
	static Point[][] powerAndTorque(Point[] pSamples, float pMass, float pArea, float pWheelRadius, float pKmhPerRpm) {
		int n = pSamples.length;
		// 0.025 km/h per rpm gives 0.025 / 3.6 ≈ 0.00694 m/s per rpm.
		float mps = pKmhPerRpm / 3.6f; // m/s per rpm
		// engine to wheel speed ratio
		float ratio = (float) (2 * Math.PI / 60) * pWheelRadius / mps;
		float massFactor = 1.04f + 0.0025f * ratio * ratio;
		List<Point> power = new ArrayList<>();
		List<Point> torque = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// A window of up to five samples centred on i, cut at both ends; a window of fewer
			// than three samples is skipped, so with two samples there are no points at all.
			int a = Math.max(0, i - 2);
			int b = Math.min(n - 1, i + 2);
			if (b - a < 2) {
				continue;
			}
			// least squares slope of rpm over time
			float st = 0, sr = 0;
			for (int k = a; k <= b; k++) {
				st += pSamples[k].x;
				sr += pSamples[k].y;
			}
			int m = b - a + 1;
			float mt = st / m, mr = sr / m, num = 0, den = 0;
			for (int k = a; k <= b; k++) {
				num += (pSamples[k].x - mt) * (pSamples[k].y - mr);
				den += (pSamples[k].x - mt) * (pSamples[k].x - mt);
			}
			float rpm = pSamples[i].y;
			// den is zero when all times in the window are equal; an rpm of zero would divide the
			// torque by zero.
			if (den <= 0 || rpm <= 0) {
				continue;
			}
			// The slope in rpm per second times m/s per rpm gives the car's acceleration.
			float acc = num / den * mps; // m/s2
			float v = rpm * mps;
			// Inertia with the rotating parts, plus rolling resistance, plus air drag at speed v;
			// the drag term grows with v squared.
			float force = massFactor * pMass * acc + ROLLING_RESISTANCE * pMass * G
					+ 0.5f * AIR_DENSITY * DRAG_COEFFICIENT * pArea * FRONTAL_FILL * v * v;
			float watt = force * v;
			power.add(new Point(rpm, watt / 1000f));
			// Torque is power over engine angular speed, so 30 kW at 3000 rpm (314.16 rad/s) gives
			// about 95.5 Nm.
			torque.add(new Point(rpm, watt / (float) (rpm * 2 * Math.PI / 60)));
		}
		// rpm can fall between readings, so both curves are sorted by rpm rather than kept in time
		// order.
		Comparator<Point> byRpm = Comparator.comparingDouble(p -> p.x);
		Point[] p = power.toArray(new Point[power.size()]);
		Point[] t = torque.toArray(new Point[torque.size()]);
		Arrays.sort(p, byRpm);
		Arrays.sort(t, byRpm);
		return new Point[][] { p, t };
	}
	// </editor-fold>
}
