package eg.elm.readings;

import eg.elm.ElmLogger;
import eg.elm.ElmResponse;
import eg.elm.conn.ReceptionListener;
import eg.protocol.VmVariable;

import java.util.logging.Logger;

/** A value read through the adapter: each reply of its request sets it (and its variable). */
public abstract class ElmReading implements ReceptionListener {
    protected static final Logger LOG = ElmLogger.getLogger();
    /** Shown until a value comes; compared by identity. */
    public static final Comparable DEFAULT_VALUE = "-";

    protected VmVariable vmVariable;
    protected volatile ElmResponse currentResponse;
    /**
     * Starts as the DEFAULT_VALUE instance, and reset puts that same instance back, so an identity
     * test against DEFAULT_VALUE tells whether any reply has come.
     */
    protected volatile Comparable currentValue = DEFAULT_VALUE;
    protected volatile boolean available;

    public ElmReading(VmVariable pVariable) {
        vmVariable = pVariable;
    }

    public abstract String getFormattedValue();

    public abstract String getUnitString();

    protected abstract Comparable processNewValue(ElmResponse response);

    protected void setCurrentValue(Comparable pValue) {
        currentValue = pValue;
    }

    public VmVariable getVmVariable() {
        return vmVariable;
    }

    /** Whether the car supports the value (its bit of the 0100 reply). */
    public void setAvailable(boolean pAvailable) {
        available = pAvailable;
    }

    /** Back to no value when the link closes; the variable reads 0. */
    public void reset() {
        currentResponse = null;
        currentValue = DEFAULT_VALUE;
        available = false;
        // The variable may be null, since the constructor takes whatever it is given.
        if (vmVariable != null) vmVariable.setInt(0, true);
    }

    @Override
    public void responseReceived(ElmResponse pResponse) {
        // Set before processNewValue runs, so during that call currentResponse is already the new
        // reply.
        currentResponse = pResponse;
        setCurrentValue(processNewValue(pResponse));
    }
}
