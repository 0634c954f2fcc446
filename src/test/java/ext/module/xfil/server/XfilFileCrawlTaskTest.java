package ext.module.xfil.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcCsvUtil;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlUtil;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsys.server.XsysBasicTableCreator;
import ext.module.xsys.server.XsysDatasourceUpdater;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * XfilCrawlRMO.fileCrawl2 と同じ準備でのクローラの実行: 拡張子, 除外パス, VIDEO_TS, 上書き, 所在不明の判定
 */
class XfilFileCrawlTaskTest {

	@TempDir
	static Path dir;
	static DtsSessionFactory factory;
	static XfilUriEntityDAO dao = XfilServerUtil.getInstance().getUriEntityDAO();

	@BeforeAll
	static void createCrawlDatabase() throws Exception {
		factory = crawlDatabase("xfil_crawl");
	}

	/** XfilServerUtil.createDtsSession_L2 と同じ手順でクロール DB（H2 メモリ）を作る: 基本テーブル, 版 4..6（xfil テーブル） */
	static DtsSessionFactory crawlDatabase(String name) throws Exception {
		DtsConnectionManagerImpl connectionManager = new DtsConnectionManagerImpl();
		Properties props = new Properties();
		props.setProperty("user", "sa");
		props.setProperty("password", "");
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", props);
		DtsSessionFactory factory = new DtsSessionFactory(name, connectionManager);
		try (DtsSession session = factory.createSession("test")) {
			new XsysBasicTableCreator().update(session, 1);
			for (int version = 4; version <= 6; version++) {
				new XsysDatasourceUpdater().update(session, version, false);
			}
			session.commit();
		}
		return factory;
	}

	static Path file(Path dir, String name) throws Exception {
		Path path = dir.resolve(name);
		Files.createDirectories(path.getParent());
		return Files.writeString(path, "x");
	}

	/** XfilCrawlRMO.fileCrawl2 と同じ準備でクローラを実行し, クロールを返す */
	static XfilCrawl crawl(DtsSessionFactory factory, XfilCrawler crawler) throws Exception {
		XfilFileCrawlTask task = new XfilFileCrawlTask();
		task.dtsSessionWk = factory.createSession("test");
		task.crawl = new XfilCrawl();
		task.crawl.crawlerId = crawler.id;
		XfilCrawlDAO.getInstance().putEntity(task.dtsSessionWk, task.crawl);
		task.dtsSessionWk.commit();
		task.uriEntitydao = dao;
		task.crawler = crawler;
		task.fileExtentionList = BcCsvUtil.parseCsvRow(crawler.fileExtention, false);
		task.videoCaptureParameter = XfilCaptureUtil.convert(XfilCaptureUtil.convVideoCaptureCondition(crawler));
		task.call();
		try (DtsSession session = factory.createSession("test")) {
			return (XfilCrawl) XfilCrawlDAO.getInstance().getById(session, task.crawl.id);
		}
	}

	static XfilCrawler crawler(long id, long indexGroupId, String targetPath, String exclusionPath, boolean overwrite) {
		XfilCrawler crawler = XfilCaptureUtil.createCrawlerDefault();
		crawler.id = id;
		crawler.indexGroupId = indexGroupId;
		crawler.fileExtention = "mp4, VOB";
		crawler.targetPath = targetPath;
		crawler.exclusionPath = exclusionPath;
		crawler.overwrirte = overwrite;
		return crawler;
	}

	static Map<String, XfilUriEntity> entities(DtsSessionFactory factory, long indexGroupId) throws Exception {
		try (DtsSession session = factory.createSession("test")) {
			List<XfilUriEntity> list = dao.getList(session, XfilUriEntityDAO.Mode.id, -1L, indexGroupId, -1L, null, null, null, -1, false);
			return list.stream().collect(Collectors.toMap(e -> e.name, e -> e));
		}
	}

	@Test
	void crawlerRegistersAllowedFilesSkipsExclusionsAndMarksMissingUnderItsTargets() throws Exception {
		Path a = file(dir, "c/a.mp4");
		Path b = file(dir, "c/sub/b.MP4");
		file(dir, "c/sub/e.mp4");
		file(dir, "c/note.txt");
		file(dir, "c/.hidden.mp4");
		file(dir, "c/skip/s.mp4");
		file(dir, "c/DVD/VIDEO_TS/VTS_01_1.VOB");
		XfilCrawl crawl1 = crawl(factory, crawler(1, 11, dir.resolve("c") + "\n\n" + dir.resolve("none"), dir.resolve("c/skip").toString(), false));
		assertEquals(XfilConstants.CrawlStatus.completed.id, crawl1.statusId);
		Map<String, XfilUriEntity> map = entities(factory, 11);
		// 拡張子は大小を問わない; VIDEO_TS は親フォルダを 1 件として登録し, 配下は辿らない
		assertEquals(List.of("DVD", "a.mp4", "b.MP4", "e.mp4"), map.keySet().stream().sorted().collect(Collectors.toList()));
		assertEquals(1, map.get("DVD").childCount);
		assertEquals(XfilConstants.FileType.directory.id, map.get("DVD").entityType.shortValue());
		assertTrue(map.get("a.mp4").videoCaptureParameter.contains("\"interval\":10000"), map.get("a.mp4").videoCaptureParameter);
		assertEquals(List.of(1L, 3L, 0L), List.of(crawl1.directoryCount, crawl1.fileCount, crawl1.missingCount));

		// 対象パス c/sub を上書きで再クロール: 配下の消えたファイルだけが所在不明になり, 既存は同じ id のまま
		long eId = map.get("e.mp4").id;
		Files.delete(a);
		Files.delete(b);
		file(dir, "c/sub/d.mp4");
		XfilCrawl crawl2 = crawl(factory, crawler(1, 11, dir.resolve("c/sub").toString(), null, true));
		map = entities(factory, 11);
		assertNull(map.get("a.mp4").missingTimestamp);
		assertNotNull(map.get("b.MP4").missingTimestamp);
		assertEquals(List.of(eId, crawl2.id), List.of(map.get("e.mp4").id, map.get("e.mp4").crawlId));
		assertEquals(crawl2.id, map.get("d.mp4").crawlId);
		assertEquals(List.of(0L, 3L, 1L), List.of(crawl2.directoryCount, crawl2.fileCount, crawl2.missingCount));

		// 上書きしない場合, 既存のエントリは元のクロールのまま
		XfilCrawl crawl3 = crawl(factory, crawler(1, 11, dir.resolve("c/sub").toString(), null, false));
		assertEquals(crawl2.id, entities(factory, 11).get("e.mp4").crawlId);
		assertEquals(XfilConstants.CrawlStatus.completed.id, crawl3.statusId);
	}
}
