package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.DcfParagraph;

/**
 * テキスト図形 (枠付きの矩形に文字列を描画します)
 * <br>
 * 位置揃えは SwingConstants の値です。横: 0=中央, 2=左, 4=右 / 縦: 0=中央, 1=上, 3=下
 */
public class DcfTextShape extends DcfRectangleShape {
	private static final long serialVersionUID = 1L;

	/** 文字方向: 横書き(左から右) */
	public static final int TEXT_ORIENTATION_LR = 1;
	/** 文字方向: 縦書き */
	public static final int TEXT_ORIENTATION_TB = 2;
	/** 文字方向: 右から左 */
	public static final int TEXT_ORIENTATION_RL = 3;

	/** 値 (paragraphList が空の場合に描画) */
	public String value;

	/** フォント (null は既定フォント) */
	public Font font;

	/** 文字色 (null は既定色) */
	public Color textColor;

	/** 段落 (書式付きテキスト。null または空なら value を描画) */
	public List<DcfParagraph> paragraphList;

	/** 横方向の位置揃え */
	public int horizontalAlign = 2;

	/** 縦方向の位置揃え */
	public int verticalAlign = 0;

	/** 文字方向 (1=横書き, 2=縦書き, 3=右から左) */
	public int textOrientation = TEXT_ORIENTATION_LR;

	/** 文字の回転角度(度) */
	public int textDegrees;

	/** 内側の余白 */
	public double padding = 1.0;

	/** 行間 */
	public double rowGap;

	/** 領域の幅で折り返す */
	public boolean wrapText;

	/** 領域でクリップする */
	public boolean doClip;

	/** 下線 */
	public boolean hasUnderLine;

	/** 領域に収まるよう縮小する */
	public boolean shrinkToFit;

	/** 均等割り付け */
	public boolean equalDistance;

	/** ハッチングのドットの大きさ (0 以下はハッチング無し) */
	public double hatchingDot;

	/** ハッチングのドットの間隔 */
	public double hatchingConcentration = 2.0;

	/** ハッチングの色 */
	public Color hatchingColor;

	/** ルビを描画する */
	public boolean rubyEnabled;

	/** ルビのフォント */
	public Font rubyFont;

	/** ルビの色 */
	public Color rubyColor;

	public DcfTextShape() {
	}

	public DcfTextShape(String name, double x, double y, double width, double height) {
		super(name, x, y, width, height);
	}

	/**
	 * 枠線の有無を設定します。(無しは線幅 0)
	 */
	public void setLine(boolean line) {
		if (!line) {
			lineWidth = 0;
		} else if (lineWidth <= 0) {
			lineWidth = DEFAULT_LINE_WIDTH;
		}
	}

	@Override
	public DcfTextShape clone() {
		DcfTextShape shape = (DcfTextShape) super.clone();
		if (paragraphList != null) {
			shape.paragraphList = new ArrayList<DcfParagraph>(paragraphList.size());
			for (DcfParagraph paragraph : paragraphList) {
				shape.paragraphList.add(paragraph.clone());
			}
		}
		return shape;
	}
}
