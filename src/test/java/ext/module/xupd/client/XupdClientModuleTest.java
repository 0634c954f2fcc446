package ext.module.xupd.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.thread.BcMonitor;
import ext.scf.client.ScfTestProgram;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * app/updater のアップデータを AfbMain で起動して update_task.xml を実行させ,
 * XsodClientModule と同じ呼び方で XupdChacker がアップデートの有無を返すことを確かめる
 */
class XupdClientModuleTest {

	@TempDir
	Path dir;

	@Test
	void updaterRunsTheAntTaskOfItsRootAndExits() throws Exception {
		Path root = ScfTestProgram.copyRoot("updater", dir.resolve("updater"));
		Files.copy(Path.of("app/updater/update_task.xml"), root.resolve("update_task.xml"));
		Files.createDirectories(root.resolve("update"));
		Files.copy(Path.of("app/updater/update/sample-2.0.txt"), root.resolve("update/sample-2.0.txt"));

		// 進捗画面（JavaFX）を出して Ant を実行し, 終わったら 0 で終了する（ヘッドレスなので完了ダイアログは出ない）
		Process process = ScfTestProgram.start(root, false);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), ScfTestProgram.log(root));
		assertEquals(0, process.exitValue(), Files.readString(root.resolve("console.log")));
		assertArrayEquals(Files.readAllBytes(root.resolve("update/sample-2.0.txt")), Files.readAllBytes(root.resolve("lib/sample-2.0.txt")));
	}

	@Test
	void checkerAsksToExitOnlyWhenTheUpdaterTaskIsThere() throws Exception {
		AfbApplication application = AfbApplication.getInstance();
		File before = application.getRootDirectry();
		application.setRootDirectry(dir.toFile());
		try {
			BcMonitor monitor = new BcMonitor();
			assertEquals(0, new XupdChacker().check(monitor));
			monitor.sync();
			assertFalse(monitor.isLock());

			Files.createDirectories(dir.resolve("updater"));
			Files.copy(Path.of("app/updater/update_task.xml"), dir.resolve("updater/update_task.xml"));
			assertEquals(21, new XupdChacker().check(monitor));
			assertFalse(monitor.isLock());
		} finally {
			if (before != null) {
				application.setRootDirectry(before);
			}
		}
	}
}
