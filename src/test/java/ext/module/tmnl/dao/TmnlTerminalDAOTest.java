package ext.module.tmnl.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.tmnl.model.TmnlTerminal;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * 端末の登録, キャッシュを通した取得, 論理削除とプロパティの削除 (H2, tmnl_tables.sql)
 */
class TmnlTerminalDAOTest {

	static int count(DtsSession session, String sql) throws Exception {
		try (SqlStatement stmt = session.getConnection().createStatement(); SqlResultSet rs = stmt.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void putGetFromCacheAndLogicalDeleteWithProperties() throws Exception {
		DtsConnectionManagerImpl connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setMinIdle(0);
		Properties props = new Properties();
		props.setProperty("user", "sa");
		props.setProperty("password", "");
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:mem:tmnl" + System.nanoTime() + ";DB_CLOSE_DELAY=-1", props);
		DtsSessionFactory sessionFactory = new DtsSessionFactory("main", connectionManager);
		DtsSession session = sessionFactory.createSession("test");
		try {
			SqlUtil.executeUpdate(session.getConnection(), "RUNSCRIPT FROM 'classpath:ext/scf/sql/scf_tables.sql'");
			SqlUtil.executeUpdate(session.getConnection(), "RUNSCRIPT FROM 'classpath:ext/module/tmnl/sql/tmnl_tables.sql'");
			TmnlTerminalDAO dao = TmnlTerminalDAO.getInstance();

			TmnlTerminal terminal = new TmnlTerminal();
			terminal.setDomainId(3);
			terminal.nativeId = "N-1";
			terminal.terminalTypeId = 2;
			terminal.code = "T01";
			terminal.name = "受付";
			terminal.ipAddress = "127.0.0.1";
			terminal.personId = 5;
			int id = dao.putTerminal(session, terminal);
			assertTrue(id > 0);
			TmnlTerminal other = new TmnlTerminal();
			other.code = "T02";
			int otherId = dao.putTerminal(session, other);
			session.commit();

			TmnlTerminal read = dao.getTerminal(session, id);
			assertEquals(3, read.getDomainId());
			assertEquals("N-1", read.nativeId);
			assertEquals("受付", read.name);
			assertEquals(5, read.personId);
			assertSame(read, dao.getTerminal(session, id));
			assertEquals(id, dao.getTerminalIdByCode(session, 3, "T01"));
			assertEquals(-1, dao.getTerminalIdByCode(session, 4, "T01"));

			// 更新は新しい版を追加し, キャッシュを捨てる
			read.name = "受付2";
			dao.putTerminal(session, read);
			TmnlTerminal updated = dao.getTerminal(session, id);
			assertNotSame(read, updated);
			assertEquals("受付2", updated.name);
			assertEquals(2, count(session, "SELECT COUNT(*) FROM tmnl_terminal WHERE id=" + id));
			assertEquals(1, count(session, "SELECT COUNT(*) FROM tmnl_terminal__vv WHERE id=" + id));

			SqlUtil.executeUpdate(session.getConnection(), "INSERT INTO tmnl_terminal_property VALUES (" + id + ", 1, 'a'), ("
					+ id + ", 2, 'b'), (" + otherId + ", 1, 'c')");
			dao.deleteTerminal(session, id);
			assertNull(dao.getTerminal(session, id));
			assertEquals(-1, dao.getTerminalIdByCode(session, 3, "T01"));
			// 論理削除は削除の版（sy_noid = -9）を追加し, 行を消さない
			assertEquals(1, count(session, "SELECT COUNT(*) FROM tmnl_terminal WHERE sy_noid=-9 AND id=" + id));
			assertEquals(0, count(session, "SELECT COUNT(*) FROM tmnl_terminal_property WHERE terminal_id=" + id));
			assertEquals(1, count(session, "SELECT COUNT(*) FROM tmnl_terminal_property WHERE terminal_id=" + otherId));
			assertEquals(1, dao.getTerminalList(session, -1).size());
		} finally {
			session.close();
			sessionFactory.close();
		}
	}
}
