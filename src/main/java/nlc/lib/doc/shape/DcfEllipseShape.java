package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.geom.Ellipse2D;

/**
 * 楕円図形 (外接矩形の x, y が図形の位置)
 */
public class DcfEllipseShape extends DcfShape {
	private static final long serialVersionUID = 1L;

	/** 楕円 */
	protected Ellipse2D.Double ellipse = new Ellipse2D.Double();

	/** 線(塗りつぶし)の色 */
	public Color lineColor = Color.black;

	/** 塗りつぶすか */
	public boolean isFill;

	public DcfEllipseShape() {
	}

	public Ellipse2D.Double getEllipse() {
		return ellipse;
	}

	@Override
	public double getX() {
		return ellipse.x;
	}

	@Override
	public double getY() {
		return ellipse.y;
	}

	@Override
	public void setX(double x) {
		ellipse.x = x;
	}

	@Override
	public void setY(double y) {
		ellipse.y = y;
	}

	@Override
	public DcfEllipseShape clone() {
		DcfEllipseShape shape = (DcfEllipseShape) super.clone();
		shape.ellipse = (Ellipse2D.Double) ellipse.clone();
		return shape;
	}
}
