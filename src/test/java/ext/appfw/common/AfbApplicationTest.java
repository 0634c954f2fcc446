package ext.appfw.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcCipherUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 起動引数, ブート設定の読込み, 多重起動の抑制を AfbApplication.start から確かめる
 */
class AfbApplicationTest {

	/** 起動されたセットアップの回数 */
	public static int setupCount;

	public static class RecordingSetup implements AfbApplicationSetup {
		public void setup(AfbApplication application) {
			setupCount++;
		}

		public void start(AfbApplication application) {
		}
	}

	@TempDir
	Path tempDir;

	static String config(String appName) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><config>"
				+ "<application><name>" + appName + "</name><version>1.2</version><termOfValidity>2099/12/31</termOfValidity></application>"
				+ "<setupClass><class>" + RecordingSetup.class.getName() + "</class></setupClass>"
				+ "<property><entry key=\"k1\">v1</entry></property></config>";
	}

	File root(String name) throws Exception {
		File root = tempDir.resolve(name).toFile();
		new File(root, "config").mkdirs();
		return root;
	}

	int start(File root, String... extraArgs) {
		String[] args = new String[extraArgs.length + 2];
		args[0] = "-appRootDir";
		args[1] = root.getPath();
		System.arraycopy(extraArgs, 0, args, 2, extraArgs.length);
		return AfbApplication.getInstance().start(args, false, false);
	}

	@Test
	void startReadsBootConfigDirectoryRunsSetupAndRefusesSecondInstance() throws Exception {
		File root = root("app1");
		new File(root, "BOOT-CONFIG").mkdirs();
		Files.writeString(new File(root, "BOOT-CONFIG/config.xml").toPath(), config("App One"));
		int before = setupCount;

		assertEquals(0, start(root));
		AfbApplication app = AfbApplication.getInstance();
		assertEquals("App One", app.getApplicationContext().appName);
		assertEquals("v1", app.properties.getProperty("k1"));
		assertEquals(2099, app.getApplicationContext().termOfValidity.get(java.util.Calendar.YEAR));
		assertEquals(before + 1, setupCount);
		String log = Files.readString(new File(root, "log/general.log").toPath());
		assertTrue(log.contains(AfbConstants.FRAMEWORK_NAME), log);
		assertTrue(new File(root, "config/general.xml").exists());

		// 同じルートでの二重起動は 11 で終了する
		assertEquals(11, start(root));
		assertEquals(before + 1, setupCount);
	}

	@Test
	void startReadsBootConfigArgument() throws Exception {
		File root = root("app2");
		File bootDir = tempDir.resolve("boot").toFile();
		bootDir.mkdirs();
		Files.writeString(new File(bootDir, "config.xml").toPath(), config("App Two"));
		assertEquals(0, start(root, "-bootConfig", bootDir.getPath()));
		assertEquals("App Two", AfbApplication.getInstance().getApplicationContext().appName);

		// config.xml の無いディレクトリは失敗 (終了コード 1)
		assertEquals(1, start(root("app2b"), "-bootConfig", tempDir.toString()));
	}

	@Test
	void startReadsBootConfigFromZipOnClassPath() throws Exception {
		File zip = tempDir.resolve("boot.jar").toFile();
		zip(zip, "BOOT-CONFIG/config.xml", config("App Zip").getBytes(StandardCharsets.UTF_8));
		File datZip = tempDir.resolve("boot-dat.jar").toFile();
		zip(datZip, "BOOT-CONFIG/config.dat", BcCipherUtil.encrypt("BOOT_CONFIG_KEY", config("App Dat")));
		String classPath = System.getProperty("java.class.path");
		try {
			System.setProperty("java.class.path", zip.getPath());
			assertEquals(0, start(root("app3")));
			assertEquals("App Zip", AfbApplication.getInstance().getApplicationContext().appName);

			System.setProperty("java.class.path", "missing.jar" + File.pathSeparator + datZip.getPath());
			assertEquals(0, start(root("app4")));
			assertEquals("App Dat", AfbApplication.getInstance().getApplicationContext().appName);
		} finally {
			System.setProperty("java.class.path", classPath);
		}
	}

	@Test
	void mainArgumentsAndToReal() throws Exception {
		AfbApplication app = AfbApplication.getInstance();
		File root = root("app5");
		app.setMainArguments(new String[] { "-appRootDir", root.getPath(), "-runMode", "2", "-configDir", "/etc/x/" });
		assertEquals(2, app.getApplicationContext().runMode);
		String rootPath = root.getPath().replace('\\', '/');
		assertEquals("/etc/x/a.xml", app.toReal("${CONFIG_DIR}a.xml"));
		assertTrue(app.toReal("${DATA_DIR}main").endsWith("app5/data/main"), app.toReal("${DATA_DIR}main"));
		assertTrue(app.toReal("${TEMP_DIR}t").contains(rootPath + "/temp/t"), app.toReal("${TEMP_DIR}t"));

		app.setMainArguments(new String[] { "-appRootDir", root.getPath() });
		assertEquals(AfbConstants.RMID_unknown, app.getApplicationContext().runMode);
		assertTrue(app.toReal("${CONFIG_DIR}a.xml").endsWith("app5/config/a.xml"));
	}

	static void zip(File file, String entryName, byte[] bytes) throws Exception {
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
			zos.putNextEntry(new ZipEntry(entryName));
			zos.write(bytes);
			zos.closeEntry();
		}
	}
}
