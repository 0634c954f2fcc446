package ext.module.wbs1.model;

import java.io.Serializable;

/**
 * 記事一覧の検索条件
 */
public class Wbs1ArticleCondition implements Serializable {

	private static final long serialVersionUID = 4718200935127584913L;

	/** キーワード（text_1, text_2 を検索） */
	public String keyword;

	/** テーブル名（Wbs1Constants.ArticleCategory.tableName） */
	public String tableName;

	public Wbs1ArticleCondition() {
		clear();
	}

	public void clear() {
		keyword = null;
		tableName = null;
	}
}
