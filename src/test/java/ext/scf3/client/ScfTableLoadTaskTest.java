package ext.scf3.client;

import static ext.scf.client.ScfTestProgram.copyRoot;
import static ext.scf.client.ScfTestProgram.freePort;
import static ext.scf.client.ScfTestProgram.start;
import static ext.scf.client.ScfTestProgram.stop;
import static ext.scf.client.ScfTestProgram.waitForLog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.rmi.client.RmiAgentNet;
import ext.scf.client.ScfTestProgram;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf4.client.ScfOnlineTableModel;
import ext.scf4.client.ScfTableLoadOnlineTask;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * app/server の設定のサーバ（サブプロセス）に RmiAgentNet で接続し, ScfTableLoadTask で問合せ結果をページ単位に読み込む
 */
class ScfTableLoadTaskTest {

	@TempDir
	static Path dir;

	static Process server;
	static RmiAgentNet agent;

	@BeforeAll
	static void connect() throws Exception {
		int port = freePort();
		Path root = copyRoot("server", dir.resolve("server"), "9100", Integer.toString(port));
		server = start(root, true);
		waitForLog(server, root, "All server modules started.");
		agent = ScfTestProgram.connect(port);
	}

	@AfterAll
	static void disconnect() throws Exception {
		agent.close();
		stop(server);
	}

	@Test
	void tableIsLoadedInPagesAndTheHandleRemoved() throws Exception {
		for (ScfTableLoadTask task : List.of(new ScfTableLoadTask(), new ScfTableLoadOnlineTask())) {
			BcTableModel[] tableModel = new BcTableModel[1];
			task.setLocalAgent(agent);
			task.setRequest(ScfDatabaseStub.getInstance().generalList("main", "SELECT X, X * 2 FROM SYSTEM_RANGE(1, 345)"));
			task.getEventListenerList().add(ScfTableLoadEventHandler.class, new ScfTableLoadEventHandler() {
				public void tableLoadStarted(ScfTableLoadTask t) {}
				public void tableColumnReceived(ScfTableLoadTask t, List<BcTableColumn> columns, int rowCount, BcTableContext c) {
					assertEquals(2, columns.size());
					assertEquals(345, rowCount);
					tableModel[0] = new BcTableModel();
					if (t instanceof ScfTableLoadOnlineTask online) {
						// IswgLoadableTablePanel と同じく, 行数だけ持つモデルの欠けた行を行番号で読み込む
						ScfOnlineTableModel model = new ScfOnlineTableModel();
						model.setLocalAgent(agent);
						model.setHandleId(t.getHandleId());
						model.setRowCount(rowCount);
						online.setOnlineTableModel(model);
						tableModel[0] = model;
					}
				}
				public void rowListReceived(ScfTableLoadTask t, List<List> rows) {
					if (t instanceof ScfTableLoadOnlineTask online) {
						((ScfOnlineTableModel) tableModel[0]).setLows(online.getRowNumberList(), rows);
					} else {
						tableModel[0].addRowList(rows);
					}
				}
				public void tableLoadFinished(ScfTableLoadTask t, boolean eod) { assertTrue(eod); }
				public void loadedRowSizeChanged(ScfTableLoadTask t, int rowCount, int loadedRowCount) {}
				public void generalResultReceived(ScfTableLoadTask t, Object result) {}
				public void cancelStarted(ScfTableLoadTask t, Object source) {}
				public void canceled(ScfTableLoadTask t) {}
				public void tableLoadError(ScfTableLoadTask t, Throwable throwable) {}
			});
			assertEquals(345, task.call());
			assertEquals(345, tableModel[0].getRowCount());
			assertEquals(1, ((Number) tableModel[0].getValueAt(0, 0)).intValue());
			assertEquals(690, ((Number) tableModel[0].getValueAt(344, 1)).intValue());
			// 読込みの後はハンドルが無い
			assertThrows(Exception.class, () -> ScfDatabaseStub.getInstance().getTableHeader(agent, task.getHandleId()));
		}
	}
}
