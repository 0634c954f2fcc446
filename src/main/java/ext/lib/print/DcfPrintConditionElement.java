package ext.lib.print;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * ジョブごとの印刷条件 (ジョブ名と余白)
 */
public class DcfPrintConditionElement implements Serializable {
	private static final long serialVersionUID = 7716905213468350726L;

	/** ジョブ名 */
	public String name;

	/** 余白 (x: 左, y: 上) */
	public Point2D.Double marginPoint2D = new Point2D.Double();
}
