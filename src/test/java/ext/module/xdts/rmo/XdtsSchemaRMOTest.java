package ext.module.xdts.rmo;

import static ext.module.xsys.server.XsysTestServer.connect;
import static ext.module.xsys.server.XsysTestServer.process;
import static ext.module.xsys.server.XsysTestServer.putProfile;
import static ext.module.xsys.server.XsysTestServer.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlDefinitionCondition;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xsys.server.XsysTestServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * スキーマの操作（XdtsSchemaRMO）: テーブル・ビュー名, 行数, 他製品向け CREATE TABLE, DROP/TRUNCATE/DELETE とコミット モード, スキーマ比較
 */
class XdtsSchemaRMOTest {

	@TempDir
	static Path dir;
	static XdtsProfile profile;

	@BeforeAll
	static void setUp() throws Exception {
		XsysTestServer.start();
		profile = putProfile("prof_s", null);
		try (Connection conn = connect("prof_s")) {
			conn.createStatement().execute("CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20) NOT NULL, price DECIMAL(10,2));"
					+ "INSERT INTO item VALUES (1, 'a', 1.5), (2, 'b', 2), (3, 'c', NULL);"
					+ "CREATE TABLE tmp1 (id INT); CREATE TABLE tmp2 (id INT); INSERT INTO tmp2 VALUES (1), (2);"
					+ "CREATE VIEW v_item AS SELECT id, name FROM item");
		}
		XdtsProfileStub.getInstance().connectByProfileId(profile.getDataId());
	}

	static List<XdtsSchemaObject> objects(XdtsConstants.SchemaObjectType type, String... names) {
		List<XdtsSchemaObject> list = new ArrayList<>();
		for (String name : names) {
			XdtsSchemaObject object = new XdtsSchemaObject();
			object.name1 = name;
			object.schemaObjectType = type;
			list.add(object);
		}
		return list;
	}

	static String rows(BcTableModel table) {
		return IntStream.range(0, table.getRowCount()).mapToObj(table::getRow).toList().toString();
	}

	/** XdtsSchemaStub と同じ要求を HfxProcessingPane の代わりに送る */
	static RmiRespons request(String method, Object... data) throws Exception {
		return process(XsysTestServer.request(XdtsSchemaRMO.class, method, data));
	}

	/** XdtsTransferPane の条件: query を各テーブルに実行し, SQL を dest.sql, 例外を error.txt に書く */
	static XdtsProcessCondition update(String query, XdtsConstants.CommitMode commitMode, String... tables) {
		XdtsProcessCondition condition = new XdtsProcessCondition();
		condition.profileId = profile.getDataId();
		condition.schemaObjectList = objects(XdtsConstants.SchemaObjectType.table, tables);
		condition.query = query;
		condition.executeQuery = true;
		condition.commitMode = commitMode;
		condition.destFilePath = dir.resolve("dest.sql").toString();
		condition.errorFilePath = dir.resolve("error.txt").toString();
		return condition;
	}

	@Test
	void schemaIsListedCountedScriptedUpdatedAndCompared() throws Exception {
		int id = profile.getDataId();
		assertEquals(List.of("ITEM", "TMP1", "TMP2"), XdtsSchemaStub.getInstance().getTableNameList(id));
		assertEquals(List.of("V_ITEM"), XdtsSchemaStub.getInstance().getViewNameList(id));

		// 行数とサイズ（列のサイズの和）; 無いテーブルは飛ばす
		BcTableModel size = (BcTableModel) request("countSize", id, objects(XdtsConstants.SchemaObjectType.table, "ITEM", "NOTHING")).getData();
		assertEquals(1, size.getRowCount());
		assertEquals(List.of("ITEM", 3L, 62L), size.getRow(0));

		// PostgreSQL 向けの CREATE TABLE
		XdtsProcessCondition create = new XdtsProcessCondition();
		create.profileId = id;
		create.schemaObjectList = objects(XdtsConstants.SchemaObjectType.table, "ITEM");
		create.databaseProduct = SqlConstants.DatabaseProduct.PostgreSQL;
		create.definitionCondition = SqlDefinitionCondition.createDefault();
		create.destFilePath = dir.resolve("create.sql").toString();
		request("createCrateTableSql", create);
		String ddl = Files.readString(dir.resolve("create.sql"));
		assertTrue(ddl.startsWith("CREATE TABLE ITEM") && ddl.contains(",NAME VARCHAR(20) NOT NULL") && ddl.contains(",PRICE NUMERIC(10, 2)") && ddl.trim().endsWith(";"), ddl);

		// DROP TABLE と TRUNCATE（XdtsTransferPane の既定の SQL）
		request("updateQuery", update(XdtsConstants.SQL_DROP_TABLE, XdtsConstants.CommitMode.FINAL, "TMP1"));
		request("updateQuery", update(XdtsConstants.SQL_TRUNCATE, XdtsConstants.CommitMode.FINAL, "TMP2"));
		assertEquals(List.of("ITEM", "TMP2"), XdtsSchemaStub.getInstance().getTableNameList(id));
		assertTrue(Files.readString(dir.resolve("dest.sql")).contains("DROP TABLE TMP1;"));
		try (Connection conn = connect("prof_s")) {
			assertEquals("0", query(conn, "SELECT COUNT(*) FROM tmp2"));
			conn.createStatement().execute("INSERT INTO tmp2 VALUES (1)");
			// 2 つ目のテーブルで失敗: FINAL は全て戻し, TABLE はテーブルごとに確定する. NOT_COMMIT は確定しない
			assertThrows(Exception.class, () -> request("updateQuery", update(XdtsConstants.SQL_DELETE, XdtsConstants.CommitMode.FINAL, "TMP2", "NOTHING")));
			assertEquals("1", query(conn, "SELECT COUNT(*) FROM tmp2"));
			assertTrue(Files.readString(dir.resolve("error.txt")).contains("NOTHING"));
			request("updateQuery", update(XdtsConstants.SQL_DELETE, XdtsConstants.CommitMode.NOT_COMMIT, "ITEM"));
			assertEquals("3", query(conn, "SELECT COUNT(*) FROM item"));
			assertThrows(Exception.class, () -> request("updateQuery", update(XdtsConstants.SQL_DELETE, XdtsConstants.CommitMode.TABLE, "TMP2", "NOTHING")));
			assertEquals("0", query(conn, "SELECT COUNT(*) FROM tmp2"));
		}

		// スキーマ比較: 他方に無いテーブル・列, 型・サイズ・NULL 制約・行数の違い
		XdtsProfile other = putProfile("prof_s2", null);
		try (Connection conn = connect("prof_s2")) {
			conn.createStatement().execute("CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(30), note VARCHAR(5));"
					+ "INSERT INTO item VALUES (1, 'a', NULL); CREATE TABLE other (id INT); CREATE VIEW v_item AS SELECT id FROM item");
		}
		XsysCompareCondition compare = new XsysCompareCondition();
		compare.profile1 = XdtsProfileStub.getInstance().getProfile(id);
		compare.profile2 = other;
		compare.isTable = true;
		compare.isView = true;
		compare.rowCount = true;
		RmiRespons res = request("compareSchema", compare);
		BcResult result = (BcResult) res.getData();
		assertEquals(List.of("DB2に存在しないTABLE：TMP2", "DB1に存在しないTABLE：OTHER", "DB2に存在しないカラム：ITEM.PRICE",
				"DB1に存在しないカラム：ITEM.NOTE", "データサイズが異なる：ITEM.NAME DB1=20 DB2=30", "NULL制約が異なる：ITEM.NAME DB1=false DB2=true",
				"レコード数が異なる：DB1=3 DB2=1", "DB2に存在しないカラム：V_ITEM.NAME", "レコード数が異なる：DB1=3 DB2=1"), result.getErrorList());
		BcTableModel tables = (BcTableModel) res.getData();
		assertEquals("[[ITEM, 〇, 〇], [OTHER, null, 〇], [TMP2, 〇, null]]", rows(tables));
	}
}
