package nlc.lib.doc.shape;

import java.awt.Polygon;
import java.util.Arrays;

/**
 * 複製できる多角形
 */
public class DcfPolygon extends Polygon implements Cloneable {
	private static final long serialVersionUID = 1L;

	public DcfPolygon() {
	}

	public DcfPolygon(int[] xpoints, int[] ypoints, int npoints) {
		super(xpoints, ypoints, npoints);
	}

	/** 頂点配列を複製した多角形を返します。 */
	@Override
	public DcfPolygon clone() {
		return new DcfPolygon(Arrays.copyOf(xpoints, npoints), Arrays.copyOf(ypoints, npoints), npoints);
	}
}
