package ext.scf.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.runtime.BcRuntimeContext;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.rmo.RmiHeartBeatRMO;
import ext.scf.client.ScfTestProgram;
import ext.scf.rmo.ScfHandleRMO;
import ext.scf3.rmo.ScfDatabaseRMO;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * README の起動コマンドと同じ AfbMain -server で app/server の設定のサーバを起動し,
 * ソケットで rmix_100 の接続, RMO の呼出し, 問合せハンドル, TERM による終了を確かめる
 */
class ScfServerProgramTest {

	@TempDir
	Path root;

	/** rmix_100 で接続したクライアント */
	static class Client implements AutoCloseable {
		final Socket socket;
		final ObjectOutputStream oos;
		final ObjectInputStream ois;

		Client(int port) throws Exception {
			socket = new Socket("127.0.0.1", port);
			ObjectOutputStream handshake = new ObjectOutputStream(socket.getOutputStream());
			handshake.writeObject("rmix_100");
			handshake.flush();
			assertEquals(1, new ObjectInputStream(socket.getInputStream()).readObject());
			oos = new ObjectOutputStream(socket.getOutputStream());
			ois = new ObjectInputStream(socket.getInputStream());
		}

		RmiRespons invoke(Class<?> rmo, String method, Object... data) throws Exception {
			RmiRequest req = new RmiRequest();
			req.setClassName(rmo.getName());
			req.setMethodName(method);
			for (Object value : data) {
				req.addData(value);
			}
			oos.writeObject(req);
			oos.flush();
			RmiRespons res = (RmiRespons) ois.readObject();
			assertEquals(req.getId(), res.getRequestId());
			return res;
		}

		public void close() throws Exception {
			socket.close();
		}
	}

	@Test
	void serverAnswersOverTheSocketAndStopsOnTerm() throws Exception {
		int port = ScfTestProgram.freePort();
		ScfTestProgram.copyRoot("server", root, "9100", Integer.toString(port));
		Process process = ScfTestProgram.start(root, true);
		try {
			ScfTestProgram.waitForLog(process, root, "All server modules started.");

			try (Client client = new Client(port)) {
				RmiRespons res = client.invoke(RmiHeartBeatRMO.class, "isLife");
				assertEquals(1, res.getStatusId());
				assertEquals(Boolean.TRUE, res.getData());
				BcRuntimeContext runtimeContext = new BcRuntimeContext();
				runtimeContext.setSystemProperties(System.getProperties());
				runtimeContext.hostName = "test";
				assertEquals(1, client.invoke(ScfHandleRMO.class, "checkFirstStatus", runtimeContext, "domain", "account").getStatusId());
				// 存在しない RMO は例外の状態で返る
				assertEquals(-9, client.invoke(String.class, "length").getStatusId());
			}

			try (Client client = new Client(port)) {
				RmiRespons res = client.invoke(ScfDatabaseRMO.class, "generalList", "main",
						"SELECT local_port, disconnect_datetime FROM rmix_connection");
				String handleId = res.getDataAsString("hId");
				assertNotNull(handleId);
				client.invoke(ScfDatabaseRMO.class, "getTableHeader", handleId);
				List<?> rows = null;
				for (int i = 0; i < 50 && rows == null; i++) {
					res = client.invoke(ScfDatabaseRMO.class, "getNextRecord", handleId, 100);
					rows = (List<?>) res.getObject("tb_rl");
				}
				// 先の接続の行が書かれ, 切断で切断日時が入っている
				assertEquals(1, rows.size(), rows.toString());
				assertEquals(port, ((Number) ((List<?>) rows.get(0)).get(0)).intValue());
				assertNotNull(((List<?>) rows.get(0)).get(1));
			}
		} finally {
			assertEquals(0, ScfTestProgram.stop(process));
		}
		// 終了処理でデータソース モジュールの end が呼ばれる
		assertTrue(Files.readString(root.resolve("log/dataSource[main].log")).contains("Destructing"));
	}
}
