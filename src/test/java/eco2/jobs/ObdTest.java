/*
 * Starts the program with an ECU version that has the OBD bit, plus an Elm327StandIn car on a TCP
 * port. socat links a pseudo-terminal at /dev/ttyUSB91 to that port, so the program opens the car
 * as a serial port. The tests connect through the ELM tab to read rpm and stored codes and clear
 * them, and compare the short-term fuel trim taken from the ELM with the one taken from ECU
 * memory. They also check that an OBD command button writes its code to the ECU's command word.
 * The program, car and socat are shared by the class, and each ELM test disconnects before it
 * ends.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eco2.Const;
import eco2.memory.MemObdReadings;
import eg.elm.ElmCommunicator;
import eg.elm.ElmCommunicatorStatus;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Elm327StandIn;

/** J12 OBD: the ELM 327 stand-in's car as the serial port /dev/ttyUSB91 (socat) and the ECU stand-in's OBD memories. */
public class ObdTest
{
	private static final String PORT = "/dev/ttyUSB91";
	private static Elm327StandIn car;
	private static Process socat;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// an ECU version with the OBD bit (Const.BitEcuVersion.obd)
		start(new String[] {"--ecu-version", "0x401C"});
		// The car reports 850 rpm, a short-term trim of 25 and two stored codes.
		car = Elm327StandIn.start("rpm=850", "stft1=25", "dtc=P0133,P0244");
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + PORT, "tcp:127.0.0.1:" + car.getPort()).inheritIO().start();
		// The link appears once socat has started, so the test waits for the device file.
		waitFor("the serial port", () -> new File(PORT).exists());
		connect();
	}

	@AfterClass
	public static void stopCar()
	{
		socat.destroy();
		car.close();
	}

	/** The ELM 327 tab's connect button, on PORT or to disconnect. */
	private static void elmConnect(boolean pOn) throws Exception
	{
		onEdt(() ->
		{
			// The same button connects when disconnected and disconnects when connected, so the
			// port is chosen first in either case.
			mp.ctrl.comboBox.elmPort.setSelectedItem(PORT);
			return null;
		});
		click(mp.ctrl.button.elmConnectButton);
		ElmCommunicatorStatus s = pOn ? ElmCommunicatorStatus.OBD_CONNECTED : ElmCommunicatorStatus.DISCONNECTED;
		// The wait is on the communicator's own status, not on any label.
		waitFor("ELM " + s, () -> ElmCommunicator.getElmCommunicator().getConnectionStatus() == s);
	}

	@Test
	public void theCarsRpmIsShownAndItsTroubleCodesReadAndCleared() throws Exception
	{
		elmConnect(true);
		click(mp.ctrl.button.menuObd);
		waitFor("rpm polled", () -> "850".equals(mp.mem.elmReadings.getElmDataReading(eg.elm.obd.DataParameter.ENGINE_RPM).getFormattedValue()));
		// The OBD dialog shows PID 0C with its value and unit on separate lines.
		assertTrue(dialogTexts().contains("0C Engine speed\n850\nrpm"));
		closeDialogs();

		JLabel[] codes = mp.ctrl.label.elmStoredError;
		waitFor("codes read", () -> "2".equals(mp.ctrl.label.elmStoredCount.getText()));
		assertEquals("P0133 P0244", codes[0].getText() + " " + codes[1].getText());
		click(mp.ctrl.button.elmClearErrors);
		// Clearing makes the program read the codes again, and the count drops to 0.
		waitFor("codes cleared and read again", () -> "0".equals(mp.ctrl.label.elmStoredCount.getText()));
		assertEquals("", codes[0].getText());
		elmConnect(false);
	}

	@Test
	public void fuelTrimsComeFromTheElmWhileItIsConnectedElseFromTheEcu() throws Exception
	{
		MemObdReadings r = mp.mem.obdReadings;
		JLabel stft = mp.ctrl.label.obdReadStftB1;
		// The ECU's -34 shows as -3.4, while the car's 25 shows as 25.0; with the transmissionOk
		// bit cleared the label shows "-".
		ecuSet(r.stft1, 0, 2, -34);
		ecuSet(r.bitReadings, 0, 2, 1 << Const.ObdBitReadings.transmissionOk);
		waitFor("the ECU's trim", () -> "-3.4".equals(stft.getText()));
		elmConnect(true);
		waitFor("the car's trim", () -> "25.0".equals(stft.getText()));
		elmConnect(false);
		waitFor("the ECU's trim again", () -> "-3.4".equals(stft.getText()));
		ecuSet(r.bitReadings, 0, 2, 0);
		waitFor("no OBD link, no trim", () -> "-".equals(stft.getText()));
	}

	@Test
	public void anObdCommandButtonWritesItsCodeToTheEcu() throws Exception
	{
		List<Integer> sent = new CopyOnWriteArrayList<>();
		// Records the command word's value at each write to the command memory.
		mp.mem.obdCmd.memory.addMonitor((pMem, pWrite, pOff, pLen) ->
		{
			if (pWrite)
			{
				sent.add(mp.mem.obdCmd.command.getInt());
			}
		});
		// The word is preset to a value other than 0, so the return to 0 shows that the written
		// command was taken.
		ecuSet(mp.mem.obdCmd.command, 0, 2, 0x7777);
		click(mp.ctrl.button.obdClearErrors);
		// the stand-in took the written command: its word reads 0 again
		waitFor("command taken", () -> ecuGet(mp.mem.obdCmd.command, 0, 2) == 0);
		// Exactly one write is expected, carrying clearErrors.
		assertEquals(List.of(Const.ObdCommands.clearErrors), sent);
	}
}
