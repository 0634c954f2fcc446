package ext.base.zip;

import ext.base.io.BcStreamTransmitter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * ZIPファイル関連のユーティリティ(org.apache.tools.zip を使用).
 *
 */
public final class BcZipUtil {

	/** ZIP形式のファイルの拡張子 */
	private static final String[] ZIP_EXTENTIONS = {".zip", ".jar"};

	private BcZipUtil() {
	}

	/**
	 * ファイル名の拡張子からZIP形式のファイル(zip, jar)かを判定する.
	 *
	 * @param name ファイル名
	 * @return ZIP形式の場合 true
	 */
	public static boolean isZipFile(String name) {
		if (name == null) {
			return false;
		}
		String lowerName = name.toLowerCase(Locale.ROOT);
		for (String extention : ZIP_EXTENTIONS) {
			if (lowerName.endsWith(extention)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ZIPファイルのエントリー一覧を作成する.
	 *
	 * @param zipFile ZIPファイル
	 * @return エントリー一覧(格納順)
	 */
	public static List<ZipEntry> createEntryList(ZipFile zipFile) {
		List<ZipEntry> entryList = new ArrayList<ZipEntry>();
		Enumeration<ZipEntry> entries = zipFile.getEntries();
		while (entries.hasMoreElements()) {
			entryList.add(entries.nextElement());
		}
		return entryList;
	}

	/**
	 * エントリーを展開してファイルに書き出す. 更新日時はエントリーの日時にする.
	 *
	 * @param zipFile ZIPファイル
	 * @param zipEntry エントリー
	 * @param destFile 出力先ファイル(親ディレクトリは作成済みであること)
	 * @param streamTransmitter 転送に使うストリーム転送子(null:既定)
	 * @return 書き出したバイト数
	 * @throws Exception 例外
	 */
	public static long extract(ZipFile zipFile, ZipEntry zipEntry, File destFile, BcStreamTransmitter streamTransmitter) throws Exception {
		if (streamTransmitter == null) {
			streamTransmitter = new BcStreamTransmitter();
		}
		long length;
		try (InputStream is = zipFile.getInputStream(zipEntry);
				OutputStream os = new BufferedOutputStream(new FileOutputStream(destFile))) {
			length = streamTransmitter.transmit(is, os);
		}
		if (zipEntry.getTime() >= 0) {
			destFile.setLastModified(zipEntry.getTime());
		}
		return length;
	}
}
