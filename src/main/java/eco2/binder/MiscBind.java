/*
 * Joins the main window's menu items and tool-bar buttons to their actions in a single bind pass:
 * dialog and window openers, about, manual and remote support, exit, ECU firmware update,
 * preference check boxes, tab shortcuts, the changeover key, and the gas injector swap and
 * injection advance settings. Where the face lacks a target, its buttons are hidden instead of
 * joined. State shared across callbacks lives in a few fields: updating blocks exit while an
 * upload runs, and advancementRequested and advancementRunning follow an advance command until
 * rpmBitState reports its end. Firmware updates and backups rely on mp.loadSave for the petrol
 * changeover and the backup files.
 */
package eco2.binder;

import eco2.Const;
import eco2.InterfaceBind;
import eco2.InterfaceModule;
import eco2.InterfaceOpenWindow;
import eco2.MainProgram;
import eco2.visibility.VisibleExpertMode;

import eg.common.ActionDelayListener;
import eg.elm.ElmCommunicator;
import eg.protocol.BootloaderService;
import eg.protocol.FinishListener;
import eg.protocol.HexReadFree;
import eg.protocol.VmListenerChange;
import eg.protocol.VmListenerChangeBit;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindComboBox;
import eg.protocol.layers.AbstractRsLayer;
import eg.protocol.layers.RsJsscLayer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Menu and tool-bar openers of the dialogs, about, documentation and remote support, the exit
 * (with the settings backup), the ECU firmware update, the persisted preference check boxes, the
 * tab mnemonics and the "~" changeover key, and the gas injector swap and injection sequence
 * advance boxes (the injector type is CalibrationBind's).
 */
public class MiscBind implements InterfaceBind {

	/** Set by MainProgram at each connect end while "save settings" is ticked. */
	public static boolean connectDetectedFlag;

	// waiting ids of this binder
	private static final int WAIT_UPDATE = 1102;
	/**
	 * Waiting id shown from an advance command until the ECU reports the end, the start timeout
	 * passes or the link drops.
	 */
	private static final int WAIT_ADVANCEMENT = 1103;
	/** The ECU must report the order scan or advance calculation within this time. */
	private static final int ADVANCEMENT_START_MS = 3000;
	/** folder of the manual, in the installation folder */
	private static final String DOC_DIR = "doc";
	/**
	 * Number of rows in the swap and advancement tables and of calculate items; also the fallback
	 * cylinder count and the range of output values keepUnique counts as used.
	 */
	private static final int CYLINDERS = 8;

	private MainProgram mp;
	/**
	 * Built once in updateFirmware, even when the face has no update item; its finish listener
	 * ends every upload.
	 */
	private BootloaderService bootService;
	/**
	 * True from the real start of an upload until the finish listener runs; the exit item refuses
	 * to quit meanwhile.
	 */
	private boolean updating;
	/**
	 * Set when this program sent an advance command; cleared by the finish, the start timeout or a
	 * disconnect. Only a requested run ends with a message.
	 */
	private boolean advancementRequested;
	/**
	 * Follows rpmBitState's calcInjOrderOn bit once it rose; its fall ends the run. Also set for
	 * runs the ECU starts without a request.
	 */
	private boolean advancementRunning;

	@Override
	public void bind(MainProgram pMp) {
		// Must be stored before the helpers below run, as they all read mp.
		mp = pMp;

		openers();
		exit();
		updateFirmware();
		preferences();
		tabShortcuts();
		changeoverKey();
		injectorsSwap();
		advancement();
	}

	// ---------------------------------------------------------------- openers

	private void openers() {
		// Windows are built by the face on first open and get mp then; a null window hides its
		// buttons.
		joinWindow(mp.ctrl.iface.wizardWindow, mp.ctrl.button.menuWizard, mp.ctrl.button.toolbarWizard);
		joinWindow(mp.ctrl.iface.correctionWindow, mp.ctrl.button.menuCorrections, mp.ctrl.button.toolbarCorrections);
		joinWindow(mp.ctrl.iface.nozzleWindow, mp.ctrl.button.menuNozzle, mp.ctrl.button.toolbarNozzle);
		joinWindow(mp.ctrl.iface.shortcutsWindow, mp.ctrl.button.menuShortCuts);
		// the debug dialog only behind the debug licence
		if (mp.args.debugMode) {
			joinWindow(mp.ctrl.iface.debugWindow, mp.ctrl.button.toolbarDebug);
		} else {
			// Without debug mode the tool-bar button is hidden rather than left without an action.
			hide(mp.ctrl.button.toolbarDebug);
		}

		// The number is this dialog's own id for uuStat's visible-time report; each dialog gets a
		// distinct one, and 60 to 62 go to the dialogs registered separately below.
		joinDialog(mp.ctrl.dialog.errors, 50, mp.ctrl.button.menuErrors, mp.ctrl.button.toolbarErros);
		joinDialog(mp.ctrl.dialog.service, 51, mp.ctrl.button.menuService, mp.ctrl.button.toolbarService);
		joinDialog(mp.ctrl.dialog.preferences, 52, mp.ctrl.button.menuPreferences, mp.ctrl.button.toolbarPreferences);
		joinDialog(mp.ctrl.dialog.sendSupport, 53, mp.ctrl.button.menuSendSupport, mp.ctrl.button.toolbarSendSupport);
		joinDialog(mp.ctrl.dialog.obd, 54, mp.ctrl.button.menuObd, mp.ctrl.button.toolbarObd);
		joinDialog(mp.ctrl.dialog.emulators, 55, mp.ctrl.button.menuEmulators, mp.ctrl.button.toolbarEmulators);
		joinDialog(mp.ctrl.dialog.languages, 56, mp.ctrl.button.toolbarLanguages);
		joinDialog(mp.ctrl.dialog.diagrams, 57, mp.ctrl.button.toolbarDiagrams);
		joinDialog(mp.ctrl.dialog.loadSave, 58, mp.ctrl.button.toolbarLoadSave);
		joinDialog(mp.ctrl.dialog.updateSoft, 63, mp.ctrl.button.menuUpdateSoftware);
		// ModuleTap shows and hides the TAP buttons (TAP feature, TAP answering)
		if (mp.ctrl.dialog.tap != null) {
			joinDialog(mp.ctrl.dialog.tap, 59, mp.ctrl.button.menuTap, mp.ctrl.button.toolbarTap);
		} else {
			// With no TAP dialog only the menu item is hidden here; the tool-bar TAP button is not
			// touched.
			hide(mp.ctrl.button.menuTap);
		}
		// opened from the TAP dialog's scan buttons
		if (mp.ctrl.dialog.tapScan != null) {
			// No button here opens it, so it is only registered for the visible-time report.
			mp.uuStat.addReportVisibleTime(60, mp.ctrl.dialog.main, mp.ctrl.dialog.tapScan);
		}
		// opened from the load test tab
		if (mp.ctrl.dialog.carTestData != null) {
			mp.uuStat.addReportVisibleTime(61, mp.ctrl.dialog.main, mp.ctrl.dialog.carTestData);
		}

		// One listener can serve several buttons; addAction skips any button that is null.
		addAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				showAboutUs();
			}
		}, mp.ctrl.button.menuAboutUs);
		addAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				openDocumentation();
			}
		}, mp.ctrl.button.menuDocumentation, mp.ctrl.button.toolbarHelp);
		addAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				runRemoteSupport();
			}
		}, mp.ctrl.button.menuRemoteSupport, mp.ctrl.button.toolbarSupport);
	}

	/** Hides the buttons of a target the face lacks. */
	private void hide(AbstractButton... pButtons) {
		for (AbstractButton b : pButtons) {
			// Faces may lack any button, so every helper here skips nulls.
			if (b != null) {
				b.setVisible(false);
			}
		}
	}

	private void addAction(ActionListener pListener, AbstractButton... pButtons) {
		for (AbstractButton b : pButtons) {
			if (b != null) {
				b.addActionListener(pListener);
			}
		}
	}

	/** Buttons of a window built on first use by the face; hidden when the face has none. */
	private void joinWindow(final InterfaceOpenWindow pWindow, AbstractButton... pButtons) {
		if (pWindow == null) {
			hide(pButtons);
			return;
		}
		addAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				pWindow.openWindow(mp);
			}
		}, pButtons);
	}

	/** Buttons of a dialog the face built at start; hidden when the face has none. */
	private void joinDialog(final JDialog pDialog, int pStatId, AbstractButton... pButtons) {
		if (pDialog == null) {
			hide(pButtons);
			return;
		}
		// Registered at bind whenever the dialog exists, even if none of its buttons do.
		mp.uuStat.addReportVisibleTime(pStatId, mp.ctrl.dialog.main, pDialog);
		addAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				showDialog(pDialog);
			}
		}, pButtons);
	}

	private void showDialog(JDialog pDialog) {
		// Centred on the main window only while hidden, so an open dialog keeps the place the user
		// moved it to; toFront raises it in either case.
		if (!pDialog.isVisible()) {
			pDialog.setLocationRelativeTo(mp.ctrl.dialog.main);
		}
		pDialog.setVisible(true);
		pDialog.toFront();
	}

	private void message(String pKey, String pText, int pType) {
		// pText is the English text passed to mp.lang together with the key, as in the other
		// messages of this class.
		JOptionPane.showMessageDialog(mp.ctrl.dialog.main, mp.lang.getValue(pKey, pText), mp.softConst.PROG_NAME_SHORT, pType);
	}

	// ---------------------------------------------------------------- about, documentation, remote support

	/** No face builds the about dialog: a plain one from the brand's logo and text. */
	private void showAboutUs() {
		// Built on first use and kept in mp.ctrl.dialog.aboutUs, so later calls only show it and
		// stat id 62 is registered once.
		if (mp.ctrl.dialog.aboutUs == null) {
			JDialog dialog = new JDialog(mp.ctrl.dialog.main, false);
			dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			dialog.setTitle("About");
			dialog.setName("aboutUsDialog");
			dialog.getContentPane().setLayout(new GridBagLayout());

			JLabel logoLabel = new JLabel();
			// A missing logo leaves the label without an icon, and a missing text leaves the pane
			// blank; neither stops the dialog.
			URL logo = getClass().getResource(mp.softConst.ABOUTUS_LOGO);
			if (logo != null) {
				logoLabel.setIcon(new ImageIcon(logo));
			}
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(10, 10, 5, 10);
			dialog.getContentPane().add(logoLabel, gridBagConstraints);

			JLabel versionLabel = new JLabel(mp.softConst.PROG_NAME_FULL + " " + Const.PROG_VER);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.insets = new Insets(0, 10, 5, 10);
			dialog.getContentPane().add(versionLabel, gridBagConstraints);

			JEditorPane textPane = new JEditorPane();
			textPane.setContentType("text/html");
			textPane.setEditable(false);
			textPane.setText(readResource(mp.softConst.ABOUTUS_HTML));
			textPane.setCaretPosition(0);
			JScrollPane scrollPane = new JScrollPane(textPane);
			// The scroll pane is the only cell with weights and fill, so it takes all extra space
			// when the dialog is resized.
			scrollPane.setPreferredSize(new Dimension(420, 220));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.insets = new Insets(0, 10, 5, 10);
			dialog.getContentPane().add(scrollPane, gridBagConstraints);

			JButton closeButton = new JButton();
			closeButton.setText("Close");
			closeButton.setName("aboutUsCloseButton");
			closeButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					// Hides rather than disposes, matching the close operation, so the stored
					// dialog can be shown again.
					dialog.setVisible(false);
				}
			});
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.insets = new Insets(0, 10, 10, 10);
			dialog.getContentPane().add(closeButton, gridBagConstraints);

			mp.ctrl.dialog.aboutUs = dialog;
			// Registered with the look-and-feel manager and the language like the face's dialogs;
			// reloadContainer runs before pack so the sizes fit the current texts.
			mp.swayManager.addContainer(dialog);
			mp.lang.addContainer(dialog, false);
			mp.lang.reloadContainer(dialog);
			dialog.pack();
			mp.uuStat.addReportVisibleTime(62, mp.ctrl.dialog.main, dialog);
		}
		showDialog(mp.ctrl.dialog.aboutUs);
	}

	private String readResource(String pName) {
		// try-with-resources closes the stream; a missing resource or any read failure yields an
		// empty text.
		try (InputStream in = getClass().getResourceAsStream(pName)) {
			if (in != null) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// shown without the text
		}
		return "";
	}

	/**
	 * Opens the manual from the installation's doc folder: the file named for the current
	 * language (e.g. manual_de.pdf) if there is one, else the first file there.
	 */
	private void openDocumentation() {
		// user.dir is the working directory the program was started from.
		File dir = new File(System.getProperty("user.dir"), DOC_DIR);
		// listFiles returns null when the folder is missing or unreadable; sub-folders are
		// filtered out.
		File[] files = dir.listFiles(File::isFile);
		if (files == null || files.length == 0) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("documentationMissing.value", "The documentation is not installed.") + "\n" + dir.getPath(),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Sorting by path makes both the fallback files[0] and the first language match
		// independent of the file system's listing order.
		Arrays.sort(files);
		File doc = files[0];
		// Example: short name de gives _de., which matches manual_de.pdf but not manual_den.pdf;
		// the first match in sorted order wins.
		String lang = "_" + mp.lang.getShortName() + ".";
		for (File f : files) {
			if (f.getName().contains(lang)) {
				doc = f;
				break;
			}
		}
		openFile(doc);
	}

	private void openFile(File pFile) {
		try {
			// A platform without desktop open support falls into the catch and gets the same
			// message as a failed open.
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				throw new UnsupportedOperationException();
			}
			Desktop.getDesktop().open(pFile);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("openFileError.value", "The file could not be opened:") + "\n" + pFile.getPath(),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Starts the remote support program kept in the teamViewer folder of the settings: its first
	 * executable file, else its first file through the desktop.
	 */
	private void runRemoteSupport() {
		// Kept under the settings folder, not the installation folder like the manual.
		File dir = new File(mp.settingsMainDir, Const.TEAMVIEWER_DIR);
		File[] files = dir.listFiles(File::isFile);
		if (files == null || files.length == 0) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("remoteSupportMissing.value", "The remote support program is not installed. Copy it into the folder:")
							+ "\n" + dir.getPath(),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			// Executable files are tried in name order; one that fails to start is skipped.
			if (f.canExecute()) {
				try {
					// The program runs with its own folder as working directory; start does not
					// wait for the process.
					new ProcessBuilder(f.getAbsolutePath()).directory(dir).start();
					return;
				} catch (Exception e) {
					// not a program: try the next one
				}
			}
		}
		// Reached when no file is executable or none started: the first file is handed to the
		// desktop instead.
		openFile(files[0]);
	}

	// ---------------------------------------------------------------- exit

	private void exit() {
		if (mp.ctrl.button.menuExit == null) {
			return;
		}
		mp.ctrl.button.menuExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Exit is refused while updating is set, which only the bootloader's finish
				// listener clears.
				if (updating) {
					message("exitDuringUpdate.value", "The firmware update is running. Wait until it ends.", JOptionPane.WARNING_MESSAGE);
					return;
				}
				// Order: preferences saved, then the settings backup, which reads the memories and
				// the firmware version, then both links closed before the JVM exits.
				mp.configSettings.save();
				backupOnExit();
				mp.connectManager.disconnect();
				ElmCommunicator.getElmCommunicator().runDisconnect();
				System.exit(0);
			}
		});
	}

	/**
	 * A backup of the settings when they were written since the last connect (the memories' write
	 * time stamps differ from those MainProgram took at the connect end).
	 */
	private void backupOnExit() {
		// No backup without a connect end seen while saving was on, or without a LoadSaveFunc.
		if (!connectDetectedFlag || mp.loadSave == null) {
			return;
		}
		// A face without the check box counts as ticked.
		if (mp.ctrl.checkBox.prefSaveSettings != null && !mp.ctrl.checkBox.prefSaveSettings.isSelected()) {
			return;
		}
		// A write to any of these three memories since the connect end is enough for a backup; the
		// OBD and ELM settings are not compared.
		boolean changed = mp.mem.settings.memory.getWriteTimeStamp() != mp.timeStampSettings
				|| mp.mem.config.memory.getWriteTimeStamp() != mp.timeStampConfig
				|| mp.mem.maps.memory.getWriteTimeStamp() != mp.timeStampMaps;
		if (changed) {
			mp.loadSave.saveBackupSettingsToFile(ecuFirmwareVersion(), "on_exit");
		}
	}

	/** high byte major, low byte minor: 0x0112 is "1.18" */
	private String ecuFirmwareVersion() {
		// Masked to 16 bits; %02d pads the minor, so 0x0205 gives 2.05, not 2.5.
		int v = mp.mem.config.firmwareVersion.getInt() & 0xFFFF;
		return String.format("%d.%02d", v >> 8, v & 0xFF);
	}

	// ---------------------------------------------------------------- ECU firmware update

	/** The main ECU's counterpart of ModuleTap.update(): the image goes to the ECU flash space. */
	private void updateFirmware() {
		AbstractRsLayer rsLayer = null;
		// Outside jssc mode the service is given a null layer.
		if (mp.args.jsscMode) {
			rsLayer = new RsJsscLayer();
		}
		// The finish listener clears updating and the update waiting message whatever the outcome,
		// then reports it.
		bootService = new BootloaderService(mp.connectManager, Const.START_ADDRESS, rsLayer, new FinishListener() {
			@Override
			public void finishListener(int pFinishState) {
				updating = false;
				mp.waiting.off(WAIT_UPDATE);
				showUpdateResult(pFinishState);
			}
		});
		if (mp.args.fastUpdateMode) {
			// Fast mode skips the verify pass; startUpdate also skips its engine-running warning
			// in this mode.
			bootService.setVerify(false);
		}

		// The service exists even when the face has no update item.
		if (mp.ctrl.button.menuUpdateFirmware == null) {
			return;
		}
		mp.ctrl.button.menuUpdateFirmware.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				startUpdate();
			}
		});
	}

	private void startUpdate() {
		boolean connected = mp.connectManager.getConnectState();
		// Engine running means a non-zero rpm or petrol injection time. The warning does not stop
		// the update; the file choice follows. Without a link the readings are not checked.
		if (!mp.args.fastUpdateMode && connected
				&& (mp.mem.readings.rpm.getInt() != 0 || mp.mem.readings.petrolTime1.getInt() != 0)) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("bootloaderEngineOffRequest.value", "Update firmware process should be done when engine is turned off.") + "\n"
							+ mp.lang.getValue("bootloaderIgnitionShouldBeOn.value", "Only ignition should be turned on."),
					mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
		}
		if (mp.imgFileChoser.showOpenDialog(mp.ctrl.dialog.main) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final String path = mp.imgFileChoser.getSelectedFile().getAbsolutePath();
		String q = mp.lang.getValue("bootloaderConfirmQuestion.value", "Do you want upload firmware:") + " "
				+ mp.imgFileChoser.getSelectedFile().getName();
		// A file whose version cannot be read is still offered; the question just lacks that line.
		try {
			String fileVer = new HexReadFree(path).getVer();
			if (fileVer != null) {
				q += "\n" + mp.lang.getValue("bootloaderFileVer.value", "Firmware version in file:") + " " + fileVer;
			}
		} catch (Exception e) {
			// offered without the version line
		}
		String ecuVer = null;
		// The ECU version is only shown when connected, and its presence later decides whether a
		// backup is saved.
		if (connected) {
			ecuVer = ecuFirmwareVersion();
			q += "\n" + mp.lang.getValue("bootloaderFirmwareVer.value", "Firmware version in ECU:") + " " + ecuVer;
		}
		if (JOptionPane.showConfirmDialog(mp.ctrl.dialog.main, q, mp.softConst.PROG_NAME_SHORT,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		if (ecuVer != null) {
			// The backup is saved after the user confirmed and before any changeover or upload.
			mp.loadSave.saveBackupSettingsToFile(ecuVer, "before_update_firmware");
		}
		ActionListener upload = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Set inside the listener, so it only turns true when the upload really starts,
				// not while a changeover is pending or after it failed.
				updating = true;
				bootService.setProgressBar(mp.waiting.onProgress(WAIT_UPDATE,
						mp.lang.getValue("waitUpdateFirmware.value", "Update firmware...")));
				mp.waiting.setOffAllDisabledId(WAIT_UPDATE);
				bootService.upload(path);
			}
		};
		// A changeover that times out never runs upload, so updating stays false and nothing is
		// sent to the ECU.
		if (connected && mp.mem.readings.mode.getInt() != Const.Modes.petrol) {
			mp.loadSave.changeoverToPetrol(upload);
		} else {
			upload.actionPerformed(null);
		}
	}

	private void showUpdateResult(int pFinishState) {
		String title = mp.softConst.PROG_NAME_SHORT;
		String again = "\n" + mp.lang.getValue("bootloaderPleaseTurnOffIgnition.value", "Please turn off ignition.") + "\n"
				+ mp.lang.getValue("bootloaderConnectError2.value", "Run again update process, and then turn on ignition.");
		String text = null;
		switch (pFinishState) {
		// 0 is success; the negative states map to messages below, and -4 to -7 add the ignition
		// advice held in again.
		case 0:
			// the ECU starts the new firmware: read it again
			new ActionDelayListener(2000, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					mp.readManager.runConnectTasks();
					for (InterfaceModule m : mp.modules) {
						m.getReadManager().runConnectTasks();
					}
				}
			}).performLater();
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
					mp.lang.getValue("bootloaderFinished.value", "The firmware has been updated."), title, JOptionPane.INFORMATION_MESSAGE);
			return;
		case -1:
			text = mp.lang.getValue("fileNotFoundMessage.value", "File doesn't exist.");
			break;
		case -2:
			text = mp.lang.getValue("fileError.value", "File error.");
			break;
		case -3:
			text = mp.lang.getValue("serialPortIsntSelected.value", "Serial port isn't selected.");
			break;
		case -4:
			text = mp.lang.getValue("bootloaderConnectError1.value", "Update connect error.") + again;
			break;
		case -5:
			text = mp.lang.getValue("bootloaderError.value", "Update error.") + again;
			break;
		case -6:
			text = mp.lang.getValue("bootloaderWriteError.value", "Update write error.") + again;
			break;
		case -7:
			text = mp.lang.getValue("bootloaderVerifyError.value", "Update verify error.") + again;
			break;
		case -9:
			text = mp.lang.getValue("bootloaderComEcuError.value", "File doesn't match to this ECU type.");
			break;
		// Any other state, such as -8 or a positive one, shows no message.
		default:
			break;
		}
		if (text != null) {
			JOptionPane.showMessageDialog(mp.ctrl.dialog.main, text, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	// ---------------------------------------------------------------- preferences, tabs, keys

	/** Restored by configSettings.setComponentsState() and saved on every change. */
	private void preferences() {
		// Each box is stored under the key beside it; backupOnExit reads prefSaveSettings's state
		// directly.
		mp.configSettings.addCheckBox(mp.ctrl.checkBox.prefExpertMode, "expertMode");
		mp.configSettings.addCheckBox(mp.ctrl.checkBox.prefAskRunWizard, "askRunWizard");
		mp.configSettings.addCheckBox(mp.ctrl.checkBox.prefSaveSettings, "saveSettings");
	}

	/** "Alt+1, 2, 3..." on the main, advanced and TAP tabs; expert mode adds and removes tabs. */
	private void tabShortcuts() {
		ActionListener apply = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				for (JTabbedPane tp : new JTabbedPane[] { mp.ctrl.misc.tabbedPanel, mp.ctrl.misc.advAdvancedStandardPane,
						mp.ctrl.misc.tapTabbedPanel }) {
					VisibleExpertMode.stripPrefixAndAddShortcutsToTabbPane(tp);
				}
			}
		};
		// The listener runs three times: now, on each expert mode change and at the end of the
		// face build, as tab sets and titles change at each of these.
		apply.actionPerformed(null);
		mp.ctrl.visibleExpertMode.addChangeListener(apply);
		// after the language has set the titles
		mp.endFaceListeners.add(apply);
	}

	/** "~" (the key left of 1) changes over between petrol and gas. */
	private void changeoverKey() {
		JRootPane root = mp.ctrl.dialog.main.getRootPane();
		// getKeyStroke(char) gives a key-typed stroke, so the key is matched by the character it
		// types: ~ with shift and ` without on layouts such as US; WHEN_IN_FOCUSED_WINDOW makes it
		// work whichever component has focus.
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('~'), "fuelToggle");
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('`'), "fuelToggle");
		root.getActionMap().put("fuelToggle", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Without a link the key does nothing and shows no message.
				if (mp.connectManager.getConnectState()) {
					mp.mem.cmd.sendCommand(Const.Commands.fuelToggle);
				}
			}
		});
	}

	// ---------------------------------------------------------------- gas injectors

	/**
	 * Swap of the gas injectors (standard and BAS panels, one table in the ECU): bitSettings3 bit
	 * 2 switches it on; per cylinder the output serving it. The outputs stay unique: the cylinder
	 * that had the chosen output gets a free one.
	 */
	private void injectorsSwap() {
		// Indexed by cylinder; the same eight variables back both panels, so a choice in one panel
		// shows in the other.
		final VmVariable[] swap = mp.mem.settings.injSwap;
		final JComboBox<?>[][] panels = {
				{ mp.ctrl.comboBox.injSwap1, mp.ctrl.comboBox.injSwap2, mp.ctrl.comboBox.injSwap3, mp.ctrl.comboBox.injSwap4,
						mp.ctrl.comboBox.injSwap5, mp.ctrl.comboBox.injSwap6, mp.ctrl.comboBox.injSwap7, mp.ctrl.comboBox.injSwap8 },
				{ mp.ctrl.comboBox.injSwapBas1, mp.ctrl.comboBox.injSwapBas2, mp.ctrl.comboBox.injSwapBas3, mp.ctrl.comboBox.injSwapBas4,
						mp.ctrl.comboBox.injSwapBas5, mp.ctrl.comboBox.injSwapBas6, mp.ctrl.comboBox.injSwapBas7, mp.ctrl.comboBox.injSwapBas8 } };

		// Both mode boxes are bound to the same bit.
		new BindComboBox(mp.ctrl.comboBox.injSwapMode, mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.injSwapEnabled);
		new BindComboBox(mp.ctrl.comboBox.injSwapModeBas, mp.mem.settings.bitSettings3).bindBit(Const.BitSettings3.injSwapEnabled);
		for (JComboBox<?>[] combos : panels) {
			for (int i = 0; i < CYLINDERS; i++) {
				final int cyl = i;
				// keepUnique reads the chosen value back from swap[cyl], so it relies on
				// BindComboBox having stored the choice first.
				new BindComboBox(combos[i], swap[i], false, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ae) {
						keepUnique(swap, cyl);
					}
				}).bindIndex();
			}
		}

		// the boxes only while the swap is on
		mp.mem.settings.bitSettings3.addChangeBitListener(Const.BitSettings3.injSwapEnabled, new VmListenerChangeBit() {
			@Override
			public void changeBitListener(VmVariable pVar, int pBitNr) {
				for (JComboBox<?>[] combos : panels) {
					for (JComboBox<?> combo : combos) {
						if (combo != null) {
							// All sixteen boxes follow the bit; null boxes are skipped.
							combo.setEnabled(pVar.getBit(pBitNr));
						}
					}
				}
			}
		}, true);

		// one row per cylinder
		mp.mem.settings.cylNumbers.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				int cyl = cylinders();
				if (mp.ctrl.iface.injectorsSwapVisible != null) {
					mp.ctrl.iface.injectorsSwapVisible.setLevelVisible(cyl);
				}
				if (mp.ctrl.iface.injectorsSwapBasVisible != null) {
					mp.ctrl.iface.injectorsSwapBasVisible.setLevelVisible(cyl);
				}
			}
		}, true);
	}

	/** the number of cylinders set, 1..8 (8 before the settings are read) */
	private int cylinders() {
		int cyl = mp.mem.settings.cylNumbers.getInt();
		// Example: 0 before the settings are read, or 9, gives 8; 6 stays 6.
		return (cyl < 1 || cyl > CYLINDERS) ? CYLINDERS : cyl;
	}

	/**
	 * After pVars[pChanged] took a value, another cylinder holding the same value gets the lowest
	 * value no cylinder holds (the rows in use first), so each value serves one cylinder.
	 */
	private void keepUnique(VmVariable[] pVars, int pChanged) {
		// Only the rows in use are scanned, so a row beyond the cylinder count may keep a
		// duplicate value.
		int cyl = cylinders();
		int value = pVars[pChanged].getInt();
		for (int j = 0; j < cyl; j++) {
			// Example with 4 cylinders holding 0,1,2,3: choosing 0 for index 2 finds index 0 also
			// at 0; the used values are 0,1,3, so index 0 gets 2 and is written, giving 2,1,0,3.
			if (j != pChanged && pVars[j].getInt() == value) {
				boolean[] used = new boolean[CYLINDERS];
				for (int k = 0; k < cyl; k++) {
					int v = pVars[k].getInt();
					if (v >= 0 && v < CYLINDERS) {
						used[v] = true;
					}
				}
				// With at most eight rows and one duplicate, at most seven distinct values are in
				// use, so a free one in 0..7 exists; values outside 0..7 are not marked used.
				for (int free = 0; free < CYLINDERS; free++) {
					if (!used[free]) {
						pVars[j].setInt(free, true);
						pVars[j].write();
						break;
					}
				}
			}
		}
	}

	// ---------------------------------------------------------------- injection sequence advance

	/**
	 * The advancement tab: cycles averaged, per cylinder its place in the order (unique) and bank,
	 * the gas injectors order options; its context menu scans the injection order (command 49) or
	 * calculates a cylinder's advance (commands 50..57), which rpmBitState bits 8/9 report.
	 */
	private void advancement() {
		final VmVariable[] order = mp.mem.settings.advancementOrder;
		final JComboBox<?>[] orderCombos = { mp.ctrl.comboBox.advAdvcmntInjOrder1, mp.ctrl.comboBox.advAdvcmntInjOrder2,
				mp.ctrl.comboBox.advAdvcmntInjOrder3, mp.ctrl.comboBox.advAdvcmntInjOrder4, mp.ctrl.comboBox.advAdvcmntInjOrder5,
				mp.ctrl.comboBox.advAdvcmntInjOrder6, mp.ctrl.comboBox.advAdvcmntInjOrder7, mp.ctrl.comboBox.advAdvcmntInjOrder8 };
		final JComboBox<?>[] bankCombos = { mp.ctrl.comboBox.advAdvcmntInjBank1, mp.ctrl.comboBox.advAdvcmntInjBank2,
				mp.ctrl.comboBox.advAdvcmntInjBank3, mp.ctrl.comboBox.advAdvcmntInjBank4, mp.ctrl.comboBox.advAdvcmntInjBank5,
				mp.ctrl.comboBox.advAdvcmntInjBank6, mp.ctrl.comboBox.advAdvcmntInjBank7, mp.ctrl.comboBox.advAdvcmntInjBank8 };

		new BindComboBox(mp.ctrl.comboBox.advAdvancementCyclesCountComB, mp.mem.settings.advancementCycles).bindValue();
		for (int i = 0; i < CYLINDERS; i++) {
			final int cyl = i;
			new BindComboBox(orderCombos[i], order[i], false, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					keepUnique(order, cyl);
				}
			}).bindIndex();
			// The bank is not kept unique; several cylinders may share one.
			new BindComboBox(bankCombos[i], mp.mem.settings.advancementBank[i]).bindIndex();
		}
		new BindComboBox(mp.ctrl.comboBox.advGasInjOrdActivThreshold, mp.mem.settings.injOrderActivThreshold).bindValue();
		new BindComboBox(mp.ctrl.comboBox.advGasInjOrdConsiderIgnore, mp.mem.settings.bitSettings4)
				.bindBit(Const.BitSettings4.ignoreChangeInjOrderDurAutocalib);

		// rows of the cylinders set
		mp.mem.settings.cylNumbers.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				int cyl = cylinders();
				// Example: 6 cylinders enable rows 1 to 6 and disable 7 and 8; the boxes stay
				// visible.
				for (int i = 0; i < CYLINDERS; i++) {
					if (orderCombos[i] != null) {
						orderCombos[i].setEnabled(i < cyl);
					}
					if (bankCombos[i] != null) {
						bankCombos[i].setEnabled(i < cyl);
					}
				}
			}
		}, true);

		advancementMenu();

		// Running is taken from the bit alone: its rise sets the flag, and its fall after a rise
		// ends the run, with the error bit read at that moment.
		mp.mem.readings.rpmBitState.addChangeBitListener(Const.BitRpmState.calcInjOrderOn, new VmListenerChangeBit() {
			@Override
			public void changeBitListener(VmVariable pVar, int pBitNr) {
				if (pVar.getBit(pBitNr)) {
					advancementRunning = true;
				} else if (advancementRunning) {
					advancementRunning = false;
					advancementFinished(pVar.getBit(Const.BitRpmState.calcInjOrderErr));
				}
			}
		});
		// A disconnect ends any pending or running calculation silently: the timeout then finds
		// advancementRequested false, and a later fall of the bit finds advancementRunning false.
		mp.connectManager.addDisconnectListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				advancementRequested = false;
				advancementRunning = false;
				mp.waiting.off(WAIT_ADVANCEMENT);
			}
		});
	}

	/** The context menu of the advancement tab. */
	private void advancementMenu() {
		// Without the panel no menu is made, so the advance commands cannot be sent from this tab.
		Container panel = mp.ctrl.misc.advAdvancemementPanel;
		if (panel == null) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		menu.setName("advAdvancementPopupMenu");
		JMenuItem scanItem = new JMenuItem();
		scanItem.setText("Scan the injection order");
		scanItem.setName("advAdvancementScanOrderMenuItem");
		scanItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				startAdvancement(Const.Commands.scanInjectionOrder);
			}
		});
		menu.add(scanItem);

		final JMenu calcMenu = new JMenu();
		calcMenu.setText("Calculate the advance");
		calcMenu.setName("advAdvancementCalcMenu");
		final JMenuItem[] calcItems = new JMenuItem[CYLINDERS];
		for (int i = 0; i < CYLINDERS; i++) {
			final int cyl = i;
			calcItems[i] = new JMenuItem(String.valueOf(i + 1));
			calcItems[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					// Items are numbered from 1 for the user: item 3 (cyl 2) sends
					// calcInjectionSequenceAdvance1 + 2.
					startAdvancement(Const.Commands.calcInjectionSequenceAdvance1 + cyl);
				}
			});
			calcMenu.add(calcItems[i]);
		}
		menu.add(calcMenu);
		// only the cylinders set
		mp.mem.settings.cylNumbers.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				for (int i = 0; i < CYLINDERS; i++) {
					// Items beyond the cylinders set are hidden, not disabled.
					calcItems[i].setVisible(i < cylinders());
				}
			}
		}, true);

		((JComponent) panel).setComponentPopupMenu(menu);
		// Children show no menu of their own; inheriting it lets a right click anywhere on the tab
		// open it.
		inheritPopup(panel);
		// Registered so the item texts follow the language.
		mp.lang.addContainer(menu, false);
	}

	private void inheritPopup(Container pContainer) {
		// Recurses through every level, as nested panels are Containers too.
		for (Component c : pContainer.getComponents()) {
			if (c instanceof JComponent) {
				((JComponent) c).setInheritsPopupMenu(true);
			}
			if (c instanceof Container) {
				inheritPopup((Container) c);
			}
		}
	}

	private void startAdvancement(int pCommand) {
		if (!mp.connectManager.getConnectState()) {
			message("ecuNotConnected.value", "The ECU is not connected.", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// A second command while one is pending or running is dropped.
		if (advancementRequested || advancementRunning) {
			return;
		}
		advancementRequested = true;
		mp.waiting.on(WAIT_ADVANCEMENT, mp.lang.getValue("waitInjectionOrder.value", "Injection order..."));
		mp.mem.cmd.sendCommand(pCommand);
		// If calcInjOrderOn has not risen within ADVANCEMENT_START_MS, the request is given up; a
		// run that rose in time is left to the bit listener.
		new ActionDelayListener(ADVANCEMENT_START_MS, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (advancementRequested && !advancementRunning) {
					advancementRequested = false;
					mp.waiting.off(WAIT_ADVANCEMENT);
					message("injectionOrderNotStarted.value", "The ECU did not start the calculation.", JOptionPane.WARNING_MESSAGE);
				}
			}
		}).performLater();
	}

	private void advancementFinished(final boolean pError) {
		// Taken before it is cleared, so a run the ECU started on its own still has its settings
		// read again but gets no message.
		boolean requested = advancementRequested;
		advancementRequested = false;
		// The read that follows covers the bytes from advancementCycles up to, but not including,
		// injOrderActivThreshold.
		mp.waiting.off(WAIT_ADVANCEMENT);
		// the ECU stored the order it found
		mp.mem.settings.memory.read(mp.mem.settings.advancementCycles.getAddress(),
				mp.mem.settings.injOrderActivThreshold.getAddress() - mp.mem.settings.advancementCycles.getAddress());
		if (!requested) {
			return;
		}
		// The message is queued on the event thread, so the bit listener returns before the dialog
		// blocks.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (pError) {
					message("injectionOrderError.value", "The calculation of the injection order failed.", JOptionPane.ERROR_MESSAGE);
				} else {
					message("injectionOrderDone.value", "The calculation of the injection order has been finished.",
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
	}
}
