package eg.elm;

import eg.elm.at.AtCommand;
import eg.elm.conn.BaudRate;
import eg.elm.conn.ReceptionListener;
import eg.elm.obd.DataParameter;
import eg.elm.obd.ElmObdMemory;
import eg.elm.obd.ElmReadingPid;
import eg.elm.obd.ElmResponsePid;
import eg.elm.readings.ElmReading;

import java.awt.Frame;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jssc.SerialPort;
import jssc.SerialPortException;

/**
 * The link to an ELM327 adapter on a serial port. One worker thread talks to it: primary AT/OBD
 * requests from the queue go first, otherwise it polls the selected PIDs that the car supports
 * (or repeats the protocol search while the car is silent). The readings take their replies on
 * the worker thread; the other reply listeners and the status listeners run on the event thread.
 */
public class ElmCommunicator {
    private static final Logger LOG = ElmLogger.getLogger();
    /** ms to wait for the prompt; the protocol search of 0100 may take seconds on a real car */
    private static final int TIMEOUT = 1500;
    /**
     * Used only for the 0100 search request (pid 0), whose reply may come after the adapter's
     * protocol search.
     */
    private static final int SEARCH_TIMEOUT = 10000;
    /**
     * ms between two 0100 searches while the car does not answer.
     */
    private static final int SEARCH_PERIOD = 3000;
    /** ms at least between two PID polls */
    private static final int POLL_GAP = 20;
    /** replies missed in a row that end the link */
    private static final int MAX_TIMEOUTS = 2;

    private static ElmCommunicator instance;
    private static ElmObdMemory obdMemory;
    private static ElmSettingsMemory settingsMemory;
    /**
     * Volatile because the worker thread reads it in message().
     */
    private static volatile Frame parent;

    /**
     * Volatile because the worker writes it and other threads read it in addPrimary() and
     * getConnectionStatus().
     */
    private volatile ElmCommunicatorStatus status = ElmCommunicatorStatus.DISCONNECTED;
    private final List<ElmCommunicatorStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final LinkedBlockingQueue<ElmRequest> primary = new LinkedBlockingQueue<>();
    /**
     * One reusable request per DataParameter, indexed by its ordinal; nextPoll() cycles through
     * them.
     */
    private final ElmRequest[] pidRequests = new ElmRequest[DataParameter.values().length];
    /**
     * Pid 0 selects SEARCH_TIMEOUT in exchange() and makes the reply parse as "41 00" with its
     * data.
     */
    private final ElmRequest searchRequest = new ElmRequest("0100", 0);
    private volatile boolean stop;
    /**
     * port, pollIndex and timeouts are used only on the worker thread.
     */
    private SerialPort port;
    private int pollIndex;
    private int timeouts;

    private ElmCommunicator() {
        for (DataParameter p : DataParameter.values()) {
            // For example, ENGINE_RPM (ordinal 11) gives "010C" with pid 12. The parameter's
            // readings are the listeners, so they get the replies directly.
            pidRequests[p.ordinal()] = new ElmRequest("01" + p.getHexString(), p.ordinal() + 1, getObdMemory().getElmDataReadingsForParameter(p));
        }
    }

    public static synchronized ElmCommunicator getElmCommunicator() {
        if (instance == null) instance = new ElmCommunicator();
        return instance;
    }

    /** The frame that the link's messages belong to. */
    public static void setParent(Frame pParent) {
        parent = pParent;
    }

    /** The readings memory (mem.elmReadings). */
    public static synchronized ElmObdMemory getObdMemory() {
        if (obdMemory == null) obdMemory = new ElmObdMemory();
        return obdMemory;
    }

    /** The settings memory (mem.elmSettings). */
    public static synchronized ElmSettingsMemory getSettingsMemory() {
        if (settingsMemory == null) settingsMemory = new ElmSettingsMemory();
        return settingsMemory;
    }

    public void addStatusChangeListener(ElmCommunicatorStatusListener pListener) {
        listeners.add(pListener);
    }

    public ElmCommunicatorStatus getConnectionStatus() {
        return status;
    }

    /** Opens the serial port pPort (e.g. /dev/ttyUSB0) and starts the link, when disconnected. */
    public synchronized void runConnect(String pPort) {
        // Only one worker runs at a time: status leaves DISCONNECTED here and returns to it only
        // at the end of the worker's finally block.
        if (status != ElmCommunicatorStatus.DISCONNECTED) return;
        // A previous runDisconnect() left this flag true.
        stop = false;
        setStatus(ElmCommunicatorStatus.CONNECTING);
        Thread t = new Thread(() -> work(pPort), "ElmCommunicator");
        // A daemon thread, so an open link does not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    /** Ends the link; the worker closes the port (safe from a reply listener). */
    public void runDisconnect() {
        // The worker sees the flag in send()'s wait and in its main loop, then closes the port in
        // its finally block.
        stop = true;
    }

    public void addPrimaryAtRequest(AtCommand pCmd, String... pParams) {
        addPrimary(new ElmRequest(pCmd.toCommand(pParams), -1));
    }

    public void addPrimaryAtRequest(AtCommand pCmd, String[] pParams, ReceptionListener pListener) {
        addPrimary(new ElmRequest(pCmd.toCommand(pParams), -1, pListener));
    }

    /** Mode 03: the reply's getDtcCodes() are the stored trouble codes. */
    public void readDtc(ReceptionListener pListener) {
        addPrimary(new ElmRequest("03", -1, pListener));
    }

    /** Mode 07: the reply's getDtcCodes() are the pending trouble codes. */
    public void readPendingDtc(ReceptionListener pListener) {
        addPrimary(new ElmRequest("07", -1, pListener));
    }

    /** Mode 04: clears the trouble codes and the MIL. */
    public void clearDtc(ReceptionListener pListener) {
        addPrimary(new ElmRequest("04", -1, pListener));
    }

    /** Queues a request; while disconnected it is answered at once with no reply (a timeout). */
    private void addPrimary(ElmRequest pRequest) {
        // With no worker running, nothing would take the request from the queue, so its listeners
        // get a TIMEOUT response at once.
        if (status != ElmCommunicatorStatus.DISCONNECTED) primary.add(pRequest);
        else deliver(pRequest, pRequest.createResponse(null));
    }

    private void work(String pPort) {
        try {
            port = new SerialPort(pPort);
            port.openPort();
            // probe() also fails when stopped. The message is shown only for a real failure.
            if (!probe()) {
                if (!stop) message("No ELM327 adapter answers on " + pPort);
                return;
            }
            // Both states are set in turn so that the listeners see each step.
            setStatus(ElmCommunicatorStatus.ELM_CONNECTED);
            setStatus(ElmCommunicatorStatus.OBD_INITIALIZING);
            // With headers off, mode 01 lines start with "41 pp" as ElmResponsePid expects. ATSP0
            // lets the 0100 search find the car's protocol.
            for (AtCommand c : new AtCommand[] {AtCommand.ECHO_OFF, AtCommand.LINEFEEDS_OFF, AtCommand.HEADERS_OFF, AtCommand.PROTOCOL_AUTO}) {
                exchange(new ElmRequest(c.toCommand(), -1));
            }
            long nextSearch = 0;
            long nextPoll = 0;
            // The loop ends on stop or after MAX_TIMEOUTS missed replies in a row.
            while (!stop && timeouts < MAX_TIMEOUTS) {
                long now = System.currentTimeMillis();
                // Queued primary requests always go before polls and searches.
                ElmRequest r = primary.poll();
                if (r == null && status == ElmCommunicatorStatus.OBD_CONNECTED && now >= nextPoll) {
                    r = nextPoll();
                    nextPoll = now + POLL_GAP;
                } else if (r == null && status != ElmCommunicatorStatus.OBD_CONNECTED && now >= nextSearch) {
                    search();
                    nextSearch = now + SEARCH_PERIOD;
                    // Goes back to the top, so a primary request queued during the long search is
                    // taken next.
                    continue;
                }
                // When nothing is due, or no PID is selected and supported, wait up to POLL_GAP
                // for a primary request instead of spinning.
                if (r == null) r = primary.poll(POLL_GAP, TimeUnit.MILLISECONDS);
                if (r != null) exchange(r);
            }
            // Reached when the replies stopped coming without a disconnect.
            if (!stop) message("The ELM327 adapter on " + pPort + " stopped answering");
        } catch (SerialPortException | InterruptedException e) {
            message("ELM327 link on " + pPort + ": " + e.getMessage());
        } finally {
            try {
                if (port.isOpened()) port.closePort();
            } catch (SerialPortException e) {
                LOG.warning(e.toString());
            }
            // Requests still queued get TIMEOUT responses, so their listeners are not left
            // waiting.
            for (ElmRequest r; (r = primary.poll()) != null; ) deliver(r, r.createResponse(null));
            // The next connection starts counting from zero.
            timeouts = 0;
            for (DataParameter p : DataParameter.values()) {
                for (ElmReadingPid r : getObdMemory().getElmDataReadingsForParameter(p)) r.reset();
            }
            // Set last, so runConnect() cannot start a new worker before this cleanup is done.
            setStatus(ElmCommunicatorStatus.DISCONNECTED);
        }
    }

    /** ATZ at each speed (the adapter's default 38400 first) until an ELM327 answers. */
    private boolean probe() throws SerialPortException, InterruptedException {
        // 38400 moves to the front; the other rates keep their enum order.
        List<BaudRate> rates = new ArrayList<>(List.of(BaudRate.values()));
        rates.remove(BaudRate._38400);
        rates.add(0, BaudRate._38400);
        for (BaudRate b : rates) {
            // A refused setParams() is only logged, and ATZ is still tried at this speed.
            if (!port.setParams(b.getValue(), SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE)) {
                // a pty takes no line settings
                LOG.log(Level.INFO, "{0}: setParams({1}) refused", new Object[] {port.getPortName(), b});
            }
            String reply = send(AtCommand.RESET_ALL.toCommand(), TIMEOUT);
            if (reply != null && reply.contains("ELM327")) return true;
            if (stop) break;
        }
        return false;
    }

    /** 0100: the car's supported PIDs decide which readings are available and polled. */
    private void search() throws SerialPortException, InterruptedException {
        ElmResponse r = exchange(searchRequest);
        boolean ok = r.getErrorStatus() == ElmResponse.ElmErrorMessage.NO_ERROR;
        byte[] d = ((ElmResponsePid) r).getData();
        for (DataParameter p : DataParameter.values()) {
            int i = p.ordinal();
            // Bit 7 of byte 0 is PID 01. Ordinal i is byte i/8, bit 7 - i%8; for example,
            // ENGINE_RPM (i = 11) is byte 1, mask 0x10. Missing bytes count as unsupported.
            boolean supported = ok && i / 8 < d.length && (d[i / 8] >> (7 - i % 8) & 1) != 0;
            // Unsupported PIDs no longer deliver replies, and nextPoll() skips them.
            pidRequests[i].responseFiring = supported;
            for (ElmReadingPid e : getObdMemory().getElmDataReadingsForParameter(p)) e.setAvailable(supported);
        }
        // OBD_INITIALIZED makes the main loop keep searching.
        setStatus(ok ? ElmCommunicatorStatus.OBD_CONNECTED : ElmCommunicatorStatus.OBD_INITIALIZED);
    }

    /** The next PID request, in turn, that is selected and supported; null if none. */
    private ElmRequest nextPoll() {
        // At most one full round. pollIndex keeps its place between calls, so every selected PID
        // gets its turn.
        for (int n = 0; n < pidRequests.length; n++) {
            ElmRequest r = pidRequests[pollIndex];
            pollIndex = (pollIndex + 1) % pidRequests.length;
            // The selection is read anew each time, so a change to parameters1 takes effect within
            // one round.
            r.updating = getSettingsMemory().parameters1.getBit(r.pid - 1);
            if (r.updating && r.responseFiring) return r;
        }
        return null;
    }

    private ElmResponse exchange(ElmRequest pRequest) throws SerialPortException, InterruptedException {
        String text = send(pRequest.command, pRequest.pid == 0 ? SEARCH_TIMEOUT : TIMEOUT);
        // Only missed replies in a row count; any reply resets the count.
        timeouts = (text == null) ? timeouts + 1 : 0;
        ElmResponse r = pRequest.createResponse(text);
        // The car went silent. Dropping to OBD_INITIALIZED makes the main loop search again.
        if (r.getErrorStatus() == ElmResponse.ElmErrorMessage.UNABLE_TO_CONNECT && status == ElmCommunicatorStatus.OBD_CONNECTED) {
            // the car went silent: search again
            setStatus(ElmCommunicatorStatus.OBD_INITIALIZED);
        }
        if (pRequest.isResponseFiring()) deliver(pRequest, r);
        return r;
    }

    /** The readings take their replies here; other listeners get them on the event thread. */
    private void deliver(ElmRequest pRequest, ElmResponse pResponse) {
        // A throwing listener is logged, so the other listeners still get the reply and the worker
        // keeps running.
        for (ReceptionListener l : pRequest.listeners) {
            Runnable call = () -> {
                try {
                    l.responseReceived(pResponse);
                } catch (RuntimeException e) {
                    LOG.log(Level.SEVERE, "listener of " + pRequest.command, e);
                }
            };
            // Readings run synchronously on the worker thread, in reply order, before the next
            // request is sent.
            if (l instanceof ElmReading) call.run();
            else SwingUtilities.invokeLater(call);
        }
    }

    /** Sends a command; returns the reply up to the prompt (echo dropped), null on a timeout. */
    private String send(String pCmd, int pTimeout) throws SerialPortException, InterruptedException {
        // Drops stale bytes, such as a late reply to an earlier timed-out command, so they are not
        // taken as this reply.
        port.purgePort(SerialPort.PURGE_RXCLEAR);
        LOG.log(Level.FINE, "> {0}", pCmd);
        // A failed write ends the link through the catch block in work().
        if (!port.writeString(pCmd + "\r")) throw new SerialPortException(port.getPortName(), "send", "write failed");
        StringBuilder sb = new StringBuilder();
        long end = System.currentTimeMillis() + pTimeout;
        int prompt;
        while ((prompt = sb.indexOf(">")) < 0) {
            // Checking stop here lets runDisconnect() cut a long search short.
            if (stop || System.currentTimeMillis() > end) return null;
            int n = port.getInputBufferBytesCount();
            if (n > 0) {
                // ISO_8859_1 maps each byte to one char.
                sb.append(new String(port.readBytes(n), StandardCharsets.ISO_8859_1));
            } else {
                Thread.sleep(2);
            }
        }
        // Only "\n" is removed; "\r" stays as the line separator for ElmResponse.
        String text = sb.substring(0, prompt).replace("\n", "").trim();
        // The echo is still present before ATE0 takes effect, for example during ATZ.
        if (text.startsWith(pCmd)) text = text.substring(pCmd.length()).trim();
        LOG.log(Level.FINE, "< {0}", text);
        return text;
    }

    private void setStatus(ElmCommunicatorStatus pStatus) {
        // A repeated state is not announced.
        if (status == pStatus) return;
        status = pStatus;
        LOG.log(Level.INFO, "ELM status {0}", pStatus);
        SwingUtilities.invokeLater(() -> {
            for (ElmCommunicatorStatusListener l : listeners) l.statusChanged(pStatus);
        });
    }

    private void message(String pText) {
        LOG.warning(pText);
        // Read once, so the dialog uses the frame that was set at this moment.
        Frame f = parent;
        if (f != null) {
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(f, pText, "ELM327", JOptionPane.WARNING_MESSAGE));
        }
    }
}
