package ext.module.xfil.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.base.util.BcCsvUtil;
import ext.module.xfil.common.FfprobeUtil;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.MovieInfo;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 動画情報（ffprobe の JSON 出力）の解析と, 動画からのサムネイル キャプチャ（Debian の ffmpeg/ffprobe を使う）
 */
class XfilVideoCaptureTest {

	@Test
	void ffprobeJsonGivesSizeOfFirstRealVideoStreamAndDurationInMillis() throws Exception {
		String json = "{\"streams\":[{\"codec_type\":\"video\",\"codec_name\":\"mjpeg\",\"width\":600,\"height\":600,\"disposition\":{\"attached_pic\":1}},"
				+ "{\"codec_type\":\"video\",\"codec_name\":\"h264\",\"width\":1280,\"height\":720,\"duration\":\"12.000\",\"disposition\":{\"attached_pic\":0}},"
				+ "{\"codec_type\":\"audio\",\"codec_name\":\"aac\",\"duration\":\"12.5\"}],"
				+ "\"format\":{\"format_name\":\"mov,mp4\",\"duration\":\"12.345678\"}}";
		MovieInfo info = FfprobeUtil.parseMovieInfo(json);
		assertEquals(List.of(1280, 720, 12345L), List.of(info.width, info.height, info.durationMillis));
		assertEquals("format=mov,mp4; video=mjpeg 600x600; video=h264 1280x720; audio=aac", info.note);

		// format の再生時間が無い（N/A）ときはストリームの最大値; 映像が無ければ幅・高さは -1
		info = FfprobeUtil.parseMovieInfo("{\"streams\":[{\"codec_type\":\"audio\",\"duration\":\"3.2\"},{\"codec_type\":\"audio\",\"duration\":\"4.25\"}],"
				+ "\"format\":{\"duration\":\"N/A\"}}");
		assertEquals(List.of(-1, -1, 4250L), List.of(info.width, info.height, info.durationMillis));
		assertNull(FfprobeUtil.parseMovieInfo(""));
		assertNull(FfprobeUtil.parseMovieInfo("{}"));
	}

	@Test
	void thumbnailsAreCapturedWithElapsedTimeAndMissingFilesAreMarked(@TempDir Path dir) throws Exception {
		File movie = dir.resolve("movie.mp4").toFile();
		Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=10",
				"-pix_fmt", "yuv420p", movie.getPath()).inheritIO().start();
		assertEquals(0, ffmpeg.waitFor());
		XfilUriEntity entity = XfilUtil.toUriEntity(movie.toPath(), true);
		entity.id = 7;
		// XfilVideoCaptureTask.proc1 と同じく, パラメータの無いエントリには標準の条件を使う（経過時間の表示を付ける）
		XfilVideoCaptureParameter param = XfilCaptureUtil.convert(XfilCaptureUtil.createVideoCaptureConditionDefault());
		param.elapsedTime = true;
		File thumbnails = dir.resolve("thumbnails").toFile();
		XfilVideoCaptureHelper helper = new XfilVideoCaptureHelper();
		helper.proc1(entity, param, thumbnails);

		assertNull(entity.error2);
		assertEquals(List.of(320, 240, 4000L), List.of(entity.width, entity.height, entity.durationMillis));
		// 余白より短い動画は余白なしで最小 3 枚; 144p に縦横比を保って縮める
		List<String> names = BcCsvUtil.parseCsvRow(entity.thumbnailFiles, true);
		assertEquals(List.of("movie_000000_192x144_7.jpg", "movie_000001_192x144_7.jpg", "movie_000002_192x144_7.jpg"), names);
		BufferedImage image = ImageIO.read(new File(thumbnails, names.get(2)));
		assertEquals(List.of(192, 144), List.of(image.getWidth(), image.getHeight()));
		assertNotNull(entity.thumbnailTimestamp);

		// 元ファイルが無ければ所在不明にして, キャプチャ済みにする
		XfilUriEntity gone = XfilUtil.toUriEntity(movie.toPath(), true);
		Files.delete(movie.toPath());
		helper.proc1(gone, param, thumbnails);
		assertNotNull(gone.missingTimestamp);
		assertNotNull(gone.thumbnailTimestamp);
	}
}
