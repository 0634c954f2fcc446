package ext.scf.client;

import static ext.scf.client.ScfTestProgram.copyRoot;
import static ext.scf.client.ScfTestProgram.freePort;
import static ext.scf.client.ScfTestProgram.log;
import static ext.scf.client.ScfTestProgram.start;
import static ext.scf.client.ScfTestProgram.stop;
import static ext.scf.client.ScfTestProgram.waitForLog;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * app/client と app/standalone の設定でクライアント, スタンドアロンを AfbMain で起動し,
 * app/server の設定のサーバへの接続, クライアントの更新, サーバが無いときの終了を確かめる
 */
class ScfClientProgramTest {

	@TempDir
	static Path dir;

	static Process server;
	static int port;
	static byte[] jar = new byte[1500000];

	@BeforeAll
	static void startServer() throws Exception {
		port = freePort();
		Path root = copyRoot("server", dir.resolve("server"), "9100", Integer.toString(port));
		// 配布する版 2.0 のファイル
		Files.createDirectories(root.resolve("update/mymod"));
		Files.writeString(root.resolve("update/mymod/version.txt"), "2.0\n");
		new Random(1).nextBytes(jar);
		Files.write(root.resolve("update/mymod/mymod.jar"), jar);
		server = start(root, true);
		waitForLog(server, root, "All server modules started.");
	}

	@AfterAll
	static void stopServer() throws Exception {
		stop(server);
	}

	@Test
	void clientConnectsAndUpdatesItself() throws Exception {
		Path root = copyRoot("client", dir.resolve("client"), "9100", Integer.toString(port));
		Path bootConfig = root.resolve("BOOT-CONFIG/config.xml");
		Files.writeString(bootConfig, Files.readString(bootConfig).replace("</setupClass>",
				"</setupClass><clientUpdator class=\"ext.scf3.client.ScfClientUpdator\" method=\"checkAppVersion\"/>"
						+ "<moduleUpdator><name>mymod</name><version>2.0</version><destFile>${APP}bin/mymod.jar</destFile></moduleUpdator>"));

		// 版が同じなら更新せずに起動を続け, サーバのブートコンフィグを取得する
		Process client = start(root, false);
		waitForLog(client, root, "サーバのブートコンフィグを取得しました。root=config");
		assertTrue(log(root).contains("プログラムバージョンを確認中です..."));
		stop(client);
		assertTrue(log(root).contains("サーバとの接続を解除しました。"));
		assertFalse(Files.exists(root.resolve("bin/mymod.jar")));

		// 古い版なら確認（y）の後に新しい版をダウンロードして終了する
		Files.writeString(bootConfig, Files.readString(bootConfig).replace("<version>2.0</version><destFile>", "<version>1.0</version><destFile>"));
		client = start(root, false);
		client.getOutputStream().write("y\n".getBytes());
		client.getOutputStream().close();
		assertTrue(client.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, client.exitValue());
		assertArrayEquals(jar, Files.readAllBytes(root.resolve("bin/mymod.jar")));
		assertTrue(log(root).contains("ダウンロード中... 100%  1500000/1500000"), log(root));
		assertFalse(Files.exists(root.resolve("bin/temp")));
	}

	@Test
	void clientWithoutServerEndsAfterTheLastHost() throws Exception {
		int port1 = freePort();
		int port2 = freePort();
		Path root = copyRoot("client", dir.resolve("client2"), "9100", Integer.toString(port));
		Files.writeString(root.resolve("config/rmix_client.xml"), "<rmix><connection>"
				+ "<remoteHost><address>127.0.0.1</address><port>" + port1 + "</port><priority>2</priority></remoteHost>"
				+ "<remoteHost><address>127.0.0.1</address><port>" + port2 + "</port><priority>1</priority></remoteHost>"
				+ "</connection></rmix>");
		Process client = start(root, false);
		assertTrue(client.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, client.exitValue());
		// 優先順位の順に各ホストへ 2 回ずつ試し, 巡回を終えたら終了する
		String log = log(root);
		int second = log.indexOf("port=" + port2 + " に接続中（2）");
		assertTrue(second > 0 && second < log.indexOf("port=" + port1 + " に接続中（2）"), log);
		assertTrue(log.contains("リモートホスト巡回上限 に達しました。addressRowId=2"), log);
	}

	@Test
	void standAloneStartsServerAndClientInOneProcess() throws Exception {
		Path root = copyRoot("standalone", dir.resolve("standalone"));
		Process process = start(root, false);
		waitForLog(process, root, "サーバのブートコンフィグを取得しました。root=config");
		assertTrue(log(root).contains("All server modules started."));
		// サーバ モードでないので RMI サーバは一時ポートで待つ
		assertTrue(Files.readString(root.resolve("log/rmix_server.log")).contains("addressPort=localhost:0"));
		assertEquals(0, stop(process));
		assertTrue(Files.readString(root.resolve("log/dataSource[main].log")).contains("Destructed."));
	}
}
