package ext.scf.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.net.BcAddressPort;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.model.RmiNetConfig;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * テスト用: app/ のアプリケーション ルートを一時ディレクトリに写し, README の起動コマンドと同じ AfbMain をサブプロセスで起動する
 */
public final class ScfTestProgram {

	private ScfTestProgram() {
	}

	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** app/name の BOOT-CONFIG と config を dest に写し, 各ファイルの文字列 fromTo[2i] を fromTo[2i+1] に置き換える */
	public static Path copyRoot(String name, Path dest, String... fromTo) throws Exception {
		Path app = Path.of("app", name);
		for (String dir : List.of("BOOT-CONFIG", "config")) {
			Files.createDirectories(dest.resolve(dir));
			try (Stream<Path> files = Files.list(app.resolve(dir))) {
				for (Path file : files.toList()) {
					String text = Files.readString(file);
					for (int i = 0; i < fromTo.length; i += 2) {
						text = text.replace(fromTo[i], fromTo[i + 1]);
					}
					Files.writeString(dest.resolve(dir).resolve(file.getFileName()), text);
				}
			}
		}
		return dest;
	}

	/** ヘッドレスで起動する（接続モニタやダイアログを出さない. テストのモジュールも読める）. 出力は root/console.log */
	public static Process start(Path root, boolean isServer) throws Exception {
		String classPath = String.join(File.pathSeparator, new File("target/classes").getAbsolutePath(),
				new File("target/test-classes").getAbsolutePath(), Files.readString(Path.of("target/classpath.txt")).trim());
		List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-cp", classPath, "ext.appfw.common.AfbMain", "-appRootDir", root.toString()));
		if (isServer) {
			command.add("-server");
		}
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(root.resolve("console.log").toFile()).start();
	}

	public static String log(Path root) throws Exception {
		Path log = root.resolve("log/general.log");
		return Files.exists(log) ? Files.readString(log) : "";
	}

	/** general.log に text が出るまで待つ */
	public static void waitForLog(Process process, Path root, String text) throws Exception {
		long limit = System.currentTimeMillis() + 60000;
		while (!log(root).contains(text)) {
			assertTrue(process.isAlive() && System.currentTimeMillis() < limit, "not logged: " + text + "\n" + log(root));
			Thread.sleep(200);
		}
	}

	/** RmiAgentNet で 127.0.0.1:port に接続し, クライアント コンテナのエージェントにする */
	public static RmiAgentNet connect(int port) throws Exception {
		RmiNetConfig netConfig = new RmiNetConfig();
		BcAddressPort addressPort = new BcAddressPort();
		addressPort.address = "127.0.0.1";
		addressPort.port = port;
		netConfig.remoteHostAddressTable.addRow(new ArrayList<Object>(List.of(addressPort, 1)));
		RmiAgentNet agent = new RmiAgentNet();
		agent.setNetConfig(netConfig);
		ScfClientContainer.getInstance().setAgent(agent);
		agent.open();
		for (int i = 0; i < 150 && !agent.isOpen(); i++) {
			Thread.sleep(200);
		}
		assertTrue(agent.isOpen());
		return agent;
	}

	/** TERM で止め, 終了コードを返す */
	public static int stop(Process process) throws Exception {
		process.destroy();
		assertTrue(process.waitFor(30, TimeUnit.SECONDS));
		return process.exitValue();
	}
}
