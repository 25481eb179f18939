package eg.elm.utils;

/** Turns one value of an OBD reply into text, and back into bytes. */
public interface Parser {
    /**
     * Takes a plain Object, so each implementation has to check and cast what it receives.
     */
    String parseValue(Object o);

    /** The unit of the value, null for values that are not numbers in a unit. */
    Unit getUnit();

    String parseName(int index);

    byte[] parseComparable(Comparable value);

    Object parseData(byte[] data);

    int getByteCount();
}
