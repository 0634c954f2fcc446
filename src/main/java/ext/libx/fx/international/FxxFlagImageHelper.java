/*
 * Loads flag images from class resources under resources/shiny/, caching each by file name.
 * Lookups by country code add .png to the code, and lookups by language code first map one of four
 * languages to a country.
 */
package ext.libx.fx.international;

import ext.base.log.BcLogUtil;
import ext.base.util.BcISO;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;

public class FxxFlagImageHelper {
	private FxxFlagImageHelper() throws Exception {

	}

	/**
	 * Never evicted; only successful loads are stored, so a missing file is looked up and warned
	 * about again on every request.
	 */
	private static Map<String, Image> imageMap = new HashMap<>();

	public static Image getImage(String fileName) throws Exception {
		Image image = imageMap.get(fileName);
		if (image != null) {
			return image;
		}
		String filePath = "resources/shiny/" + fileName;
		// A relative path, so it resolves against this class's package.
		InputStream is = FxxFlagImageHelper.class.getResourceAsStream(filePath);
		if (is == null) {
			BcLogUtil.warning("Not found. filePath=" + filePath);
			return null;
		}
		image = new Image(is);
		imageMap.put(fileName, image);
		return image;
	}

	public static Image getImageByIsoCode(String iso3166Alpha2) throws Exception {
		String fileName = iso3166Alpha2 + ".png";
		Image image = getImage(fileName);
		return image;
	}

	private static Map<String, String> langMap = null;

	public static Image getImageByLangCode(String iso639Code) throws Exception {
		// Built lazily on the first call.
		if (langMap == null) {
			langMap = new HashMap<>();
			langMap.put(BcISO.ISO_639.English.code, BcISO.ISO_3166_1.UnitedStates.alpha2);
			langMap.put(BcISO.ISO_639.Japanese.code, BcISO.ISO_3166_1.Japan.alpha2);
			langMap.put(BcISO.ISO_639.Chinese.code, BcISO.ISO_3166_1.China.alpha2);
			langMap.put(BcISO.ISO_639.Korean.code, BcISO.ISO_3166_1.Korea.alpha2);
		}
		// An unmapped language gives a null code, which concatenation turns into the file name
		// null.png.
		String iso3166Alpha2 = langMap.get(iso639Code);
		return getImageByIsoCode(iso3166Alpha2);
	}
}
