package ext.module.dcmn.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;

import java.awt.Font;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * ドキュメント作成のユーティリティ
 * <p>
 * テキスト図形の値の {@link #sep1}キー{@link #sep2}（例: {pageNo}）を置換します。
 */
public final class DcmnDocumentUtil {

	/** 置換キーの開始文字 */
	public static final char sep1 = '{';

	/** 置換キーの終了文字 */
	public static final char sep2 = '}';

	/** 置換キー: ページ番号(1開始) */
	public static final String KEY_pageNo = "pageNo";

	/** 置換キー: ページ数 */
	public static final String KEY_pageCount = "pageCount";

	private DcmnDocumentUtil() {
	}

	/**
	 * 置換キーの文字列を返します。
	 */
	public static String toReplaceKey(String key) {
		return new StringBuilder().append(sep1).append(key).append(sep2).toString();
	}

	/**
	 * ブックの全ページのテキスト図形の置換キーを置換します。
	 * ページ番号、ページ数と、プロパティ（キー→値）を置換します。
	 * @param dcfBook ブック
	 * @param replaceProps プロパティ（null 可）
	 */
	public static void replace(DcfBook dcfBook, Properties replaceProps) throws Exception {
		int pageCount = dcfBook.getPageCount();
		for (int i = 0; i < pageCount; i++) {
			Properties props = new Properties();
			if (replaceProps != null) {
				props.putAll(replaceProps);
			}
			props.setProperty(KEY_pageNo, Integer.toString(i + 1));
			props.setProperty(KEY_pageCount, Integer.toString(pageCount));
			replace(dcfBook.getPage(i), props);
		}
	}

	/**
	 * ページのテキスト図形の置換キーを置換します。
	 */
	public static void replace(DcfPage dcfPage, Properties props) throws Exception {
		for (int i = 0; i < dcfPage.getGroupCount(); i++) {
			DcfShapeGroup shapeGroup = dcfPage.getGroup(i);
			for (int j = 0; j < shapeGroup.getShapeCount(); j++) {
				DcfShape shape = shapeGroup.getShape(j);
				if (!(shape instanceof DcfTextShape)) {
					continue;
				}
				DcfTextShape textShape = (DcfTextShape) shape;
				if (BcStringUtil.isEmpty(textShape.value) || textShape.value.indexOf(sep1) < 0) {
					continue;
				}
				for (String key : props.stringPropertyNames()) {
					textShape.value = BcStringUtil.replace(textShape.value, toReplaceKey(key), props.getProperty(key)).toString();
				}
			}
		}
	}

	/**
	 * ページフッタに印刷日時（左）とページ番号（中央、"{pageNo} / {pageCount}"）を追加します。
	 * @param dcfPage ページ
	 * @param pageFooterGroup ページフッタの図形グループ
	 */
	public static void createPageFooterElement(DcfPage dcfPage, DcfShapeGroup pageFooterGroup) throws Exception {
		double width = dcfPage.getPageFormat().getImageableWidth() - dcfPage.xMargin * 2;
		Font font = new Font(Font.DIALOG, Font.PLAIN, 8);

		DcfTextShape dateShape = new DcfTextShape();
		dateShape.getRectangle().setRect(4, 8, 200, 14);
		dateShape.setLine(false);
		dateShape.font = font;
		dateShape.horizontalAlign = 2;
		dateShape.value = BcTimeUtil.toString(System.currentTimeMillis(), "yyyy/MM/dd HH:mm");
		pageFooterGroup.addShape(dateShape);

		DcfTextShape pageShape = new DcfTextShape();
		pageShape.getRectangle().setRect(0, 8, width, 14);
		pageShape.setLine(false);
		pageShape.font = font;
		pageShape.horizontalAlign = 0;
		pageShape.value = toReplaceKey(KEY_pageNo) + " / " + toReplaceKey(KEY_pageCount);
		pageFooterGroup.addShape(pageShape);
	}
}
