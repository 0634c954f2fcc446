package ext.lib.rmi.server;

import ext.base.log.BcLoggableObject;
import ext.base.thread.BcThread;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.agent.RmiAgentContext;
import ext.lib.rmi.connector.RmiConnector;
import ext.lib.rmi.connector.RmiObjectStreamConnector;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.WriteAbortedException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * サーバ側で、接続してきたクライアント 1 つを表すエージェント。<br>
 * ソケット上の新しい ObjectInputStream から RmiRequest を読み、RmiRmoInvoker で実行して
 * RmiRespons を返す。受信した RmiRespons はサーバからの要求（ハートビートなど）への応答として
 * コネクタへ渡す。接続が切れるとサーバから自身を削除する。
 */
public class RmiRemoteAgent extends BcLoggableObject implements RmiAgent {

	private static final long serialVersionUID = 6380935906426574123L;

	/** エージェントID の採番 */
	private static final AtomicInteger agentIdSequence = new AtomicInteger();

	protected final int agentId = agentIdSequence.incrementAndGet();
	protected final RmiAgentContext agentContext;

	protected transient RmiServer server;
	protected transient Socket socket;
	protected transient RmiObjectStreamConnector connector;
	protected transient ReceiveThread receiveThread;

	public RmiRemoteAgent(RmiAgentContext agentContext) {
		this.agentContext = agentContext;
	}

	@Override
	public int getAgentId() {
		return agentId;
	}

	@Override
	public RmiAgentContext getContext() {
		return agentContext;
	}

	public RmiConnector getConnector() {
		return connector;
	}

	/**
	 * ソケットを設定し、送信用のコネクタを作成する。
	 * @param socket ソケット
	 * @throws Exception
	 */
	public void setSocket(Socket socket) throws Exception {
		this.socket = socket;
		this.connector = new RmiObjectStreamConnector(socket);
	}

	/**
	 * サーバを設定し、受信を開始する。
	 * @param server サーバ
	 */
	public void setServer(RmiServer server) {
		this.server = server;
		setLogger(server.getLogger());
		connector.setLogger(server.getLogger());
		receiveThread = new ReceiveThread();
		receiveThread.setName("RmiRemoteAgent-" + agentId);
		receiveThread.setLogger(server.getLogger());
		receiveThread.startThread();
	}

	/**
	 * クライアントへ要求を送り、応答を受け取る。
	 */
	@Override
	public RmiRespons invoke(RmiRequest rmiReq) throws Exception {
		return connector.sendRequest(rmiReq);
	}

	/**
	 * 受信を止めてソケットを閉じる。
	 * @throws Exception
	 */
	public void destruct() throws Exception {
		if (receiveThread != null) {
			receiveThread.stopThread();
		}
		if (connector != null) {
			connector.close();
		}
	}

	/**
	 * 受信した要求をスレッドプールで実行し、応答を返す。
	 * @param rmiReq 要求
	 */
	protected void requestReceived(final RmiRequest rmiReq) {
		server.executorService.submit(new Runnable() {
			@Override
			public void run() {
				RmiRespons rmiRes = server.getRmoInvoker().executeRequest(RmiRemoteAgent.this, rmiReq);
				if (rmiRes == null) {
					return;
				}
				try {
					connector.send(rmiRes);
				} catch (Exception ex) {
					getLogger().error(ex);
					sendError(rmiReq, ex);
				}
			}
		});
	}

	/** 応答を送れなかった場合に、例外の応答を送る */
	protected void sendError(RmiRequest rmiReq, Exception ex) {
		if (!connector.isOpen()) {
			return;
		}
		RmiRespons rmiRes = new RmiRespons();
		rmiRes.setRequestId(rmiReq.getId());
		rmiRes.setStatusId(-9);
		rmiRes.setException(new Exception(ex.toString()));
		try {
			connector.send(rmiRes);
		} catch (Exception ex2) {
			getLogger().error(ex2);
		}
	}

	/** 接続が切れた */
	protected void disconnected(Exception ex) {
		getLogger().info("disconnected:agentId=" + agentId + " " + ex);
		try {
			server.removeRemoteAgent(this, ex.toString());
			if (connector.isOpen()) {
				connector.close();
			}
		} catch (Exception ex2) {
			getLogger().error(ex2);
		}
	}

	/** 受信スレッド */
	protected class ReceiveThread extends BcThread {

		protected ObjectInputStream objis;

		@Override
		protected void run2() throws Exception {
			Object packet;
			try {
				if (objis == null) {
					objis = new ObjectInputStream(socket.getInputStream());
				}
				packet = objis.readObject();
			} catch (WriteAbortedException ex) {
				// 相手側で書き込みに失敗したパケット。ストリームは続けて使える。
				getLogger().error(ex);
				return;
			} catch (IOException ex) {
				stopThread();
				if (connector.isOpen()) {
					// destruct() で閉じた場合以外
					disconnected(ex);
				}
				return;
			}

			if (packet instanceof RmiRequest) {
				requestReceived((RmiRequest) packet);
			} else if (packet instanceof RmiRespons) {
				connector.responsReceived((RmiRespons) packet);
			} else {
				getLogger().warning("unknown packet:" + packet);
			}
		}
	}
}
