package ext.base.io;

import java.io.File;
import java.util.Comparator;

/**
 * ファイル名順の比較子(名前が同じ場合はパス順).
 *
 */
public class BcFileNameComparator implements Comparator<File> {

	@Override
	public int compare(File file1, File file2) {
		int result = file1.getName().compareTo(file2.getName());
		if (result == 0) {
			result = file1.getPath().compareTo(file2.getPath());
		}
		return result;
	}
}
