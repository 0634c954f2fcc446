package ext.module.xdts.rmo;

import static ext.module.xsys.server.XsysTestServer.connect;
import static ext.module.xsys.server.XsysTestServer.invoke;
import static ext.module.xsys.server.XsysTestServer.process;
import static ext.module.xsys.server.XsysTestServer.putProfile;
import static ext.module.xsys.server.XsysTestServer.query;
import static ext.module.xsys.server.XsysTestServer.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcResult;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsImportAnalysis;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsImportColumn;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.stub.XdtsCustomSqlStub;
import ext.module.xdts.stub.XdtsExtractionConditionStub;
import ext.module.xdts.stub.XdtsImportStub;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xsys.server.XsysTestServer;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 接続したプロファイルのデータ: データ ビュー（サーバのハンドル）, 保存 SQL, 抽出条件, CSV の新しいテーブルへの取込み
 */
class XdtsDataRMOTest {

	static XdtsProfile profile;

	@BeforeAll
	static void setUp() throws Exception {
		XsysTestServer.start();
		profile = putProfile("prof_d", null);
		try (Connection conn = connect("prof_d")) {
			conn.createStatement().execute("CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20), price INT);"
					+ "INSERT INTO item SELECT X, 'n' || X, X * 100 FROM SYSTEM_RANGE(1, 250)");
		}
		XdtsProfileStub.getInstance().connectByProfileId(profile.getDataId());
	}

	@Test
	void dataViewRunsAsHandleAndCustomSqlIsSavedCopiedAndDeleted() throws Exception {
		// XdtsDataViewPanel_Sql の要求をテーブル読込みタスクで読む
		XdtsProcessCondition condition = new XdtsProcessCondition();
		condition.profileId = profile.getDataId();
		List<List> rows = new ArrayList<>();
		ScfTableLoadTask task = new ScfTableLoadTask() {
			@Override
			protected void rowListReceived(ScfTableLoadTask t, List<List> rowList) throws Exception {
				super.rowListReceived(t, rowList);
				rows.addAll(rowList);
			}
		};
		task.setLocalAgent(ScfClientContainer.getInstance().getAgent());
		task.setRequest(request(XdtsDataViewRMO.class, "dataView", condition, "SELECT id, name FROM item WHERE price > 10000 ORDER BY id"));
		assertEquals(150, task.call());
		assertEquals(List.of(101, "n101"), rows.get(0));

		XdtsCustomSqlStub stub = XdtsCustomSqlStub.getInstance();
		XdtsCustomSql sql = new XdtsCustomSql();
		sql.profileId = profile.getDataId();
		sql.sql = "SELECT * FROM item";
		sql.group = " /a/ b / ";
		// 名前が空なら SQL-<id>, グループは整える
		XdtsCustomSql saved = stub.putCustomSql(sql);
		int id = saved.getDataId();
		assertEquals("SQL-" + id, saved.name);
		XdtsCustomSql read = stub.getCustomSql(id);
		assertEquals("a/b SELECT * FROM item", read.group + " " + read.sql);
		// XdtsSqlTreeItemHelper の（スタブに無い）複写（同じ名前は番号を付ける）と削除
		List<XdtsCustomSql> copies = (List<XdtsCustomSql>) invoke(XdtsCustomSqlRMO.class, "copyCustomSql", profile.getDataId(), List.of(id), "c").getData();
		assertEquals("SQL-" + id + "(1)", copies.get(0).name);
		assertEquals(2, stub.getCustomSqlList(profile.getDataId()).size());
		assertEquals(2, invoke(XdtsCustomSqlRMO.class, "deleteEntity", List.of(id, copies.get(0).getDataId())).getData());
		assertTrue(stub.getCustomSqlList(profile.getDataId()).isEmpty());
		assertNull(stub.getCustomSql(id));
	}

	@Test
	void extractionConditionIsCreatedFromSqlAndStored() throws Exception {
		XdtsExtractionConditionStub stub = XdtsExtractionConditionStub.getInstance();
		int profileId = profile.getDataId();
		assertTrue(stub.createExtractionCondition(profileId, "SELECT 1 FROM item; SELECT 2 FROM item").hasError());
		BcResult result = stub.createExtractionCondition(profileId, "SELECT id, name FROM item WHERE price > 100");
		assertFalse(result.hasError(), String.valueOf(result.getErrorList()));
		XdtsExtractionCondition c = (XdtsExtractionCondition) result.getUserObject();
		assertEquals(profileId, c.profileId);
		// SELECT, FROM, WHERE などの後に列ごとの条件
		List<XdtsControlContext> controls = c.selectContextList.get(0).controlContextList;
		assertEquals(List.of("ITEM.ID", "ITEM.NAME"), controls.stream().filter(cc -> cc.contextType == XdtsConstants.ContextType.General).map(cc -> cc.tableColumnName).toList());
		// IN の副問合せも SELECT ごとの条件になる
		result = stub.createExtractionCondition(profileId, "SELECT id FROM item WHERE id IN (SELECT id FROM item WHERE price > 100)");
		assertEquals(2, ((XdtsExtractionCondition) result.getUserObject()).selectContextList.size());

		// 保存（名前が空なら自動）し, 読み戻すと SELECT ごとの条件も戻る
		c.group = "g/";
		XdtsExtractionCondition saved = stub.putEntity(c);
		assertTrue(saved.id > 0 && saved.name.endsWith("-" + saved.id), saved.name);
		XdtsExtractionCondition read = stub.getEntity(saved.id);
		assertEquals("g", read.group);
		assertEquals(c.sqlTemplate, read.sqlTemplate);
		assertEquals(controls.size(), read.selectContextList.get(0).controlContextList.size());
		List<XdtsExtractionCondition> copies = stub.copyQueryContext(profileId, List.of(saved.id), "h");
		assertEquals(saved.name + "(1)", copies.get(0).name);
		assertEquals(2, stub.getList(profileId).size());
		assertEquals(2, stub.deleteEntity(List.of(saved.id, copies.get(0).id)));
		assertTrue(stub.getList(profileId).isEmpty());
	}

	@Test
	void csvIsImportedIntoNewTable(@TempDir Path dir) throws Exception {
		XdtsImportContext context = new XdtsImportContext();
		context.file = dir.resolve("goods.csv").toFile();
		Files.writeString(context.file.toPath(), "code,name\n1,りんご\n20,みかん\n300,\"ぶどう,大\"\n");
		// XdtsImportPanel1, 2: 種類・文字コードと, 見出し行の後の列の解析
		new XdtsImportAnalysis().doParse1(context);
		context.importDefine.headerRow = 1;
		context.importDefine.rowNumberEnabled = true;
		new XdtsImportAnalysis().doParse2(context);
		XdtsImportColumn code = context.columnaMap.get(0);
		XdtsImportColumn name = context.columnaMap.get(1);
		assertEquals("code true 300 name false 5", code.columnName + " " + code.isNumber + " " + code.maxBigDecimal + " " + name.columnName + " " + name.isNumber + " " + name.maxLength);
		// XdtsImportPanel3: 連番列と, 解析した列（数値は INTEGER, 文字は最大文字数の VARCHAR）のテーブル
		context.mmdModel = new MmdModel();
		context.mmdModel.tableName = "goods";
		for (String column : List.of("row_id", "code", "name")) {
			MmdField field = new MmdField();
			field.columnName = column;
			field.sqlTypeId = column.equals("name") ? Types.VARCHAR : Types.INTEGER;
			field.dataSize = name.maxLength;
			context.mmdModel.addField(field);
		}
		XdtsImportStub.getInstance().createTable(profile, context);
		process(request(XdtsImportRMO.class, "dataImport", profile, context));
		try (Connection conn = connect("prof_d")) {
			assertEquals("1:1:りんご,2:20:みかん,3:300:ぶどう,大", query(conn, "SELECT LISTAGG(row_id || ':' || code || ':' || name, ',') WITHIN GROUP (ORDER BY row_id) FROM goods"));
		}
	}
}
