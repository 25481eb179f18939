package eco2.binder;

import eco2.InterfaceBind;
import eco2.MainProgram;

import eg.protocol.ConnectManager;
import eg.protocol.ConnectWrongListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Start-up binder of the main ECU link (the main-ECU counterpart of ModuleTap's set-up): the
 * memories read on connect and periodically, the waiting message while the settings are read,
 * the wrong-device messages, the connection status display and the persisted Autoconnect item.
 * ConnectManager itself joins the Autoconnect and Disconnect items of the port menu.
 */
public class InitBind implements InterfaceBind {
	/**
	 * The same id is switched on at the connect begin and off both at the connect end and on
	 * disconnect, so the message never stays up after a link lost mid-read.
	 */
	private static final int WAIT_READ_ID = 1010;
	// ms between two reads of the readings
	private static final int READINGS_PERIOD = 100;

	private MainProgram mp;

	@Override
	public void bind(MainProgram pMp) {
		mp = pMp;
		reads();
		connection();

		// The check box state comes from "autoconnect" in setComponentsState; MainProgram reads the
		// same key for the autoconnect at start.
		mp.configSettings.addAbstractButton(mp.ctrl.button.menuAutoconnect, "autoconnect");

		// the status as the window first shows it
		mp.endFaceListeners.add(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				showConnectionStatus();
			}
		});
	}

	/**
	 * These memories are read again on every connect; LoadSaveFunc and the firmware update rerun
	 * them with runConnectTasks.
	 */
	private void reads() {
		mp.readManager.addConnectRead(mp.mem.config.memory);
		mp.readManager.addConnectRead(mp.mem.settings.memory);
		mp.readManager.addConnectRead(mp.mem.maps.memory);
		mp.readManager.addConnectRead(mp.mem.obdSettings.memory);

		// The whole readings memory is read every 100 ms. The diagram gets the data only when the
		// face built one.
		mp.readManager.addPeriodRead(READINGS_PERIOD, mp.mem.readings.memory, mp.mem.readings.memory.getSize(),
				new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (mp.ctrl.misc.oscillDiagram != null) {
					mp.ctrl.misc.oscillDiagram.addData(mp.mem.readings.memory);
				}
			}
		});
	}

	private void connection() {
		mp.readManager.addConnectBeginListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				mp.waiting.on(WAIT_READ_ID, mp.lang.getValue("waitReadSettings.value", "Read settings..."));
			}
		});
		mp.readManager.addConnectEndListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				mp.waiting.off(WAIT_READ_ID);
			}
		});
		mp.connectManager.addDisconnectListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				mp.waiting.off(WAIT_READ_ID);
			}
		});

		// The ids are printed as four hex digits: an id of 0x12 shows as "id 0x0012".
		mp.connectManager.addWrongIdListener(new ConnectWrongListener() {
			@Override
			public void wrongListener(final int pExpect, final int pReceive) {
				// The dialog is deferred through invokeLater, so it is shown on the event thread
				// after the connect handling returns.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
								String.format("%s: id 0x%04X\n%s: id 0x%04X",
										mp.lang.getValue("unknownDevice.value", "Unknown device"), pReceive,
										mp.lang.getValue("expectedIdError.value", "Expected"), pExpect),
								mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
					}
				});
			}
		});
		mp.connectManager.addWrongCompatibilityListener(new ConnectWrongListener() {
			@Override
			public void wrongListener(final int pExpect, final int pReceive) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
								String.format("%s\n(%d > %d)",
										mp.lang.getValue("requestNewSoftware.value",
												"To connect this ECU you need a newer version of the program."),
										pReceive, pExpect),
								mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
					}
				});
			}
		});

		mp.connectManager.addStateListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// ConnectManager marks the port item after its state listeners ran
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						showConnectionStatus();
					}
				});
			}
		});
	}

	/** Status display and port name from the link state and the marked port item. */
	private void showConnectionStatus() {
		int state = mp.connectManager.getState();
		// The port name exists only in the CONNECTED state, so the label is cleared while
		// connecting or disconnected.
		String port = (state == ConnectManager.CONNECTED) ? connectedPort() : "";
		String text;
		switch (state) {
		case ConnectManager.CONNECTED:
			text = port;
			break;
		case ConnectManager.CONNECTING:
			text = mp.lang.getValue("connectionStatusConnecting.value", "Connecting...");
			break;
		default:
			text = mp.lang.getValue("connectionStatusDisconnected.value", "Disconnected");
			break;
		}
		if (mp.ctrl.iface.connectionStatusMenu != null) {
			mp.ctrl.iface.connectionStatusMenu.setConnectionStatus(state, text);
		}
		if (mp.ctrl.label.portName != null) {
			mp.ctrl.label.portName.setText(port);
		}
	}

	/** the port item ConnectManager marked in the port menu, "" if none */
	private String connectedPort() {
		if (mp.ctrl.misc.portMenu == null) {
			return "";
		}
		for (Component c : mp.ctrl.misc.portMenu.getMenuComponents()) {
			// The Autoconnect check item sits in the same menu and may be selected, so it is
			// skipped here; otherwise its text could be taken for the port.
			if (c instanceof JMenuItem && c != mp.ctrl.button.menuAutoconnect && ((JMenuItem) c).isSelected()) {
				return ((JMenuItem) c).getText();
			}
		}
		return "";
	}
}
