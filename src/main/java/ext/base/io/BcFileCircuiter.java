package ext.base.io;

import java.io.File;
import java.io.FileFilter;

/**
 * ディレクトリを再帰的に巡回し、見つかったファイルを通知する.
 * <p>
 * ファイルフィルターを設定した場合は、受け入れたファイルとディレクトリだけを巡回する.
 *
 */
public abstract class BcFileCircuiter {

	/** ファイルフィルター(null:全て) */
	private FileFilter fileFilter;

	/** 巡回したディレクトリ数 */
	private int dirCount;

	/** 見つかったファイル数 */
	private int fileCount;

	/**
	 * ファイルフィルターを設定する.
	 *
	 * @param fileFilter ファイルフィルター
	 */
	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	/**
	 * 巡回を開始する.
	 *
	 * @param file 開始ディレクトリ(ファイルの場合はそのファイルだけを通知する)
	 * @throws Exception 例外
	 */
	public void start(File file) throws Exception {
		dirCount = 0;
		fileCount = 0;
		circuit(file);
	}

	private void circuit(File file) throws Exception {
		if (file.isDirectory()) {
			dirCount++;
			File[] children = (fileFilter == null) ? file.listFiles() : file.listFiles(fileFilter);
			if (children == null) {
				return;
			}
			BcFileUtil.sortByName(children);
			for (File child : children) {
				circuit(child);
			}
		} else if (file.isFile()) {
			fileCount++;
			fileWasFound(file, dirCount, fileCount);
		}
	}

	/**
	 * ファイルが見つかった時に呼ばれる.
	 *
	 * @param file 見つかったファイル
	 * @param dirCount それまでに巡回したディレクトリ数
	 * @param fileCount それまでに見つかったファイル数(このファイルを含む)
	 * @throws Exception 例外
	 */
	public abstract void fileWasFound(File file, int dirCount, int fileCount) throws Exception;
}
