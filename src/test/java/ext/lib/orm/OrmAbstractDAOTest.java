package ext.lib.orm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DAO を通したエンティティの登録, 取得, 更新, 削除 (H2)
 */
class OrmAbstractDAOTest {

	@OrmPersistenceEntity
	public static class Address implements Serializable {
		public String city;
		public String zipCode;
	}

	@OrmPersistenceEntity(primaryKeyField = "id")
	public static class Shop implements Serializable {
		public long id;
		public String name;
		public String note;
		@OrmPersistenceField(columnName = "code_?", arrayLength = 2, baseNumber = 1)
		public int[] code = new int[2];
		@OrmPersistenceField(columnName = "addr_")
		public Address addr = new Address();
	}

	@OrmPersistenceEntity(primaryKeyMethod = "getDataId")
	public static class Customer extends OrmDataIdImpl {
		public String name;
	}

	public static class Memo extends OrmAdditionImpl {
		public String text;
	}

	static class ShopDAO extends OrmAbstractDAO<Shop> {
		ShopDAO() {
			super(new Shop[0]);
			setTableName("shop");
		}
	}

	static class CustomerDAO extends OrmAbstractDAO<Customer> {
		CustomerDAO() {
			super(new Customer[0]);
			setTableName("customer");
		}
	}

	static class MemoDAO extends OrmAbstractDAO<Memo> {
		MemoDAO() {
			super(new Memo[0]);
			setTableName("memo");
		}
	}

	DtsSessionFactory sessionFactory;
	DtsSession session;

	@BeforeEach
	void setUp() throws Exception {
		DtsConnectionManagerImpl connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setMinIdle(0);
		Properties props = new Properties();
		props.setProperty("user", "sa");
		props.setProperty("password", "");
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:mem:orm" + System.nanoTime() + ";DB_CLOSE_DELAY=-1", props);
		sessionFactory = new DtsSessionFactory("main", connectionManager);
		session = sessionFactory.createSession("test");
		update("CREATE TABLE frwk_sequence_number (sequence_name VARCHAR(80) PRIMARY KEY, sequence_number BIGINT, lock_flag SMALLINT)");
		update("CREATE TABLE shop (id BIGINT PRIMARY KEY, name VARCHAR(20), note_ VARCHAR(20), code_1 INT, code_2 INT, addr_city VARCHAR(20), addr_zip_code VARCHAR(8))");
		update("CREATE TABLE customer (id BIGINT PRIMARY KEY, name VARCHAR(20))");
		update("CREATE TABLE memo (id BIGINT, sy_oid BIGINT PRIMARY KEY, sy_noid BIGINT, sy_timestamp TIMESTAMP, sy_user_id INT, text VARCHAR(20))");
	}

	@AfterEach
	void tearDown() throws Exception {
		session.close();
		sessionFactory.close();
	}

	void update(String sql) throws Exception {
		try (SqlStatement stmt = session.getConnection().createStatement()) {
			stmt.executeUpdate(sql);
		}
	}

	List<List<Object>> select(String sql) throws Exception {
		List<List<Object>> rows = new ArrayList<>();
		try (SqlStatement stmt = session.getConnection().createStatement(); SqlResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				List<Object> row = new ArrayList<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getObject(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	void putGetUpdateDeleteWithNestedAndArrayFields() throws Exception {
		ShopDAO dao = new ShopDAO();
		Shop shop = new Shop();
		shop.id = 7;
		shop.name = "tokyo";
		shop.note = "first";
		shop.code = new int[] { 3, 4 };
		shop.addr.city = "Chiyoda";
		shop.addr.zipCode = "100-0001";
		dao.putEntity(session, shop);
		shop.note = "second";
		dao.putEntity(session, shop);
		session.commit();
		assertEquals(List.of(List.of(7L, "tokyo", "second", 3, 4, "Chiyoda", "100-0001")), select("SELECT * FROM shop"));

		String sql = "SELECT " + String.join(",", dao.getColumnNameList("s")) + " FROM shop s";
		Shop read = dao.getEntity(session, sql);
		assertEquals("second", read.note);
		assertArrayEquals(new int[] { 3, 4 }, read.code);
		assertEquals("100-0001", read.addr.zipCode);

		dao.deleteEntity(session, read);
		assertNull(dao.getEntity(session, sql));
	}

	@Test
	void dataIdsComeFromTheSequenceTable() throws Exception {
		CustomerDAO dao = new CustomerDAO();
		Customer a = new Customer();
		a.name = "a";
		Customer b = new Customer();
		b.name = "b";
		dao.putEntityCollection(session, List.of(a, b));
		assertTrue(a.getDataId() > 0);
		assertEquals(a.getDataId() + 1, b.getDataId());
		assertEquals(2, dao.getEntityList(session, "SELECT " + String.join(",", dao.getColumnNameList(null)) + " FROM customer").size());
	}

	@Test
	void additionKeepsOldVersionsLinkedToTheNewOne() throws Exception {
		MemoDAO dao = new MemoDAO();
		Memo memo = new Memo();
		memo.text = "v1";
		dao.putEntity(session, memo);
		memo.text = "v2";
		dao.putEntity(session, memo);
		List<List<Object>> rows = select("SELECT sy_oid, sy_noid, text, id FROM memo ORDER BY sy_oid");
		assertEquals(2, rows.size());
		assertEquals(rows.get(1).get(0), rows.get(0).get(1));
		assertEquals(-1L, rows.get(1).get(1));
		assertEquals("v2", rows.get(1).get(2));
		assertEquals(rows.get(0).get(3), rows.get(1).get(3));
	}
}
