/*
 * Converts a table's column layout between three forms: Swing column models, ScfDisplayContext
 * maps keyed by column name, and XML files. createColumnContextList reads the live columns in view
 * order, and toMap and toList convert between list and map. createXml and save write the layout as
 * nested visual, table, columns and column elements. parseXml walks the same nesting in reverse;
 * each level replaces the context's map. applyDisplayContext pushes a layout back onto a table
 * view by moving columns and setting their visibility. File names come from getBaseDir plus the
 * target name.
 */
package ext.scf4.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcSortUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.html.util.HtmlToPlain;
import ext.lib.swg.SwgTableView;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * テーブルレイアウト用のXMLの出力、読込のユーティリティクラス
 */
public final class HswgTableDisplayUtil {
	/**
	 * This converter is shared by every call to createContext and turns HTML header text into
	 * plain text.
	 */
	static HtmlToPlain	htmlToPlain	= new HtmlToPlain();

	// ########## [START] XML タグ・属性 ##########

	/** XML タグ：Visualタグ */
	public static final	String	TAG_visual	= "visual";

	/** XML タグ：テーブルタグ */
	public static final	String	TAG_table	= "table";

	/** XML タグ：カラムタグ */
	public static final	String	TAG_columns	= "columns";
	/**
	 * Each column element has one child per column and carries the attributes index, name and
	 * visible.
	 */
	public static final	String	TAG_column	= "column";

	// ########## [END] XML タグ・属性 ##########

	/**
	 * コンストラクタ
	 */
	private HswgTableDisplayUtil() {
		// 何もしない
	}

	/**
	 * 表示状態に応じた数値
	 * @param visible	表示状態
	 * @return			数値
	 */
	public static int toVisibleInt(boolean visible) {
		if ( visible ) {
			return ScfColumnContext.VISIBLE_true;
		} else {
			return ScfColumnContext.VISIBLE_false;
		}
	}

	/**
	 * 数値に応じた表示状態
	 * @param visibleInt	数値
	 * @return				表示状態
	 */
	public static boolean toVisible(int visibleInt) {
		// Any value other than VISIBLE_true, including the -1 that parseColumnNode substitutes,
		// maps to false.
		if ( visibleInt == ScfColumnContext.VISIBLE_true ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * カラム情報を生成。
	 * 取得処理のみ（引数の情報は変更しない。）
	 * @param tableColumn		表示カラム情報
	 * @param viewIndex			画面表示列インデックス
	 * @return					カラム情報
	 */
	protected static ScfColumnContext createContext(BcTableColumn tableColumn, int viewIndex) throws Exception {
		MmdField	mmdField	= tableColumn.getMmdField();

		ScfColumnContext	columnContext	= new ScfColumnContext();
		columnContext.tableColumnName	= mmdField.tableColumnName;			// テーブルカラム名称
		// viewIndex is the column's position as currently displayed, not its position in the
		// model. Header HTML is stripped so the text can be shown as plain text.
		columnContext.index				= viewIndex;						// 表示列インデックス。
		columnContext.headerValue		= htmlToPlain.toPlain(tableColumn.getHeaderValue().toString());	// タイトル
		columnContext.visible			= toVisibleInt(tableColumn.getVisible());	// 表示状態

		return columnContext;
	}

	/**
	 * カラム情報リストを生成。
	 * 取得処理のみ（テーブルの情報は変更しない。）
	 * @param tableColumnModel	テーブルカラムモデル
	 * @return					カラム情報リスト
	 */
	public static List<ScfColumnContext> createColumnContextList(TableColumnModel tableColumnModel) throws Exception {
		List<ScfColumnContext>	columnContextList	= new ArrayList<ScfColumnContext>();
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			// The loop runs in view order, so the index stored for each column equals its current
			// display position. Every column must be a BcTableColumn or the cast fails.
			BcTableColumn	tableColumn	= (BcTableColumn) tableColumnModel.getColumn(i);
			ScfColumnContext	columnContext	= createContext(tableColumn, i);

			columnContextList.add(columnContext);
		}

		return columnContextList;
	}

	/**
	 * カラム情報マップを生成
	 * @param columnContextList		カラム情報リスト
	 * @return						カラム情報マップ
	 */
	public static Map<String, ScfColumnContext> toMap(List<ScfColumnContext> columnContextList) throws Exception {
		Map<String, ScfColumnContext>	columnContextMap	= new HashMap<String, ScfColumnContext>();
		for (int i = 0; i < columnContextList.size(); i++) {
			ScfColumnContext	columnContext	= columnContextList.get(i);
			// Entries are keyed by tableColumnName, so if two contexts share a name, the later one
			// in the list replaces the earlier.
			columnContextMap.put(columnContext.tableColumnName, columnContext);
		}

		return columnContextMap;
	}

	/**
	 * カラム情報リストを生成
	 * @param columnContextMap		カラム情報マップ
	 * @return						カラム情報リスト
	 */
	public static List<ScfColumnContext> toList(Map<String, ScfColumnContext> columnContextMap) throws Exception {
		// Map order is discarded. The result is sorted by index, with headerValue breaking ties
		// between equal indices.
		List<ScfColumnContext>	columnContextList	= BcSortUtil.sort(columnContextMap.values(), true, "index", "headerValue");

		return columnContextList;
	}

	/**
	 * テーブルレイアウト用のXMLを生成
	 * @param displayContext		テーブルレイアウト設定
	 * @return						XMLドキュメント
	 * @exception					例外
	 */
	public static Document createXml(ScfDisplayContext displayContext) throws Exception {
		DocumentBuilderFactory			documentBuilderFactory	= DocumentBuilderFactory.newInstance();
		DocumentBuilder					documentBuilder			= documentBuilderFactory.newDocumentBuilder();
		Document						xmlDoc					= documentBuilder.newDocument();

		// 最上位タグ
		Element	docElem	= xmlDoc.createElement(TAG_visual);
		xmlDoc.appendChild(docElem);

		// テーブルタグ
		Element	tableElem	= xmlDoc.createElement(TAG_table);
		docElem.appendChild(tableElem);

		// カラムタグ
		Element	columnsElem	= xmlDoc.createElement(TAG_columns);
		tableElem.appendChild(columnsElem);

		// Columns are written in index order, so the XML mirrors display order.
		List<ScfColumnContext>	columnContextList	= BcSortUtil.sort(displayContext.columnContextMap.values(), true, "index");
		for (int i = 0; i < columnContextList.size(); i++) {
			ScfColumnContext	columnContext	= columnContextList.get(i);
			createColumnNode(xmlDoc, columnsElem, columnContext);
		}

		return xmlDoc;
	}

	/**
	 * カラムノードを生成
	 * @param xmlDoc			XMLドキュメント
	 * @param columnsElem		カラムタグ要素
	 * @param columnContext		カラム情報
	 * @exception				例外
	 */
	protected static void createColumnNode(Document xmlDoc, Element columnsElem, ScfColumnContext columnContext) throws Exception {
		Element	columnElement	= xmlDoc.createElement(TAG_column);
		// All three values are written as strings. visible is stored as the integer code, not as a
		// boolean.
		columnElement.setAttribute("index", Integer.toString(columnContext.index));
		columnElement.setAttribute("name", columnContext.tableColumnName);
		columnElement.setAttribute("visible", Integer.toString(columnContext.visible));

		columnsElem.appendChild(columnElement);
	}

	/**
	 * XMLファイルをテーブルレイアウト設定に割り当てる
	 * @param xmlFile					XMLファイル
	 * @return							テーブルレイアウト
	 */
	public static ScfDisplayContext parseXml(File xmlFile) throws Exception {
		ScfDisplayContext	tavleViewContext	= new ScfDisplayContext();

		BcLogUtil.info("parseXml:xmlFile=" + xmlFile.getPath());

		Document	xmlDoc	= BcXmlUtil.createDocument(xmlFile);

		// 最上位タグを取得
		xmlDoc.getDocumentElement();
		parseXml(xmlDoc, tavleViewContext);

		return tavleViewContext;
	}

	/**
	 * XMLドキュメントをテーブルレイアウト設定に割り当てる
	 * @param xmlDoc					XMLドキュメント
	 * @param displayContext			テーブルレイアウト設定
	 */
	public static void parseXml(Document xmlDoc, ScfDisplayContext displayContext) throws Exception {
		displayContext.columnContextMap	= new HashMap<String, ScfColumnContext>();

		List<Node>	domNodeList	= BcXmlUtil.getNodeList(xmlDoc, Node.ELEMENT_NODE);
		for (int i = 0; i < domNodeList.size(); i++) {
			Node	domNode	= domNodeList.get(i);

			// Element nodes other than table are logged and ignored rather than rejected.
			if ( domNode.getNodeName().equals(TAG_table) ) {
				parseTableNode(domNode, displayContext);
			} else {
				BcLogUtil.warning("Not Supported Tag. '" + domNode.getNodeName() + "'");
			}
		}
	}

	/**
	 * テーブルノードのレイアウト設定への割り当て
	 * @param tableNode					XMLテーブルノード
	 * @param displayContext			テーブルレイアウト設定
	 */
	public static void parseTableNode(Node tableNode, ScfDisplayContext displayContext) throws Exception {
		// Each level starts a fresh map, so if several table or columns elements are processed,
		// only the columns from the last one remain.
		displayContext.columnContextMap	= new HashMap<String, ScfColumnContext>();

		List<Node>	domNodeList	= BcXmlUtil.getNodeList(tableNode, Node.ELEMENT_NODE);
		for (int i = 0; i < domNodeList.size(); i++) {
			Node	domNode	= domNodeList.get(i);

			if ( domNode.getNodeName().equals(TAG_columns) ) {
				parseColumnsNode(domNode, displayContext);
			} else {
				BcLogUtil.warning("Not Supported Tag. '" + domNode.getNodeName() + "'");
			}
		}
	}

	/**
	 * カラムノードのレイアウト設定マップへの割り当て
	 * @param columnsNode					XMLカラムノード
	 * @param displayContext				テーブルレイアウト設定
	 */
	public static void parseColumnsNode(Node columnsNode, ScfDisplayContext displayContext) throws Exception {
		displayContext.columnContextMap	= new HashMap<String, ScfColumnContext>();

		List<Node>	domNodeList	= BcXmlUtil.getNodeList(columnsNode, Node.ELEMENT_NODE);
		for (int i = 0; i < domNodeList.size(); i++) {
			Node	domNode	= domNodeList.get(i);
			// Unlike the outer levels, an unexpected child here aborts the whole parse with an
			// exception.
			if (!domNode.getNodeName().equals(TAG_column) ) {
				throw	new Exception("not suported node '" + domNode.getNodeName() + "'");
			}

			ScfColumnContext	columnContext	= parseColumnNode(domNode);
			displayContext.columnContextMap.put(columnContext.tableColumnName, columnContext);
		}
	}

	/**
	 * カラムノードからカラム情報を生成
	 * @param columnNode					XMLカラムノード
	 * @return								カラム情報
	 */
	protected static ScfColumnContext parseColumnNode(Node columnNode) throws Exception {
		ScfColumnContext	columnContext	= new ScfColumnContext();
		columnContext.tableColumnName		= BcXmlUtil.getAttribute(columnNode, "name");

		String	tmpStr;
		tmpStr					= BcXmlUtil.getAttribute(columnNode, "index");
		// -1 is passed as the fallback value for index and for visible, which applyDisplayContext
		// treats as "send to end" and "leave unchanged".
		columnContext.index		= BcNumberUtil.parseInt(tmpStr, -1);

		tmpStr					= BcXmlUtil.getAttribute(columnNode, "visible");
		columnContext.visible	= BcNumberUtil.parseInt(tmpStr, -1);

		return columnContext;
	}

	/**
	 * テーブルビューの表示オプション設定
	 * @param tableView				テーブルビュ―
	 * @param displayContext		表示コンテキスト設定
	 * @exception					例外
	 */
	public static void applyDisplayContext(SwgTableView tableView, ScfDisplayContext displayContext) throws Exception {
		BcTableColumnModel	tableColumnModel	= (BcTableColumnModel) tableView.getColumnModel();

		List<ScfColumnContext>	columnContextList	= HswgTableDisplayUtil.toList(displayContext.columnContextMap);

		// tmpIndex counts the slots already filled from the front. Saved indices are used only for
		// ordering, so gaps collapse.
		int	tmpIndex	= -1;
		for (int i = 0; i < columnContextList.size(); i++) {
			ScfColumnContext columnContext	= columnContextList.get(i);

			// Columns saved for a table that no longer has them are skipped and use no slot.
			BcTableColumn	tableColumn	= tableColumnModel.getColumn(columnContext.tableColumnName);
			if ( tableColumn == null ) {
				BcLogUtil.debug("列 '" + columnContext.tableColumnName + "' は存在しません。");
				continue;
			}

			// 列順変更
			int	viewIndex1	= BcTableUtil.getColumnIndex(tableColumnModel, tableColumn);

			int	viewIndex2	= -1;
			// For saved indices 0, 2 and 5 on columns A, B and C, they go to view positions 0, 1
			// and 2. A negative index instead moves the column to the last position.
			if ( columnContext.index >= 0 ) {
				tmpIndex++;
				viewIndex2	= tmpIndex;
			} else {
				viewIndex2	= tableColumnModel.getColumnCount() - 1;
			}

			if ( viewIndex1 != viewIndex2 ) {
				// moveColumn shifts the columns in between. For example, view [X, A, B] with A at
				// index 0 gives viewIndex1 = 1 and viewIndex2 = 0, and the result is [A, X, B].
				tableColumnModel.moveColumn(viewIndex1, viewIndex2);
			}

			// 列表示/非表示
			if ( columnContext.visible == ScfColumnContext.VISIBLE_true ) {
				tableColumn.setVisible(true);
			} else if ( columnContext.visible == ScfColumnContext.VISIBLE_false ) {
				tableColumn.setVisible(false);
			}
		}
	}

	/**
	 * XMLファイルを検索
	 * @param targetName	対象名（ファイル名となる。）
	 * @return				XMLファイル
	 */
	public static File findXmlFile(String targetName) throws Exception {
		File	dir	= getBaseDir();
		// The file is <base dir>/<targetName> followed by BcXmlUtil's xml extension constant.
		File	xmlFile	= new File(dir, targetName + BcXmlUtil.EXTENTION_dot_xml);
		return xmlFile;
	}

	/**
	 * 初期表示用設定XMLファイル
	 * @param targetName	対象名（ファイル名となる。）
	 * @return				XMLファイル
	 */
	public static File toOrginFile(String targetName) throws Exception {
		File	dir	= getBaseDir();
		// Same directory as findXmlFile, with "_origin" inserted before the extension.
		File	xmlFile	= new File(dir, targetName + "_origin" + BcXmlUtil.EXTENTION_dot_xml);
		return xmlFile;
	}

	/**
	 * XMLファイルの出力先ディレクトリ取得
	 * @return				出力先ディレクトリ
	 */
	public static File getBaseDir() throws Exception {
		// "${APP}" is resolved by AfbApplication.toReal. The directory is not created here.
		File	dir	= new File(AfbApplication.getInstance().toReal("${APP}visual/"));
		return dir;
	}


	/**
	 * 保存
	 * @param targetName				対象名
	 * @param displayContext			表示レイアウト設定
	 * @param displayContextOrigin		元のレイアウト設定
	 */
	public static void save(String targetName, ScfDisplayContext displayContext, ScfDisplayContext displayContextOrigin) throws Exception {
		Document	xmlDoc	= HswgTableDisplayUtil.createXml(displayContext);
		File	xmlFile	= HswgTableDisplayUtil.findXmlFile(targetName);
		// The current layout is always written, replacing the file for this target name.
		BcXmlUtil.output(xmlDoc, xmlFile, true);

		// A null origin skips only the "_origin" file; the current layout has already been written
		// above.
		if ( displayContextOrigin != null ) {
			// 元のレイアウト設定が指定されている場合にのみ、出力。
			Document	xmlDocOrgin	= HswgTableDisplayUtil.createXml(displayContextOrigin);
			File		orginFile	= HswgTableDisplayUtil.toOrginFile(targetName);
			BcXmlUtil.output(xmlDocOrgin, orginFile, true);
		}
	}
}
