package ext.module.xfil.common;

import com.fasterxml.jackson.databind.JsonNode;

import ext.appfw.common.AfbConstants;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcProcessExecutor;
import ext.lib.json.JacksonUtil;
import ext.module.xfil.model.MovieInfo;

import java.io.File;
import java.math.BigDecimal;

/**
 * FFprobe(外部プログラム)で動画の情報を取得するユーティリティです。
 */
public final class FfprobeUtil {

	/** ffprobe のパス(設定が無い場合は PATH 上の ffprobe) */
	public static String ffprobePath = "ffprobe";

	/** 取得する項目 */
	static final String ENTRIES = "format=format_name,duration:stream=codec_type,codec_name,width,height,duration:stream_disposition=attached_pic";

	private FfprobeUtil() {
	}

	/**
	 * バージョン表示を実行し、終了コードを返します(0 = 正常)。
	 */
	public static int checkVersion() throws Exception {
		BcProcessExecutor.BcProcessResult processResult = new BcProcessExecutor().execute(ffprobePath, "-version");
		return processResult.exitValue;
	}

	/**
	 * 動画の幅・高さ・再生時間を取得します。失敗した場合は null。
	 */
	public static MovieInfo getMovieInfo(File file) {
		try {
			BcProcessExecutor.BcProcessResult processResult = new BcProcessExecutor().execute(
					ffprobePath, "-v", "error", "-print_format", "json", "-show_entries", ENTRIES, file.getPath());
			if (processResult.exitValue != AfbConstants.ExitCode.OK.code) {
				BcLogUtil.warning("ffprobe failed. exitValue=" + processResult.exitValue + " file=" + file.getPath() + " err=" + processResult.err);
				return null;
			}
			return parseMovieInfo(processResult.out);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			return null;
		}
	}

	/**
	 * ffprobe の JSON 出力を解析します。
	 * 幅・高さは最初の映像ストリーム(カバー画像を除く)、再生時間は format の値(無ければストリームの最大値)です。
	 * 値が無い項目は -1 です。出力が空の場合は null。
	 */
	public static MovieInfo parseMovieInfo(String json) throws Exception {
		if (BcStringUtil.isEmpty(json) || BcStringUtil.isEmpty(json.trim())) {
			return null;
		}
		JsonNode root = JacksonUtil.getObjectMapper().readTree(json);
		if (root == null || root.size() == 0) {
			return null;
		}
		MovieInfo movieInfo = new MovieInfo();
		StringBuilder note = new StringBuilder();
		JsonNode format = root.path("format");
		if (format.has("format_name")) {
			note.append("format=").append(format.path("format_name").asText());
		}
		long streamDuration = -1L;
		for (JsonNode stream : root.path("streams")) {
			String codecType = stream.path("codec_type").asText("");
			if (note.length() > 0) {
				note.append("; ");
			}
			note.append(codecType).append("=").append(stream.path("codec_name").asText(""));
			if ("video".equals(codecType) && stream.has("width")) {
				note.append(" ").append(stream.path("width").asInt()).append("x").append(stream.path("height").asInt());
				boolean attachedPic = stream.path("disposition").path("attached_pic").asInt(0) == 1;
				if (movieInfo.width < 0 && !attachedPic) {
					movieInfo.width = stream.path("width").asInt(-1);
					movieInfo.height = stream.path("height").asInt(-1);
				}
			}
			streamDuration = Math.max(streamDuration, toMillis(stream.path("duration").asText(null)));
		}
		movieInfo.durationMillis = toMillis(format.path("duration").asText(null));
		if (movieInfo.durationMillis < 0L) {
			movieInfo.durationMillis = streamDuration;
		}
		movieInfo.note = note.toString();
		return movieInfo;
	}

	/** 秒(小数)をミリ秒にします。数値でない場合(N/A など)は -1。 */
	static long toMillis(String seconds) {
		if (BcStringUtil.isEmpty(seconds)) {
			return -1L;
		}
		try {
			return new BigDecimal(seconds.trim()).movePointRight(3).longValue();
		} catch (NumberFormatException ex) {
			return -1L;
		}
	}
}
