/*
 * Hands out the bytes of a string, encoded in the shared charset, one per call, wrapping back to
 * the first byte after the last.
 */
package ext.base.io;

import ext.base.core.BcConstants;

public class BcStreamFilter {
    private byte[] filterBytes;
    private int pos;

    public BcStreamFilter(String filerStr) {
        this.filterBytes = filerStr.getBytes(BcConstants.charset);
        // Starting at -1 makes the first call return byte 0.
        this.pos = -1;
    }

    public byte getNextByte() {
        pos++;

        if (pos >= filterBytes.length) {
            pos = 0;
        }

        return filterBytes[pos];
    }
}
