package ext.lib.rmi.connector;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.model.RmiPacket;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * Java のオブジェクトストリームによる送信路。<br>
 * 生成時にソケット上へ新しい ObjectOutputStream を作り、RmiRequest / RmiRespons を
 * 1 パケットずつ（writeObject, flush, reset）送る。<br>
 * 受信は利用側（RmiRemoteAgent など）が同じソケット上の新しい ObjectInputStream で行い、
 * 受け取った RmiRespons を responsReceived に渡す。応答は requestId で要求と対応付ける。
 */
public class RmiObjectStreamConnector extends BcLoggableObject implements RmiConnector {

	private static final long serialVersionUID = 2911564744850301418L;

	/** 応答待ちの上限（ミリ秒、0 以下は無制限） */
	public long responsTimeoutMillis = 60 * 1000;

	protected final transient Socket socket;
	protected final transient ObjectOutputStream objos;

	/** 応答待ちの要求（要求ID → 応答の格納先） */
	protected final Map<Long, RmiRespons[]> waitingMap = new HashMap<Long, RmiRespons[]>();

	protected volatile boolean closed = false;

	public RmiObjectStreamConnector(Socket socket) throws Exception {
		this.socket = socket;
		this.objos = new ObjectOutputStream(socket.getOutputStream());
		this.objos.flush();
	}

	public Socket getSocket() {
		return socket;
	}

	@Override
	public boolean isOpen() {
		return !closed && !socket.isClosed();
	}

	/**
	 * パケットを 1 つ送る。
	 * @param packet 要求または応答
	 * @throws Exception
	 */
	public void send(RmiPacket packet) throws Exception {
		synchronized (objos) {
			try {
				objos.writeObject(packet);
			} finally {
				objos.flush();
				objos.reset();
			}
		}
	}

	@Override
	public RmiRespons sendRequest(RmiRequest rmiReq) throws Exception {
		Long requestId = rmiReq.getId();
		RmiRespons[] holder = new RmiRespons[1];
		synchronized (waitingMap) {
			waitingMap.put(requestId, holder);
		}
		try {
			send(rmiReq);
			long limit = (responsTimeoutMillis > 0) ? System.currentTimeMillis() + responsTimeoutMillis : Long.MAX_VALUE;
			synchronized (holder) {
				while (holder[0] == null) {
					if (!isOpen()) {
						throw new SocketException("connection closed:requestId=" + requestId);
					}
					long rest = limit - System.currentTimeMillis();
					if (rest <= 0) {
						throw new SocketTimeoutException("respons timeout:requestId=" + requestId);
					}
					holder.wait(Math.min(rest, 1000));
				}
			}
			return holder[0];
		} finally {
			synchronized (waitingMap) {
				waitingMap.remove(requestId);
			}
		}
	}

	/**
	 * 受信した応答を、待っている要求へ渡す。
	 * @param rmiRes 応答
	 */
	public void responsReceived(RmiRespons rmiRes) {
		RmiRespons[] holder;
		synchronized (waitingMap) {
			holder = waitingMap.get(rmiRes.getRequestId());
		}
		if (holder == null) {
			getLogger().warning("responsReceived:no waiting request. requestId=" + rmiRes.getRequestId());
			return;
		}
		synchronized (holder) {
			holder[0] = rmiRes;
			holder.notifyAll();
		}
	}

	/**
	 * ソケットを閉じ、応答待ちを解除する。
	 * @throws Exception
	 */
	public void close() throws Exception {
		closed = true;
		try {
			socket.close();
		} finally {
			RmiRespons[][] holders;
			synchronized (waitingMap) {
				holders = waitingMap.values().toArray(new RmiRespons[0][]);
			}
			for (RmiRespons[] holder : holders) {
				synchronized (holder) {
					holder.notifyAll();
				}
			}
		}
	}
}
