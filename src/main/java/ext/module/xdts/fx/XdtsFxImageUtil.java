/*
 * Converts a database product's AWT icon into a JavaFX ImageView of fixed width. The converted
 * Image is cached by product name, so the AWT-to-FX conversion runs at most once for each product
 * that has an icon.
 */
package ext.module.xdts.fx;

import ext.lib.awt.AwtImageUtil;
import ext.lib.sql.SqlConstants;
import ext.module.xdts.swg.XdtsImageUtil;

import java.util.HashMap;
import java.util.Map;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class XdtsFxImageUtil {
	private XdtsFxImageUtil() throws Exception {}
	
	static Map<String,Image> imageMap = new HashMap<String,Image>();

	/**
	 * Fit width in pixels for product icons; with preserveRatio the height follows, so a 96x64
	 * source shows as 48x32.
	 */
	static final float productImageSize = 48f;
	static Map<String,Image> productImageMap = new HashMap<String,Image>();

	public static ImageView createProductImageView(SqlConstants.DatabaseProduct databaseProduct) throws Exception {
		Image image = productImageMap.get(databaseProduct.productName);
		// On a cache miss the icon is converted; a null AWT image is never stored, so a product
		// without an icon repeats this lookup on every call.
		if (image == null) {
			java.awt.Image awtImage = XdtsImageUtil.getProductImage(databaseProduct);
			if (awtImage != null) {
				image = SwingFXUtils.toFXImage(AwtImageUtil.toBufferedImage(awtImage), null);
				productImageMap.put(databaseProduct.productName,image);
			}
		}
		if (image == null) {
			return null;
		}
		ImageView imageView = new ImageView(image);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setFitWidth(productImageSize);
		return imageView;
	}
}
