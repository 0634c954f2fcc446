package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * 多角形図形 (頂点は基底点からの相対座標)
 */
public class DcfPolygonShape extends DcfShape {
	private static final long serialVersionUID = 1L;

	/** 基底点 */
	protected Point2D.Double point = new Point2D.Double();

	/** 多角形 */
	protected DcfPolygon polygon = new DcfPolygon();

	/** 線(塗りつぶし)の色 */
	public Color lineColor = Color.black;

	/** 塗りつぶすか */
	public boolean isFill;

	public DcfPolygonShape() {
	}

	/**
	 * 基底点の複製を返します。(描画で書き換えられても図形は動きません)
	 */
	public Point2D.Double getPoint() {
		return (Point2D.Double) point.clone();
	}

	public DcfPolygon getPolygon() {
		return polygon;
	}

	@Override
	public double getX() {
		return point.x;
	}

	@Override
	public double getY() {
		return point.y;
	}

	@Override
	public void setX(double x) {
		point.x = x;
	}

	@Override
	public void setY(double y) {
		point.y = y;
	}

	@Override
	public DcfPolygonShape clone() {
		DcfPolygonShape shape = (DcfPolygonShape) super.clone();
		shape.point = (Point2D.Double) point.clone();
		shape.polygon = polygon.clone();
		return shape;
	}
}
