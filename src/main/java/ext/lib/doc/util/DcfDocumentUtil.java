/*
 * Collects static helpers for building and measuring documents made of pages, shape groups and
 * text shapes. Unit conversions (millimetres, points, percent scale) feed shape geometry. Text
 * measurement with LineBreakMeasurer counts wrapped rows and their height, and addShape uses that
 * count to split a long text into several text shapes, asking a DcfDocumentEventListener for
 * another shape group whenever the current one is full. Other helpers build standard and report
 * page templates, header and watermark content, replace text across a page, load pages from class
 * resources through a shared DcfScriptParser, and serialize a book to a file. Static mutable state
 * is limited to that parser and two lazily created rendering hint maps.
 */
package ext.lib.doc.util;

import ext.base.core.BcDouble;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.script.DcfScriptParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * ドキュメント関連ユーティリティ
 *
 */
public final class DcfDocumentUtil {

	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private DcfDocumentUtil() {
	}

	// InchとPoint(72)の数値変換比率
	public static final double inch72Retio = 1.0266948D;

	public static final double MARGIN = 20.0D;

	/**
	 * 100倍拡大/100の1倍(100%倍)基準に指定した拡大率を適用した値を返す
	 */
	public static double transformRatio(double value, double ratio)
			throws Exception {
		// Scales against a 100 percent base: value 200 with ratio 50 gives 200 / (100 / 50) = 100.
		// A ratio of 0 makes the divisor infinite, so any finite value yields 0.
		double res = value / (100.0D / ratio);
		return res;
	}

	/**
	 * ｍｍ→インチ
	 */
	public static double mmToInch(double mm) {
		// 25.4 millimetres per inch, so 50.8 mm gives 2 inches.
		return mm / 25.4F;
	}

	/**
	 * ｍｍ→画面表示ピクセル
	 */
	public static double mmToPixel(double mm) {
		double inch = mmToInch(mm);
		// One inch is 72 units here, so 25.4 mm maps to about 72.
		return inch * 72F;
	}

	public static double mmToPixel_deprecated1(double mm) {
		return mm * 2.65D;
	}

	public static double mmToPixel_deprecated2(double mm) {
		return mm * 2.849D;
	}

	/**
	 * Ｉｎｃｈ（Ｐｏｉｎｔ＝７２ｄｐｉ）→画面表示ピクセル
	 */
	public static double inch72ToPixel(double inch72) {
		// Divides by the same factor that pixelToInch72 multiplies by, so the two methods undo
		// each other.
		return inch72 / 1.0266948D;
	}

	/**
	 * 画面表示ピクセル→Ｉｎｃｈ（Ｐｏｉｎｔ＝７２ｄｐｉ）
	 */
	public static double pixelToInch72(double pixcel) {
		return 1.0266948D * pixcel;
	}

	/**
	 * タブ文字をスペース{@link DcfConstants#tabLength}個に変換
	 */
	public static String decode(String src) {
		// Each horizontal tab becomes a run of DcfConstants.tabLength spaces; calcRowCount and
		// addShape call this before splitting text into lines.
		StringBuilder sb = BcStringUtil.replace(src, BcStringUtil.HORIZONTAL_TAB_STR,
				BcStringUtil.fill(' ', DcfConstants.tabLength));
		return sb.toString();
	}

	/**
	 * 指定文字が改行を表すキャラクタかどうかを判定する
	 */
	public static boolean isLineSeparator(char aChar) {
		// Only CR and LF count, so a CRLF pair is two separator characters.
		if (aChar != '\r' && aChar != '\n')
			return false;
		else
			return true;
	}

	/**
	 * 四角形のｘ、ｙ、幅、高さを指定した比率に変換
	 */
	public static void changeRectangleRatio(DcfRectangleShape source,
			double ratio, DcfRectangleShape target) throws Exception {
		// Each coordinate and size goes through transformRatio on its own; ratio 50 halves x, y,
		// width and height of source into target.
		target.setX(transformRatio(source.getX(), ratio));
		target.setY(transformRatio(source.getY(), ratio));
		target.getRectangle().width = transformRatio(
				source.getRectangle().width, ratio);
		target.getRectangle().height = transformRatio(
				source.getRectangle().height, ratio);
	}

	/**
	 * レイアウトステート コレクション
	 */
	protected static HashMap renderingHintMap4Image;

	/**
	 * レイアウトステートのコレクションを返す
	 */
	public static HashMap getRenderingHintMap4Image() throws Exception {
		// Created on first request and kept in a static field; every caller gets the same map
		// instance, so entries one caller adds stay visible to later callers.
		if (renderingHintMap4Image == null) {
			renderingHintMap4Image = new HashMap();
		}
		return renderingHintMap4Image;
	}

	/**
	 * レイアウトステート コレクション
	 */
	protected static HashMap renderingHintMap4Print;

	/**
	 * プリントレイアウトステートのコレクションを返す
	 */
	public static HashMap getRenderingHintMap4Print() throws Exception {
		// Same lazy creation as the image map, but text antialiasing is put on every call, so that
		// hint is present even if a caller changed it.
		if (renderingHintMap4Print == null) {
			renderingHintMap4Print = new HashMap();
		}
		// ヒント
		renderingHintMap4Print.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return renderingHintMap4Print;
	}

	/**
	 * ｘ＿１，ｙ＿１，ｘ＿２、ｙ＿２で指定した範囲の矩形を４本の線図形で作成
	 */
	public static void createRectangleShape(DcfShapeGroup shapeGroup,
			double x1, double y1, double x2, double y2, double lineWidth)
	throws Exception {

		// 上部横
		DcfLineShape lineShape = new DcfLineShape("", x1, y1, x2, y1);
		lineShape.lineWidth = lineWidth;
		// Top edge; the four lines meet at the corner points, and each line gets an empty name.
		shapeGroup.addShape(lineShape);
		// 左縦
		lineShape = new DcfLineShape("", x1, y1, x1, y2);
		lineShape.lineWidth = lineWidth;
		shapeGroup.addShape(lineShape);
		// 右縦
		lineShape = new DcfLineShape("", x2, y1, x2, y2);
		lineShape.lineWidth = lineWidth;
		shapeGroup.addShape(lineShape);
		// 下部横
		lineShape = new DcfLineShape("", x1, y2, x2, y2);
		lineShape.lineWidth = lineWidth;
		shapeGroup.addShape(lineShape);
	}

	/**
	 * 行数を算出
	 *
	 * @param font
	 *            フォント
	 * @param fontRenderContext
	 *            フォントレンダリングコンテキスト
	 * @param shapeWidth
	 *            図形の幅
	 * @param shapeHeight
	 *            合算する図形の高さ（負の場合は制限無し）
	 * @param strList
	 *            読み込む文字群
	 * @param strListOffset
	 *            読み込み開始オフセット
	 * @param totalHeight
	 *            対象となる文字群を構成する高さの獲得エリア
	 * @return 算出した行数
	 */
	public static int calcRowCount(Font font,
			FontRenderContext fontRenderContext, double shapeWidth,
			double shapeHeight, List<String> strList, int strListOffset,
			BcDouble totalHeight) {

		// Height of one row, added for every wrapped or empty line counted below.
		double fontHeight = calcFontHeight(font, fontRenderContext);

		// 返戻値用に判定、初期化
		if (totalHeight == null) {
			// A null holder is replaced by a local one so the height can always be written; the
			// caller just never sees it.
			totalHeight = new BcDouble();
		}
		double rectHeight = 0;
		totalHeight.value = rectHeight;

		int rowCount = 0;
		String str = null;
		int len = 0;
		TextLayout layout = null;
		// 全ての文字群について
		for (int i = 0; i < strList.size() - strListOffset; i++) {
			str = strList.get(strListOffset + i);
			len = str.length();
			if (len > 0) {
				AttributedString attStr = new java.text.AttributedString(str);
				attStr.addAttribute(TextAttribute.FONT, font, 0, len);
				AttributedCharacterIterator iter = attStr.getIterator();
				// 文字を分解してバッファの幅に折り返す
				LineBreakMeasurer lbreak = new LineBreakMeasurer(iter,
						fontRenderContext);
				lbreak.setPosition(0);
				while (lbreak.getPosition() < len) {
					// Width is truncated to int, so 99.9 wraps at 99. The returned layout is not
					// used; the call advances the measurer to the next row.
					layout = lbreak.nextLayout((int) shapeWidth);
					// 高さの終端が存在し、絶えきれない場合は終了
					if (shapeHeight >= 0 && rectHeight >= shapeHeight) {
						break;
					}
					rowCount++;
					// ｙの位置の移動
					rectHeight += fontHeight;
				}
			} else {
				// ｙの位置の移動
				rectHeight += fontHeight;
				// 高さの終端が存在し、絶えきれない場合は終了
				if (shapeHeight >= 0 && rectHeight >= shapeHeight) {
					break;
				}
				rowCount++;
			}
		}
		totalHeight.value = rectHeight;
		return rowCount;
	}

	/**
	 * 行数を算出
	 *
	 * @param font
	 *            フォント
	 * @param fontRenderContext
	 *            フォントレンダリングコンテキスト
	 * @param eWidth
	 *            図形の幅
	 * @param sourceStr
	 *            対象の文字群
	 * @return 行数
	 */
	public static int calcRowCount(Font font,
			FontRenderContext fontRenderContext, double eWidth, String sourceStr)
			throws Exception {

		// Tabs are expanded and the text split into lines the same way addShape does before
		// counting.
		String str = decode(sourceStr).toString();

		List<String> strList = new java.util.ArrayList<String>();

		BcStringUtil.lineSeparetor(str, strList);
		// 高さの制限無しで行数を求める
		int rowCount = calcRowCount(font, fontRenderContext, eWidth, -1,
				strList, 0, null);
		return rowCount;
	}

	/**
	 * 文字群を配置に必要な高さを算出
	 *
	 * @param font
	 *            フォント
	 * @param fontRenderContext
	 *            フォントレンダリングコンテキスト
	 * @param eWidth
	 *            図形の幅
	 * @param sourceStr
	 *            対象の文字群
	 * @return 必要な高さ
	 */
	public static double calcHeight(Font font,
			FontRenderContext fontRenderContext, double eWidth, String sourceStr)
			throws Exception {
		// A null context becomes the identity-transform default before measuring.
		fontRenderContext = createDefaultFontRenderContext(fontRenderContext);
		// Row count times one row's height: 3 wrapped rows at a font height of 14 give 42.
		double height = calcFontHeight(font, fontRenderContext)
				* calcRowCount(font, fontRenderContext, eWidth, sourceStr);
		return height;
	}

	/**
	 * 指定したＦＯＮＴの高さを返す
	 */
	public static double calcFontHeight(Font font,
			FontRenderContext fontRenderContext) {

		fontRenderContext = createDefaultFontRenderContext(fontRenderContext);

		// A TextLayout's ascent and descent are maxima over its glyphs, so the sample of one Latin
		// letter and one CJK ideograph makes the height cover both kinds of glyph in this font.
		TextLayout textLayout = createDefaultTextLayout(font, null);

		double fontHeight = textLayout.getAscent() + textLayout.getDescent();
		return fontHeight;
	}

	/**
	 * デフォルトのテキストレイアウトを生成
	 */
	public static TextLayout createDefaultTextLayout(Font font,
			FontRenderContext fontRenderContext) {

		fontRenderContext = createDefaultFontRenderContext(fontRenderContext);

		TextLayout textLayout = new TextLayout("A漢", font, fontRenderContext);
		return textLayout;
	}

	/**
	 * デフォルトのフォントレンダリングコンテキストを生成
	 */
	public static FontRenderContext createDefaultFontRenderContext(
			FontRenderContext fontRenderContext) {

		if (fontRenderContext == null) {
			// Identity transform, antialiasing off and fractional metrics off, in the order of
			// FontRenderContext's constructor arguments.
			fontRenderContext = new FontRenderContext(new AffineTransform(),
					false, false);
		}
		return fontRenderContext;
	}

	/**
	 * デフォルトのフォントレンダリングコンテキストを生成
	 */
	public static FontRenderContext createDefaultFontRenderContext() {
		return createDefaultFontRenderContext(null);
	}

	/**
	 * 図形グループ群にテキスト図形を追加
	 */
	public static void addShape(
			DcfDocumentEventListener docEventListener,
			DcfShapeGroup shapeGroup,
			BcDouble yOffset, // 本ドキュメント用オプションプロパティ：y座標オフセット
			// 値が変更して描画Ｙを変化させたものを返す（boolean=yを変化させること）
			boolean doseAddYOffset, DcfTextShape baseTextShape) throws Exception {

		// ベースとなるテキスト図形の値が空の場合正常終了
		if (BcStringUtil.isEmpty(baseTextShape.value)) {
			// Nothing is added and yOffset is left unchanged when the text is empty.
			return;
		}
		// The caller's baseTextShape keeps the tab-expanded text after this call.
		baseTextShape.value = decode(baseTextShape.value).toString();

		List<String> strList = new ArrayList<String>();

		BcStringUtil.lineSeparetor(baseTextShape.value, strList);
		// 行が存在しない場合、正常終了
		if (strList.size() == 0) {
			return;
		}

		// 行数算出に使用するフォントレンダリングコンテキスト
		FontRenderContext fontRenderContext = new FontRenderContext(
				new AffineTransform(), false, false);

		// テキストを複写する際に必要な変数
		BcDouble rectHeight = new BcDouble(); // 高さ
		StringBuilder sb = new StringBuilder(1024);

		// 一時的に分割で使用するＹオフセット値
		BcDouble tmpYOffset = new BcDouble(yOffset.value);

		// 本処理にに渡された文字群数が、割り当て幅の行数を超えていか確認のループ
		int strListOffset = 0;
		// Each pass emits one text shape holding as many whole lines as fit below tmpYOffset in
		// the current group.
		while (strListOffset < strList.size()) {
			// 次のテキストに必要な行数を得る
			int tmpStrCount = calcRowCount(baseTextShape.font,
					fontRenderContext,
					baseTextShape.getRectangle().width,
					// 残りの高さの余白を獲得
					shapeGroup.getRectangle().height - tmpYOffset.value,
					strList, strListOffset, rectHeight);

			// 枠が無く行数がとれない場合、新規の図形グループを受け取る
			if (tmpStrCount <= 0) {
				// No row fits: the listener, which is handed tmpYOffset, supplies the group to
				// continue in, and the same lines are tried again there.
				shapeGroup = docEventListener.getNewShapeGroup(shapeGroup, tmpYOffset);
				// 読み込む行数指数は変化なし（strListOffset)
				continue;
			}

			// 必用なテキストボックス図形を生成
			DcfTextShape rowShape = (DcfTextShape) baseTextShape.clone();

			// y位置のを更新
			rowShape.setY(tmpYOffset.value + rowShape.getY());

			// テキストを切り出して、テキストボックスに格納
			sb.delete(0, sb.length());
			int lineCount = 0;
			int usedRowCount = 0;
			// Whole source lines are taken while their wrapped rows fit in tmpStrCount: with
			// tmpStrCount 3 and lines wrapping to 2, 1 and 2 rows, the first two are taken (3
			// rows) and the third waits for the next pass.
			while (strListOffset + lineCount < strList.size()) {
				int lineRowCount = calcRowCount(baseTextShape.font,
						fontRenderContext, baseTextShape.getRectangle().width, -1,
						strList.subList(strListOffset + lineCount, strListOffset + lineCount + 1),
						0, null);
				// The first line is always taken, even if it alone wraps to more rows than fit, so
				// strListOffset advances on every pass that reaches here.
				if (lineCount > 0 && usedRowCount + lineRowCount > tmpStrCount) {
					break;
				}
				sb.append(strList.get(strListOffset + lineCount));
				// Every line, the last included, ends with a newline.
				sb.append("\n");
				usedRowCount += lineRowCount;
				lineCount++;
			}
			rowShape.value = sb.toString();

			// テキストボックスの高さを再設定
			rowShape.getRectangle().height = Math.min(rectHeight.value,
					calcFontHeight(baseTextShape.font, fontRenderContext) * usedRowCount);

			shapeGroup.addShape(rowShape);

			// 新しい次の読み込み開始位置を割り出し
			// 代入オプションプロパティ：ｙ座標オフセットの更新
			strListOffset = strListOffset + lineCount;
			tmpYOffset.value = tmpYOffset.value
			+ rowShape.getRectangle().height;

		} // while

		// 処理にもとづいてｙ座標を更新
		if (doseAddYOffset) {
			// Hands the caller the offset where the last chunk ended.
			yOffset.value = tmpYOffset.value;
		}

	}

	/**
	 * ページ群のうち一番大きい横幅を返す
	 */
	public static double getMaxWidth(DcfPageReader pageReader) throws Exception {
		// 初期設定
		double maxWidth = 0;

		// ページ分奔放
		for (int i = 0; i < pageReader.getPageCount(); i++) {
			// Widths come from each page's PageFormat; with no pages the result is 0.
			DcfPage dcfPage = pageReader.getPage(i);

			// レイアウト情報からサイズを取得
			PageFormat pageFormat = dcfPage.getPageFormat();

			// 今までの幅と比較
			maxWidth = Math.max(maxWidth, pageFormat.getWidth());
		}
		return maxWidth;
	}

	/**
	 * ページ群の高さの合計を返す
	 */
	public static double getHeightSum(DcfPageReader pageReader) throws Exception {
		// 初期設定
		double height = 0;

		// ページ分奔放
		for (int i = 0; i < pageReader.getPageCount(); i++) {
			// Sum of all page heights, so two pages of height 800 give 1600; 0 when there are no
			// pages.
			DcfPage dcfPage = pageReader.getPage(i);

			// レイアウト情報を取得
			PageFormat pageFormat = dcfPage.getPageFormat();

			// 高さを足す
			height = height + pageFormat.getHeight();
		}
		return height;
	}

	/**
	 * DcfPageオブジェクトを生成して、ページヘッダの図形グループを作成してreturn
	 */
	public static DcfPage createStandardPage() throws Exception {
		// Pageオブジェクトを生成
		DcfPage dcfPage = new DcfPage();

		// 帳票ドキュメント用ヘッダ図形グループの生成
		DcfShapeGroup shapeGroup = new DcfShapeGroup();
		// The header group is named "ph", the name createTestOverlayPage looks up, and is made
		// immovable.
		shapeGroup.setName("ph");
		shapeGroup.setLabel("Page Header");
		shapeGroup.setMovable(false);
		dcfPage.addGroup(shapeGroup);

		return dcfPage;
	}

	/**
	 * DcfPageオブジェクトを生成して、用紙サイズ、ヘッダ、詳細、フッタの図形グループを作成してreturn
	 */
	public static DcfPage createReportPage() throws Exception {
		// Pageオブジェクトを生成
		DcfPage dcfPage = new DcfPage();
		// A4 paper; the groups below are added in a fixed order: report header, page header,
		// detail, page footer, report footer, then an unlabelled "rfd" group.
		dcfPage.setPaperSize(MediaSize.ISO.A4, 1);
		// 帳票ドキュメント用ヘッダ図形グループの生成
		DcfShapeGroup shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("rh");
		shapeGroup.setLabel("レポートヘッダ");
		// Only the report header group is marked immovable; the others keep DcfShapeGroup's
		// default.
		shapeGroup.setMovable(false);
		dcfPage.addGroup(shapeGroup);

		// 帳票ドキュメント用ページヘッダ図形グループの生成
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("ph");
		shapeGroup.setLabel("ページヘッダ");
		dcfPage.addGroup(shapeGroup);

		// 帳票ドキュメント用ページ明細図形グループの生成
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("pc");
		shapeGroup.setLabel("詳細");
		dcfPage.addGroup(shapeGroup);

		// 帳票ドキュメント用ページフッタ図形グループの生成
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("pf");
		shapeGroup.setLabel("ページフッタ");
		dcfPage.addGroup(shapeGroup);

		// 帳票ドキュメント用レポートフッタ図形グループの生成
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("rf");
		shapeGroup.setLabel("レポートフッタ");
		dcfPage.addGroup(shapeGroup);

		// ラベル無しの図形グループ(rfd)の生成
		shapeGroup = new DcfShapeGroup();
		shapeGroup.setName("rfd");
		shapeGroup.setLabel("");
		dcfPage.addGroup(shapeGroup);

		return dcfPage;
	}

	/**
	 * One parser instance is shared by every loadPage call.
	 */
	static DcfScriptParser docScriptParser = new DcfScriptParser();

	/** リソースからレポートドキュメントのページを読み込む */
	public static DcfPage loadPage(Class clazz, String path) throws Exception {
		InputStream is;

		is = clazz.getResourceAsStream(path);
		DcfPage dcfPage;
		try {
			dcfPage = docScriptParser.toPage(is);
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The stream is closed whether parsing succeeds or throws; the exception is rethrown
			// unchanged.
			is.close();
		}
		return dcfPage;
	}

	/** リソースからレポートドキュメントのページを読み込む */
	public static DcfPage loadPage(Object object, String path)
	throws Exception {

		// Resolves against the object's runtime class, so a subclass's package is used.
		return loadPage(object.getClass(), path);

	}

	/**
	 * 標準フォーマットのドキュメントヘッダを出力する
	 */
	public static void setStandardHeader(DcfShapeGroup shapeGroup, double yOffset,
			String title, String subTitle, List<BcConditionElement> conditionList)
	throws Exception {

		DcfTextShape textShape = null;
		int fontSize = 8;
		boolean isBorder = false;

		// ヘッダ：タイトル文字列 作成
		textShape = new DcfTextShape();
		// X, Y, W, H
		textShape.getRectangle().setRect(0, yOffset + 30, 230, 24);
		textShape.setLine(isBorder);
		textShape.font = new java.awt.Font("ＭＳ Ｐ明朝", java.awt.Font.BOLD
				+ java.awt.Font.ITALIC, 14);
		textShape.value = title;

		shapeGroup.addShape(textShape);

		// ヘッダ：サブタイトル 作成
		if (subTitle != null) {
			textShape = new DcfTextShape();
			// サブタイトルはタイトルより少し下
			textShape.getRectangle().setRect(4, yOffset + 54, 230, 20);
			textShape.setLine(isBorder);
			textShape.font = new java.awt.Font("ＭＳ Ｐ明朝",
					java.awt.Font.BOLD + java.awt.Font.ITALIC, 12);
			textShape.value = subTitle;

			shapeGroup.addShape(textShape);
		}

		// 条件部がなければ終わり
		if (conditionList == null)
			return;

		// Conditions fill columns of four rows, each row made of a name, a colon and a value
		// shape.
		int rowMax = 4; // 行数

		int rowCount = 0;

		// 各要素の左座標
		double nX = 240; // Name
		double nW = 64;
		double sX = nX + nW; // Seperator(":")
		double sW = 8;
		// Column starts: name at 240, colon at 304, value at 312.
		double vX = nX + nW + sW; // Value
		double vW = 120;

		// Y Offset
		double y = yOffset + 30;

		// 高さ：フォントにあわせ調整してください。
		double h = 12;
		// コンポーネント間のＹスペース（テキストボックス間の空間）
		double vGap = 0;
		// コンポーネント間のＸスペース（３組間の空間）
		double hGap = 4;

		if (conditionList == null)
			return;

		BcConditionElement c = null;
		for (int i = 0; i < conditionList.size(); i++) {
			// After four rows the column moves right by nW + vW + sW + hGap = 196, so the fifth
			// condition lands at name 436, colon 500, value 508, with y back at yOffset + 30.
			if (rowCount >= rowMax) {
				// 行リセット
				y = yOffset + 30;
				// 列移動
				nX = nX + nW + vW + sW + hGap;
				sX = sX + nW + vW + sW + hGap;
				vX = vX + nW + vW + sW + hGap;

				rowCount = 0;
			}
			rowCount++;

			c = conditionList.get(i);

			// 項目名の作成
			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(nX, y, nW, h);
			textShape.setLine(isBorder);
			textShape.font = new Font("ＭＳ Ｐ明朝", java.awt.Font.ITALIC, fontSize);
			textShape.horizontalAlign = 4;
			textShape.value = c.name;
			shapeGroup.addShape(textShape);

			// コロン表示の作成
			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(sX, y, sW, h);
			textShape.setLine(isBorder);
			textShape.font = new Font("ＭＳ Ｐ明朝", java.awt.Font.PLAIN, fontSize);
			textShape.value = ":";
			shapeGroup.addShape(textShape);

			// 値の作成
			textShape = new DcfTextShape();
			textShape.getRectangle().setRect(vX, y, vW, h);
			textShape.setLine(isBorder);
			textShape.font = new Font("ＭＳ Ｐ明朝", java.awt.Font.PLAIN, fontSize);
			textShape.value = c.value;
			shapeGroup.addShape(textShape);

			// Y Offset をインクリメント
			y = y + h + vGap;
		}
	}

	/**
	 * 評価版専用テキスト設定
	 */
	public static void setTrialElement(DcfShapeGroup shapeGroup)
	throws Exception {
		DcfTextShape textShape = new DcfTextShape();
		textShape.font = new Font("ＭＳ Ｐ明朝", java.awt.Font.PLAIN, 100);

		textShape.setX(0);
		textShape.setY(0);
		// The text box spans the whole group from its origin, with a 100-point light gray font.
		textShape.getRectangle().width = shapeGroup.getWidth();
		textShape.getRectangle().height = shapeGroup.getHeight();
		textShape.setLine(false);
		textShape.horizontalAlign = 0;

		textShape.horizontalAlign = 0; // 水平方向のテキスト位置
		// 作成テキスト要素の文字色
		textShape.textColor = new Color(230, 230, 230);
		textShape.value = "評価版";

		shapeGroup.addShape(textShape);
	}

	/**
	 * ドキュメント文字置換
	 */
	public static void textReplace(DcfPage dcfPage, CharSequence search,
			CharSequence replacement) throws Exception {
		DcfShapeGroup shapeGroup;
		DcfShape shape;
		DcfTextShape textShape;
		// 図形グループ分奔放
		for (int i = 0; i < dcfPage.getGroupCount(); i++) {
			shapeGroup = dcfPage.getGroup(i);
			for (int j = 0; j < shapeGroup.getShapeCount(); j++) {
				shape = shapeGroup.getShape(j);
				// Only DcfTextShape and its subclasses are changed; other shapes are skipped.
				if (DcfTextShape.class.isAssignableFrom(shape.getClass())) {
					textShape = (DcfTextShape) shape;
					textShape.value = BcStringUtil.replace(
							textShape.value,
							search,
							replacement).toString();
				}
			}
		}
	}

	/**
	 * テストオーバーレイ用ページを作成
	 */
	public static DcfPage createTestOverlayPage(String printText) throws Exception {
		if (BcStringUtil.isEmpty(printText)) {
			// Empty input falls back to "TEST".
			printText = "TEST";
		}
		// createStandardPage supplies the "ph" group that the boxes are added to.
		DcfPage dcfPage = DcfDocumentUtil.createStandardPage();

		// ページヘッダの図形グループを取得
		DcfShapeGroup shapeGroup = dcfPage.getGroup("ph");

		DcfTextShape textShape = null;

		float y = 50;
		float x = 50;
		float w = 80;
		float h = 30;

		// 20 columns by 2 rows give 40 boxes of 80 by 30, from x 50 to 50 + 19 * 80 = 1570, at y
		// 50 or 80.
		for (int i = 0; i < 20; i++) {
			for (int k = 0; k < 2; k++) {
				x = 50 + i * w;
				y = 50 + k * h;
				textShape = new DcfTextShape();

				// 値の設定
				textShape.value = printText;
				textShape.font = new Font("SansSerif", Font.ITALIC, 5);
				// 水平方向のテキスト位置
				textShape.horizontalAlign = 2;
				textShape.lineColor = new Color(230, 230, 230);
				// X, Y, W, H
				textShape.setRect(x, y, w, h);

				shapeGroup.addShape(textShape);
			}
		}

		return dcfPage;
	}
	
	
	/**
	 * ブックを保存
	 */
	public static void storeBook(DcfBook dcfBook,File destFile) throws Exception{
		
		//出力先ディレクトリがない場合は作成
		BcFileUtil.makeParent(destFile);
		// Parent directories are created first; the whole book is written with Java serialization,
		// so everything reachable from it must be Serializable.
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
		new FileOutputStream(destFile));
		try {
			objectOutputStream.writeObject(dcfBook);
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Closing in finally releases the file even when writeObject fails; the exception is
			// rethrown.
			objectOutputStream.close();
		}

	}	
	
}
