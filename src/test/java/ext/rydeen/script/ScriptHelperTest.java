package ext.rydeen.script;

import static ext.module.xsys.server.XsysTestServer.connect;
import static ext.module.xsys.server.XsysTestServer.putProfile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.event.BcEventHandler;
import ext.base.log.BcLogUtil;
import ext.lib.task.TskTaskEvent;
import ext.module.xsys.server.XsysTestServer;

import java.io.StringWriter;
import java.sql.Connection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * スクリプト実行（XdtsScrpScriptPane と同じ呼び方）: javascript エンジンのスクリプトがプロファイルのコネクションで表を一覧・検索する
 */
class ScriptHelperTest {

	@Test
	void scriptSelectsAndListsTablesThroughProfileConnection() throws Exception {
		XsysTestServer.start();
		putProfile("prof_js", null);
		try (Connection conn = connect("prof_js")) {
			conn.createStatement().execute("CREATE TABLE fruit (id INT, name VARCHAR(10)); INSERT INTO fruit VALUES (2, 'pear'), (1, 'apple')");
		}
		String script = "var h = Java.type('ext.rydeen.script.ScriptHelper').getInstance();\n"
				+ "var conn = h.getConnection('prof_js');\n"
				+ "print(h.getTableNameList(conn, null) + ' ' + h.existTable(conn, 'FRUIT') + ' ' + h.existTable(conn, 'NOTHING'));\n"
				+ "var rs = h.executeSelect(conn, 'SELECT name FROM fruit ORDER BY id');\n"
				+ "while (rs.next()) { print(rs.getString(1)); }\n";
		StringWriter writer = new StringWriter();
		CountDownLatch finished = new CountDownLatch(1);
		BcEventHandler<TskTaskEvent> handler = new BcEventHandler<TskTaskEvent>() {
			@Override
			public void handle(TskTaskEvent ev) {
				if (ev.getEventType() == TskTaskEvent.EventType.Finished) {
					finished.countDown();
				}
			}
		};
		ScriptHelper.getInstance().executeScript(script, handler, writer, writer, BcLogUtil.getDefaultLogger());
		assertTrue(finished.await(60, TimeUnit.SECONDS));
		assertEquals("[FRUIT] true false\napple\npear\n", writer.toString().replace("\r\n", "\n"));
	}
}
