package ext.base.io;

/**
 * ファイル検索(BcFileUtil.fileSerch として保持される).
 * <p>
 * 現在、メンバーの利用箇所はない.
 *
 */
public class BcFileSearch {

	public BcFileSearch() {
	}
}
