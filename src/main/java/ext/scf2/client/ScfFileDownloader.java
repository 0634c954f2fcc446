package ext.scf2.client;

import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;
import ext.base.log.BcLoggableObject;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf2.rmo.ScfFileRMO;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * サーバのファイルを分割して取得する（ScfFileRMO.readChunk）。<br>
 * download は別スレッドで実行する。開始時に monitor をロックし、終了時に解除するので、
 * 呼び出し側は monitor.sync() で完了を待ち、isComplete() で成否を確認する。
 */
public class ScfFileDownloader extends BcLoggableObject {

	private static final long serialVersionUID = 6026851394581567102L;

	protected transient RmiLocalAgent localAgent;

	/** 1 回の要求で取得するバイト数 */
	protected int chunkSize = 256 * 1024;

	/** 進捗イベントのハンドラ（value = 取得済みバイト数、max = ファイル長） */
	protected transient List<BcEventHandler<BcProgressEvent>> progressEventHandlerList = new CopyOnWriteArrayList<BcEventHandler<BcProgressEvent>>();

	/** 直近のダウンロードが完了したか否か */
	protected volatile boolean complete;

	public ScfFileDownloader(RmiLocalAgent localAgent) {
		this.localAgent = localAgent;
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	public void addProgressEventHandler(BcEventHandler<BcProgressEvent> eventHandler) {
		progressEventHandlerList.add(eventHandler);
	}

	public void removeProgressEventHandler(BcEventHandler<BcProgressEvent> eventHandler) {
		progressEventHandlerList.remove(eventHandler);
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * サーバのファイルをダウンロードする（非同期）。
	 * @param monitor 完了まで ロックするモニタ
	 * @param svFile サーバのファイル
	 * @param localFile 保存先
	 * @param append true の場合、既存の保存先ファイルの続きから取得する
	 */
	public void download(BcMonitor monitor, File svFile, File localFile, boolean append) throws Exception {
		download(monitor, svFile.getPath(), localFile, append);
	}

	/**
	 * サーバのファイルをダウンロードする（非同期）。
	 * @param monitor 完了まで ロックするモニタ
	 * @param svFilePath サーバのファイルパス
	 * @param localFile 保存先
	 */
	public void download(BcMonitor monitor, String svFilePath, File localFile) throws Exception {
		download(monitor, svFilePath, localFile, false);
	}

	protected void download(final BcMonitor monitor, final String svFilePath, final File localFile, final boolean append) throws Exception {
		complete = false;
		monitor.lock();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download_L2(svFilePath, localFile, append);
					complete = true;
				} catch (Exception ex) {
					getLogger().error(ex);
				} finally {
					monitor.unLock();
				}
			}
		}, "ScfFileDownloader");
		thread.setDaemon(true);
		thread.start();
	}

	protected void download_L2(String svFilePath, File localFile, boolean append) throws Exception {
		getLogger().debug("download:svFilePath=" + svFilePath + " localFile=" + localFile);
		File dir = localFile.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		long offset = (append && localFile.exists()) ? localFile.length() : 0;
		try (RandomAccessFile raf = new RandomAccessFile(localFile, "rw")) {
			raf.setLength(offset);
			raf.seek(offset);
			while (true) {
				RmiRequest rmiReq = new RmiRequest();
				rmiReq.setClassName(ScfFileRMO.class.getName());
				rmiReq.setMethodName(ScfFileRMO.Method.readChunk.getMethodName());
				rmiReq.addData(svFilePath);
				rmiReq.addData(Long.valueOf(offset));
				rmiReq.addData(Integer.valueOf(chunkSize));
				RmiRespons rmiRes = localAgent.invoke(rmiReq);
				long length = rmiRes.getDataAsLong();
				byte[] data = rmiRes.getDataAsByteArray();

				raf.write(data);
				offset += data.length;
				fireProgressEvent(offset, length);

				if (data.length == 0 || offset >= length) {
					break;
				}
			}
		}
	}

	protected void fireProgressEvent(long value, long max) throws Exception {
		BcProgressEvent ev = new BcProgressEvent(this);
		ev.value = value;
		ev.max = max;
		for (BcEventHandler<BcProgressEvent> eventHandler : progressEventHandlerList) {
			eventHandler.handle(ev);
		}
	}
}
