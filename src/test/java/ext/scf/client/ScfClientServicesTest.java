package ext.scf.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.client.RmiAgentNet;
import ext.scf2.client.ScfFileDownloader;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * app/server の設定のサーバ（サブプロセス）に RmiAgentNet で接続し, ファイルの転送とプロパティの保存を確かめる
 */
class ScfClientServicesTest {

	@TempDir
	static Path dir;

	static Path root;
	static Process server;
	static RmiAgentNet agent;

	@BeforeAll
	static void connect() throws Exception {
		int port = ScfTestProgram.freePort();
		root = ScfTestProgram.copyRoot("server", dir.resolve("server"), "9100", Integer.toString(port));
		server = ScfTestProgram.start(root, true);
		ScfTestProgram.waitForLog(server, root, "All server modules started.");
		agent = ScfTestProgram.connect(port);
	}

	@AfterAll
	static void disconnect() throws Exception {
		agent.close();
		ScfTestProgram.stop(server);
	}

	@Test
	void fileIsUploadedAndDownloadedWithProgress() throws Exception {
		byte[] data = new byte[600000];
		new Random(2).nextBytes(data);
		File src = dir.resolve("upload.bin").toFile();
		Files.write(src.toPath(), data);
		src.setLastModified(1700000000000L);
		String tempDir = ScfFileStub.getInstance().getTemporaryDirPath();
		assertEquals(root.resolve("temp").toFile().getCanonicalPath(), new File(tempDir).getCanonicalPath());

		List<String> progress = new ArrayList<>();
		BcEventHandler<BcProgressEvent> handler = new BcEventHandler<BcProgressEvent>() {
			public void handle(BcProgressEvent ev) {
				progress.add(ev.value + "/" + ev.max);
			}
		};
		BcMonitor monitor = new BcMonitor();
		new ScfFileUploader(agent).upload(src, tempDir, monitor, handler);
		monitor.sync();
		File svFile = new File(tempDir, "upload.bin");
		assertArrayEquals(data, Files.readAllBytes(svFile.toPath()));
		// 取込済みファイルの判定のため, 元の更新日時を保つ
		assertEquals(1700000000000L, svFile.lastModified());
		// 256KB ずつ 3 回送る
		assertEquals(List.of("262144/600000", "524288/600000", "600000/600000"), progress);

		progress.clear();
		ScfFileDownloader downloader = new ScfFileDownloader(agent);
		downloader.setChunkSize(100000);
		downloader.addProgressEventHandler(handler);
		File dst = dir.resolve("down/download.bin").toFile();
		downloader.download(monitor, svFile, dst, false);
		monitor.sync();
		assertTrue(downloader.isComplete());
		assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
		assertEquals(6, progress.size());
		assertEquals("600000/600000", progress.get(5));

		// サーバに無いファイルは完了しない
		downloader.download(monitor, root.resolve("nothing.bin").toString(), dir.resolve("nothing.bin").toFile());
		monitor.sync();
		assertFalse(downloader.isComplete());
	}

	@Test
	void propertiesAreStoredAndReadBack() throws Exception {
		ZScfIntProperties props = new ZScfIntProperties();
		props.put(1, "one");
		props.put(2, "two");
		ScfPropertyStub.getInstance().putProperties("xdts_property", props);
		// 既にある項目は更新する
		props.put(2, "zwei");
		ScfPropertyStub.getInstance().putProperties("xdts_property", props);
		assertEquals("zwei", ScfPropertyStub.getInstance().getProperty("xdts_property", 2));
		assertEquals("one", ScfPropertyStub.getInstance().getProperties("xdts_property").get(1));
		assertNull(ScfPropertyStub.getInstance().getProperty("xdts_property", 3));

		ZScfIntProperties domain = new ZScfIntProperties();
		domain.put(1400110, "営業部");
		domain.put(1400120, "山田");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(domain);
		assertEquals("営業部", ZScfDomainPropertyStub.getInstance().getDomainProperty(1400110));
		assertEquals("山田", ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll().get(1400120));
	}
}
