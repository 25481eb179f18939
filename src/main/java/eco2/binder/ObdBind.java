/*
 * Ties the gas ECU's OBD memory variables and an ELM 327 link to the Swing controls of the current
 * face, and draws labels, icons and check boxes from change listeners. bind must run first: it
 * stores MainProgram, fills the flat elmReadings list, then runs the ECU steps, the ELM steps and
 * the fuel trim step in turn, each adding listeners and drawing once. ECU values change through
 * the periodic read of obdReadings. ELM state changes through the communicator's status callback
 * and its reply callbacks, which keep the last trouble-code replies in two fields. showFuelTrims
 * and showElmIcons are redrawn from both sides, so a change in either source refreshes the panel.
 */
package eco2.binder;

import eco2.Const;
import eco2.InterfaceBind;
import eco2.InterfaceOpenWindow;
import eco2.MainProgram;
import eco2.controls.ControlsButton;
import eco2.controls.ControlsComboBox;
import eco2.controls.ControlsLabel;
import eco2.memory.MemObdCmd;
import eco2.memory.MemObdReadings;
import eco2.memory.MemObdSettings;

import eg.elm.ElmCommunicator;
import eg.elm.ElmCommunicatorStatus;
import eg.elm.ElmResponse;
import eg.elm.at.AtCommand;
import eg.elm.obd.DataParameter;
import eg.elm.obd.DataValue;
import eg.elm.obd.ElmReadingPid;
import eg.misc.Units;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindComboBox;
import eg.protocol.bind.BindMethodString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import jssc.SerialPortList;

/**
 * OBD: the gas ECU's OBD settings, readings and trouble codes (obdSettings, obdReadings, the
 * obdCmd commands) and the ELM 327 adapter (its link, information, polled PIDs, values and
 * trouble codes). The fuel trim panel shows the ELM values while the adapter is connected to the
 * car and the ECU's otherwise. Every control may be missing: faces differ.
 */
public class ObdBind implements InterfaceBind {

	/** ms between reads of obdReadings */
	private static final int READINGS_PERIOD = 500;
	/** decimals of the ECU values (MemObdReadings.values, by Const.ObdBitPids) */
	private static final int[] DECIMALS = {0, 1, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 0, 2, 1, 3, 3, 3, 3, 0, 3, 2, 0, 0, 0, 0, 3, 2};
	/** ECU values shown in the user's temperature, pressure or speed unit (by Const.ObdBitPids) */
	private static final int[] TEMPERATURES = {Const.ObdBitPids.coolantTemp, Const.ObdBitPids.airTemp, Const.ObdBitPids.catTempB1S1,
		Const.ObdBitPids.catTempB1S2, Const.ObdBitPids.catTempB2S1, Const.ObdBitPids.catTempB2S2};
	private static final int[] PRESSURES = {Const.ObdBitPids.fuelPress, Const.ObdBitPids.map, Const.ObdBitPids.fuelRailPress};
	private static final int[] SPEEDS = {Const.ObdBitPids.speed};

	/**
	 * Set only by bind; every other method reads controls, memory and language through it, so none
	 * may run before bind.
	 */
	private MainProgram mp;
	/**
	 * Its connection status is read on each redraw, and it decides whether elmText gives a value
	 * and whether the fuel trim panel takes ELM or ECU values.
	 */
	private final ElmCommunicator elm = ElmCommunicator.getElmCommunicator();
	/** the ELM's last replies to modes 03 (stored codes) and 07 (pending codes); null: none */
	private ElmResponse elmStoredReply;
	private ElmResponse elmPendingReply;
	/**
	 * Readings of every DataParameter in declaration order, flattened; index i is drawn into
	 * elmObdValues label i.
	 */
	private final List<ElmReadingPid> elmReadings = new ArrayList<>();

	@Override
	public void bind(MainProgram pMp) {
		mp = pMp;
		// Filled before the steps below because elmReadings() and showElmValues index this list,
		// and showElmValues already runs from elmParameters' listener and from elmLink.
		for (DataParameter p : DataParameter.values()) {
			Collections.addAll(elmReadings, mp.mem.elmReadings.getElmDataReadingsForParameter(p));
		}
		// Order matters: elmLink ends in elmStatus, which calls showElmValues and showFuelTrims,
		// so the ELM lists and parameters must be ready by then.
		ecuSettings();
		ecuReadings();
		ecuErrors();
		elmParameters();
		elmReadings();
		elmErrors();
		elmLink();
		fuelTrims();
	}

	// ---------------------------------------------------------------- ECU

	private void ecuSettings() {
		ControlsComboBox c = mp.ctrl.comboBox;
		MemObdSettings s = mp.mem.obdSettings;
		// The first four combos share bitSettings, each on its own bit from Const.ObdBitSettings.
		new BindComboBox(c.obdConnectionOnOff, s.bitSettings).bindBit(Const.ObdBitSettings.connect);
		new BindComboBox(c.obdCorrectionOnOff, s.bitSettings).bindBit(Const.ObdBitSettings.correction);
		new BindComboBox(c.obdAddressingType, s.bitSettings).bindBit(Const.ObdBitSettings.addressingType);
		new BindComboBox(c.obdCorrectionSpeed, s.bitSettings).bindBit(Const.ObdBitSettings.correctionSpeed);
		new BindComboBox(c.obdProtocolType, s.protocolType).bindIndex();
		new BindComboBox(c.obdCorrectionType, s.correctionType).bindIndex();
		new BindComboBox(c.obdIdleRpm, s.idleRpm).bindValue();
		new BindComboBox(c.obdMaxCorrection1, s.maxCorrection1).bindValue();
		new BindComboBox(c.obdMaxCorrection2, s.maxCorrection2).bindValue();
		new BindComboBox(c.obdMaxCorrectionIdle1, s.maxCorrectionIdle1).bindValue();
		new BindComboBox(c.obdMaxCorrectionIdle2, s.maxCorrectionIdle2).bindValue();
		new BindComboBox(c.obdNeutralPoint1, s.neutralPoint1).bindValue();
		new BindComboBox(c.obdNeutralPoint2, s.neutralPoint2).bindValue();
		new BindComboBox(c.obdNeutralPointIdle1, s.neutralPointIdle1).bindValue();
		new BindComboBox(c.obdNeutralPointIdle2, s.neutralPointIdle2).bindValue();
		// Combo i binds bit i of cylBank, so the array order of the face gives the bit order; a
		// face without these combos leaves the array null.
		if (c.obdCylBank != null) {
			for (int i = 0; i < c.obdCylBank.length; i++) {
				new BindComboBox(c.obdCylBank[i], s.cylBank).bindBit(i);
			}
		}
		bindBits(mp.ctrl.checkBox.obdParameters, s.parameters);

		ControlsButton b = mp.ctrl.button;
		MemObdCmd cmd = mp.mem.obdCmd;
		// Each button sends its Const.ObdCommands code through obdCmd.
		cmd.bindButtonToCommand(b.obdFindProtocol, Const.ObdCommands.findProtocol);
		cmd.bindButtonToCommand(b.obdFindEcu, Const.ObdCommands.findEcu);
		cmd.bindButtonToCommand(b.obdClearPetrolMap, Const.ObdCommands.clearPetrolMap);
		// open checks the window for null as well, so a face may have the button but no wizard
		// window.
		if (b.obdWizard != null) {
			b.obdWizard.addActionListener(e -> open(mp.ctrl.iface.wizardObdWindow));
		}
	}

	private void ecuReadings() {
		MemObdReadings r = mp.mem.obdReadings;
		// The whole obdReadings block is read every READINGS_PERIOD ms (500).
		mp.readManager.addPeriodRead(READINGS_PERIOD, r.memory, r.memory.getSize(), null);
		// a lost ECU link leaves no OBD link to the car either
		mp.connectManager.addDisconnectListener(e -> r.bitReadings.setInt(0, true));

		JLabel[] v = mp.ctrl.label.obdValues;
		// Stops at the shorter of labels and values; a null label array skips the loop.
		for (int i = 0; v != null && i < Math.min(v.length, r.values.length); i++) {
			JLabel label = v[i];
			Units u = unit(i);
			// The system status value is shown as loopText wording rather than a number, read
			// again from r.values when it changes.
			if (i == Const.ObdBitPids.systemStatus) {
				r.values[i].addChangeListener(x -> label.setText(loopText(r.values[Const.ObdBitPids.systemStatus].getInt())), true);
			} else if (u != null) {
				Units.UnitDef d = u.getUnit();
				// The unit's scale and offset go in as integers times 1000, so a scale of 1.8
				// becomes 1800 and an offset of 0 stays 0.
				new BindMethodString("setText", label, r.values[i]).bindInt(d.dot, Math.round(d.scaleInt * 1000), Math.round(d.offsetInt * 1000));
			} else {
				// DECIMALS has 28 entries, one per index this loop reaches.
				new BindMethodString("setText", label, r.values[i]).bindInt(DECIMALS[i]);
			}
		}

		// One listener on the link bits, loop status and both code counts redraws the whole status
		// row.
		VmListenerChange state = x -> showEcuState();
		for (VmVariable x : new VmVariable[] {r.bitReadings, r.values[Const.ObdBitPids.systemStatus], r.storedCount, r.pendingCount}) {
			x.addChangeListener(state);
		}
		// Draws once now so the icons match memory before any change arrives.
		showEcuState();
	}

	/** The user's unit of an ECU value, null for a value in a fixed unit. */
	private Units unit(int pIndex) {
		// Checked in this order, so an index in more than one list takes the temperature unit.
		for (int i : TEMPERATURES) {
			if (i == pIndex) return mp.ctrl.unitTemperature;
		}
		for (int i : PRESSURES) {
			if (i == pIndex) return mp.ctrl.unitPressure;
		}
		for (int i : SPEEDS) {
			if (i == pIndex) return mp.ctrl.unitSpeed;
		}
		return null;
	}

	/** 0 disconnected, 1 initializing, 2 initialized, 3 connected: the ECU's OBD link to the car. */
	private int ecuState() {
		VmVariable b = mp.mem.obdReadings.bitReadings;
		// Priority is connected, then any search or init bit, then initialized: transmissionOk
		// together with initializing gives 3, and protocolInit together with searchingEcu gives 1.
		if (b.getBit(Const.ObdBitReadings.transmissionOk)) return 3;
		if (b.getBit(Const.ObdBitReadings.initializing) || b.getBit(Const.ObdBitReadings.searchingProtocol)
				|| b.getBit(Const.ObdBitReadings.searchingEcu)) return 1;
		if (b.getBit(Const.ObdBitReadings.protocolInit)) return 2;
		return 0;
	}

	private void showEcuState() {
		ControlsLabel l = mp.ctrl.label;
		MemObdReadings r = mp.mem.obdReadings;
		int state = ecuState();
		// Both arrays are indexed by state, so only the label and icon at that index show and the
		// other three are hidden.
		JLabel[] texts = {l.obdStatusDisconnected, l.obdStatusInitializing, l.obdStatusInitialized, l.obdStatusConnected};
		JLabel[] icons = {l.obdIconStatusDisconnected, l.obdIconStatusInitializing, l.obdIconStatusInitialized, l.obdIconStatusConnected};
		for (int i = 0; i < texts.length; i++) {
			visible(texts[i], i == state);
			visible(icons[i], i == state);
		}
		// Outside state 3 the loop code is 0, which matches no code, so both loop icons hide.
		int loop = (state == 3) ? r.values[Const.ObdBitPids.systemStatus].getInt() : 0;
		visible(l.obdIconStatusLoopOpen, isOpenLoop(loop));
		visible(l.obdIconStatusLoopClose, isClosedLoop(loop));
		visible(l.obdIconStatusCheckEnginePending, r.pendingCount.getInt() > 0);
		// The stored icon also shows when the errorsExist bit is set while storedCount is still 0.
		visible(l.obdIconStatusCheckEngineStored, r.storedCount.getInt() > 0 || r.bitReadings.getBit(Const.ObdBitReadings.errorsExist));
	}

	private void ecuErrors() {
		ControlsLabel l = mp.ctrl.label;
		ControlsButton b = mp.ctrl.button;
		MemObdReadings r = mp.mem.obdReadings;
		new BindMethodString("setText", l.obdStoredCount, r.storedCount).bindInt();
		new BindMethodString("setText", l.obdPendingCount, r.pendingCount).bindInt();
		new BindMethodString("setText", l.obdCounterDtcDel, r.counterDtcDel).bindInt();
		new BindMethodString("setText", l.obdMaxNumDtc, mp.mem.obdSettings.maxNumDtcDeletions).bindInt();
		// Redraws both code lists whenever any count or any code variable changes.
		VmListenerChange codes = x -> {
			showEcuCodes(l.obdStoredError, r.storedCount, r.storedErrors);
			showEcuCodes(l.obdPendingError, r.pendingCount, r.pendingErrors);
		};
		r.storedCount.addChangeListener(codes);
		r.pendingCount.addChangeListener(codes);
		// pendingErrors is indexed with storedErrors' length, so it must be at least as long.
		for (int i = 0; i < r.storedErrors.length; i++) {
			r.storedErrors[i].addChangeListener(codes);
			r.pendingErrors[i].addChangeListener(codes);
		}
		// The lambda ignores its argument, so null is enough to draw once now.
		codes.changeListener(null);

		mp.mem.obdCmd.bindButtonToCommand(b.obdReadErrors, Const.ObdCommands.readErrors);
		mp.mem.obdCmd.bindButtonToCommand(b.obdClearErrors, Const.ObdCommands.clearErrors);
		if (b.obdAutoDeleteDtc != null) {
			b.obdAutoDeleteDtc.addActionListener(e -> open(mp.ctrl.iface.obdAutoDeleteDtcWindow));
		}
	}

	private static void showEcuCodes(JLabel[] pLabels, VmVariable pCount, VmVariable[] pCodes) {
		if (pLabels == null) return;
		// Clamps the count to 0..pCodes.length: a count of 7 with 5 code variables shows 5, and a
		// negative count shows none.
		int n = Math.max(0, Math.min(pCount.getInt(), pCodes.length));
		for (int i = 0; i < pLabels.length; i++) {
			// Labels past n are cleared, and i < n also keeps pCodes inside its bounds when there
			// are more labels than codes.
			pLabels[i].setText(i < n ? ElmResponse.dtcString(pCodes[i].getInt()) : "");
		}
	}

	// ---------------------------------------------------------------- ELM

	/** The polled PIDs (elmSettings.parameters1), kept in the preferences. */
	private void elmParameters() {
		// Bit n of parameters1 polls the DataParameter with ordinal n, as elmText checks.
		VmVariable p = mp.mem.elmSettings.parameters1;
		try {
			// Parsed through long so eight hex digits such as FFFFFFFF fit before the cast to int;
			// a missing key makes parseLong throw, which is caught below.
			p.setInt((int) Long.parseLong(mp.configSettings.getValue("elmParameters1"), 16), true);
		} catch (RuntimeException e) {
			// no stored selection: the memory's
		}
		// Saved as eight upper-case hex digits, so bits 0 and 4 store "00000011", which the parse
		// above reads back at the next start.
		p.addChangeListener(x -> {
			mp.configSettings.setValue("elmParameters1", String.format("%08X", p.getInt()));
			mp.configSettings.saveLater();
			showElmValues();
		});
		// The check boxes write and follow the same variable, so a click changes the bit and the
		// listener above saves it.
		bindBits(mp.ctrl.checkBox.elmParameters, p);
	}

	private void elmReadings() {
		JLabel[] v = mp.ctrl.label.elmObdValues;
		for (int i = 0; v != null && i < Math.min(v.length, elmReadings.size()); i++) {
			JLabel label = v[i];
			ElmReadingPid r = elmReadings.get(i);
			// Each label is redrawn only when its own reading changes; status changes redraw all
			// through showElmValues.
			r.getVmVariable().addChangeListener(x -> label.setText(elmText(r)));
		}
		VmListenerChange icons = x -> showElmIcons();
		// The loop and check-engine icons follow fuel system 1 and the MIL value.
		elmReading(DataParameter.FUEL_SYSTEM_STATUS, DataValue.FUEL_SYSTEM_1).getVmVariable().addChangeListener(icons);
		elmReading(DataParameter.MONITOR_STATUS, DataValue.MIL).getVmVariable().addChangeListener(icons);
	}

	private ElmReadingPid elmReading(DataParameter pParameter, DataValue pValue) {
		return mp.mem.elmReadings.getElmDataReading(pParameter, pValue);
	}

	/** A value read through the ELM, "-" while the car does not send it or it is not polled. */
	private String elmText(ElmReadingPid pReading) {
		// A value shows only while the car link is up, the car sends it and its parameter bit is
		// set; any one failing gives "-".
		if (elm.getConnectionStatus() != ElmCommunicatorStatus.OBD_CONNECTED || !pReading.isAvailable()
				|| !mp.mem.elmSettings.parameters1.getBit(pReading.dataParameter.ordinal())) {
			return "-";
		}
		return pReading.getFormattedValue();
	}

	private void showElmValues() {
		JLabel[] v = mp.ctrl.label.elmObdValues;
		for (int i = 0; v != null && i < Math.min(v.length, elmReadings.size()); i++) {
			v[i].setText(elmText(elmReadings.get(i)));
		}
		// Icons and fuel trims also hang on ELM values and on parameters1, so they are redrawn
		// together with the labels.
		showElmIcons();
		showFuelTrims();
	}

	private void elmLink() {
		ControlsButton b = mp.ctrl.button;
		if (b.elmConnectButton == null) {
			// MainProgram enables it on every change of the ECU link; a face without the ELM tab
			// gets one that is never shown
			b.elmConnectButton = new JButton();
		}
		JComboBox port = mp.ctrl.comboBox.elmPort;
		if (port != null) {
			// Starts from the saved port, which stays selectable even if the system does not list
			// it now.
			fillPorts(port, mp.configSettings.getValue("elmPort"));
			port.addPopupMenuListener(new PopupMenuListener() {
				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					// Refreshed on every opening, keeping what the user chose or typed.
					fillPorts(port, selectedPort());
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
				}
			});
		}
		b.elmConnectButton.addActionListener(e -> connect());
		// Drawn once with the current status after the listener is added, so the controls match a
		// link that is already open.
		elm.addStatusChangeListener(s -> elmStatus(s));
		elmStatus(elm.getConnectionStatus());
	}

	/** The serial ports, with pKeep (a port given before) selected. */
	private static void fillPorts(JComboBox pCombo, String pKeep) {
		DefaultComboBoxModel<String> m = new DefaultComboBoxModel<>(SerialPortList.getPortNames());
		if (pKeep != null && !pKeep.isEmpty()) {
			// A port not in the list is put first so the earlier choice survives.
			if (m.getIndexOf(pKeep) < 0) m.insertElementAt(pKeep, 0);
			m.setSelectedItem(pKeep);
		}
		pCombo.setModel(m);
	}

	private String selectedPort() {
		JComboBox port = mp.ctrl.comboBox.elmPort;
		// An editable combo gives the typed text, not the list's selected item.
		Object o = (port == null) ? null : port.isEditable() ? port.getEditor().getItem() : port.getSelectedItem();
		// Never null: no choice gives "", which connect treats as no port.
		return (o == null) ? "" : o.toString().trim();
	}

	/** Connect button: opens the link on the chosen port, or ends it. */
	private void connect() {
		// Any status but DISCONNECTED, including the steps in between, makes the button end the
		// link.
		if (elm.getConnectionStatus() != ElmCommunicatorStatus.DISCONNECTED) {
			elm.runDisconnect();
			return;
		}
		String port = selectedPort();
		if (port.isEmpty()) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
				mp.lang.getValue("elmNoPortMessage.value", "Choose the serial port of the ELM 327 adapter."), "ELM 327", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Saved before connecting, so the port comes back in the combo at the next start even if
		// the link fails.
		mp.configSettings.setValue("elmPort", port);
		mp.configSettings.saveLater();
		elm.runConnect(port);
	}

	private void elmStatus(ElmCommunicatorStatus pStatus) {
		ControlsLabel l = mp.ctrl.label;
		ControlsButton b = mp.ctrl.button;
		boolean disconnected = pStatus == ElmCommunicatorStatus.DISCONNECTED;
		boolean connected = pStatus == ElmCommunicatorStatus.OBD_CONNECTED;
		b.elmConnectButton.setText(disconnected ? mp.lang.getValue("elmConnect.value", "Connect") : mp.lang.getValue("elmDisconnect.value", "Disconnect"));
		if (mp.ctrl.comboBox.elmPort != null) mp.ctrl.comboBox.elmPort.setEnabled(disconnected);
		if (b.elmReadErrors != null) b.elmReadErrors.setEnabled(connected);
		if (b.elmClearErrors != null) b.elmClearErrors.setEnabled(connected);

		// OBD_CONNECTED gives 3, OBD_INITIALIZED 2, DISCONNECTED 0 and every other status 1;
		// ELM_CONNECTED, for one, shows the initializing icon.
		int state = connected ? 3 : (pStatus == ElmCommunicatorStatus.OBD_INITIALIZED) ? 2 : disconnected ? 0 : 1;
		JLabel[] icons = {l.elmIconStatusDisconnected, l.elmIconStatusInitializing, l.elmIconStatusInitialized, l.elmIconStatusConnected};
		for (int i = 0; i < icons.length; i++) {
			visible(icons[i], i == state);
		}
		if (mp.ctrl.iface.elmObdReadingsAvailable != null) mp.ctrl.iface.elmObdReadingsAvailable.setAvailable(!disconnected);
		if (mp.ctrl.iface.obdReadingsConnected != null) mp.ctrl.iface.obdReadingsConnected.setConnected(connected);

		// Adapter details are asked once the adapter answers, the protocol and codes once the car
		// link is up, and all is reset on disconnect.
		switch (pStatus) {
			case ELM_CONNECTED:
				elmInfo(AtCommand.VERSION_ID, l.elmDeviceIdLabel);
				elmInfo(AtCommand.DEVICE_DESCRIPTION, l.elmDevDescLabel);
				elmInfo(AtCommand.DEVICE_IDENTIFIER, l.elmDevIdentLabel);
				elmInfo(AtCommand.READ_VOLTAGE, l.elmBattVoltLabel);
				break;
			case OBD_CONNECTED:
				elmInfo(AtCommand.DESCRIBE_PROTOCOL, l.elmProtocolLabel);
				elmInfo(AtCommand.READ_VOLTAGE, l.elmBattVoltLabel);
				readElmErrors();
				break;
			case DISCONNECTED:
				for (JLabel x : new JLabel[] {l.elmDeviceIdLabel, l.elmDevDescLabel, l.elmDevIdentLabel, l.elmBattVoltLabel, l.elmProtocolLabel}) {
					if (x != null) x.setText("-");
				}
				// Null replies make codes() return null, so the counts show "-" and the
				// check-engine icons hide.
				elmStoredReply = null;
				elmPendingReply = null;
				showElmErrors();
				break;
			default:
				break;
		}
		// Runs for every status, since elmText and the fuel trim source depend on it.
		showElmValues();
	}

	/** Asks the adapter and shows its answer ("-" for none; "OK" is no information). */
	private void elmInfo(AtCommand pCmd, JLabel pLabel) {
		if (pLabel == null) return;
		elm.addPrimaryAtRequest(pCmd, new String[0], r -> {
			// A reply with an error becomes "", so it shows as "-" like an empty one.
			String t = (r.getErrorStatus() == ElmResponse.ElmErrorMessage.NO_ERROR) ? r.getText().trim() : "";
			pLabel.setText(t.isEmpty() || t.equals("OK") ? "-" : t);
		});
	}

	private void elmErrors() {
		ControlsButton b = mp.ctrl.button;
		if (b.elmReadErrors != null) {
			b.elmReadErrors.addActionListener(e -> readElmErrors());
		}
		if (b.elmClearErrors != null) {
			// Codes are read again after a clear whether it worked or not, and a failure also
			// shows its error status.
			b.elmClearErrors.addActionListener(e -> elm.clearDtc(r -> {
				if (r.getErrorStatus() != ElmResponse.ElmErrorMessage.NO_ERROR) {
					JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
						mp.lang.getValue("elmClearErrorsFailed.value", "The trouble codes were not cleared:") + " " + r.getErrorStatus(), "ELM 327", JOptionPane.WARNING_MESSAGE);
				}
				readElmErrors();
			}));
		}
		showElmErrors();
	}

	private void readElmErrors() {
		// Two separate requests: each callback stores its own reply and redraws, so the stored and
		// pending lists may update at different times.
		elm.readDtc(r -> {
			elmStoredReply = r;
			showElmErrors();
		});
		elm.readPendingDtc(r -> {
			elmPendingReply = r;
			showElmErrors();
		});
	}

	/** The codes of a mode 03/07 reply (none for NO DATA); null without a usable reply. */
	private static List<String> codes(ElmResponse pReply) {
		if (pReply == null) return null;
		// NO_DATA means the car answered with no codes: an empty list, so the count shows 0; any
		// other error gives null and the count shows that error's name.
		if (pReply.getErrorStatus() == ElmResponse.ElmErrorMessage.NO_DATA) return Collections.emptyList();
		return (pReply.getErrorStatus() == ElmResponse.ElmErrorMessage.NO_ERROR) ? pReply.getDtcCodes() : null;
	}

	private void showElmErrors() {
		ControlsLabel l = mp.ctrl.label;
		showElmCodes(l.elmStoredCount, l.elmStoredError, elmStoredReply);
		showElmCodes(l.elmPendingCount, l.elmPendingError, elmPendingReply);
		showElmIcons();
	}

	private static void showElmCodes(JLabel pCount, JLabel[] pLabels, ElmResponse pReply) {
		List<String> codes = codes(pReply);
		if (pCount != null) {
			// "-" before any reply, the error status for an unusable reply, else the number of
			// codes.
			pCount.setText(pReply == null ? "-" : codes == null ? pReply.getErrorStatus().toString() : String.valueOf(codes.size()));
		}
		for (int i = 0; pLabels != null && i < pLabels.length; i++) {
			// Labels past the list, or all of them for an unusable reply, are cleared.
			pLabels[i].setText(codes != null && i < codes.size() ? codes.get(i) : "");
		}
	}

	private void showElmIcons() {
		ControlsLabel l = mp.ctrl.label;
		int loop = elmInt(DataParameter.FUEL_SYSTEM_STATUS, DataValue.FUEL_SYSTEM_1);
		visible(l.elmIconStatusLoopOpen, isOpenLoop(loop));
		visible(l.elmIconStatusLoopClose, isClosedLoop(loop));
		List<String> stored = codes(elmStoredReply);
		List<String> pending = codes(elmPendingReply);
		// The stored icon shows for a MIL value of 1 or for at least one stored code from the last
		// reply.
		visible(l.elmIconStatusCheckEngineStored, elmInt(DataParameter.MONITOR_STATUS, DataValue.MIL) == 1 || (stored != null && !stored.isEmpty()));
		visible(l.elmIconStatusCheckEnginePending, pending != null && !pending.isEmpty());
	}

	/** The int of an ELM value, 0 while it is not read. */
	private int elmInt(DataParameter pParameter, DataValue pValue) {
		ElmReadingPid r = elmReading(pParameter, pValue);
		// Uses elmText's "-" as the not-read test, so an unpolled value or one with no car link
		// counts 0, which matches no loop code.
		return elmText(r).equals("-") ? 0 : r.getVmVariable().getInt();
	}

	// ---------------------------------------------------------------- fuel trims

	private void fuelTrims() {
		MemObdReadings r = mp.mem.obdReadings;
		VmListenerChange trims = x -> showFuelTrims();
		// Every ECU variable the panel shows, plus bitReadings for the link test.
		for (VmVariable x : new VmVariable[] {r.bitReadings, r.stft1, r.ltft1, r.stft2, r.ltft2, r.corr1, r.corr2, r.afr1, r.afr2,
				r.values[Const.ObdBitPids.systemStatus], r.values[Const.ObdBitPids.oxb1s1], r.values[Const.ObdBitPids.oxb1s2],
				r.values[Const.ObdBitPids.oxb2s1], r.values[Const.ObdBitPids.oxb2s2]}) {
			x.addChangeListener(trims);
		}
		// Bank 2's oxygen sensors are read through O2_SENSOR_5 and O2_SENSOR_6.
		for (DataParameter p : new DataParameter[] {DataParameter.STFT_B1, DataParameter.LTFT_B1, DataParameter.STFT_B2, DataParameter.LTFT_B2,
				DataParameter.O2_SENSOR_1, DataParameter.O2_SENSOR_2, DataParameter.O2_SENSOR_5, DataParameter.O2_SENSOR_6, DataParameter.FUEL_SYSTEM_STATUS}) {
			mp.mem.elmReadings.getElmDataReading(p).getVmVariable().addChangeListener(trims);
		}
		// Drawn once now; later both ECU changes and ELM status changes call it again.
		showFuelTrims();
	}

	/**
	 * The fuel trim panel: the ELM values while the adapter is connected to the car, else the ECU
	 * values while the ECU's OBD link is up, else "-" (the rule of ObdFuelTrims).
	 */
	private void showFuelTrims() {
		ControlsLabel l = mp.ctrl.label;
		MemObdReadings r = mp.mem.obdReadings;
		boolean fromElm = elm.getConnectionStatus() == ElmCommunicatorStatus.OBD_CONNECTED;
		// The two sources never hold at once: the ELM wins while its car link is up.
		boolean fromEcu = !fromElm && r.bitReadings.getBit(Const.ObdBitReadings.transmissionOk);
		set(l.obdReadStftB1, fromElm ? elmValue(DataParameter.STFT_B1, DataValue.FUEL_TRIM) : fromEcu ? fixed(r.stft1.getInt(), 1) : "-");
		set(l.obdReadLtftB1, fromElm ? elmValue(DataParameter.LTFT_B1, DataValue.FUEL_TRIM) : fromEcu ? fixed(r.ltft1.getInt(), 1) : "-");
		set(l.obdReadStftB2, fromElm ? elmValue(DataParameter.STFT_B2, DataValue.FUEL_TRIM) : fromEcu ? fixed(r.stft2.getInt(), 1) : "-");
		set(l.obdReadLtftB2, fromElm ? elmValue(DataParameter.LTFT_B2, DataValue.FUEL_TRIM) : fromEcu ? fixed(r.ltft2.getInt(), 1) : "-");
		// the gas ECU's own values: none through the ELM
		set(l.obdReadCorrB1, fromEcu ? fixed(r.corr1.getInt(), 1) : "-");
		set(l.obdReadCorrB2, fromEcu ? fixed(r.corr2.getInt(), 1) : "-");
		set(l.obdReadAFRB1, fromEcu ? fixed(r.afr1.getInt(), 2) : "-");
		set(l.obdReadAFRB2, fromEcu ? fixed(r.afr2.getInt(), 2) : "-");
		// bank 1 sensors 1, 2 are PIDs 14, 15; bank 2 sensors 1, 2 are PIDs 18, 19
		set(l.obdReadOxy1B1, fromElm ? elmValue(DataParameter.O2_SENSOR_1, DataValue.O2_VOLTAGE) : fromEcu ? fixed(r.values[Const.ObdBitPids.oxb1s1].getInt(), 3) : "-");
		set(l.obdReadOxy2B1, fromElm ? elmValue(DataParameter.O2_SENSOR_2, DataValue.O2_VOLTAGE) : fromEcu ? fixed(r.values[Const.ObdBitPids.oxb1s2].getInt(), 3) : "-");
		set(l.obdReadOxy1B2, fromElm ? elmValue(DataParameter.O2_SENSOR_5, DataValue.O2_VOLTAGE) : fromEcu ? fixed(r.values[Const.ObdBitPids.oxb2s1].getInt(), 3) : "-");
		set(l.obdReadOxy2B2, fromElm ? elmValue(DataParameter.O2_SENSOR_6, DataValue.O2_VOLTAGE) : fromEcu ? fixed(r.values[Const.ObdBitPids.oxb2s2].getInt(), 3) : "-");
		// The loop code comes from the chosen source; with neither it is 0, which loopText shows
		// as "-".
		int loop = fromElm ? elmInt(DataParameter.FUEL_SYSTEM_STATUS, DataValue.FUEL_SYSTEM_1) : fromEcu ? r.values[Const.ObdBitPids.systemStatus].getInt() : 0;
		set(l.obdReadLoopStatus, loopText(loop));
	}

	private String elmValue(DataParameter pParameter, DataValue pValue) {
		return elmText(elmReading(pParameter, pValue));
	}

	// ---------------------------------------------------------------- helpers

	/** Each check box sets its bit (its index) of pVar, written to the device; the bits set the boxes. */
	private static void bindBits(JCheckBox[] pBoxes, VmVariable pVar) {
		for (int i = 0; pBoxes != null && i < pBoxes.length; i++) {
			JCheckBox box = pBoxes[i];
			// i changes in the loop, so a lambda needs this per-box copy.
			int bit = i;
			box.addActionListener(e -> {
				// The check box's state sets only its own bit; the other bits of pVar stay as they
				// are.
				pVar.setBit(bit, box.isSelected(), true);
				pVar.write();
			});
			// A bit change in memory moves the box, so device values and clicks end in the same
			// state.
			pVar.addChangeListener(x -> box.setSelected(pVar.getBit(bit)), true);
		}
	}

	/** Fuel system status (PID 03): open loop 1, 4, 8; closed loop 2, 16. */
	private static boolean isOpenLoop(int pCode) {
		// Only the single codes 1, 4 and 8 count; 0 or a sum of codes is neither open nor closed.
		return pCode == 1 || pCode == 4 || pCode == 8;
	}

	private static boolean isClosedLoop(int pCode) {
		return pCode == 2 || pCode == 16;
	}

	private String loopText(int pCode) {
		// Any code not listed, 0 included, shows "-".
		switch (pCode) {
			case 1:
				return mp.lang.getValue("obdLoopOpenCold.value", "Open loop (cold)");
			case 2:
				return mp.lang.getValue("obdLoopClosed.value", "Closed loop");
			case 4:
				return mp.lang.getValue("obdLoopOpenLoad.value", "Open loop (load)");
			case 8:
				return mp.lang.getValue("obdLoopOpenFault.value", "Open loop (fault)");
			case 16:
				return mp.lang.getValue("obdLoopClosedFault.value", "Closed loop (fault)");
			default:
				return "-";
		}
	}

	/** pValue with pDot decimals: fixed(-123, 1) is "-12.3". */
	private static String fixed(int pValue, int pDot) {
		// Zero or fewer decimals give the plain integer: fixed(42, 0) is "42".
		if (pDot <= 0) return Integer.toString(pValue);
		int p = (int) Math.pow(10, pDot);
		int a = Math.abs(pValue);
		// The remainder is zero-padded to pDot digits: fixed(5, 3) gives p 1000, 5 / 1000 is 0 and
		// 5 % 1000 pads to "005", so "0.005".
		return (pValue < 0 ? "-" : "") + a / p + "." + String.format("%0" + pDot + "d", a % p);
	}

	private static void set(JLabel pLabel, String pText) {
		// Skips controls the face lacks.
		if (pLabel != null) pLabel.setText(pText);
	}

	private static void visible(JLabel pLabel, boolean pVisible) {
		// Skips icons the face lacks.
		if (pLabel != null) pLabel.setVisible(pVisible);
	}

	private void open(InterfaceOpenWindow pWindow) {
		// Skips a window the face lacks.
		if (pWindow != null) pWindow.openWindow(mp);
	}
}
