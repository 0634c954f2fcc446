package ext.base.io;

import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;
import ext.base.log.BcLogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public final class BcStreamUtil {
    public static int bufferSizeDefault = 1024;

    private BcStreamUtil() {
    }

    public static long transmit(
            InputStream is,
            OutputStream os,
            boolean checkAavailable,
            int bufSize,
            BcStreamFilter streamFilter
    ) throws Exception {
        int available = 0;

        if (checkAavailable) {
            if (is.available() <= 0) {
                return 0;
            }

            available = is.available();
        }

        if (bufSize <= 0) {
            bufSize = 4096;
        }

        byte[] byteBuf = new byte[bufSize];
        int cnt = 0;
        long totalCnt = 0;

        try {
            while (true) {
                cnt = is.read(byteBuf, 0, byteBuf.length);

                if (cnt < 0) {
                    break;
                }

                totalCnt += cnt;

                if (streamFilter != null) {
                    for (int i = 0; i < cnt; i++) {
                        byteBuf[i] = (byte) (byteBuf[i] ^ streamFilter.getNextByte());
                    }
                }

                os.write(byteBuf, 0, cnt);

                if (checkAavailable && totalCnt >= available) {
                    break;
                }
            }

            os.flush();

            return totalCnt;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static long transmit(
            InputStream is,
            OutputStream os,
            boolean checkAavailable,
            int bufSize
    ) throws Exception {
        return transmit(is, os, checkAavailable, bufSize, null);
    }

    public static long transmit(
            InputStream is,
            OutputStream os,
            int bufSize
    ) throws Exception {
        return transmit(is, os, true, bufSize, null);
    }

    public static long transmit(
            Reader reader,
            Writer writer,
            int bufSize,
            BcStreamFilter streamFilter,
            BcEventHandler<BcProgressEvent> eventHandler
    ) throws Exception {
        if (bufSize <= 0) {
            bufSize = 4096;
        }

        char[] byteBuf = new char[bufSize];
        int cnt = 0;
        long totalCnt = 0;

        try {
            while (true) {
                cnt = reader.read(byteBuf, 0, byteBuf.length);

                if (cnt < 0) {
                    break;
                }

                totalCnt += cnt;

                if (streamFilter != null) {
                    for (int i = 0; i < cnt; i++) {
                        byteBuf[i] = (char) (byteBuf[i] ^ streamFilter.getNextByte());
                    }
                }

                writer.write(byteBuf, 0, cnt);

                if (eventHandler != null) {
                    BcProgressEvent updateEvent = new BcProgressEvent(reader);
                    updateEvent.max = -1;
                    updateEvent.value = totalCnt;
                    eventHandler.handle(updateEvent);
                }
            }

            writer.flush();

            return totalCnt;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static long transmit(
            Reader reader,
            Writer writer,
            int bufSize
    ) throws Exception {
        return transmit(reader, writer, bufSize, null, null);
    }

    public static byte[] read(
            InputStream is,
            int bufferSize,
            boolean checkAavailable
    ) throws Exception {
        if ((checkAavailable) && (is.available() <= 0)) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();
        streamTransmitter.setBufferSize(bufferSize);
        streamTransmitter.transmit(is, baos);

        return baos.toByteArray();
    }

    public static byte[] read(
            InputStream is,
            int bufferSize
    ) throws Exception {
        return read(is, bufferSize, true);
    }

    public static byte[] read(
            InputStream is,
            boolean checkAavailable
    ) throws Exception {
        return read(is, bufferSizeDefault, checkAavailable);
    }

    public static byte[] read(
            InputStream is
    ) throws Exception {
        return read(is, bufferSizeDefault, true);
    }

    public static byte[] readWithClose(
            InputStream is
    ) throws Exception {
        byte[] bytes = null;

        try {
            bytes = read(is);
        } catch (Exception ex) {
            throw ex;
        } finally {
            is.close();
        }

        return bytes;
    }

    public static int read(
            InputStream is,
            byte[] bytes
    ) throws Exception {
        int readCnt = 0;
        int offset = 0;

        try {
            while (true) {
                readCnt = is.read(bytes, offset, bytes.length - offset);

                if (readCnt < 0) {
                    return offset;
                }

                offset += readCnt;

                if (offset >= bytes.length) {
                    return offset;
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static ByteArrayOutputStream toBaos(
            InputStream is,
            int bufferSize
    ) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();
        streamTransmitter.setBufferSize(bufferSize);
        streamTransmitter.transmit(is, baos);
        is.close();

        return baos;
    }

    public static ByteArrayOutputStream toBaos(
            InputStream is
    ) throws Exception {
        return toBaos(is, bufferSizeDefault);
    }

    public static void skip(
            InputStream is,
            long skipSize
    ) throws Exception {
        long readCnt = 0;

        while (true) {
            readCnt += is.skip(skipSize - readCnt);

            if (readCnt == skipSize) {
                return;
            }

            if (readCnt > skipSize) {
                throw new Exception("skip:readCnt=" + readCnt + "skipSize=" + skipSize);
            }
        }
    }

    public static InputStream skipBom(
            InputStream is
    ) throws Exception {
        if (is.available() < 3) {
            return is;
        }

        if (!is.markSupported()) {
            // BufferedInputStream supports mark/reset
            is = new BufferedInputStream(is);
        }

        is.mark(3);

        byte[] bytes = new byte[3];

        is.read(bytes, 0, 3);

        if (
                (bytes[0] != (byte) 0xef) ||
                        (bytes[1] != (byte) 0xbb) ||
                        (bytes[2] != (byte) 0xbf)
        ) {
            is.reset();
        }

        return is;
    }

    public static boolean hasBom(
            InputStream is
    ) throws Exception {
        if (is.available() < 3) {
            return false;
        }

        if (!is.markSupported()) {
            // BufferedInputStream supports mark/reset
            is = new BufferedInputStream(is);
        }

        is.mark(3);

        byte[] bytes = new byte[3];

        is.read(bytes, 0, 3);

        if (
                (bytes[0] == (byte) 0xef) &&
                        (bytes[1] == (byte) 0xbb) &&
                        (bytes[2] == (byte) 0xbf)
        ) {
            return true;
        }

        is.reset();

        return false;
    }

    public static String readAsString(
            InputStream is,
            boolean checkAavailable,
            Charset charset
    ) throws Exception {
        String resStr = null;

        try {
            byte[] bytes = read(is, checkAavailable);

            if (bytes != null) {
                if (charset != null) {
                    resStr = new String(bytes, charset);
                } else {
                    resStr = new String(bytes);
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            is.close();
        }

        return resStr;
    }

    public static String readAsString(
            InputStream is,
            boolean checkAavailable,
            String charsetName
    ) throws Exception {
        Charset charset = null;

        if (charsetName != null) {
            charset = Charset.forName(charsetName);
        }

        return readAsString(is, checkAavailable, charset);
    }

    public static String readAsString(
            InputStream is,
            Charset charset
    ) throws Exception {
        return readAsString(is, true, charset);
    }

    public static String readAsString(
            InputStream is,
            boolean checkAavailable
    ) throws Exception {
        Charset charset = null;

        return readAsString(is, checkAavailable, charset);
    }

    public static String readAsString(
            InputStream is,
            String charsetName
    ) throws Exception {
        return readAsString(is, true, charsetName);
    }

    public static String readAsString(
            InputStream is
    ) throws Exception {
        Charset charset = null;

        return readAsString(is, true, charset);
    }

    public static long compare(
            InputStream is1,
            InputStream is2
    ) throws Exception {
        int cnt1 = 0;
        int cnt2 = 0;
        int totalCnt = 0;
        long pos = -1;
        byte[] buf1 = new byte[1];
        byte[] buf2 = new byte[1];

        try {
            while (true) {
                cnt1 = is1.read(buf1, 0, buf1.length);

                if (cnt1 < 0) {
                    break;
                }

                cnt2 = is2.read(buf2, 0, buf2.length);

                if (cnt2 < 0) {
                    pos = totalCnt;

                    break;
                }

                if (buf1[0] != buf2[0]) {
                    pos = totalCnt;

                    break;
                }

                totalCnt += cnt1;
            }

            return pos;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static boolean close(
            Object obj
    ) {
        boolean success = false;

        if ((obj != null) && (obj instanceof Closeable)) {
            Closeable closeable = (Closeable) obj;

            try {
                closeable.close();

                success = true;
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }
        }

        return success;
    }

}
