package ext.module.xsod.common;

import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;

/**
 * 画像ディレクトリ(XsodUtil.getImageDir)の画像をキャッシュします。
 */
public class FxxImageCash {

	private final Map<String, Image> imageMap = new HashMap<String, Image>();

	private FxxImageCash() {
	}

	private static final class SingletonHolder {
		private static final FxxImageCash instance = new FxxImageCash();
	}

	public static FxxImageCash getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 画像を取得します。ファイルが無い場合は no_image 画像、それも無い場合は null を返します。
	 *
	 * @param fileName 画像ファイル名
	 * @return 画像
	 * @throws Exception
	 */
	public synchronized Image getImageNI(String fileName) throws Exception {
		Image image = getImage(fileName);
		if (image == null) {
			image = getImage(XsodConstants.FIEL_no_image);
		}
		return image;
	}

	protected Image getImage(String fileName) throws Exception {
		if (fileName == null || fileName.isEmpty()) {
			return null;
		}
		Image image = imageMap.get(fileName);
		if (image != null) {
			return image;
		}
		File file = new File(XsodUtil.getImageDir(), new File(fileName).getName());
		if (!file.isFile()) {
			BcLogUtil.debug("画像ファイルが存在しません。file=" + file.getPath());
			return null;
		}
		try (FileInputStream is = new FileInputStream(file)) {
			image = new Image(is);
		}
		imageMap.put(fileName, image);
		return image;
	}
}
