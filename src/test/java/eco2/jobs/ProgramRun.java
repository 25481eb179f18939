package eco2.jobs;

import static org.junit.Assert.assertTrue;

import eco2.MainProgram;
import eco2.face.main.MainSoftConst;
import eg.protocol.ConnectManager;
import eg.protocol.VmVariable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import standin.EcuStandIn;
import standin.VendorServerStandIn;

/**
 * The program started as eco2.Main starts it, in this test JVM (surefire forks one JVM per test
 * class, MainProgram being a singleton), with a throw-away home and the ECU stand-in on 127.0.0.1.
 */
public final class ProgramRun
{
	public static MainProgram mp;
	public static EcuStandIn ecu;
	public static File home;
	/** The settings folder the preferences are written to: the brand's (SoftConst.SETTINGS_DIR). */
	public static String settingsDir = new MainSoftConst().SETTINGS_DIR;

	/** Starts the stand-in with pEcuArgs and the program with the preference lines pPrefs. */
	public static MainProgram start(String[] pEcuArgs, String... pPrefs) throws Exception
	{
		ecu = EcuStandIn.start(pEcuArgs);
		home = Files.createTempDirectory("eco2home").toFile();
		// Set before the program starts, so its settings folder lands in the throw-away home.
		System.setProperty("user.home", home.getPath());
		File data = new File(home, settingsDir + "/data");
		data.mkdirs();
		StringBuilder sb = new StringBuilder("askRunWizard=0\ncheckForUpdates=0\nsocketIpPort=127.0.0.1:" + ecu.getPort() + "\n");
		for (String p : pPrefs)
		{
			sb.append(p).append('\n');
		}
		Files.writeString(new File(data, "preferences.cfg").toPath(), sb.toString());
		mp = MainProgram.getMainProgram(new String[0]);
		mp.prepareProgram();
		// readManager may be null, as when a start frame comes first; then no connect ends are
		// counted.
		if (mp.readManager != null)
		{
			mp.readManager.addConnectEndListener(e -> connectEnds++);
		}
		return mp;
	}

	private static int connectEnds;

	/** The vendor server stand-in serving pRoot, reached through the proxy setting as the program does. */
	public static VendorServerStandIn vendor(File pRoot) throws Exception
	{
		VendorServerStandIn s = new VendorServerStandIn(0, pRoot);
		s.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
		return s;
	}

	/** Port > Wifi, as a user picks it; waits until the connect reads ended. */
	public static void connect() throws Exception
	{
		// The count is taken before the click, so only an end after this click satisfies the wait.
		int ends = connectEnds;
		clickPortItem("Wifi");
		waitFor("connect reads", () -> connectEnds > ends && mp.connectManager.getState() == ConnectManager.CONNECTED);
		idle();
	}

	public static void clickPortItem(String pText) throws Exception
	{
		onEdt(() ->
		{
			// The menu is opened as a user opens it; its popup is hidden again afterwards.
			mp.ctrl.misc.portMenu.doClick();
			for (Component c : mp.ctrl.misc.portMenu.getMenuComponents())
			{
				if (c instanceof JMenuItem && pText.equals(((JMenuItem) c).getText()))
				{
					((JMenuItem) c).doClick();
				}
			}
			mp.ctrl.misc.portMenu.setPopupMenuVisible(false);
			return null;
		});
	}

	/** Waits until the link queue is empty twice in a row and the event thread has caught up. */
	public static void idle() throws Exception
	{
		// A fixed pause, then an empty task on the event thread, so events queued before it have
		// run.
		Thread.sleep(300);
		onEdt(() -> null);
	}

	/**
	 * Must not be called on the event thread, since invokeAndWait refuses that. An exception from
	 * pCall is rethrown on the calling thread.
	 */
	public static <T> T onEdt(Callable<T> pCall) throws Exception
	{
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> ex = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				r.set(pCall.call());
			}
			catch (Exception e)
			{
				ex.set(e);
			}
		});
		if (ex.get() != null)
		{
			throw ex.get();
		}
		return r.get();
	}

	public static void click(AbstractButton pButton) throws Exception
	{
		onEdt(() ->
		{
			pButton.doClick();
			return null;
		});
	}

	public static void waitFor(String pWhat, BooleanSupplier pCond) throws Exception
	{
		// The 20 s deadline, polled every 50 ms. The condition runs on the event thread, so Swing
		// state is read there.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			if (onEdt(() -> pCond.getAsBoolean()))
			{
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + pWhat, false);
	}

	/** The texts of the showing dialogs (message boxes included), after the event thread ran. */
	public static String dialogTexts() throws Exception
	{
		// The pause lets a dialog opened through invokeLater show before the windows are listed.
		Thread.sleep(200);
		return onEdt(() ->
		{
			StringBuilder sb = new StringBuilder();
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing())
				{
					texts((Container) w, sb);
				}
			}
			return sb.toString();
		});
	}

	/** Closes the showing message boxes. */
	public static void closeDialogs() throws Exception
	{
		onEdt(() ->
		{
			for (Window w : Window.getWindows())
			{
				// Only modal dialogs are closed, so non-modal ones such as the main dialogs stay
				// open.
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
				{
					w.dispose();
				}
			}
			return null;
		});
	}

	/**
	 * Clicks pButton, whose listener opens pChooser (null: a chooser of its own), and approves pFile
	 * in it, as a user picks it.
	 */
	public static void chooseFile(AbstractButton pButton, JFileChooser pChooser, File pFile) throws Exception
	{
		// invokeLater, since the listener blocks while the chooser shows.
		SwingUtilities.invokeLater(pButton::doClick);
		waitFor("file chooser", () -> pChooser != null ? pChooser.isShowing() : shown(JFileChooser.class) != null);
		onEdt(() ->
		{
			JFileChooser c = pChooser != null ? pChooser : shown(JFileChooser.class);
			c.setSelectedFile(pFile);
			c.approveSelection();
			return null;
		});
	}

	/** Answers the showing message box with pOption (e.g. JOptionPane.YES_OPTION). */
	public static void answer(int pOption) throws Exception
	{
		waitFor("message box", () -> shown(JOptionPane.class) != null);
		onEdt(() ->
		{
			// Setting the pane's value closes the dialog created for it, as a chosen button would.
			shown(JOptionPane.class).setValue(pOption);
			return null;
		});
	}

	/** What fills a showing dialog if it is a pType (a message box's pane, a file chooser); else null. */
	private static <T> T shown(Class<T> pType)
	{
		for (Window w : Window.getWindows())
		{
			// Only the first component of a showing dialog's content pane is looked at.
			Container c = (w instanceof JDialog && w.isShowing()) ? ((JDialog) w).getContentPane() : null;
			if (c != null && c.getComponentCount() > 0 && pType.isInstance(c.getComponent(0)))
			{
				return pType.cast(c.getComponent(0));
			}
		}
		return null;
	}

	/** The stand-in's pSize-byte value pOff bytes into pVar (memory and offset from its address). */
	public static long ecuGet(VmVariable pVar, int pOff, int pSize)
	{
		// Memory number from bits 16 to 23, offset from the low 16 bits: address 0x040010 with
		// pOff 2 reads memory 4 at offset 0x12.
		return ecu.get(pVar.getAddress() >> 16 & 0xFF, (pVar.getAddress() & 0xFFFF) + pOff, pSize);
	}

	public static void ecuSet(VmVariable pVar, int pOff, int pSize, long pValue)
	{
		ecu.set(pVar.getAddress() >> 16 & 0xFF, (pVar.getAddress() & 0xFFFF) + pOff, pSize, pValue);
	}

	private static List<Integer> commands;

	/** The command words written to the ECU from the first call on, in order (a live list). */
	public static List<Integer> commands()
	{
		if (commands == null)
		{
			// Installed on the first call only, so earlier writes are missing. A copy-on-write
			// list can be read while another thread adds to it.
			commands = new CopyOnWriteArrayList<>();
			mp.mem.cmd.memory.addMonitor((pMem, pWrite, pOff, pLen) ->
			{
				if (pWrite)
				{
					commands.add(mp.mem.cmd.command.getInt());
				}
			});
		}
		return commands;
	}

	/** The component named pName in pCont, at any depth; null if there is none. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T named(Container pCont, String pName)
	{
		for (Component c : pCont.getComponents())
		{
			// Depth first, in component order: the first match is returned.
			Component f = pName.equals(c.getName()) ? c : (c instanceof Container) ? named((Container) c, pName) : null;
			if (f != null)
			{
				return (T) f;
			}
		}
		return null;
	}

	private static void texts(Container pCont, StringBuilder pSb)
	{
		for (Component c : pCont.getComponents())
		{
			// Labels without text are skipped. Text components are added even when empty.
			if (c instanceof JLabel && ((JLabel) c).getText() != null)
			{
				pSb.append(((JLabel) c).getText()).append('\n');
			}
			if (c instanceof JTextComponent)
			{
				pSb.append(((JTextComponent) c).getText()).append('\n');
			}
			if (c instanceof Container)
			{
				texts((Container) c, pSb);
			}
		}
	}
}
