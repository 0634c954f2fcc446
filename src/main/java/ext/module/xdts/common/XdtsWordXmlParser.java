package ext.module.xdts.common;

import ext.libx.etc.model.EtcWord;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 論理名（語句）のXMLファイル（{@link XdtsWordXmlCreator} の形式）を解析する SAX ハンドラです。<br>
 * 解析結果は {@link #wordList} に格納されます。
 */
public class XdtsWordXmlParser extends DefaultHandler {

	/** 解析した語句 */
	public List<EtcWord> wordList = new ArrayList<EtcWord>();

	protected EtcWord word;
	protected StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (XdtsWordXmlCreator.TAG_word.equals(qName)) {
			word = new EtcWord();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (word == null) {
			return;
		}
		String value = text.toString();
		if (XdtsWordXmlCreator.TAG_word.equals(qName)) {
			wordList.add(word);
			word = null;
		} else if (XdtsWordXmlCreator.TAG_code.equals(qName)) {
			word.code = value;
		} else if (XdtsWordXmlCreator.TAG_lang.equals(qName)) {
			word.lang = value;
		} else if (XdtsWordXmlCreator.TAG_value.equals(qName)) {
			word.value = value;
		} else if (XdtsWordXmlCreator.TAG_note.equals(qName)) {
			word.note = value;
		}
		text.setLength(0);
	}
}
