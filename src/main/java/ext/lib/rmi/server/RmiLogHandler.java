package ext.lib.rmi.server;

import java.io.ObjectInputStream;
import java.net.Socket;

/**
 * ログ転送用の接続（プロトコル "logger_100"）を受け付けるハンドラ。
 */
public interface RmiLogHandler {

	/**
	 * @param socket 受け付けたソケット
	 * @param objis プロトコルIDを読んだ後の入力ストリーム
	 * @throws Exception
	 */
	public void loggerClientAccepted(Socket socket, ObjectInputStream objis) throws Exception;
}
