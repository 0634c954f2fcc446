/*
 * Acts as a hand-run socket client for the message server. connect opens the socket that send and
 * recieve use, so it must be called first. Each request_ method connects, builds a document with a
 * request element holding one command element, and sends it. For getPerson and getSection it then
 * reads and logs the reply before closing the socket.
 */
package ext.module.mqsv.server;

import ext.base.core.BcConstants;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class MqsvServiceTest {
	/**
	 * Set by connect and used by send and recieve; each request_ method closes it at the end.
	 */
	protected Socket socket;

	public MqsvServiceTest() {
	}
	
	public void connect(String hostAddress, int port)
	throws Exception {
		BcLogUtil.debug("connect.hostAddress=" + hostAddress);
		BcLogUtil.debug("connect.port=" + port);
		socket = new Socket(hostAddress, port);
	}
	
	public void send(Object obj)
	throws Exception {
		Document xmlDoc;
		// Follows the same payload rules as MqsvService.outputMessage, except that the flag passed
		// to output is false.
		if (obj instanceof byte[]) {
			OutputStream os = socket.getOutputStream();
			os.write((byte[])obj);
			os.flush();
		}
		else if (obj instanceof Document) {
			xmlDoc = (Document)obj;
			BcXmlUtil.output(xmlDoc, socket.getOutputStream(), false);
		}
	}
	
	public void recieve()
	throws Exception {
		// The reply is buffered whole, parsed as SJIS-encoded XML, and logged as text in the
		// BcConstants charset.
		byte[] byteArray = BcStreamUtil.read(socket.getInputStream());
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
		InputSource inputSource = new InputSource(byteArrayInputStream);
		inputSource.setEncoding("SJIS");
		Document xmlDoc = BcXmlUtil.createDocument(inputSource);
		BcLogUtil.debug(BcXmlUtil.toString(xmlDoc, BcConstants.charset.name(), true)); 
	}

	public void request_removeMessageListener(
		String hostAddress,
		int hostPortNo,
		String recievAddress,
		int recievPortNo)
	throws Exception {
		connect(hostAddress, hostPortNo);
		Document xmlDoc = BcXmlUtil.createDocument("root", true);
		Element rootElem = xmlDoc.createElement("request");
		// The request element is appended directly to the document created above.
		xmlDoc.appendChild(rootElem);
		Element elem1 = null;
		Element elem2 = null;
		// Sends removeMessageListener with address and port child elements, the same names
		// parseRemoveMessageListener reads.
		elem1 = xmlDoc.createElement("removeMessageListener");
		rootElem.appendChild(elem1);
		elem2 = xmlDoc.createElement("address");
		elem1.appendChild(elem2);
		elem2.appendChild(xmlDoc.createTextNode(recievAddress));
		elem2 = xmlDoc.createElement("port");
		elem1.appendChild(elem2);
		elem2.appendChild(xmlDoc.createTextNode(Integer.toString(recievPortNo)));

		// No reply is read for this request; the socket is closed right after sending.
		send(xmlDoc);
		socket.close();
	}

	public void request_getPerson(
		String hostAddress,
		int hostPortNo,
		String recievAddress,
		int recievPortNo)
	throws Exception {
		BcLogUtil.debug("request_getPerson:");
		connect(hostAddress, hostPortNo);
		Document xmlDoc = BcXmlUtil.createDocument("root", true);
		Element rootElem = xmlDoc.createElement("request");
		xmlDoc.appendChild(rootElem);
		Element elem1 = null;
		elem1 = xmlDoc.createElement("getPerson");
		rootElem.appendChild(elem1);

		send(xmlDoc);

		// The reply is read on the same socket before it is closed.
		recieve();
		socket.close();
	}

	public void request_getSection(
		String hostAddress,
		int hostPortNo,
		String recievAddress,
		int recievPortNo)
	throws Exception {
		BcLogUtil.error("request_getSection:");
		connect(hostAddress, hostPortNo);
		Document xmlDoc = BcXmlUtil.createDocument("root", true);
		Element rootElem = xmlDoc.createElement("request");
		xmlDoc.appendChild(rootElem);
		Element elem1 = null;
		elem1 = xmlDoc.createElement("getSection");
		rootElem.appendChild(elem1);

		send(xmlDoc);

		recieve();
		socket.close();
	}

	public static void main(String[] args) {
		// Uses port 9011 for the server and port 9012 for receiving.
		String hostAddress    = "msg-host.example";
		int    hostPortNo     = 9011;
		String recieveAddress = "msg-host.example";
		int    recievePortNo  = 9012;
		try {
			new EssMsgAcceptThread(recievePortNo);
			MqsvServiceTest essService = new MqsvServiceTest();
		}
		catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}
}
