/*
 * Printing helper for javax.print. It lists installed print services and finds one by exact name
 * or returns the default. It turns PrintJobEvent codes into Japanese explanations and writes print
 * request attributes to the debug log. It also saves a DcfPrintCondition as XML and loads one
 * back. createXml writes a printCondition root with one job child per condition element, carrying
 * name, x and y attributes. parseXml reads job elements back into the same list, so the two form a
 * round trip.
 */
package ext.lib.print;

import ext.base.core.BcConstants;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;

import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *　印刷ユーティリティクラス
 */
public final class DcfPrintUtil {

	/** XMLタグ	印刷条件 */
	public static final String TAG_printCondition = "printCondition";
	/** XMLタグ	ジョブ */
	public static final String TAG_job = "job";
	/** XML属性	名称 */
	public static final String ATRR_name = "name";
	/** XML属性	X */
	public static final String ATRR_x = "x";
	/** XML属性	Y */
	public static final String ATRR_y = "y";

	/**
	 * 印刷サービス リスト取得<br>
	 * @return 印刷サービス リスト<br>
	 */
	public static List<String> getPrintServiceNameList() throws Exception {
		// Returns an empty list, not null, when no service is installed.
		List<String> printServiceNameList = new ArrayList<String>();

		//印刷サービスを取得
		PrintService[] printServices = PrinterJob.lookupPrintServices();

		// Names keep the order that PrinterJob.lookupPrintServices returns.
		for (int i = 0; i < printServices.length; i++) {
			printServiceNameList.add(printServices[i].getName());
		}

		return printServiceNameList;
	}

	/**
	 * 印刷サービス 取得<br>
	 * @param printServiceName 印刷サービス名称<br>
	 * @return 印刷サービス<br>
	 */
	public static PrintService lookupPrintService(String printServiceName) throws Exception {

		// The flavor limits the search to services that accept Printable objects, the same set
		// PrinterJob works with.
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		PrintServiceAttributeSet printAttrSet = new HashPrintServiceAttributeSet();
		// The PrinterName attribute makes the lookup itself filter by name, so no loop over
		// services is needed.
		printAttrSet.add(new PrinterName(printServiceName, Locale.getDefault()));

		//名称に一致する印刷サービスを取得
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(flavor, printAttrSet);

		// An unknown name gives an empty array and so null, not an exception. If several services
		// match, the first wins.
		if (printServices.length > 0) {
			return printServices[0];
		} else {
			return null;
		}
	}

	/**
	 * Alternative lookup that scans every Printable-capable service and compares names with
	 * BcStringUtil.equals. It returns the first match or null.
	 */
	public static PrintService lookupPrintService_bak(String printServiceName) throws Exception {

		//印刷サービスを取得
		PrintService[] printServices = PrinterJob.lookupPrintServices();

		for (int i = 0; i < printServices.length; i++) {
			if (BcStringUtil.equals(printServiceName, printServices[i].getName())) {
				return printServices[i];
			}
		}

		return null;
	}

	/**
	 * デフォルトの印刷サービス 取得<br>
	 * @return プリントサービス<br>
	 */
	public static PrintService getDefaultPrintService() throws Exception {
		// Asks a new PrinterJob for its service, which starts as the platform default printer.
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		if (printerJob != null) {
			// getPrintService can return null when no printer is available, and callers receive
			// that null.
			return printerJob.getPrintService();
		} else {
			return null;
		}
	}

	/**
	 * デフォルトの印刷サービス名称 取得<br>
	 * @return 印刷サービス名称<br>
	 */
	public static String getDefaultPrintServiceName() throws Exception {
		// A null service from getDefaultPrintService becomes a null name rather than an error.
		PrintService printService = getDefaultPrintService();
		if (printService != null) {
			return printService.getName();
		} else {
			return null;
		}
	}

	/**
	 * 印刷イベント メッセージ取得<br>
	 * @param printEventType 印刷イベント種別<br>
	 * @return メッセージ<br>
	 * @see PrintJobEvent
	 */
	public static String toPrintEventMessage(int printEventType) {
		// Stays null for any code not listed below, so callers must handle null.
		String msg = null;
		switch (printEventType) {
		case PrintJobEvent.JOB_CANCELED:
			msg = "ジョブは PrintService によって取り消されました。";
			break;

		case PrintJobEvent.JOB_COMPLETE:
			msg = "ドキュメントは完全に印刷されました。";
			break;

		case PrintJobEvent.JOB_FAILED:
			msg = "印刷サービスがジョブを完了できないことを報告します。"
					+ "アプリケーションはジョブを再送信する必要があります。";
			break;

		case PrintJobEvent.REQUIRES_ATTENTION:
			msg = "印刷サービスが、印刷サービスを続ける前に外部からの操作が必要な、おそらく一時的な問題が発生したことを示します。"
					+ "このメッセージを生成できるイベントの 1 つの例に、プリンタの用紙切れがあります。";
			break;

		// Documents the final event sent when a service does not report completion, failure or
		// cancellation.
		case PrintJobEvent.NO_MORE_EVENTS:
			msg = "すべての印刷サービス、たとえばジョブの完了を通知するような重要なイベントでさえ、送信できるわけではありません。"
					+ "このメッセージは、印刷ジョブがこれ以上の情報をもっていないこと、または印刷サービスとこれ以上通信しないことを示します。"
					+ "このメッセージは端末イベント (完了/失敗/取り消し) が送信されない場合には常に送信されなければなりません。"
					+ "たとえば、このメッセージを受け取る前に、JOB_COMPLETE などのメッセージが受け取られなかった場合、推測されることは印刷サービスがこのようなイベントの送信をサポートしていないことだけです。";
			break;

		case PrintJobEvent.DATA_TRANSFER_COMPLETE:
			msg = "ジョブが必ずしもまだ印刷されていなくても、データはクライアントから印刷サービスに正常に転送されています。"
					+ "クライアントはデータリソースを解放できます。";
			break;

		default:
			break;
		}
		return msg;
	}

	/**
	 * 印刷関連情報を出力<br>
	 * @param printRequestAttributeSet 印刷要求属性セット<br>
	 */
	public static void printRequestAttributeSetLog(PrintRequestAttributeSet printRequestAttributeSet) throws Exception {
		//印刷要求属性の配列を取得する
		Attribute[] attributes = printRequestAttributeSet.toArray();
		// Logs the count and then each attribute's toString, at debug level only.
		BcLogUtil.debug("attributes.length=" + attributes.length);
		for (int i = 0; i < attributes.length; i++) {
			Attribute attribute = attributes[i];
			BcLogUtil.debug("attribute=" + attribute);
		}
	}

	/**
	 * プリント設定をxml変換<br>
	 * @param printCondition プリント設定<br>
	 */
	public static Document createXml(DcfPrintCondition printCondition) throws Exception {
		// The root element is printCondition; every job element is added directly under it.
		Document dom = BcXmlUtil.createDocument(TAG_printCondition, true);
		Element rootElem = dom.getDocumentElement();
		// Logs how many condition elements will be written.
		BcLogUtil.debug("createXml:marginMap.size()=" + printCondition.conditionElemetList.size());
		for (int i = 0; i < printCondition.conditionElemetList.size(); i++) {
			DcfPrintConditionElement printConditionElement = printCondition.conditionElemetList.get(i);
			// One job element per list entry, in list order. An empty list gives a document with
			// only the root.
			Element element = BcXmlUtil.createElement(rootElem, TAG_job);
			element.setAttribute(ATRR_name, printConditionElement.name);
			// Joining with "" turns each coordinate into its Java text form, such as "12.5".
			// parseXml reads it back with BcNumberUtil.parseDouble.
			element.setAttribute(ATRR_x, "" + printConditionElement.marginPoint2D.x);
			element.setAttribute(ATRR_y, "" + printConditionElement.marginPoint2D.y);
		}
		return dom;
	}

	/**
	 * xmlファイルよりプリント設定を取得<br>
	 * @param dom 印刷設定xmlドキュメント<br>
	 * @param printCondition 印刷設定<br>
	 */
	public static void parseXml(Document dom, DcfPrintCondition printCondition) throws Exception {
		// Logs the whole incoming document as text in the BcConstants charset before parsing.
		BcLogUtil.debug(BcXmlUtil.toString(dom, BcConstants.charset.name(), true));
		// Clearing first makes the parsed jobs replace the current list instead of being appended
		// to it.
		printCondition.conditionElemetList.clear();
		// Collects element nodes from the document; the name check below keeps only job elements
		// and skips the root and any others.
		List<Node> domNodeList = BcXmlUtil.getNodeList(dom, Node.ELEMENT_NODE);
		for (int i = 0; i < domNodeList.size(); i++) {
			Node node = domNodeList.get(i);
			if (node.getNodeName().equals(TAG_job)) {
				String jobName = BcXmlUtil.getAttribute(node, ATRR_name);
				BcLogUtil.debug("jobName=" + jobName);

				// Each job element adds one new entry in document order, so a document from
				// createXml rebuilds the list it was written from.
				DcfPrintConditionElement printConditionElement = new DcfPrintConditionElement();
				printConditionElement.name = jobName;
				// The x and y attribute text goes through BcNumberUtil.parseDouble, matching the
				// text form createXml wrote.
				printConditionElement.marginPoint2D.x = BcNumberUtil.parseDouble(BcXmlUtil.getAttribute(node, ATRR_x));
				printConditionElement.marginPoint2D.y = BcNumberUtil.parseDouble(BcXmlUtil.getAttribute(node, ATRR_y));
				printCondition.conditionElemetList.add(printConditionElement);
			}
		}
	}
}
