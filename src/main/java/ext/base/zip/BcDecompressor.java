/*
 * Extracts the entries of an Ant ZipFile into a destination directory, one at a time in list
 * order. For each entry it logs "name i/n", checks by canonical path that the entry lands inside
 * the destination, and creates the parent directories. It then extracts the entry through
 * BcZipUtil or, for a directory entry, creates the directory. The two-argument doDecompress first
 * builds the entry list from the whole archive.
 */
package ext.base.zip;

import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public final class BcDecompressor {
	protected DecimalFormat decimalFormat = new DecimalFormat();

	public void doDecompress(ZipFile zipFile, List<ZipEntry> zipEntryList, File destDir) throws Exception {
		InnerStreamTransmitter streamTransmitter = new InnerStreamTransmitter();
		for (int i = 0; i < zipEntryList.size(); i++) {
			ZipEntry zipEntry = zipEntryList.get(i);
			decompressStart(zipEntry, i + 1, zipEntryList.size());
			// A name that resolves outside destDir, such as "../x", stops the whole run with an
			// IOException; entries handled before it stay on disk.
			File destFile = new File(destDir, zipEntry.getName());
			if (!isInside(destDir, destFile)) {
				throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
			}
			BcFileUtil.makeParent(destFile);
			if (!zipEntry.isDirectory()) {
				BcZipUtil.extract(zipFile, zipEntry, destFile, null);
			} else {
				destFile.mkdirs();
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The prefix ends in a
	 * separator, so "/out2/a" does not count as inside "/out". A null baseDir means the current
	 * working directory.
	 */
	private static boolean isInside(File baseDir, File file) throws IOException {
		File base = (baseDir != null) ? baseDir : new File("");
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	public void doDecompress(ZipFile zipFile, File destDir) throws Exception {
		List<ZipEntry> zipEntryList = BcZipUtil.createEntryList(zipFile);
		doDecompress(zipFile, zipEntryList, destDir);
	}

	protected void decompressStart(ZipEntry zipEntry, int entryNo, int entryCount) throws Exception {
		// プログレス情報出力
		StringBuffer sb = new StringBuffer();
		sb.append(zipEntry.getName());
		sb.append(" ");
		sb.append(this.decimalFormat.format(entryNo));
		sb.append("/");
		sb.append(this.decimalFormat.format(entryCount));
		BcLogUtil.debug(sb);
	}

	/**
	 * 転送の進捗を受け取る。
	 *
	 * @param value 処理バイト数
	 * @throws Exception
	 */
	protected void progressInfo(long value) throws Exception {
	}

	public void progressInfo(long entryCount, long compleeCount) throws Exception {}

	/**
	 * Forwards each transferred-byte count to progressInfo(long).
	 */
	class InnerStreamTransmitter extends BcStreamTransmitter {
		@Override
		protected void transferd(long value) throws Exception {
			BcDecompressor.this.progressInfo(value);
		}
	}
}
