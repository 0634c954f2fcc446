/*
 * Edits the word list of one profile and keeps that panel tied to its own frame. setProfile loads
 * the profile's words through XdtsWordStub into the table panel. The save, export and import
 * buttons each first run varidate, which turns the table rows into a map keyed by code and lang
 * and shows any row errors in a warning dialog. Export writes the sorted words to an XML file
 * chosen in a dialog. Import parses a chosen XML file and merges its words over the table's. Save
 * hands the sorted list to the stub for the profile.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcSortUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsWordXmlCreator;
import ext.module.xdts.common.XdtsWordXmlParser;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsWordStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 類似単語・同義語・略語一覧
 *
 */
public class XdtsLogicalNamePanel extends SwgDecoratePanel {
	/**
	 * The profile being edited; set by setProfile and read when rows are built and saved, so every
	 * button action needs setProfile to have run first.
	 */
	XdtsProfile profile;

	XdtsLogicalNameTablePanel logicalNameTablePanel = new XdtsLogicalNameTablePanel();

	/**
	 * Computed in setProfile and applied to the frame in showAsFrame2, so it must be set before
	 * the frame is built.
	 */
	String title;
	/**
	 * The hosting frame, or null when none is open; showAsFrame builds a new frame only while this
	 * is null, and close clears it.
	 */
	Window window;

	// ******************************************************************
	//  コンストラクタ
	// ******************************************************************
	public XdtsLogicalNamePanel() throws Exception {
		setBorderSize(32, 48, 0, 0);

		// The previous and next buttons act as export and import of the word XML file, handled in
		// previousButtonAction and nextButtonAction.
		setPreviousButton(XdtsWords.getInstance().exportLogicalNameXml);
		setNextButton(XdtsWords.getInstance().importLogicalNameXml);

		setOkButton(BcWords.getInstance().save);
		setCancelButton(BcWords.getInstance().close);

		BorderLayout borderLayout = new BorderLayout();
		centerPanel.setLayout(borderLayout);

		centerPanel.add(logicalNameTablePanel, BorderLayout.CENTER);

	}

	// ******************************************************************
	//  profile
	// ******************************************************************
	public void setProfile(XdtsProfile profile) throws Exception {
		this.profile = profile;

		// このパネルのタイトル名を更新
		title = XdtsWords.getInstance().logicalNameTable + ":" + profile.name;

		// テーブル
		List<EtcWord> list = XdtsWordStub.getInstance().getWordList(profile.getDataId());
		// setData rebuilds the table model and view from this list, so any earlier unsaved edits
		// in the table are replaced.
		logicalNameTablePanel.setData(list);
	}

	/**
	 * Reads every row in column order code, lang, value, note into wordMap under the key
	 * code-lang, e.g. code "ID" with lang "ja" gives "ID-ja". A row with an empty code, lang or
	 * value, or whose key is already in the map, adds an error naming its 1-based row and is
	 * skipped, so the first of two duplicate rows is the one kept. The caller's map is filled even
	 * when errors occur.
	 */
	protected BcResult toWordMap(Map<String, EtcWord> wordMap) throws Exception {
		BcResult result = new BcResult();

		for (int i = 0; i < logicalNameTablePanel.tableModel.getRowCount(); i++) {
			EtcWord etcWord = new EtcWord();
			etcWord.profileId = profile.getDataId();
			etcWord.code = (String) logicalNameTablePanel.tableModel.getValueAt(i, 0);
			etcWord.lang = (String) logicalNameTablePanel.tableModel.getValueAt(i, 1);
			etcWord.value = (String) logicalNameTablePanel.tableModel.getValueAt(i, 2);
			etcWord.note = (String) logicalNameTablePanel.tableModel.getValueAt(i, 3);

			// チェック
			if (BcStringUtil.isEmpty(etcWord.code) || BcStringUtil.isEmpty(etcWord.lang) || BcStringUtil.isEmpty(etcWord.value)) {
				result.addError(BcWords.getInstance().logicalName + "、言語、語句の何れかが設定されていません。行=" + (i + 1));
				continue;
			}

			// 言語の重複チェック
			String key = etcWord.code + "-" + etcWord.lang;
			if (wordMap.containsKey(key)) {
				//左のコードに対して、同一言語の指定が重複して有ります。
				result.addError(BcWords.getInstance().logicalName + "、言語が重複してます。行=" + (i + 1));
				continue;
			}

			wordMap.put(key, etcWord);
		}

		return result;
	}

	// ******************************************************************
	//  varidate
	// ******************************************************************
	protected BcResult varidate(Map<String, EtcWord> wordMap) throws Exception {
		// テーブル内容チェック
		BcResult result = toWordMap(wordMap);
		// All row errors are shown together in one warning dialog; each caller still checks
		// hasError and stops.
		if (result.hasError()) {
			// 誤り発見
			Component component = SwgUtil.createMessageComponent(null, result.getErrorList());

			SwgOptionPane.showMessageDialog(this, component, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
		}

		return result;
	}

	/**
	 * HashMap values come in no set order, so sorting by code and then lang gives the XML file,
	 * the table and the saved list one dictionary order.
	 */
	protected List<EtcWord> wordCollectionToList(Collection<EtcWord> wordCollection) throws Exception {
		// 辞書順
		List<EtcWord> wordList = BcSortUtil.sort(wordCollection, true, "code", "lang");
		return wordList;
	}

	// ******************************************************************
	//  Override
	// ******************************************************************
	@Override
	protected void previousButtonAction() throws Exception {
		// エクスポート処理
		Map<String, EtcWord> wordMap = new HashMap<String, EtcWord>();

		// テーブル内容をチェックし wordMap に変換
		BcResult result = varidate(wordMap);
		// Export stops while any row is invalid, so the file never holds incomplete or duplicate
		// entries.
		if (result.hasError()) {
			// 誤り
			return;
		}

		// wordMap の内容を wordList に変換
		List<EtcWord> wordList = wordCollectionToList(wordMap.values());

		// 新しい保存ダイアログ
		XdtsLogicalNameExportPanel logicalNameExportPanel = new XdtsLogicalNameExportPanel(1);

		// 保存ダイアログ
		if (logicalNameExportPanel.showAsDialog(this) == false) {
			// キャンセル
			return;
		}

		// 転送ファイル・パス
		File destFile = new File(logicalNameExportPanel.filePathField.getText());

		// xml作成
		XdtsWordXmlCreator wordXmlCreator = new XdtsWordXmlCreator();
		// Writes to the path entered in the dialog opened in mode 1, in the sorted order.
		wordXmlCreator.createXml(wordList, destFile);
	}

	@Override
	protected void nextButtonAction() throws Exception {
		// インポート処理
		Map<String, EtcWord> wordMap = new HashMap<String, EtcWord>();

		// テーブル内容をチェックし wordMap に変換
		BcResult result = varidate(wordMap);
		// Validation runs first so the current table rows form the base map that the file's words
		// are merged into.
		if (result.hasError()) {
			// 誤り
			return;
		}

		// 読込ファイル選択ダイアログ
		XdtsLogicalNameExportPanel logicalNameExportPanel = new XdtsLogicalNameExportPanel(2);

		// ファイル選択ダイアログ
		if (logicalNameExportPanel.showAsDialog(this) == false) {
			// キャンセル
			return;
		}

		// 読込ファイル・パス
		File destFile = new File(logicalNameExportPanel.filePathField.getText());

		// xml解析(外部エンティティは読み込まない)
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// External general and parameter entities are switched off on the factory before
		// newSAXParser is called, so the parsed file's DOCTYPE cannot pull in outside content.
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = saxParserFactory.newSAXParser();

		XdtsWordXmlParser wordXmlParser = new XdtsWordXmlParser();
		saxParser.parse(destFile, wordXmlParser);

		BcLogUtil.debug("wordXmlParser.wordList.size()=" + wordXmlParser.wordList.size());
		// File entries are put after the table's, so an entry with a key already in the table
		// replaces that row, e.g. a table row "ID-ja" and a file entry "ID-ja" leave only the
		// file's; new keys are added, and within the file the last duplicate wins.
		for (int i = 0; i < wordXmlParser.wordList.size(); i++) {
			EtcWord etcWord = wordXmlParser.wordList.get(i);

			// 同一キーは読み込んだ内容で上書き
			String key = etcWord.code + "-" + etcWord.lang;

			wordMap.put(key, etcWord);
		}

		// wordMap の内容を wordList に変換
		List<EtcWord> wordList = wordCollectionToList(wordMap.values());

		// The merged list only replaces the table; nothing is stored until the save button is
		// used.
		logicalNameTablePanel.setData(wordList);
	}

	@Override
	protected void okButtonAction() throws Exception {
		// 保存処理

		// テーブル内容をチェックし wordMap に変換
		Map<String, EtcWord> wordMap = new HashMap<String, EtcWord>();
		BcResult result = varidate(wordMap);
		// The profile's words are stored only when every row passes, and then as one sorted list
		// for the profile's data id.
		if (result.hasError()) {
			// 誤り
			return;
		}

		// 変換
		List<EtcWord> wordList = wordCollectionToList(wordMap.values());

		// 保存
		XdtsWordStub.getInstance().putWordCollection(profile.getDataId(), wordList);
	}

	@Override
	public void cancelButtonAction() throws Exception {
		close();
	}

	@Override
	public void close() {
		// close calls dispose on window, so it expects a frame to be open; clearing the field lets
		// the next showAsFrame build a fresh frame.
		window.dispose();
		window = null;
	}

	// ******************************************************************
	//  showAsFrame
	// ******************************************************************
	protected void showAsFrame2() throws Exception {
		SwgFrame frame = new SwgFrame();

		frame.getContentPane().add(this, BorderLayout.CENTER);

		// The frame does not close by itself; windowClosing goes through close so window is
		// cleared just as with the close button.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
			}

			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		frame.setTitle(title);

		frame.setIconImage(AwtImageHelper.getImage("dictionary_64x64.png"));

		// window is set before the frame is shown, so a second showAsFrame call brings this frame
		// forward instead of building another.
		window = frame;

		SwgUtil.setCenter(window, 960, 680);
		window.setVisible(true);
	}

	public void showAsFrame(XdtsProfile profile) throws Exception {
		// With a frame already open it is only brought to the front and the profile argument is
		// ignored, so a different profile is not loaded into it.
		if (window != null) {
			window.toFront();
			return;
		}

		setProfile(profile);

		showAsFrame2();
	}
}
