package eco2.binder;

import eco2.Const;
import eco2.DropSettingsViewer;
import eco2.InterfaceBind;
import eco2.InterfaceModule;
import eco2.MainProgram;

import eg.common.ActionDelayListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Settings files (.set) of the File menu: save, load into the ECU, view, restore the defaults,
 * and the backups taken before risky operations. The file holds the memories registered with
 * mp.fileMemory: config (saved only: identity, counters and password are never loaded), settings,
 * maps, OBD and ELM settings, and the modules' memories, which the modules register themselves.
 */
public class LoadSaveFunc implements InterfaceBind {

	// waiting ids of this binder
	private static final int WAIT_CHANGEOVER = 5501;
	/**
	 * The waiting ids must differ from those of the other binders, because waiting.off clears by
	 * id.
	 */
	private static final int WAIT_RESTORE = 5502;
	private static final int CHANGEOVER_TIMEOUT_MS = 10000;

	private MainProgram mp;

	public LoadSaveFunc() {
	}

	@Override
	public void bind(MainProgram pMp) {
		mp = pMp;

		// load size: -1 the whole memory, 0 saved but never loaded
		mp.fileMemory.addMemory(mp.mem.config.memory, 0);
		mp.fileMemory.addMemory(mp.mem.settings.memory, -1);
		mp.fileMemory.addMemory(mp.mem.maps.memory, -1);
		mp.fileMemory.addMemory(mp.mem.obdSettings.memory, -1);
		mp.fileMemory.addMemory(mp.mem.elmSettings.memory, -1);

		if (mp.ctrl.button.menuSaveSettings != null) {
			mp.ctrl.button.menuSaveSettings.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					save();
				}
			});
		}
		if (mp.ctrl.button.menuLoadSettings != null) {
			mp.ctrl.button.menuLoadSettings.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					load();
				}
			});
		}
		if (mp.ctrl.button.menuViewSettings != null) {
			mp.ctrl.button.menuViewSettings.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					view();
				}
			});
		}
		if (mp.ctrl.button.menuRestoreDeafault != null) {
			mp.ctrl.button.menuRestoreDeafault.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					restoreDefault();
				}
			});
		}
	}

	/**
	 * Runs pListener (with a null event) once the ECU works on petrol: at once when it does or
	 * when it is not connected; otherwise after the forced changeover, which is awaited under a
	 * waiting message. A changeover that does not come within 10 s is reported and pListener is
	 * not run.
	 */
	public void changeoverToPetrol(final ActionListener pListener) {
		// The listener runs at once when the ECU is not connected, so a load offline proceeds
		// without a changeover.
		if (!mp.connectManager.getConnectState() || mp.mem.readings.mode.getInt() == Const.Modes.petrol) {
			pListener.actionPerformed(null);
			return;
		}
		mp.waiting.on(WAIT_CHANGEOVER, mp.lang.getValue("waitChangeoverToPetrol.value", "Changeover to petrol..."));
		mp.mem.cmd.sendCommand(Const.Commands.forceToPetrol);
		final long start = System.currentTimeMillis();
		// Polls every 250 ms; each tick reads the mode again, so the 10 s timeout allows about 40
		// polls.
		final Timer poll = new Timer(250, null);
		poll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// A disconnect while waiting ends silently: no message, and pListener is not run.
				if (!mp.connectManager.getConnectState()) {
					poll.stop();
					mp.waiting.off(WAIT_CHANGEOVER);
				} else if (mp.mem.readings.mode.getInt() == Const.Modes.petrol) {
					poll.stop();
					mp.waiting.off(WAIT_CHANGEOVER);
					pListener.actionPerformed(null);
				} else if (System.currentTimeMillis() - start > CHANGEOVER_TIMEOUT_MS) {
					poll.stop();
					mp.waiting.off(WAIT_CHANGEOVER);
					JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
							mp.lang.getValue("changeoverToPetrolError.value", "The ECU did not change over to petrol. The operation was cancelled."),
							mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
				} else {
					mp.mem.readings.mode.read();
				}
			}
		});
		poll.start();
	}

	/**
	 * Saves the current settings into the backup folder as
	 * serial_version_reason_date.set; a failure is reported.
	 */
	public void saveBackupSettingsToFile(String pVersion, String pReason) {
		// Unsigned, so a serial with its top bit set is not printed negative: 0xFFFFFFFF gives
		// "4294967295". The date part follows the pattern yyyyMMdd_HHmmss.
		String name = String.format("%s_%s_%s_%s.set", Integer.toUnsignedString(mp.mem.config.serialNumber.getInt()), pVersion, pReason,
				new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
		File file = new File(mp.settingsMainDir + "/" + Const.SETTINGS_BACKUP_DIR, name);
		try {
			mp.fileMemory.save(file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("backupSettingsError.value", "The backup of the settings could not be saved:") + "\n" + file.getPath(),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE);
		}
	}

	private void save() {
		if (mp.setFileChoser.showSaveDialog(mp.ctrl.dialog.main) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = mp.setFileChoser.getSelectedFile();
		// ".set" is appended unless the name already ends with it in any case, so "a.SET" is kept
		// as it is.
		if (!file.getName().toLowerCase().endsWith(".set")) {
			file = new File(file.getPath() + ".set");
		}
		if (file.exists() && JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
				mp.lang.getValue("fileExistsOverwrite.value", "The file exists. Overwrite it?") + "\n" + file.getName(),
				mp.softConst.PROG_NAME_SHORT, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			mp.fileMemory.save(file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("fileError.value", "File error.") + "\n" + e.getMessage(),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * A file with another header is refused before anything changes. The ECU changes over to
	 * petrol first; afterwards the ECU and the modules are read again.
	 */
	private void load() {
		if (mp.setFileChoser.showOpenDialog(mp.ctrl.dialog.main) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final File file = mp.setFileChoser.getSelectedFile();
		try {
			// read only checks and parses the file; nothing is sent to the ECU before the question
			// below.
			mp.fileMemory.read(file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("wrongSettingsFile.value", "This is not a settings file of this program.") + "\n" + file.getName(),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The question is asked only while connected; offline the file goes straight into the
		// memories.
		if (mp.connectManager.getConnectState() && JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
				mp.lang.getValue("loadSettingsQuestion.value", "Do you want to write the settings from this file to the ECU?") + "\n" + file.getName(),
				mp.softConst.PROG_NAME_SHORT, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// each module decides whether its memories take part (e.g. only a connected TAP)
		for (InterfaceModule m : mp.modules) {
			// This must run before fileMemory.load, which writes only the memories chosen here.
			m.setMemoryToLoad();
		}
		changeoverToPetrol(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				try {
					mp.fileMemory.load(file);
				} catch (IOException e) {
					JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
							mp.lang.getValue("fileError.value", "File error.") + "\n" + e.getMessage(),
							mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE);
					return;
				}
				// queued behind the writes, so the reads see what was written
				readAgain();
				JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
						mp.lang.getValue("loadSettingsDone.value", "The settings have been loaded."),
						mp.softConst.PROG_NAME_SHORT, JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	/** Shows a file's values; nothing is written. */
	private void view() {
		if (mp.setFileChoser.showOpenDialog(mp.ctrl.dialog.main) == JFileChooser.APPROVE_OPTION) {
			new DropSettingsViewer(mp.fileMemory, "set").show(mp.ctrl.dialog.main, mp.setFileChoser.getSelectedFile());
		}
	}

	/**
	 * Backs the settings up, changes over to petrol and sends the restore command to the ECU and
	 * to every module; the memories are read again once the ECU has had time to apply them.
	 */
	private void restoreDefault() {
		if (!mp.connectManager.getConnectState()) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("ecuNotConnected.value", "The ECU is not connected."),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
				mp.lang.getValue("restoreDefaultQuestion.value", "Do you want to restore the default settings?"),
				mp.softConst.PROG_NAME_SHORT, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// The two bytes of firmwareVersion give "high.low": bytes {18, 1} give "1.18".
		byte[] v = mp.mem.config.firmwareVersion.getData();
		// The backup is taken before the changeover and the restore command, so it holds the
		// settings as they were.
		saveBackupSettingsToFile(String.format("%d.%d", v[1] & 0xFF, v[0] & 0xFF), "before_restore_default");
		changeoverToPetrol(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				mp.mem.cmd.sendCommand(Const.Commands.restoreToDefault);
				for (InterfaceModule m : mp.modules) {
					m.sendRestoreSettingsCmd();
				}
				mp.waiting.on(WAIT_RESTORE, mp.lang.getValue("waitWait.value", "Wait..."));
				// The ECU gets 2 s to apply its defaults before the memories are read again.
				new ActionDelayListener(2000, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						mp.waiting.off(WAIT_RESTORE);
						readAgain();
					}
				}).performLater();
			}
		});
	}

	/**
	 * This reruns the connect reads of the ECU and of every module, so the window shows what the
	 * devices now hold.
	 */
	private void readAgain() {
		mp.readManager.runConnectTasks();
		for (InterfaceModule m : mp.modules) {
			m.getReadManager().runConnectTasks();
		}
	}
}
