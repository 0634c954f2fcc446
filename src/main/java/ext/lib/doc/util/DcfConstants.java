package ext.lib.doc.util;

import java.awt.Color;

/**
 * ドキュメント関連の定数
 */
public final class DcfConstants {

	private DcfConstants() {
	}

	/** 既定の用紙の色 */
	public static final Color DEFAULT_PAPER_COLOR = Color.white;

	/** 既定の文字色 */
	public static final Color DEFAULT_TEXT_COLOR = Color.black;

	/** 既定の線の色 */
	public static final Color DEFAULT_LINE_COLOR = Color.black;

	/** タブ文字を置き換える空白の数 */
	public static final int tabLength = 4;

	/** 置換キー: 署名の部署名 */
	public static final String DEGN_signatureSectionName = "signatureSectionName";

	/** 置換キー: 署名の担当者名 */
	public static final String DEGN_signaturePersonName = "signaturePersonName";

	/**
	 * 線種 (code は図形の lineType に保持する値、dash は線幅1の時の破線パターン)
	 */
	public enum LineType {
		solid("s", null),
		dotted01("d1", new float[] { 1f, 2f }),
		dotted02("d2", new float[] { 1f, 4f }),
		dashed01("ds1", new float[] { 4f, 2f }),
		dashed02("ds2", new float[] { 8f, 4f }),
		dashDot01("dd1", new float[] { 6f, 2f, 1f, 2f });

		public final String code;

		private final float[] dash;

		private LineType(String code, float[] dash) {
			this.code = code;
			this.dash = dash;
		}

		/** 破線パターン (実線は null) */
		public float[] getDash() {
			return dash == null ? null : dash.clone();
		}

		/** コードから線種を返します。(該当なし・null は実線) */
		public static LineType getByCode(String code) {
			for (LineType lineType : values()) {
				if (lineType.code.equals(code)) {
					return lineType;
				}
			}
			return solid;
		}
	}

	/** 既定の線種 */
	public static final String DEFAULT_lineType = LineType.solid.code;

	/**
	 * 下線の種類 (id は段落の underLineType に保持する値)
	 */
	public enum UnderLineType {
		none(0), single(1), double_(2), singleAccounting(3), doubleAccounting(4);

		public final int id;

		private UnderLineType(int id) {
			this.id = id;
		}
	}
}
