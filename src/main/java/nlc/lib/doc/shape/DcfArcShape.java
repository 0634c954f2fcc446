package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.geom.Arc2D;

/**
 * 円弧図形 (外接矩形の x, y が図形の位置)
 */
public class DcfArcShape extends DcfShape {
	private static final long serialVersionUID = 1L;

	/** 円弧 */
	protected Arc2D.Double arc = new Arc2D.Double(Arc2D.OPEN);

	/** 線幅 */
	public double lineWidth = DcfRectangleShape.DEFAULT_LINE_WIDTH;

	/** 線種 (DcfConstants.LineType のコード。null は実線) */
	public String lineType;

	/** 線(塗りつぶし)の色 */
	public Color lineColor = Color.black;

	/** 塗りつぶすか */
	public boolean isFill;

	public DcfArcShape() {
	}

	public Arc2D.Double getArc() {
		return arc;
	}

	@Override
	public double getX() {
		return arc.x;
	}

	@Override
	public double getY() {
		return arc.y;
	}

	@Override
	public void setX(double x) {
		arc.x = x;
	}

	@Override
	public void setY(double y) {
		arc.y = y;
	}

	@Override
	public DcfArcShape clone() {
		DcfArcShape shape = (DcfArcShape) super.clone();
		shape.arc = (Arc2D.Double) arc.clone();
		return shape;
	}
}
