package ext.lib.poi;

import java.io.Serializable;

/**
 * リッチテキストの区間 (直前の区間の終わりから textIndex までを fontIndex のフォントで表示する)
 */
public class PoiRichTextSegment implements Serializable {
	private static final long serialVersionUID = 4286718931582047326L;

	/** 区間の終わりの文字位置 (この位置の文字は含まない) */
	public int textIndex;
	/** フォントのインデックス */
	public int fontIndex;

	public PoiRichTextSegment(int textIndex, int fontIndex) {
		this.textIndex = textIndex;
		this.fontIndex = fontIndex;
	}
}
