/*
 * Copies an input stream to an output stream through one buffer, either until end of input or
 * until a byte limit is reached, flushing after each chunk. Subclasses can change each chunk
 * through the read hook before it is written, and follow progress through the transferd hook,
 * which gets the running total.
 */
package ext.base.io;

import ext.base.log.BcLoggableObject;

import java.io.InputStream;
import java.io.OutputStream;

public class BcStreamTransmitter extends BcLoggableObject {
    private int bufferSize = 10240;

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public long transmit(InputStream is, OutputStream os, long maxLength) throws Exception {
        byte[] bytes = new byte[bufferSize];
        long totalLength = 0;
        // When maxLength is zero or less this stays the full buffer size for every read.
        long offerLength = bytes.length;
        int readLength;

        do {
            if (maxLength > 0) {
                // Example: with a 10240 buffer and maxLength 15000, the first read asks for 10240
                // bytes and the second for the remaining 4760.
                offerLength = maxLength - totalLength;

                if (offerLength > bytes.length) {
                    offerLength = bytes.length;
                }
            }

            if (offerLength > Integer.MAX_VALUE) {
                throw new Exception("offerLength=" + offerLength);
            }

            readLength = is.read(bytes, 0, (int) offerLength);

            if (readLength < 0) {
                break;
            }

            // The hook may return another array; only its first readLength bytes are written.
            bytes = read(bytes, readLength);
            os.write(bytes, 0, readLength);

            os.flush();

            totalLength += readLength;
            transferd(totalLength);
        } while (totalLength != maxLength);

        return totalLength;
    }

    public long transmit(InputStream is, OutputStream os) throws Exception {
        // With -1 the total can never equal the limit, so copying ends only at end of input.
        return transmit(is, os, -1);
    }

    protected byte[] read(byte[] bytes, int length) {
        return bytes;
    }

    protected void transferd(long totalLength) throws Exception {

    }
}
