package ext.lib.fx.util;

import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageHelper;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.stage.Stage;

/**
 * 同梱の画像(AwtImageHelper と同じ ext/lib/awt/resources/ 配下)を読み込み、キャッシュします。
 * <p>
 * 画像が無い場合は名前の寸法(例: _64x64)の透明な代替画像を返します。
 */
public final class FxImageHelper {

	/** アイコンの表示サイズ */
	public static final double iconSize = 16;

	private static final Pattern SIZE_PATTERN = Pattern.compile("_(\\d+)x(\\d+)\\.");

	private static final Map<String, Image> imageMap = new ConcurrentHashMap<>();

	private FxImageHelper() {
	}

	/**
	 * 画像を返します。
	 * @param name 画像名(AwtImageHelper の定数名と同じ)
	 */
	public static Image getImage(String name) {
		Image image = imageMap.get(name);
		if (image != null) {
			return image;
		}
		try (InputStream is = AwtImageHelper.class.getResourceAsStream("resources/" + name)) {
			if (is != null) {
				image = new Image(is);
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		if (image == null || image.isError()) {
			BcLogUtil.warning("Not found. " + name);
			image = createPlaceholder(name);
		}
		imageMap.put(name, image);
		return image;
	}

	/** アイコンサイズに縮小した ImageView を返します。 */
	public static ImageView createImageView_icon(String name) {
		ImageView imageView = new ImageView(getImage(name));
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setFitWidth(iconSize);
		imageView.setFitHeight(iconSize);
		return imageView;
	}

	/** ウィンドウのアイコン(AwtImageHelper.getWindowIconImage と同じ画像)を設定します。 */
	public static void setStageIcon(Stage stage) {
		Image image = null;
		try {
			BufferedImage awtImage = AwtImageHelper.getWindowIconImage();
			if (awtImage != null) {
				image = SwingFXUtils.toFXImage(awtImage, null);
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		if (image == null) {
			image = getImage(AwtImageHelper.skull_64x64);
		}
		stage.getIcons().add(image);
	}

	/** 名前の寸法(無い場合は 64x64)の透明な画像 */
	private static Image createPlaceholder(String name) {
		int width = 64;
		int height = 64;
		Matcher matcher = SIZE_PATTERN.matcher(name);
		if (matcher.find()) {
			width = Integer.parseInt(matcher.group(1));
			height = Integer.parseInt(matcher.group(2));
		}
		return new WritableImage(width, height);
	}
}
