/*
 * Builds JavaFX Media objects, falling back to renaming a local file through each known media
 * extension until one opens. The extension list is flattened from the ContainerTypes enum once and
 * cached in a static field. createMedia reads that list while probing, and renames the file back
 * to its first name when every attempt fails.
 */
package ext.lib.fx.util;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.media.Media;
import javafx.scene.media.MediaException;

public class FxMediaUtil {

	private static List<String> mediaFileExtentionList;

	private FxMediaUtil() throws Exception {
	}

	public enum ContainerTypes {
		MP4("mp4", "m4a", "m4v"), MP3("mp3"), FXM_FLV("fxm", "flv"), WAV("wav"), AIFF("aif", "aiff"), HLS("m3u8");
		public final String[] extentions;

		ContainerTypes(String... extentions) {
			this.extentions = extentions;
		}
	}

	/**
	 * Built on first call and reused afterwards: ten extensions in enum order, mp4, m4a, m4v, mp3,
	 * fxm, flv, wav, aif, aiff, m3u8.
	 */
	public static List<String> getMediaFileExtentionList() {
		if (mediaFileExtentionList != null) {
			return mediaFileExtentionList;
		}
		final List<String> mediaFileExtentionListWk = new ArrayList<>();
		for (ContainerTypes containerTypes : ContainerTypes.values()) {
			for (String extention : containerTypes.extentions) {
				mediaFileExtentionListWk.add(extention);
			}
		}
		mediaFileExtentionList = mediaFileExtentionListWk;
		return mediaFileExtentionList;
	}

	public static Media createMedia(String uriStr, boolean rename) throws Exception {
		BcLogUtil.debug("createMedia:uriStr=" + uriStr);
		Media media = null;
		try {
			media = new Media(uriStr);
			return media;
		} catch (MediaException ex) {
			BcLogUtil.error(ex);
			// Without rename, a failed open returns null instead of probing.
			if (!rename) {
				return media;
			}
		}
		// Retry by renaming the file with each supported extension
		File file = null;
		File parentFile = null;
		String baseName = null;
		String originalExtention = null;
		try {
			URI uri = new URI(uriStr);
			file = new File(uri.getPath());
			parentFile = file.getParentFile();
			baseName = BcFileUtil.getBaseName(file);
			originalExtention = BcFileUtil.getExtention(file);
		} catch (MediaException uriEx) {
			BcLogUtil.error(uriEx);
			return media;
		}
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		final File originalFile = file;
		List<String> mediaFileExtentionList = getMediaFileExtentionList();
		// Each rename starts from the name left by the previous failed attempt, so file tracks the
		// current on-disk name; e.g. clip.dat becomes clip.mp4, then clip.m4a, and the file's own
		// extension is skipped.
		for (int i = 0; i < mediaFileExtentionList.size(); i++) {
			String extention = mediaFileExtentionList.get(i);
			if (!extention.equalsIgnoreCase(originalExtention)) {
				File newFile = new File(parentFile, BcFileUtil.createFileName(baseName, extention));
				BcLogUtil.debug("createMedia#2:file.getPath()=" + newFile.getPath());
				BcFileUtil.rename(file, newFile);
				if (!newFile.exists()) {
					throw new FileNotFoundException(newFile.getPath());
				}
				try {
					media = new Media(newFile.toURI().toString());
					return media;
				} catch (MediaException retryEx) {
					BcLogUtil.error(retryEx);
					file = newFile;
				}
			}
		}
		// The first name is restored only if some rename happened; the method then returns null.
		if (!file.equals(originalFile)) {
			BcFileUtil.rename(file, originalFile);
		}
		return media;
	}
}
