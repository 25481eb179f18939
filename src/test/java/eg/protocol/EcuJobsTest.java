/*
 * Runs settings-file load and save, undo and redo, the change stamp, firmware upload, TAP
 * detection and the ECU monitor report against EcuStandIn servers on loopback. link() starts a
 * server, connects through the "Wifi" menu item and waits until the connect reads of config and
 * settings finish. Every link goes into links so tearDown can close it. After a write, sync()
 * waits until the protocol and the event thread have settled, and only then is the server's memory
 * checked with get().
 */
package eg.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eco2.memory.Memory;
import eco2.modules.tap.MemoryTap;
import eg.protocol.layers.RsJsscLayer;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.EcuStandIn;
import standin.VendorServerStandIn;

/** Settings files, undo, change stamp, firmware upload, TAP link and ECU monitor against the stand-ins. */
public class EcuJobsTest
{
	/**
	 * The refusal test swaps this text in a saved file and expects load to reject the result.
	 */
	private static final String HEADER = "Settings file for Eco2";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Every link is kept here so tearDown closes them all, even those made before a failing
	 * assertion.
	 */
	private final List<Link> links = new ArrayList<>();

	/** The program's memory on a connected stand-in; config and settings are read at connect. */
	private static class Link
	{
		EcuStandIn ecu;
		EgProtocol egp;
		Memory mem;
		ConnectManager cm;
		ReadManager rm;
	}

	@After
	public void tearDown()
	{
		for (Link l : links)
		{
			// The protocol is closed before the server, so its socket goes away before the server
			// drops the client.
			l.egp.close();
			l.ecu.close();
		}
	}

	/** pSetup runs on the event thread before connecting. */
	private Link link(Consumer<Link> pSetup, String... pArgs) throws Exception
	{
		Link l = new Link();
		// pArgs are EcuStandIn options such as --set memNr:offset=value[/size] or --tap.
		l.ecu = EcuStandIn.start(pArgs);
		l.egp = new EgProtocol(38400, 100, 1, null, new RsJsscLayer());
		links.add(l);
		l.mem = new Memory(l.egp);
		// The connect-end listener registered below counts this down once the connect reads are
		// done.
		CountDownLatch end = new CountDownLatch(1);
		// The menu and managers are built on the event thread. pSetup and the click come after all
		// listeners are added, so a quick connect cannot be missed.
		SwingUtilities.invokeAndWait(() ->
		{
			JMenu menu = new JMenu();
			// The accepted product id 0x0103 and compatibility 47 match EcuStandIn's defaults, so
			// a default server connects. The "Wifi" item addresses the server's loopback port.
			l.cm = new ConnectManager(l.egp, menu, l.mem.config.prodId, new int[] {0x0103}, l.mem.config.compId, 47, "Wifi", "127.0.0.1:" + l.ecu.getPort());
			l.rm = new ReadManager(l.cm);
			l.rm.addConnectRead(l.mem.config.memory);
			l.rm.addConnectRead(l.mem.settings.memory);
			l.rm.addConnectEndListener(e -> end.countDown());
			if (pSetup != null)
			{
				pSetup.accept(l);
			}
			// This finds the menu item labelled "Wifi" and clicks it, which starts the connection.
			for (Component c : menu.getMenuComponents())
			{
				if (c instanceof JMenuItem && "Wifi".equals(((JMenuItem) c).getText()))
				{
					((JMenuItem) c).doClick();
				}
			}
		});
		assertTrue(end.await(5, TimeUnit.SECONDS));
		return l;
	}

	/** Waits until every request sent so far and its listeners are done. */
	private static void sync(Link pL) throws Exception
	{
		// A fresh one-byte read of memory 1, offset 0 is queued after earlier requests, and the
		// code waits for it to finish. The empty invokeAndWait then drains event-thread work that
		// their listeners have already posted.
		pL.egp.read(1 << 16, 1, null).waitDone();
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void edt(Runnable pR) throws Exception
	{
		SwingUtilities.invokeAndWait(pR);
	}

	@Test
	public void settingsFileLoadsIntoAnotherEcuAndAnotherHeaderIsRefused() throws Exception
	{
		// This Memory has no protocol and is used only to look up variable addresses.
		Memory layout = new Memory(null);
		// Masking with 0xFFFF keeps the offset inside the memory and drops the memory number held
		// in the upper bits of the address.
		int low = layout.settings.activationTimeLow.getAddress() & 0xFFFF;
		int map = layout.settings.map3D.getAddress() & 0xFFFF;
		// Server A's settings memory 2 gets 0x1234 at offset 0, 0xFFFF for activationTimeLow (two
		// bytes of -1) and the single byte 0x7F at map + 374. Its config memory 1 gets 777 in the
		// four bytes at offset 28.
		Link a = link(null, "--set", "2:0=0x1234", "--set", "2:" + low + "=-1", "--set", "2:" + (map + 374) + "=0x7F/1", "--set", "1:28=777/4");
		File f = tmp.newFile("a.set");
		FileMemory fa = new FileMemory(HEADER, "2.0.0", a.rm);
		fa.addMemory(a.mem.config.memory, 0);
		// Config is added with load size 0 and settings with -1. The checks below expect every
		// settings byte to reach B and none of config.
		fa.addMemory(a.mem.settings.memory, -1);
		fa.save(f);

		// B's images start as zero-filled arrays, so any non-zero settings byte on B must come
		// from the file.
		Link b = link(null);
		FileMemory fb = new FileMemory(HEADER, "2.0.1", b.rm);
		fb.addMemory(b.mem.config.memory, 0);
		fb.addMemory(b.mem.settings.memory, -1);
		// Load runs on the event thread; its IOException is wrapped because a Runnable cannot
		// throw checked exceptions.
		edt(() ->
		{
			try
			{
				fb.load(f);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		});
		// Load sends its writes to the device asynchronously, so B is synced before its bytes are
		// compared.
		sync(b);
		int size = a.mem.settings.memory.getSize();
		for (int i = 0; i < size; i++)
		{
			assertEquals("byte " + i, a.ecu.get(2, i, 1), b.ecu.get(2, i, 1));
		}
		// The two bytes 0xFF 0xFF read back as -1.
		assertEquals(-1, b.mem.settings.activationTimeLow.getInt());
		assertEquals(0x7F, b.ecu.get(2, map + 374, 1));
		// config has load size 0
		assertEquals(0, b.ecu.get(1, 28, 4));

		File other = tmp.newFile("b.set");
		Files.writeString(other.toPath(), Files.readString(f.toPath()).replace(HEADER, "Settings file for another program"));
		// The frame count is taken before the refused load, so any write that load sent would show
		// up as extra frames.
		int frames = b.ecu.getFrameCount();
		try
		{
			fb.load(other);
			fail("another header loaded");
		}
		catch (IOException e)
		{
			// refused
		}
		sync(b);
		// The only new frame is sync's own read, so the refused file wrote nothing, and offset 0
		// still holds 0x1234.
		assertEquals(frames + 1, b.ecu.getFrameCount());
		assertEquals(0x1234, b.ecu.get(2, 0, 2));
	}

	@Test
	public void undoRedoAndOneStampPerWrite() throws Exception
	{
		JMenuItem undo = new JMenuItem();
		JMenuItem redo = new JMenuItem();
		// A one-element array lets the lambda change the counter.
		int[] stamps = {0};
		Link l = link(k ->
		{
			// The listener runs once for each write it sees and writes the stamp to config:
			// lastModifyTime at offset 16 and lastPCIdNumber at offset 20.
			ChangeSettings cs = new ChangeSettings(k.cm, e ->
			{
				// as the program's stamp: two writes to config, which is watched itself
				stamps[0]++;
				k.mem.config.lastModifyTime.setInt(stamps[0], true);
				k.mem.config.lastModifyTime.write();
				k.mem.config.lastPCIdNumber.setInt(0x5A5A, true);
				k.mem.config.lastPCIdNumber.write();
			});
			cs.addMemory(k.mem.settings.memory);
			// Config is watched too. Because the test expects one stamp per user write, the
			// listener's own two config writes must not call it again.
			cs.addMemory(k.mem.config.memory);
			UndoSettings us = new UndoSettings(k.rm, undo, redo);
			us.addMemory(k.mem.settings.memory);
			// The server's rpmLow is set to 3500 before connecting, so the connect read brings in
			// the value that undo should return to.
			k.ecu.set(2, k.mem.settings.rpmLow.getAddress() & 0xFFFF, 2, 3500);
		});
		int off = l.mem.settings.rpmLow.getAddress() & 0xFFFF;
		// Values read at connect do not make undo available.
		assertFalse(undo.isEnabled());
		edt(() ->
		{
			l.mem.settings.rpmLow.setInt(4000, true);
			l.mem.settings.rpmLow.write();
		});
		sync(l);
		assertEquals(4000, l.ecu.get(2, off, 2));
		assertEquals(1, stamps[0]);
		assertEquals(1, l.ecu.get(1, 16, 4));
		assertEquals(0x5A5A, l.ecu.get(1, 20, 4));
		assertTrue(undo.isEnabled());
		assertFalse(redo.isEnabled());

		edt(undo::doClick);
		sync(l);
		assertEquals(3500, l.ecu.get(2, off, 2));
		assertEquals(3500, l.mem.settings.rpmLow.getInt());
		assertFalse(undo.isEnabled());
		assertTrue(redo.isEnabled());
		edt(redo::doClick);
		sync(l);
		assertEquals(4000, l.ecu.get(2, off, 2));
		// Three stamps come from the first write, the undo and the redo, since each is a write of
		// settings.
		assertEquals(3, stamps[0]);
		assertFalse(redo.isEnabled());
	}

	/** One image record: count, 32-bit address, type, data, checksum. */
	private static String record(int pAddr, int pType, int... pData)
	{
		// The layout is one count byte, four address bytes, one type byte, the data and a checksum
		// byte. The count is cast to a byte, so a record holds at most 255 data bytes.
		byte[] b = new byte[pData.length + 7];
		b[0] = (byte) pData.length;
		EgProtocol.putInt(b, 1, Integer.reverseBytes(pAddr));
		b[5] = (byte) pType;
		for (int i = 0; i < pData.length; i++)
		{
			b[6 + i] = (byte) pData[i];
		}
		// The last byte is the negated EgProtocol.checksum of all bytes before it. For record(0,
		// 1) those bytes are 00 00 00 00 00 01.
		b[b.length - 1] = (byte) -EgProtocol.checksum(b, b.length - 1);
		return ":" + HexFormat.of().withUpperCase().formatHex(b) + "\n";
	}

	@Test
	public void firmwareIsWrittenAndVerified() throws Exception
	{
		// --tap makes the server also serve flash space 4, where the base address below lies.
		Link l = link(null, "--tap");
		// EcuStandIn keys its images by address >>> 16, so bytes at base + 40 are read back as key
		// 0x0410, offsets 40 to 139.
		int base = 0x04100000;
		int[] data = new int[100];
		for (int i = 0; i < data.length; i++)
		{
			// The values grow past 255 and are stored as bytes. For example, i = 99 gives 694,
			// which is compared as 694 & 0xFF = 182.
			data[i] = i * 7 + 1;
		}
		File img = tmp.newFile("tap.img");
		// The type 0x10 record carries the version bytes 2, 1, 5, and the type 1 record ends the
		// image.
		Files.writeString(img.toPath(), record(0, 0x10, 2, 1, 5) + record(base + 40, 0, data) + record(0, 1));
		assertEquals("2.1.5", new HexReadFree(img.getPath()).getVer());
		BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
		// Each upload reports one result code through codes; 0 means the image was written and
		// verified.
		BootloaderService bs = new BootloaderService(l.cm, base, null, codes::add);
		JProgressBar bar = new JProgressBar(0, 100);
		bs.setProgressBar(bar);
		bs.upload(img.getPath());
		assertEquals(0, (int) codes.poll(5, TimeUnit.SECONDS));
		for (int i = 0; i < data.length; i++)
		{
			assertEquals(data[i] & 0xFF, l.ecu.get(0x0410, 40 + i, 1));
		}
		// An empty event-thread call lets progress-bar updates that are already posted run before
		// the value is read.
		edt(() -> { });
		assertEquals(100, bar.getValue());

		// a corrupt image: two records that disagree about the same bytes
		Files.writeString(img.toPath(), record(base, 0, 1, 2, 3, 4) + record(base + 2, 0, 9) + record(0, 1));
		bs.upload(img.getPath());
		assertEquals(-7, (int) codes.poll(5, TimeUnit.SECONDS));
		// data beyond the flash of the base, a missing file, a bad checksum
		Files.writeString(img.toPath(), record(0x03000000, 0, 1) + record(0, 1));
		bs.upload(img.getPath());
		assertEquals(-9, (int) codes.poll(5, TimeUnit.SECONDS));
		bs.upload(img.getPath() + ".none");
		assertEquals(-1, (int) codes.poll(5, TimeUnit.SECONDS));
		// An extra hex digit is put before the newline of the data record, and the test expects
		// code -2 for that.
		Files.writeString(img.toPath(), record(base, 0, 1).replace("\n", "0\n") + record(0, 1));
		bs.upload(img.getPath());
		assertEquals(-2, (int) codes.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void tapAbsentConnectedOrIncompatible() throws Exception
	{
		BlockingQueue<String> events = new LinkedBlockingQueue<>();
		Consumer<Link> tap = k ->
		{
			// Each link gets its own MemoryTap and ConnectNetManager; the test waits on the first
			// event each link reports.
			MemoryTap t = new MemoryTap(k.egp);
			ConnectNetManager n = new ConnectNetManager(k.cm, t.tapConfig.devId, 0x10, t.tapConfig.compNr, 17);
			n.addAbsentListener(e -> events.add("absent"));
			n.addConnectListener(e -> events.add("connected " + n.getConnectState()));
			n.addWrongIdListener((x, r) -> events.add("id"));
			n.addWrongCompatibilityListener((x, r) -> events.add("compatibility " + x + " " + r));
		};
		// Without --tap the server answers TAP memories with status 1, so the TAP is expected to
		// be reported absent.
		link(tap);
		assertEquals("absent", events.poll(5, TimeUnit.SECONDS));
		// The server's TAP compatibility 17 matches the 17 given to ConnectNetManager.
		link(tap, "--tap", "--tap-comp", "17");
		assertEquals("connected true", events.poll(5, TimeUnit.SECONDS));
		// A server value of 18 is expected to be reported as the expected 17 against the received
		// 18.
		link(tap, "--tap", "--tap-comp", "18");
		assertEquals("compatibility 17 18", events.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void ecuMonitorReportReachesTheServer() throws Exception
	{
		// 4242 at config offset 28 is the serial number expected in the report.
		Link l = link(null, "--set", "1:28=4242/4");
		File root = tmp.newFolder("vendor");
		VendorServerStandIn server = new VendorServerStandIn(0, root);
		server.start();
		try
		{
			FileMemory fm = new FileMemory(HEADER, "2.0.0", l.rm);
			fm.addMemory(l.mem.settings.memory, -1);
			EcuMonitor m = new EcuMonitor("http://127.0.0.1:" + server.getPort() + "/egproduction/insert.php", "soft", "2.0.0", "en", "pc1", root.getPath(),
				l.mem.config.serialNumber, l.mem.config.ecuVersion, l.mem.config.firmwareVersion, l.mem.config.allWorkingTime, l.mem.config.gasWorkingTime, fm);
			// The monitor's action is fired directly on the event thread with a null event.
			edt(() -> m.getMonitorListener().actionPerformed(null));
			File dir = new File(root, "posted/egproduction");
			String body = "";
			// The loop polls up to 50 times at 100 ms, about 5 s in all. It stops once the posted
			// body ends with "%0A", the URL-encoded newline, taken as the end of the written
			// report.
			for (int i = 0; i < 50 && !body.endsWith("%0A"); i++)
			{
				Thread.sleep(100);
				File[] fs = dir.listFiles();
				body = (fs == null || fs.length == 0) ? "" : Files.readString(fs[0].toPath());
			}
			// Concatenating the int writes the default ecuVersion 0x4018 in decimal: 16384 + 24 =
			// 16408.
			assertTrue(body, body.contains("serialNumber=4242&ecuVersion=" + 0x4018));
			// The settings file is sent form-encoded, so the spaces of its header show as '+'.
			assertTrue(body.contains("settings=Settings+file"));
		}
		finally
		{
			// The server is stopped in finally, so it is stopped even when an assertion fails.
			server.stop();
		}
	}
}
