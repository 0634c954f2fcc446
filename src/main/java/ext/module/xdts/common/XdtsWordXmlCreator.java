package ext.module.xdts.common;

import ext.base.xml.BcXmlUtil;
import ext.libx.etc.model.EtcWord;

import java.io.File;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 論理名（語句）のXMLファイルを作成します。<br>
 * 形式：&lt;words&gt;&lt;word&gt;&lt;code/&gt;&lt;lang/&gt;&lt;value/&gt;&lt;note/&gt;&lt;/word&gt;...&lt;/words&gt;（null の項目は出力しない）
 */
public class XdtsWordXmlCreator {

	public static final String TAG_words = "words";
	public static final String TAG_word = "word";
	public static final String TAG_code = "code";
	public static final String TAG_lang = "lang";
	public static final String TAG_value = "value";
	public static final String TAG_note = "note";

	/**
	 * XMLファイルを作成します（UTF-8）。
	 * @param wordList 語句リスト
	 * @param destFile 出力ファイル
	 */
	public void createXml(List<EtcWord> wordList, File destFile) throws Exception {
		Document document = BcXmlUtil.createDocument(TAG_words, true);
		Node rootNode = document.getDocumentElement();
		for (EtcWord word : wordList) {
			Node wordNode = BcXmlUtil.createElement(rootNode, TAG_word);
			addText(wordNode, TAG_code, word.code);
			addText(wordNode, TAG_lang, word.lang);
			addText(wordNode, TAG_value, word.value);
			addText(wordNode, TAG_note, word.note);
		}
		BcXmlUtil.output(document, destFile, true, "UTF-8");
	}

	protected void addText(Node wordNode, String tagName, String value) throws Exception {
		if (value != null) {
			BcXmlUtil.addTextValue(wordNode, tagName, value);
		}
	}
}
