package ext.module.mqsv.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvMessage;
import ext.scf.client.ScfTestProgram;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/**
 * README の起動コマンドと同じ AfbMain -server で app/mqsv の設定のメッセージ サーバを起動し,
 * 要求によるリスナの登録・削除, 追加したメッセージの保存と XML での配信, TERM による終了を確かめる
 */
class MqsvServiceProgramTest {

	/** addMessage を呼ぶ側の代わり: 要求 addMessage のテキストを message 文書にして MqsvService に追加し, messageId を返す */
	public static class AddMessageModule extends ScfAbstractServerModule {
		@Override
		public void start() throws Exception {
			for (int i = 0; i < ScfServerContainer.getInstance().tableModel.getRowCount(); i++) {
				if (ScfServerContainer.getInstance().tableModel.getValueAt(i, 0) instanceof MqsvService service) {
					service.addMessageListener((requestNode, responseElem) -> {
						if (!requestNode.getNodeName().equals("addMessage")) {
							return false;
						}
						MqsvMessage msg = new MqsvMessage();
						msg.userObject = BcXmlUtil.createDocument("<message><text>" + BcXmlUtil.getTextValue(requestNode) + "</text></message>", "UTF-8");
						service.addMessage(msg);
						BcXmlUtil.addTextValue(responseElem, "messageId", msg.uuid);
						return true;
					});
				}
			}
		}
	}

	@TempDir
	Path root;

	/** 要求を送り, 応答の要素（要求と同名）を返す */
	static Element request(int port, String body) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			socket.setSoTimeout(30000);
			socket.getOutputStream().write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>" + body + "</request>").getBytes(StandardCharsets.UTF_8));
			socket.shutdownOutput();
			return (Element) BcXmlUtil.createDocument(socket.getInputStream()).getDocumentElement().getFirstChild();
		}
	}

	static String result(int port, String body) throws Exception {
		return BcXmlUtil.getTextValue(request(port, body), "result");
	}

	/** リスナとしてメッセージを 1 件受ける */
	static Element receive(ServerSocket listener) throws Exception {
		try (Socket socket = listener.accept()) {
			return BcXmlUtil.createDocument(socket.getInputStream()).getDocumentElement();
		}
	}

	@Test
	void listenersReceiveAddedMessagesAsXmlAndStopsOnTerm() throws Exception {
		int port = ScfTestProgram.freePort();
		try (ServerSocket configured = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
				ServerSocket entried = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
			configured.setSoTimeout(30000);
			entried.setSoTimeout(30000);
			String module = "<serverModule><class>" + AddMessageModule.class.getName() + "</class><setupNo>60</setupNo></serverModule>";
			ScfTestProgram.copyRoot("mqsv", root, "9011", "" + port, "9012", "" + configured.getLocalPort(),
					"9110", "" + ScfTestProgram.freePort(), "</serverModule>\n</config>", "</serverModule>" + module + "</config>");
			Process process = ScfTestProgram.start(root, true);
			try {
				ScfTestProgram.waitForLog(process, root, "All server modules started.");
				String entry = "<address>127.0.0.1</address><port>" + entried.getLocalPort() + "</port>";
				assertEquals("true", result(port, "<entryMessageListener>" + entry + "<protocol>socket:xml</protocol><timeout>5000</timeout></entryMessageListener>"));
				// socket:xml 以外のプロトコルは登録しない
				assertEquals("false", result(port, "<entryMessageListener><address>127.0.0.1</address><port>1</port><protocol>http</protocol></entryMessageListener>"));

				String messageId = BcXmlUtil.getTextValue(request(port, "<addMessage>hello</addMessage>"), "messageId");
				for (ServerSocket listener : new ServerSocket[] { configured, entried }) {
					Element msg = receive(listener);
					assertEquals(messageId, msg.getAttribute("messageId"));
					assertEquals("metaData", msg.getFirstChild().getNodeName());
					assertTrue(BcXmlUtil.getTextValue(msg, "metaData/entryDateTime").matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
					assertEquals("hello", BcXmlUtil.getTextValue(msg, "text"));
				}
				Path stored = root.resolve("log/message_server/data_files/" + messageId + ".xml");
				assertEquals("hello", BcXmlUtil.getTextValue(BcXmlUtil.createDocument(stored.toFile()).getDocumentElement(), "text"));

				// 削除したリスナには送られない
				assertEquals("true", result(port, "<removeMessageListener>" + entry + "</removeMessageListener>"));
				messageId = BcXmlUtil.getTextValue(request(port, "<addMessage>second</addMessage>"), "messageId");
				assertEquals(messageId, receive(configured).getAttribute("messageId"));
				entried.setSoTimeout(1000);
				assertThrows(SocketTimeoutException.class, () -> entried.accept());
			} finally {
				assertEquals(0, ScfTestProgram.stop(process));
			}
		}
	}
}
