/*
 * Reads the messageServer section of the server container's config, turns each valid listener
 * entry into a send thread, and hands every added message to all send threads after stamping it
 * with a UUID and saving a copy to disk. init must find that config section first: start and
 * addMessage return early until setupFlag is set. Send threads created before startNoticeService
 * are unlocked there once isValid is true, and threads added later are unlocked at once. Receive
 * threads are unlocked as soon as they are added. msgSendThreadList is the state that
 * registration, removal and delivery all share.
 */
package ext.module.mqsv.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.util.BcUuidUtil;
import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvConstants;
import ext.module.mqsv.common.MqsvMessage;
import ext.module.mqsv.common.MqsvMessageEventHandler;
import ext.module.mqsv.common.MqsvMessageListenerContext;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * この例は XML 送受信 形。
 *
 */
public class MqsvService extends ScfAbstractServerModule {
	/**
	 * Receive threads registered through addRequestRecieveThread; each is unlocked when added and
	 * stopped before it is removed.
	 */
	protected Vector<MqsvRecieveThread> reqRecieveThreadList = new Vector<MqsvRecieveThread>();
	/**
	 * Holds one send thread per address and port pair, because addListenerContext replaces the
	 * context of a matching thread instead of adding a second one.
	 */
	protected Vector<MqsvSendThread>    msgSendThreadList    = new Vector<MqsvSendThread>();

	protected Vector<MqsvMessageEventHandler> messagetListenerList = new Vector<MqsvMessageEventHandler>();

	protected String address;
	protected int port;
	protected int backlogCount = 8;
	/**
	 * Becomes true in startNoticeService; it decides whether addListenerContext unlocks a new send
	 * thread at once or leaves it locked.
	 */
	protected boolean isValid;
	protected int logLevel;
	protected MqsvAcceptThread acceptThread;
	/**
	 * Paths containing ${APP} are passed through AfbApplication.toReal before use; logDirPath is
	 * also the base for saved message copies under data_files.
	 */
	protected String tempDataDirPath = "${APP}data/message_server/";
	protected String logDirPath      = "${APP}log/message_server/";
	protected String logEntryName = "message_server_general";
	/**
	 * Set only at the end of init when the messageServer section exists; until then start and
	 * addMessage do nothing.
	 */
	protected boolean setupFlag;

	public MqsvService() {
	}

	@Override
	public void init()
	throws Exception {
		// Without a messageServer section, setupFlag stays false and the whole service stays
		// inactive.
		Node baseNode = BcXmlUtil.getNode(ScfServerContainer.getInstance().getConfig(), "messageServer");
		if (baseNode == null) {
			return;
		}
		address = BcXmlUtil.getTextValue(baseNode, "address");
		// A missing or unparsable port or logLevel falls back to -1.
		port    = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode, "port")    , -1);
		logLevel= BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode, "logLevel"), -1);

		Node domNode2;
		domNode2= BcXmlUtil.getNode(baseNode, "entryMessageListener");
		if (domNode2 != null) {
			// The boolean result is discarded, so a rejected listener entry still lets setup
			// complete.
			parseEntryMessageListener(domNode2);
		}
		setupFlag = true;
	}

	/**
	 * メッセージリスナのエントリ要求を解析する
	 * @param domNode
	 * @throws Exception
	 */
	public boolean parseEntryMessageListener(Node domNode)
	throws Exception {
		// Fills a context from the child elements by name. Unknown names are ignored and a
		// repeated element overwrites the earlier value, except target, which adds one class name
		// per occurrence.
		MqsvMessageListenerContext msgListenerContext = new MqsvMessageListenerContext();
		Node domNode2;
		NodeList domNodeList = domNode.getChildNodes();
		for (int i = 0;  i < domNodeList.getLength();  i++) {
			domNode2 = domNodeList.item(i);
			if (domNode2.getNodeName().equals("address")) {
				msgListenerContext.address = BcXmlUtil.getValue(domNode2, 3, "");
			}
			else if (domNode2.getNodeName().equals("port")) {
				msgListenerContext.port = BcNumberUtil.parseInteger(BcXmlUtil.getValue(domNode2, 3, "-1"));
			}
			else if (domNode2.getNodeName().equals("protocol")) {
				msgListenerContext.protocol = BcXmlUtil.getValue(domNode2, 3, "");
			}
			else if (domNode2.getNodeName().equals("timeout")) {
				// An empty timeout defaults to 0, while the other numeric fields default to -1.
				msgListenerContext.soTimeoutMilliSec  = BcNumberUtil.parseInteger(BcXmlUtil.getValue(domNode2, 3, "0"));
			}
			else if (domNode2.getNodeName().equals("retryWait")) {
				msgListenerContext.retryWaitMilliSec = BcNumberUtil.parseInteger(BcXmlUtil.getValue(domNode2, 3, "-1"));
			}
			else if (domNode2.getNodeName().equals("retryMax")) {
				msgListenerContext.retryMax = BcNumberUtil.parseInteger(BcXmlUtil.getValue(domNode2, 3, "-1"));
			}
			else if (domNode2.getNodeName().equals("dataCashMax")) {
				msgListenerContext.dataCashMax = BcNumberUtil.parseInteger(BcXmlUtil.getValue(domNode2, 3, "-1"));
			}
			else if (domNode2.getNodeName().equals("target")) {
				msgListenerContext.addTargetClassName(BcXmlUtil.getValue(domNode2, 3, ""));
			}
		}
		// An entry is registered only when address is non-empty, port is at least 1 and protocol
		// is exactly socket:xml; for example, a missing port element gives -1 and returns false.
		if (BcStringUtil.isEmpty(msgListenerContext.address)) {
			return false;
		}
		if (msgListenerContext.port < 1) {
			return false;
		}
		if (!msgListenerContext.protocol.equals("socket:xml")) {
			return false;
		}
		addListenerContext(msgListenerContext);
		return true;
	}

	/**
	 * メッセージリスナの削除要求を解析する
	 * @param domNode
	 * @throws Exception
	 */
	protected boolean parseRemoveMessageListener(Node domNode)
	throws Exception {
		boolean resBool = false;
		String address = "";
		int port = -1;
		Node domNode2;
		NodeList domNodeList = domNode.getChildNodes();
		for (int i = 0;  i < domNodeList.getLength();  i++) {
			domNode2 = domNodeList.item(i);
			if (domNode2.getNodeName().equals("address")) {
				address = BcXmlUtil.getValue(domNode2, 3, "");
			}
			else if (domNode2.getNodeName().equals("port")) {
				port = BcNumberUtil.parseInteger(BcXmlUtil.getValue(domNode2, 3, "-1"));
			}
		}
		return resBool;
	}

	@Override
	public void start()
	throws Exception {
		// Does nothing unless init found the config.
		if (!setupFlag) {
			return;
		}
		BcLogUtil.info(BcLogUtil.createLabel("Message Server", "*", 4, 40));
		startNoticeService();
		// The accept thread is created once and reused on later start calls.
		if (acceptThread == null) {
			acceptThread = new MqsvAcceptThread(this);
		}
		acceptThread.startAccept();
		BcLogUtil.info(" ");
	}

	public void startNoticeService()
	throws Exception {
		String logFilePath = new StringBuilder(String.valueOf(AfbApplication.getInstance().toReal(logDirPath)))
			.append("/").append("message_server_log.txt").toString();
		// The jsb_notice logger writes to log/jsb_notice.log under the application root directory.
		String filePath =  AfbApplication.getInstance().getRootDirectry() + "/log/jsb_notice.log";
		BcLogUtil.createLogger("jsb_notice", false, BcLogConstants.LogLevel.DEBUG, true, new File(filePath));
		// Set before the loop, so any send thread added after this point is unlocked by
		// addListenerContext itself.
		isValid = true;
		// Releases each send thread registered before the service started, while holding the
		// list's lock.
		synchronized(msgSendThreadList) {
			MqsvSendThread msgSendThread;
			for (int i = 0;  i < msgSendThreadList.size();  i++) {
				msgSendThread = (MqsvSendThread)msgSendThreadList.get(i);
				msgSendThread.threadMon.unLock();
			}
		}
	}

	public void addListenerContext(MqsvMessageListenerContext msgListenerContext)
	throws Exception {
		boolean isNew = true;
		MqsvSendThread msgSendThread;
		// A match requires an equal address string and an equal port; it swaps in the new context
		// and creates no new thread, logger or log output.
		for (int i = 0;  i < msgSendThreadList.size();  i++) {
			msgSendThread = (MqsvSendThread)msgSendThreadList.get(i);
			if ( msgSendThread.msgListenerContext.address.equals(msgListenerContext.address)
				&& msgSendThread.msgListenerContext.port == msgListenerContext.port) {
				msgSendThread.setMessageListenerContext(msgListenerContext);
				isNew = false;
				break;
			}
		}
		if (isNew) {
			// Example: address msg-host.example and port 9012 give msg-host.example_9012_error.txt
			// under the resolved logDirPath.
			msgListenerContext.failedLogEntryName = new StringBuilder(String.valueOf(msgListenerContext.address))
				.append("_").append(msgListenerContext.port ).append("_error.txt").toString();
			String logFilePath = new StringBuilder(String.valueOf(AfbApplication.getInstance().toReal(logDirPath)))
				.append("/").append(msgListenerContext.failedLogEntryName).toString();
			// createLogger is called with the name jsb_notice and this per-listener file.
			BcLogUtil.createLogger("jsb_notice", false, BcLogConstants.LogLevel.DEBUG, true, new File(logFilePath));

			msgSendThread = new MqsvSendThread(this);
			msgSendThread.setMessageListenerContext(msgListenerContext);
			msgSendThreadList.add(msgSendThread);
			// Before startNoticeService has run, the new thread stays locked until that method
			// unlocks it.
			if (isValid) {
				msgSendThread.threadMon.unLock();
			}
			BcLogUtil.info("メッセージリスナをエントリしました。");
			BcLogUtil.info(new StringBuilder("     address=").append(msgListenerContext.address).toString());
			BcLogUtil.info(new StringBuilder("        port=").append(msgListenerContext.port).toString());
			BcLogUtil.info(new StringBuilder("    protocol=").append(msgListenerContext.protocol).toString());
			BcLogUtil.info(new StringBuilder("     timeout=").append(msgListenerContext.soTimeoutMilliSec).toString());
			BcLogUtil.info(new StringBuilder("   retryWait=").append(msgListenerContext.retryWaitMilliSec).toString());
			BcLogUtil.info(new StringBuilder("    retryMax=").append(msgListenerContext.retryMax).toString());
			BcLogUtil.info(new StringBuilder(" dataCashMax=").append(msgListenerContext.dataCashMax).toString());
		}
	}

	public void removeListenerContext(
		String address,
		int port) {

		MqsvSendThread msgSendThread;
		for (int i = 0;  i < msgSendThreadList.size();  i++) {
			msgSendThread = (MqsvSendThread)msgSendThreadList.get(i);
			// Send threads whose context has this address and port are removed and stopped through
			// removeMessageSendThread.
			if ( msgSendThread.msgListenerContext.address.equals(address)
				&& msgSendThread.msgListenerContext.port == port) {
				removeMessageSendThread(msgSendThread);
			}
		}
	}

	public void removeMessageSendThread(MqsvSendThread msgSendThread) {
		// The thread is taken out of the list before it is stopped, so later addMessage calls no
		// longer reach it.
		msgSendThreadList.remove(msgSendThread);
		msgSendThread.stopThread();
	}

	public void addRequestRecieveThread(MqsvRecieveThread reqRecieveThread) {
		reqRecieveThreadList.add(reqRecieveThread);
		// A receive thread starts work as soon as it is registered, whatever the value of isValid.
		reqRecieveThread.threadMon.unLock();
	}

	public void removeRequestRecieveThread(MqsvRecieveThread reqRecieveThread) {
		reqRecieveThread.stopThread();
		reqRecieveThreadList.remove(reqRecieveThread);
	}

	public void addMessageListener(MqsvMessageEventHandler listener) {
		messagetListenerList.add(listener);
	}

	public void removeMessageListener(MqsvMessageEventHandler listener) {
		messagetListenerList.remove(listener);
	}

	/**
	 * XML メッセージをメッセージキューに追加する
	 * @param msg 送信するXMLメッセージ
	 */
	public void addMessage(MqsvMessage msg) {
		// Messages added before init succeeded are dropped without notice.
		if (!setupFlag) {
			return;
		}
		// A fresh UUID per message serves as both the messageId attribute and the saved file name.
		UUID uuid = BcUuidUtil.createUUID();
		msg.uuid = uuid.toString();

		if (msg.userObject instanceof Document) {
			// メッセージIDと登録日時のメタデータを付与する
			Document domDoc = (Document)msg.userObject;
			// The document's first child must be the root Element, or the cast below throws.
			Node rootNode = domDoc.getFirstChild();
			((Element)rootNode).setAttribute("messageId", msg.uuid);
			Node elemL1 = domDoc.createElement("metaData");
			// metaData is inserted as the first child of the root and holds entryDateTime with
			// millisecond precision.
			rootNode.insertBefore(elemL1, rootNode.getFirstChild());
			Calendar calendar = BcTimeUtil.createCalendar();
			Node elemL2 = MqsvConstants.createTimeElement(elemL1, "entryDateTime", calendar, "yyyy/MM/dd HH:mm:ss.SSS");
			elemL1.appendChild(elemL2);
		}

		try {
			// Example: uuid abc gives logDirPath + /data_files/abc.xml, which is resolved by
			// toReal; makeParent creates any missing folders.
			String filePath = new StringBuilder(String.valueOf(logDirPath)).append("/data_files/").append(msg.uuid).append(".xml").toString();
			filePath = AfbApplication.getInstance().toReal(filePath);
			File file = new File(filePath);
			BcFileUtil.makeParent(file);
			FileOutputStream fileOutputStream = new FileOutputStream(file.getPath(), false);
			// Written with isLog true; any failure is logged and swallowed, so delivery below
			// still runs.
			outputMessage(fileOutputStream, msg, true);
			fileOutputStream.close();
		}
		catch (Exception ex) {
			BcLogUtil.error(ex);
		}

		MqsvSendThread msgSendThread;
		// The same msg instance is passed to each registered send thread.
		for (int i = 0;  i < msgSendThreadList.size();  i++) {
			msgSendThread = (MqsvSendThread)msgSendThreadList.get(i);
			msgSendThread.addMessage(msg);
		}
	}

	/**
	 * メッセージを出力する
	 * @param os
	 * @param msg
	 * @throws Exception
	 */
	public void outputMessage(OutputStream os, MqsvMessage msg, boolean isLog)
	throws Exception {
		Document xmlDoc;
		Object obj = msg.userObject;
		// A byte array is written raw and flushed, and a Document is serialized by
		// BcXmlUtil.output; any other payload type writes nothing.
		if (obj instanceof byte[]) {
			os.write((byte[])obj);
			os.flush();
		}
		else if (obj instanceof Document) {
			xmlDoc = (Document)obj;
			BcXmlUtil.output(xmlDoc, os, isLog);
		}
	}
}
