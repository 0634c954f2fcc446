/*
 * Builds the viewer node for one page of a DcfBook at a given scale. The page is rendered to an
 * image and stacked over a background: either the rendered overlay page named by the page, or a
 * plain pane in the paper colour. The stack is wrapped in an FxxContentNode labelled with the page
 * number and the paper size in mm. Rendered images are cached per instance in imageMap, keyed by
 * page hash code, scale and permeation flag, so repeated getNode calls at the same scale reuse
 * them.
 */
package ext.libx.fx.viewer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.awt.AwtImageUtil;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.util.DcfBookUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.fx.util.FxEffectUtil;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;

public class FxxDocContent extends BcLoggableObject implements FxxContent{

    /**
     * Passed to DcfBookUtil.createImage on every render; replacing it only affects images not yet
     * in imageMap.
     */
    private DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

    public DcfShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    public void setShapeRenderer(DcfShapeRenderer shapeRenderer) {
        this.shapeRenderer = shapeRenderer;
    }
    
    //============================================================
    // フィールド
    //============================================================
    private DcfBook dcfBook;
    /**
     * Zero-based index into dcfBook; the label shows pageIndex + 1.
     */
    private int pageIndex;
    
    //============================================================
    // メソッド
    //============================================================
    public static double dpiCoefficient = 100;
    public FxxDocContent(DcfBook dcfBook, int pageIndex){
        this.dcfBook = dcfBook;
        this.pageIndex = pageIndex;
        // Each content object gets its own cache, so two instances for the same page render
        // separately.
        imageMap = new HashMap<String,Image>();
    }
    
    @Override
    public FxxContentNode getNode(double scale)
    throws Exception{
        // The page is fetched from the book on every call rather than held as a field.
        DcfPage dcfPage = dcfBook.getPage(pageIndex);
        
        double width = dcfPage.getPageFormat().getWidth() * scale;
        
        // The foreground render requests permeation so the page image can sit over the background
        // node.
        Image image = getImage(dcfPage, scale, true);
        FxxImageView imageView = new FxxImageView(image);
        
        Node bgNode = null;
        // A page with an overlay name uses the named background page; an unknown name is only
        // logged and falls through to the plain pane below.
        if (!BcStringUtil.isEmpty(dcfPage.getOverLayName())){
            DcfPage bgPage = dcfBook.getBgPage(dcfPage.getOverLayName());
            if (bgPage != null){
                // The background page is rendered without permeation.
                Image bgImage = getImage(bgPage, scale, false);
                bgNode = new FxxImageView(bgImage);
            }
            else{
                BcLogUtil.debug("背景名 '"+dcfPage.getOverLayName()+"' が存在しません。");
            }
        }
        
        // The fallback pane size comes from the first element returned by createAffineTransform,
        // at dpi = round(100 * scale), e.g. scale 1.5 gives 150.
        if (bgNode == null){
            MediaSize mediaSize = dcfPage.getMediaSize();
            DcfPageFormat pageFormat = dcfPage.getPageFormat();
            int dpi = (int)Math.round(100 * scale);
            Object[] values = DcfBookUtil.createAffineTransform(
                    mediaSize, pageFormat, dpi);
            Dimension pixelDim = (Dimension)values[0];
            
            Pane pane = new Pane();
            pane.setPrefSize(pixelDim.getWidth(), pixelDim.getHeight());
            pane.setMaxSize(pixelDim.getWidth(), pixelDim.getHeight());
            
            // The default paper colour is used unless the page carries its own.
            Color paperColor = FxColorUtil.convFromAwt(DcfConstants.DEFAULT_PAPER_COLOR);
            if (dcfPage.paperColor != null){
                paperColor = FxColorUtil.convFromAwt(dcfPage.paperColor);
            }
            
            String css = FxCssUtil.css_backgroundColor(paperColor);
            pane.setStyle(css.toString());
            
            bgNode = pane;
        }
        
        // Whichever background was chosen gets the drop shadow; the page image does not.
        bgNode.setEffect(FxEffectUtil.createDropShadow());
        
        StackPane stackPane = new StackPane();
        if (bgNode != null){
            // Both children are aligned top-left so they share an origin, and the background is
            // added first so it is drawn beneath the image.
            StackPane.setAlignment(bgNode, Pos.TOP_LEFT);
            stackPane.getChildren().add(bgNode);
        }
        
        StackPane.setAlignment(imageView, Pos.TOP_LEFT);
        stackPane.getChildren().add(imageView);
        
        FxxContentNode wrapperPane = new FxxContentNode();
        wrapperPane.setCenter(stackPane);
        
        MediaSize mediaSize = dcfPage.getMediaSize();
        // The int cast drops any fraction of the millimetre size.
        int pWidthMM = (int)mediaSize.getX(MediaSize.MM);
        int pHeightMM = (int)mediaSize.getY(MediaSize.MM);
        // For example, index 0 of a 3-page book on 210 by 297 mm paper gives "1/3 210x297(mm)".
        wrapperPane.text.setText(
                (pageIndex + 1)+"/"+dcfBook.getPageCount()+" "+
                pWidthMM+"x"+pHeightMM+"(mm)");
        
        return wrapperPane;
    }
    
    private Map<String, Image> imageMap;
    protected Image getImage(DcfPage dcfPage, 
            double scale,
            boolean permeation)
    throws Exception{
        // For example, hash 12345, scale 1.0 and permeation true give the key "12345-1.0-true".
        String key = crateKey(dcfPage.hashCode(), scale, permeation);
        Image image = imageMap.get(key);
        if (image != null){
            return image;
        }
        
        // dpiCoefficient is static, so changing it affects every instance; with the default 100
        // and scale 2.0 the render uses 200 dpi.
        int dpi = (int)Math.round(dpiCoefficient * scale);
        
        BufferedImage bufferedImage = DcfBookUtil.createImage(
                dcfPage, BufferedImage.TYPE_INT_ARGB,
                dpi,
                shapeRenderer);
        
        if (permeation){
            bufferedImage = AwtImageUtil.permeation(
                    bufferedImage, 
                    DcfConstants.DEFAULT_PAPER_COLOR,
                    0);
        }
        
        // Passing null makes toFXImage allocate a new image.
        image = SwingFXUtils.toFXImage(bufferedImage, null);
        
        // Only finished images are cached; if rendering throws, nothing is stored.
        imageMap.put(key, image);
        
        return image;
    }
    
    /**
     * Joins the three parts with "-", so keys differ whenever any one part differs.
     */
    protected String crateKey(int hashCode, double scale, boolean permeation)
    throws Exception{
        return (new StringBuilder()).append(hashCode).append("-").append(scale)
                .append("-").append(permeation).toString();
    }
    
}
