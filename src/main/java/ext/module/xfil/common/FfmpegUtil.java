package ext.module.xfil.common;

import ext.appfw.common.AfbConstants;
import ext.base.core.BcStringUtil;
import ext.base.util.BcProcessExecutor;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * FFmpeg(外部プログラム)を呼び出すユーティリティです。
 */
public final class FfmpegUtil {

	/** 解像度 */
	public enum Resolution {
		_144p(256, 144),
		_240p(426, 240),
		_360p(640, 360),
		_480p(854, 480),
		_720p(1280, 720),
		_1080p(1920, 1080),
		;

		public final int width;
		public final int height;
		/** 表示用コード(例 "144p") */
		public final String code;

		private Resolution(int width, int height) {
			this.width = width;
			this.height = height;
			this.code = name().substring(1);
		}
	}

	/** ffmpeg のパス(設定が無い場合は PATH 上の ffmpeg) */
	public static String ffmpegPath = "ffmpeg";

	private FfmpegUtil() {
	}

	/**
	 * バージョン表示を実行し、終了コードを返します(0 = 正常)。
	 */
	public static int checkVersion() throws Exception {
		BcProcessExecutor.BcProcessResult processResult = new BcProcessExecutor().execute(ffmpegPath, "-version");
		return processResult.exitValue;
	}

	/**
	 * 動画の指定位置のフレームを画像ファイルに出力します。
	 * 失敗した場合、out にはエラー出力が入ります。
	 */
	public static BcProcessExecutor.BcProcessResult createImage(FfpegParam ffpegParam) throws Exception {
		List<String> argList = new ArrayList<>();
		argList.add(ffmpegPath);
		argList.add("-y");
		argList.add("-v");
		argList.add("error");
		argList.add("-ss");
		argList.add(toSeconds(ffpegParam.startTimeMillis));
		argList.add("-i");
		argList.add(ffpegParam.inputPath);
		argList.add("-frames:v");
		argList.add("1");
		String filter = createVideoFilter(ffpegParam);
		if (!BcStringUtil.isEmpty(filter)) {
			argList.add("-vf");
			argList.add(filter);
		}
		argList.add(ffpegParam.outputPath);

		BcProcessExecutor.BcProcessResult processResult = new BcProcessExecutor().execute(argList);

		// 位置が動画の長さを超える場合などは、正常終了でも画像が出力されない。
		if (processResult.exitValue == AfbConstants.ExitCode.OK.code && !new File(ffpegParam.outputPath).exists()) {
			processResult.exitValue = AfbConstants.ExitCode.NG.code;
			processResult.err = "No image was written. position=" + toSeconds(ffpegParam.startTimeMillis) + "s";
		}
		if (processResult.exitValue != AfbConstants.ExitCode.OK.code && BcStringUtil.isEmpty(processResult.out)) {
			processResult.out = processResult.err;
		}
		return processResult;
	}

	/**
	 * -vf に渡すフィルタ(縮小と文字の合成)を作成します。不要な場合は null。
	 */
	public static String createVideoFilter(FfpegParam ffpegParam) {
		List<String> filterList = new ArrayList<>();
		if (ffpegParam.width > 0 && ffpegParam.height > 0) {
			filterList.add("scale=" + ffpegParam.width + ":" + ffpegParam.height);
		}
		if (ffpegParam.ffpegTextList != null) {
			for (FfpegText ffpegText : ffpegParam.ffpegTextList) {
				filterList.add(createDrawtext(ffpegText));
			}
		}
		if (filterList.isEmpty()) {
			return null;
		}
		return String.join(",", filterList);
	}

	/** drawtext フィルタ */
	static String createDrawtext(FfpegText ffpegText) {
		String text = BcStringUtil.toStringNotNull(ffpegText.text).replace("'", "'\\''");
		StringBuilder sb = new StringBuilder("drawtext=text='").append(text).append("'");
		if (!BcStringUtil.isEmpty(ffpegText.x)) {
			sb.append(":x=").append(ffpegText.x);
		}
		if (!BcStringUtil.isEmpty(ffpegText.y)) {
			sb.append(":y=").append(ffpegText.y);
		}
		if (ffpegText.fontSize > 0) {
			sb.append(":fontsize=").append(ffpegText.fontSize);
		}
		if (ffpegText.fontColor != null) {
			sb.append(":fontcolor=").append(toColor(ffpegText.fontColor));
		}
		if (ffpegText.borderw > 0) {
			sb.append(":borderw=").append(ffpegText.borderw);
			if (ffpegText.borderColor != null) {
				sb.append(":bordercolor=").append(toColor(ffpegText.borderColor));
			}
		}
		return sb.toString();
	}

	/** FFmpeg の色表記(0xRRGGBB[@透明度]) */
	static String toColor(Color color) {
		String str = String.format("0x%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
		if (color.getAlpha() < 255) {
			str += String.format(Locale.ROOT, "@%.2f", color.getAlpha() / 255.0);
		}
		return str;
	}

	/** ミリ秒を秒(小数 3 桁)の文字列にします。 */
	static String toSeconds(long millis) {
		long millisWk = Math.max(0L, millis);
		return String.format(Locale.ROOT, "%d.%03d", millisWk / 1000L, millisWk % 1000L);
	}
}
