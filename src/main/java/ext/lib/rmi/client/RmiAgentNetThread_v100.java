package ext.lib.rmi.client;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogger;
import ext.base.net.BcNetUtil;
import ext.base.thread.BcThread;
import ext.lib.rmi.connector.RmiObjectStreamConnector;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.server.RmiRmoInvoker;
import ext.scf.rmo.ScfHandleRMO;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.WriteAbortedException;
import java.net.Socket;
import java.rmi.ServerException;

/**
 * プロトコル rmix_100 のクライアント側。<br>
 * サーバの応答（1 = 成功、2 + メッセージ = 拒否、71 + "host:port" = リダイレクト）を読み、
 * 成功ならソケット上に新しいオブジェクトストリームを作って送信路（RmiObjectStreamConnector）を
 * RmiAgentNet に設定し、受信を開始する。<br>
 * 受信した RmiRespons は送信路へ渡し、サーバからの RmiRequest（ハートビートなど）は実行して応答を返す。
 */
public class RmiAgentNetThread_v100 extends BcThread {

	/** 接続の確立を待つ時間（ミリ秒） */
	protected static final int HANDSHAKE_TIMEOUT_MILLIS = 30 * 1000;

	protected RmiAgentNetThread agentNetThread;
	protected RmiAgentNet rmiAgentNet;
	protected Socket socket;

	protected RmiObjectStreamConnector connector;
	protected ObjectInputStream objis;

	/** サーバからの要求の実行用 */
	protected RmiRmoInvoker rmoInvoker = new RmiRmoInvoker();

	public RmiAgentNetThread_v100(RmiAgentNetThread agentNetThread, Socket socket) {
		super("RmiAgentNetThread_v100");
		this.agentNetThread = agentNetThread;
		this.rmiAgentNet = agentNetThread.rmiAgentNet;
		this.socket = socket;
		setDaemon(true);
	}

	@Override
	public void setLogger(BcLogger logger) {
		super.setLogger(logger);
		rmoInvoker.setLogger(logger);
	}

	/**
	 * サーバの応答を読み、接続を確立する。
	 * @throws Exception 拒否された場合は ServerException
	 */
	public void doConnectL2() throws Exception {
		socket.setSoTimeout(HANDSHAKE_TIMEOUT_MILLIS);
		ObjectInputStream objis1 = new ObjectInputStream(socket.getInputStream());
		int status = ((Integer) objis1.readObject()).intValue();

		if (status == 71) {
			// リダイレクト
			String redirectUrl = (String) objis1.readObject();
			getLogger().info("redirect:" + redirectUrl);
			socket.close();
			agentNetThread.rmiNetConfig.currentRemoteHostAddressPort = BcNetUtil.parseAddressPort(redirectUrl);
			agentNetThread.doConnectL2();
			return;
		}
		if (status != 1) {
			String msg = (status == 2) ? (String) objis1.readObject() : "status=" + status;
			socket.close();
			throw new ServerException(msg);
		}

		// 要求と応答の送受信用に、新しいストリームを作る
		connector = new RmiObjectStreamConnector(socket);
		connector.setLogger(getLogger());
		// 応答待ちは無制限（切断は受信で検知する）
		connector.responsTimeoutMillis = 0;
		objis = new ObjectInputStream(socket.getInputStream());
		socket.setSoTimeout(0);

		rmiAgentNet.connector = connector;
		startThread();

		checkFirstStatus();
	}

	/**
	 * 接続後の初回確認（ScfHandleRMO.checkFirstStatus）。クライアントの実行環境を送る。
	 * @throws Exception
	 */
	protected void checkFirstStatus() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfHandleRMO.class.getName());
		rmiReq.setMethodName(ScfHandleRMO.METHOD_checkFirstStatus);
		rmiReq.addData(AfbApplication.getInstance().getRuntimeContext());
		rmiReq.addData(null); // ドメインコード
		rmiReq.addData(null); // アカウント
		RmiRespons rmiRes = rmiAgentNet.invoke(rmiReq);
		if (rmiRes.getStatusId() != 1) {
			Exception ex = rmiRes.getException();
			throw new ServerException((ex != null) ? ex.getMessage() : "status=" + rmiRes.getStatusId());
		}
		getLogger().info("agentId=" + rmiRes.getData());
	}

	@Override
	protected void run2() throws Exception {
		Object packet;
		try {
			packet = objis.readObject();
		} catch (WriteAbortedException ex) {
			// 相手側で書き込みに失敗したパケット。ストリームは続けて使える。
			getLogger().error(ex);
			return;
		} catch (IOException ex) {
			stopThread();
			if (connector.isOpen()) {
				// close() で閉じた場合以外
				if (rmiAgentNet.connector == connector) {
					rmiAgentNet.disconnected(ex);
				} else {
					connector.close();
				}
			}
			return;
		}

		if (packet instanceof RmiRespons) {
			connector.responsReceived((RmiRespons) packet);
		} else if (packet instanceof RmiRequest) {
			requestReceived((RmiRequest) packet);
		} else {
			getLogger().warning("unknown packet:" + packet);
		}
	}

	/**
	 * サーバからの要求を実行し、応答を返す。
	 * @param rmiReq 要求
	 */
	protected void requestReceived(RmiRequest rmiReq) {
		RmiRespons rmiRes = rmoInvoker.executeRequest(rmiAgentNet, rmiReq);
		if (rmiRes == null) {
			return;
		}
		try {
			connector.send(rmiRes);
		} catch (Exception ex) {
			getLogger().error(ex);
		}
	}
}
