package ext.lib.doc.renderer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.doc.util.DcfConstants;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape;
import nlc.lib.doc.shape.barcode.DcfDataMatrixShape;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/**
 * バーコード図形レンダラー
 */
public class DcfBarcodeShapeRenderer extends BcLoggableObject {

    private static final long serialVersionUID = 1L;

    /** 形状レンダラ */
    protected DcfShapeRenderer shapeRenderer;

    public DcfBarcodeShapeRenderer(DcfShapeRenderer shapeRenderer) {
        this.shapeRenderer = shapeRenderer;
    }

    /**
     * バーコードを描画
     * <br>
     * 領域の幅・高さが指定されていれば領域に収まるモジュールサイズで、無ければ図形のモジュールサイズで描画します。
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ベース位置X座標
     * @param by        ベース位置Y座標
     * @param barcodeShape バーコード図形
     */
    public void drawBarcodeShape(Graphics2D g2d, double bx, double by, DcfAbstractBarcodeShape barcodeShape) throws Exception {
        if (BcStringUtil.isEmpty(barcodeShape.value)) {
            return;
        }
        BitMatrix matrix;
        if (barcodeShape instanceof DcfDataMatrixShape) {
            matrix = encodeDataMatrix(barcodeShape.value);
        } else {
            getLogger().warning("drawBarcodeShape:Not supported class=" + barcodeShape.getClass().getName());
            return;
        }

        int cols = matrix.getWidth();
        int rows = matrix.getHeight();
        double width = barcodeShape.getRectangle().width;
        double height = barcodeShape.getRectangle().height;
        double moduleSize = barcodeShape.moduleSize;
        if (width > 0 && height > 0) {
            moduleSize = Math.min(width / cols, height / rows);
        }

        double x0 = bx + barcodeShape.getX();
        double y0 = by + barcodeShape.getY();
        // 隣り合うモジュールの境目が出ないよう、ひとつのパスにまとめて塗る
        Path2D.Double path = new Path2D.Double(Path2D.WIND_NON_ZERO);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (matrix.get(col, row)) {
                    path.append(new Rectangle2D.Double(x0 + col * moduleSize, y0 + row * moduleSize, moduleSize, moduleSize), false);
                }
            }
        }
        g2d.setColor(barcodeShape.lineColor != null ? barcodeShape.lineColor : DcfConstants.DEFAULT_LINE_COLOR);
        g2d.fill(path);
    }

    /**
     * DataMatrix に符号化します。(ISO-8859-1 で表せない文字を含む場合は UTF-8)
     */
    protected BitMatrix encodeDataMatrix(String value) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(value)) {
            hints.put(EncodeHintType.DATA_MATRIX_COMPACT, Boolean.TRUE);
            hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
        }
        return new DataMatrixWriter().encode(value, BarcodeFormat.DATA_MATRIX, 0, 0, hints);
    }
}
