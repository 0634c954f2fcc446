/*
 * Renders a document page onto a Java2D graphics context by walking its shape groups and drawing
 * each shape with the matching Java2D primitive. drawPage sets the rendering hints, adds the page
 * margins to the base point and passes it to drawGroup, which adds each group's offset and
 * dispatches on the runtime type of every shape. Nested groups recurse with the offset built up so
 * far. Rectangles are drawn before the text, image or barcode content of subclasses, so that
 * content lands on top. The isEdit flag adds light-gray guide outlines and is read by the
 * rectangle and line paths.
 */
package ext.lib.doc.renderer;

import ext.base.log.BcLoggableObject;
import ext.lib.awt.AwtImageObserver;
import ext.lib.awt.AwtImageUtil;
import ext.lib.awt.AwtUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;
import nlc.lib.doc.shape.DcfArcShape;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfImageShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfPolygon;
import nlc.lib.doc.shape.DcfPolygonShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape;

/**
 * ShapeGroupレンダラー
 */
public class DcfShapeRenderer extends BcLoggableObject {

    /**
     * Shared with textShapeRenderer, which gets this same instance in the constructor.
     */
    private DcfTextRenderer textRenderer;
    private DcfTextShapeRenderer textShapeRenderer;
    private DcfBarcodeShapeRenderer barcodeShapeRenderer;
    /**
     * When true, rectangles get a light-gray outline clipped to their bounds, and lines get an
     * extra light-gray pass.
     */
    private boolean isEdit;

    public DcfTextRenderer getTextRenderer() {
        return textRenderer;
    }

    public void setTextRenderer(DcfTextRenderer textRenderer) {
        this.textRenderer = textRenderer;
    }

    public DcfTextShapeRenderer getTextShapeRenderer() {
        return textShapeRenderer;
    }

    public void setTextShapeRenderer(DcfTextShapeRenderer textShapeRenderer) {
        this.textShapeRenderer = textShapeRenderer;
    }

    public DcfBarcodeShapeRenderer getBarcodeShapeRenderer() {
        return barcodeShapeRenderer;
    }

    public void setBarcodeShapeRenderer(DcfBarcodeShapeRenderer barcodeShapeRenderer) {
        this.barcodeShapeRenderer = barcodeShapeRenderer;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public DcfShapeRenderer() {
        // The text and barcode renderers receive this instance, and the text shape renderer reuses
        // the text renderer created here, so all of them share one graph of renderers.
        setTextRenderer(new DcfTextRenderer(this));
        setTextShapeRenderer(new DcfTextShapeRenderer(getTextRenderer()));
        setBarcodeShapeRenderer(new DcfBarcodeShapeRenderer(this));
    }

    /**
     * 描画品質のヒントを設定
     *
     * @param g2d       グラフィックスコンテキスト
     */
    public void setRenderingHint(Graphics2D g2d)
            throws Exception {
        // Called at the start of every drawPage, so these hints apply to each page drawn through
        // this class.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_ENABLE);

        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_QUALITY);

        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_NORMALIZE);

        // Nearest-neighbour interpolation keeps scaled images from being smoothed, while shapes
        // and text are still antialiased.
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /**
     * ページ全体を描画
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ページ基底点X座標
     * @param by        ページ基底点Y座標
     * @param dcfPage   ページ情報
     */
    public void drawPage(Graphics2D g2d, double bx, double by, DcfPage dcfPage)
            throws Exception {
        // Content coordinates are offset by the margins, and the border below uses the unmargined
        // base. For example, bx=10 with xMargin=5 puts a group at x=0 at 15.
        setRenderingHint(g2d);
        // 余白を加算
        double pBx = bx + dcfPage.xMargin;
        double pBy = by + dcfPage.yMargin;

        DcfPageFormat pageFormat = dcfPage.getPageFormat();

        for (int i = 0; i < dcfPage.getGroupCount(); i++) {
            DcfShapeGroup shapeGroup = dcfPage.getGroup(i);
            drawGroup(g2d, pBx, pBy, shapeGroup);
        }
        // ボーダーは余白を含まない基底点から描画
        if (dcfPage.isBorder) {
            // The clip spans the full page width and height from the imageable origin, and the
            // rectangle is drawn with the imageable size inside it.
            g2d.setClip((int)(bx + pageFormat.getImageableX()), (int)(by + pageFormat.getImageableY()), (int) dcfPage.getPageFormat().getWidth(), (int) dcfPage.getPageFormat().getHeight());
            g2d.setColor(Color.black);
            g2d.drawRect((int)(bx + pageFormat.getImageableX()), (int)(by + pageFormat.getImageableY()), (int) dcfPage.getPageFormat().getImageableWidth(), (int) dcfPage.getPageFormat().getImageableHeight());
        }

        // オーバーレイページを重ねて描画
        DcfPage overlayPage = DcfContext.getInstance().getOverlayPage();

        // Overlay groups are drawn after the page content and border, with the same
        // margin-adjusted base, so they appear on top.
        if (overlayPage != null) {
            for (int i = 0; i < overlayPage.getGroupCount(); i++) {
                DcfShapeGroup shapeGroup = overlayPage.getGroup(i);
                drawGroup(g2d, pBx, pBy, shapeGroup);
            }
        }
    }

    /**
     * ShapeGroupを描画
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ページ基底点X座標
     * @param by        ページ基底点Y座標
     * @param shapeGroup ShapeGroup情報
     */
    public void drawGroup(Graphics2D g2d, double bx, double by, DcfShapeGroup shapeGroup)
            throws Exception {
        // ShapeGroupの基底点
        double pBx = bx + shapeGroup.getX();
        // The base point accumulates down the tree. A group at (20,30) under a page base of
        // (15,15) places its shapes relative to (35,45), and a nested group adds its own offset
        // again.
        double pBy = by + shapeGroup.getY();
        for (int i = 0; i < shapeGroup.getShapeCount(); i++) {
            DcfShape shape = shapeGroup.getShape(i);
            // Runs before every shape because several draw methods set their own clip on g2d and
            // leave it in place.
            AwtUtil.crearClip(g2d);

	        // The checks run in order, so a subclass must be tested before its parent. Rectangle
	        // subclasses (text, image, barcode) get the rectangle's fill and frame and then their
	        // own content. Any type not listed here is skipped without output.
	        if (DcfShapeGroup.class.isAssignableFrom(shape.getClass())) {
		        DcfShapeGroup shapeGroup2 = (DcfShapeGroup) shape;
		        drawGroup(g2d, pBx, pBy, shapeGroup2);
	        } else if (DcfRectangleShape.class.isAssignableFrom(shape.getClass())) {
		        DcfRectangleShape rectangleShape = (DcfRectangleShape) shape;
		        drawRectangleShape(g2d, pBx, pBy, rectangleShape);
		        if (DcfTextShape.class.isAssignableFrom(shape.getClass())) {
			        DcfTextShape textShape = (DcfTextShape) rectangleShape;
			        textShapeRenderer.drawTextShape(g2d, pBx, pBy, textShape);

		        } else if (DcfImageShape.class.isAssignableFrom(shape.getClass())) {
			        DcfImageShape imageShape = (DcfImageShape) rectangleShape;
			        drawImageShape(g2d, pBx, pBy, imageShape);
		        } else if (DcfAbstractBarcodeShape.class.isAssignableFrom(shape.getClass())) {
			        DcfAbstractBarcodeShape barcodeShape = (DcfAbstractBarcodeShape) rectangleShape;
			        barcodeShapeRenderer.drawBarcodeShape(g2d, pBx, pBy, barcodeShape);
		        }
	        } else if (DcfLineShape.class.isAssignableFrom(shape.getClass())) {
		        DcfLineShape lineShape = (DcfLineShape) shape;
		        drawLineShape(g2d, pBx, pBy, lineShape);
	        } else if (DcfEllipseShape.class.isAssignableFrom(shape.getClass())) {
		        DcfEllipseShape ellipseShape = (DcfEllipseShape) shape;
		        drawEllipseShape(g2d, pBx, pBy, ellipseShape);
	        } else if (DcfArcShape.class.isAssignableFrom(shape.getClass())) {
		        DcfArcShape arcShape = (DcfArcShape) shape;
		        drawArc(g2d, pBx, pBy, arcShape);
	        } else if (DcfPolygonShape.class.isAssignableFrom(shape.getClass())) {
		        DcfPolygonShape polygonShape = (DcfPolygonShape) shape;
		        drawPolygonShape(g2d, pBx, pBy, polygonShape);
	        }
        }
    }

    /**
     * 矩形の描画
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ページ基底点X座標
     * @param by        ページ基底点Y座標
     * @param rectangleShape    矩形シェイプ情報
     */
    public void drawRectangleShape(Graphics2D g2d, double bx, double by,
                                   DcfRectangleShape rectangleShape) throws Exception {

        // Position is the shape's offset plus the base point, and the size comes straight from the
        // stored rectangle.
        Rectangle2D rectangle = new Rectangle2D.Double(bx + rectangleShape.getX(), by + rectangleShape.getY(), rectangleShape.getRectangle().width, rectangleShape.getRectangle().height);

        // 塗りつぶし
        if (rectangleShape.isFill) {
            // The fill colour falls back from fillColor to lineColor and then to the default line
            // colour, so a filled shape with no colours set still gets painted.
            if(rectangleShape.fillColor != null) {
                g2d.setColor(rectangleShape.fillColor);
            } else if (rectangleShape.lineColor != null) {
                g2d.setColor(rectangleShape.lineColor);
            } else {
                g2d.setColor(DcfConstants.DEFAULT_LINE_COLOR);
            }

            g2d.fill(rectangle);
        }

        // 枠線
        if (rectangleShape.lineWidth > 0.0) {

            // A frame is drawn only when lineWidth is positive. A width of 0 with isFill set gives
            // a borderless filled box.
            Stroke stroke = DcfShapeRenderingUtil.createStroke(rectangleShape.lineWidth, rectangleShape.lineType);
            g2d.setStroke(stroke);

            if (rectangleShape.lineColor != null) {
                g2d.setColor(rectangleShape.lineColor);
            } else {
                g2d.setColor(DcfConstants.DEFAULT_LINE_COLOR);
            }

            g2d.draw(rectangle);
        }

        // 編集時は外枠を薄い灰色で描画
        if (isEdit) {
            Rectangle2D rectangle2 = new Rectangle2D.Double(bx + rectangleShape.getX(), by + rectangleShape.getY(), rectangleShape.getRectangle().width, rectangleShape.getRectangle().height);
            // The clip stays set when this returns. The next shape in drawGroup starts by
            // resetting it, but content drawn for this same rectangle subclass runs under it.
            g2d.setClip(rectangle2);
            g2d.setColor(Color.lightGray);
            g2d.drawRect((int) rectangle2.getX(), (int) rectangle2.getY(), (int) rectangle2.getWidth(), (int) rectangle2.getHeight());
        }
    }

    /**
     * 線の描画
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ページ基底点X座標
     * @param by        ページ基底点Y座標
     * @param lineShape     線シェイプ情報
     */
    public void drawLineShape(Graphics2D g2d, double bx, double by, DcfLineShape lineShape) throws Exception {

        if (isEdit) {

            // The gray pass uses the same geometry and width, and the real colour is then drawn
            // over the same path.
            drawLineShape(g2d, bx, by, lineShape.getLine().x1, lineShape.getLine().y1, lineShape.getLine().x2, lineShape.getLine().y2,
                    lineShape.lineWidth, lineShape.lineType, Color.lightGray);
        }

        drawLineShape(g2d, bx, by, lineShape.getLine().x1, lineShape.getLine().y1, lineShape.getLine().x2, lineShape.getLine().y2,
                lineShape.lineWidth, lineShape.lineType, lineShape.lineColor);
    }

    /**
     * Coordinates are relative to the base point. A null colour falls back to the default line
     * colour.
     */
    public void drawLineShape(Graphics2D g2d, double bx, double by, double rX1, double rY1, double rX2, double rY2, double rLineWidth, String lineType, Color color) throws Exception {
        // 線幅が0以下の場合は描画しない
        if (rLineWidth <= 0.0) {
            // Widths of zero or below draw nothing. Both the edit pass and the normal pass go
            // through this check.
            return;
        }

        double pX1 = bx + rX1;
        double pY1 = by + rY1;
        double pX2 = bx + rX2;
        double pY2 = by + rY2;

        Stroke stroke = DcfShapeRenderingUtil.createStroke(rLineWidth, lineType);

        Line2D line = new Line2D.Double(pX1, pY1, pX2, pY2);

        g2d.setStroke(stroke);

        if (color != null) {
            g2d.setColor(color);
        } else {
            g2d.setColor(DcfConstants.DEFAULT_LINE_COLOR);
        }

        g2d.draw(line);
    }

    /**
     * 楕円の描画
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ページ基底点X座標
     * @param by        ページ基底点Y座標
     * @param ellipseShape  楕円シェイプ情報
     */
    public void drawEllipseShape(Graphics2D g2d, double bx, double by, DcfEllipseShape ellipseShape) throws Exception {
         // Works on a clone so that moving it to page coordinates does not alter the ellipse held
         // by the shape.
         Ellipse2D.Double ellipse = (Ellipse2D.Double) ellipseShape.getEllipse().clone();
        // 座標設定
        ellipse.x = bx + ellipse.x;
        ellipse.y = by + ellipse.y;

        // Clipping to the ellipse itself trims the outer half of a stroked outline. No stroke is
        // set here, so the one left by an earlier shape applies.
        g2d.setClip(ellipse);

        // lineColor serves for both fill and outline. There is no fillColor or default fallback as
        // in rectangles.
        g2d.setColor(ellipseShape.lineColor);
        if (ellipseShape.isFill) {
            g2d.fill(ellipse);
        } else {
            g2d.draw(ellipse);
        }
    }

    /**
     * 円弧の描画
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ページ基底点X座標
     * @param by        ページ基底点Y座標
     * @param arcShape  円弧シェイプ情報
     */
    public void drawArc(Graphics2D g2d, double bx, double by, DcfArcShape arcShape) throws Exception {

        // Cloned for the same reason as the ellipse, so the stored arc keeps its relative
        // position.
        Arc2D.Double arc = (Arc2D.Double) arcShape.getArc().clone();
        // 座標設定
        arc.x = bx + arc.x;
        arc.y = by + arc.y;

        Stroke stroke = DcfShapeRenderingUtil.createStroke(arcShape.lineWidth, arcShape.lineType);

        g2d.setStroke(stroke);

        g2d.setColor(arcShape.lineColor);
        if (arcShape.isFill) {
            // The filled region follows the arc's own closure type (open, chord or pie), as
            // defined by Arc2D.
            g2d.fill(arc);
        } else {
            g2d.draw(arc);
        }
    }

    /**
     * 多角形の描画
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ページ基底点X座標
     * @param by        ページ基底点Y座標
     * @param docPolygon    多角形シェイプ情報
     */
    public void drawPolygonShape(Graphics2D g2d, double bx, double by, DcfPolygonShape docPolygon) throws Exception {

        // 座標設定
        Point2D.Double point = docPolygon.getPoint();
        // The base offset is written into the Point2D.Double returned by getPoint() and then
        // applied to the vertices. Each result is cast to int, so sub-pixel parts are truncated.
        point.x = bx + point.x;
        point.y = by + point.y;

        DcfPolygon polygon = (DcfPolygon)docPolygon.getPolygon().clone();
        for (int i = 0; i < polygon.xpoints.length; i++) {
            polygon.xpoints[i] = (int)(point.x +  polygon.xpoints[i]);
        }
        for (int i = 0; i < polygon.ypoints.length; i++) {
            polygon.ypoints[i] = (int)(point.y +  polygon.ypoints[i]);
        }

        // As with the ellipse, the clip is the polygon itself and the current stroke is whatever
        // was set before. lineColor is used for both fill and outline.
        g2d.setClip(polygon);

        g2d.setColor(docPolygon.lineColor);
        if (docPolygon.isFill) {
            g2d.fill(polygon);
        } else {
            g2d.draw(polygon);
        }
    }

    /**
     * 画像の描画
     *
     * @param g2d       グラフィックスコンテキスト
     * @param bx        ページ基底点X座標
     * @param by        ページ基底点Y座標
     * @param imageShape    画像の情報
     */
    public void drawImageShape(Graphics2D g2d, double bx, double by,
                               DcfImageShape imageShape) throws Exception {

        AwtImageObserver imageObserver = new AwtImageObserver();
        // 描画領域のサイズ取得（未指定なら画像のサイズ）
        double tWidth = imageShape.getRectangle().width;
        double tHeight = imageShape.getRectangle().height;

        // A non-positive area dimension falls back to the image's own width or height as reported
        // through the observer.
        if (tWidth <= 0) {
            tWidth = imageShape.getImage().getWidth(imageObserver);
        }
        if (tHeight <= 0) {
            tHeight = imageShape.getImage().getHeight(imageObserver);
        }

        double imWidth = 0d;
        double imHeight = 0d;

        // 領域に合わせて描画
        if (imageShape.isFitToArea()) {
            // 縦横比を保持
            if (imageShape.isKeepRatio()) {
                // Keep-ratio sizing takes the image's natural size and the target area and uses
                // the width and height the helper returns.
                Rectangle2D tmpRectangle = AwtImageUtil.calcKeepRatioSize(imageShape.getImage().getWidth(imageObserver),
                        imageShape.getImage().getHeight(imageObserver),
                        tWidth, tHeight);
                imWidth = tmpRectangle.getWidth();
                imHeight = tmpRectangle.getHeight();
            } else {
                imWidth = tWidth;
                imHeight = tHeight;
            }
        } else {
            // 原寸で描画
            imWidth = imageShape.getImage().getWidth(imageObserver);
            imHeight = imageShape.getImage().getHeight(imageObserver);
        }

        Rectangle2D clipRectangle = new Rectangle2D.Double(bx + imageShape.getX(), by + imageShape.getY(), imWidth, imHeight);
        // The clip matches the computed draw size, so nothing spills past the scaled image. The
        // bgColor passed below fills the image's transparent pixels.
        g2d.setClip(clipRectangle);

        g2d.drawImage(imageShape.getImage(),
                (int) (bx + imageShape.getX()), (int) (by + imageShape.getY()),
                (int) imWidth, (int) imHeight, imageShape.getBgColor(), imageObserver);
    }
}
