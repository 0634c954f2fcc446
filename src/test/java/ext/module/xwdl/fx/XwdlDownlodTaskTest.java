package ext.module.xwdl.fx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ダウンロードタスクによる一時ファイル(.ztmp)の続きからの取得
 */
class XwdlDownlodTaskTest {

	static final byte[] CONTENT = new byte[40000];
	static {
		for (int i = 0; i < CONTENT.length; i++) {
			CONTENT[i] = (byte) (i * 7 + i / 251);
		}
	}

	@TempDir
	File destDir;

	HttpServer server;

	final List<String> ranges = new ArrayList<>();

	final List<File> downloaded = new ArrayList<>();

	@BeforeEach
	void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::send);
		server.start();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	/** /movie/clip.bin (Range 対応) と /plain/clip.bin (Range を無視して全体を返す) だけを返す */
	void send(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		String path = ex.getRequestURI().getPath();
		int from = (range != null && path.startsWith("/movie/")) ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
		if (!path.equals("/movie/clip.bin") && !path.equals("/plain/clip.bin")) {
			ex.sendResponseHeaders(404, -1);
		} else if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(CONTENT.length));
			ex.sendResponseHeaders(200, -1);
		} else {
			ranges.add(String.valueOf(range));
			ex.sendResponseHeaders((from > 0) ? 206 : 200, CONTENT.length - from);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(CONTENT, from, CONTENT.length - from);
			}
		}
		ex.close();
	}

	XwdlCondition download(String path) throws Exception {
		XwdlCondition condition = new XwdlCondition(destDir);
		condition.dowlloadWaitMs = 0;
		condition.addDownload(new XwdlElemnt("http://127.0.0.1:" + server.getAddress().getPort() + path));
		new XwdlDownlodTask((file, url) -> downloaded.add(file), condition).call();
		return condition;
	}

	/** 途中まで取得済みの一時ファイルに残りを追記し, 完了したら本来の名前にする (Range を無視するサーバからは取得済み分を読み飛ばす) */
	@Test
	void resumesPartialFile() throws Exception {
		for (String folder : List.of("movie", "plain")) {
			File dir = new File(destDir, "127.0.0.1:" + server.getAddress().getPort() + "/" + folder);
			dir.mkdirs();
			Files.write(new File(dir, "clip.bin.ztmp").toPath(), Arrays.copyOf(CONTENT, 12345));

			XwdlCondition condition = download("/" + folder + "/clip.bin");

			File destFile = new File(dir, "clip.bin");
			assertEquals(List.of(), condition.fixList);
			assertEquals(destFile, downloaded.get(downloaded.size() - 1));
			assertArrayEquals(CONTENT, Files.readAllBytes(destFile.toPath()), folder);
			assertFalse(new File(dir, "clip.bin.ztmp").exists());
		}
		assertEquals(List.of("bytes=12345-", "bytes=12345-"), ranges);
	}

	/** 取得できない URL は最大試行回数まで繰り返してから失敗として確定する */
	@Test
	void givesUpAfterTryMax() throws Exception {
		XwdlCondition condition = download("/missing.bin");

		assertEquals(1, condition.fixList.size());
		assertEquals(condition.tryMax, condition.fixList.get(0).tryCnt);
		assertEquals(List.of(), downloaded);
	}

}
