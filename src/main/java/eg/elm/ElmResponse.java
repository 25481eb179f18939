package eg.elm;

import java.util.ArrayList;
import java.util.List;

/** One reply of the adapter: its lines, the request it answers and the error it reports. */
public class ElmResponse {

    /** The adapter's error replies (found in the text), plus TIMEOUT when no prompt came. */
    public enum ElmErrorMessage {
        NO_ERROR(""),
        NO_DATA("NO DATA"),
        UNABLE_TO_CONNECT("UNABLE TO CONNECT"),
        BUS_INIT_ERROR("BUS INIT"),
        CAN_ERROR("CAN ERROR"),
        BUS_ERROR("BUS ERROR"),
        BUS_BUSY("BUS BUSY"),
        DATA_ERROR("DATA ERROR"),
        BUFFER_FULL("BUFFER FULL"),
        FB_ERROR("FB ERROR"),
        STOPPED("STOPPED"),
        UNKNOWN_COMMAND("?"),
        TIMEOUT("TIMEOUT");

        private final String text;

        private ElmErrorMessage(String pText) {
            text = pText;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private final ElmRequest request;
    /**
     * The trimmed, non-empty lines of the reply, in order.
     */
    protected final List<String> lines = new ArrayList<>();
    protected ElmErrorMessage errorStatus = ElmErrorMessage.NO_ERROR;

    public ElmResponse(ElmRequest pRequest, String pText) {
        request = pRequest;
        if (pText == null) {
            // With no text, there are no lines, getText() is empty and getDtcCodes() returns
            // nothing.
            errorStatus = ElmErrorMessage.TIMEOUT;
            return;
        }
        // Lines are split at "\r" only, since send() already removed "\n".
        for (String l : pText.split("\r")) {
            l = l.trim();
            if (l.isEmpty()) continue;
            lines.add(l);
            for (ElmErrorMessage e : ElmErrorMessage.values()) {
                // The last match wins, so a later line's error replaces an earlier one. "?" must
                // be the whole line, since it may occur inside other text.
                if (e != ElmErrorMessage.NO_ERROR && (e == ElmErrorMessage.UNKNOWN_COMMAND ? l.equals("?") : l.contains(e.text))) {
                    errorStatus = e;
                }
            }
        }
    }

    public ElmRequest getElmRequest() {
        return request;
    }

    public ElmErrorMessage getErrorStatus() {
        return errorStatus;
    }

    /** The reply's lines joined by spaces (e.g. "ELM327 v1.5" for ATI). */
    public String getText() {
        return String.join(" ", lines);
    }

    /**
     * The codes of a mode 03 or 07 reply (P0133 ...). A CAN line carries a count byte after the
     * 43 (47), others three codes padded with 00 00.
     */
    public List<String> getDtcCodes() {
        // a CAN reply of several frames ("00A", "0: 43 ...", "1: ...") is joined into one message
        List<String> messages = new ArrayList<>();
        for (String l : lines) {
            // The byte count of a multi-frame CAN reply, such as "00A", carries no codes.
            if (l.matches("\\s*[0-9A-Fa-f]{3}\\s*")) continue;
            // Frames "1:" to "F:" extend the previous message; a line with "0:" or no prefix
            // starts a new one.
            if (l.matches("\\s*[1-9A-Fa-f]:.*") && !messages.isEmpty()) {
                messages.set(messages.size() - 1, messages.get(messages.size() - 1) + l.substring(l.indexOf(':') + 1));
            } else {
                messages.add(l.replaceFirst("^\\s*0:", ""));
            }
        }
        List<String> codes = new ArrayList<>();
        for (String l : messages) {
            int[] b = hexBytes(l);
            // 43 answers mode 03 and 47 answers mode 07. Other lines, such as NO DATA, give no
            // codes.
            if (b == null || (b[0] != 0x43 && b[0] != 0x47)) continue;
            // An even length means there is a count byte: "43 01 01 33" has 4 bytes, and codes
            // start at index 2. "43 01 33 00 00 00 00" has 7 bytes, and codes start at index 1. An
            // odd trailing byte is ignored.
            for (int i = b.length % 2 == 0 ? 2 : 1; i + 1 < b.length; i += 2) {
                int code = b[i] << 8 | b[i + 1];
                // The 00 00 padding is skipped.
                if (code != 0) codes.add(dtcString(code));
            }
        }
        return codes;
    }

    /** A two-byte trouble code as text: the top two bits give the letter, e.g. 0x0133 is P0133. */
    public static String dtcString(int pCode) {
        // For example, 0xC123 gives top bits 3, so "U", with 0x0123 giving U0123.
        return "PCBU".charAt(pCode >> 14 & 3) + String.format("%04X", pCode & 0x3FFF);
    }

    /** The bytes of a line of hex digits (spaces ignored), null for any other line. */
    protected static int[] hexBytes(String pLine) {
        String s = pLine.replace(" ", "");
        // An odd number of digits gives null.
        if (s.isEmpty() || s.length() % 2 != 0 || !s.matches("[0-9A-Fa-f]+")) return null;
        int[] b = new int[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
