package ext.scf.rmi.server;

import ext.lib.rmi.server.RmiLogHandler;
import ext.scf.server.ScfServerLoggerManager;

import java.io.ObjectInputStream;
import java.net.Socket;

/**
 * ログ転送用の接続を受け付け、ハンドルIDのサーバロガーにソケットを登録する。
 */
public class RmiLogHandlerImpl implements RmiLogHandler {

	@Override
	public void loggerClientAccepted(Socket socket, ObjectInputStream objis) throws Exception {
		// プロトコルIDに続いてハンドルIDが送られてくる
		String handleId = (String) objis.readObject();
		ScfServerLoggerManager.getInstance().getLogger(handleId).addSocket(socket);
	}
}
