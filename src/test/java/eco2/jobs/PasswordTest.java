/*
 * Checks password handling against an ECU whose password bytes and preview bit are written before
 * each connect. connectWith() sets those bytes and connects again, login() answers the password
 * dialog, and ecuPassword() reads the stored password back as hex. The first test locks, unlocks,
 * sets and clears the password. The second cancels the dialog in preview mode and expects only the
 * oscilloscope tab and the wizard to stay usable.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eg.protocol.ConnectManager;
import eg.protocol.VmVariable;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** J11 password: a locked ECU blocks the protected parts until the right password; set, clear; preview mode. */
public class PasswordTest
{
	private static JTabbedPane tabs;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		start(new String[0]);
		tabs = (JTabbedPane) mp.ctrl.misc.tabbedPanel;
	}

	/** Disconnected, the stand-in gets pPassword and the preview bit, then Port > Wifi. */
	private static void connectWith(String pPassword, boolean pPreview) throws Exception
	{
		// connect() clicks Port > Wifi again, so an open connection is closed and DISCONNECTED
		// awaited before the ECU bytes change.
		if (mp.connectManager.getConnectState())
		{
			click(mp.ctrl.button.menuDisconnect);
			waitFor("disconnected", () -> mp.connectManager.getState() == ConnectManager.DISCONNECTED);
		}
		for (int i = 0; i < 8; i++)
		{
			// Fills all 8 password bytes, one character each, with zero past the text: "pre" gives
			// p, r, e and five zero bytes; characters past the eighth are not written.
			ecuSet(mp.mem.config.password, i, 1, i < pPassword.length() ? pPassword.charAt(i) : 0);
		}
		ecuSet(mp.mem.config.bitConfig, 0, 2, pPreview ? 1 : 0);
		connect();
	}

	private static void login(String pPassword) throws Exception
	{
		// Typing and the OK click run together on the event thread, so the dialog handles exactly
		// the text given.
		onEdt(() ->
		{
			mp.ctrl.misc.passwordInput.setText(pPassword);
			mp.ctrl.button.passwordOk.doClick();
			return null;
		});
	}

	private static String ecuPassword()
	{
		VmVariable p = mp.mem.config.password;
		// The 8 password bytes are read as one number and printed in hex for the comparisons
		// below.
		return Long.toHexString(ecuGet(p, 0, 8));
	}

	@Test
	public void aLockedEcuIsUsableOnlyAfterTheRightPasswordWhichCanBeSetAndCleared() throws Exception
	{
		connectWith("abc123", false);
		waitFor("password asked", mp.ctrl.dialog.password::isShowing);
		assertFalse(tabs.getComponentAt(0).isEnabled() || mp.ctrl.button.menuSaveSettings.isEnabled() || mp.ctrl.button.toolbarWizard.isEnabled());
		login("abc12");
		assertTrue(mp.ctrl.label.passwordIncorrect.isVisible() && mp.ctrl.dialog.password.isShowing());
		assertFalse(tabs.getComponentAt(0).isEnabled());
		login("abc123");
		waitFor("unlocked", () -> !mp.ctrl.dialog.password.isShowing() && tabs.getComponentAt(0).isEnabled());
		assertTrue(mp.ctrl.button.menuSaveSettings.isEnabled() && mp.ctrl.button.passwordSet.isEnabled());

		click(mp.ctrl.button.menuService);
		onEdt(() ->
		{
			mp.ctrl.misc.passwordNewInput.setText("xyz9");
			mp.ctrl.misc.passwordConfirmInput.setText("xyz8");
			return null;
		});
		// invokeLater rather than onEdt: the click opens a modal message box, and waiting on the
		// event thread would block until it closed; dialogTexts then reads that box.
		SwingUtilities.invokeLater(mp.ctrl.button.passwordSet::doClick);
		assertTrue(dialogTexts().contains("differ"));
		closeDialogs();
		onEdt(() ->
		{
			mp.ctrl.misc.passwordConfirmInput.setText("xyz9");
			mp.ctrl.button.passwordSet.doClick();
			return null;
		});
		waitFor("new password", () -> "397a7978".equals(ecuPassword()));
		answer(JOptionPane.OK_OPTION);

		// Same reason: the clear first asks a yes/no question, answered below, and then reports
		// with an OK box.
		SwingUtilities.invokeLater(mp.ctrl.button.passwordClear::doClick);
		answer(JOptionPane.YES_OPTION);
		waitFor("password cleared", () -> "0".equals(ecuPassword()));
		answer(JOptionPane.OK_OPTION);
		assertTrue(tabs.getComponentAt(0).isEnabled());
	}

	@Test
	public void previewModeLeavesOnlyThePreviewPartsUsable() throws Exception
	{
		connectWith("pre", true);
		waitFor("password asked", mp.ctrl.dialog.password::isShowing);
		// Cancelling the password with bitConfig set to 1 leaves the program in preview mode.
		click(mp.ctrl.button.passwordCancel);
		// the oscilloscope tab is the preview tab
		int osc = tabs.indexOfTab("Oscilloscope");
		assertEquals(osc, tabs.getSelectedIndex());
		assertTrue(tabs.isEnabledAt(osc) && tabs.getComponentAt(osc).isEnabled() && mp.ctrl.button.toolbarWizard.isEnabled());
		assertFalse(tabs.isEnabledAt(0) || tabs.getComponentAt(0).isEnabled() || mp.ctrl.button.menuSaveSettings.isEnabled());
	}
}
