package ext.lib.http.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ローカルの HTTP サーバからのファイルの取得と途中からの再開
 */
class HtclContentLoaderTest {

	static final byte[] CONTENT = new byte[50000];
	static {
		for (int i = 0; i < CONTENT.length; i++) {
			CONTENT[i] = (byte) (i * 31 + i / 256);
		}
	}

	@TempDir
	File tempDir;

	HttpServer server;

	int getCount;

	@BeforeEach
	void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/range/", ex -> send(ex, true));
		server.createContext("/plain/", ex -> send(ex, false));
		server.start();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	/** video.bin を返す. rangeEnabled でなければ Range を無視して全体を返す */
	void send(HttpExchange ex, boolean rangeEnabled) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = (rangeEnabled && range != null) ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
		if (!ex.getRequestURI().getPath().endsWith("/video.bin")) {
			ex.sendResponseHeaders(404, -1);
		} else if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(CONTENT.length));
			ex.sendResponseHeaders(200, -1);
		} else if (from >= CONTENT.length) {
			ex.sendResponseHeaders(416, -1);
		} else {
			getCount++;
			ex.sendResponseHeaders((from > 0) ? 206 : 200, CONTENT.length - from);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(CONTENT, from, CONTENT.length - from);
			}
		}
		ex.close();
	}

	URL url(String path) throws Exception {
		return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
	}

	/** EtcImageCash のようにコンテンツ全体を取得する */
	@Test
	void downloads() throws Exception {
		assertArrayEquals(CONTENT, new HtclContentLoader().getContent(url("/range/video.bin")).toByteArray());
	}

	/** XwdlDownlodTask のように長さを取得し, 一時ファイルの続きから取得する */
	@Test
	void resumesPartialFile() throws Exception {
		for (String path : new String[] { "/range/video.bin", "/plain/video.bin" }) {
			URL url = url(path);
			long rLength = HtclHttpClientUtil.getContentLength(url);
			assertEquals(CONTENT.length, rLength);
			File tempFile = new File(tempDir, "video.bin.ztmp");
			Files.write(tempFile.toPath(), Arrays.copyOf(CONTENT, 12345));
			long offset = tempFile.length();
			try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile, true))) {
				assertEquals(CONTENT.length - 12345, new HtclContentLoader().getContent(url, bos, offset, rLength));
			}
			assertArrayEquals(CONTENT, Files.readAllBytes(tempFile.toPath()), path);
		}
	}

	/** 取得済みなら要求しない (長さ不明なら 416 で終わる), 無い URL は例外と長さ -1 */
	@Test
	void completeAndMissing() throws Exception {
		HtclContentLoader contentLoader = new HtclContentLoader();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		assertEquals(0L, contentLoader.getContent(url("/range/video.bin"), baos, CONTENT.length, CONTENT.length));
		assertEquals(0L, contentLoader.getContent(url("/range/video.bin"), baos, CONTENT.length, -1L));
		assertEquals(0, getCount);
		assertEquals(0, baos.size());
		assertThrows(IOException.class, () -> contentLoader.getContent(url("/range/missing.bin")));
		assertEquals(-1L, HtclHttpClientUtil.getContentLength(url("/range/missing.bin")));
	}

}
