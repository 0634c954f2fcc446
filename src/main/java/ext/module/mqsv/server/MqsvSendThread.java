package ext.module.mqsv.server;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.module.mqsv.common.MqsvMessage;
import ext.module.mqsv.common.MqsvMessageListenerContext;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 1 つのメッセージリスナへメッセージを順に送信するスレッド。
 * 1 メッセージを 1 接続で送り（XML）、失敗したら retryWait ごとに retryMax 回まで再送する。
 * 送信できなかったメッセージは "jsb_notice" ログに記録する（内容は data_files の控え）。
 */
public class MqsvSendThread extends BcThread {

	/** 再送までの待ち時間の既定値（ミリ秒） */
	protected static final int RETRY_WAIT_DEFAULT = 5000;

	protected MqsvService service;

	/** 送信を開始するまで待機するモニタ（サービス開始時に解除される） */
	public BcMonitor threadMon = new BcMonitor();

	/** 送信先 */
	public MqsvMessageListenerContext msgListenerContext;

	/** 送信待ちメッセージ */
	protected LinkedList<MqsvMessage> messageQueue = new LinkedList<MqsvMessage>();

	/** 送信中のメッセージ */
	protected MqsvMessage sendingMessage;

	public MqsvSendThread(MqsvService service) {
		super("MqsvSendThread");
		this.service = service;
		setLogger(service.getLogger());
		setDaemon(true);
		threadMon.lock();
		start();
	}

	public void setMessageListenerContext(MqsvMessageListenerContext msgListenerContext) {
		this.msgListenerContext = msgListenerContext;
		setName("MqsvSendThread-" + msgListenerContext.address + ":" + msgListenerContext.port);
	}

	/**
	 * メッセージを送信待ちに追加する。dataCashMax を超えた分は古いものから破棄する。
	 * @param msg メッセージ
	 */
	public void addMessage(MqsvMessage msg) {
		synchronized (messageQueue) {
			messageQueue.addLast(msg);
			int dataCashMax = msgListenerContext.dataCashMax;
			Iterator<MqsvMessage> it = messageQueue.iterator();
			while (dataCashMax > 0 && messageQueue.size() > dataCashMax && it.hasNext()) {
				MqsvMessage msg2 = it.next();
				if (msg2 != sendingMessage) {
					it.remove();
					logFailed(msg2, "data cash over (dataCashMax=" + dataCashMax + ")");
				}
			}
			messageQueue.notifyAll();
		}
	}

	@Override
	public void stopThread() {
		super.stopThread();
		threadMon.unLock();
		interrupt();
	}

	@Override
	protected void run2()
	throws Exception {
		threadMon.sync();
		try {
			synchronized (messageQueue) {
				while (messageQueue.isEmpty() && !isStop) {
					messageQueue.wait();
				}
				if (isStop) {
					return;
				}
				sendingMessage = messageQueue.getFirst();
			}
			sendWithRetry(sendingMessage);
			synchronized (messageQueue) {
				messageQueue.remove(sendingMessage);
				sendingMessage = null;
			}
		}
		catch (InterruptedException ex) {
			if (!isStop) {
				throw ex;
			}
		}
	}

	/**
	 * 再送しながら送信する。再送の上限を超えたら記録して諦める。
	 * @param msg メッセージ
	 * @throws InterruptedException 停止された
	 */
	protected void sendWithRetry(MqsvMessage msg)
	throws InterruptedException {
		int retryCount = 0;
		for (;;) {
			MqsvMessageListenerContext context = msgListenerContext;
			try {
				send(context, msg);
				getLogger().debug("message sent. messageId=" + msg.uuid + " to " + context.address + ":" + context.port);
				return;
			}
			catch (Exception ex) {
				if (isStop) {
					throw new InterruptedException();
				}
				if (context.retryMax >= 0 && retryCount >= context.retryMax) {
					logFailed(msg, ex.toString());
					return;
				}
				retryCount++;
				getLogger().warning("message send failed, retry " + retryCount + ". messageId=" + msg.uuid
					+ " to " + context.address + ":" + context.port + " " + ex);
				Thread.sleep(context.retryWaitMilliSec >= 0 ? context.retryWaitMilliSec : RETRY_WAIT_DEFAULT);
			}
		}
	}

	/**
	 * 1 接続で 1 メッセージを送る（socket:xml）。
	 */
	protected void send(MqsvMessageListenerContext context, MqsvMessage msg)
	throws Exception {
		Socket socket = new Socket();
		try {
			int timeout = Math.max(context.soTimeoutMilliSec, 0);
			socket.connect(new InetSocketAddress(context.address, context.port), timeout);
			socket.setSoTimeout(timeout);
			OutputStream os = socket.getOutputStream();
			service.outputMessage(os, msg, false);
			os.flush();
			socket.shutdownOutput();
		}
		finally {
			socket.close();
		}
	}

	/** 送信できなかったメッセージを記録する */
	protected void logFailed(MqsvMessage msg, String reason) {
		BcLogger logger = BcLogUtil.getLogger("jsb_notice");
		if (logger == null) {
			logger = getLogger();
		}
		logger.error("message send failed. messageId=" + msg.uuid + " to " + msgListenerContext.address + ":"
			+ msgListenerContext.port + " " + reason);
	}
}
