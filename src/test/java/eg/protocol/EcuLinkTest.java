/*
 * Connects a ConnectManager to an EcuStandIn on loopback through the menu's "Wifi" item, and
 * checks connect reads, period reads, writes, rejection of a wrong product id or compatibility,
 * and the disconnect after unanswered requests. start() creates the server, the protocol and the
 * config memory, and builds the menu and the listeners on the event thread. connect() then clicks
 * the item. The listeners feed the latches and the wrong queue, which each test waits on for up to
 * 5 s.
 */
package eg.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eco2.memory.MemConfig;
import eg.protocol.layers.RsJsscLayer;

import java.awt.Component;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.EcuStandIn;

/** The ECU link against the stand-in on 127.0.0.1, through the port menu's socket item. */
public class EcuLinkTest
{
	private EcuStandIn ecu;
	private EgProtocol egp;
	private MemConfig config;
	private ConnectManager cm;
	private JMenu menu;
	/**
	 * Each latch fires once and is not reset, so a test that calls start several times shares
	 * them.
	 */
	private final CountDownLatch connected = new CountDownLatch(1);
	private final CountDownLatch disconnected = new CountDownLatch(1);
	/**
	 * A wrong id arrives as expected × 100000 + received, and a wrong compatibility as -(expected
	 * × 1000 + received), so one queue can tell the two apart.
	 */
	private final BlockingQueue<Integer> wrong = new LinkedBlockingQueue<>();

	@After
	public void tearDown()
	{
		// Tests also call this between starts, to close the old link before its fields are
		// replaced.
		egp.close();
		ecu.close();
	}

	private void start(int[] pIds, String... pArgs) throws Exception
	{
		ecu = EcuStandIn.start(pArgs);
		egp = new EgProtocol(38400, 100, 1, null, new RsJsscLayer());
		// Address 1 << 16 is memory 1, where EcuStandIn puts the identity values.
		config = new MemConfig(new VmMemory(egp, 1 << 16, "config"));
		SwingUtilities.invokeAndWait(() ->
		{
			menu = new JMenu();
			JMenuItem disconnect = new JMenuItem("Disconnect");
			disconnect.setName("disconnectMenuItem");
			menu.add(disconnect);
			JMenuItem auto = new JRadioButtonMenuItem("Autoconnect");
			auto.setName("autoconnectMenuItem");
			menu.add(auto);
			cm = new ConnectManager(egp, menu, config.prodId, pIds, config.compId, 47, "Wifi", "127.0.0.1:" + ecu.getPort());
			cm.addConnectListener(e -> connected.countDown());
			cm.addDisconnectListener(e -> disconnected.countDown());
			cm.addWrongIdListener((x, r) -> wrong.add(x * 100000 + r));
			cm.addWrongCompatibilityListener((x, r) -> wrong.add(-(x * 1000 + r)));
		});
	}

	/** Chooses the socket item; called after the listeners are in place, as the link may be quick. */
	private void connect() throws Exception
	{
		edt(() ->
		{
			for (Component c : menu.getMenuComponents())
			{
				if (c instanceof JMenuItem && "Wifi".equals(((JMenuItem) c).getText()))
				{
					((JMenuItem) c).doClick();
				}
			}
		});
	}

	private static void edt(Runnable pR) throws Exception
	{
		SwingUtilities.invokeAndWait(pR);
	}

	@Test
	public void connectReadsWritesAndPeriodReads() throws Exception
	{
		// Memory 4, offset 0 is seeded with 850, the first rpm value the period read should
		// deliver.
		start(new int[] {0x0103, 771}, "--set", "4:0=850");
		VmMemory readings = new VmMemory(egp, 4 << 16, "readings");
		VmVariable rpm = readings.addVariable(2, "rpm");
		VmMemory settings = new VmMemory(egp, 2 << 16, "settings");
		// The second variable is expected at offset 2, as the check after the write shows.
		settings.addVariable(2, "first");
		VmVariable second = settings.addVariable(2, "second");
		BlockingQueue<Integer> rpms = new LinkedBlockingQueue<>();
		CountDownLatch end = new CountDownLatch(1);
		CountDownLatch written = new CountDownLatch(1);
		// Each change call ANDs in whether it ran on the event thread, so a single call off that
		// thread leaves the flag false.
		boolean[] onEdt = {true};
		edt(() ->
		{
			ReadManager rm = new ReadManager(cm);
			rm.addConnectRead(config.memory);
			rm.addConnectEndListener(e -> end.countDown());
			rm.addPeriodRead(50, readings, 2, null);
			rpm.addChangeListener(v ->
			{
				onEdt[0] &= SwingUtilities.isEventDispatchThread();
				rpms.add(v.getInt());
			});
			second.addWriteListener((v, ok) ->
			{
				if (ok)
				{
					written.countDown();
				}
			});
		});
		connect();
		assertTrue(connected.await(5, TimeUnit.SECONDS));
		assertTrue(end.await(5, TimeUnit.SECONDS));
		assertEquals(ConnectManager.CONNECTED, cm.getState());
		assertEquals(0x0103, config.prodId.getInt());
		// The value is masked to 16 bits before it is compared with the server's default key
		// 0xA18C.
		assertEquals(0xA18C, config.eepromKey.getInt() & 0xFFFF);
		// 39 is one of the server's default feature bits. It is stored across offsets 60 and 64,
		// so it sits in the upper four-byte word.
		assertTrue(config.firmFeatures.getBit(39));

		assertEquals(850, (int) rpms.poll(5, TimeUnit.SECONDS));
		// The change on the server side should appear at the next period read.
		ecu.set(4, 0, 2, 1234);
		assertEquals(1234, (int) rpms.poll(5, TimeUnit.SECONDS));
		assertTrue(onEdt[0]);

		edt(() ->
		{
			// -2 written as two bytes is stored as 0xFFFE. Offset 0, the first variable, must stay
			// 0, so only the second variable's bytes are written.
			second.setInt(-2, true);
			second.write();
		});
		assertTrue(written.await(5, TimeUnit.SECONDS));
		assertEquals(0xFFFE, ecu.get(2, 2, 2));
		assertEquals(0, ecu.get(2, 0, 2));
	}

	@Test
	public void wrongIdOrCompatibilityDoesNotConnect() throws Exception
	{
		start(new int[] {0x0103}, "--prod", "0x0999");
		connect();
		// 0x0103 × 100000 + 0x0999 = 259 × 100000 + 2457 = 25902457.
		assertEquals(0x0103 * 100000 + 0x0999, (int) wrong.poll(5, TimeUnit.SECONDS));
		tearDown();
		start(new int[] {0x0103}, "--comp", "48");
		connect();
		// -(47 × 1000 + 48) = -47048.
		assertEquals(-(47 * 1000 + 48), (int) wrong.poll(5, TimeUnit.SECONDS));
		// Pending events run first, so a late connect event would already have counted the latch
		// down.
		edt(() -> { });
		assertEquals(1, connected.getCount());
		assertEquals(ConnectManager.DISCONNECTED, cm.getState());
		assertFalse(egp.isOpen());
		tearDown();
		// a high byte 0xFF accepts any high byte
		start(new int[] {0xFF99}, "--prod", "0x0999");
		connect();
		assertTrue(connected.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void noAnswerFailsAfterRetryAndDisconnects() throws Exception
	{
		start(new int[] {0x0103});
		connect();
		assertTrue(connected.await(5, TimeUnit.SECONDS));
		// A silent server still counts the frames it receives but answers none.
		ecu.setSilent(true);
		int frames = ecu.getFrameCount();
		BlockingQueue<Boolean> ends = new LinkedBlockingQueue<>();
		edt(() ->
		{
			config.serialNumber.addReadListener((v, ok) -> ends.add(ok));
			config.serialNumber.read();
		});
		assertFalse(ends.poll(5, TimeUnit.SECONDS));
		assertTrue(disconnected.await(5, TimeUnit.SECONDS));
		// Two frames mean the read was sent once and retried once before it failed and the link
		// was dropped.
		assertEquals(2, ecu.getFrameCount() - frames);
		assertEquals(ConnectManager.DISCONNECTED, cm.getState());
		assertFalse(egp.isOpen());
	}
}
