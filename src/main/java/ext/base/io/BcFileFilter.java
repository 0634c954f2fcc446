package ext.base.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * ファイル名の正規表現で選別するファイルフィルター.
 * <p>
 * 受け入れパターンのいずれかにファイル名(ディレクトリ名)が一致すれば受け入れる.
 * パターン未登録の場合は全て受け入れる. 隠しファイルは setHiddenEnable(false) で除外する.
 *
 */
public class BcFileFilter implements FileFilter {

	/** 受け入れパターン */
	private final List<Pattern> acceptPatternList = new ArrayList<Pattern>();

	/** 隠しファイルを受け入れるか */
	private boolean hiddenEnable = true;

	/**
	 * 受け入れパターンを追加する.
	 *
	 * @param regex ファイル名の正規表現
	 */
	public void addAcceptPattern(String regex) {
		acceptPatternList.add(Pattern.compile(regex));
	}

	/**
	 * 隠しファイルを受け入れるかを設定する.
	 *
	 * @param hiddenEnable true:受け入れる false:除外する
	 */
	public void setHiddenEnable(boolean hiddenEnable) {
		this.hiddenEnable = hiddenEnable;
	}

	@Override
	public boolean accept(File file) {
		if (!hiddenEnable && file.isHidden()) {
			return false;
		}
		if (acceptPatternList.isEmpty()) {
			return true;
		}
		String name = file.getName();
		for (Pattern pattern : acceptPatternList) {
			if (pattern.matcher(name).matches()) {
				return true;
			}
		}
		return false;
	}
}
