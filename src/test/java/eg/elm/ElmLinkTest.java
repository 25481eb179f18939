/*
 * Checks the ELM link both end to end and by parsing alone. The first test starts a car with fixed
 * readings and codes and opens a pty to it with socat. It then connects, polls three chosen
 * parameters into the OBD memory, reads and clears trouble codes, and checks that a silent car
 * leads to DISCONNECTED with the readings reset. The second test parses raw reply strings into
 * codes, errors and data, and checks unit conversion for display. tearDown disconnects the shared
 * communicator only when a car was started.
 */
package eg.elm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eg.elm.obd.DataParameter;
import eg.elm.obd.ElmObdMemory;
import eg.elm.obd.ElmResponsePid;
import eg.elm.utils.Unit;
import eg.misc.ConfigSettings;
import eg.misc.Units;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Elm327StandIn;

/** The ELM link against the stand-in's car, reached as a serial port (a socat pty). */
public class ElmLinkTest
{
	/**
	 * Set only by the link test, so tearDown skips the parsing test.
	 */
	private Elm327StandIn car;
	private Process socat;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown()
	{
		if (car != null)
		{
			// The communicator is a singleton, so it is disconnected before the pty and the car go
			// away.
			ElmCommunicator.getElmCommunicator().runDisconnect();
			socat.destroy();
			car.close();
		}
	}

	/**
	 * Polls every 20 ms and fails once pMs has passed without the condition holding.
	 */
	private static void waitFor(BooleanSupplier pCond, long pMs) throws InterruptedException
	{
		long end = System.currentTimeMillis() + pMs;
		while (!pCond.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void connectPollDtcsAndLoss() throws Exception
	{
		car = Elm327StandIn.start("rpm=850", "stft1=2.3", "maf=12.34", "dtc=P0133,C1234");
		// Unique to this process, so runs at the same time do not share a link.
		String link = System.getProperty("java.io.tmpdir") + "/elm-test-" + ProcessHandle.current().pid();
		// socat links a raw pty at the link path to the car's TCP port, so the program opens it
		// like a serial port.
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link, "tcp:127.0.0.1:" + car.getPort()).inheritIO().start();
		waitFor(() -> Files.exists(Paths.get(link)), 5000);

		ElmCommunicator elm = ElmCommunicator.getElmCommunicator();
		BlockingQueue<ElmCommunicatorStatus> states = new LinkedBlockingQueue<>();
		// Every status change is kept, so the waits below can find a state that has already
		// passed.
		elm.addStatusChangeListener(states::add);
		ElmObdMemory mem = ElmCommunicator.getObdMemory();
		BlockingQueue<Integer> maf = new LinkedBlockingQueue<>();
		// the forwarding to the ECU listens to the read end of the variable
		mem.getElmDataReading(DataParameter.MAF_AIRFLOW).getVmVariable().addReadListener((v, ok) -> maf.add(v.getInt()));
		// One bit per parameter at its ordinal: RPM, short-term fuel trim bank 1 and MAF are the
		// ones polled.
		ElmCommunicator.getSettingsMemory().parameters1.setInt(1 << DataParameter.ENGINE_RPM.ordinal()
			| 1 << DataParameter.STFT_B1.ordinal() | 1 << DataParameter.MAF_AIRFLOW.ordinal(), true);

		elm.runConnect(link);
		waitFor(() -> states.contains(ElmCommunicatorStatus.OBD_CONNECTED), 10000);
		// 12.34 g/s arrives in hundredths as 1234.
		assertEquals(1234, (int) maf.poll(5, TimeUnit.SECONDS));
		// A trim of 2.3 is stored in tenths as 23.
		waitFor(() -> mem.memory.getVar("_06_stft_b1").getInt() == 23, 3000);
		waitFor(() -> "850".equals(mem.getElmDataReading(DataParameter.ENGINE_RPM).getFormattedValue()), 3000);

		BlockingQueue<ElmResponse> replies = new LinkedBlockingQueue<>();
		elm.readDtc(replies::add);
		assertEquals(List.of("P0133", "C1234"), replies.poll(5, TimeUnit.SECONDS).getDtcCodes());
		elm.clearDtc(replies::add);
		// The clear reply is only awaited, not checked.
		replies.poll(5, TimeUnit.SECONDS);
		elm.readDtc(replies::add);
		assertEquals(List.of(), replies.poll(5, TimeUnit.SECONDS).getDtcCodes());

		states.clear();
		// A car that stops replying must drop the link on its own.
		car.setSilent(true);
		waitFor(() -> states.contains(ElmCommunicatorStatus.DISCONNECTED), 10000);
		assertEquals(ElmCommunicatorStatus.DISCONNECTED, elm.getConnectionStatus());
		// Losing the link resets the polled values to 0.
		assertEquals(0, mem.memory.getVar("_06_stft_b1").getInt());
	}

	@Test
	public void repliesParsedAndShownInChosenUnit() throws Exception
	{
		ElmRequest q = new ElmRequest("03", -1);
		// non-CAN lines: three codes each, padded with 00 00
		assertEquals(List.of("P0133", "U0100", "B0001"), new ElmResponse(q, "43 01 33 C1 00 00 00\r43 80 01 00 00 00 00").getDtcCodes());
		// a CAN reply of several frames
		assertEquals(List.of("P0133", "P0244", "P0345", "P0456"),
				new ElmResponse(q, "00A\r0: 43 04 01 33 02 44\r1: 03 45 04 56 00 00").getDtcCodes());
		assertEquals(ElmResponse.ElmErrorMessage.NO_DATA, new ElmResponse(q, "SEARCHING...\rNO DATA").getErrorStatus());
		assertEquals(ElmResponse.ElmErrorMessage.UNKNOWN_COMMAND, new ElmResponse(q, "?").getErrorStatus());
		assertEquals(ElmResponse.ElmErrorMessage.TIMEOUT, new ElmResponse(q, null).getErrorStatus());
		// a reply to another PID is no data for this one
		assertEquals(ElmResponse.ElmErrorMessage.DATA_ERROR, new ElmResponsePid(q, "41 0D 20", 0x0C).getErrorStatus());
		// The SEARCHING line is skipped, leaving the two data bytes 1A F8.
		assertEquals(2, new ElmResponsePid(q, "SEARCHING...\r41 0C 1A F8", 0x0C).getData().length);
		assertEquals("10", DataParameter.MAF_AIRFLOW.getHexString());
		// minutes and torque are shown with three decimals
		assertEquals(3, Unit.MINUTE.decimalPlaces);
		assertEquals(3, Unit.NEWTONMETER.decimalPlaces);

		ConfigSettings cfg = new ConfigSettings("testconf/config", tmp.newFile().getPath());
		cfg.setValue("unitsSpeed", "1");
		// Unit index 1 is stored as chosen, so 100 km/h is shown as mph: 100 × 0.6214 = 62.14,
		// shown as "62".
		Units speed = new Units(cfg, "unitsSpeed");
		speed.addUnit("km/h", 1.0f, 0.0f, 0);
		speed.addUnit("mph", 0.6214f, 0.0f, 1);
		Unit.KM_PER_HOUR.setEgmiscUnits(speed);
		try
		{
			assertEquals("62", Unit.KM_PER_HOUR.parseValue(100.0));
		}
		finally
		{
			// The unit setting is static, so it is cleared again for other tests.
			Unit.KM_PER_HOUR.setEgmiscUnits(null);
		}
	}
}
