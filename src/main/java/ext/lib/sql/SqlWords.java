/*
 * Supplies the SQL-related label texts: one English object built when the class loads, and one
 * Japanese object created on first request. Field initializers build the English texts, and
 * several join earlier fields with a space. setJapanese then overwrites some of them in place,
 * joining them without spaces. All three getInstance overloads reduce to a language code, and any
 * code other than Japanese gets the English object.
 */
package ext.lib.sql;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWordPack;
import ext.base.util.BcWords;

import java.io.Serializable;

public class SqlWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = 8853036407113894149L;

	/**
	 * Built eagerly, so the English texts exist before any lookup and this object is never
	 * replaced.
	 */
	private static final SqlWords en = new SqlWords();
	/**
	 * Stays null until the first Japanese request in getInstance(String).
	 */
	private static SqlWords ja;

	private SqlWords() {
		setIso639(BcISO.ISO_639.English);
	}

	/**
	 * Matches the Japanese code regardless of letter case; a null or unknown code returns the
	 * English object, because equalsIgnoreCase(null) is false.
	 */
	public static SqlWords getInstance(final String langageCode) {
		SqlWords words = en;
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			// Builds and localizes the Japanese object once; later calls reuse it.
			if (ja == null) {
				ja = new SqlWords();
				ja.setJapanese();
			}
			words = ja;
		}
		return words;
	}

	/**
	 * Follows the language of another words object, so a Japanese one yields the Japanese
	 * SqlWords.
	 */
	public static SqlWords getInstance(final BcAbstractWords words) {
		return getInstance(words.getIso639().code);
	}

	public static SqlWords getInstance() {
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	/**
	 * These must stay above the BcWordPack fields, because initializers run in textual order;
	 * moved below, the packs would receive lineBreak as false.
	 */
	boolean lineBreak = true;
	boolean connectWord = false;

	public String dataSource = "Data Source";
	/**
	 * Joined once at construction, so a later change to dataSource does not reach it; setJapanese
	 * rebuilds it explicitly.
	 */
	public String dataSourceName = dataSource + " Name";
	public BcWordPack dataType = new BcWordPack(lineBreak, connectWord,
			BcWords.getInstance().data, BcWords.getInstance().type);
	public String driverClass = "Driver Class";
	public String executeQuery = "Execute Query";
	public String extractColumn = "Extract Column";
	public String fromClause = "FROM Clause";
	public String jdbcUrl = "JDBC URL";
	public String key = "Key";
	public String orderByClause = "ORDER BY Clause";
	public String product = "Product";
	public String productId = product + " ID";
	public String productName = product + " " + BcWords.getInstance().name;
	public String query = "Query";

	public String index = "Index";
	public String insertSql = "'INSERT' SQL";
	public String instance_ = "Instance";
	public String jdbcDriver = "JDBC Driver";
	public String schema = "Schema";
	public String sql = "SQL";
	public String sql_TRUNCATE_TABLE = "TRUNCATE TABLE";
	public String sql_DROP_TABLE = "DROP TABLE";
	public String sql_DROP_VIEW = "DROP VIEW";
	public BcWordPack sqlType = new BcWordPack(lineBreak, connectWord, sql,
			"Type");
	public String columnDefine = BcWords.getInstance().column + " "
			+ BcWords.getInstance().define;
	public String generate = "Generate";
	public String updateQuery = "UPDATE " + sql;
	public String generateInsertQuery = generate + " " + insertSql;
	public String createTableSql = "'CREATE TABLE' " + sql;
	public String generateCreateTableSql = generate + " " + createTableSql;
	public String dataView = "Data View";
	public String whereClause = "WHERE Clause";
	public String sort = "Sort";
	public String sortColumn = sort + " " + BcWords.getInstance().column;
	public String commit = "Commit";
	public String jdbcType = "JDBC Type";
	public String view = "View";
	public BcWordPack truncateTable = new BcWordPack(lineBreak, connectWord,
			"Truncate", BcWords.getInstance().table);

	/**
	 * Assigns each base text before the texts derived from it, for example product, then productId
	 * as product plus the Japanese id word with no space. Fields not reassigned here, such as key,
	 * index, jdbcUrl, dataType and truncateTable, keep their English values.
	 */
	public void setJapanese() {
		setIso639(BcISO.ISO_639.Japanese);
		String langageCode = this.getIso639().code;

		dataSource = "データソース";
		dataSourceName = dataSource + "名";
		driverClass = "ドライバクラス";
		executeQuery = "クエリ実行";
		extractColumn = "抽出列";
		fromClause = "FROM句";
		jdbcDriver = "JDBCドライバ";
		orderByClause = "ORDER BY句";
		product = "製品";
		productId = product + BcWords.getInstance(langageCode).id;
		productName = product + BcWords.getInstance(langageCode).name;
		query = "クエリ";
		instance_ = "インスタンス";
		schema = "スキーマ";
		sqlType = new BcWordPack(lineBreak, connectWord, sql, "タイプ");
		columnDefine = BcWords.getInstance(langageCode).column
				+ BcWords.getInstance(langageCode).define;

		updateQuery = "更新SQL";
		generateInsertQuery = "INSERT クエリ生成";
		generateCreateTableSql = "CREATE TABLE クエリ生成";

		dataView = "データビュー";
		sql = "SQL";
		whereClause = "WHERE句";
		sort = "ソート";
		sortColumn = sort + BcWords.getInstance(langageCode).column;
		commit = "コミット";
		jdbcType = "JDBC型";
		view = "ビュー";
	}
}
