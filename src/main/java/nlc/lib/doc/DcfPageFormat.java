package nlc.lib.doc;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.attribute.standard.MediaSize;

/**
 * 用紙サイズと向きから作るページフォーマット (単位はポイント=1/72インチ)
 * <br>
 * 印字可能領域は用紙全体です。余白はページ(DcfPage)の xMargin, yMargin で指定します。
 */
public class DcfPageFormat extends PageFormat {

	public DcfPageFormat(MediaSize mediaSize, int orientation) {
		Paper paper = new Paper();
		double width = mediaSize.getX(MediaSize.INCH) * 72.0;
		double height = mediaSize.getY(MediaSize.INCH) * 72.0;
		paper.setSize(width, height);
		paper.setImageableArea(0, 0, width, height);
		setPaper(paper);
		setOrientation(orientation);
	}
}
