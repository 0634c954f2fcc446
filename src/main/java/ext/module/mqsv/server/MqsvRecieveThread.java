package ext.module.mqsv.server;

import ext.base.core.BcNumberUtil;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvMessageEventHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 1 接続の要求（XML）を受信して処理し、応答を返すスレッド。
 * <pre>
 * 要求: &lt;request&gt;&lt;entryMessageListener&gt;...&lt;/entryMessageListener&gt;&lt;/request&gt;
 *   entryMessageListener  メッセージリスナを登録する（address, port, protocol, timeout, ...）
 *   removeMessageListener メッセージリスナを削除する（address, port）
 *   その他（getPerson, getSection など） 登録された MqsvMessageEventHandler が処理する
 * 応答: &lt;response&gt; に要求と同名の要素を並べる（Shift_JIS）
 * </pre>
 */
public class MqsvRecieveThread extends BcThread {

	/** 応答の文字コード */
	public static final String RESPONSE_ENCODING = "Shift_JIS";

	/** 要求の受信タイムアウト（ミリ秒） */
	protected static final int SO_TIMEOUT = 30000;

	protected MqsvService service;
	protected Socket socket;

	/** サービスに追加されるまで待機するモニタ */
	public BcMonitor threadMon = new BcMonitor();

	public MqsvRecieveThread(MqsvService service, Socket socket) {
		super("MqsvRecieveThread");
		this.service = service;
		this.socket = socket;
		setLogger(service.getLogger());
		setDaemon(true);
		threadMon.lock();
		start();
	}

	@Override
	public void stopThread() {
		super.stopThread();
		threadMon.unLock();
	}

	@Override
	protected void run2()
	throws Exception {
		threadMon.sync();
		if (isStop) {
			return;
		}
		try {
			socket.setSoTimeout(SO_TIMEOUT);
			Document reqDoc = readRequest(socket.getInputStream());
			Document resDoc = BcXmlUtil.createDocument("response", true);
			Node requestNode = reqDoc.getDocumentElement();
			NodeList nodeList = requestNode.getChildNodes();
			for (int i = 0;  i < nodeList.getLength();  i++) {
				Node domNode = nodeList.item(i);
				if (domNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element resElem = resDoc.createElement(domNode.getNodeName());
				resDoc.getDocumentElement().appendChild(resElem);
				parseRequest(domNode, resElem);
			}
			OutputStream os = socket.getOutputStream();
			BcXmlUtil.output(resDoc, os, false, RESPONSE_ENCODING);
			os.flush();
		}
		catch (Exception ex) {
			getLogger().error(ex);
		}
		finally {
			try {
				socket.close();
			}
			catch (Exception ex) {
				getLogger().debug(ex);
			}
			service.removeRequestRecieveThread(this);
		}
	}

	/**
	 * 要求の要素 1 つを処理する
	 * @param domNode 要求の要素
	 * @param resElem 応答の要素
	 * @throws Exception
	 */
	protected void parseRequest(Node domNode, Element resElem)
	throws Exception {
		String name = domNode.getNodeName();
		getLogger().info("message server request:" + name + " from " + socket.getInetAddress().getHostAddress());
		if (name.equals("entryMessageListener")) {
			setResult(resElem, service.parseEntryMessageListener(domNode));
		}
		else if (name.equals("removeMessageListener")) {
			String address = BcXmlUtil.getTextValue(domNode, "address", "");
			int port = BcNumberUtil.parseInteger(BcXmlUtil.getTextValue(domNode, "port", "-1"), -1);
			service.removeListenerContext(address, port);
			setResult(resElem, true);
		}
		else {
			// getPerson, getSection など
			for (MqsvMessageEventHandler handler : service.messagetListenerList.toArray(new MqsvMessageEventHandler[0])) {
				if (handler.requestReceived(domNode, resElem)) {
					return;
				}
			}
			getLogger().warning("no handler for request:" + name);
		}
	}

	protected void setResult(Element resElem, boolean result) {
		Element elem = resElem.getOwnerDocument().createElement("result");
		elem.appendChild(resElem.getOwnerDocument().createTextNode(Boolean.toString(result)));
		resElem.appendChild(elem);
	}

	/**
	 * 要求の XML を読む。相手がストリームを閉じずに応答を待つ場合があるので、
	 * 文書として完結した時点で読み終える。
	 * @param is 入力
	 * @return 要求の文書
	 * @throws Exception
	 */
	protected Document readRequest(InputStream is)
	throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler()); // 途中までの文書で標準エラーに出力しない
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) >= 0) {
			baos.write(buffer, 0, len);
			try {
				return builder.parse(new ByteArrayInputStream(baos.toByteArray()));
			}
			catch (org.xml.sax.SAXException ex) {
				// 未完結
			}
		}
		return builder.parse(new ByteArrayInputStream(baos.toByteArray()));
	}
}
