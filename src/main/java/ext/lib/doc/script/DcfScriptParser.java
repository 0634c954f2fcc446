package ext.lib.doc.script;

import ext.base.log.BcLoggableObject;
import ext.lib.doc.util.DcfConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Arc2D;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.attribute.EnumSyntax;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfArcShape;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfDataMatrixShape;

/**
 * ### Dcf形式スクリプト(ページのテキスト形式。ドキュメントフォーム .dfm)のパーサー
 * <p>
 * スクリプトは「見出し(パラメータ)」の文を {@link BcScriptConstants#COMAND_DELIMITER}(;) で区切って並べたものです。
 * 空白だけの文は無視し、# で始まる行はコメントです。パラメータの書式は {@link DcfScriptUtil#parseParameter}、
 * 項目名・値は {@link DcfScriptConstants} によります。座標・大きさの単位はポイント(1/72インチ)です。
 * <pre>
 * page(v=1, s=iso-a4, o=l, b=n, xm=20, ym=20);   ページ: バージョン, 用紙(MediaSizeName), 向き(p/l/r), 用紙境界(y/n), 左・上余白
 * group(rh, "レポートヘッダ", x=0, y=0, w=800, h=84, m=n);   図形グループ: 名前, ラベル, 位置・大きさ, 移動可(y/n)
 * r(0, 0, 200, 20, lw=0.5, lt=s, lc=#000000, f=y, fc=#EEEEEE);   矩形: x, y, 幅, 高さ (f=塗りつぶし, fc=塗りつぶし色)
 * r(0, 0, 200, 20, v="文字列", fn=Dialog, fs=9, fb=y, fi=n, fgc=#000000, ha=L, va=C, w=y, to=lr, td=0, ｃ=y);
 *     テキスト項目(v fn fs fb fi fgc ha va w to td ｃ のいずれか)がある矩形はテキスト図形
 *     (ha/va: C=中央, L=左, R=右, T=上, B=下 / w: 折り返し / to: lr,tb,rl / td: 回転角度 / ｃ: クリップ)
 * l(0, 20, 200, 20, lw=0.5, lt=d1);   線: x1, y1, x2, y2
 * e(0, 0, 20, 20, lc=#FF0000, f=n);   楕円: x, y, 幅, 高さ
 * a(0, 0, 20, 20, 0, 90, lw=1);   円弧: x, y, 幅, 高さ, 開始角度, 角度範囲
 * b(0, 0, 40, 40, bt=dm, v="ABC");   バーコード: x, y[, 幅, 高さ] (bt: dm=DataMatrix)
 * </pre>
 * 図形は直前の group に属し、座標はグループからの相対座標です。全図形に n=名前 を指定できます。
 * 色は #RRGGBB、線種は DcfConstants.LineType のコード、フラグは y / n です。
 */
public class DcfScriptParser extends BcLoggableObject {
	private static final long serialVersionUID = 1L;

	/** 現在のスクリプトのバージョン */
	public static final int VERSION = 1;

	/** 文の見出し: ページ */
	public static final String HEAD_page = "page";
	/** 文の見出し: 図形グループ */
	public static final String HEAD_group = "group";

	/** 項目名: 左余白 */
	public static final String GV_xMargin = "xm";
	/** 項目名: 上余白 */
	public static final String GV_yMargin = "ym";
	/** 項目名: グループの移動可否 */
	public static final String MV_movable = "m";
	/** 項目名: 図形名 */
	public static final String CV_name = "n";
	/** 項目名: 塗りつぶし */
	public static final String CV_fill = "f";
	/** 項目名: 塗りつぶし色 */
	public static final String CV_fillColor = "fc";

	/** バーコードタイプ: DataMatrix */
	public static final String BARCODE_TYPE_dataMatrix = "dm";

	/** 既定のフォント名 */
	public static final String DEFAULT_FONT_NAME = "Dialog";
	/** 既定のフォントサイズ */
	public static final float DEFAULT_FONT_SIZE = 9f;

	/** テキスト図形にする項目 */
	protected static final List<String> TEXT_KEYS = Arrays.asList(DcfScriptConstants.CV_value, DcfScriptConstants.CV_fontName,
			DcfScriptConstants.CV_fontSize, DcfScriptConstants.CV_fontBold, DcfScriptConstants.CV_fontItalic, DcfScriptConstants.CV_FGC,
			DcfScriptConstants.CV_horizontalAlign, DcfScriptConstants.CV_verticalAlign, DcfScriptConstants.CV_wrap,
			DcfScriptConstants.CV_textOrientation, DcfScriptConstants.CV_textDegrees, DcfScriptConstants.CV_CRIP);

	public DcfScriptParser() {
	}

	/**
	 * スクリプト({@link DcfScriptConstants#CHAR_SET})を読み込んでページを作ります。(ストリームは閉じません)
	 */
	public DcfPage toPage(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		String script = new String(bos.toByteArray(), DcfScriptConstants.CHAR_SET);
		if (script.startsWith("\uFEFF")) {
			script = script.substring(1);
		}
		return toPage(script);
	}

	/**
	 * スクリプトの文字列からページを作ります。
	 */
	public DcfPage toPage(String script) throws Exception {
		DcfPage dcfPage = new DcfPage();
		DcfShapeGroup[] currentGroup = new DcfShapeGroup[1];

		int lineNo = 1;
		for (String statement : DcfScriptUtil.split(removeComments(script), BcScriptConstants.COMAND_DELIMITER)) {
			int startLine = lineNo + countLeadingLines(statement);
			lineNo += countLines(statement);
			if (statement.trim().isEmpty()) {
				continue;
			}
			try {
				parseStatement(dcfPage, currentGroup, statement.trim());
			} catch (Exception ex) {
				throw new IllegalArgumentException("DcfScript line " + startLine + ": " + ex.getMessage() + " [" + statement.trim() + "]", ex);
			}
		}
		return dcfPage;
	}

	/**
	 * 1つの文を解析してページに反映します。
	 */
	protected void parseStatement(DcfPage dcfPage, DcfShapeGroup[] currentGroup, String statement) throws Exception {
		int open = DcfScriptUtil.indexOfUnquoted(statement, '(');
		if (open <= 0 || !statement.endsWith(")")) {
			throw new IllegalArgumentException("statement must be head(parameters)");
		}
		String head = statement.substring(0, open).trim();
		List<String> paramList = new ArrayList<String>();
		Map<String, String> paramMap = new HashMap<String, String>();
		DcfScriptUtil.parseParameter(statement.substring(open + 1, statement.length() - 1), paramList, paramMap);

		if (HEAD_page.equals(head)) {
			parsePageParameter(dcfPage, paramMap);
			return;
		}
		if (HEAD_group.equals(head)) {
			currentGroup[0] = parseGroupParameter(paramList, paramMap);
			dcfPage.addGroup(currentGroup[0]);
			return;
		}

		DcfShape shape;
		if (DcfScriptConstants.MC_rectangle.equals(head)) {
			shape = parseRectangleParameter(paramList, paramMap);
		} else if (DcfScriptConstants.MC_line.equals(head)) {
			shape = parseLineParameter(paramList, paramMap);
		} else if (DcfScriptConstants.MC_ellipse.equals(head)) {
			shape = parseEllipseParameter(paramList, paramMap);
		} else if (DcfScriptConstants.MC_arc.equals(head)) {
			shape = parseArcParameter(paramList, paramMap);
		} else if (DcfScriptConstants.MC_barcode.equals(head)) {
			shape = parseBarcodeParameter(paramList, paramMap);
		} else {
			throw new IllegalArgumentException("unknown statement '" + head + "'");
		}
		if (currentGroup[0] == null) {
			throw new IllegalArgumentException("a shape needs a group statement before it");
		}
		currentGroup[0].addShape(shape);
	}

	/**
	 * ページの項目 (v, s, o, b, xm, ym)
	 */
	protected void parsePageParameter(DcfPage dcfPage, Map<String, String> paramMap) throws Exception {
		String version = paramMap.get(DcfScriptConstants.GV_version);
		if (version != null && Integer.parseInt(version) > VERSION) {
			getLogger().warning("DcfScript: newer version " + version + " is read as version " + VERSION);
		}
		MediaSize mediaSize = dcfPage.getMediaSize();
		if (paramMap.containsKey(DcfScriptConstants.GV_mediaSize)) {
			mediaSize = toMediaSize(paramMap.get(DcfScriptConstants.GV_mediaSize));
		}
		int orientation = dcfPage.getOrientation();
		String o = paramMap.get(DcfScriptConstants.GV_orientation);
		if (o != null) {
			if (DcfScriptConstants.PAGE_ORIENTATION_portrait.equalsIgnoreCase(o)) {
				orientation = PageFormat.PORTRAIT;
			} else if (DcfScriptConstants.PAGE_ORIENTATION_landscape.equalsIgnoreCase(o)) {
				orientation = PageFormat.LANDSCAPE;
			} else if (DcfScriptConstants.PAGE_ORIENTATION_reverseLandscape.equalsIgnoreCase(o)) {
				orientation = PageFormat.REVERSE_LANDSCAPE;
			} else {
				throw new IllegalArgumentException("unknown orientation '" + o + "'");
			}
		}
		dcfPage.setPaperSize(mediaSize, orientation);
		dcfPage.isBorder = toFlag(paramMap.get(DcfScriptConstants.GV_paperBorder), dcfPage.isBorder);
		dcfPage.xMargin = toDouble(paramMap.get(GV_xMargin), dcfPage.xMargin);
		dcfPage.yMargin = toDouble(paramMap.get(GV_yMargin), dcfPage.yMargin);
	}

	/**
	 * 図形グループ (名前, ラベル, x, y, w, h, m)
	 */
	protected DcfShapeGroup parseGroupParameter(List<String> paramList, Map<String, String> paramMap) throws Exception {
		DcfShapeGroup shapeGroup = new DcfShapeGroup();
		shapeGroup.setName(get(paramList, 0, null));
		shapeGroup.setLabel(get(paramList, 1, ""));
		shapeGroup.setX(toDouble(paramMap.get(DcfScriptConstants.MV_groupX), 0));
		shapeGroup.setY(toDouble(paramMap.get(DcfScriptConstants.MV_groupY), 0));
		shapeGroup.setWidth(toDouble(paramMap.get(DcfScriptConstants.MV_groupWidth), 0));
		shapeGroup.setHeight(toDouble(paramMap.get(DcfScriptConstants.MV_groupHeight), 0));
		shapeGroup.setMovable(toFlag(paramMap.get(MV_movable), true));
		return shapeGroup;
	}

	/**
	 * 矩形・テキスト図形 (x, y, 幅, 高さ)
	 */
	protected DcfRectangleShape parseRectangleParameter(List<String> paramList, Map<String, String> paramMap) throws Exception {
		boolean isText = false;
		for (String key : TEXT_KEYS) {
			isText |= paramMap.containsKey(key);
		}
		DcfRectangleShape shape = isText ? new DcfTextShape() : new DcfRectangleShape();
		shape.setRect(toDouble(get(paramList, 0, null), 0), toDouble(get(paramList, 1, null), 0),
				toDouble(get(paramList, 2, null), 0), toDouble(get(paramList, 3, null), 0));
		shape.setName(paramMap.get(CV_name));
		shape.lineWidth = toDouble(paramMap.get(DcfScriptConstants.CV_lineWidth), shape.lineWidth);
		shape.lineType = toLineType(paramMap.get(DcfScriptConstants.CV_lineType));
		shape.lineColor = toColor(paramMap.get(DcfScriptConstants.CV_lineColor));
		shape.isFill = toFlag(paramMap.get(CV_fill), false);
		shape.fillColor = toColor(paramMap.get(CV_fillColor));
		if (isText) {
			setTextParameter((DcfTextShape) shape, paramMap);
		}
		return shape;
	}

	protected void setTextParameter(DcfTextShape textShape, Map<String, String> paramMap) throws Exception {
		textShape.value = paramMap.get(DcfScriptConstants.CV_value);
		String fontName = paramMap.get(DcfScriptConstants.CV_fontName);
		String fontSize = paramMap.get(DcfScriptConstants.CV_fontSize);
		boolean bold = toFlag(paramMap.get(DcfScriptConstants.CV_fontBold), false);
		boolean italic = toFlag(paramMap.get(DcfScriptConstants.CV_fontItalic), false);
		if (fontName != null || fontSize != null || bold || italic) {
			int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
			textShape.font = new Font(fontName != null ? fontName : DEFAULT_FONT_NAME, style, 1)
					.deriveFont((float) toDouble(fontSize, DEFAULT_FONT_SIZE));
		}
		textShape.textColor = toColor(paramMap.get(DcfScriptConstants.CV_FGC));
		textShape.horizontalAlign = toAlign(paramMap.get(DcfScriptConstants.CV_horizontalAlign), textShape.horizontalAlign);
		textShape.verticalAlign = toAlign(paramMap.get(DcfScriptConstants.CV_verticalAlign), textShape.verticalAlign);
		textShape.wrapText = toFlag(paramMap.get(DcfScriptConstants.CV_wrap), false);
		textShape.doClip = toFlag(paramMap.get(DcfScriptConstants.CV_CRIP), false);
		textShape.textDegrees = (int) toDouble(paramMap.get(DcfScriptConstants.CV_textDegrees), 0);
		String to = paramMap.get(DcfScriptConstants.CV_textOrientation);
		if (to != null) {
			if (DcfScriptConstants.TEXT_ORIENTATION_LR.equalsIgnoreCase(to)) {
				textShape.textOrientation = DcfTextShape.TEXT_ORIENTATION_LR;
			} else if (DcfScriptConstants.TEXT_ORIENTATION_TB.equalsIgnoreCase(to)) {
				textShape.textOrientation = DcfTextShape.TEXT_ORIENTATION_TB;
			} else if (DcfScriptConstants.TEXT_ORIENTATION_RL.equalsIgnoreCase(to)) {
				textShape.textOrientation = DcfTextShape.TEXT_ORIENTATION_RL;
			} else {
				throw new IllegalArgumentException("unknown text orientation '" + to + "'");
			}
		}
	}

	/**
	 * 線図形 (x1, y1, x2, y2)
	 */
	protected DcfLineShape parseLineParameter(List<String> paramList, Map<String, String> paramMap) throws Exception {
		DcfLineShape shape = new DcfLineShape(paramMap.get(CV_name),
				toDouble(get(paramList, 0, null), 0), toDouble(get(paramList, 1, null), 0),
				toDouble(get(paramList, 2, null), 0), toDouble(get(paramList, 3, null), 0));
		shape.lineWidth = toDouble(paramMap.get(DcfScriptConstants.CV_lineWidth), shape.lineWidth);
		shape.lineType = toLineType(paramMap.get(DcfScriptConstants.CV_lineType));
		shape.lineColor = toColor(paramMap.get(DcfScriptConstants.CV_lineColor));
		return shape;
	}

	/**
	 * 楕円図形 (x, y, 幅, 高さ)
	 */
	protected DcfEllipseShape parseEllipseParameter(List<String> paramList, Map<String, String> paramMap) throws Exception {
		DcfEllipseShape shape = new DcfEllipseShape();
		shape.setName(paramMap.get(CV_name));
		shape.getEllipse().setFrame(toDouble(get(paramList, 0, null), 0), toDouble(get(paramList, 1, null), 0),
				toDouble(get(paramList, 2, null), 0), toDouble(get(paramList, 3, null), 0));
		Color color = toColor(paramMap.get(DcfScriptConstants.CV_lineColor));
		if (color != null) {
			shape.lineColor = color;
		}
		shape.isFill = toFlag(paramMap.get(CV_fill), false);
		return shape;
	}

	/**
	 * 円弧図形のパラメータを解析します。(スクリプトの a(...) とセル文字列の {ARC(...)})
	 * <br>
	 * 位置パラメータ: x, y, 幅, 高さ, 開始角度, 角度範囲 (度)。名前付き: n, lt, lw, lc, f
	 */
	public DcfArcShape parseArcParameter(List<String> paramList, Map<String, String> paramMap) throws Exception {
		DcfArcShape shape = new DcfArcShape();
		shape.setName(paramMap.get(CV_name));
		shape.getArc().setArc(toDouble(get(paramList, 0, null), 0), toDouble(get(paramList, 1, null), 0),
				toDouble(get(paramList, 2, null), 0), toDouble(get(paramList, 3, null), 0),
				toDouble(get(paramList, 4, null), 0), toDouble(get(paramList, 5, null), 360), Arc2D.OPEN);
		shape.lineWidth = toDouble(paramMap.get(DcfScriptConstants.CV_lineWidth), shape.lineWidth);
		shape.lineType = toLineType(paramMap.get(DcfScriptConstants.CV_lineType));
		Color color = toColor(paramMap.get(DcfScriptConstants.CV_lineColor));
		if (color != null) {
			shape.lineColor = color;
		}
		shape.isFill = toFlag(paramMap.get(CV_fill), false);
		return shape;
	}

	/**
	 * バーコード図形 (x, y, 幅, 高さ)
	 */
	protected DcfDataMatrixShape parseBarcodeParameter(List<String> paramList, Map<String, String> paramMap) throws Exception {
		String type = paramMap.get(DcfScriptConstants.CV_barcodeType);
		if (type != null && !BARCODE_TYPE_dataMatrix.equalsIgnoreCase(type)) {
			throw new IllegalArgumentException("unknown barcode type '" + type + "'");
		}
		DcfDataMatrixShape shape = new DcfDataMatrixShape();
		shape.setName(paramMap.get(CV_name));
		shape.setRect(toDouble(get(paramList, 0, null), 0), toDouble(get(paramList, 1, null), 0),
				toDouble(get(paramList, 2, null), 0), toDouble(get(paramList, 3, null), 0));
		shape.value = paramMap.get(DcfScriptConstants.CV_value);
		shape.lineColor = toColor(paramMap.get(DcfScriptConstants.CV_lineColor));
		return shape;
	}

	// ---------------------------------------------------------------
	// 値の変換
	// ---------------------------------------------------------------

	protected static String get(List<String> paramList, int index, String defaultValue) {
		if (index >= paramList.size() || paramList.get(index).isEmpty()) {
			return defaultValue;
		}
		return paramList.get(index);
	}

	protected static double toDouble(String value, double defaultValue) {
		if (value == null || value.isEmpty()) {
			return defaultValue;
		}
		return Double.parseDouble(value);
	}

	protected static boolean toFlag(String value, boolean defaultValue) {
		if (value == null || value.isEmpty()) {
			return defaultValue;
		}
		if (DcfScriptConstants.TRUE.equalsIgnoreCase(value)) {
			return true;
		}
		if (DcfScriptConstants.FALSE.equalsIgnoreCase(value)) {
			return false;
		}
		throw new IllegalArgumentException("flag must be y or n: '" + value + "'");
	}

	/** #RRGGBB または #AARRGGBB (null は null) */
	protected static Color toColor(String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		String hex = value.startsWith("#") ? value.substring(1) : value;
		if (hex.length() == 6) {
			return new Color(Integer.parseInt(hex, 16));
		} else if (hex.length() == 8) {
			return new Color((int) Long.parseLong(hex, 16), true);
		}
		throw new IllegalArgumentException("color must be #RRGGBB: '" + value + "'");
	}

	protected static String toLineType(String value) {
		if (value == null || value.isEmpty()) {
			return DcfConstants.DEFAULT_lineType;
		}
		for (DcfConstants.LineType lineType : DcfConstants.LineType.values()) {
			if (lineType.code.equals(value) || lineType.name().equals(value)) {
				return lineType.code;
			}
		}
		throw new IllegalArgumentException("unknown line type '" + value + "'");
	}

	/** 位置揃えのコード(C, T, L, B, R)を SwingConstants の値にします。 */
	protected static int toAlign(String value, int defaultValue) {
		if (value == null || value.isEmpty()) {
			return defaultValue;
		}
		for (int align = 0; align <= 4; align++) {
			if (DcfScriptConstants.getAlignCode(align).equalsIgnoreCase(value)) {
				return align;
			}
		}
		throw new IllegalArgumentException("unknown align '" + value + "'");
	}

	/** 用紙名 (MediaSizeName の名前。例: iso-a4, jis-b5, na-letter) */
	protected static MediaSize toMediaSize(String name) {
		MediaSizeName mediaSizeName = MediaNames.find(name);
		MediaSize mediaSize = mediaSizeName == null ? null : MediaSize.getMediaSizeForName(mediaSizeName);
		if (mediaSize == null) {
			throw new IllegalArgumentException("unknown media size '" + name + "'");
		}
		return mediaSize;
	}

	/** MediaSizeName の名前表を参照するためのサブクラス */
	private static final class MediaNames extends MediaSizeName {
		private static final long serialVersionUID = 1L;

		private MediaNames() {
			super(0);
		}

		static MediaSizeName find(String name) {
			MediaNames names = new MediaNames();
			String[] table = names.getStringTable();
			EnumSyntax[] values = names.getEnumValueTable();
			for (int i = 0; i < table.length && i < values.length; i++) {
				if (table[i] != null && table[i].equalsIgnoreCase(name.trim())) {
					return (MediaSizeName) values[i];
				}
			}
			return null;
		}
	}

	// ---------------------------------------------------------------
	// 文の切り出し
	// ---------------------------------------------------------------

	/** # で始まる行を空行にします。(行数は保ちます) */
	protected static String removeComments(String script) {
		String[] lines = script.split("\n", -1);
		StringBuilder sb = new StringBuilder(script.length());
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				sb.append('\n');
			}
			if (!lines[i].trim().startsWith("#")) {
				sb.append(lines[i]);
			}
		}
		return sb.toString();
	}

	private static int countLines(String text) {
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				count++;
			}
		}
		return count;
	}

	private static int countLeadingLines(String text) {
		int count = 0;
		for (int i = 0; i < text.length() && Character.isWhitespace(text.charAt(i)); i++) {
			if (text.charAt(i) == '\n') {
				count++;
			}
		}
		return count;
	}
}
