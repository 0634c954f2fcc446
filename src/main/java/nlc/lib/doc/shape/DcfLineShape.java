package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.geom.Line2D;

/**
 * 線図形
 * <br>
 * 始点(x1, y1)が図形の位置です。終点(x2, y2)は位置を変えても動きません。
 */
public class DcfLineShape extends DcfShape {
	private static final long serialVersionUID = 1L;

	/** 線 */
	protected Line2D.Double line = new Line2D.Double();

	/** 線幅 (0 以下は描画しない) */
	public double lineWidth = DcfRectangleShape.DEFAULT_LINE_WIDTH;

	/** 線種 (DcfConstants.LineType のコード。null は実線) */
	public String lineType;

	/** 線の色 (null は既定色) */
	public Color lineColor;

	public DcfLineShape() {
	}

	public DcfLineShape(String name, double x1, double y1, double x2, double y2) {
		this.name = name;
		line.setLine(x1, y1, x2, y2);
	}

	public Line2D.Double getLine() {
		return line;
	}

	@Override
	public double getX() {
		return line.x1;
	}

	@Override
	public double getY() {
		return line.y1;
	}

	@Override
	public void setX(double x) {
		line.x1 = x;
	}

	@Override
	public void setY(double y) {
		line.y1 = y;
	}

	@Override
	public DcfLineShape clone() {
		DcfLineShape shape = (DcfLineShape) super.clone();
		shape.line = (Line2D.Double) line.clone();
		return shape;
	}
}
