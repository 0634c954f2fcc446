package nlc.lib.doc.shape;

import java.awt.geom.Rectangle2D;

/**
 * 図形の領域 (x, y, width, height を直接読み書きします)
 */
public class DcfRectangle2D extends Rectangle2D.Double {
	private static final long serialVersionUID = 1L;

	public DcfRectangle2D() {
	}

	public DcfRectangle2D(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	public DcfRectangle2D clone() {
		return (DcfRectangle2D) super.clone();
	}
}
