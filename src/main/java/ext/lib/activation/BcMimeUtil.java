/*
 * Maps a file name to a MIME type string. The extensions "xml" and "js", compared
 * case-insensitively, get fixed values, and any other name goes to Files.probeContentType. A null
 * or empty result falls back to application/octet-stream.
 */
package ext.lib.activation;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class BcMimeUtil {
	private BcMimeUtil() {
	}

	public enum MimeType {
		application_javascript("text/javascript"),
		application_json("application/json"),
		application_octet_stream("application/octet-stream"),
		application_xml("application/xml; charset=utf-8"),;

		public final String type;

		MimeType(String type) {
			this.type = type;
		}
	}

	public static String getMimeType(String fileName) throws Exception {
		// 拡張子からMimeTypeを取得する
		String extention = BcFileUtil.getExtention(fileName);
		String mimeType = null;
		if ("xml".equalsIgnoreCase(extention)) {
			mimeType = MimeType.application_xml.type;
		} else if ("js".equalsIgnoreCase(extention)) {
			mimeType = MimeType.application_javascript.type;
		} else {
			// Only the name is passed here; the File overload hands over just the bare name,
			// without its directory.
			Path path = Paths.get(fileName);
			mimeType = Files.probeContentType(path);
		}
		if (BcStringUtil.isEmpty(mimeType)) {
			mimeType = MimeType.application_octet_stream.type;
		}
		return mimeType;
	}

	public static String getMimeType(File file) throws Exception {
		return getMimeType(file.getName());
	}

	/**
	 * The prefix test is case-insensitive, so "IMAGE/PNG" and "image/gif" both match; a null
	 * mimeType throws.
	 */
	public static boolean isImageMime(String mimeType) throws Exception {
		return mimeType.toLowerCase().startsWith("image");
	}

	public static boolean isImageFile(String fileName) throws Exception {
		String mimeType = getMimeType(fileName);
		if (mimeType == null) {
			return false;
		}
		return isImageMime(mimeType);
	}
}
