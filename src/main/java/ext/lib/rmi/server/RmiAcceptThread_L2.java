/*
 * Handles one accepted socket by first reading a protocol version string through an object stream
 * that accepts only String objects, then choosing a path. For "rmix_100" it asks the server's
 * redirector, when one is set, for another address, excluding this socket's own local address and
 * port. With no redirect it writes 1 and registers a new RmiRemoteAgent bound to the socket with
 * the server; with a redirect it writes 71 and then "address:port". "logger_100" hands the socket
 * to the server's log handler, and any other version gets 2 and an error message.
 */
package ext.lib.rmi.server;

import ext.base.net.BcAddressPort;
import ext.base.net.BcNetUtil;
import ext.base.thread.BcThread;
import ext.lib.rmi.agent.RmiAgentContext;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

// Socket を受け取るためのスレッド

class RmiAcceptThread_L2 extends BcThread {

	private RmiAcceptThread acceptThread;
	private Socket socket;

	public RmiAcceptThread_L2(RmiAcceptThread rmiAcceptThread, Socket socket) throws Exception {
		super();
		this.acceptThread = rmiAcceptThread;
		this.socket = socket;
		this.setPriority(MIN_PRIORITY);
	}

	@Override
	protected void run2() throws Exception {
		this.stopThread();
		// The ObjectInputStream constructor reads the stream header from the socket, so this
		// stream must be kept and reused for every later read on the socket.
		ObjectInputStream objis = new ObjectInputStream(this.socket.getInputStream());
		// プロトコルバージョンとハンドルIDは文字列のみ
		objis.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));

		String protocolVersion = (String) objis.readObject();
		this.getLogger().debug("protocolVersion=" + protocolVersion);

		if ("rmix_100".equals(protocolVersion)) {
			// 通常のportで呼ばれた場合
			this.clientType_rmixClient(this.socket);
		} else if ("logger_100".equals(protocolVersion)) {
			// log用のportで呼ばれた場合
			// logHandler != nullの場合は処理可能
			this.getLogger().debug("acceptThread.rmiServer=" +this.acceptThread.rmiServer);
			this.getLogger().debug("acceptThread.rmiServer.logHandler=" +this.acceptThread.rmiServer.logHandler);

			RmiLogHandler logHandler = this.acceptThread.rmiServer.logHandler;
			// The already opened input stream is passed on because a second ObjectInputStream on
			// the same socket would expect another header.
			logHandler.loggerClientAccepted(this.socket, objis);

		} else {
			// プロトコルバージョンが合っていない場合
			// エラーを通知する
			ObjectOutputStream objos = new ObjectOutputStream(this.socket.getOutputStream());
			objos.writeObject(2);
			objos.writeObject("プロトコルバージョン " + protocolVersion + " に対応していません。");
			objos.flush();
			// reset clears the stream's table of objects already written, so later writes do not
			// refer back to these objects.
			objos.reset();
		}
	}

	protected void clientType_rmixClient(Socket socket) throws Exception {
		BcAddressPort redirectAddressPort = null;
		RmiRedirector redirector = this.acceptThread.rmiServer.getRedirector();
		if (redirector != null) {
			BcAddressPort remoteAddressPort = BcNetUtil.parseAddressPort(socket.getRemoteSocketAddress().toString());

			BcAddressPort exclusionAddressPort = new BcAddressPort();
			exclusionAddressPort.address = socket.getLocalAddress().getHostAddress();
			exclusionAddressPort.port = socket.getLocalPort();

			redirectAddressPort = redirector.getRedirect(remoteAddressPort.address, exclusionAddressPort);
		}

		// A single output stream serves both branches; constructing it writes the stream header
		// before any reply object.
		ObjectOutputStream objos = new ObjectOutputStream(socket.getOutputStream());

		if (redirectAddressPort == null) {
			// リダイレクトアドレスが無い場合

			// 成功した事を通知
			objos.writeObject(1);
			objos.flush();

			RmiAgentContext agentContext = new RmiAgentContext();
			RmiRemoteAgent remoteAgent = new RmiRemoteAgent(agentContext);
			// The agent takes over the socket, and this thread does not write to it after
			// registration.
			remoteAgent.setSocket(socket);

			// サーバーに登録し
			// Addされた事を通知
			this.acceptThread.rmiServer.addRemoteAgent(remoteAgent);

		} else {
			// リダイレクトアドレスがある場合
			String redirectUrl = redirectAddressPort.address + ":" + redirectAddressPort.port;
			this.getLogger().debug("redirectUrl=" + redirectUrl);

			objos.writeObject(71);
			objos.writeObject(redirectUrl);
			objos.flush();
		}
	}
}
