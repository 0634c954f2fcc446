package ext.base.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * ファイル(ディレクトリは配下を再帰的に)をコピーする.
 *
 */
public class BcFileCopier {

	/** コピー先が存在する場合に上書きするか(false:コピーしない) */
	public boolean doOverwrite;

	/**
	 * コピーする. 更新日時も複写する.
	 *
	 * @param srcFile 元ファイルか元ディレクトリ
	 * @param destFile 先ファイルか先ディレクトリ
	 * @throws Exception 例外
	 */
	public void doCopy(File srcFile, File destFile) throws Exception {
		if (!srcFile.exists()) {
			throw new FileNotFoundException(srcFile.getPath());
		}
		if (srcFile.isDirectory()) {
			BcFileUtil.mkdirs(destFile);
			File[] children = srcFile.listFiles();
			if (children == null) {
				return;
			}
			for (File child : children) {
				doCopy(child, new File(destFile, child.getName()));
			}
			return;
		}
		if (destFile.exists() && !doOverwrite) {
			return;
		}
		BcFileUtil.makeParent(destFile);
		Files.copy(srcFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
	}
}
