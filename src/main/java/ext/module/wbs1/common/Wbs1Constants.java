package ext.module.wbs1.common;

/**
 * 　Wbs1共通定数
 *
 */
public final class Wbs1Constants {

	private Wbs1Constants() {
	}

	/** データソース名 */
	private static final String datasourceName = "main";

	/**
	 * 　Wbs1のデータソース名
	 * @return データソース名
	 */
	public static String getDatasourceName() {
		return datasourceName;
	}

	/** 配置ID（Wbs1Words.positionNames と同じ並び：NULL, TOP, BOTTOM, LEFT, RIGHT） */
	public static final int[] positionIds = {-1, 1, 2, 3, 4};

	/**
	 * 　記事カテゴリ（カテゴリごとのテーブル）
	 */
	public static enum ArticleCategory {
		article("news_article");

		/** テーブル名 */
		public final String tableName;

		private ArticleCategory(String tableName) {
			this.tableName = tableName;
		}
	}
}
