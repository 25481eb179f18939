package eg.elm.conn;

/**
 * Serial speeds of the adapter. The first six are the choices of the baud programming combo, in
 * its order.
 */
public enum BaudRate {
    _19200(19200),
    _38400(38400),
    _57600(57600),
    _115200(115200),
    _230400(230400),
    _500000(500000);

    private final int value;

    private BaudRate(int pValue) {
        value = pValue;
    }

    public int getValue() {
        return value;
    }

    /** Value of programmable parameter 0C: the adapter runs at 4000 kbaud / value. */
    public String getPpHexString() {
        // For example, 38400: 4000000 / 38400 = 104.2, rounded to 104, gives "68". 500000 gives
        // "08".
        return String.format("%02X", Math.round(4000000.0 / value));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
