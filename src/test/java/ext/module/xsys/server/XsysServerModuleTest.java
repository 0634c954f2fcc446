package ext.module.xsys.server;

import static ext.module.xsys.server.XsysTestServer.connect;
import static ext.module.xsys.server.XsysTestServer.connectMain;
import static ext.module.xsys.server.XsysTestServer.putProfile;
import static ext.module.xsys.server.XsysTestServer.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcResult;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsWordXmlCreator;
import ext.module.xdts.common.XdtsWordXmlParser;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsWordStub;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rydeen のサーバ: 初回起動での main データベースの版上げ, プロファイルの登録・接続・切断・削除, 論理名の登録と XML での書出し・読込み
 */
class XsysServerModuleTest {

	@BeforeAll
	static void start() throws Exception {
		XsysTestServer.start();
	}

	static EtcWord word(String code, String lang, String value) {
		EtcWord word = new EtcWord();
		word.code = code;
		word.lang = lang;
		word.value = value;
		return word;
	}

	static String words(List<EtcWord> list) {
		return list.stream().sorted(Comparator.comparing(w -> w.code)).map(w -> w.code + ":" + w.lang + ":" + w.value).collect(Collectors.joining(","));
	}

	@Test
	void firstStartUpgradesMainDatabaseToVersion6() throws Exception {
		String versions = "SELECT LISTAGG(version_id, ',') WITHIN GROUP (ORDER BY version_id) FROM frwk_version";
		try (Connection conn = connectMain()) {
			assertEquals("1,2,3,4,5,6", query(conn, versions));
			// v2 の列, v4 以降の xfil テーブル
			assertEquals("0", query(conn, "SELECT COUNT(driver_file_path) FROM xdts_profile WHERE 1=0"));
			assertEquals("0", query(conn, "SELECT COUNT(*) FROM xfil_crawl"));
			// 版 6 なら何もしない; 6 より新しい版は拒む
			new XsysServerModule().updateSchema();
			assertEquals("1,2,3,4,5,6", query(conn, versions));
			conn.createStatement().execute("INSERT INTO frwk_version (version_id) VALUES (7)");
			try {
				Exception ex = assertThrows(Exception.class, () -> new XsysServerModule().updateSchema());
				assertEquals("Not suport. schemaVersion=7", ex.getMessage());
			} finally {
				conn.createStatement().execute("DELETE FROM frwk_version WHERE version_id = 7");
			}
		}
	}

	@Test
	void profilesArePutConnectedWithWordsAndDeleted() throws Exception {
		XdtsProfileStub stub = XdtsProfileStub.getInstance();
		XdtsProfile profile = putProfile("prof_a", "g1");
		int id = profile.getDataId();
		assertTrue(id > 0);
		// 名前は必須で一意
		XdtsProfile dup = new XdtsProfile();
		dup.name = "prof_a";
		BcResult result = stub.putProfile(dup);
		assertTrue(result.hasError() && result.getErrorList().toString().contains("prof_a"), result.getErrorList().toString());
		assertTrue(stub.putProfile(new XdtsProfile()).hasError());
		assertTrue(stub.getProfileList().stream().anyMatch(p -> p.getDataId() == id && p.name.equals("prof_a")));
		assertEquals("g1", stub.getProfile(id).group);

		// 接続: プロファイルごとのセッション ファクトリに論理名を読み込み, 接続回数を数える
		XdtsWordStub.getInstance().putWordCollection(id, List.of(word("customer", "ja", "顧客")));
		try (Connection conn = connect("prof_a")) {
			conn.createStatement().execute("CREATE TABLE customer (id INT)");
		}
		XdtsProfile connected = stub.connectByProfileId(id);
		assertEquals(1, connected.connectionCount);
		assertNotNull(connected.connectionTimestamp);
		DtsSessionFactory factory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("xsys-" + id);
		assertEquals("顧客", factory.wordManager.getWord("customer", "ja"));
		assertEquals(2, stub.connectByProfileId(id).connectionCount);
		assertSame(factory, DtsSessionFactoryManegaer.getInstance().getSessionFactory("xsys-" + id));

		stub.disconnect(id);
		assertNull(DtsSessionFactoryManegaer.getInstance().getSessionFactory("xsys-" + id));
		assertThrows(Exception.class, () -> stub.disconnect(id));

		assertEquals("prof_a", stub.deleteProfile(id).name);
		assertNull(stub.getProfile(id));
		assertTrue(stub.getProfileList().stream().noneMatch(p -> p.getDataId() == id));
	}

	@Test
	void wordsAreReplacedAndExportedToXmlAndImportedBack(@TempDir Path dir) throws Exception {
		XdtsWordStub stub = XdtsWordStub.getInstance();
		int id = putProfile("prof_w", null).getDataId();
		stub.putWordCollection(id, List.of(word("a", "ja", "エー"), word("b", "ja", "ビー")));
		// 保存はプロファイルの語句を全て置き換える
		stub.putWordCollection(id, List.of(word("a", "ja", "エー2"), word("c", "en", "see & <x>")));
		List<EtcWord> list = stub.getWordList(id);
		assertEquals("a:ja:エー2,c:en:see & <x>", words(list));

		// XdtsLogicalNamePanel: 書出しと, 別のプロファイルへの読込み・保存
		File xml = dir.resolve("words.xml").toFile();
		new XdtsWordXmlCreator().createXml(list, xml);
		XdtsWordXmlParser parser = new XdtsWordXmlParser();
		SAXParserFactory.newInstance().newSAXParser().parse(xml, parser);
		int other = putProfile("prof_w2", null).getDataId();
		stub.putWordCollection(other, parser.wordList);
		assertEquals(words(list), words(stub.getWordList(other)));
		assertEquals(2, stub.getWordList(id).size());
	}
}
