package ext.appfw.common;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * ロックファイルによってアプリケーションの多重起動を抑制する singleton
 */
public class AfbSingleInstanceHelper {

	private static final class SingletonHolder {
		private static final AfbSingleInstanceHelper instance = new AfbSingleInstanceHelper();
	}

	private AfbSingleInstanceHelper() {
	}

	public static AfbSingleInstanceHelper getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * ロックファイルの排他ロックを取得する. ロックは JVM 終了まで保持される.
	 *
	 * @param lockFile ロックファイル
	 * @return 取得したロック, 他のインスタンスがロックしている場合は null
	 */
	@SuppressWarnings("resource")
	public FileLock tryLock(File lockFile) throws Exception {
		File dir = lockFile.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		FileChannel channel = new RandomAccessFile(lockFile, "rw").getChannel();
		try {
			FileLock fileLock = channel.tryLock();
			if (fileLock == null) {
				channel.close();
			}
			return fileLock;
		} catch (OverlappingFileLockException ex) {
			channel.close();
			return null;
		}
	}
}
