package ext.module.mqsv.server;

import ext.base.core.BcStringUtil;
import ext.base.thread.BcThread;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * メッセージサーバの要求を受け付けるスレッド。
 * 接続ごとに MqsvRecieveThread を作成してサービスに追加する。
 */
public class MqsvAcceptThread extends BcThread {

	protected MqsvService service;
	public ServerSocket serverSocket;

	public MqsvAcceptThread(MqsvService service) {
		super("MqsvAcceptThread");
		this.service = service;
		setLogger(service.getLogger());
		setDaemon(true);
	}

	/**
	 * サービスのアドレスとポートで受け付けを開始する。
	 * @throws Exception
	 */
	public void startAccept()
	throws Exception {
		if (serverSocket == null) {
			InetAddress inetAddress = BcStringUtil.isEmpty(service.address)
				? InetAddress.getLoopbackAddress() : InetAddress.getByName(service.address);
			serverSocket = new ServerSocket(service.port, service.backlogCount, inetAddress);
			getLogger().info("message server accept started. " + inetAddress.getHostAddress() + ":" + serverSocket.getLocalPort());
		}
		startThread();
	}

	@Override
	protected void run2()
	throws Exception {
		if (serverSocket.isClosed()) {
			stopThread();
			return;
		}
		Socket socket = serverSocket.accept();
		MqsvRecieveThread reqRecieveThread = new MqsvRecieveThread(service, socket);
		service.addRequestRecieveThread(reqRecieveThread);
	}
}
