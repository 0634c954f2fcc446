package ext.module.xsys.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ext.appfw.common.AfbApplication;
import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.scf.client.ScfClientContainer;
import ext.scf4.client.ScfAbstractProcessingMonitor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.h2.tools.RunScript;

/**
 * テスト用: target/ の一時ディレクトリをアプリケーション ルートにして ScfStandAloneSetup により Rydeen のサーバ モジュール
 * (XsysServerModule, XdtsServerModule) をこのプロセスで起動する. スタブはクライアント コンテナの RmiAgentStandAlone を通る
 */
public final class XsysTestServer {

	static Path root;

	static Connection keepOpen;

	private XsysTestServer() {
	}

	/** 初回だけ main データベースを xsys_v1.sql で作って起動する. ルートを返す */
	public static synchronized Path start() throws Exception {
		if (root == null) {
			Path dir = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "xsys").toAbsolutePath();
			Files.createDirectories(dir.resolve("BOOT-CONFIG"));
			Files.writeString(dir.resolve("BOOT-CONFIG/config.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><config>"
					+ "<application><name>Rydeen test</name><version>1.0</version></application>"
					+ "<setupClass><class>ext.scf.client.ScfStandAloneSetup</class></setupClass>"
					+ "<serverModule><class>ext.module.xsys.server.XsysServerModule</class><setupNo>10</setupNo></serverModule>"
					+ "<serverModule><class>ext.module.xdts.server.XdtsServerModule</class><setupNo>20</setupNo></serverModule>"
					+ "</config>");
			RunScript.execute("jdbc:h2:file:" + dir.resolve("data/main"), "xsys_admin", "PASSWORD_PLACEHOLDER",
					"classpath:ext/module/xsys/sql/xsys_v1.sql", StandardCharsets.UTF_8, false);
			assertEquals(0, AfbApplication.getInstance().start(new String[] { "-appRootDir", dir.toString() }, false, false));
			root = dir;
			// 実行中のプログラムと同じく main を開いたままにする（接続プールの待機接続の代わり）
			keepOpen = connectMain();
		}
		// 他のテストが ${APP} を替えていても戻す
		AfbApplication.getInstance().setRootDirectry(root.toFile());
		return root;
	}

	/** 対象データベース ${APP}work/name（H2）のプロファイルを登録して返す */
	public static XdtsProfile putProfile(String name, String group) throws Exception {
		XdtsProfile profile = new XdtsProfile();
		profile.name = name;
		profile.group = group;
		profile.driver = "org.h2.Driver";
		profile.url = "jdbc:h2:file:${APP}work/" + name;
		profile.user = "sa";
		BcResult result = XdtsProfileStub.getInstance().putProfile(profile);
		assertFalse(result.hasError(), String.valueOf(result.getErrorList()));
		return (XdtsProfile) result.getUserObject();
	}

	/** プロファイル name の対象データベースへ直接つなぐ（準備と確認用） */
	public static Connection connect(String name) throws Exception {
		return DriverManager.getConnection("jdbc:h2:file:" + root.resolve("work/" + name), "sa", "");
	}

	/** main データベースへ直接つなぐ（確認用） */
	public static Connection connectMain() throws Exception {
		return DriverManager.getConnection("jdbc:h2:file:" + root.resolve("data/main") + ";IFEXISTS=TRUE", "xsys_admin", "PASSWORD_PLACEHOLDER");
	}

	public static String query(Connection conn, String sql) throws Exception {
		try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** スタブと同じく RMO のメソッドの要求を作る */
	public static RmiRequest request(Class<?> rmo, String method, Object... data) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(rmo.getName());
		rmiReq.setMethodName(method);
		for (Object o : data) {
			rmiReq.addData(o);
		}
		return rmiReq;
	}

	/** スタブと同じくクライアント コンテナのエージェントで呼ぶ */
	public static RmiRespons invoke(Class<?> rmo, String method, Object... data) throws Exception {
		return ScfClientContainer.getInstance().getAgent().invoke(request(rmo, method, data));
	}

	/** HfxProcessingPane と同じく, ログのハンドルを付けて要求を送り, 応答（失敗は例外）を返す（画面なし） */
	public static RmiRespons process(RmiRequest rmiReq) throws Exception {
		CompletableFuture<RmiRespons> done = new CompletableFuture<>();
		var monitor = new ScfAbstractProcessingMonitor() {
			void run() {
				doConnect();
			}

			@Override
			protected void successed() {
				done.complete(rmiRes);
			}

			@Override
			protected void exceptionOccurred(Throwable ex) {
				done.completeExceptionally(ex);
			}
		};
		monitor.setRequest(rmiReq);
		monitor.run();
		return done.get(60, TimeUnit.SECONDS);
	}
}
