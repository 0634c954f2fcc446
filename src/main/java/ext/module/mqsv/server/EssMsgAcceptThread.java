package ext.module.mqsv.server;

import ext.base.core.BcConstants;
import ext.base.io.BcStreamUtil;
import ext.base.thread.BcThread;
import ext.base.xml.BcXmlUtil;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.w3c.dom.Document;

/**
 * メッセージサーバの試験用の受信側（MqsvServiceTest）。
 * 127.0.0.1 のポートで接続を受け付け、送られてきた XML メッセージ（接続の終わりまで）をログに出力する。
 */
public class EssMsgAcceptThread extends BcThread {

	/** 受信のタイムアウト（ミリ秒） */
	protected static final int SO_TIMEOUT = 30000;

	protected ServerSocket serverSocket;

	/**
	 * 受け付けを開始する。
	 * @param port 受信ポート
	 * @throws Exception
	 */
	public EssMsgAcceptThread(int port)
	throws Exception {
		super("EssMsgAcceptThread");
		serverSocket = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
		getLogger().info("EssMsgAcceptThread started. " + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort());
		startThread();
	}

	@Override
	protected void run2()
	throws Exception {
		Socket socket = serverSocket.accept();
		try {
			socket.setSoTimeout(SO_TIMEOUT);
			byte[] byteArray = BcStreamUtil.read(socket.getInputStream(), false);
			String text;
			try {
				Document xmlDoc = BcXmlUtil.createDocument(new ByteArrayInputStream(byteArray));
				text = BcXmlUtil.toString(xmlDoc, BcConstants.charset.name(), true);
			}
			catch (Exception ex) {
				// XML でない場合はそのまま出力する
				text = new String(byteArray, BcConstants.charset);
			}
			getLogger().info("message received from " + socket.getInetAddress().getHostAddress() + "\n" + text);
		}
		finally {
			socket.close();
		}
	}
}
