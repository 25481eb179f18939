package eg.protocol;

import eg.common.debug.Debug;
import eg.protocol.layers.RsSocketLayer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Connects the ECU link: lists the serial ports and the socket item in the port menu, opens the
 * chosen one, reads the product id and compatibility number and accepts the device only if they
 * fit. Autoconnect tries every port in turn until a device answers. A request without an answer
 * disconnects (and, in autoconnect, starts searching again). Listeners run on the event thread.
 * States: 0 disconnected, 1 connected, 2 connecting or searching.
 */
public class ConnectManager extends Debug implements ConnectInterface
{
	public static final int DISCONNECTED = 0;
	public static final int CONNECTED = 1;
	public static final int CONNECTING = 2;

	private final EgProtocol egp;
	private final JMenu portMenu;
	private final VmVariable prodIdVar;
	private final int[] productIds;
	private final VmVariable compIdVar;
	private final int compNr;
	private final String socketItemName;
	private final String socketIpPort;
	private int socketTimeout = 1000;
	/**
	 * State is read and set from the event thread, the connect thread and the protocol worker.
	 */
	private volatile int state = DISCONNECTED;
	private volatile String connectedPort;
	private volatile boolean autoMode;
	private volatile boolean scanning;
	/**
	 * Connects from the menu and the scan share this one thread, so they never overlap. A menu
	 * choice clears autoMode first, so a running scan returns and frees the thread.
	 */
	private final ExecutorService connectThread = Executors.newSingleThreadExecutor(r ->
	{
		Thread t = new Thread(r, "ConnectManager");
		t.setDaemon(true);
		return t;
	});
	private final List<Component> portItems = new ArrayList<>();
	private final List<ActionListener> stateListeners = new CopyOnWriteArrayList<>();
	private final List<ActionListener> connectListeners = new CopyOnWriteArrayList<>();
	private final List<ActionListener> disconnectListeners = new CopyOnWriteArrayList<>();
	private final List<ConnectWrongListener> wrongIdListeners = new CopyOnWriteArrayList<>();
	private final List<ConnectWrongListener> wrongCompListeners = new CopyOnWriteArrayList<>();

	/**
	 * @param pProductIds accepted product ids; a high byte 0xFF accepts any high byte
	 * @param pCompNr highest compatibility number accepted; 0xFF accepts any
	 * @param pSocketItemName the port menu item that connects to pSocketIpPort ("host:port")
	 */
	public ConnectManager(EgProtocol pEgp, JMenu pPortMenu, VmVariable pProdIdVar, int[] pProductIds, VmVariable pCompIdVar, int pCompNr,
		String pSocketItemName, String pSocketIpPort)
	{
		egp = pEgp;
		portMenu = pPortMenu;
		prodIdVar = pProdIdVar;
		productIds = pProductIds;
		compIdVar = pCompIdVar;
		compNr = pCompNr;
		socketItemName = pSocketItemName;
		socketIpPort = pSocketIpPort;
		egp.addFailListener(e -> linkFailed());
		if (portMenu != null)
		{
			// the Disconnect and Autoconnect items the face put into the port menu
			for (Component c : portMenu.getMenuComponents())
			{
				// Items without a name match neither Autoconnect nor Disconnect.
				String name = (c.getName() == null) ? "" : c.getName().toLowerCase();
				if (c instanceof JMenuItem && name.contains("autoconnect"))
				{
					JMenuItem item = (JMenuItem) c;
					// An unselected toggle item stops the search. A plain item always starts it.
					boolean toggle = item instanceof JRadioButtonMenuItem || item instanceof JCheckBoxMenuItem;
					item.addActionListener(e ->
					{
						if (!toggle || item.isSelected())
						{
							runAutoConnect();
						}
						else
						{
							autoMode = false;
						}
					});
				}
				else if (c instanceof JMenuItem && name.contains("disconnect"))
				{
					((JMenuItem) c).addActionListener(e -> disconnect());
				}
			}
			portMenu.addMenuListener(new MenuListener()
			{
				@Override
				public void menuSelected(MenuEvent e)
				{
					fillPortMenu();
				}

				@Override
				public void menuDeselected(MenuEvent e)
				{
				}

				@Override
				public void menuCanceled(MenuEvent e)
				{
				}
			});
			// The menu is filled once here, so the port items exist before the menu is first
			// opened.
			fillPortMenu();
		}
	}

	/** Connect timeout of the socket item, ms. */
	public void setSocketTimeout(int pMs)
	{
		socketTimeout = pMs;
	}

	public int getState()
	{
		return state;
	}

	@Override
	public boolean getConnectState()
	{
		return state == CONNECTED;
	}

	public EgProtocol getEgProtocol()
	{
		return egp;
	}

	public void addStateListener(ActionListener pListener)
	{
		stateListeners.add(pListener);
	}

	@Override
	public void addConnectListener(ActionListener pListener)
	{
		connectListeners.add(pListener);
	}

	@Override
	public void addDisconnectListener(ActionListener pListener)
	{
		disconnectListeners.add(pListener);
	}

	public void addWrongIdListener(ConnectWrongListener pListener)
	{
		wrongIdListeners.add(pListener);
	}

	public void addWrongCompatibilityListener(ConnectWrongListener pListener)
	{
		wrongCompListeners.add(pListener);
	}

	/** Searches the ports until a device connects (and again after the link is lost). */
	public void runAutoConnect()
	{
		autoMode = true;
		// scanning keeps a second scan from being queued. autoMode is set first, so a scan already
		// running keeps searching.
		if (!scanning && state != CONNECTED)
		{
			scanning = true;
			connectThread.execute(this::scan);
		}
	}

	/** Closes the link and stops autoconnect. */
	public void disconnect()
	{
		autoMode = false;
		closeLink();
	}

	private void scan()
	{
		try
		{
			while (autoMode && state != CONNECTED)
			{
				for (String port : portNames(true))
				{
					if (!autoMode || state == CONNECTED)
					{
						return;
					}
					// A negative result means a device answered with a wrong id or compatibility
					// number.
					if (connect(port) < 0)
					{
						// a device that does not fit: no point asking it again
						autoMode = false;
					}
				}
				// This pauses between rounds when no port gave a fitting device.
				Thread.sleep(1000);
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		finally
		{
			// scanning is cleared before idle(), so the state ends as DISCONNECTED rather than
			// CONNECTING.
			scanning = false;
			idle();
		}
	}

	/** Not connected: searching while autoconnect runs, else disconnected. */
	private void idle()
	{
		if (state != CONNECTED)
		{
			setState(scanning ? CONNECTING : DISCONNECTED);
		}
	}

	/** The serial ports and the socket item (when searching, only if it has an address). */
	private List<String> portNames(boolean pSearch)
	{
		// Without a serial layer the list holds at most the socket item.
		List<String> names = new ArrayList<>(Arrays.asList(egp.getSerialLayer() == null ? new String[0] : egp.getSerialLayer().getPortNames()));
		if (socketItemName != null && (!pSearch || (socketIpPort != null && !socketIpPort.isEmpty())))
		{
			names.add(socketItemName);
		}
		return names;
	}

	/** On the connect thread: 1 connected, 0 no device, -1 a device with a wrong id. */
	private int connect(String pPort)
	{
		if (state == CONNECTED)
		{
			// The same port already connected is kept, and another port first closes the current
			// link.
			if (pPort.equals(connectedPort))
			{
				return 1;
			}
			closeLink();
		}
		setState(CONNECTING);
		boolean socket = pPort.equals(socketItemName);
		// A null socket address is opened as an empty string.
		if (!(socket ? egp.open(new RsSocketLayer(socketTimeout), socketIpPort == null ? "" : socketIpPort) : egp.open(null, pPort)))
		{
			idle();
			return 0;
		}
		// Both ids must be read before the device is judged. A port that does not answer is closed
		// again.
		if (!prodIdVar.read(0, false) || !compIdVar.read(0, false))
		{
			debug(LEVEL_DEBUG, "connect", pPort + ": no answer");
			egp.close();
			idle();
			return 0;
		}
		// Both values are compared as unsigned 16-bit.
		int prod = prodIdVar.getInt() & 0xFFFF;
		int comp = compIdVar.getInt() & 0xFFFF;
		boolean idOk = false;
		for (int id : productIds)
		{
			// An id with high byte 0xFF matches on the low byte only. For example, 0xFF12 accepts
			// 0x0012 and 0x3412.
			idOk |= (id == prod) || ((id & 0xFF00) == 0xFF00 && (id & 0xFF) == (prod & 0xFF));
		}
		debug(LEVEL_DEBUG, "connect", String.format("%s: product id 0x%04X, compatibility %d", pPort, prod, comp));
		// With compNr 0xFF any compatibility number is accepted. Otherwise a number above compNr
		// is refused.
		if (!idOk || (compNr != 0xFF && comp > compNr))
		{
			egp.close();
			setState(DISCONNECTED);
			List<ConnectWrongListener> ls = idOk ? wrongCompListeners : wrongIdListeners;
			// The wrong-id listeners get the first accepted product id as the expected value.
			int expect = idOk ? compNr : productIds[0];
			int got = idOk ? comp : prod;
			SwingUtilities.invokeLater(() ->
			{
				for (ConnectWrongListener l : ls)
				{
					l.wrongListener(expect, got);
				}
			});
			return -1;
		}
		// connectedPort is set before the open check, because markPort compares menu item text to
		// it.
		connectedPort = pPort;
		// The link may have been closed or lost while the ids were being read.
		if (!egp.isOpen())
		{
			// disconnected meanwhile
			idle();
			return 0;
		}
		setState(CONNECTED);
		fire(connectListeners, "connect");
		return 1;
	}

	/** The link failed on the worker thread. */
	private void linkFailed()
	{
		// Failures while connecting are ignored here. connect() sees them through its reads and
		// handles them itself.
		if (state == CONNECTED)
		{
			debug(LEVEL_DEBUG, "linkFailed", "no answer from " + connectedPort);
			closeLink();
			if (autoMode)
			{
				// After a lost link, autoconnect starts searching again.
				runAutoConnect();
			}
		}
	}

	/**
	 * disconnect on the event thread and linkFailed on the worker can race. The lock, together
	 * with the was check, fires the disconnect listeners once per connection.
	 */
	private synchronized void closeLink()
	{
		boolean was = state == CONNECTED;
		egp.close();
		setState(DISCONNECTED);
		if (was)
		{
			fire(disconnectListeners, "disconnect");
		}
	}

	private void setState(int pState)
	{
		// Listeners run only on a real change of state.
		if (state != pState)
		{
			state = pState;
			fire(stateListeners, "state");
			// markPort changes Swing items, so it runs on the event thread.
			SwingUtilities.invokeLater(this::markPort);
		}
	}

	private void fire(List<ActionListener> pListeners, String pCmd)
	{
		SwingUtilities.invokeLater(() ->
		{
			for (ActionListener l : pListeners)
			{
				l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, pCmd));
			}
		});
	}

	/** Puts the port items, then a separator, before the menu's own items. */
	private void fillPortMenu()
	{
		for (Component c : portItems)
		{
			// The previous port items are removed, so opening the menu again does not add
			// duplicates.
			portMenu.getPopupMenu().remove(c);
		}
		portItems.clear();
		for (String name : portNames(false))
		{
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(name);
			item.addActionListener(e ->
			{
				autoMode = false;
				// connect() blocks on reads, so it runs on the connect thread and not on the event
				// thread.
				connectThread.execute(() -> connect(name));
				markPort();
			});
			// Inserting at portItems.size() keeps the ports in list order, ahead of the menu's own
			// items.
			portMenu.insert(item, portItems.size());
			portItems.add(item);
		}
		JPopupMenu.Separator sep = new JPopupMenu.Separator();
		portMenu.getPopupMenu().insert(sep, portItems.size());
		portItems.add(sep);
		markPort();
	}

	private void markPort()
	{
		for (Component c : portItems)
		{
			if (c instanceof JMenuItem)
			{
				((JMenuItem) c).setSelected(state == CONNECTED && ((JMenuItem) c).getText().equals(connectedPort));
			}
		}
	}
}
