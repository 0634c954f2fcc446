/*
 * Forwards log messages to each registered client socket while also writing them to the local log
 * through BcLogUtil. Each socket gets one ObjectOutputStream, created when the socket is added.
 * Each level method logs locally, then sendData filters by the configured level, serializes the
 * message and writes a command integer followed by the bytes to each open socket. A socket whose
 * write fails is dropped from the map, and destruct closes all sockets and leaves the logger
 * unusable.
 */
package ext.scf.server;

import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.rmi.common.RmiLoggerConstants;
import ext.lib.rmi.util.RmiSocketUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ScfServerLogger implements BcLogger {

    private BcLogger bindLogger;
    private ScfServerLoggerManager serverLoggerManager;

    /**
     * One stream per socket, since a second ObjectOutputStream on the same socket would write
     * another stream header the reader does not expect.
     */
    private Map<Socket, ObjectOutputStream> socketMap = new HashMap<Socket, ObjectOutputStream>();
    private BcLogConstants.LogLevel logLevel = BcLogConstants.LogLevel.INFO;

    public ScfServerLogger(ScfServerLoggerManager serverLoggerManager) throws Exception {
        this.serverLoggerManager = serverLoggerManager;
    }

    public void addSocket(Socket socket) throws Exception {

        BcLogUtil.debug("ScfServerLogger.addSocket:socket.getInetAddress()=" + socket.getInetAddress());
        ObjectOutputStream objos = new ObjectOutputStream(socket.getOutputStream());
        // Flushing pushes the serialization header out at once so the client's ObjectInputStream
        // constructor, which waits for that header, can return.
        objos.flush();
        socketMap.put(socket, objos);
    }

    public boolean removeSocket(Socket socket) throws Exception {
        BcLogUtil.debug("removeSocket:" + socket.hashCode());

        if (socketMap.remove(socket) != null) {
            return true;
        }
        return false;

    }

    protected void sendData(int command, byte[] dataBytes) throws Exception {

        ByteArrayOutputStream baos = RmiSocketUtil.toByteArrayOutputStream(command, dataBytes);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        bais.mark(0);

        // Loggerを送信する。
        // 送信失敗時にsocketMapから削除するため、コピーを走査する。
        Set entrySet = new HashMap<Socket, ObjectOutputStream>(socketMap).entrySet();
        for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            Socket socket = (Socket) mapEntry.getKey();
            ObjectOutputStream objos = (ObjectOutputStream) mapEntry.getValue();
            // Locking each stream keeps messages from concurrent callers from interleaving on one
            // socket.
            synchronized (objos) {

                objos.flush();

                // Closed sockets are skipped but stay in the map until removeSocket or destruct.
                if (socket.isClosed()) {
                    continue;
                }

                // 送信する。
                bais.reset();
                try {
                    objos.writeObject(Integer.valueOf(command));
                    objos.flush();
                    // reset clears the stream's table of written objects, so each message is sent
                    // in full rather than as a back-reference and the table does not grow.
                    objos.reset();
                    objos.writeObject(dataBytes);
                    objos.flush();
                    objos.reset();
                } catch (Exception ex) {
                    // A failed write only drops that socket; the remaining sockets still get the
                    // message.
                    BcLogUtil.error(ex);
                    // Map より削除する。
                    removeSocket(socket);
                }

            }
        }

    }

    protected void sendData(int command, Object data) {
        try {
            byte[] dataBytes = RmiLoggerConstants.toByteArray(data);
            sendData(command, dataBytes);
        } catch (Exception ex) {
            BcLogUtil.error(ex);
        }
    }

    public void sendData(BcLogConstants.LogLevel logLevelWk, Object log) {

        // A message is sent only when its level id is not greater than the configured level's id,
        // and that id doubles as the command number.
        if (logLevelWk.id <= logLevel.id) {
            sendData(logLevelWk.id, BcLogUtil.convertMessage(log));
        }

    }

    public void setLogLevel(BcLogConstants.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public BcLogConstants.LogLevel getLogLevel() {
        return logLevel;
    }

    public void fatal(Object log) {
        BcLogUtil.fatal(log);
        sendData(BcLogConstants.LogLevel.FATAL, log);
    }

    public void error(Object log) {
        BcLogUtil.error(log);
        sendData(BcLogConstants.LogLevel.ERROR, log);
    }

    public void warning(Object log) {
        BcLogUtil.warning(log);
        sendData(BcLogConstants.LogLevel.WARN, log);
    }

    public void info(Object log) {
        BcLogUtil.info(log);
        sendData(BcLogConstants.LogLevel.INFO, log);
    }

    public void debug(Object log) {
        BcLogUtil.debug(log);
        sendData(BcLogConstants.LogLevel.DEBUG, log);
    }

    public void trace(Object log) {
        BcLogUtil.trace(log);
        sendData(BcLogConstants.LogLevel.TRACE, log);
    }

    public void bind(BcLogger bindLogger) {
        this.bindLogger = bindLogger;
    }

    public void destruct() throws Exception {

        BcLogUtil.debug("ScfServerLogger.destruct()");
        Set entrySet = socketMap.entrySet();
        for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            Socket socket = (Socket) mapEntry.getKey();

            try {
                socket.close();
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }

        }
        socketMap.clear();
        // With the map set to null, any later addSocket, removeSocket or send fails, so the logger
        // must not be used after destruct.
        socketMap = null;
    }

}
