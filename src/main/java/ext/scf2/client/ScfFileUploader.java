package ext.scf2.client;

import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;
import ext.base.log.BcLoggableObject;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.scf2.rmo.ScfFileRMO;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * ローカルのファイルを分割してサーバへ送る（ScfFileRMO.writeChunk）。<br>
 * upload は別スレッドで実行する。開始時に monitor をロックし、終了時に解除するので、
 * 呼び出し側は monitor.sync() で完了を待つ。
 */
public class ScfFileUploader extends BcLoggableObject {

	private static final long serialVersionUID = -2400186917530153525L;

	protected transient RmiLocalAgent localAgent;

	/** 1 回の要求で送るバイト数 */
	protected int chunkSize = 256 * 1024;

	public ScfFileUploader(RmiLocalAgent localAgent) {
		this.localAgent = localAgent;
	}

	/**
	 * ファイルをサーバのディレクトリへアップロードする（非同期、同じファイル名で保存）。
	 * @param localFile 送るファイル
	 * @param svDirPath サーバの保存先ディレクトリ
	 * @param monitor 完了まで ロックするモニタ
	 * @param progressEventHandler 進捗イベントのハンドラ（value = 送信済みバイト数、max = ファイル長）。null 可
	 */
	public void upload(final File localFile, final String svDirPath, final BcMonitor monitor,
			final BcEventHandler<BcProgressEvent> progressEventHandler) throws Exception {
		monitor.lock();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					upload_L2(localFile, svDirPath, progressEventHandler);
				} catch (Exception ex) {
					getLogger().error(ex);
				} finally {
					monitor.unLock();
				}
			}
		}, "ScfFileUploader");
		thread.setDaemon(true);
		thread.start();
	}

	protected void upload_L2(File localFile, String svDirPath, BcEventHandler<BcProgressEvent> progressEventHandler) throws Exception {
		getLogger().debug("upload:localFile=" + localFile + " svDirPath=" + svDirPath);
		long length = localFile.length();
		long offset = 0;
		byte[] buf = new byte[chunkSize];
		try (InputStream is = new FileInputStream(localFile)) {
			int readSize;
			do {
				readSize = is.read(buf);
				byte[] data = (readSize > 0) ? Arrays.copyOf(buf, readSize) : new byte[0];

				RmiRequest rmiReq = new RmiRequest();
				rmiReq.setClassName(ScfFileRMO.class.getName());
				rmiReq.setMethodName(ScfFileRMO.Method.writeChunk.getMethodName());
				rmiReq.addData(svDirPath);
				rmiReq.addData(localFile.getName());
				rmiReq.addData(Long.valueOf(offset));
				rmiReq.addData(data);
				rmiReq.addData(Long.valueOf(localFile.lastModified()));
				localAgent.invoke(rmiReq);
				offset += data.length;

				if (progressEventHandler != null) {
					BcProgressEvent ev = new BcProgressEvent(this);
					ev.value = offset;
					ev.max = length;
					progressEventHandler.handle(ev);
				}
			} while (readSize > 0 && offset < length);
		}
	}
}
