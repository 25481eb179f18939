/*
 * Takes the data bytes of one PID out of a mode 01 reply.
 */
package eg.elm.obd;

import eg.elm.ElmRequest;
import eg.elm.ElmResponse;

/** A mode 01 reply: the data bytes after "41 pp" of the first line that echoes the PID. */
public class ElmResponsePid extends ElmResponse {
    private byte[] data = new byte[0];

    public ElmResponsePid(ElmRequest pRequest, String pText, int pPid) {
        super(pRequest, pText);
        for (String l : lines) {
            int[] b = hexBytes(l);
            // For example, "41 0C 1A F8" gives the data {1A, F8}. Lines for other PIDs, or with no
            // data byte, are skipped.
            if (b != null && b.length > 2 && b[0] == 0x41 && b[1] == pPid) {
                data = new byte[b.length - 2];
                for (int i = 0; i < data.length; i++) data[i] = (byte) b[i + 2];
                errorStatus = ElmErrorMessage.NO_ERROR;
                return;
            }
        }
        // TIMEOUT or an adapter error stays as it is. Only an error-free reply with no matching
        // line becomes DATA_ERROR.
        if (errorStatus == ElmErrorMessage.NO_ERROR) errorStatus = ElmErrorMessage.DATA_ERROR;
    }

    public byte[] getData() {
        return data;
    }
}
