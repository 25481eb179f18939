package eco2.binder;

import eco2.Const;
import eco2.InterfaceBind;
import eco2.MainProgram;

import eg.protocol.VmListenerChange;
import eg.protocol.VmListenerEnd;
import eg.protocol.VmVariable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Password protection of a connected ECU. The ECU keeps up to 8 characters in config.password
 * (config.basPassword when firmFeatures has Const.BitFeatures.basicoPassword), zero padded; all
 * zero (or all 0xFF) means no password. While an ECU with a password is connected and nobody has
 * logged in, the registered containers (with all their children) and components (singly) are
 * disabled. When config.bitConfig (basBitConfig) has Const.BitConfig.previewProtection set, the
 * lock is preview mode: the preview components and the preview tab stay usable; otherwise the
 * preview components and the whole tabbed pane are blocked too. Engaging the lock closes the
 * preview-close dialogs. Unlocking gives every component back its enabled state and then runs the
 * unlock listeners. Everything runs on the event thread.
 */
public class PasswordBind implements InterfaceBind {

	static final int UNLOCKED = 0;
	static final int PREVIEW = 1;
	static final int LOCKED = 2;

	static final int PASSWORD_SIZE = 8;

	private MainProgram mp;
	private final List<Container> containers = new ArrayList<>();
	private final List<Component> components = new ArrayList<>();
	private final List<Component> previewComponents = new ArrayList<>();
	private final List<JDialog> previewCloseDialogs = new ArrayList<>();
	private final List<ActionListener> unlockListeners = new ArrayList<>();
	private JTabbedPane previewTabbedPanel;
	private int previewTabIndex = -1;
	private Component previewTab;

	private int state = UNLOCKED;
	private boolean loggedIn;
	private boolean prompted;
	/** Enabled state of each component before the lock, to give back on unlock. */
	private final Map<Component, Boolean> savedEnabled = new IdentityHashMap<>();
	/** Enabled state of each tab (by its component) before the lock. */
	private final Map<Component, Boolean> savedTabs = new IdentityHashMap<>();
	private VmVariable pendingWrite;

	// built before mp.mem exists: the add* methods only keep references

	public void addContainer(Container pContainer) {
		if (pContainer != null) {
			containers.add(pContainer);
		}
	}

	public void addComponent(Component pComponent) {
		if (pComponent != null) {
			components.add(pComponent);
		}
	}

	public void addPreviewComponent(Component pComponent) {
		if (pComponent != null) {
			previewComponents.add(pComponent);
		}
	}

	/**
	 * The tab at pIndex stays usable in preview mode. Its component is taken now, so tabs that
	 * come and go later (expert mode) do not shift it.
	 */
	public void setPreviewTabbedPanel(JTabbedPane pPanel, int pIndex) {
		previewTabbedPanel = pPanel;
		previewTabIndex = pIndex;
		// An index out of range leaves previewTab null, and block() then falls back to the index.
		previewTab = (pPanel != null && pIndex >= 0 && pIndex < pPanel.getTabCount()) ? pPanel.getComponentAt(pIndex) : null;
	}

	public void addPreviewCloseDialog(JDialog pDialog) {
		if (pDialog == null) {
			return;
		}
		previewCloseDialogs.add(pDialog);
		// A dialog registered while the lock is on is hidden at once.
		if (state != UNLOCKED) {
			pDialog.setVisible(false);
		}
	}

	/** Runs after an unlock, when every blocked component has its state back. */
	public void addUnockListener(ActionListener pListener) {
		unlockListeners.add(pListener);
	}

	@Override
	public void bind(MainProgram pMp) {
		mp = pMp;

		VmListenerChange refresh = new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				refresh();
			}
		};
		mp.mem.config.password.addChangeListener(refresh);
		mp.mem.config.basPassword.addChangeListener(refresh);
		mp.mem.config.bitConfig.addChangeListener(refresh);
		mp.mem.config.basBitConfig.addChangeListener(refresh);
		mp.mem.config.firmFeatures.addChangeListener(refresh);

		// after the connect reads the lock is decided and, if locked, the password asked for once
		mp.readManager.addConnectEndListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
				// The prompt comes once per connection; the disconnect listener resets prompted.
				if (state != UNLOCKED && !prompted) {
					prompted = true;
					showPrompt();
				}
			}
		});
		mp.connectManager.addDisconnectListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// After a disconnect the next connect needs a login again.
				loggedIn = false;
				prompted = false;
				if (mp.ctrl.dialog.password != null) {
					mp.ctrl.dialog.password.setVisible(false);
				}
				refresh();
			}
		});

		// a click on a blocked tabbed pane asks for the password again
		MouseAdapter askAgain = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (state != UNLOCKED) {
					JTabbedPane tp = (JTabbedPane) e.getComponent();
					int i = tp.indexAtLocation(e.getX(), e.getY());
					// In LOCKED any click on the pane prompts; in PREVIEW only a click on a
					// disabled tab does (i is -1 off the tabs).
					if (state == LOCKED || (i >= 0 && !tp.isEnabledAt(i))) {
						showPrompt();
					}
				}
			}
		};
		// tabs added while locked (expert mode) are blocked as well
		ContainerAdapter reapply = new ContainerAdapter() {
			@Override
			public void componentAdded(ContainerEvent e) {
				if (state != UNLOCKED) {
					// This runs after the add has finished, so block() sees the new tab.
					SwingUtilities.invokeLater(PasswordBind.this::reapply);
				}
			}
		};
		for (Container c : containers) {
			if (c instanceof JTabbedPane) {
				c.addMouseListener(askAgain);
				c.addContainerListener(reapply);
			}
		}

		bindDialog();
		bindSetPanel();
		refresh();
	}

	/** The login dialog: Ok compares, Cancel leaves the lock (preview or full) as it is. */
	private void bindDialog() {
		if (mp.ctrl.button.passwordOk != null) {
			mp.ctrl.button.passwordOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (mp.ctrl.misc.passwordInput == null) {
						return;
					}
					char[] p = mp.ctrl.misc.passwordInput.getPassword();
					boolean ok = login(p);
					// This wipes the typed characters as soon as they have been compared.
					Arrays.fill(p, '\0');
					if (ok) {
						mp.ctrl.misc.passwordInput.setText("");
						if (mp.ctrl.dialog.password != null) {
							mp.ctrl.dialog.password.setVisible(false);
						}
					} else {
						if (mp.ctrl.label.passwordIncorrect != null) {
							mp.ctrl.label.passwordIncorrect.setVisible(true);
						}
						mp.ctrl.misc.passwordInput.selectAll();
						mp.ctrl.misc.passwordInput.requestFocusInWindow();
						if (mp.ctrl.dialog.password != null) {
							mp.ctrl.dialog.password.pack();
						}
					}
				}
			});
		}
		if (mp.ctrl.button.passwordCancel != null) {
			mp.ctrl.button.passwordCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (mp.ctrl.misc.passwordInput != null) {
						mp.ctrl.misc.passwordInput.setText("");
					}
					if (mp.ctrl.dialog.password != null) {
						mp.ctrl.dialog.password.setVisible(false);
					}
				}
			});
		}
		if (mp.ctrl.misc.passwordInput != null && mp.ctrl.button.passwordOk != null) {
			// Enter in the field is Ok
			mp.ctrl.misc.passwordInput.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					mp.ctrl.button.passwordOk.doClick();
				}
			});
		}
	}

	/** The password panel of the service dialog: set, clear, preview bit, state labels. */
	private void bindSetPanel() {
		if (mp.ctrl.button.passwordSet != null) {
			mp.ctrl.button.passwordSet.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setPasswordFromPanel();
				}
			});
		}
		if (mp.ctrl.button.passwordClear != null) {
			mp.ctrl.button.passwordClear.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!checkConnected()) {
						return;
					}
					int answer = JOptionPane.showConfirmDialog(mp.ctrl.dialog.service,
							text("passwordClearQuestion.value", "Remove the password of the ECU?"), null, JOptionPane.YES_NO_OPTION);
					if (answer == JOptionPane.YES_OPTION) {
						// All zero bytes mean no password.
						writePassword(new byte[PASSWORD_SIZE]);
					}
				}
			});
		}
		final JComboBox<?> preview = mp.ctrl.comboBox.passwordPreview;
		if (preview != null) {
			preview.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int i = preview.getSelectedIndex();
					VmVariable v = bitConfigVar();
					// Index 1 means preview protection on; when the bit already matches, nothing
					// is written.
					if (i < 0 || v.getBit(Const.BitConfig.previewProtection) == (i == 1)) {
						return;
					}
					v.setBit(Const.BitConfig.previewProtection, i == 1, true);
					v.write();
				}
			});
		}
		bindWriteReport();
	}

	/** Reports the end of a password write started from the panel. */
	private void bindWriteReport() {
		VmListenerEnd end = (v, ok) -> {
			// The listener is shared by both password variables and every write, and only the
			// write started from the panel is reported.
			if (v != pendingWrite) {
				return;
			}
			pendingWrite = null;
			String msg = ok ? text("passwordSaved.value", "The password of the ECU has been changed.")
					: text("passwordNotSaved.value", "The password could not be written to the ECU.");
			// The modal message is shown after this listener has returned.
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(mp.ctrl.dialog.service, msg, null,
					ok ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE));
		};
		mp.mem.config.password.addWriteListener(end);
		mp.mem.config.basPassword.addWriteListener(end);
	}

	private void setPasswordFromPanel() {
		if (mp.ctrl.misc.passwordNewInput == null || mp.ctrl.misc.passwordConfirmInput == null || !checkConnected()) {
			return;
		}
		char[] p1 = mp.ctrl.misc.passwordNewInput.getPassword();
		char[] p2 = mp.ctrl.misc.passwordConfirmInput.getPassword();
		try {
			String error = null;
			byte[] data = encodePassword(p1);
			// A mismatch is reported before an invalid password; data is not used until both
			// checks pass.
			if (!Arrays.equals(p1, p2)) {
				error = text("passwordDiffer.value", "The new password and its confirmation differ.");
			} else if (data == null) {
				error = text("passwordInvalid.value", "A password has 1 to 8 characters: letters, digits or signs.");
			}
			if (error != null) {
				JOptionPane.showMessageDialog(mp.ctrl.dialog.service, error, null, JOptionPane.WARNING_MESSAGE);
				return;
			}
			writePassword(data);
			mp.ctrl.misc.passwordNewInput.setText("");
			mp.ctrl.misc.passwordConfirmInput.setText("");
		} finally {
			Arrays.fill(p1, '\0');
			Arrays.fill(p2, '\0');
		}
	}

	/** Whoever sets or clears the password knows it: the lock stays off. */
	private void writePassword(byte[] pData) {
		VmVariable v = passwordVar();
		// This is set before the write, so the change listeners' refresh already sees a login and
		// does not lock the panel that is doing the writing.
		loggedIn = true;
		// This is set before write() so the end listener can tell this write apart from others on
		// the same variable.
		pendingWrite = v;
		v.setData(pData, true);
		v.write();
	}

	private boolean checkConnected() {
		if (mp.connectManager.getConnectState()) {
			return true;
		}
		JOptionPane.showMessageDialog(mp.ctrl.dialog.service, text("passwordNotConnected.value", "Connect to the ECU first."), null,
				JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/** The state labels, the preview combo, and the lock as the ECU's memory asks for it now. */
	private void refresh() {
		boolean set = isPasswordSet();
		if (mp.ctrl.label.passwordStateEnabled != null) {
			mp.ctrl.label.passwordStateEnabled.setVisible(set);
		}
		if (mp.ctrl.label.passwordStateDisabled != null) {
			mp.ctrl.label.passwordStateDisabled.setVisible(!set);
		}
		JComboBox<?> preview = mp.ctrl.comboBox.passwordPreview;
		if (preview != null) {
			int i = bitConfigVar().getBit(Const.BitConfig.previewProtection) ? 1 : 0;
			if (preview.getSelectedIndex() != i) {
				// Taking the listeners off means this programmatic selection cannot run the
				// combo's handler, which would otherwise write the preview bit back to the ECU.
				ActionListener[] ls = preview.getActionListeners();
				for (ActionListener l : ls) {
					preview.removeActionListener(l);
				}
				preview.setSelectedIndex(i);
				for (ActionListener l : ls) {
					preview.addActionListener(l);
				}
			}
		}
		applyState(decideState());
	}

	// --- the lock decision and the password comparison ---

	/** The variable that holds the password of the connected ECU. */
	VmVariable passwordVar() {
		return mp.mem.config.firmFeatures.getBit(Const.BitFeatures.basicoPassword) ? mp.mem.config.basPassword : mp.mem.config.password;
	}

	/** The configuration word with the preview bit. */
	VmVariable bitConfigVar() {
		return mp.mem.config.firmFeatures.getBit(Const.BitFeatures.basicoPassword) ? mp.mem.config.basBitConfig : mp.mem.config.bitConfig;
	}

	/** A password is set unless its bytes are all 0 or all 0xFF (erased). */
	boolean isPasswordSet() {
		byte[] d = passwordVar().getData();
		boolean zero = true;
		boolean erased = true;
		for (byte b : d) {
			// With "ab" the data is 61 62 00 00 00 00 00 00, which is set; eight 0x00 or eight
			// 0xFF are not.
			zero &= b == 0;
			erased &= b == (byte) 0xFF;
		}
		return !zero && !erased;
	}

	/** UNLOCKED, PREVIEW or LOCKED, from the connection, the ECU's memory and the login. */
	int decideState() {
		// While disconnected or logged in there is no lock, whatever the ECU's memory says.
		if (!mp.connectManager.getConnectState() || loggedIn || !isPasswordSet()) {
			return UNLOCKED;
		}
		return bitConfigVar().getBit(Const.BitConfig.previewProtection) ? PREVIEW : LOCKED;
	}

	int getState() {
		return state;
	}

	/**
	 * The ECU form of a typed password: its characters (printable ASCII), zero padded to 8 bytes;
	 * null if it is empty, longer than 8 or has other characters.
	 */
	static byte[] encodePassword(char[] pPassword) {
		if (pPassword == null || pPassword.length == 0 || pPassword.length > PASSWORD_SIZE) {
			return null;
		}
		byte[] d = new byte[PASSWORD_SIZE];
		for (int i = 0; i < pPassword.length; i++) {
			// Only 0x20..0x7E is accepted, so the cast to byte keeps the character unchanged; 'é'
			// gives null.
			if (pPassword[i] < 0x20 || pPassword[i] > 0x7E) {
				return null;
			}
			// "abc" encodes as 61 62 63 00 00 00 00 00.
			d[i] = (byte) pPassword[i];
		}
		return d;
	}

	/** True if pPassword is the ECU's password. */
	boolean checkPassword(char[] pPassword) {
		byte[] d = encodePassword(pPassword);
		// All 8 bytes are compared, padding included, so the typed text must match exactly; null
		// from encode never matches.
		return d != null && Arrays.equals(d, passwordVar().getData());
	}

	/** Unlocks if pPassword is right; a wrong one changes nothing. */
	boolean login(char[] pPassword) {
		if (!checkPassword(pPassword)) {
			return false;
		}
		loggedIn = true;
		applyState(decideState());
		return true;
	}

	private void showPrompt() {
		final JDialog d = mp.ctrl.dialog.password;
		// A prompt that is already shown is left alone, so typed input is not cleared.
		if (d == null || d.isVisible()) {
			return;
		}
		if (mp.ctrl.misc.passwordInput != null) {
			mp.ctrl.misc.passwordInput.setText("");
		}
		if (mp.ctrl.label.passwordIncorrect != null) {
			mp.ctrl.label.passwordIncorrect.setVisible(false);
		}
		d.pack();
		d.setLocationRelativeTo(mp.ctrl.dialog.main);
		// modal: shown after the current event, so the listener that asked returns first
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The state is checked again because a login or disconnect may have happened
				// before this runs.
				if (state != UNLOCKED && !d.isVisible()) {
					d.setVisible(true);
				}
			}
		});
	}

	// --- blocking ---

	private void applyState(int pState) {
		// Repeated refreshes with the same result change nothing, so the saved states are not
		// overwritten by disabled ones.
		if (pState == state) {
			return;
		}
		// This is read before state changes; the preview-close dialogs are hidden only when coming
		// from UNLOCKED, not on a PREVIEW to LOCKED switch.
		boolean engage = state == UNLOCKED;
		// Every state is given back before blocking again, so a PREVIEW to LOCKED switch saves the
		// real enabled states, not the ones this class disabled.
		restore();
		state = pState;
		if (pState == UNLOCKED) {
			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "unlock");
			for (ActionListener l : unlockListeners) {
				// The listeners run after restore(), so they see the enabled states given back.
				l.actionPerformed(e);
			}
			return;
		}
		if (engage) {
			for (JDialog d : previewCloseDialogs) {
				d.setVisible(false);
			}
		}
		block();
	}

	/** Blocks again after the component trees changed. */
	private void reapply() {
		if (state != UNLOCKED) {
			restore();
			block();
		}
	}

	/**
	 * All states are saved before anything is disabled: disabling a component can disable its
	 * parts (a combo's arrow button), which must get their own state back, not that one.
	 */
	private void block() {
		List<Component> list = new ArrayList<>();
		int keep = -1;
		if (state == PREVIEW && previewTabbedPanel != null) {
			// The tab is found by its component, so its index follows tabs added or removed since
			// setup; without a component, the stored index is used only while it is in range.
			keep = previewTab != null ? previewTabbedPanel.indexOfComponent(previewTab)
					: (previewTabIndex < previewTabbedPanel.getTabCount() ? previewTabIndex : -1);
		}
		for (Container c : containers) {
			// The pane itself stays enabled so the preview tab can still be selected.
			if (c == previewTabbedPanel && keep >= 0) {
				// every tab but the preview tab, with its content; the pane itself stays usable
				for (int i = 0; i < previewTabbedPanel.getTabCount(); i++) {
					if (i != keep) {
						collect(previewTabbedPanel.getComponentAt(i), true, list);
					}
				}
			} else {
				collect(c, true, list);
			}
		}
		for (Component c : components) {
			collect(c, false, list);
		}
		if (state == LOCKED) {
			for (Component c : previewComponents) {
				collect(c, false, list);
			}
		}
		for (Component c : list) {
			// A component can be collected twice, as a child of a container and as a single
			// component; only the first, real state is kept.
			savedEnabled.putIfAbsent(c, c.isEnabled());
		}
		for (Component c : list) {
			c.setEnabled(false);
		}
		if (keep >= 0) {
			for (int i = 0; i < previewTabbedPanel.getTabCount(); i++) {
				if (i != keep) {
					savedTabs.putIfAbsent(previewTabbedPanel.getComponentAt(i), previewTabbedPanel.isEnabledAt(i));
					previewTabbedPanel.setEnabledAt(i, false);
				}
			}
			// This selects the preview tab so the shown tab is not a disabled one.
			previewTabbedPanel.setSelectedIndex(keep);
		}
	}

	/** A window is blocked through its content, so it can still be moved and closed. */
	private static void collect(Component pCmp, boolean pDeep, List<Component> pList) {
		if (pCmp == null) {
			return;
		}
		if (pCmp instanceof Window) {
			// A window without a root pane is skipped entirely; a window itself is never disabled.
			if (pDeep && pCmp instanceof RootPaneContainer) {
				collect(((RootPaneContainer) pCmp).getContentPane(), true, pList);
			}
			return;
		}
		pList.add(pCmp);
		// Components added singly are disabled without their children.
		if (pDeep && pCmp instanceof Container) {
			for (Component child : ((Container) pCmp).getComponents()) {
				collect(child, true, pList);
			}
		}
	}

	private void restore() {
		for (Map.Entry<Component, Boolean> e : savedEnabled.entrySet()) {
			e.getKey().setEnabled(e.getValue());
		}
		savedEnabled.clear();
		if (previewTabbedPanel != null) {
			for (Map.Entry<Component, Boolean> e : savedTabs.entrySet()) {
				int i = previewTabbedPanel.indexOfComponent(e.getKey());
				// A tab removed while locked has no index and is skipped.
				if (i >= 0) {
					previewTabbedPanel.setEnabledAt(i, e.getValue());
				}
			}
		}
		savedTabs.clear();
	}

	private String text(String pKey, String pDefault) {
		return mp.lang == null ? pDefault : mp.lang.getValue(pKey, pDefault);
	}
}
