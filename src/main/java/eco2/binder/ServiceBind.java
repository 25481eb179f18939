/*
 * Binds the service data of the ECU config memory to the service dialog and the ECU menu: labels,
 * combos and text fields that show identity, working times, inspection and lock state,
 * installation data, the last modification and a settings ID. bind stores the program and the
 * config memory, then each bind step registers change listeners that format values into labels,
 * while combos and text fields write user changes back to the variables. The lock combo and the
 * lock label share state through updateLock, which both the working-time listener and the lock
 * setup call. Opening the dialog re-reads the config memory when connected and refreshes the
 * values that depend on the clock or on the settings memory. The PDF button refreshes those same
 * values and then saves and optionally opens a report.
 */
package eco2.binder;

import eco2.Const;
import eco2.InterfaceBind;
import eco2.MainProgram;
import eco2.memory.MemConfig;
import eco2.pdfpages.ServicePagePdf;

import eg.common.ActionDelayListener;
import eg.misc.LicenceFile;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindComboBox;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Service data of the ECU (config memory) in the service dialog and the ECU menu: identity,
 * working times, inspection, emergency start, ECU lock, installation data, last modification,
 * settings ID, counter resets and the PDF report.
 * Times are seconds of working time. serviceTime is the inspection interval (0 = off): the next
 * inspection is due at the next multiple of it. timeToLock is the total working time at which
 * the ECU locks (0 = never).
 */
public class ServiceBind implements InterfaceBind {

	/** Seconds per step of the inspection combo (50 h). */
	private static final int INSPECTION_STEP = 50 * 3600;
	/** Seconds per step of the ECU lock combo (10 h). */
	private static final int LOCK_STEP = 10 * 3600;

	/**
	 * Set by bind; the instance methods read mp and cfg, so bind must run before any of them.
	 */
	private MainProgram mp;
	private MemConfig cfg;
	/**
	 * Null until bindModifications fills it; updateSettingsId returns early while it is null.
	 */
	private List<VmVariable> settingsVars;

	@Override
	public void bind(MainProgram pMp) {
		mp = pMp;
		cfg = mp.mem.config;

		bindEcuInfo();
		bindWorkingTimes();
		bindEmergencyAndLock();
		bindInstallation();
		bindModifications();
		bindResets();

		// values change while the engine runs: read them again whenever the dialog opens
		if (mp.ctrl.dialog.service != null) {
			mp.ctrl.dialog.service.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					if (mp.connectManager.getConnectState()) {
						// Reads the whole config block from its start address so the labels bound
						// here can show fresh values; offline, the values already held are shown.
						cfg.memory.read(cfg.memory.getAddress(), cfg.memory.getSize());
					}
					// The days left depend on today's date rather than on a variable change, so
					// they are recomputed on each opening.
					updateDates();
					updateSettingsId();
				}
			});
		}

		if (mp.ctrl.button.createPdfRaportService != null) {
			mp.ctrl.button.createPdfRaportService.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					makeRaport();
				}
			});
		}
	}

	private void bindEcuInfo() {
		cfg.ecuVersion.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				String name = ecuTypeName(pVar.getInt());
				setText(mp.ctrl.label.srvEcuTypeValue, name);
				setText(mp.ctrl.label.menuEcuTypeValue, name);
			}
		}, true);
		cfg.firmwareVersion.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// high byte major, low byte minor: 0x0112 is "1.18"
				int v = pVar.getInt() & 0xFFFF;
				// %02d pads the minor part, so 0x0105 shows as "1.05" rather than "1.5".
				String s = String.format("%d.%02d", v >> 8, v & 0xFF);
				setText(mp.ctrl.label.srvFirmwareVersionValue, s);
				setText(mp.ctrl.label.menuFirmwareVersionValue, s);
			}
		}, true);
		cfg.serialNumber.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// Shown unsigned, so 0xFFFFFFFF reads 4294967295 rather than -1.
				setText(mp.ctrl.label.srvSerialNumberValue, Integer.toUnsignedString(pVar.getInt()));
			}
		}, true);
		// One listener serves both variables because the label combines them; it reads both from
		// cfg rather than from pVar.
		VmListenerChange id = new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// product id and compatibility number, e.g. "0103.47"
				setText(mp.ctrl.label.srvIdNumberValue,
						String.format("%04X.%02d", cfg.prodId.getInt() & 0xFFFF, cfg.compId.getInt() & 0xFFFF));
			}
		};
		cfg.prodId.addChangeListener(id);
		cfg.compId.addChangeListener(id, true);
		cfg.cpuType.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				setText(mp.ctrl.label.srvCpuValue, String.format("%04X", pVar.getInt() & 0xFFFF));
			}
		}, true);
	}

	private void bindWorkingTimes() {
		VmListenerChange times = new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// Working times are unsigned 32-bit seconds; the petrol time is the total minus
				// the gas time, clamped at 0 so a gas time above the total cannot show a negative
				// value.
				long all = unsigned(cfg.allWorkingTime);
				long gas = unsigned(cfg.gasWorkingTime);
				setText(mp.ctrl.label.srvTotalTimeValue, formatTime(all));
				setText(mp.ctrl.label.srvGasTimeValue, formatTime(gas));
				setText(mp.ctrl.label.srvPetrolTimeValue, formatTime(Math.max(0, all - gas)));
				long interval = unsigned(cfg.serviceTime);
				setText(mp.ctrl.label.srvNextInspectionValue,
						interval == 0 ? text("srvInspectionOff.value", "OFF") : formatTime(interval - all % interval));
				// The lock display depends on allWorkingTime and timeToLock, which this listener
				// also watches.
				updateLock();
			}
		};
		cfg.allWorkingTime.addChangeListener(times);
		cfg.gasWorkingTime.addChangeListener(times);
		cfg.serviceTime.addChangeListener(times);
		cfg.timeToLock.addChangeListener(times, true);

		cfg.filterWorkingTime.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				setText(mp.ctrl.label.srvFilterWorkingTimeValue, formatTime(unsigned(pVar)));
			}
		}, true);
		cfg.injectorWorkingTimeS.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				setText(mp.ctrl.label.srvInjectorWorkingTimeSValue, formatTime(unsigned(pVar)));
			}
		}, true);
		cfg.injectorCycles.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				setText(mp.ctrl.label.srvInjectorCyclesValue, Long.toString(unsigned(pVar)));
			}
		}, true);

		// index n is an interval of n * 50 h, index 0 off
		new BindComboBox(mp.ctrl.comboBox.srvInspection, cfg.serviceTime).bindIndex(INSPECTION_STEP, 0);
	}

	private void bindEmergencyAndLock() {
		// index n allows n starts on gas, index 0 off
		new BindComboBox(mp.ctrl.comboBox.srvLimitStartOnGas, cfg.gasStartMax).bindIndex();
		cfg.gasStartCounter.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// Only the low 16 bits are shown, unsigned.
				setText(mp.ctrl.label.srvNumberStartOnGasValue, Integer.toString(pVar.getInt() & 0xFFFF));
			}
		}, true);

		final JComboBox<?> lock = mp.ctrl.comboBox.srvSetLockEcuTimeValue;
		if (lock != null) {
			// index n locks the ECU after n * 10 h more of working time, index 0 never
			lock.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int i = lock.getSelectedIndex();
					// getSelectedIndex returns -1 when nothing is selected; no lock time can be
					// derived then.
					if (i < 0) {
						return;
					}
					// The combo holds a relative step but the variable holds an absolute time:
					// with 4320000 s worked and index 3, the lock is at 4320000 + 3 * 36000 =
					// 4428000 s. The cast to int keeps the low 32 bits, which unsigned() reads
					// back as the same value.
					long at = (i == 0) ? 0 : unsigned(cfg.allWorkingTime) + (long) i * LOCK_STEP;
					cfg.timeToLock.setInt((int) at, true);
					cfg.timeToLock.write();
				}
			});
		}
		updateLock();
	}

	/** Time left to the lock, the locked warning and the lock combo (the step left, rounded up). */
	private void updateLock() {
		long at = unsigned(cfg.timeToLock);
		long left = at - unsigned(cfg.allWorkingTime);
		// left is a long difference of two unsigned values, so it can go negative; the ECU counts
		// as locked only when a lock time is set and it has been reached.
		boolean locked = at != 0 && left <= 0;
		setText(mp.ctrl.label.srvTimeleftLockValue, at == 0 ? text("srvLockOff.value", "OFF") : formatTime(Math.max(0, left)));
		if (mp.ctrl.label.srvLockedLabel != null) {
			mp.ctrl.label.srvLockedLabel.setVisible(locked);
		}
		JComboBox<?> lock = mp.ctrl.comboBox.srvSetLockEcuTimeValue;
		if (lock != null) {
			int i = -1;
			if (at == 0) {
				i = 0;
			} else if (!locked) {
				// Rounds up to whole steps: 25 h left (90000 s) gives (90000 + 35999) / 36000 = 3,
				// exactly 20 h gives 2; the result is clamped to the last item. When locked, i
				// stays -1 and the combo shows no selection.
				i = (int) Math.min((left + LOCK_STEP - 1) / LOCK_STEP, lock.getItemCount() - 1);
			}
			// Set quietly because the lock listener would otherwise recompute the lock from the
			// current working time and move it further on each refresh.
			setIndexQuiet(lock, i);
		}
	}

	private void bindInstallation() {
		bindText(mp.ctrl.misc.srvCarModelTextField, cfg.carModel);
		bindText(mp.ctrl.misc.srvCarEngineTextField, cfg.carEngine);
		bindText(mp.ctrl.misc.srvCarMileageTextField, cfg.mileage);
		bindText(mp.ctrl.misc.srvCarVinTextField, cfg.carVin);
		bindText(mp.ctrl.misc.srvNozzlesTextField, cfg.nozzles);
		bindText(mp.ctrl.misc.srvAutoServiceTextField, cfg.autoservice);
		bindText(mp.ctrl.misc.srvOwnerTextField, cfg.owner);
		bindText(mp.ctrl.misc.srvContactTextField, cfg.contact);

		// the item text is the number (months and days two digits)
		new BindComboBox(mp.ctrl.comboBox.srvAssemblyYear, cfg.assemblyDateYear).bindValue();
		new BindComboBox(mp.ctrl.comboBox.srvAssemblyMonth, cfg.assemblyDateMonth).bindValue();
		new BindComboBox(mp.ctrl.comboBox.srvAssemblyDay, cfg.assemblyDateDay).bindValue();
		new BindComboBox(mp.ctrl.comboBox.srvWarranty, cfg.warrantyMonths).bindValue();
		new BindComboBox(mp.ctrl.comboBox.srvCreditYear, cfg.creditDateYear).bindValue();
		new BindComboBox(mp.ctrl.comboBox.srvCreditMonth, cfg.creditDateMonth).bindValue();
		new BindComboBox(mp.ctrl.comboBox.srvCreditDay, cfg.creditDateDay).bindValue();

		VmListenerChange dates = new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				updateDates();
			}
		};
		cfg.assemblyDateYear.addChangeListener(dates);
		cfg.assemblyDateMonth.addChangeListener(dates);
		cfg.assemblyDateDay.addChangeListener(dates);
		cfg.warrantyMonths.addChangeListener(dates);
		cfg.creditDateYear.addChangeListener(dates);
		cfg.creditDateMonth.addChangeListener(dates);
		cfg.creditDateDay.addChangeListener(dates, true);
	}

	/** Today, and the days left of the warranty (assembly date + months) and of the custom date. */
	private void updateDates() {
		// LocalDate.toString gives the ISO form yyyy-MM-dd.
		LocalDate today = LocalDate.now();
		setText(mp.ctrl.label.srvTodayIsValue, today.toString());
		LocalDate assembly = date(cfg.assemblyDateYear, cfg.assemblyDateMonth, cfg.assemblyDateDay);
		int months = cfg.warrantyMonths.getInt();
		// plusMonths clamps to the last valid day, so a 31st plus one month can land on the last
		// day of a shorter month; no assembly date or a warranty of 0 or fewer months shows "-".
		setText(mp.ctrl.label.srvWarrantyDaysLeft, (assembly == null || months <= 0) ? "-" : daysLeft(today, assembly.plusMonths(months)));
		LocalDate credit = date(cfg.creditDateYear, cfg.creditDateMonth, cfg.creditDateDay);
		setText(mp.ctrl.label.srvCreditDaysLeft, credit == null ? "-" : daysLeft(today, credit));
	}

	private String daysLeft(LocalDate pToday, LocalDate pEnd) {
		// Counts whole days, so the end day itself gives "0 days left"; "expired" appears only
		// once the end date has passed.
		long n = ChronoUnit.DAYS.between(pToday, pEnd);
		return n < 0 ? text("srvExpired.value", "expired") : String.format(text("srvDaysLeft.value", "%d days left"), n);
	}

	private static LocalDate date(VmVariable pYear, VmVariable pMonth, VmVariable pDay) {
		try {
			// A year of 0 or less means no date; an invalid month or day, e.g. 0 or the 31st of a
			// 30-day month, throws DateTimeException and also yields null, shown as "-".
			return pYear.getInt() <= 0 ? null : LocalDate.of(pYear.getInt(), pMonth.getInt(), pDay.getInt());
		} catch (DateTimeException e) {
			return null;
		}
	}

	private void bindModifications() {
		cfg.lastModifyTime.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				long s = unsigned(pVar);
				// The stored value is unsigned seconds since the epoch, scaled to milliseconds for
				// Date; 0 means never modified. SimpleDateFormat uses the default time zone.
				setText(mp.ctrl.label.srvLastDateValue, s == 0 ? "-" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s * 1000)));
			}
		}, true);
		cfg.lastPCIdNumber.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// 0 means no PC has been recorded.
				setText(mp.ctrl.label.srvLastPcIdValue, pVar.getInt() == 0 ? "-" : LicenceFile.getPcIdString(pVar.getInt()));
			}
		}, true);
		setText(mp.ctrl.label.srvThisPcIdValue, mp.pcIdString);

		// settings ID: CRC-32 of the settings memory, recomputed shortly after changes
		settingsVars = settingsVariables();
		// Each changed variable only calls performLater, so a burst of changes, such as loading a
		// whole settings block, can lead to a single CRC run rather than one per variable.
		final ActionDelayListener later = new ActionDelayListener(300, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateSettingsId();
			}
		});
		VmListenerChange changed = new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				later.performLater();
			}
		};
		for (VmVariable v : settingsVars) {
			v.addChangeListener(changed);
		}
		updateSettingsId();
	}

	/** The named variables of the settings memory, in address order. */
	private List<VmVariable> settingsVariables() {
		List<VmVariable> l = new ArrayList<>();
		// getFields returns only public fields, inherited ones included; single null fields and
		// null array elements are skipped.
		for (Field f : mp.mem.settings.getClass().getFields()) {
			try {
				Object o = f.get(mp.mem.settings);
				if (o instanceof VmVariable) {
					l.add((VmVariable) o);
				} else if (o instanceof VmVariable[]) {
					for (VmVariable v : (VmVariable[]) o) {
						if (v != null) {
							l.add(v);
						}
					}
				}
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		// Reflection gives fields in no guaranteed order, so sorting by address keeps the CRC
		// independent of that order.
		l.sort(Comparator.comparingInt(VmVariable::getAddress));
		return l;
	}

	private void updateSettingsId() {
		if (mp.ctrl.label.srvChecksum == null || settingsVars == null) {
			return;
		}
		CRC32 crc = new CRC32();
		for (VmVariable v : settingsVars) {
			// The CRC covers the data bytes of each variable in address order; bytes between
			// variables are not included.
			crc.update(v.getData());
		}
		// %08X pads to eight hex digits, so a small CRC still shows leading zeros.
		mp.ctrl.label.srvChecksum.setText(String.format("%08X", crc.getValue()));
	}

	private void bindResets() {
		bindReset(mp.ctrl.button.srvResetFilterWorkingTime, Const.Commands.clearFilterWorkingTime, "srvResetFilterQuestion.value",
				"Reset the gas filter working time?", cfg.filterWorkingTime, null);
		bindReset(mp.ctrl.button.srvResetInjectorWorkingTime, Const.Commands.clearInjectorWorkingTime, "srvResetInjectorQuestion.value",
				"Reset the gas injector working time and cycles?", cfg.injectorWorkingTimeS, cfg.injectorCycles);
		bindReset(mp.ctrl.button.srvResetStartOnGas, Const.Commands.clearGasStartCounter, "srvResetStartOnGasQuestion.value",
				"Reset the number of starts on gas?", cfg.gasStartCounter, null);
	}

	/** After a yes the ECU gets pCommand, then the counters are read back. */
	private void bindReset(AbstractButton pButton, final int pCommand, final String pQuestionKey, final String pQuestion,
			final VmVariable pVar, final VmVariable pVar2) {
		if (pButton == null) {
			return;
		}
		pButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Offline, a warning is shown and no command is sent.
				if (!mp.connectManager.getConnectState()) {
					JOptionPane.showMessageDialog(mp.ctrl.dialog.service, text("srvNotConnected.value", "Connect to the ECU first."), null,
							JOptionPane.WARNING_MESSAGE);
					return;
				}
				if (JOptionPane.showConfirmDialog(mp.ctrl.dialog.service, text(pQuestionKey, pQuestion), null, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
				mp.mem.cmd.sendCommand(pCommand);
				// the link keeps the order, so these reads follow the command
				pVar.read();
				// pVar2 is null for resets that clear a single counter.
				if (pVar2 != null) {
					pVar2.read();
				}
			}
		});
	}

	/** The text field shows the variable; Enter or leaving the field writes a changed text. */
	private void bindText(final JTextField pField, final VmVariable pVar) {
		if (pField == null) {
			return;
		}
		pVar.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pV) {
				pField.setText(decodeText(pV.getData()));
			}
		}, true);
		pField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Enter and focus loss both store; storeText compares the bytes first, so leaving
				// the field right after Enter does not write a second time.
				storeText(pField, pVar);
			}
		});
		pField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				storeText(pField, pVar);
			}
		});
	}

	private static void storeText(JTextField pField, VmVariable pVar) {
		// Encoding to the variable's size makes the comparison with getData byte for byte, padding
		// included.
		byte[] d = encodeText(pField.getText(), pVar.getSize());
		if (!Arrays.equals(d, pVar.getData())) {
			pVar.setData(d, true);
			pVar.write();
		}
	}

	/** UTF-8, cut to pSize bytes on a character boundary, zero padded. */
	static byte[] encodeText(String pText, int pSize) {
		// Leading and trailing whitespace is dropped before encoding.
		byte[] b = pText.trim().getBytes(StandardCharsets.UTF_8);
		int n = Math.min(b.length, pSize);
		// do not cut a multi-byte character: back off to its first byte
		if (n < b.length) {
			// n < b.length makes b[n] valid; continuation bytes match 10xxxxxx. For "Łó" (C5 81 C3
			// B3) and a size of 3, b[3] = B3 is a continuation, so n backs off to 2 and the result
			// is C5 81 00.
			while (n > 0 && (b[n] & 0xC0) == 0x80) {
				n--;
			}
		}
		// The inner copy cuts to n bytes and the outer copy pads with zeros up to pSize.
		return Arrays.copyOf(Arrays.copyOf(b, n), pSize);
	}

	/** The text up to the first 0 (or 0xFF of an erased memory). */
	static String decodeText(byte[] pData) {
		int n = 0;
		// 0xFF never occurs in UTF-8, so it cannot end stored text early; a field filled to its
		// size with no terminator is decoded whole.
		while (n < pData.length && pData[n] != 0 && pData[n] != (byte) 0xFF) {
			n++;
		}
		return new String(pData, 0, n, StandardCharsets.UTF_8);
	}

	private void makeRaport() {
		// The dates depend on today and the settings ID may be waiting on its delay, so both are
		// refreshed before the report is made.
		updateDates();
		updateSettingsId();
		File file;
		try {
			file = new ServicePagePdf(mp).generate(mp.settingsMainDir + "/" + Const.RAPORTS_DIR);
		} catch (IOException | RuntimeException e) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.service,
					text("pdfRaportError.value", "The report could not be made:") + "\n" + e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Without OPEN support, Desktop.open would throw, so the user only gets the saved path.
		boolean canOpen = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
		String msg = text("pdfRaportSaved.value", "The report has been saved:") + "\n" + file.getAbsolutePath();
		if (!canOpen) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.service, msg, null, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(mp.ctrl.dialog.service, msg + "\n" + text("pdfRaportOpen.value", "Open it now?"), null,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			try {
				Desktop.getDesktop().open(file);
			} catch (IOException | RuntimeException e) {
				JOptionPane.showMessageDialog(mp.ctrl.dialog.service, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/** Sets pIndex without running the combo's action listeners. */
	private static void setIndexQuiet(JComboBox<?> pCombo, int pIndex) {
		// Skips the listener juggling when the index is already set.
		if (pCombo.getSelectedIndex() == pIndex) {
			return;
		}
		// setSelectedIndex fires action events, so the listeners are removed first and then added
		// back in their original order.
		ActionListener[] ls = pCombo.getActionListeners();
		for (ActionListener l : ls) {
			pCombo.removeActionListener(l);
		}
		pCombo.setSelectedIndex(pIndex);
		for (ActionListener l : ls) {
			pCombo.addActionListener(l);
		}
	}

	private static String ecuTypeName(int pEcuVersion) {
		// Only the type bits are compared; an unknown type is shown in hex.
		int type = pEcuVersion & Const.BitEcuVersion.ecuTypeMask;
		for (Const.ECUType t : Const.ECUType.values()) {
			if (t.hexValue == type) {
				return t.name();
			}
		}
		return String.format("0x%04X", type);
	}

	/** Seconds as "123 h 05 min". */
	static String formatTime(long pSeconds) {
		// 9000 s gives "2 h 30 min"; seconds under a full minute are dropped.
		return String.format("%d h %02d min", pSeconds / 3600, (pSeconds / 60) % 60);
	}

	private static long unsigned(VmVariable pVar) {
		return Integer.toUnsignedLong(pVar.getInt());
	}

	private static void setText(JLabel pLabel, String pText) {
		if (pLabel != null) {
			pLabel.setText(pText);
		}
	}

	private String text(String pKey, String pDefault) {
		// Without a language table the built-in English text is used.
		return mp.lang == null ? pDefault : mp.lang.getValue(pKey, pDefault);
	}
}
