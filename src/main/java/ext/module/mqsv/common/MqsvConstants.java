package ext.module.mqsv.common;

import ext.base.core.BcTimeUtil;
import ext.base.xml.BcXmlUtil;

import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * メッセージサーバの定数とユーティリティ。
 */
public class MqsvConstants {

	private MqsvConstants() {
	}

	/**
	 * 日時を書式化したテキストを持つ要素を作成する（親への追加は呼び出し側で行う）。
	 * @param parent 親ノード（所属する文書の取得に使う）
	 * @param name 要素名
	 * @param calendar 日時
	 * @param pattern 書式（SimpleDateFormat）
	 * @return 作成した要素
	 */
	public static Node createTimeElement(Node parent, String name, Calendar calendar, String pattern) {
		Document domDoc = BcXmlUtil.getOwnerDocument(parent);
		Element elem = domDoc.createElement(name);
		String text = BcTimeUtil.toString(calendar, pattern);
		if (text != null) {
			elem.appendChild(domDoc.createTextNode(text));
		}
		return elem;
	}
}
