package eco2.binder;

import eco2.Const;
import eco2.InterfaceBind;
import eco2.MainProgram;
import eco2.diagrams.CalibrationDiagram;

import eg.components.MapTableResizable;
import eg.protocol.VmListenerChange;
import eg.protocol.VmListenerChangeBit;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindComboBox;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Binds the calibration tab and the map tab: the calibration settings and the gas injector type
 * (gas tab), the petrol and gas maps and the multiplier in the calibration diagram (edits written
 * back), its scale slider, the map fill and injection time labels, erasing the maps, the
 * autocalibration with its result messages (Const.BitCalState) and the 3D map table with its
 * axes (edits written back).
 */
public class CalibrationBind implements InterfaceBind {

	/**
	 * The waiter id for the autocalibration message. The on and off calls must use the same id.
	 */
	private static final int WAIT_AUTOCALIBRATION = 9100;
	/** The ECU must report a running autocalibration within this time after the start command. */
	private static final int AUTOCALIBRATION_START_MS = 3000;
	/**
	 * The maps are read every second.
	 */
	private static final int MAPS_PERIOD_MS = 1000;
	/** The 3D map: 15 columns (rpm) of 25 rows, byte x*25+y (SettingsBind.updateMapModel). */
	private static final int MAP_COLS = 15;
	private static final int MAP_ROWS = 25;

	private MainProgram mp;
	/**
	 * True once the start command is sent, until bit "on" is seen or the start timer gives up.
	 */
	private boolean autocalRequested;
	/**
	 * True while calState bit "on" is set. While it is true, the button stops the autocalibration
	 * instead of starting it.
	 */
	private boolean autocalRunning;
	private Timer autocalStartTimer;
	/**
	 * Keeps at most one axis refresh queued at a time.
	 */
	private boolean axesPending;

	@Override
	public void bind(MainProgram pMp) {
		mp = pMp;

		settings();
		diagram();
		mapLabels();
		eraseMaps();
		autocalibration();
		mapTable();
	}

	/** The combo boxes of the autocalibration, adjustments and injector type panels. */
	private void settings() {
		new BindComboBox(mp.ctrl.comboBox.calibZeroDelay,
				mp.mem.settings.bitSettings1).bindBit(Const.BitSettings1.changeoverDurAutocalib);
		new BindComboBox(mp.ctrl.comboBox.calibCorrection,
				mp.mem.settings.gasCorrection).bindValue();
		// 1.0 ms is index 0, hundredths of ms in memory
		new BindComboBox(mp.ctrl.comboBox.calibIdleInjectionTime,
				mp.mem.settings.idleInjectionTime).bindIndex(10, -10);
		new BindComboBox(mp.ctrl.comboBox.calibAutoAdapPeriod,
				mp.mem.config.timeToAutoadaptation).bindValue();

		// Gas injector type: each firmware's list binds the same register (the visible list is
		// the firmware's own); the panel shows the custom rows itself.
		JComboBox<?>[] types = { mp.ctrl.comboBox.injectorsType, mp.ctrl.comboBox.injectorsTypeV2,
				mp.ctrl.comboBox.injectorsTypeV3, mp.ctrl.comboBox.injectorsTypeV4,
				mp.ctrl.comboBox.injectorsTypeV5, mp.ctrl.comboBox.injectorsTypeV6 };
		for (JComboBox<?> type : types) {
			new BindComboBox(type, mp.mem.settings.injectorsType).bindIndex();
		}
		// 0.5 ms is index 0, hundredths of ms in memory
		new BindComboBox(mp.ctrl.comboBox.injCustomOpenTime,
				mp.mem.settings.injCustomOpenTime).bindIndex(10, -5);
		new BindComboBox(mp.ctrl.comboBox.injCustomPwm,
				mp.mem.settings.injCustomPwm).bindValue();

		// Max change: "OFF" (index 0) clears the autoadaptation bit, a number sets the bit and the limit.
		final JComboBox<?> maxChange = mp.ctrl.comboBox.calibAutoAdapMaxChange;
		// Skipped for faces that lack this combo box.
		if (maxChange != null) {
			// The shown index depends on both the limit and the bit, so a change to either one
			// redraws it.
			mp.mem.settings.autoAdapMaxChange.addChangeListener(new VmListenerChange() {
				@Override
				public void changeListener(VmVariable pVar) {
					showMaxChange(maxChange);
				}
			}, true);
			mp.mem.settings.bitSettings3.addChangeBitListener(Const.BitSettings3.autoadaptation, new VmListenerChangeBit() {
				@Override
				public void changeBitListener(VmVariable pVar, int pBitNr) {
					showMaxChange(maxChange);
				}
			}, true);
			maxChange.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int i = maxChange.getSelectedIndex();
					// -1 means nothing is selected, and nothing is written.
					if (i < 0) {
						return;
					}
					// The item text is the limit itself, so "10" writes 10. Index 0 leaves the
					// stored limit as it is.
					if (i > 0) {
						mp.mem.settings.autoAdapMaxChange.setInt(Integer.parseInt(maxChange.getItemAt(i).toString().trim()), true);
						mp.mem.settings.autoAdapMaxChange.write();
					}
					// Written after the limit. Index 0 only clears the bit.
					mp.mem.settings.bitSettings3.setBit(Const.BitSettings3.autoadaptation, i > 0, true);
					mp.mem.settings.bitSettings3.write();
				}
			});
		}
	}

	private void showMaxChange(JComboBox<?> pCombo) {
		int index = -1;
		// With the bit off, "OFF" is shown whatever limit is stored.
		if (!mp.mem.settings.bitSettings3.getBit(Const.BitSettings3.autoadaptation)) {
			index = 0;
		} else {
			String v = String.valueOf(mp.mem.settings.autoAdapMaxChange.getInt());
			// Items are compared as trimmed text. A limit with no matching item leaves index -1,
			// which clears the selection.
			for (int i = 1; i < pCombo.getItemCount() && index < 0; i++) {
				if (v.equals(pCombo.getItemAt(i).toString().trim())) {
					index = i;
				}
			}
		}
		setIndexQuietly(pCombo, index);
	}

	/** Sets the index with the action listeners held off, so nothing is written back. */
	private static void setIndexQuietly(JComboBox<?> pCombo, int pIndex) {
		// If the index is unchanged, the listeners are left alone.
		if (pCombo.getSelectedIndex() == pIndex) {
			return;
		}
		// The listeners are re-added in the order they are returned, so their relative order is
		// kept.
		ActionListener[] al = pCombo.getActionListeners();
		for (ActionListener l : al) {
			pCombo.removeActionListener(l);
		}
		pCombo.setSelectedIndex(pIndex);
		for (ActionListener l : al) {
			pCombo.addActionListener(l);
		}
	}

	/** Maps and multiplier into the diagram, multiplier edits back to the ECU, the scale slider. */
	private void diagram() {
		// the maps change while the ECU collects them; the multiplier (settings) is read on connect
		mp.readManager.addPeriodRead(MAPS_PERIOD_MS, mp.mem.maps.memory, mp.mem.maps.memory.getSize(), null);

		final CalibrationDiagram diagram = mp.ctrl.misc.calibrationDiagram;
		// Without a diagram, none of its listeners or the slider are bound, but the periodic map
		// read above still runs.
		if (diagram == null) {
			return;
		}
		diagram.setLegend(mp.lang.getValue("calibDiagramPetrol.value", "Petrol map"),
				mp.lang.getValue("calibDiagramGas.value", "Gas map"),
				mp.lang.getValue("calibDiagramMultiplier.value", "Multiplier"));

		mp.mem.maps.petrolMap.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				diagram.setPetrolMap(toWords(mp.mem.maps.petrolMap.getData()));
			}
		}, true);
		mp.mem.maps.gasMap.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				diagram.setGasMap(toWords(mp.mem.maps.gasMap.getData()));
			}
		}, true);
		mp.mem.settings.multiplier.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				diagram.setMultiplier(toWords(mp.mem.settings.multiplier.getData()));
			}
		}, true);

		// each key edit is written at once, so a later read cannot bring back the old values
		diagram.addEditListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Every edit rewrites the whole multiplier, not only the word that changed.
				mp.mem.settings.multiplier.setData(toBytes(diagram.getMultiplier()), true);
				mp.mem.settings.multiplier.write();
			}
		});

		final JSlider slider = mp.ctrl.misc.calibrationScaleSlider;
		if (slider != null) {
			// Set once from the slider's starting value, then again on every change.
			diagram.setScale(slider.getValue());
			slider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					diagram.setScale(slider.getValue());
				}
			});
		}
	}

	/** Map fill labels (both copies) and the calib2* injection times, which TimerBind does not set. */
	private void mapLabels() {
		mp.mem.maps.petrolMap.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// Both panel copies get the same text. setText skips any copy the face does not
				// have.
				String s = getFillText(mp.mem.maps.petrolMap);
				setText(mp.ctrl.label.calibPetrolLevel, s);
				setText(mp.ctrl.label.calib2PetrolLevel, s);
			}
		}, true);
		mp.mem.maps.gasMap.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				String s = getFillText(mp.mem.maps.gasMap);
				setText(mp.ctrl.label.calibGasLevel, s);
				setText(mp.ctrl.label.calib2GasLevel, s);
			}
		}, true);
		// same text as TimerBind writes into calibPetrol/GasInjectionTime
		mp.mem.readings.petrolTime1.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				int v = mp.mem.readings.petrolTime1.getInt();
				// Hundredths of ms are shown as ms, so 1234 gives "12.34" and 5 gives "0.05".
				setText(mp.ctrl.label.calib2PetrolInjectionTime, String.format("%d.%02d", v / 100, v % 100));
			}
		}, true);
		mp.mem.readings.gasTime1.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				int v = mp.mem.readings.gasTime1.getInt();
				setText(mp.ctrl.label.calib2GasInjectionTime, String.format("%d.%02d", v / 100, v % 100));
			}
		}, true);
	}

	/** Collected part of a map: sectors with a value, in percent. */
	private static String getFillText(VmVariable pMap) {
		int[] w = toWords(pMap.getData());
		int n = 0;
		for (int v : w) {
			// Only positive words count as filled. For example, 30 of 120 words gives "25%", and
			// the integer division rounds down.
			if (v > 0) {
				n++;
			}
		}
		// Empty map data gives "0%" instead of dividing by zero.
		return (w.length == 0 ? 0 : n * 100 / w.length) + "%";
	}

	private static void setText(JLabel pLabel, String pText) {
		if (pLabel != null) {
			pLabel.setText(pText);
		}
	}

	/**
	 * Erase buttons: on petrol, the erase command, then the map is written empty. A click by the
	 * user asks first; SettingsBind's doClick() comes after its own question for both maps, so it
	 * does not ask again.
	 */
	private void eraseMaps() {
		bindEraseButton(mp.ctrl.button.calibErasePetrolMap, Const.Commands.erasePetrolMap, mp.mem.maps.petrolMap,
				"calibErasePetrolMapQuestion.value", "Erase petrol map?");
		bindEraseButton(mp.ctrl.button.calibEraseGasMap, Const.Commands.eraseGasMap, mp.mem.maps.gasMap,
				"calibEraseGasMapQuestion.value", "Erase gas map?");
	}

	private void bindEraseButton(AbstractButton pButton, final int pCommand, final VmVariable pMap, final String pKey, final String pText) {
		if (pButton == null) {
			return;
		}
		pButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Nothing happens while disconnected, not even the question.
				if (!mp.connectManager.getConnectState()) {
					return;
				}
				// Only a real click asks first. A doClick from code goes straight to the erase.
				if (isClickOn(pButton)
						&& JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
								mp.lang.getValue(pKey, pText), mp.softConst.PROG_NAME_SHORT,
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
					return;
				}
				// The erase command and the write run only in the callback given to
				// changeoverToPetrol.
				mp.loadSave.changeoverToPetrol(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ae) {
						mp.mem.cmd.sendCommand(pCommand);
						// A zero array of the map's own size empties every sector, so getFillText
						// then shows "0%".
						pMap.setData(new byte[pMap.getSize()], true);
						pMap.write();
					}
				});
			}
		});
	}

	/**
	 * True while the event being dispatched is a mouse or key event on pButton or on a button of
	 * the same name (the second panel copy, which clicks the first). A doClick() from code runs
	 * under another event (SettingsBind's runs after its own question, whose last event was on
	 * the option pane's button).
	 */
	private static boolean isClickOn(AbstractButton pButton) {
		AWTEvent ev = EventQueue.getCurrentEvent();
		// This is also false outside event dispatch, when there is no current event.
		if (!(ev instanceof InputEvent) || !(ev.getSource() instanceof Component)) {
			return false;
		}
		Component src = (Component) ev.getSource();
		// A null name never matches, so an unnamed button only counts clicks on itself.
		return src == pButton || (pButton.getName() != null && pButton.getName().equals(src.getName()));
	}

	/**
	 * Autocalibration: the button starts it (after a question) or, while it runs, stops it. The
	 * waiter shows until the ECU sets calState bit "on", so that the button stays free; when the
	 * bit clears, the changed settings are read again and the result is told from the calState bits.
	 */
	private void autocalibration() {
		// Fires once, 3 s after a start. If bit "on" has not come by then, the result is reported
		// as not started.
		autocalStartTimer = new Timer(AUTOCALIBRATION_START_MS, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (autocalRequested && !autocalRunning) {
					autocalRequested = false;
					mp.waiting.off(WAIT_AUTOCALIBRATION);
					showAutocalibrationResult(false);
				}
			}
		});
		autocalStartTimer.setRepeats(false);

		if (mp.ctrl.button.calibAutocalibration != null) {
			mp.ctrl.button.calibAutocalibration.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					startStopAutocalibration();
				}
			});
		}

		mp.mem.readings.calState.addChangeBitListener(Const.BitCalState.on, new VmListenerChangeBit() {
			@Override
			public void changeBitListener(VmVariable pVar, int pBitNr) {
				// Bit "on" confirms the start, and stopping the timer keeps it from reporting "not
				// started".
				if (pVar.getBit(pBitNr)) {
					autocalRunning = true;
					autocalStartTimer.stop();
					mp.waiting.off(WAIT_AUTOCALIBRATION);
				} else if (autocalRunning) {
					// A cleared bit counts only after a confirmed start; before that it is
					// ignored.
					autocalRunning = false;
					autocalRequested = false;
					mp.waiting.off(WAIT_AUTOCALIBRATION);
					// These three settings are what the autocalibration changes, so they are read
					// back.
					mp.mem.settings.multiplier.read();
					mp.mem.settings.idleInjectionTime.read();
					mp.mem.settings.gasCorrection.read();
					showAutocalibrationResult(true);
				}
			}
		});

		// A disconnect resets both states and the waiter without showing any result message.
		mp.connectManager.addDisconnectListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				autocalRunning = false;
				autocalRequested = false;
				autocalStartTimer.stop();
				mp.waiting.off(WAIT_AUTOCALIBRATION);
			}
		});
	}

	private void startStopAutocalibration() {
		if (!mp.connectManager.getConnectState()) {
			return;
		}
		// While running, the button sends stop without asking. The result comes later, when the
		// bit clears.
		if (autocalRunning) {
			mp.mem.cmd.sendCommand(Const.Commands.stopAutoCalib1);
			return;
		}
		if (JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
				mp.lang.getValue("autocalibStart.value",
						"Autocalibration must be performed on idle with a warm engine. Start autocalibration?"),
				mp.softConst.PROG_NAME_SHORT, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
			return;
		}
		autocalRequested = true;
		mp.waiting.on(WAIT_AUTOCALIBRATION, mp.lang.getValue("waitAutocalibration.value", "Autocalibration..."));
		mp.mem.cmd.sendCommand(Const.Commands.startAutoCalib1);
		// restart rather than start, so a repeated attempt gets the full 3 s.
		autocalStartTimer.restart();
	}

	/**
	 * The outcome from the calState bits: finished, error or not started, followed by the reasons
	 * the ECU reports (errors, or nozzle warnings after a good end).
	 */
	private void showAutocalibrationResult(boolean pStarted) {
		VmVariable s = mp.mem.readings.calState;
		final List<String> lines = new ArrayList<String>();
		// The end is good only with finishOk set and finishErr clear. Both set counts as an error.
		boolean ok = pStarted && s.getBit(Const.BitCalState.finishOk) && !s.getBit(Const.BitCalState.finishErr);
		if (ok) {
			lines.add(mp.lang.getValue("autocalibOk.value", "Autocalibration has been finished."));
		} else if (pStarted) {
			lines.add(mp.lang.getValue("autocalibErr.value", "Autocalibration error."));
		} else {
			lines.add(mp.lang.getValue("autocalibNotStarted.value", "Autocalibration has not started."));
		}
		// Reason bits are listed in every case, including after a good end.
		addIfBit(lines, s, Const.BitCalState.lowTempReducer, "autocalibLowTempReducer.value", "Reducer temperature is too low.");
		addIfBit(lines, s, Const.BitCalState.lowRpm, "autocalibLowRpm.value", "Engine RPM too low.");
		addIfBit(lines, s, Const.BitCalState.highRpm, "autocalibHighRpm.value", "Engine RPM too high, autocalibration must be performed on idle.");
		addIfBit(lines, s, Const.BitCalState.increasedRpm, "autocalibIncreasedRpm.value", "Engine RPM increased during autocalibration.");
		addIfBit(lines, s, Const.BitCalState.preNozzleLow, "autocalibPreNozzleLow.value", "Nozzles too small (check before autocalibration).");
		addIfBit(lines, s, Const.BitCalState.preNozzleHigh, "autocalibPreNozzleHigh.value", "Nozzles too large (check before autocalibration).");
		addIfBit(lines, s, Const.BitCalState.endNozzleLow, "autocalibEndNozzleLow.value", "Nozzles too small (check at the end of autocalibration).");
		addIfBit(lines, s, Const.BitCalState.endNozzleHigh, "autocalibEndNozzleHigh.value", "Nozzles too large (check at the end of autocalibration).");
		// An error type unless the end was good. A good end shows a warning if any reason was
		// added, otherwise information.
		final int type = !ok ? JOptionPane.ERROR_MESSAGE
				: (lines.size() > 1 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
		// The dialog is shown later, so the bit listener returns before the modal dialog blocks.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(mp.ctrl.dialog.main, lines.toArray(), mp.softConst.PROG_NAME_SHORT, type);
			}
		});
	}

	private void addIfBit(List<String> pLines, VmVariable pVar, int pBit, String pKey, String pText) {
		if (pVar.getBit(pBit)) {
			pLines.add(mp.lang.getValue(pKey, pText));
		}
	}

	/**
	 * The 3D map table: cells from map3D and axes from mapRows (hundredths of ms or kPa) and
	 * mapCols (rpm); user edits are written back, cells as the exact inverse of
	 * SettingsBind.updateMapModel. Axes can be moved only with the mapCustomColsRows feature.
	 */
	private void mapTable() {
		final MapTableResizable table = mp.ctrl.misc.mapTableRes;
		if (table == null) {
			return;
		}
		mp.mem.settings.map3D.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				showCells(table);
			}
		});
		// Deferred: SettingsBind resets the axis top and the rows together when the map type
		// changes, so the rows are checked against the axis once all of that has run.
		VmListenerChange axes = new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// Many axis values change together, and the flag merges them into one refresh on
				// the event thread.
				if (!axesPending) {
					axesPending = true;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// The flag is cleared before the refresh, so a change made during it
							// queues a new one.
							axesPending = false;
							showAxes(table);
						}
					});
				}
			}
		};
		for (VmVariable v : mp.mem.settings.mapRows) {
			v.addChangeListener(axes);
		}
		for (VmVariable v : mp.mem.settings.mapCols) {
			v.addChangeListener(axes);
		}
		mp.mem.settings.map3dType.addChangeListener(axes);

		mp.mem.config.firmFeatures.addChangeBitListener(Const.BitFeatures.mapCustomColsRows, new VmListenerChangeBit() {
			@Override
			public void changeBitListener(VmVariable pVar, int pBitNr) {
				// Axes can be moved only while the firmware's feature bit is set.
				table.setEnableAxisRes(pVar.getBit(pBitNr));
			}
		}, true);

		table.addChangeUserListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				byte[] data = getCells(table);
				// Written only when a byte differs, so an edit that leaves the data unchanged
				// sends nothing.
				if (!Arrays.equals(data, mp.mem.settings.map3D.getData())) {
					mp.mem.settings.map3D.setData(data, true);
					mp.mem.settings.map3D.write();
				}
			}
		});
		table.addChangeAxisListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Rows are stored ×100 and columns as rpm, so a row bound of 2.5 stores 250.
				writeAxis(mp.mem.settings.mapRows, table.getRowModel(), 100);
				writeAxis(mp.mem.settings.mapCols, table.getColModel(), 1);
			}
		});
	}

	private void showCells(MapTableResizable pTable) {
		// A table of any other size is left unchanged.
		if (pTable.getRowSize() != MAP_ROWS || pTable.getColSize() != MAP_COLS) {
			return;
		}
		byte[] data = mp.mem.settings.map3D.getData();
		int i = 0;
		for (int x = 0; x < MAP_COLS; x++) {
			for (int y = 0; y < MAP_ROWS; y++) {
				// Byte x*25+y goes to row y, column x, so byte 27 is row 2 of column 1.
				pTable.setValue(y, x, data[i]);
				i++;
			}
		}
		pTable.repaintLater();
	}

	/** The table cells as map3D bytes: byte x*25+y holds row y of column x. */
	static byte[] getCells(MapTableResizable pTable) {
		// 15 × 25 = 375 bytes.
		byte[] data = new byte[MAP_COLS * MAP_ROWS];
		int i = 0;
		for (int x = 0; x < MAP_COLS; x++) {
			for (int y = 0; y < MAP_ROWS; y++) {
				// The cast keeps only the low 8 bits, so 200 is stored as -56.
				data[i] = (byte) pTable.getValue(y, x);
				i++;
			}
		}
		return data;
	}

	private void showAxes(MapTableResizable pTable) {
		float[] rows = getAxis(mp.mem.settings.mapRows, pTable.getRowModel(), 100);
		if (rows != null) {
			for (int i = 0; i < rows.length; i++) {
				// Model index 0 and the last index are the fixed outer bounds, so memory bounds
				// start at index 1.
				pTable.setRowValue(i + 1, rows[i]);
			}
		}
		float[] cols = getAxis(mp.mem.settings.mapCols, pTable.getColModel(), 1);
		if (cols != null) {
			for (int i = 0; i < cols.length; i++) {
				pTable.setColValue(i + 1, cols[i]);
			}
		}
		pTable.repaintLater();
	}

	/**
	 * The inner bounds of an axis from memory (value / pDiv), or null when they do not fit the
	 * model: one more bound below and above, strictly rising, inside the model's first and last.
	 */
	static float[] getAxis(VmVariable[] pVars, float[] pModel, int pDiv) {
		// The model must have exactly two more entries than there are variables.
		if (pModel.length != pVars.length + 2) {
			return null;
		}
		float[] v = new float[pVars.length];
		float prev = pModel[0];
		for (int i = 0; i < pVars.length; i++) {
			// For example, 250 with pDiv 100 gives 2.5.
			v[i] = pVars[i].getInt() / (float) pDiv;
			// An equal or falling bound rejects the whole axis; the first bound is checked against
			// the model's first.
			if (v[i] <= prev) {
				return null;
			}
			prev = v[i];
		}
		// The last bound must also stay below the model's last.
		return prev < pModel[pModel.length - 1] ? v : null;
	}

	private static void writeAxis(VmVariable[] pVars, float[] pModel, int pMul) {
		// The same size rule as getAxis applies; otherwise nothing is written.
		if (pModel.length != pVars.length + 2) {
			return;
		}
		for (int i = 0; i < pVars.length; i++) {
			// Rounded to the nearest value, so 2.504 with pMul 100 writes 250.
			int v = Math.round(pModel[i + 1] * pMul);
			// Only changed values are written, each one separately.
			if (v != pVars[i].getInt()) {
				pVars[i].setInt(v, true);
				pVars[i].write();
			}
		}
	}

	/** Little-endian signed 16-bit words. */
	static int[] toWords(byte[] pData) {
		// An odd last byte is ignored.
		int[] w = new int[pData.length / 2];
		for (int i = 0; i < w.length; i++) {
			// Low byte first, and the short cast gives the sign: {0xFE, 0xFF} is -2.
			w[i] = (short) ((pData[2 * i] & 0xFF) | (pData[2 * i + 1] << 8));
		}
		return w;
	}

	static byte[] toBytes(int[] pWords) {
		byte[] d = new byte[pWords.length * 2];
		for (int i = 0; i < pWords.length; i++) {
			// The inverse of toWords: -2 gives {0xFE, 0xFF}, and bits above 16 are lost.
			d[2 * i] = (byte) pWords[i];
			d[2 * i + 1] = (byte) (pWords[i] >> 8);
		}
		return d;
	}
}
