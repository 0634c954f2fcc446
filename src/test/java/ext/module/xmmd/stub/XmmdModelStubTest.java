package ext.module.xmmd.stub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.xmmd.model.XmmdCondition;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.rmo.XmmdModelListRMO;
import ext.module.xmmd.server.XmmdServerUtil;
import ext.module.xsod.server.XsodTestServer;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf3.stub.ScfDatabaseStub;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * xmmd の表を持つ Selfy サーバ（XsodTestServer, サブプロセス）に接続し,
 * 表のメタデータから作ったモデルを XmmdModelStub で登録して XmmdModelListRMO で一覧する
 */
class XmmdModelStubTest {

	@TempDir
	static Path dir;

	static XsodTestServer server;

	@BeforeAll
	static void connect() throws Exception {
		server = new XsodTestServer(dir.resolve("selfy-server"));
	}

	@AfterAll
	static void disconnect() throws Exception {
		server.stop();
	}

	/** ScfTableLoadTask で一覧を読み込む */
	static List<List> load(RmiRequest request) throws Exception {
		List<List> rows = new ArrayList<>();
		ScfTableLoadTask task = new ScfTableLoadTask();
		task.setLocalAgent(server.agent);
		task.setRequest(request);
		task.getEventListenerList().add(ScfTableLoadEventHandler.class, new ScfTableLoadEventHandler() {
			public void tableLoadStarted(ScfTableLoadTask t) {}
			public void tableColumnReceived(ScfTableLoadTask t, List<BcTableColumn> columns, int rowCount, BcTableContext c) {}
			public void rowListReceived(ScfTableLoadTask t, List<List> rowList) { rows.addAll(rowList); }
			public void tableLoadFinished(ScfTableLoadTask t, boolean eod) {}
			public void loadedRowSizeChanged(ScfTableLoadTask t, int rowCount, int loadedRowCount) {}
			public void generalResultReceived(ScfTableLoadTask t, Object result) {}
			public void cancelStarted(ScfTableLoadTask t, Object source) {}
			public void canceled(ScfTableLoadTask t) {}
			public void tableLoadError(ScfTableLoadTask t, Throwable throwable) {}
		});
		task.call();
		return rows;
	}

	static List<List> select(String sql) throws Exception {
		return load(ScfDatabaseStub.getInstance().generalList("main", sql));
	}

	@Test
	void tableModelIsRegisteredWithFieldsAndIndexesAndListed() throws Exception {
		// XdtsSchemaRMO.getXmmdModelMap と同じく, プロファイルの DB の表からモデルを作る
		DtsConnectionManagerImpl connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setMinIdle(0);
		Properties props = new Properties();
		props.setProperty("user", "sa");
		props.setProperty("password", "");
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:mem:xmmd" + System.nanoTime(), props);
		DtsSessionFactory sessionFactory = new DtsSessionFactory("profile", connectionManager);
		XmmdModel model;
		try (DtsSession session = sessionFactory.createSession("test"); SqlStatement stmt = session.getConnection().createStatement()) {
			stmt.executeUpdate("CREATE TABLE shop (id INT, name VARCHAR(20) NOT NULL, price DECIMAL(10, 2), CONSTRAINT shop_pk PRIMARY KEY (id))");
			stmt.executeUpdate("CREATE UNIQUE INDEX shop_name ON shop (name)");
			model = XmmdServerUtil.getInstance().createXmmdModel(session.getConnection(), "shop", true, session.getSqlContext());
		}
		sessionFactory.close();
		model.schemaId = 3;
		XmmdModelStub.getInstance().putDataModel(model);

		RmiRequest listRequest = new RmiRequest();
		listRequest.setClassName(XmmdModelListRMO.class.getName());
		listRequest.setMethodName(XmmdModelListRMO.METHOD_modeltList);
		listRequest.addData(new XmmdCondition());
		assertEquals("[[3, shop]]", load(listRequest).toString());
		// フィールドとインデックスはモデルの論理名（表名）とスキーマ ID で登録される
		assertEquals("[[3, shop, ID, 1], [3, shop, NAME, 2], [3, shop, PRICE, 3]]",
				select("SELECT schema_id, table_name, column_name, ordinal_position FROM xmmd_field ORDER BY ordinal_position").toString());
		assertEquals("[[3, shop, true]]", select("SELECT schema_id, table_name, is_unique FROM xmmd_index WHERE index_name = 'SHOP_NAME'").toString());
		assertEquals("[[2]]", select("SELECT COUNT(*) FROM xmmd_index").toString());

		// 同じキーで登録し直すと上書きする
		model.note = "updated";
		XmmdModelStub.getInstance().putDataModel(model);
		assertEquals("[[3, shop, updated]]", select("SELECT schema_id, table_name, note_ FROM xmmd_model").toString());
	}
}
