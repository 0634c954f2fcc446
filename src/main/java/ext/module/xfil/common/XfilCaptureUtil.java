/*
 * Static helpers that turn capture settings into a capture plan and run it. Defaults flow from
 * createVideoCaptureConditionDefault into a crawler through createCrawlerDefault, and back out
 * through convVideoCaptureCondition. convert turns that condition, given in seconds, into an
 * XfilVideoCaptureParameter in milliseconds. adjustment fits the resolution and capture count to
 * one video, calcStartTime expands the result into start times, and setParam and executeFfmpeg
 * pass the size to FfmpegUtil and collect its output file.
 */
package ext.module.xfil.common;

import ext.appfw.common.AfbConstants;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcProcessExecutor;
import ext.lib.awt.AwtImageUtil;
import ext.module.xfil.model.MovieInfo;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.model.XfilVideoCaptureCondition;
import ext.module.xfil.model.XfilVideoCaptureParameter;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <pre>
 * 
 * <font color="#ff0000">ファイル情報/ユーティリティクラス
 * </font>
 * 
 * </pre>
 */
public final class XfilCaptureUtil {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private XfilCaptureUtil() {

	};

	/**
	 * FFmpeg呼び出し
	 * 
	 * @param ffpegParam
	 * @return
	 *         Object[0]：実行結果<br>
	 *         Object[1]：ファイルリスト<br>
	 * @throws Exception
	 */
	public static Object[] executeFfmpeg(FfpegParam ffpegParam) throws Exception {

		// FFmpeg起動
		BcProcessExecutor.BcProcessResult processResult = FfmpegUtil.createImage(ffpegParam);

		// ファイル取得
		List<File> fileList = null;
		// Only an exit value equal to the OK code yields a list, which holds the single output
		// path without checking that the file exists; for any other exit value, slot 1 of the
		// result stays null.
		if (processResult.exitValue == AfbConstants.ExitCode.OK.code) {
			fileList = new ArrayList<File>();
			fileList.add(new File(ffpegParam.outputPath));
		}

		// Slot 0 always holds the process result, so callers can read the exit value even when the
		// list is null.
		Object[] res = { processResult, fileList };
		return res;
	}

	/**
	 * キャプチャ・パラメータセット
	 * 
	 * @param videoCaptureParam
	 * @param ffpegParam
	 * @throws Exception
	 */
	public static void setParam(
			XfilVideoCaptureParameter videoCaptureParam,
			FfpegParam ffpegParam) throws Exception {

		// Copies only the size; the other FfpegParam fields keep whatever the caller set.
		ffpegParam.width = videoCaptureParam.width;
		ffpegParam.height = videoCaptureParam.height;
	}

	/**
	 * 解像度の調整/画像生成間隔の調整
	 * 
	 * @param videoCaptureParam
	 * @param videoInfo
	 * @return 調整後のキャプチャ条件
	 */
	public static XfilVideoCaptureParameter adjustment(
			XfilVideoCaptureParameter videoCaptureParam,
			MovieInfo videoInfo) throws Exception {

		// クローン生成
		XfilVideoCaptureParameter videoCaptureParam2 = BcCloneUtil.createClone(videoCaptureParam);

		// 解像度の調整(アスペクト比を維持)
		{
			// The new size is computed from the video's own dimensions and the requested box, then
			// truncated to int by the casts.
			Rectangle2D.Double rect = AwtImageUtil.calcKeepRatioSize(videoInfo.width, videoInfo.height, videoCaptureParam2.width, videoCaptureParam2.height);
			videoCaptureParam2.width = (int) rect.width;
			videoCaptureParam2.height = (int) rect.height;
		}

		// 画像生成間隔の調整
		{
			// Worked example: a 600000 ms video with 10000 ms margins leaves 580000 ms. A 30000 ms
			// video leaves 10000 ms, which is not more than the 20000 ms of margins, so the whole
			// 30000 ms is used and both margins drop to 0.
			long mainDuration = videoInfo.durationMillis - videoCaptureParam2.headMargin - videoCaptureParam2.tailMargin;
			if (mainDuration <= (videoCaptureParam2.headMargin + videoCaptureParam2.tailMargin)) {
				mainDuration = videoInfo.durationMillis;
				videoCaptureParam2.headMargin = 0;
				videoCaptureParam2.tailMargin = 0;
			}

			// キャプチャ数に合わせて調整
			videoCaptureParam2.capturingCount = (int) (mainDuration / videoCaptureParam2.interval);

			// 最大キャプチャ数を超える場合は調整する
			if (videoCaptureParam2.capturingCount > videoCaptureParam2.capturingCountMax) {
				// In the 580000 ms case with a 10000 ms interval, 58 captures exceed a maximum of
				// 10, so the count becomes 10 and the interval 58000 ms.
				videoCaptureParam2.capturingCount = videoCaptureParam2.capturingCountMax;
				videoCaptureParam2.interval = mainDuration / videoCaptureParam2.capturingCount;
			}

			// 最小キャプチャ数を下回る場合は調整する
			if (videoCaptureParam2.capturingCount < videoCaptureParam2.capturingCountMin) {
				// This check runs after the maximum check, so when the maximum is below the
				// minimum the minimum wins: a maximum of 2 and a minimum of 3 give 3 captures.
				videoCaptureParam2.capturingCount = videoCaptureParam2.capturingCountMin;
				videoCaptureParam2.interval = mainDuration / videoCaptureParam2.capturingCount;
			}
		}

		// The clone carries all changes, and the parameter passed in keeps its values.
		return videoCaptureParam2;
	}

	/**
	 * キャプチャ開始時間リスト算出
	 * 
	 * @param screenCaptureParam
	 * @return
	 * @throws Exception
	 */
	public static List<Long> calcStartTime(XfilVideoCaptureParameter screenCaptureParam) throws Exception {

		List<Long> startTimeMillisList = new ArrayList<Long>();

		// Start times are headMargin plus whole intervals: with headMargin 10000, interval 58000
		// and 10 captures they run 10000, 68000, and so on up to 532000. A count of 0 or less
		// gives an empty list.
		for (int i = 0; i < screenCaptureParam.capturingCount; i++) {
			long startTimeMillis = screenCaptureParam.headMargin + (screenCaptureParam.interval * i);
			startTimeMillisList.add(startTimeMillis);
		}
		return startTimeMillisList;
	}

	/**
	 * XfilVideoCaptureCondition → XfilVideoCaptureParameter
	 * 
	 * @param videoCaptureCondition
	 * @return
	 * @throws Exception
	 */
	public static XfilVideoCaptureParameter convert(
			XfilVideoCaptureCondition videoCaptureCondition) throws Exception {

		XfilVideoCaptureParameter videoCaptureParam = new XfilVideoCaptureParameter();
		videoCaptureParam.width = videoCaptureCondition.capturingWidth;
		videoCaptureParam.height = videoCaptureCondition.capturingHeight;
		// Seconds become milliseconds here, the unit that adjustment and calcStartTime work in.
		videoCaptureParam.headMargin = videoCaptureCondition.headMarginSec * 1000;
		videoCaptureParam.tailMargin = videoCaptureCondition.tailMarginSec * 1000;
		// intervalMin and capturingCountMin are fixed here and not taken from the condition; a
		// capturingCountMin of 3 is the floor that adjustment enforces.
		videoCaptureParam.intervalMin = 3 * 60 * 1000;
		videoCaptureParam.capturingCountMax = videoCaptureCondition.capturingCountMax;
		videoCaptureParam.capturingCountMin = 3;
		videoCaptureParam.interval = videoCaptureCondition.intervalSec * 1000;
		videoCaptureParam.elapsedTime = videoCaptureCondition.elapsedTime;
		videoCaptureParam.elapsedTimeHorizontalPositionId = videoCaptureCondition.elapsedTimeHorizontalPositionId;
		videoCaptureParam.elapsedTimeVerticalPositionId = videoCaptureCondition.elapsedTimeVerticalPositionId;

		return videoCaptureParam;
	}

	/**
	 * ビデオ・キャプチャ条件の標準値生成
	 * 
	 * @return
	 */
	public static XfilVideoCaptureCondition createVideoCaptureConditionDefault() {

		// キャプチャ条件生成
		XfilVideoCaptureCondition videoCaptureCondition = new XfilVideoCaptureCondition();
		// The defaults size the capture to the thumbnail resolution and ask for one capture every
		// 10 s, skipping 10 s at each end, with at most 10 captures.
		videoCaptureCondition.capturingWidth = XfilConstants.thumbnailResolution.width;
		videoCaptureCondition.capturingHeight = XfilConstants.thumbnailResolution.height;
		videoCaptureCondition.intervalSec = 10;
		videoCaptureCondition.headMarginSec = 10;
		videoCaptureCondition.tailMarginSec = 10;
		videoCaptureCondition.capturingCountMax = 10;
		videoCaptureCondition.elapsedTime = false;
		videoCaptureCondition.elapsedTimeHorizontalPositionId = 0;
		videoCaptureCondition.elapsedTimeVerticalPositionId = 3;

		return videoCaptureCondition;
	}

	/**
	 * ビデオ・キャプチャ条件設定
	 * 
	 * @param crowler
	 * @return
	 */
	public static XfilVideoCaptureCondition convVideoCaptureCondition(XfilCrawler crowler) {

		// Copies the crawler's vc-prefixed fields one to one; createCrawlerDefault writes the same
		// fields in the opposite direction, so a field added to one method belongs in the other
		// too.
		XfilVideoCaptureCondition videoCaptureCondition = new XfilVideoCaptureCondition();
		videoCaptureCondition.capturingWidth = crowler.vcCapturingWidth;
		videoCaptureCondition.capturingHeight = crowler.vcCapturingHeight;
		videoCaptureCondition.intervalSec = crowler.vcIntervalSec;
		videoCaptureCondition.headMarginSec = crowler.vcHeadMarginSec;
		videoCaptureCondition.tailMarginSec = crowler.vcTailMarginSec;
		videoCaptureCondition.capturingCountMax = crowler.vcCapturingCountMax;
		videoCaptureCondition.elapsedTime = crowler.vcElapsedTime;
		videoCaptureCondition.elapsedTimeHorizontalPositionId = crowler.vcElapsedTimeHorizontalPositionId;
		videoCaptureCondition.elapsedTimeVerticalPositionId = crowler.vcElapsedTimeVerticalPositionId;

		return videoCaptureCondition;
	}

	/**
	 * クローラ標準設定
	 * 
	 * @return
	 */
	public static XfilCrawler createCrawlerDefault() {

		// クローラ生成
		XfilCrawler crawler = new XfilCrawler();

		// 対象拡張子リスト
		crawler.fileExtention = BcCsvUtil.toCsv(XfilConstants.getMovieExtentionList());

		// Reuses the video capture defaults, so a new crawler and a new condition start with the
		// same values.
		XfilVideoCaptureCondition videoCaptureCondition = XfilCaptureUtil.createVideoCaptureConditionDefault();
		crawler.vcCapturingWidth = videoCaptureCondition.capturingWidth;
		crawler.vcCapturingHeight = videoCaptureCondition.capturingHeight;
		crawler.vcIntervalSec = videoCaptureCondition.intervalSec;
		crawler.vcHeadMarginSec = videoCaptureCondition.headMarginSec;
		crawler.vcTailMarginSec = videoCaptureCondition.tailMarginSec;
		crawler.vcCapturingCountMax = videoCaptureCondition.capturingCountMax;
		crawler.vcElapsedTime = videoCaptureCondition.elapsedTime;
		crawler.vcElapsedTimeHorizontalPositionId = videoCaptureCondition.elapsedTimeHorizontalPositionId;
		crawler.vcElapsedTimeVerticalPositionId = videoCaptureCondition.elapsedTimeVerticalPositionId;

		// 名前：現在日時文字列
		Calendar now = BcTimeUtil.createCalendar();
		// The crawler's default name is the current date and time in this pattern.
		String dateTimeStr = BcTimeUtil.toString(now, "yyyy/MM/dd HH:mm:ss");
		crawler.name = dateTimeStr;

		return crawler;
	}

	/**
	 * 解像度取得
	 * @param width
	 * @param height
	 * @return
	 */
	public static FfmpegUtil.Resolution toResolution(int width, int height) {

		// Linear search over the Resolution constants: it returns the first one whose width and
		// height both match, or null if none does.
		for (FfmpegUtil.Resolution resolution : FfmpegUtil.Resolution.values()) {

			if (resolution.width == width && resolution.height == height) {
				return resolution;
			}
		}

		// 一致なし
		return null;
	}

}
