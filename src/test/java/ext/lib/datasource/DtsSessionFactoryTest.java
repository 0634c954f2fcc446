package ext.lib.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.core.BcTimeUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlExecutor;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContext_H2;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;

import java.io.StringReader;
import java.sql.Driver;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * H2 の上での DtsSessionFactory / DtsConnectionManagerImpl, SqlContext, SqlExecutor
 */
class DtsSessionFactoryTest {

	DtsConnectionManagerImpl connectionManager;
	DtsSessionFactory sessionFactory;

	@BeforeEach
	void setUp() throws Exception {
		connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setMaxUsage(-1);
		connectionManager.setMinIdle(0);
		Properties props = new Properties();
		props.setProperty("user", "sa");
		props.setProperty("password", "");
		Driver driver = SqlUtil.createDriver("org.h2.Driver");
		connectionManager.setup(driver, "jdbc:h2:mem:dts" + System.nanoTime() + ";DB_CLOSE_DELAY=-1", props);
		sessionFactory = new DtsSessionFactory("main", connectionManager);
	}

	@AfterEach
	void tearDown() throws Exception {
		sessionFactory.close();
	}

	@Test
	void sessionsLendReturnCommitAndRollBack() throws Exception {
		try (DtsSession session = sessionFactory.createSession("test")) {
			assertTrue(session.getSqlContext() instanceof SqlContext_H2);
			SqlConnection conn = session.getConnection();
			assertEquals(1, connectionManager.getLendingQueue().size());
			try (SqlStatement stmt = conn.createStatement()) {
				stmt.executeUpdate("CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20), reg_date TIMESTAMP)");
				stmt.executeUpdate("INSERT INTO item VALUES (1, 'apple', TIMESTAMP '2024-04-01 10:00:00')");
			}
			session.commit();
			try (SqlStatement stmt = conn.createStatement()) {
				stmt.executeUpdate("INSERT INTO item VALUES (2, 'it''s', TIMESTAMP '2024-04-03 10:00:00')");
			}
			session.rollback();
		}
		// セッションを閉じるとコネクションはプールへ戻る
		assertEquals(0, connectionManager.getLendingQueue().size());
		assertEquals(1, connectionManager.getIdlingQueue().size());
		assertFalse(sessionFactory.getSessionList().size() > 0);

		try (DtsSession session = sessionFactory.createSession("test")) {
			SqlContext sqlContext = session.getSqlContext();
			SqlSelectQuery query = new SqlSelectQuery();
			query.addSelectColumn("it.name");
			query.setFromClause("item it");
			SqlWhereElement where = new SqlWhereElement();
			where.setLogical_AND();
			where.setFormula(sqlContext.toCondition_period_date("it.reg_date", BcTimeUtil.toCalendar(20240401), BcTimeUtil.toCalendar(20240402)));
			query.addWhereElement(where);
			SqlWhereElement where2 = new SqlWhereElement();
			where2.setLogical_AND();
			where2.setFormula("it.name" + sqlContext.toCondition("=", "apple"));
			query.addWhereElement(where2);
			query.getOrderByList().add("it.id");
			try (SqlStatement stmt = session.getConnection().createStatement();
					SqlResultSet rs = stmt.executeQuery(sqlContext.buildSelectQuery(query))) {
				assertTrue(rs.next());
				assertEquals("apple", rs.getString(1));
				assertFalse(rs.next());
			}
		}
	}

	@Test
	void lendingTimeoutRemovesTheConnectionOnValidation() throws Exception {
		connectionManager.setLendingTimeout(1);
		DtsSession session = sessionFactory.createSession("slow");
		SqlConnection conn = session.getConnection();
		Thread.sleep(20);
		connectionManager.validation(true, connectionManager.getLogger());
		assertEquals(0, connectionManager.getLendingQueue().size());
		assertTrue(conn.getLendingTimeoutTime() != null);
	}

	@Test
	void executorRunsScriptWithCommentsAndSeveralStatements() throws Exception {
		String script = "-- 商品テーブル\n"
				+ "CREATE TABLE goods (id INT, note VARCHAR(40));\n"
				+ "/* 二行目; セミコロンを含むコメント */\n"
				+ "INSERT INTO goods VALUES (1, 'a;b');\n"
				+ "INSERT INTO goods VALUES (2, 'c')";
		try (DtsSession session = sessionFactory.createSession("script")) {
			SqlExecutor executor = new SqlExecutor();
			int count = executor.executeUpdate(session.getConnection(), session.getSqlContext(), new StringReader(script));
			assertEquals(1, count);
			try (SqlStatement stmt = session.getConnection().createStatement();
					SqlResultSet rs = stmt.executeQuery("SELECT note FROM goods ORDER BY id")) {
				assertTrue(rs.next());
				assertEquals("a;b", rs.getString(1));
				assertTrue(rs.next());
			}
			assertThrows(Exception.class, () -> executor.executeUpdate(session.getConnection(), session.getSqlContext(), new StringReader("INSERT INTO nothing VALUES (1)")));
		}
	}

	@Test
	void driverLoadsByClassNameAndFromJarFile() throws Exception {
		String h2Jar = org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		Driver driver = SqlUtil.createDriver(new java.io.File(h2Jar), "org.h2.Driver");
		assertTrue(driver.acceptsURL("jdbc:h2:mem:x"));
		assertThrows(Exception.class, () -> SqlUtil.createDriver("no.such.Driver"));
	}
}
