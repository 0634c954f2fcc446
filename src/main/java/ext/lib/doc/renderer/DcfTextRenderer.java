/*
 * Lays out and draws the text of a DcfTextShape with Java2D. parse removes padding from the shape
 * rectangle and splits paragraphs at line separators. It wraps each piece with parse_L2 into rows
 * of DcfRenderingText, all measured with one shared FontRenderContext, and totals the row heights.
 * drawTextShape repeats parse, shrinking fonts by one point per pass on a clone while a row is
 * wider than the region. It then aligns and draws each run, with optional equal spacing, rotation,
 * hatching and underline. A second path, drawMultiFontTextRuby_L2 through drawTextWithWrap,
 * drawTextWithoutWrap and drawTextWithoutWrap_L2, places text by row number and a fixed row height
 * and can draw ruby text above it.
 */
package ext.lib.doc.renderer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.math.BcMath;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.html.ruby.HtmlRubyParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.DcfParagraph;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfRectangle2D;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * ETCテキストレンダラ
 */
public class DcfTextRenderer extends BcLoggableObject implements
		Cloneable {

    /** 形状レンダラ */
    protected DcfShapeRenderer shapeRenderer;

    /** HTMLルビパーサ */
    protected HtmlRubyParser htmlRubyParser;

    /**
     * コンストラクタ
     */
    public DcfTextRenderer(DcfShapeRenderer shapeRenderer) {
        // The shape renderer is used to draw underlines as line shapes.
        this.shapeRenderer = shapeRenderer;
        this.htmlRubyParser = new HtmlRubyParser();
    }

    /**
     * 行の高さと行間から全体の高さを求める
     */
    public double calcHeight(double rowHeight, double rowGap, int rowCount)
		throws Exception {
		// Total height is rowCount rows plus one rowGap between each pair of rows. For example,
		// rowHeight 10, rowGap 2 and rowCount 3 give 30 + 4 = 34. With 0 or 1 row no gap is added,
		// so 0 rows give 0 and 1 row gives rowHeight.
		if (rowCount <= 1)
			return rowHeight * rowCount;
		return rowHeight * rowCount + rowGap * (rowCount - 1);
	}

    /**
     *
     * 解析
     *
     * @param textShape
     * @param bx
     * @param by
     * @return
     * @throws Exception
     */
    public DcfParseResult parse(DcfTextShape textShape, double bx, double by)
    		throws Exception {

        // --------------------------------
        // テキスト領域
        // --------------------------------
        // 余白を引く
        DcfRectangle2D region = new DcfRectangle2D();
        // The region is the shape rectangle shifted by the base point (bx, by) and shrunk by
        // padding on every side. For example, bx 100, shape x 10 and padding 2 give region.x 112,
        // and width 50 gives region.width 46.
        region.x = bx + textShape.getX() + textShape.padding;
        region.y = by + textShape.getY() + textShape.padding;
        region.width = textShape.getRectangle().width - textShape.padding * 2;
        // Width and height are clamped at 0, so a padding larger than half the rectangle never
        // yields a negative region.
        if (region.width < 0)
            region.width = 0;
        region.height = textShape.getRectangle().height - textShape.padding * 2;
        if (region.height < 0)
        	region.height = 0;

        // When there is no text, parseResult is returned with only region set, so callers must
        // check rowList for emptiness, as drawTextShape does.
        DcfParseResult parseResult = new DcfParseResult();
        parseResult.region = region;


		// --------------------------------
		// 段落
		// --------------------------------
		// このテキストレンダラは、1レコード1フォントのこのルールを
		// 厳密に適用する。
		// カーニングは考慮しない。
		List<DcfParagraph> paragraphList1 = new ArrayList<DcfParagraph>();
		// An explicit paragraph list takes precedence. value is used only when the list is empty,
		// and then becomes one paragraph carrying the shape's font, text color and underline
		// settings.
		if (!BcCollectionUtil.isEmpty(textShape.paragraphList))
			paragraphList1.addAll(textShape.paragraphList);
		else if (!BcStringUtil.isEmpty(textShape.value)) {
			DcfParagraph paragraph = new DcfParagraph();
			paragraph.text = textShape.value;
			paragraph.font = textShape.font;
			paragraph.color = textShape.textColor;
			// Only hasUnderLine sets the type to single. The weight 0.2 and the underline color
			// are set either way, and the color follows the text color.
			if (textShape.hasUnderLine)
				paragraph.underLineType = DcfConstants.UnderLineType.single.id; // デフォルトで単線
			paragraph.underLineWeight = 0.2f;
			paragraph.underLineColor =paragraph.color;
			paragraphList1.add(paragraph);
		}

		// With no paragraphs and no value there is nothing to lay out.
		if (BcCollectionUtil.isEmpty(paragraphList1))
			return parseResult;

		// --------------------------------
		// 解析対象段落
		// --------------------------------
		List<DcfParagraph> paragraphList2 = new ArrayList<DcfParagraph>();
		for (int i = 0; i < paragraphList1.size(); i++) {
			DcfParagraph paragraph1 = paragraphList1.get(i);
			// Paragraphs with empty text are skipped entirely and produce no row of their own.
			if (BcStringUtil.isEmpty(paragraph1.text))
				continue;

			// The text is decoded with DcfDocumentUtil.decode before it is split into lines.
			String text1 = ext.lib.doc.util.DcfDocumentUtil.decode(paragraph1.text);

			// ---------------------------------------
			// 改行区切り対応
			// 行区切り＝段落区切りとして扱う
			// ---------------------------------------
			List<String> meigers = BcStringUtil.lineSeparete2(text1);
			// Each separated line becomes its own paragraph piece. A piece inherits font, color,
			// underline type and weight, but its underline color is taken from the text color.
			for (int j = 0; j < meigers.size(); j++) {
				DcfParagraph paragraph2 = new DcfParagraph();
				paragraph2.text = meigers.get(j);
				paragraph2.font = paragraph1.font;
				paragraph2.color = paragraph1.color;
				paragraph2.underLineType = paragraph1.underLineType;
				paragraph2.underLineWeight = paragraph1.underLineWeight;
				paragraph2.underLineColor =paragraph2.color;

				// newLine marks where a new row starts: the first piece overall, and every piece
				// after the first line of a split paragraph. The first line of a later paragraph
				// keeps false, so it continues the current row. For example, paragraphs "ab" and
				// "c\nd" give ab (new row), c (same row) and d (new row).
				paragraph2.newLine = false; // 初期値を設定


				if (paragraphList2.size() <= 0) {
					// 最初の段落
					paragraph2.newLine = true;
				} else if (j > 0) {
					// 2回目以降の段落。連続した改行対応
					paragraph2.newLine = true;
				}

				paragraphList2.add(paragraph2);
			}
		}

		// This covers the case where every paragraph had empty text.
		if (BcCollectionUtil.isEmpty(paragraphList2))
			return parseResult;

		// ルビ無しフォント
		parseResult.fontRenderContext
			= new FontRenderContext(new AffineTransform(), true, true);

		// ルビフォントの高さ
		if (textShape.rubyEnabled) {
			// The ruby height is measured only when ruby is enabled, as ascent plus descent of a
			// default layout in the ruby font. The context used for all measuring here has an
			// identity transform, antialiasing and fractional metrics.
			TextLayout tmpLayout
				= DcfDocumentUtil.createDefaultTextLayout(
						textShape.rubyFont, parseResult.fontRenderContext);
			parseResult.rubyHeight = tmpLayout.getAscent() + tmpLayout.getDescent();
		}

		// 描画対象行
		DcfRenderingRow targetRow = null;

		// ---------------------------------------
		// 描画テキストリスト構築
		// ---------------------------------------
		double restWidth = region.width;
		// restWidth tracks the horizontal space left on the current row, so a piece that continues
		// a row is wrapped starting from what remains.
		if (textShape.wrapText) {
			// 繰り返し処理
			for (int i = 0; i < paragraphList2.size(); i++) {
				DcfParagraph paragraph2 = paragraphList2.get(i);

				// ---------------------------------------
				// この段落が改行なら、テキスト行を生成
				// ---------------------------------------
				if (paragraph2.newLine) {
					// A new row resets the remaining width to the full region width.
					targetRow = new DcfRenderingRow();
					parseResult.rowList.add(targetRow);

					// 残り幅の初期化
					restWidth = region.width;
				}

				// targetRow is non-null here because the first piece always has newLine true and
				// so creates a row first. Empty pieces go to setEmptyRow instead, giving the row
				// the height of a space.
				if (!BcStringUtil.isEmpty(paragraph2.text)) {
					// ---------------------------------------
					// 解析
					// ---------------------------------------
					DcfTextParseData tmpParseData
						= this.parse_L2(
								parseResult.fontRenderContext,
								paragraph2,
								region.width,
								restWidth);

					// ---------------------------------------
					// 解析結果を行に振り分ける
					// ---------------------------------------
					for (int j = 0; j < tmpParseData.renderingTextList.size(); j++) {
						DcfRenderingText renderingText
							= tmpParseData.renderingTextList.get(j);
						// parse_L2 returns one run per output row. The first run joins the current
						// row, possibly after text from the previous piece, and each further run
						// opens a new row.
						if (j == 0) {
							// 1個目は、対象行に積む
							targetRow.renderingTextList.add(renderingText);
						} else {
							// 2個目以降は、改行する
							targetRow = new DcfRenderingRow();
							parseResult.rowList.add(targetRow);
							targetRow.renderingTextList.add(renderingText);
						}
					}

					// ---------------------------------------
					// 継続して同じ行の描画の場合、
					// 残りの幅を求める
					// ---------------------------------------
					if (tmpParseData.hasNext)
						restWidth = tmpParseData.restWidth;
					else
						restWidth = region.width;
				} else {
					// 空白行設定
					this.setEmptyRow(
							targetRow,
							paragraph2,
							parseResult.fontRenderContext);
				}
			}
		} else {
			// ワードラップ無しのレンダリングテキスト追加
			for (int i = 0; i < paragraphList2.size(); i++) {
				DcfParagraph paragraph2 = paragraphList2.get(i);

				// Without wrapping, each newLine piece opens exactly one row and pieces are never
				// split, so a row may be wider than the region. drawTextShape's shrinkToFit check
				// is what detects that.
				if (paragraph2.newLine) {
					targetRow = new DcfRenderingRow();
					parseResult.rowList.add(targetRow);
				}

				if (BcStringUtil.isEmpty(paragraph2.text)) {
					// 空白行
					this.setEmptyRow(
							targetRow,
							paragraph2,
							parseResult.fontRenderContext);
				} else {
					// The layout is built from the whole piece in its font. Its advance later
					// drives alignment, and its ascent and descent drive the row height.
					DcfRenderingText renderingText = new DcfRenderingText();
					renderingText.text = paragraph2.text;
					renderingText.font = paragraph2.font;
					renderingText.textLayout
						= new TextLayout(
								paragraph2.text,
								paragraph2.font,
								parseResult.fontRenderContext);
					renderingText.color = paragraph2.color;
					renderingText.underLineType=paragraph2.underLineType;
					renderingText.underLineWeight=paragraph2.underLineWeight;
					renderingText.underLineColor=paragraph2.underLineColor;
					targetRow.renderingTextList.add(renderingText);
				}
			}
		}

		// ---------------------------------------
		// 行の高さを求める
		// ---------------------------------------
		for (int i = 0; i < parseResult.rowList.size(); i++) {
			// Row metrics are the maxima over the row's runs, so mixed fonts on one row take the
			// largest ascent, descent and leading. Values set earlier by setEmptyRow act as the
			// starting point for these maxima.
			DcfRenderingRow row = parseResult.rowList.get(i);

			for (int j = 0; j < row.renderingTextList.size(); j++) {
				DcfRenderingText tmpRenderingText
					= row.renderingTextList.get(j);
				row.ascent = Math.max(
						row.ascent,
						tmpRenderingText.textLayout.getAscent());
				row.descent = Math.max(
						row.descent,
						tmpRenderingText.textLayout.getDescent());
				row.leading = Math.max(
						row.leading,
						tmpRenderingText.textLayout.getLeading());
			}

			// ---------------------------------------
			// 全体の高さ加算
			// ---------------------------------------
			parseResult.renderingHeigh += row.ascent;
			parseResult.renderingHeigh += row.descent;
			parseResult.renderingHeigh += row.leading;
			// The gap is added before every row except the first, so n rows get n-1 gaps as in
			// calcHeight. For example, two rows with ascent 12, descent 3 and leading 0, with
			// rowGap 2, total 32.
			if (i > 0)
				parseResult.renderingHeigh += textShape.rowGap;
		}

		return parseResult;
	}


	/**
	 * 段落解析の結果
	 */
	class DcfTextParseData {
        /**
         * Runs produced for one paragraph, one per output row, in order.
         */
        List<DcfRenderingText> renderingTextList = new ArrayList<DcfRenderingText>();
        /**
         * Width left on the last row after the paragraph's final run.
         */
        double restWidth;
		boolean hasNext = false; // 次の段落有り
	}

    /**
     * 解析２
     *
     * @param fontRenderContext
     * @param paragraph
     * @param regionWidth
     * @param restWidth
     * @return
     */
	public DcfTextParseData parse_L2(
			FontRenderContext fontRenderContext,
			DcfParagraph paragraph,
			double regionWidth,
			double restWidth)
			throws Exception {

		// The paragraph is measured with a LineBreakMeasurer. The first line is limited to
		// restWidth and later lines to regionWidth. Pieces that fit are collected in localTexts
		// and joined into one run. When a piece overflows, the collected text is flushed as a run,
		// the limit switches to the full region width, and the measurer is rewound to measure the
		// overflowing piece again.
		DcfTextParseData result = new DcfTextParseData();
		result.restWidth = restWidth; // 残り幅の初期値

		AttributedString as = new AttributedString(paragraph.text);
		// The font attribute spans the whole text, so every measured piece uses paragraph.font.
		as.addAttribute(TextAttribute.FONT, paragraph.font, 0, paragraph.text.length());
		LineBreakMeasurer measurer = new LineBreakMeasurer(as.getIterator(), fontRenderContext);
		measurer.setPosition(0);

		// 描画幅。残り値
		double localWidth = restWidth;

		// 最初１回目だけ残幅で
		double renderWidth = localWidth;

		List<String> localTexts = new ArrayList<String>();
		while (measurer.getPosition() < paragraph.text.length()) {
			// --------------------------------
			// 行幅に合わせてテキストを切り分ける
			// --------------------------------
			// テキストのホライゾンタルアライメントは考慮しない
			int startPos = measurer.getPosition();
			// With requireNextWord false the measurer returns at least one character even when
			// nothing fits renderWidth. An overflowing layout is therefore possible and is tested
			// below.
			TextLayout tmpLayout = measurer.nextLayout(
					(float) renderWidth, paragraph.text.length(), false);
			// A null layout stops measuring; the pieces collected so far are still emitted after
			// the loop.
			if (tmpLayout == null) {
				// 1回も、行幅に当てはまらなかった
				result.hasNext = true;
				break;
			}

			// 内容を登録
			String tmpText = paragraph.text.substring(startPos, measurer.getPosition());
			// localWidth is reduced by the piece's visual bounds width before the fit test. If the
			// piece is rejected, the value is either replaced by the full row width below or kept
			// when measuring stops.
			localWidth -= tmpLayout.getBounds().getWidth();

			// --------------------------------
			// 切り分けができていれば積む
			// --------------------------------
			if (!(tmpLayout.getBounds().getWidth() > renderWidth)) {
				// かきこみ可能
				renderWidth = localWidth;

				// A fitting piece narrows the next limit to what is left on the same row, so
				// consecutive pieces accumulate on one row. For example, restWidth 100 and a
				// 60-wide piece leave 40 for the next piece.
				localTexts.add(tmpText);
			} else {
				// 既存のlocalTextを積む
				if (localTexts.size() > 0) {
					// On overflow, the texts collected so far are joined into one run with a fresh
					// layout, closing that row.
					DcfRenderingText renderingText = new DcfRenderingText();
					renderingText.text = BcStringUtil.marge(localTexts).toString();
					renderingText.font = paragraph.font;
					renderingText.textLayout
						= new TextLayout(renderingText.text, paragraph.font, fontRenderContext);
					renderingText.color = paragraph.color;
					renderingText.underLineType=paragraph.underLineType;
					renderingText.underLineWeight=paragraph.underLineWeight;
					renderingText.underLineColor=paragraph.underLineColor;
					result.renderingTextList.add(renderingText);
				}

				// 次のループからは行幅を使う
				if (regionWidth > renderWidth) {
					// 行幅は次のループ初回から使う
					renderWidth = regionWidth;
					// Widening to regionWidth only helps when the current limit was narrower. For
					// example, with region 200, restWidth 50 and a 70-wide piece, the piece is
					// retried at 200 after the measurer is rewound to startPos. If a piece
					// overflows even a full-width row, measuring stops and the rest of the text is
					// not laid out.
					localWidth = renderWidth; // 残幅も行幅にする
				} else {
					// 解析終了
					break;
				}

				// 元の位置に戻して先頭から再度個別に積んでいく
				measurer.setPosition(startPos);

				// コンテナをクリア
				localTexts.clear();
			}
		}

		// 残りのテキストを描画テキストに変換
		if (localTexts.size() > 0) {
			// Pieces still collected when the loop ends form the last run.
			DcfRenderingText renderingText = new DcfRenderingText();
			renderingText.text = BcStringUtil.marge(localTexts).toString();
			renderingText.font = paragraph.font;
			renderingText.textLayout
				= new TextLayout(renderingText.text, paragraph.font, fontRenderContext);
			renderingText.color = paragraph.color;
			renderingText.underLineType=paragraph.underLineType;
			renderingText.underLineWeight=paragraph.underLineWeight;
			renderingText.underLineColor=paragraph.underLineColor;

			result.renderingTextList.add(renderingText);
		}

		// 残幅をセットする
		result.restWidth = localWidth;
		// Every path that reaches here sets hasNext, so parse carries restWidth forward whenever
		// the next piece continues the same row.
		result.hasNext = true; // 次の段落は同じ行の残幅に続ける

		return result;
	}

	/**
	 * 空白テキストを設定する
	 *
	 * @param targetRow
	 * @param paragraph
	 * @param fontRenderContext
	 * @throws Exception
	 */
	public void setEmptyRow(
			DcfRenderingRow targetRow,
			DcfParagraph paragraph,
			FontRenderContext fontRenderContext)
		throws Exception {
		// 空白行
		TextLayout tmpLayout
			= new TextLayout(
					BcStringUtil.SPACE_STR,
					paragraph.font,
					fontRenderContext);

		// 空白行の大きさをセット
		targetRow.ascent = tmpLayout.getAscent();
		// The row takes the metrics of a single space in the piece's font, replacing its previous
		// ascent, descent and leading, so a blank line keeps a visible height.
		targetRow.descent = tmpLayout.getDescent();
		targetRow.leading = tmpLayout.getLeading();
	}

	/**
	 * ETCテキストの縮小
	 *
	 * @param textShape
	 * @return
	 * @throws Exception
	 */
	public DcfTextShape fontSmall(DcfTextShape textShape)
        throws Exception {
		// ------------------------------
		// フォントを１落とす
		// ------------------------------
		if (textShape.font.getSize() > 1) {
			// The font loses one point but keeps its name and style. At size 1 the shape's value
			// is set to null instead, which, once paragraphList is also empty, makes drawTextShape
			// return without drawing.
			textShape.font = new Font(
					textShape.font.getFontName(),
					textShape.font.getStyle(),
					textShape.font.getSize() - 1);
		} else
			// トリックだけど、 fontを下げられなくなったら値をnullにする
			textShape.value = null;

		// ------------------------------
		// 段落もフォントを１下げる。
		// font sizeが1以下の段落は削除する。
		// ------------------------------
		if (BcCollectionUtil.isEmpty(textShape.paragraphList))
			return textShape; // 事前にreturn

		// Paragraphs are walked from last to first, so removing one at index does not shift
		// indices still to be visited. Those at size 1 or less are removed and the others lose one
		// point; for example, sizes [5, 1, 3] become [4, 2].
		int loopCnt = textShape.paragraphList.size();
		for (int i = 0; i < loopCnt; i++) {
			// 一番下の段落から処理していく
			int index = loopCnt - i - 1;
			DcfParagraph p = textShape.paragraphList.get(index);
			if (p.font.getSize() > 1) {
				p.font = new Font(
						p.font.getFontName(),
						p.font.getStyle(),
						p.font.getSize() - 1);
			} else {
				// これ以上下げられない段落を削除する
				textShape.paragraphList.remove(index);
			}
		}

		// The same object is changed in place and returned.
		return textShape;
	}

	/**
	 * テキストの描画。レコードごとに1フォント
	 *
	 * @param g2d
	 * @param bx
	 * @param by
	 * @param textShape
	 * @throws Exception
	 */
	public void drawTextShape(
            Graphics2D g2d,
            double bx, double by,
            DcfTextShape textShape)
		throws Exception {

		// textShapeWk starts as the caller's shape and is replaced by a clone on the first shrink,
		// so the caller's fonts stay unchanged. Each pass parses, measures the widest row, and
		// shrinks one point until the text fits or none is left.
		DcfTextShape textShapeWk = textShape;
		DcfParseResult parseResult = null; // 後のclip用テキスト位置計算のため

		// tryCnt only decides when to clone, which happens on the first pass that needs shrinking.
		int tryCnt = 0;
		while (true) {
			tryCnt++; // 繰り返し回数

			// ------------------------------
			// 文字列が無ければ描画しない
			// ------------------------------
			if (BcStringUtil.isEmpty(textShapeWk.value)
					&& BcCollectionUtil.isEmpty(textShapeWk.paragraphList))
				return;

			// ------------------------------
			// 解析
			// ------------------------------
			parseResult = this.parse(textShapeWk, bx, by);
			// No rows means there is nothing to draw.
			if (BcCollectionUtil.isEmpty(parseResult.rowList))
				return;

			// ------------------------------
			// ETCテキストの縮小
			// ------------------------------
			// 縮小する必要があれば、縮小して再度解析させる
			if (textShapeWk.shrinkToFit) {
				// 縮小チェック
				boolean doReduction = false;
				// Row width is the sum of the runs' advances. For example, runs with advances 80
				// and 50 in a 120-wide region give 130 > 120, so the text is shrunk.
				double rowWidthMax = 0;
				for (int i = 0; i < parseResult.rowList.size(); i++) {
					DcfRenderingRow row = parseResult.rowList.get(i);
					double rowWidth = 0;
					for (int j = 0; j < row.renderingTextList.size(); j++) {
						DcfRenderingText renderingText
							= row.renderingTextList.get(j);
						rowWidth += renderingText.textLayout.getAdvance();
					}
					rowWidthMax = Math.max(rowWidthMax, rowWidth);
				}

				// 最大の行幅が領域幅を越えていたら縮小
				if (parseResult.region.width < rowWidthMax) {
					doReduction = true;
				}

				// The loop ends as soon as every row fits. Without shrinkToFit, the first parse is
				// used as is.
				if (doReduction == false)
					break; // _while

				// #############
				// 縮小する
				// #############
				if (tryCnt == 1) {
					// 元のオブジェクトのfontを変更しないように、
					// コピーしてから縮小操作を行う
					textShapeWk = BcCloneUtil.createClone(textShapeWk);
				}
				// Each pass removes one point; when value is null and every paragraph has been
				// removed, the emptiness check at the top returns.
				textShapeWk = this.fontSmall(textShapeWk);
			} else
				break;
		}

		// ------------------------------
		// 縦方向のアライメント
		// ------------------------------
		double ddy; // 縦方向の位置調整値
		// verticalAlign 0 centers, 3 bottom-aligns and any other value top-aligns. For example,
		// region height 100 and rendering height 60 give 20 when centered and 40 at the bottom.
		// The value becomes negative when the text is taller than the region.
		if (textShapeWk.verticalAlign == 0)
			// 中央
			ddy = (parseResult.region.height - parseResult.renderingHeigh) / 2;
		else if (textShapeWk.verticalAlign == 3)
			// 下寄せ
			ddy = parseResult.region.height - parseResult.renderingHeigh;
		else
			ddy = 0; // TOPの時

		// cy1 stays at the top of the text block and is passed as the hatching top for every row.
		// cy2 moves down row by row as the baseline.
		double cy1, cy2;
		cy1 = parseResult.region.y + ddy;
		cy2 = cy1;

		// ------------------------------
		// 描画領域をClip
		// ------------------------------
		if (textShapeWk.doClip)
			g2d.clip(parseResult.region);

		// ------------------------------
		// 描画
		// ------------------------------
		for (int i = 0; i < parseResult.rowList.size(); i++) {
			// When doClip is set, Graphics2D.clip has intersected the region with the current clip
			// before this loop. Each baseline is the row's top plus its ascent.
			DcfRenderingRow targetRow = parseResult.rowList.get(i);

			// -----------------------------------
			// 獲得した行の高さ
			// -----------------------------------
			double addY = targetRow.ascent + targetRow.descent + targetRow.leading;

			// -----------------------------------
			// 文字のベースライン
			// -----------------------------------
			cy2 += targetRow.ascent;

			// -----------------------------------
			// 文字数、項目の幅を取得
			// -----------------------------------
			int charCount = 0;
			// Character count and total advance of the row feed equal spacing and horizontal
			// alignment.
			double rowWidth = 0;
			for (int j = 0; j < targetRow.renderingTextList.size(); j++) {
				DcfRenderingText tmpText
					= targetRow.renderingTextList.get(j);
				charCount += tmpText.text.length();
				rowWidth += tmpText.textLayout.getAdvance();
			}

			// -----------------------------------
			// 等間隔描画
			// -----------------------------------
			if (textShape.equalDistance == true) {
				// 文字ごとの分割幅
				double distance = (parseResult.region.width - rowWidth) / (charCount - 1);

				// テキスト書き始めのポイント
				double cx1 = parseResult.region.x;
				// Equal spacing spreads the spare width, region width minus row advance, over
				// charCount - 1 gaps. For example, region 100 and 4 characters totaling 40 give a
				// distance of 20. Hatching here covers the full region width.
				double cx2 = cx1;

				// 項目の下地(ハッチング等)
				if (textShape.hatchingDot > 0)
					drawHatchingDot(
							g2d,
							cx1,
							cy1,
							parseResult.region.width,
							addY,
							textShape.hatchingDot,
							textShape.hatchingConcentration,
							textShape.hatchingColor);

				// 文字描画
				for (int j = 0; j < targetRow.renderingTextList.size(); j++) {
					DcfRenderingText tmpRenderingText
						= targetRow.renderingTextList.get(j);

					// テキスト色とフォントは項目ごとにセットする
					g2d.setColor(tmpRenderingText.color);
					// Color and font are set per run because runs on one row may differ.
					g2d.setFont(tmpRenderingText.font);

					for (int k = 0; k < tmpRenderingText.text.length(); k++) {
						char c = tmpRenderingText.text.charAt(k);

						// テキスト位置を変更しながら描画
						if (k > 0)
							cx2 += distance;
						g2d.drawString(
								Character.toString(c),
								(float)cx2,
								(float)cy2);

						// Each character's own advance moves the pen, and distance is added before
						// every character except the first of a run. After a run, its underline is
						// drawn from the row start cx1 to the current pen position.
						TextLayout tmpLayout
							= new TextLayout(
									Character.toString(c),
									tmpRenderingText.font,
									parseResult.fontRenderContext);
						cx2 += tmpLayout.getAdvance(); // テキスト位置を動かす
					}

					// 下線を描画
					drawUnderLine(g2d, cx1, cy2,cx2,tmpRenderingText);
				}
			}
			// --------------------------------
			// 通常描画
			// --------------------------------
			else {
				// テキスト書き始めのポイント
				double cx1 = parseResult.region.x;
				// horizontalAlign 0 centers, 4 right-aligns, and any other value starts at
				// region.x. For example, region.x 10, width 100 and row width 60 give 30 centered
				// and 50 right-aligned.
				if (textShapeWk.horizontalAlign == 0)
					// 中央
					cx1 = parseResult.region.x + ((parseResult.region.width - rowWidth) / 2);
				else if (textShapeWk.horizontalAlign == 4)
					// 右寄せ
					cx1 = parseResult.region.x + parseResult.region.width - rowWidth;

				double cx2 = cx1;
				// Hatching is drawn before each run, starting at the current pen position and
				// spanning the whole row width.
				for (int j = 0; j < targetRow.renderingTextList.size(); j++) {

					// 描画項目の下地(ハッチング等)
					if (textShape.hatchingDot > 0)
						drawHatchingDot(
								g2d,
								cx2,
								cy1,
								rowWidth, // 全体のうちの描画文字幅を使う
								addY,
								textShape.hatchingDot,
								textShape.hatchingConcentration,
								textShape.hatchingColor);

					// The transform is saved before any rotation and restored after the text and
					// underline, so a rotation affects only this run.
					DcfRenderingText tmpRenderingText
						= targetRow.renderingTextList.get(j);
					//描画色のセット
					g2d.setColor(tmpRenderingText.color);
					//フォントのセット
					g2d.setFont(tmpRenderingText.font);
					//AffineTransform
					AffineTransform affineTransformBak = g2d.getTransform();

					// Rotation is about the center of the unpadded shape rectangle shifted by bx
					// and by, with degrees converted to radians, and is composed onto a copy of
					// the current transform.
					if (textShape.textDegrees!=0.0){
						//中央点
						Point2D.Double centerPoint2D = this.calcRectangCenter(
								bx+textShape.getX(),
								by+textShape.getY(),
								textShape.getRectangle().width,
								textShape.getRectangle().height);
						//アフィン変換
						AffineTransform affineTransform=(AffineTransform)affineTransformBak.clone();
						affineTransform.rotate(Math.toRadians(textShape.textDegrees),centerPoint2D.x,centerPoint2D.y);
						g2d.setTransform(affineTransform);
					}

					g2d.drawString(
							tmpRenderingText.text,
							(float)cx2,
							(float)cy2);

					// 下線描画
					drawUnderLine(g2d, cx2,cy2,cx2+tmpRenderingText.textLayout.getAdvance(), tmpRenderingText);

					g2d.setTransform(affineTransformBak);

					// The pen advances by the run's layout advance, matching the widths summed for
					// alignment.
					cx2 += tmpRenderingText.textLayout.getAdvance();
				}
			}

			// -----------------------------------
			// 次の行のベースラインへ
			// -----------------------------------
			cy2 += targetRow.descent;
			// Descent, leading and rowGap move the pen past this row, so the next row's ascent
			// lands on its baseline, consistent with renderingHeigh in parse.
			cy2 += targetRow.leading;
			cy2 += textShapeWk.rowGap;
		}
	}


	/**
	 * 下線の描画
	 *
	 * @param g2d
	 * @param dx1
	 * @param dy1
	 * @param dx2
	 * @param renderingText
	 * @throws Exception
	 */
	public void drawUnderLine(Graphics2D g2d,
			double dx1, double dy1, double dx2, DcfRenderingText renderingText) throws Exception{

		// Type none draws nothing. Any other type draws one straight line with the run's underline
		// weight and color.
		if (renderingText.underLineType == DcfConstants.UnderLineType.none.id)
			// 何もしない
			return;

		// 文字の下部と下線が重ならないように位置調整
		float yAdj = renderingText.textLayout.getDescent() / 2;

		// The line sits below the baseline by descent plus leading plus half the descent. For
		// example, baseline 50, descent 4 and leading 0 give y 56, clear of descenders.
		DcfLineShape lineShape = new DcfLineShape();
		lineShape.setX(dx1);
		lineShape.setY(dy1
				+ renderingText.textLayout.getDescent() // Descentを加算していかないと文字の上に重なってしまう
				+ renderingText.textLayout.getLeading() // Leadingは、ほとんどの場合0だが、一応加算しておく
				+ yAdj);

		lineShape.getLine().x2 = dx2;
		lineShape.getLine().y2 = lineShape.getY();

		lineShape.lineWidth = renderingText.underLineWeight;
		lineShape.lineColor = renderingText.underLineColor;

		// The offsets are 0 because dx1, dx2 and dy1 already include the base position.
		shapeRenderer.drawLineShape(g2d, 0, 0, lineShape);
	}
	/**
	 * 項目背景へのハッチング処理
	 *
	 * @param g2d
	 * @param bx
	 * @param by
	 * @param bw
	 * @param bh
	 * @param hatchingDot
	 * @param hatchingConcentration
	 * @param hatchingColor
	 * @throws Exception
	 */
	public void drawHatchingDot(
			Graphics2D g2d,
			double bx,
			double by,
			double bw,
			double bh,
			double hatchingDot,
			double hatchingConcentration,
			Color hatchingColor) throws Exception {
		// -----------------------------------
		// hatchingのDot準備
		// -----------------------------------
		// 開始Xからずらしながら個数分加算
		// Y軸でもずらしていく
		double rx = bw / hatchingConcentration + 1; // 端切れ分も足す
		// rx and ry count grid steps across the width and height plus one for a partial cell, and
		// the loops run while the index is below them, so fractions round up. For example, bw 10
		// and concentration 4 give 3.5, so i runs 0 to 3.
		double ry = bh / hatchingConcentration + 1; // 端切れ分も足す

		// A null hatching color falls back to black.
		if (hatchingColor != null)
			g2d.setColor(hatchingColor);
		else
			g2d.setColor(Color.BLACK);

		// X軸の動かし
		for (int i = 0; i < rx; i++) {
			double px = bx + i * hatchingConcentration;
			for (int j = 0; j < ry; j++) {
				// A square of side hatchingDot is filled only where i and j have the same parity,
				// giving a checkerboard on a grid of pitch hatchingConcentration.
				if (BcMath.isEven(i) == BcMath.isEven(j)) {
					// インデックスの偶奇が一致する位置だけ描画（市松模様）
					double py = by + j * hatchingConcentration;
					Rectangle2D dot = new Rectangle2D.Double(
							px,
							py,
							hatchingDot,
							hatchingDot);
					g2d.fill(dot);
				}
			}
		}
	}

	/**
	 * 複数フォントテキストのルビ付き行描画
	 *
	 * @param g2d
	 * @param bx
	 * @param by
	 * @param rowNum
	 * @param rowHeight
	 * @param ddY
	 * @param rubyHeight
	 * @param textShape
	 * @param fontRenderContext
	 * @param renderingTextList
	 * @throws Exception
	 */
	public void drawMultiFontTextRuby_L2(
			Graphics2D g2d,
			double bx,
			double by,
			int rowNum,
			double rowHeight,
			double ddY,
			double rubyHeight,
			DcfTextShape textShape,
			FontRenderContext fontRenderContext,
			List<DcfRenderingText> renderingTextList)
			throws Exception {
		// 描画
		for (int i = 0; i < renderingTextList.size(); i++) {

			// Each run gets its own row number, rowNum + i, and is drawn wrapped or unwrapped
			// according to wrapText, with the run's ruby string.
			DcfRenderingText renderingText = renderingTextList.get(i);

			if (textShape.wrapText) {
				this.drawTextWithWrap(
						g2d,
						bx,
						by,
						rowNum + i,
						rowHeight,
						ddY,
						rubyHeight,
						textShape,
						fontRenderContext,
						renderingText.text,
						renderingText.ruby);
			} else {
				this.drawTextWithoutWrap(
						g2d,
						bx,
						by,
						rowNum + i,
						rowHeight,
						ddY,
						rubyHeight,
						textShape,
						fontRenderContext,
						renderingText.text,
						renderingText.ruby);
			}
		}
	}

	/**
	 * 折り返し有りの場合の描画
	 *
	 * @param g2d
	 * @param bx
	 * @param by
	 * @param rowNum
	 * @param rowHeight
	 * @param ddY
	 * @param rubyHeight
	 * @param textShape
	 * @param fontRenderContext
	 * @param sentence
	 * @param ruby
	 * @throws Exception
	 */
	public void drawTextWithWrap(
			Graphics2D g2d,
			double bx,
			double by,
			int rowNum,
			double rowHeight,
			double ddY,
			double rubyHeight,
			DcfTextShape textShape,
			FontRenderContext fontRenderContext,
			String sentence,
			String ruby)
		throws Exception {
		// 仕事用 // 余白を引く
		double drawAriaWidth = textShape.getRectangle().width - textShape.padding * 2;

		// xPos is the horizontal offset within the current row and is reset to 0 for every line
		// after the first. The usable width is the rectangle width minus padding on both sides.
		double xPos = 0;

		// 文単位で行を区切る
		AttributedString paragraph = new AttributedString(sentence);
		paragraph.addAttribute(TextAttribute.FONT, textShape.font, 0, sentence.length());
		// Break opportunities come from a sentence BreakIterator rather than the measurer's
		// default.
		BreakIterator breakIterator = BreakIterator.getSentenceInstance();

		LineBreakMeasurer lineBreakMeasurer = new LineBreakMeasurer(paragraph.getIterator(), breakIterator, fontRenderContext);

		int tmpCnt = 0; // 仮カウント
		lineBreakMeasurer.setPosition(0);
		while (lineBreakMeasurer.getPosition() < sentence.length()) {
			// 文字を繰り出すごと、１回目は除く
			tmpCnt++;
			// The first layout stays on the caller's row, and each later layout moves one row
			// down.
			if (tmpCnt > 1) {
				rowNum++;
				xPos = 0;
			}

			// #############################
			// 複数行はみ出すチェック
			// #############################
			if (g2d != null) {
				// The height check runs only with a graphics context. It stops once the rows so
				// far are taller than the rectangle; for example, rowHeight 10, rowGap 2 and
				// rowNum 4 give 46, which exceeds a height of 40.
				double calcHeight = this.calcHeight(rowHeight, textShape.rowGap, rowNum);
				if (calcHeight > textShape.getRectangle().height)
					// 枠をこえて書き込むことはできないので、ここで終わり
					break;
			}

			// #############################
			// レイアウト作成
			// #############################
			if (drawAriaWidth - xPos <= 0) {
				// 横幅いっぱいなので、それ以上書き込めない
				continue; // 次の行にいく
			}

			int start = lineBreakMeasurer.getPosition();
			// The layout is limited to the width still free on the row.
			TextLayout tmpLayout = lineBreakMeasurer.nextLayout((float)(drawAriaWidth - xPos));
			if (tmpLayout == null) {
				// レイアウトが作成できなかったので、ここで終わり
				break;
			}

			// drawText is exactly the characters consumed by this layout, and the layout is passed
			// along so it is not measured again.
			String drawText = sentence.substring(start, lineBreakMeasurer.getPosition());

			// #############################
			// その他のドローを共通メソッドで行う
			// #############################
			this.drawTextWithoutWrap_L2(
					g2d,
					bx,
					by,
					rowNum,
					rowHeight,
					ddY,
					rubyHeight,
					textShape,
					fontRenderContext,
					drawText,
					ruby,
					tmpLayout);

			// 描画終了位置を渡す
			xPos += tmpLayout.getAdvance();
		}
	}


	/**
	 * 折り返し無しの場合の描画
	 *
	 * @param g2d
	 * @param bx
	 * @param by
	 * @param rowNum
	 * @param rowHeight
	 * @param ddY
	 * @param rubyHeight
	 * @param textShape
	 * @param fontRenderContext
	 * @param sentence
	 * @param ruby
	 * @throws Exception
	 */
	public void drawTextWithoutWrap(
			Graphics2D g2d,
			double bx,
			double by,
			int rowNum,
			double rowHeight,
			double ddY,
			double rubyHeight,
			DcfTextShape textShape,
			FontRenderContext fontRenderContext,
			String sentence,
			String ruby)
		throws Exception {

		// With shrinkToFit, text is drawn on a clone using the font from getShrinkToFitFont. If no
		// size fits, that font is null and nothing is drawn.
		if (textShape.shrinkToFit) {
			// 元のtextShapeは変更せず、縮小したtextShapeをlocalでつくる

			// 元のフォントでの表示サイズ
			TextLayout sampleLayout
				= new TextLayout(
						sentence,
						textShape.font,
						fontRenderContext);
			// The original height is kept so the vertical offset can be corrected for the smaller
			// font.
			double sampleHeight = DcfShapeRenderingUtil.getHeight(sampleLayout);

			// 縮小したテキストを使う
			DcfTextShape tmpTextShape = (DcfTextShape)textShape.clone();

			// 余幅を引いて縮小を行う
			double drawAriaWidth
				= tmpTextShape.getRectangle().width - tmpTextShape.padding * 2;

			// テキストに対してサイズ調整する。
			tmpTextShape.font
				= this.getShrinkToFitFont(
					drawAriaWidth,
					rowHeight,
					textShape.font,
					sentence);

			// The vertical offset is corrected by the height lost to shrinking. For example,
			// heights 20 and 14 give gap 6. Centered text subtracts 3, bottom-aligned text is
			// unchanged, and any other alignment subtracts 6.
			if (tmpTextShape.font!=null) {
				TextLayout shrunkLayout
					= new TextLayout(
							sentence,
							tmpTextShape.font,
							fontRenderContext);
				double lunkHeight = DcfShapeRenderingUtil.getHeight(shrunkLayout);

				// 縮小によるテキスト表示サイズの変化を求める
				double gap = sampleHeight - lunkHeight;

				// 求めていたddYからgapを引いて調整する
				if (textShape.verticalAlign == 0) {
					// 中央揃えとみなす
					ddY = ddY - gap / 2;
				} else if (textShape.verticalAlign == 3) {
					// 下揃えはなにもしなくてよい
				} else {
					ddY = ddY - gap;
				}

				this.drawTextWithoutWrap_L2(
						g2d,
						bx,
						by,
						rowNum,
						rowHeight,
						ddY,
						rubyHeight,
						tmpTextShape,
						fontRenderContext,
						sentence,
						ruby,
						shrunkLayout);
			}
		} else {
			// 折り返し無しでそのまま表示する
			TextLayout tmpLayout
				= new TextLayout(
						sentence,
						textShape.font,
						fontRenderContext);
			// Without shrinking, the sentence is drawn on one line in the shape's font, whatever
			// its width.
			drawTextWithoutWrap_L2(
					g2d,
					bx,
					by,
					rowNum,
					rowHeight,
					ddY,
					rubyHeight,
					textShape,
					fontRenderContext,
					sentence,
					ruby,
					tmpLayout);
		}
	}

	/**
	 * 文字列ラップ無し２
	 *
	 * @param g2d
	 * @param bx
	 * @param by
	 * @param rowNum
	 * @param rowHeight
	 * @param ddY
	 * @param rubyHeight
	 * @param textShape
	 * @param fontReaderContext
	 * @param drawText
	 * @param ruby
	 * @param tmpLayout
	 * @throws Exception
	 */
	public void drawTextWithoutWrap_L2(
			Graphics2D g2d,
			double bx,
			double by,
			int rowNum,
			double rowHeight,
			double ddY,
			double rubyHeight,
			DcfTextShape textShape,
			FontRenderContext fontReaderContext,
			String drawText,
			String ruby,
			TextLayout tmpLayout)
			throws Exception {

		// 仕事用 // 余白を引く
		double drawAriaWidth = textShape.getRectangle().width - textShape.padding * 2;

		// Positions are computed from the shape's own x and y plus padding, and bx and by are
		// added only when drawing.
		double xPos = 0;

		// ルビ表示
		if (textShape.rubyEnabled) {
            // A null g2d skips every drawing call.
            if (g2d != null) {
                g2d.setFont(textShape.rubyFont);
                g2d.setColor(textShape.rubyColor);
            }

			if (BcStringUtil.isEmpty(ruby) == false) {
				// Ruby is centered over the text layout: xGap is half the difference of their
				// advances. For example, text 60 and ruby 30 give 15.
				TextLayout rubyLayout = new TextLayout(ruby, textShape.rubyFont, fontReaderContext);

				// レイアウト上、centerになるようにxを計算
				double xGap = (tmpLayout.getAdvance() - rubyLayout.getAdvance()) / 2;
				if (g2d != null) {
					double tmpX = textShape.getX() + textShape.padding + xPos + xGap;
					// Rows are numbered from 1. The ruby baseline is top plus padding plus ddY
					// plus the full rows above plus rubyHeight. For example, y 0, padding 2, ddY
					// 0, rowHeight 20, rowGap 4, rowNum 3 and rubyHeight 8 give 58.
					double tmpY = textShape.getY() + textShape.padding + ddY + (rowHeight + textShape.rowGap) * (rowNum - 1) + rubyHeight;

					// 計算値足してそのまま
					g2d.drawString(
							ruby,
							(float)(bx + tmpX),
							(float)(by + tmpY));
				}
			}
		}

		// テキスト表示
		if (g2d != null) {
            g2d.setFont(textShape.font);
            g2d.setColor(textShape.textColor);

			// #############################
			// 描画
			// #############################
			// ベースライン初期値
			double tmpX = 0, tmpY = 0;
			// Alignment uses the visible advance, which excludes trailing whitespace. Centering
			// uses the whole rectangle width, right alignment subtracts padding, and left
			// alignment adds padding and xPos.
			if (textShape.horizontalAlign == 0)
				// 中央揃えとみなす
				tmpX = textShape.getX() + ((textShape.getRectangle().width - tmpLayout.getVisibleAdvance()) / 2);
			else if (textShape.horizontalAlign == 4)
				// 右揃えとみなす
				tmpX = textShape.getX() + textShape.getRectangle().width - tmpLayout.getVisibleAdvance() - textShape.padding;
			else
				// 左揃えとみなす
				tmpX = textShape.getX() + textShape.padding + xPos;

			// The text baseline uses the same row offset as ruby but sits rowHeight below the
			// row's top.
			tmpY = textShape.getY() + textShape.padding + ddY + (rowHeight + textShape.rowGap) * (rowNum - 1) + rowHeight;

			// 文字スペースの均等割り付け
			if (textShape.equalDistance) {
				// Equal spacing sums each character's advance measured alone.
				double textWidthSum = 0;
				for (int i = 0; i < drawText.length(); i++) {
					char c = drawText.charAt(i);
					TextLayout drawLayout
						= new TextLayout(
								Character.toString(c),
								textShape.font,
								fontReaderContext);
					textWidthSum += drawLayout.getAdvance();
				}
				// 均等サイズ取得
				// 1文字の場合はセンタリング
				if (drawText.length() == 1) {
					// 一文字の場合、どこかに無理に引っ張るのではなく、センタリング
					tmpX = textShape.getX() + (textShape.getRectangle().width - tmpLayout.getBounds().getWidth()) / 2;
					// A single character is centered on the whole rectangle using its visual
					// bounds width.
					g2d.drawString(drawText, (float)(bx + tmpX), (float)(by + tmpY));
				} else {
					// Several characters spread the spare width over length - 1 gaps starting at
					// the left padding. For example, width 100 and five characters totaling 60
					// give a step of 10.
					double distance = (drawAriaWidth - textWidthSum) / (drawText.length() - 1);
					tmpX = textShape.getX() + textShape.padding;
					// 均等割り付け描画
					for (int i = 0; i < drawText.length(); i++) {
						char c = drawText.charAt(i);
						g2d.drawString(
								Character.toString(c),
								(float)(bx + tmpX),
								(float)(by + tmpY));
						// 動かす幅
						TextLayout tmpLayout1
							= new TextLayout(
									Character.toString(c),
									textShape.font,
									fontReaderContext);
						tmpX += tmpLayout1.getAdvance() + distance;
					}
				}
			} else if (textShape.textDegrees!=0.0){
				//AffineTransform
				AffineTransform affineTransformBak=g2d.getTransform();
				//中央点
				Point2D.Double centerPoint2D = this.calcRectangCenter(
						bx+textShape.getX(),
						by+textShape.getY(),
						textShape.getRectangle().width,
						textShape.getRectangle().height);
				//アフィン変換
				AffineTransform affineTransform=(AffineTransform)affineTransformBak.clone();
				affineTransform.rotate(Math.toRadians(textShape.textDegrees),centerPoint2D.x,centerPoint2D.y);
				g2d.setTransform(affineTransform);
				// Rotated text is drawn at the rectangle center plus a fixed small offset, under a
				// rotation about that center, instead of at tmpX and tmpY; the transform is
				// restored afterwards.
				g2d.drawString(drawText, (float)(centerPoint2D.x + 5), (float)(centerPoint2D.y - 3));
				//戻す
				g2d.setTransform(affineTransformBak);
			} else {
				// 均等割り付けではない
				g2d.drawString(drawText, (float)(bx + tmpX), (float)(by + tmpY));

				// 項目の下地(ハッチング等)
				if (textShape.hatchingDot > 0) {
					// Hatching here covers from the row top (baseline minus rowHeight) across the
					// visible advance, with the same checkerboard rule as drawHatchingDot.
					double hsX = bx + tmpX;
					double hsY = by + tmpY - rowHeight;
					double hsW = tmpLayout.getVisibleAdvance();
					double hsH = rowHeight;

					double rx = hsW / textShape.hatchingConcentration + 1; // 端切れ分も足す
					double ry = hsH / textShape.hatchingConcentration + 1; // 端切れ分も足す

					if (textShape.hatchingColor != null)
						g2d.setColor(textShape.hatchingColor);
					else
						g2d.setColor(Color.BLACK);

					// X軸の動かし
					for (int i = 0; i < rx; i++) {
						double px = hsX + i * textShape.hatchingConcentration;
						for (int j = 0; j < ry; j++) {
							if (BcMath.isEven(i) == BcMath.isEven(j)) {
								// インデックスの偶奇が一致する位置だけ描画（市松模様）
								double py = hsY + j * textShape.hatchingConcentration;
								Rectangle2D dot = new Rectangle2D.Double(
										px,
										py,
										textShape.hatchingDot,
										textShape.hatchingDot);
								g2d.fill(dot);
							}
						}
					}
				}
			}

			// ############################
			// 下線描画
			// ############################
			if (textShape.hasUnderLine) {
				// The underline runs one unit below the baseline for the layout's full advance,
				// with width 0.2. Its coordinates are relative, and the renderer adds bx and by.
				DcfLineShape lineShape = new DcfLineShape();
				lineShape.setX(tmpX);
				lineShape.setY(tmpY + 1);
				lineShape.getLine().x2 = lineShape.getX() + tmpLayout.getAdvance();
				lineShape.getLine().y2 = lineShape.getY();

				lineShape.lineWidth = 0.2f;

				shapeRenderer.drawLineShape(g2d, bx, by, lineShape);
			}
		}

		xPos += tmpLayout.getAdvance();
	}

	/**
	 * 中央点を計算する
	 *
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 * @throws Exception
	 */
	public Point2D.Double calcRectangCenter(double x,double y,double width,double height) throws Exception{
		//値
		Point2D.Double point2D=new Point2D.Double();
		//値セット
		point2D.setLocation(x+(width/2),y+(height/2));
		//値返却
		return point2D;
	}

	/**
	 * 枠に収まるフォントをつくる
	 *
	 * @param areaWidth
	 * @param areaHeight
	 * @param font
	 * @param sentence
	 * @return
	 * @throws Exception
	 */
	public Font getShrinkToFitFont(double areaWidth, double areaHeight, Font font, String sentence)
        throws Exception {
        //縮小用のフォント
        Font newFont=font;
        // The given font is tried first, then fonts one point smaller with the same name and
        // style, until getShrinkToFitFont_L2 accepts one. For example, if 12pt fails and 11pt
        // fits, 11pt is returned. If size 1 still fails, the result is null.
        Font result=null;
        //繰り返し
        while (true){
            //判断
            boolean check=this.getShrinkToFitFont_L2(areaWidth,areaHeight,newFont,sentence);
            if (check){
                //はまった
                result=newFont;
                //ループ抜ける
                break;
            }else{
                //フォントのサイズが１以下の場合
                if (newFont.getSize()<=1){
                    //result null
                    result=null;
                    //ループ抜ける
                    break;
                }else{
                    //1ポイント小さいフォントを作る
                    newFont=new Font(newFont.getName(),newFont.getStyle(),newFont.getSize()-1);
                }
            }
        }
        //返す
        return(result);
	}

	/**
	 * 枠に収まるフォントをつくる２
	 *
	 * @param areaWidth
	 * @param areaHeight
	 * @param font
	 * @param sentence
	 * @return
	 * @throws Exception
	 */
	public boolean getShrinkToFitFont_L2(double areaWidth, double areaHeight, Font font, String sentence)
        throws Exception {

		// 文字列描画 ATTRIBUTE充て込み
		AttributedString paragraph = new AttributedString(sentence);
        // A sentence fits only if it stays on a single line at areaWidth and the summed line
        // height is at most areaHeight.
        paragraph.addAttribute(TextAttribute.FONT, font, 0, sentence.length());

        // レイアウト作成のためのクラス
        FontRenderContext fontRenderContext
        	= new FontRenderContext(new AffineTransform(), true, true);
        // This uses its own context with an identity transform, antialiasing and fractional
        // metrics, plus a sentence break iterator.
        BreakIterator breakIterator = BreakIterator.getSentenceInstance();
        LineBreakMeasurer lineBreakMeasurer
        	= new LineBreakMeasurer(
        			paragraph.getIterator(),
        			breakIterator,
        			fontRenderContext);

        double y = 0;
        boolean res = true;
        lineBreakMeasurer.setPosition(0);

		while (lineBreakMeasurer.getPosition() < sentence.length()) {
			int start = lineBreakMeasurer.getPosition();
            // Any line that starts after position 0 means the sentence wrapped, so it is rejected,
            // but measuring continues so the height is still summed.
            if (start>0){
                //枠が１行でない
                res=false;
            }
            TextLayout layout = lineBreakMeasurer.nextLayout((float) areaWidth);
            if (layout == null){
                //レイアウトがつくれない
                break;
            }
			// Each line adds its ascent, descent and leading to the total height.
			y += layout.getAscent();
			y += layout.getDescent();
			y += layout.getLeading();
            //文字列
            String text=sentence.substring(start,lineBreakMeasurer.getPosition());
        }

		// A total taller than the area also rejects the font.
		if (y > areaHeight)
			// はみ出ている
			res = false;

		return res;
	}
}
