package ext.module.impt.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.impt.common.ImptImportDefineParser;
import ext.module.impt.dao.ImptDefineIndexDAO;
import ext.module.impt.dao.ImptFileResourceDAO;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.scf5.model.ScfFileResource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 取込処理: 行ごとの取込モジュール呼出し, 取込歴（impt_import_context）と import_log.txt, 例外での中断とレジューム (H2)
 */
class ImptImportMainProcessTest {

	/** 行を数え, 1行ごとに impt_test_row へ書く取込モジュール（名前が failOn の行で例外） */
	static class RowCounter extends ImptAbstractImportModule {
		List<Integer> rows = new ArrayList<>();
		String failOn;
		public void parsedRow(int totalCnt, List<String> valueList) throws Exception {
			Object name = importDefine.getMapper("名前").getValue(valueList);
			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO impt_test_row VALUES (" + totalCnt + ", '" + name + "')");
			if (name.equals(failOn)) {
				throw new Exception("bad row");
			}
			rows.add(totalCnt);
		}
	}

	@TempDir
	File baseDir;
	DtsSessionFactory sessionFactory;
	DtsSession session;
	RowCounter module = new RowCounter();
	int finished;
	ImptImportEventHandler eventHandler = s -> ++finished;

	@BeforeEach
	void setUp() throws Exception {
		DtsConnectionManagerImpl connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setMinIdle(0);
		Properties props = new Properties();
		props.setProperty("user", "sa");
		props.setProperty("password", "");
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:mem:impt" + System.nanoTime() + ";DB_CLOSE_DELAY=-1", props);
		sessionFactory = new DtsSessionFactory("main", connectionManager);
		session = sessionFactory.createSession("test");
		SqlUtil.executeUpdate(session.getConnection(), "RUNSCRIPT FROM 'classpath:ext/scf/sql/scf_tables.sql'");
		SqlUtil.executeUpdate(session.getConnection(), "RUNSCRIPT FROM 'classpath:ext/module/impt/sql/impt_tables.sql'");
		SqlUtil.executeUpdate(session.getConnection(), "CREATE TABLE impt_test_row (no INTEGER, name VARCHAR(20))");
		session.commit();
		ImptImportMainProcess.importModuleList.add(module);
		ImptServerModule.getInstance().addImportEventHandler(eventHandler);
	}

	@AfterEach
	void tearDown() throws Exception {
		ImptImportMainProcess.importModuleList.remove(module);
		ImptServerModule.getInstance().removeImportEventHandler(eventHandler);
		session.close();
		sessionFactory.close();
	}

	String query(String sql) throws Exception {
		try (SqlStatement stmt = session.getConnection().createStatement(); SqlResultSet rs = stmt.executeQuery(sql)) {
			rs.next();
			return rs.getString(1);
		}
	}

	/** 取込歴の行: 完了行, 終了日時があるか, 備考 */
	String state(int id) throws Exception {
		return query("SELECT complete_row || ' ' || (end_time IS NOT NULL) || ' ' || COALESCE(note_, '') FROM impt_import_context WHERE id=" + id);
	}

	String log(int id) throws Exception {
		return Files.readString(new File(baseDir, BcStringUtil.fillPrefix(id, 8, '0') + "/import_log.txt").toPath());
	}

	/** ImptGeneralRMO.getSourceRegistDirectry のように取込歴と保存先を作り, ソースを置く（クライアントのアップロード） */
	ImptImportCondition register(String csv) throws Exception {
		ImptImportContext context = new ImptImportContext();
		ImptImportContextDAO.getInstance().putImportContext(session, context);
		session.commit();
		Files.writeString(Files.createDirectories(new File(baseDir, BcStringUtil.fillPrefix(context.getDataId(), 8, '0')).toPath()).resolve("a.csv"), csv);
		ImptImportCondition condition = new ImptImportCondition();
		condition.importContextdList.add(context.getDataId());
		condition.souceFileList.add(new File("client", "a.csv"));
		return condition;
	}

	/** ImptImportProcessRMO.doImport と同じ呼び方 */
	void run(ImptImportCondition condition) throws Exception {
		File defineFile = new File(baseDir, "define.xml");
		Files.writeString(defineFile.toPath(), "<importDefine><datasourceType>11</datasourceType><headerRow>1</headerRow>"
				+ "<mappers><mapper><name>名前</name><columnName>名前</columnName></mapper></mappers></importDefine>");
		ImptImportMainProcess process = new ImptImportMainProcess();
		process.setup(BcLogUtil.getDefaultLogger(), session);
		process.setPreservBaseDir(baseDir);
		process.importCondition = condition;
		process.importDefine = new ImptImportDefineParser().parse(defineFile);
		process.startImport();
	}

	@Test
	void importRunsRowsAndRecordsContextAndLog() throws Exception {
		ImptImportCondition condition = register("コード,名前\n1,山田\n2,佐藤\n3,鈴木\n4,田中\n");
		condition.endDataNo = 4;
		run(condition);
		int id = condition.importContextdList.get(0);
		assertEquals(1, finished);
		// 項目行は渡さず, 終了データNo. より後の行も渡さない
		assertEquals(Arrays.asList(2, 3, 4), module.rows);
		assertEquals("4 TRUE ", state(id));
		assertEquals("3", query("SELECT COUNT(*) FROM impt_test_row"));
		assertTrue(log(id).contains("impoort id : " + id) && log(id).contains("end time : "), log(id));
	}

	@Test
	void rowThatThrowsStopsRunAndResumeFinishesIt() throws Exception {
		ImptImportCondition condition = register("コード,名前\n1,山田\n2,NG\n3,鈴木\n");
		module.failOn = "NG";
		Exception ex = assertThrows(Exception.class, () -> run(condition));
		assertTrue(ex.getMessage().contains("3 行"), ex.getMessage());
		int id = condition.importContextdList.get(0);
		// 例外の行はロールバックし, 以降の行は読まない; 終了日時なしで残る
		assertEquals(Arrays.asList(2), module.rows);
		assertEquals("1", query("SELECT COUNT(*) FROM impt_test_row"));
		assertEquals("2 FALSE 行 3 にて例外が発生したため処理を中断", state(id));
		ImptImportContext newest = ImptImportContextDAO.getInstance().getImportContextNewest(session);
		assertEquals(id, newest.getDataId());
		assertNull(newest.endTime);

		// ImptImportPanel / ImptImportGeneralOptionPanel のレジューム: 同じ取込IDで完了行の次から
		module.failOn = null;
		condition.resumeImportId = id;
		condition.startDataNo = newest.completeRow + 1;
		run(condition);
		assertEquals(Arrays.asList(2, 3, 4), module.rows);
		assertEquals("3", query("SELECT COUNT(*) FROM impt_test_row"));
		assertEquals("4 TRUE 行 3 にて例外が発生したため処理を中断", state(id));
		assertTrue(log(id).contains("**** resume ****"), log(id));
	}

	@Test
	void malformedCsvRowFollowsTheSkipRule() throws Exception {
		// 3 行目の "鈴木"一郎 は CSV として解析できない: チェックありでは飛ばして最後まで取り込む
		String csv = "コード,名前\n1,山田\n2,\"鈴木\"一郎\n3,佐藤\n";
		ImptImportCondition condition = register(csv);
		condition.skipOnException = true;
		run(condition);
		assertEquals(Arrays.asList(2, 4), module.rows);
		assertEquals("4 TRUE ", state(condition.importContextdList.get(0)));
		// チェックなしでは例外の行と同じく中断する
		Exception ex = assertThrows(Exception.class, () -> run(register(csv)));
		assertTrue(ex.getMessage().contains("3 行"), ex.getMessage());
	}

	@Test
	void historyKeepsTheDefineFileName() throws Exception {
		ImptImportCondition condition = register("コード,名前\n1,山田\n");
		condition.defFileName = "define.xml"; // ImptImportSourceConditionPanel: 定義ファイルを指定
		run(condition);
		int id = condition.importContextdList.get(0);
		assertEquals("define.xml", query("SELECT define_file_name FROM impt_import_context WHERE id=" + id));
		assertTrue(log(id).contains("format define : define.xml"), log(id));

		// 登録済みの定義: 定義インデックスのファイルリソースの名前
		File stored = new File(baseDir, "stored_define.xml");
		Files.writeString(stored.toPath(), "<importDefine/>");
		ScfFileResource fileResource = new ScfFileResource();
		ImptFileResourceDAO.getInstance().putFileResource(session, fileResource, stored);
		ImptDefineIndex defineIndex = new ImptDefineIndex();
		defineIndex.fileResourceId = fileResource.getDataId();
		ImptDefineIndexDAO.getInstance().putDefineIndex(session, defineIndex);
		ImptImportCondition indexed = register("コード,名前\n1,山田\n");
		indexed.defineIndexId = defineIndex.getDataId();
		run(indexed);
		assertEquals("stored_define.xml", query("SELECT define_file_name FROM impt_import_context WHERE id=" + indexed.importContextdList.get(0)));
	}
}
