package nlc.lib.doc.shape.barcode;

/**
 * DataMatrix (2次元コード) 図形
 */
public class DcfDataMatrixShape extends DcfAbstractBarcodeShape {
	private static final long serialVersionUID = 1L;

	public DcfDataMatrixShape() {
	}
}
