package nlc.lib.doc.shape;

import java.awt.Color;

/**
 * 矩形図形
 * <br>
 * 領域の x, y が図形の位置です。lineWidth が 0 以下なら枠線を描きません。
 */
public class DcfRectangleShape extends DcfShape {
	private static final long serialVersionUID = 1L;

	/** 既定の線幅(ポイント) */
	public static final double DEFAULT_LINE_WIDTH = 0.5;

	/** 領域 */
	protected DcfRectangle2D rectangle = new DcfRectangle2D();

	/** 枠線の幅 */
	public double lineWidth = DEFAULT_LINE_WIDTH;

	/** 枠線の線種 (DcfConstants.LineType のコード。null は実線) */
	public String lineType;

	/** 枠線の色 (null は既定色) */
	public Color lineColor;

	/** 塗りつぶし色 (null なら枠線の色) */
	public Color fillColor;

	/** 塗りつぶすか */
	public boolean isFill;

	public DcfRectangleShape() {
	}

	public DcfRectangleShape(String name, double x, double y, double width, double height) {
		this.name = name;
		rectangle.setRect(x, y, width, height);
	}

	public DcfRectangle2D getRectangle() {
		return rectangle;
	}

	public void setRect(double x, double y, double width, double height) {
		rectangle.setRect(x, y, width, height);
	}

	@Override
	public double getX() {
		return rectangle.x;
	}

	@Override
	public double getY() {
		return rectangle.y;
	}

	@Override
	public void setX(double x) {
		rectangle.x = x;
	}

	@Override
	public void setY(double y) {
		rectangle.y = y;
	}

	@Override
	public DcfRectangleShape clone() {
		DcfRectangleShape shape = (DcfRectangleShape) super.clone();
		shape.rectangle = rectangle.clone();
		return shape;
	}
}
