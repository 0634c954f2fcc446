package ext.module.xsod.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import ext.base.thread.BcMonitor;
import ext.lib.http.client.HtclContentLoader;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsod.common.FileVisitor1;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.stub.XsodGeneralStub;
import ext.module.xsod.stub.XsodImagsStub;
import ext.module.xsod.stub.XsodMerchandiseStub;
import ext.scf2.client.ScfFileDownloader;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Selfy のサーバ（app/selfy-server, サブプロセス）: 客席とサイネージが HTTP で読むメニュー・サイネージのデータ（データベースから）と画像, 画像の同期
 */
class XsodServerProgramTest {

	@TempDir
	static Path dir;

	static XsodTestServer server;

	@BeforeAll
	static void start() throws Exception {
		server = new XsodTestServer(dir.resolve("server"));
		Files.createDirectories(server.root.resolve("data/images"));
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	static byte[] get(String path) throws Exception {
		return new HtclContentLoader().getContent(new URL(server.baseUrl + path)).toByteArray();
	}

	@Test
	void menuAndSignageDataComeFromTheDatabase() throws Exception {
		XsodMerchandiseStub stub = XsodMerchandiseStub.getInstance();
		XsodCategory food = new XsodCategory();
		food.code = "FOOD";
		stub.putMerchandiseCategory(food);
		XsodCategory rice = new XsodCategory();
		rice.code = "RICE";
		rice.parent_code = "FOOD";
		rice.merchandiseCodes = "(F001)(F002)";
		stub.putMerchandiseCategory(rice);
		for (String code : List.of("F001", "F002")) {
			XsodMerchandisePack pack = new XsodMerchandisePack();
			pack.merchandise = new XsodMerchandise();
			pack.merchandise.code = code;
			pack.merchandise.namses[0] = "カレー " + code;
			pack.merchandise.imageFileName = code.equals("F001") ? "f 001.png" : null;
			stub.putMerchandisePack(pack);
		}
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(server.root.resolve("data/images/f 001.png"), png);

		// XsodController.initMenuData と同じ読み方
		XsodMenuData menu = new ObjectMapper().readValue(new String(get("getMenuData"), "UTF-8"), XsodMenuData.class);
		assertEquals(List.of("FOOD"), menu.category1List.stream().map(c -> c.code).toList());
		assertEquals(List.of("RICE"), XsodUtil.createCategoryListByParentCode(menu.categoryMap.values(), "FOOD").stream().map(c -> c.code).toList());
		assertEquals("カレー F002", XsodUtil.getName(XsodUtil.getMerchandisePackByItemCode(menu, "F002").merchandise, "en", true));
		assertNull(menu.merchandiseMap.get("F002").imageUrl);
		assertArrayEquals(png, get(menu.merchandiseMap.get("F001").imageUrl));

		// サイネージ（XsodSignagePane.setup）: 画像のある商品だけ
		assertEquals(List.of("F001"), XsodUtil.toSignageData(get("getSignageData")).merchandisePackList.stream().map(p -> p.merchandise.code).toList());
	}

	@Test
	void imagesAreComparedWithTheClientCopyAndDownloaded() throws Exception {
		Path images = server.root.resolve("data/images");
		Files.write(images.resolve("a.png"), new byte[] { 1, 2, 3 });
		Files.write(images.resolve("b.png"), new byte[] { 4, 5 });
		Path local = Files.createDirectories(dir.resolve("client/images"));
		Files.copy(images.resolve("b.png"), local.resolve("b.png"), StandardCopyOption.COPY_ATTRIBUTES);
		Files.write(local.resolve("stale.png"), new byte[] { 6 });
		assertEquals(images.toFile().getAbsoluteFile(), XsodImagsStub.getInstance().getImageDir());

		// XsodController.loadResource と同じ: 手元の一覧を送り, 新しいものを取得し, サーバに無いものを消す
		List<XfilUriEntity> localList = new ArrayList<>();
		Files.walkFileTree(local, new FileVisitor1(localList));
		Object[] res = XsodGeneralStub.getInstance().getFileList(localList);
		List<String> names = ((List<File>) res[0]).stream().map(File::getName).toList();
		assertTrue(names.contains("a.png") && !names.contains("b.png"), names.toString());
		assertEquals(List.of(local.resolve("stale.png").toFile()), res[1]);

		File svFile = ((List<File>) res[0]).stream().filter(f -> f.getName().equals("a.png")).findFirst().get();
		BcMonitor monitor = new BcMonitor();
		ScfFileDownloader downloader = new ScfFileDownloader(server.agent);
		downloader.download(monitor, svFile, local.resolve("a.png").toFile(), false);
		monitor.sync();
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(local.resolve("a.png")));
	}
}
