package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsWordXmlParser;
import ext.module.xdts.dao.XdtsWordDAO;

import java.io.File;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 論理名（語句）用リモートメソッド。<br>
 */
public class XdtsWordRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		getWordList,
		putWordCollection,
		wordXmlImport;

		public String getMethodName() {
			return name();
		}
	}

	/**
	 * プロファイルの語句一覧を取得。<br>
	 * 要求：プロファイルID　応答：List&lt;EtcWord&gt;
	 */
	public void getWordList(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		List<EtcWord> wordList = XdtsWordDAO.getInstance().getListByProfileId(dtsSession, profileId);

		rmoArg.getRespons().addData(wordList);
	}

	/**
	 * プロファイルの語句を全て置き換える。<br>
	 * 要求：プロファイルID、List&lt;EtcWord&gt;　応答：登録件数
	 */
	@SuppressWarnings("unchecked")
	public void putWordCollection(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		List<EtcWord> wordList = (List<EtcWord>) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		XdtsWordDAO.getInstance().deleteByProfileId(dtsSession, profileId);
		int cnt = putWords(dtsSession, profileId, wordList);

		rmoArg.getRespons().addData(cnt);
	}

	/**
	 * 論理名XMLファイル（サーバー側のパス）を読み込み、語句を登録（同一キーは上書き）。<br>
	 * 要求：プロファイルID、File　応答：登録件数
	 */
	public void wordXmlImport(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		File file = (File) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// 外部エンティティは読み込まない
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = saxParserFactory.newSAXParser();
		XdtsWordXmlParser wordXmlParser = new XdtsWordXmlParser();
		saxParser.parse(file, wordXmlParser);

		int cnt = putWords(dtsSession, profileId, wordXmlParser.wordList);

		rmoArg.getRespons().addData(cnt);
	}

	protected int putWords(DtsSession dtsSession, int profileId, List<EtcWord> wordList) throws Exception {
		int cnt = 0;
		for (EtcWord word : wordList) {
			word.profileId = profileId;
			cnt += XdtsWordDAO.getInstance().putEntity(dtsSession, word);
		}
		return cnt;
	}
}
