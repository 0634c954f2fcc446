/*
 * Captures still images from a media URI at a list of millisecond positions using a JavaFX
 * MediaPlayer, and passes each image to the overridable snapshot_L3 hook. taskProcess runs
 * InnerTask on a separate executor and waits for it. InnerTask builds the player with
 * setupMediaPlayer, then polls the shared flags once per sleepMillis until isFinished is set or
 * sleepSum reaches sleepMaxMillis. The status listener drives the captures: READY seeks to the
 * first position and pauses, each PAUSED calls snapshot, snapshot posts snapshot_L2 to the GUI
 * thread, and snapshot_L2 either seeks to the next position and pauses again or disposes the
 * player. The DISPOSED event sets isFinished and isDisposed, which ends the polling.
 */
package ext.module.xfil.common;

import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxMediaUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.model.XfilAnalysisCondition;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.WritableImage;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaPlayer.Status;
import javafx.scene.media.MediaView;
import javafx.util.Duration;

/**
 * 
 * <pre>
 * 
 * <font color="#ff0000">Snapshot取得タスク/抽象クラス(JavaFX利用／スレッド・モード用で使用する。)
 * </font>
 * 
 * </pre>
 */
public class XfilAbstractSnapshotTask extends TskAbstractCallable {

	// フィールド：通常
	MediaPlayer mediaPlayer;
	MediaView mediaView;
	/**
	 * Capture positions in milliseconds, visited in index order; setupMediaPlayer reads index 0,
	 * so the list needs at least one entry before taskProcess runs.
	 */
	List<Double> durationList;
	int durationIndex;
	/**
	 * Position in milliseconds of the capture in progress, copied from durationList at
	 * durationIndex and used as the seek target.
	 */
	double cullentDuration;
	private String uri;
	private XfilAnalysisCondition analysisCondition;
	Status mediaPlayerStatus;
	/**
	 * Playback position at the previous PAUSED event; starting at -1 lets a first pause at 0 ms
	 * count as progress, since 0 > -1.
	 */
	double lastMillis;
	/**
	 * Set by the DISPOSED event, by an unsupported media or by the polling timeout; the polling
	 * loop in call_L2 stops once it is true.
	 */
	boolean isFinished;
	/**
	 * Set only by the DISPOSED event; InnerTask.call skips its own dispose when it is true.
	 */
	boolean isDisposed;
	
	// フィールド：処理制御用
	int retryMax = 3;
	int retryCnt;
	/**
	 * Polling step; with sleepMaxMillis at 5000 the loop waits at most five steps without a PAUSED
	 * event before it stops.
	 */
	long sleepMillis = 1000;
	long sleepMaxMillis = 5000;
	/**
	 * Time waited since the last PAUSED event; the listener resets it to 0 on each capture, so the
	 * limit applies to the gap between captures, not to the whole run.
	 */
	long sleepSum;

	/**
	 * タスク情報セット
	 * 
	 * @param uri
	 * @param analysisCondition
	 * @throws Exception
	 */
	public void setCondition(String uri, XfilAnalysisCondition analysisCondition) throws Exception {

		this.uri = uri;
		this.analysisCondition = analysisCondition;
	}

	/**
	 *  TskAbstractCallable.taskProcess()オーバライド
	 */
	@Override
	public Object taskProcess() throws Exception {

		BcLogUtil.debug("taskProcess:uri=" + uri);

		// JavaFX処理を非同期実行する
		InnerTask innerTask = new InnerTask();
		// A new pool is created on each call, and only this one task is submitted to it.
		ExecutorService executorService = Executors.newCachedThreadPool();
		Future<String> future = executorService.submit(innerTask);
		// Blocks until InnerTask returns; call catches its own exceptions, so failures in the
		// capture loop are logged there and not thrown here.
		future.get();

		return "XfilSnapshotTask fiished.";
	}

	/**
	 * MediaPlayer関連初期化
	 * 
	 * @throws Exception
	 */
	protected void setupMediaPlayer() throws Exception {

		// Resets per-pass state so that a rebuilt player starts again from the first position.
		durationIndex = 0;
		this.mediaPlayerStatus = MediaPlayer.Status.UNKNOWN;
		lastMillis = -1.0;
		isFinished = false;
		isDisposed = false;

		BcLogUtil.debug("createMedia:#1");
		Media media = FxMediaUtil.createMedia(uri, false);

		// An unsupported media ends the run at once, because isFinished makes the polling loop
		// exit on its first check.
		if (media == null) {
			BcLogUtil.warning("\u30e1\u30c7\u30a3\u30a2\u672a\u30b5\u30dd\u30fc\u30c8:uri=" + uri);
			isFinished = true;
			return;
		}
		mediaPlayer = new MediaPlayer(media);
		BcLogUtil.debug("mediaPlayer:getStartTime()=" + mediaPlayer.getStartTime());
		BcLogUtil.debug("mediaPlayer:getStopTime()=" + mediaPlayer.getStopTime());
		BcLogUtil.debug("mediaPlayer:getTotalDuration()=" + mediaPlayer.getTotalDuration());

		// イベント・ハンドラ設定
		mediaPlayer.setOnError(() -> {

			System.out.println("setOnError");
		});
		mediaPlayer.setOnEndOfMedia(() -> {
			
			System.out.println("setOnEndOfMedia");
		});
		mediaPlayer.statusProperty().addListener((ObservableValue<? extends Status> observable, Status oldValue, Status newValue) -> {

			BcLogUtil.debug("");
			BcLogUtil.debug("-----:newValue=" + newValue);
			mediaPlayerStatus = newValue;

			// Play, seek and pause run in this order so that the player stops at cullentDuration;
			// the PAUSED event that follows triggers the capture.
			if (newValue == Status.READY) {
				mediaPlayer.setMute(true);
				mediaPlayer.play();
				this.getLogger().debug("SEEK-before:mediaPlayer.getCurrentTime()=" + mediaPlayer.getCurrentTime());
				mediaPlayer.seek(Duration.millis(cullentDuration));
				this.getLogger().debug("SEEK-ater:mediaPlayer.getCurrentTime()=" + mediaPlayer.getCurrentTime());
				// シーク後にポーズし、PAUSEDイベントでSnapshotを取得する。
				mediaPlayer.pause();

			} else if (newValue == Status.PAUSED) {
				BcLogUtil.debug("PAUSED:CurrentTim=" + mediaPlayer.getCurrentTime().toMillis() + " cullentDuration=" + cullentDuration);

				// 画像処理を呼び出す。
				{
					// A pause at or before the previous position means the seek did not advance,
					// e.g. lastMillis 20000 and a pause at 20000; disposing raises DISPOSED, which
					// ends the run.
					if (mediaPlayer.getCurrentTime().toMillis() <= lastMillis) {
						// 前回の位置から進行していない場合は、メディアを解放して終了する。
						this.getLogger().debug("\u9032\u884c\u7121\u3057#1");
						mediaPlayer.dispose();
						return;
					}
					lastMillis = mediaPlayer.getCurrentTime().toMillis();
					// Resets the polling timeout, because a capture counts as progress.
					sleepSum = 0;

					try {
						snapshot(cullentDuration);
					} catch (Exception e) {
						BcLogUtil.error(e);
					}
				}

			} else if (newValue == Status.UNKNOWN) {
				// 処理なし(無視する)
			} else if (newValue == Status.STALLED) {
				// 処理なし(無視する)
			} else if (newValue == Status.STOPPED) {
				// 処理なし(無視する)

			} else if (newValue == Status.DISPOSED) {

				// Both flags are set so that the polling loop ends and InnerTask.call does not
				// dispose the player a second time.
				isFinished = true;
				isDisposed = true;

			} else {
				// 上記で設定されていない値は処理を行わない。
			}
		});

		// Set after the listener is registered; the READY handler reads it as the first seek
		// target.
		this.cullentDuration = durationList.get(durationIndex);
		BcLogUtil.debug("#1:cullentDuration=" + cullentDuration);
		mediaView = new MediaView(mediaPlayer);
	}

	/**
	 * FXスレッドで実行が必要な処理(キャプチャを取得)
	 * 
	 * @param cullentDuration
	 * @throws Exception
	 */
	private void snapshot(double cullentDuration) throws Exception {

		// GUIスレッドで実行
		FxPlatform.runLater(
				new Runnable() {
					// Runs later on the GUI thread, so exceptions are logged here and do not reach
					// the caller of snapshot.
					public void run() {
						try {
							snapshot_L2(cullentDuration);
						} catch (Exception e) {
							BcLogUtil.error(e);
						}
					}
				});

	}

	/**
	 * GUIスレッドで実行するスクリーン・キャプチャ処理(FXスレッドで実行が必要な処理 その2)
	 * 
	 * @param cullentDuration2
	 * @throws Exception
	 */
	private void snapshot_L2(double cullentDuration2) throws Exception {

		SnapshotParameters snapshotParameters = new SnapshotParameters();
		// Renders the MediaView's current frame; a null image argument makes JavaFX allocate a new
		// image.
		WritableImage writableImage = mediaView.snapshot(snapshotParameters, null);

		// Java Image変換
		BufferedImage bufferedImage = SwingFXUtils.fromFXImage(writableImage, null);

		// Image処理(子クラスを呼び出す)
		snapshot_L3(bufferedImage, cullentDuration2);

		// More positions remain while the last index is greater than durationIndex: with 3
		// positions, index 1 advances to 2, and at index 2 (2 > 2 is false) the player is
		// disposed.
		if (durationList.size() - 1 > durationIndex) {
			durationIndex++;
			cullentDuration = durationList.get(durationIndex);
			this.getLogger().debug("durationIndex=" + durationIndex + " cullentDuration=" + cullentDuration);

			// 次のキャプチャ位置へシーク処理を行う。
			mediaPlayer.play();
			this.getLogger().debug("SEEK-before:mediaPlayer.getCurrentTime()=" + mediaPlayer.getCurrentTime());
			mediaPlayer.seek(Duration.millis(cullentDuration));
			this.getLogger().debug("SEEK-ater:mediaPlayer.getCurrentTime()=" + mediaPlayer.getCurrentTime());
			// The pause after this sleep raises the next PAUSED event, which captures the new
			// position.
			Thread.sleep(1500); // JavaFX内部処理が終わるのを待合わせる。
			mediaPlayer.pause();

		} else {
			// 処理なしの場合は、メディアの停止/解放をする。
			mediaPlayer.dispose();
		}

	}

	/**
	 * キャプチャ取得後の処理(個別処理用に子クラスでオーバライド)
	 * 
	 * @param image
	 * @param cullentDuration
	 * @throws Exception
	 */
	protected void snapshot_L3(BufferedImage image, double cullentDuration) throws Exception {

	}

	///////////////////////////////////////////////////////
	// 内部クラス
	///////////////////////////////////////////////////////

	class InnerTask implements Callable<String> {
		/**
		 * Runs call_L2 and returns "success" or the exception message. Afterwards it disposes any
		 * player that no DISPOSED event has released, and a failure there replaces the result with
		 * its message.
		 */
		@Override
		public String call() throws Exception {

			String res = null;

			try {
				call_L2();
				res = "success";
			} catch (Exception e) {
				res = e.getMessage();
				BcLogUtil.error(e);
			}

			BcLogUtil.debug("InnerTask:#mediaPlayer=mediaPlayer isDisposed=" + isDisposed);
			if (mediaPlayer != null && isDisposed == false) {
				try {
					mediaPlayer.dispose();
					BcLogUtil.debug("mediaPlayer disposed.");
					mediaPlayer = null;
				} catch (Exception e) {
					res = e.getMessage();
					BcLogUtil.error(e);
				}
			}

			return res;
		}

		protected void call_L2() throws Exception {

			retryCnt = 0;
			sleepSum = 0;

			for (;;) {
				retryCnt++;
				// Releases the previous pass's player before setupMediaPlayer replaces it.
				if (mediaPlayer != null) {
					mediaPlayer.dispose();
				}
				setupMediaPlayer();

				BcLogUtil.debug("retryCnt=" + retryCnt);
				for (;;) {
					BcLogUtil.debug("mediaPlayerStatus=" + mediaPlayerStatus + " isFinished=" + isFinished + " sleepSum=" + sleepSum);

					// With no PAUSED events, sleepSum reaches 1000, 2000, and so on up to 5000
					// after five sleeps, and the next check sets isFinished.
					if (isFinished) {
						// 終了済み
						BcLogUtil.debug("break:#1");
						break;
					} else if (sleepSum >= sleepMaxMillis) {
						// 待機時間超過
						isFinished = true;
						BcLogUtil.debug("break:#2");
						break;
					}

					Thread.sleep(sleepMillis);
					sleepSum += sleepMillis;
				}
				if (isFinished) {
					BcLogUtil.debug("break:#3");
					break;
				}

				// リトライが必要かどうか。
				{
					if (retryCnt < retryMax) {
						// リトライ実行
					} else {
						// リトライしない
						BcLogUtil.debug("break:4#");
						break;
					}
				}
			}
		}
	}

}
