package ext.lib.rmi.client;

import ext.lib.rmi.connector.RmiObjectStreamConnector;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ネットワーク経由でサーバに接続するクライアント側エージェント。<br>
 * open() で接続スレッド（RmiAgentNetThread）を開始し、接続先を優先順位順に試行する。
 * 接続が完了すると isOpen() が true になる。<br>
 * 接続が切れた場合は timer で接続スレッドを定期的に再開させ、再接続する（接続完了で timer を止める）。
 */
public class RmiAgentNet extends RmiAbstractLocalAgent {

	private static final long serialVersionUID = -6187730524081618235L;

	/** 接続設定 */
	protected RmiNetConfig netConfig;

	/** 接続済みか否か */
	protected volatile boolean isOpen = false;

	/** 接続スレッド */
	protected transient RmiAgentNetThread netThread;

	/** 再接続用のタイマー（接続完了時に RmiAgentNetThread が止める） */
	transient Timer timer;

	/** 接続中の送信路（RmiAgentNetThread_v100 が設定する） */
	transient RmiObjectStreamConnector connector;

	public RmiAgentNet() {
		super();
	}

	public RmiNetConfig getNetConfig() {
		return netConfig;
	}

	public void setNetConfig(RmiNetConfig netConfig) {
		this.netConfig = netConfig;
	}

	/**
	 * 接続スレッドを開始する。接続の完了は isOpen() で確認する。
	 */
	@Override
	public synchronized void open() throws Exception {
		if (netThread == null) {
			netThread = new RmiAgentNetThread(this);
			netThread.setName("RmiAgentNetThread");
			netThread.setDaemon(true);
		}
		netThread.startThread();
	}

	@Override
	public boolean isOpen() throws Exception {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * 接続を閉じる（接続の試行に失敗した場合にも呼ばれる）。
	 */
	@Override
	public void close() throws Exception {
		isOpen = false;
		if (Thread.currentThread() != netThread) {
			synchronized (this) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}
		RmiObjectStreamConnector connector = this.connector;
		if (connector != null && connector.isOpen()) {
			connector.close();
		}
	}

	@Override
	public RmiRespons invoke(RmiRequest rmiReq) throws Exception {
		RmiObjectStreamConnector connector = this.connector;
		if (connector == null || !connector.isOpen()) {
			throw new SocketException("サーバに接続していません。" + rmiReq);
		}
		RmiRespons rmiRes = connector.sendRequest(rmiReq);
		checkResponsStatus(rmiReq, rmiRes);
		return rmiRes;
	}

	/**
	 * サーバとの接続が切れた。<br>
	 * 接続スレッドを再接続間隔ごとに再開させる。
	 * @param ex 原因
	 */
	synchronized void disconnected(Exception ex) {
		getLogger().warning("サーバとの接続が切れました。" + ex);
		try {
			close();
		} catch (Exception ex2) {
			getLogger().error(ex2);
		}
		if (timer != null) {
			timer.cancel();
		}
		long interval = Math.max(netConfig.connectRetryIntervalMillis, 1000);
		timer = new Timer("RmiAgentNet-reconnect", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				RmiObjectStreamConnector connector = RmiAgentNet.this.connector;
				if (connector == null || !connector.isOpen()) {
					netThread.startThread();
				}
			}
		}, interval, interval);
	}
}
