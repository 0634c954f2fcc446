package ext.module.xsod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.table.BcTableColumn;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.model.RmiRequest;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.scf.client.ScfTestProgram;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.RunScript;

/**
 * テスト用: app/selfy-server の設定を dir に写し（rmix とウェブのポートは空きポート）, README と同じ SQL で main データベースを作り,
 * サーバをサブプロセスで起動して RmiAgentNet で接続する（スタブはクライアント コンテナのエージェントを通る）
 */
public final class XsodTestServer {

	static final String[] SCRIPTS = { "ext/scf/sql/scf_tables.sql", "ext/module/xsod/sql/xsod_tables.sql",
			"ext/module/wbs1/sql/wbs1_tables.sql", "ext/module/xmmd/sql/xmmd_tables.sql" };

	public final Path root;
	public final String baseUrl;
	public final RmiAgentNet agent;
	final Process process;

	/** sql はデータベース作成の後, 起動の前に実行する */
	public XsodTestServer(Path dir, String... sql) throws Exception {
		int port = ScfTestProgram.freePort();
		int webPort = ScfTestProgram.freePort();
		while (webPort == port) {
			webPort = ScfTestProgram.freePort();
		}
		root = ScfTestProgram.copyRoot("selfy-server", dir, "9130", Integer.toString(port), "9131", Integer.toString(webPort));
		String url = "jdbc:h2:file:" + root.resolve("data/main");
		for (String script : SCRIPTS) {
			RunScript.execute(url, "xsys_admin", "CHANGE_ME", "classpath:" + script, StandardCharsets.UTF_8, false);
		}
		try (Connection conn = DriverManager.getConnection(url, "xsys_admin", "CHANGE_ME")) {
			for (String s : sql) {
				conn.createStatement().execute(s);
			}
		}
		process = ScfTestProgram.start(root, true);
		ScfTestProgram.waitForLog(process, root, "All server modules started.");
		baseUrl = "http://127.0.0.1:" + webPort + "/";
		agent = ScfTestProgram.connect(port);
	}

	/** 一覧画面(JfxAabstractDataViewPane)と同じ要求を ScfTableLoadTask で読み込み, 先頭に見出しの行を付けて返す */
	public List<List> list(Class<?> rmoClass, String method, String keyword) throws Exception {
		Wbs1ArticleCondition condition = new Wbs1ArticleCondition();
		condition.keyword = keyword;
		condition.tableName = "news_article";
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(rmoClass.getName());
		rmiReq.setMethodName(method);
		rmiReq.addData(condition);
		List<List> rows = new ArrayList<>();
		ScfTableLoadEventHandler handler = (ScfTableLoadEventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ScfTableLoadEventHandler.class }, (proxy, m, args) -> {
					if (m.getName().equals("tableColumnReceived")) {
						rows.add(0, ((List<BcTableColumn>) args[1]).stream().map(c -> String.valueOf(c.getHeaderValue())).toList());
					} else if (m.getName().equals("rowListReceived")) {
						rows.addAll((List<List>) args[1]);
					}
					return null;
				});
		ScfTableLoadTask task = new ScfTableLoadTask();
		task.setLocalAgent(agent);
		task.setRequest(rmiReq);
		task.getEventListenerList().add(ScfTableLoadEventHandler.class, handler);
		task.call();
		return rows;
	}

	/** 切断し, TERM で止める（終了コード 0） */
	public void stop() throws Exception {
		agent.close();
		assertEquals(0, ScfTestProgram.stop(process));
	}
}
