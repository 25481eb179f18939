package eg.elm.obd;

import eg.elm.ElmResponse;
import eg.elm.utils.Parser;
import eg.elm.utils.Unit;

import java.util.function.IntFunction;

/**
 * One value in a mode 01 reply: where its bytes are (after "41 pp"), the formula on them (read
 * big-endian as v) and its parser. Numbers in a unit come as Double, codes as Integer.
 */
public enum DataValue {
    /**
     * Bit 7 of byte A, kept as an Integer rather than a Double.
     */
    MIL(0, 1, Unit.BIT_ENCODED, v -> v >> 7),
    /**
     * The low 7 bits of byte A.
     */
    DTC_COUNT(0, 1, Unit.COUNT, v -> (double) (v & 0x7F)),
    FREEZE_DTC(0, 2, DtcParser.DTC, v -> v),
    FUEL_SYSTEM_1(0, 1, Unit.BIT_ENCODED, v -> v),
    FUEL_SYSTEM_2(1, 1, Unit.BIT_ENCODED, v -> v),
    /**
     * For example, 0xFF gives 100.0 %.
     */
    LOAD(0, 1, Unit.PERCENT, v -> v * 100 / 255.0),
    TEMPERATURE(0, 1, Unit.CELCIUS_DEG, v -> v - 40.0),
    /**
     * 128 gives 0 %, 0 gives -100 %, and 255 gives 99.2 %.
     */
    FUEL_TRIM(0, 1, Unit.PERCENT_SIG, v -> (v - 128) * 100 / 128.0),
    FUEL_PRESSURE(0, 1, Unit.KILOPASCAL, v -> v * 3.0),
    PRESSURE(0, 1, Unit.KILOPASCAL, v -> (double) v),
    /**
     * For example, "41 0C 1A F8": 0x1AF8 = 6904, / 4 = 1726 rpm.
     */
    RPM(0, 2, Unit.RPM, v -> v / 4.0),
    SPEED(0, 1, Unit.KM_PER_HOUR, v -> (double) v),
    /**
     * 128 gives 0 degrees.
     */
    TIMING_ADVANCE(0, 1, Unit.DEG_BEF_TDC, v -> v / 2.0 - 64),
    MAF(0, 2, Unit.GRAMS_PER_SEC, v -> v / 100.0),
    THROTTLE(0, 1, Unit.PERCENT, v -> v * 100 / 255.0),
    O2_VOLTAGE(0, 1, Unit.VOLT, v -> v / 200.0),
    O2_FUEL_TRIM(1, 1, Unit.PERCENT_SIG, v -> (v - 128) * 100 / 128.0),
    BITS(0, 1, Unit.BIT_ENCODED, v -> v),
    RUN_TIME(0, 2, Unit.SECOND, v -> (double) v),
    /**
     * Four bytes fill the int, so when bit 31 is set the value is negative.
     */
    SUPPORTED_PIDS(0, 4, Unit.BIT_ENCODED, v -> v);

    private final int offset;
    private final int bytes;
    private final Parser parser;
    private final IntFunction<Object> formula;

    private DataValue(int pOffset, int pBytes, Parser pParser, IntFunction<Object> pFormula) {
        offset = pOffset;
        bytes = pBytes;
        parser = pParser;
        formula = pFormula;
    }

    public Parser getParser() {
        return parser;
    }

    public int getBytesCount() {
        return bytes;
    }

    /** Throws when the reply is too short for the value. */
    public Object calculateValue(byte[] pData) {
        int v = 0;
        for (int i = 0; i < bytes; i++) {
            // The & 0xFF stops a byte's sign from spreading; bytes are read big-endian from
            // offset.
            v = v << 8 | pData[offset + i] & 0xFF;
        }
        // Integer formulas box to Integer and the others to Double, which decides the type that
        // parsers get.
        return formula.apply(v);
    }

    /** A trouble code kept as its two bytes (an int), shown as P0133. */
    enum DtcParser implements Parser {
        DTC;

        @Override
        public String parseValue(Object o) {
            return (o instanceof Number) ? ElmResponse.dtcString(((Number) o).intValue()) : "err";
        }

        @Override
        public Unit getUnit() {
            return null;
        }

        @Override
        public String parseName(int index) {
            return "Trouble code";
        }

        @Override
        public byte[] parseComparable(Comparable value) {
            int v = ((Number) value).intValue();
            // Only the low two bytes are kept.
            return new byte[] {(byte) (v >> 8), (byte) v};
        }

        @Override
        public Object parseData(byte[] data) {
            // The inverse of parseComparable().
            return (data[0] & 0xFF) << 8 | data[1] & 0xFF;
        }

        @Override
        public int getByteCount() {
            return 2;
        }
    }
}
