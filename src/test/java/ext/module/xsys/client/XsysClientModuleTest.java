package ext.module.xsys.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbMain;
import ext.base.util.BcWords;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * app/rydeen の写しを README と同じ AfbMain で起動し, 使用許諾: 拒否で終了（記録なし）, 同意で記録してデスクトップを開き, 次回は問わない
 */
class XsysClientModuleTest {

	/** サブプロセス: 開いたウィンドウの題名を出力し, 使用許諾の画面では args[0]（Agree / Decline / -）のボタンを押す */
	public static class Launcher {
		public static void main(String[] args) throws Exception {
			Set<String> seen = new HashSet<>();
			Thread thread = new Thread(() -> {
				while (true) {
					try {
						Thread.sleep(300);
						Platform.runLater(() -> {
							for (Window w : Window.getWindows()) {
								String title = w instanceof Stage && w.isShowing() ? ((Stage) w).getTitle() : null;
								if (title != null && seen.add(title)) {
									System.out.println("window: " + title);
								}
								if (BcWords.getInstance().licenseAgreement.equals(title)) {
									fire(w.getScene().getRoot(), args[0]);
								}
							}
						});
					} catch (IllegalStateException ex) {
						// FX がまだ起動していない
					} catch (InterruptedException ex) {
						return;
					}
				}
			});
			thread.setDaemon(true);
			thread.start();
			AfbMain.main(Arrays.copyOfRange(args, 1, args.length));
		}

		static void fire(Node node, String text) {
			if (node instanceof ButtonBase && text.equals(((ButtonBase) node).getText())) {
				((ButtonBase) node).fire();
			} else if (node instanceof Parent) {
				((Parent) node).getChildrenUnmodifiable().forEach(n -> fire(n, text));
			}
		}
	}

	static Process start(Path root, String answer) throws Exception {
		String classPath = new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath()
				+ File.pathSeparator + Files.readString(Path.of("target/classpath.txt")).trim();
		Files.deleteIfExists(root.resolve("console.log"));
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dprism.order=sw", "-cp", classPath,
				Launcher.class.getName(), answer, "-appRootDir", root.toString())
				.redirectErrorStream(true).redirectOutput(root.resolve("console.log").toFile()).start();
	}

	static void waitFor(Process process, Path file, String text) throws Exception {
		for (int i = 0; i < 300 && !(Files.exists(file) && Files.readString(file).contains(text)); i++) {
			assertTrue(process.isAlive(), "ended before: " + text);
			Thread.sleep(200);
		}
		assertTrue(Files.readString(file).contains(text), text);
	}

	@Test
	void refusalExitsAndAgreementIsLoggedOnce(@TempDir Path root) throws Exception {
		Assumptions.assumeTrue(System.getenv("DISPLAY") != null, "needs a display (xvfb-run)");
		// 実行時のフォルダ（README の起動で作られた data, log）は写さない
		Path app = Path.of("app/rydeen");
		try (Stream<Path> files = Files.walk(app)) {
			for (Path from : files.filter(from -> Files.isRegularFile(from)
					&& !from.startsWith(app.resolve("data")) && !from.startsWith(app.resolve("log"))).toList()) {
				Path to = root.resolve(app.relativize(from).toString());
				Files.createDirectories(to.getParent());
				Files.copy(from, to);
			}
		}
		RunScript.execute("jdbc:h2:file:" + root.resolve("data/main"), "xsys_admin", "PASSWORD_PLACEHOLDER",
				"src/main/resources/ext/module/xsys/sql/xsys_v1.sql", StandardCharsets.UTF_8, false);
		Path agreementLog = root.resolve("data/license_agreement.log");
		String licence = "window: " + BcWords.getInstance().licenseAgreement;
		String desktop = "window: Rydeen Ver.1.0";

		// 拒否: デスクトップを開かずに終了コード 0 で終わり, 同意の記録は残らない
		Process process = start(root, BcWords.getInstance().refusal);
		assertTrue(process.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());
		String console = Files.readString(root.resolve("console.log"));
		assertTrue(console.contains(licence) && !console.contains(desktop), console);
		assertFalse(Files.exists(agreementLog));

		// 同意: 日時と JVM 情報を記録してデスクトップを開く
		process = start(root, BcWords.getInstance().agreement);
		waitFor(process, root.resolve("console.log"), desktop);
		assertTrue(Files.readString(agreementLog).contains("java version"));
		process.destroy();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));

		// 記録があれば問わずにデスクトップを開く
		process = start(root, "-");
		waitFor(process, root.resolve("console.log"), desktop);
		assertFalse(Files.readString(root.resolve("console.log")).contains(licence));
		process.destroy();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
	}
}
