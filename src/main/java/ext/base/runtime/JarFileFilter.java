/*
 * Accepts a file when BcZipUtil.isZipFile judges its name a zip archive; any exception is logged
 * and the file rejected.
 */
package ext.base.runtime;

import ext.base.log.BcLogUtil;
import ext.base.zip.BcZipUtil;

import java.io.File;
import java.io.FileFilter;

class JarFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		boolean accept = false;
		try {
			accept = BcZipUtil.isZipFile(file.getName());
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		return accept;
	}

}
