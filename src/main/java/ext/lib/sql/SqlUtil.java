/*
 * Static helpers that open JDBC connections from a driver class name or a jar, run statements
 * through the SqlConnection and SqlStatement wrappers, read ResultSet values into lists or a
 * BcTableModel, and build or split SQL text. Reading flows from getAsTable to getValueList to
 * getValue, where each column value goes through a per-column MmdValueConverter held in the shared
 * valueConverterMap, or else through the connection's SqlContext. The connection helpers chain
 * from class name to Driver to Connection, defaulting to the loader of SqlUtil. The text helpers
 * work on raw strings: splitSentence tracks single-quoted literals with three mode constants,
 * escapEncode doubles quotes and backslashes, and toWhere builds a condition fragment from a JDBC
 * type code.
 */
package ext.lib.sql;

import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.mmd.MmdValueConverter;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcClassLoader;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Array;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.JDBCType;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLユーティリティ
 */
public final class SqlUtil {

	/**
	 * Private, so the class is used only through its static members.
	 */
	private SqlUtil() {
		
	}

	/**
	 * Cache of converter instances keyed by MmdField.tableColumnName, filled lazily by getValue.
	 * Because the map is static, the first converter stored for a key is reused for every later
	 * row and every caller that passes the same tableColumnName.
	 */
	public static Map<String, MmdValueConverter> valueConverterMap = new HashMap<String, MmdValueConverter>();

	/**
	 * SQLタイプ型を{@link JDBCType }に変換する。
	 * 
	 * @param sqlTypeId SQLタイプID
	 * @return JDBCType
	 */
	public static JDBCType toJdbcType(int sqlTypeId) throws Exception {
		// JDBCType.valueOf throws IllegalArgumentException for a code with no constant; that is
		// swallowed below, so unknown codes give null instead of an exception.
		JDBCType r = null;
		try {
			r = JDBCType.valueOf(sqlTypeId);
		} catch (IllegalArgumentException e) {
			//NOP
		}
		return r;
	}

	/**
	 * 指定のクラス名から {@link Driver } インスタンスを生成する。 <br>
	 * 
	 * @param className クラス名
	 * @param classLoader {@link java.lang.ClassLoader }
	 * @return Driver
	 */
	public static Driver createDriver(String className, ClassLoader classLoader) throws Exception {
		// Loads and initialises the class through BcLangUtil.forName; a null result becomes
		// ClassNotFoundException, so callers see one failure type for a missing class.
		Class clazz = BcLangUtil.forName(className, true, classLoader);
		if (clazz == null) {
			throw new ClassNotFoundException(className);
		}
		// newInstance needs an accessible no-argument constructor; a loaded class that is not a
		// Driver fails here with ClassCastException.
		Driver driver = (Driver) clazz.newInstance();
		return driver;
	}

	/**
	 * 指定のクラス名から {@link Driver } インスタンスを生成する。 <br>
	 * 
	 * @param className クラス名
	 * @return Driver
	 */
	public static Driver createDriver(String className) throws Exception {
		// Uses the loader that loaded SqlUtil, so the driver must be on this library's classpath.
		return createDriver(className, SqlUtil.class.getClassLoader());
	}

	/**
	 * JdbcJarと指定のクラス名から {@link Driver } インスタンスを生成する。 <br>
	 * 
	 * @param jarFil Jarファイル
	 * @param className クラス名
	 * @return Driver
	 */
	public static Driver createDriver(File jarFil, String className) throws Exception {
		// The jar is checked with BcFileUtil before any class loader is built.
		BcFileUtil.notEexistsException(jarFil);
		URL url = jarFil.toURI().toURL();
		URL[] urls = { url };
		// The loader searches only this jar itself, with a BcClassLoader as parent for anything
		// the jar does not contain.
		URLClassLoader classLoader = new URLClassLoader(urls, new BcClassLoader());
		Driver driver = createDriver(className, classLoader);
		return driver;
	}

	/**
	 * {@link Driver} から {@link Connection} インスタンスを取得する。 <br>
	 * 
	 * @param driver Driver
	 * @param jdbcUrl JDBC URL
	 * @param dtsProps DataSourceの接続属性
	 */
	public static Connection connect(Driver driver, String jdbcUrl, java.util.Properties dtsProps) throws Exception {
		// dtsProps is passed straight to the driver as its connection properties.
		Connection con = driver.connect(jdbcUrl, dtsProps);
		if (con == null) {
			//ドライバがURLを受け付けない場合null
			throw new SQLException(String.format("Could not connect to data source. jdbcUrl=%s", jdbcUrl));
		}
		return con;
	}

	/**
	 * 指定のドライバークラスから {@link Connection} インスタンスを取得する。 <br>
	 * 
	 * @param driverClassName DB接続ドライバークラス名
	 * @param jdbcUrl JDBC URL
	 * @param dtsProps DataSourceの接続属性
	 * @param classLoader  {@link ClassLoader }
	 */
	public static Connection connect(String driverClassName, String jdbcUrl, java.util.Properties dtsProps, ClassLoader classLoader) throws Exception {

		// A new Driver instance is created on every call; nothing here caches it or registers it
		// with DriverManager.
		Driver driver = createDriver(driverClassName, classLoader);
		return connect(driver, jdbcUrl, dtsProps);
	}

	/**
	 * 指定のドライバークラスから {@link Connection} インスタンスを取得する。 <br>
	 * 
	 * @param driverClassName DB接続ドライバークラス名
	 * @param jdbcUrl JDBC URL
	 * @param dtsProps DataSourceの接続属性
	 */
	public static Connection connect(String driverClassName, String jdbcUrl, java.util.Properties dtsProps) throws Exception {
		return connect(driverClassName, jdbcUrl, dtsProps, SqlUtil.class.getClassLoader());
	}

	/**
	 * 更新系のSQLを実行する。<br>
	 * 
	 * @param sqlConnection 接続
	 * @param sql 更新系のSQL
	 * @param logger BcLoger
	 * @return 更新件数
	 * @see SqlStatement#executeUpdate(String)
	 */
	public static int executeUpdate(SqlConnection sqlConnection, String sql, BcLogger logger) throws Exception {
		int updateCount = 0;
		// try-with-resources closes the statement even when execution fails; the logger is set
		// before executeUpdate so that call can use it.
		try (SqlStatement stmt = sqlConnection.createStatement();) {
			stmt.setLogger(logger);
			updateCount = stmt.executeUpdate(sql);
		} catch (SQLException e) {
			// SQLException is rethrown unchanged; other exceptions also propagate because the
			// method declares Exception.
			throw e;
		}
		return updateCount;
	}

	/**
	 * 更新系のSQLを実行する。<br>
	 * 
	 * @param sqlConnection 接続
	 * @param sql 更新系のSQL
	 * @return 更新件数
	 * @see SqlStatement#executeUpdate(String)
	 */
	public static int executeUpdate(SqlConnection sqlConnection, String sql) throws Exception {
		// Falls back to the logger from BcLogUtil.getDefaultLogger.
		return executeUpdate(sqlConnection, sql, BcLogUtil.getDefaultLogger());
	}

	/**
	 * 問い合わせ系(SELECT, SHOW etc) /更新系 のSQLを実行する。<br>
	 * 問い合わせ系の場合、ResultSetを返却する。更新系の場合、更新件数を返す。
	 * 
	 * @param sqlConnection 接続
	 * @param sql SQL
	 * @return Object (更新件数 or ResultSet)
	 * @see SqlStatement#execute(String)
	 */
	public static Object execute(SqlConnection sqlConnection, String sql) throws Exception {
		// The initial false is replaced on both branches, so a normal return is either a ResultSet
		// or an Integer update count.
		Object respons = false;
		try (SqlStatement stmt = sqlConnection.createStatement();) {
			// stmt.execute returns true when the first result is a ResultSet.
			if (stmt.execute(sql)) {
				respons = stmt.getResultSet();
			} else {
				respons = stmt.getUpdateCount();
			}
		} catch (SQLException e) {
			throw e;
		}
		return respons;
	}

	/**
	 * Counts rows by reading the whole result one row at a time, so the cost grows with the row
	 * count; an empty result gives 0. Both the statement and the result set are closed by the
	 * nested try blocks.
	 */
	public static int countRecord(SqlConnection sqlConnection, String sql) throws Exception {
		int cnt = 0;
		try (SqlStatement stmt = sqlConnection.createStatement();) {
			try (SqlResultSet rs = stmt.executeQuery(sql);) {
				while (rs.next()) {
					cnt++;
				}
			}
		} catch (SQLException e) {
			throw e;
		}
		return cnt;
	}

	/**
	 * SQLタイプIDからJavaタイプ(Class)を取得する。 <br>
	 * 
	 * @param sqlTypeId SQLタイプID
	 * @return Javaデータタイプ Class
	 */
	public static Class toJavaType(int sqlTypeId) throws Exception {
		// TIME and TIMESTAMP both map to Calendar and DATE to java.util.Date; NULL gives null
		// rather than a class, and unlisted types fall back to Object. If SqlType.getById returns
		// null, the switch throws NullPointerException.
		SqlType sqlType = SqlType.getById(sqlTypeId);
		switch (sqlType) {
			case BIT:
			case BOOLEAN:
				return Boolean.class;
			case TINYINT:
				return Byte.class;
			case SMALLINT:
				return Short.class;
			case INTEGER:
				return Integer.class;
			case BIGINT:
				return Long.class;
			case FLOAT:
			case REAL:
				return Float.class;
			case DOUBLE:
				return Double.class;
			case NUMERIC:
			case DECIMAL:
				return BigDecimal.class;
			case CHAR:
			case VARCHAR:
			case LONGVARCHAR:
			case CLOB:
			case NCHAR:
			case NVARCHAR:
			case LONGNVARCHAR:
				return String.class;
			case DATE:
				return Date.class;
			case TIME:
				return Calendar.class;
			case TIMESTAMP:
				return Calendar.class;
			case BINARY:
			case VARBINARY:
			case LONGVARBINARY:
			case BLOB:
				return byte[].class;
			case NULL:
				return null;
			case OTHER:
			case JAVA_OBJECT:
			case DISTINCT:
			case DATALINK:
				return Object.class;
			case STRUCT:
				return Struct.class;
			case ARRAY:
				return Array.class;
			case REF:
				return Ref.class;
			case ORACLE_FLOAT:
				return Float.class;
			case ORACLE_DOUBLE:
				return Double.class;
			default:
				return Object.class;
		}
	}

	/**
	 * 
	 * @param sqlTypeId SQLタイプID
	 * @return 数値型の場合はtrueを返す
	 */
	public static boolean isNumber(int sqlTypeId) throws Exception {
		boolean bool = false;
		// BIT is not counted as a number here, while ORACLE_FLOAT and ORACLE_DOUBLE are.
		SqlType sqlType = SqlType.getById(sqlTypeId);

		switch (sqlType) {
			case TINYINT:
			case SMALLINT:
			case INTEGER:
			case BIGINT:
			case FLOAT:
			case REAL:
			case DOUBLE:
			case NUMERIC:
			case DECIMAL:
			case ORACLE_FLOAT:
			case ORACLE_DOUBLE:
				bool = true;
				break;
			default:
				break;
		}
		return bool;
	}

	/**
	 * 
	 * @param sqlTypeId SQLタイプID
	 * @return テキスト型の場合はtrueを返す
	 */
	public static boolean isText(int sqlTypeId) throws Exception {
		boolean bool = false;
		// Works on raw java.sql.Types codes without going through SqlType, so it accepts any int
		// and only these four codes give true.
		switch (sqlTypeId) {
			case -9://nvarchar
			case -1://longvarchar
			case 1://char
			case 12://varchar
				bool = true;
				break;
			default:
				break;
		}
		return bool;
	}

	/**
	 * 
	 * @param sqlTypeId SQLタイプID
	 * @return boolean型の場合はtrueを返す
	 */
	public static boolean isBoolean(int sqlTypeId) throws Exception {
		boolean bool = false;
		// BOOLEAN and BIT both count, matching toJavaType, which maps both to Boolean.
		switch (sqlTypeId) {
			case 16://boolean
			case -7://bit
				bool = true;
				break;
			default:
				break;
		}
		return bool;
	}

	/**
	 * テーブル/カラム名からテーブル名を抽出する。 <br>
	 * ※"TABLE_NAME.COLUMN_NAME" などの指定を想定。"."以前をテーブル名とする。<br>
	 * CATALOG.SCHEMA.TABLE など
	 * 
	 * @param tableColumnName テーブル/カラム名
	 * @return 抽出したテーブル名 / 該当なしnull
	 */
	public static String extractTableName(String tableColumnName) {
		List<String> strArray = new ArrayList<>();
		// Tokens go into strArray and the second-to-last one is returned trimmed: "T1.COL" gives
		// "T1" and "A.B.C" gives "B". A name without a dot yields fewer than two tokens, so the
		// result is null.
		BcStringUtil.stringTokenize(tableColumnName, BcStringUtil.DOT_STR, false, false, strArray);
		if (strArray.size() >= 2) {
			String tmpStr = strArray.get(strArray.size() - 2);
			return BcStringUtil.trim(tmpStr);
		}
		return null;
	}

	/**
	 * テーブル/カラム名からカラム名のみを抽出する。
	 * 
	 * ※"TABLE_NAME.COLUMN_NAME" などの指定を想定。"."での最終カラムを返却する。
	 * 
	 * @param tableColumnName テーブル/カラム名("TABLE_NAME.COLUMN_NAME"など)
	 * @return カラム名 / 該当なしnull
	 */
	public static String extractColumnName(String tableColumnName) {
		List<String> strArray = new ArrayList<>();
		// The last token is returned trimmed: "A.B.C" gives "C". A bare "COL" gives null, not
		// "COL", because at least two tokens are required.
		BcStringUtil.stringTokenize(tableColumnName, BcStringUtil.DOT_STR, false, false, strArray);
		if (strArray.size() >= 2) {
			String tmpStr = strArray.get(strArray.size() - 1);
			return BcStringUtil.trim(tmpStr);
		}
		return null;
	}

	/**
	 * Keeps only the last two dotted parts, so "CAT.SCH.T1.COL" uses T1 and COL, and
	 * MmdUtil.createTableColumnName forms the combined name. Unlike the two methods above, the
	 * parts are not trimmed first.
	 */
	public static String extractTableColumnName(String src) {
		List<String> strArray = new ArrayList<>();

		BcStringUtil.stringTokenize(src, BcStringUtil.DOT_STR, false, false, strArray);
		if (strArray.size() >= 2) {
			String tableName = strArray.get(strArray.size() - 2);
			String columnName = strArray.get(strArray.size() - 1);
			return MmdUtil.createTableColumnName(tableName, columnName);
		}
		return null;
	}

	/**
	 * 指定List情報を「,」区切りで処理する。
	 * 
	 * @param columnNameList
	 * @return 「,」区切りの文字列
	 */
	public static String enumerateByCommma(List columnNameList) {
		// Elements are joined with BcStringUtil.COMMA_STR as the separator by BcStringUtil.marge.
		return BcStringUtil.marge(columnNameList, BcStringUtil.COMMA_STR);
	}

	/**
	 * 指定List情報を「,」区切りで処理する。
	 * 
	 * @param columnNames
	 * @return 「,」区切りの文字列
	 */
	public static String enumerateByCommma(String[] columnNames) throws Exception {
		// Arrays.asList wraps the array as a fixed-size list and the call delegates to the List
		// overload.
		return enumerateByCommma(Arrays.asList(columnNames));
	}

	/**
	 * 指定のリスト二つを比較し、GROUP BY対象のカラムリストを生成する。
	 * 
	 * @return selectColumnListのうちnonGroupByColumnListに含まれないカラムのリスト
	 */
	public static List createGroupByColumnList(List<String> selectColumnList, List<String> nonGroupByColumnList) {
		// The nested scan keeps the order and any duplicates of selectColumnList and compares with
		// String.equals, so case and spacing must agree exactly. Example: select [A, B, SUM(C)]
		// with non-group [SUM(C)] gives [A, B]. A null element in selectColumnList throws
		// NullPointerException at equals.
		List<String> groupByColumnList = new ArrayList<>();
		boolean bool = false;
		for (int i = 0; i < selectColumnList.size(); i++) {
			String columnName = (String) selectColumnList.get(i);
			bool = true;
			for (int j = 0; j < nonGroupByColumnList.size(); j++) {
				String disableColumnName = (String) nonGroupByColumnList.get(j);
				if (columnName.equals(disableColumnName)) {
					bool = false;
				}
			}
			if (bool) {
				groupByColumnList.add(columnName);
			}

		}

		return groupByColumnList;
	}

	/**
	 * "a", "b" を順に追加すると "a,b" 形式のデータ構造になる。
	 * 
	 * @param sb 「,」区切り
	 * @param src カラム名
	 */
	public static void margeSetElement(StringBuilder sb, String src) {
		// The comma is added only when sb already has content, so the first element gets no
		// leading comma; an empty src on a later call still adds a separator.
		if (sb.length() > 0) {
			sb.append(BcStringUtil.COMMA_STR);
		}
		sb.append(src);
	}

	public static String extractAlias(String src) {
		String alias = null;
		// The index of the last " AS ", with spaces on both sides, is found in an upper-cased copy
		// and used to cut the original, so case is kept. Example: "t.col as c1" gives "c1"; text
		// without " AS " gives null.
		int idx = src.toUpperCase().lastIndexOf(" AS ");
		if (idx >= 0) {
			alias = src.substring(idx + " AS ".length()).trim();
		}
		return alias;
	}

	public static String choiceAlias(String src) {
		// "SUM(x) AS total" gives "total"; "col" gives "col" itself.
		String alias = extractAlias(src);
		if (BcStringUtil.isEmpty(alias)) {
			return src;
		}
		return alias;
	}

	public static String extractColumnName2(String src) {
		// Counterpart of extractAlias that returns the text before the last " AS ", trimmed:
		// "SUM(x) AS total" gives "SUM(x)". Without an alias, src is returned untrimmed.
		int idx = src.toUpperCase().lastIndexOf(" AS ");
		if (idx >= 0) {
			return src.substring(0, idx).trim();
		}
		return src;
	}

	public static Object getValue(ResultSet rs, int columnlIndex, MmdField mmdField) throws Exception {

		rs.getMetaData();

		// The raw JDBC value is read first, then converted along one of three paths: a configured
		// converter class, the connection's SqlContext using dataClass, or, when mmdField is null,
		// no conversion at all.
		Object value = rs.getObject(columnlIndex);

		MmdValueConverter valueConverter = null;
		if (mmdField != null) {
			if (!BcStringUtil.isEmpty(mmdField.datasourceConverterClassName)) {
				// A converter is looked up or created only when datasourceConverterClassName is
				// set; tableColumnName is the cache key.
				valueConverter = valueConverterMap.get(mmdField.tableColumnName);
				if (valueConverter == null) {
					// A class that does not implement MmdValueConverter is rejected before it is
					// instantiated.
					Class clazz = Class.forName(mmdField.datasourceConverterClassName);
					if (!MmdValueConverter.class.isAssignableFrom(clazz)) {
						String msg = new StringBuilder().append("Not suppoted class. '").append(mmdField.datasourceConverterClassName).append("'").toString();
						throw new Exception(msg);
					}
					valueConverter = (MmdValueConverter) BcReflectUtil.getInstance(clazz);
					// Stored so later rows and calls reuse the same converter instance.
					valueConverterMap.put(mmdField.tableColumnName, valueConverter);
				}
			}
		}

		if (valueConverter != null) {
			value = valueConverter.convertValue(mmdField, value);
		} else if (mmdField != null) {
			// The statement's connection is cast to SqlConnection, so this path needs a result set
			// produced through SqlConnection; any other connection type throws ClassCastException.
			SqlConnection sqlConnection = (SqlConnection) rs.getStatement().getConnection();
			SqlContext sqlContext = sqlConnection.getSqlContext();
			value = sqlContext.toFieldValue(value, mmdField.dataClass);
		}
		return value;
	}

	/**
	 * 指定列情報よりResultSetから値を取得する。<br>
	 * 値は {@link MmdField} -> {@link MmdField#dataClass} を用いて変換する。<br>
	 * 指定tableColumnに対して {@link MmdField}　情報が無い場合はそのまま変換しない。<BR>
	 * @param rs
	 * @param columnlIndex
	 * @param tableColumn
	 */
	public static Object getValue(ResultSet rs, int columnlIndex, BcTableColumn tableColumn) throws Exception {
		MmdField mmdField = tableColumn.getMmdField();
		return getValue(rs, columnlIndex, mmdField);
	}

	public static List<Object> getValueList(ResultSet rs, List<? extends BcTableColumn> tableColumnList) throws Exception {
		// Entry i of the list is read from result column i+1 because JDBC indexes start at 1, so
		// the list must follow the SELECT order. Only the current row is read; rs is not advanced.
		List<Object> valueList = new ArrayList<Object>(tableColumnList.size());
		for (int i = 0; i < tableColumnList.size(); i++) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			Object value = getValue(rs, i + 1, tableColumn);
			valueList.add(value);
		}
		return valueList;
	}

	public static int getValueList(ResultSet rs, int columnIndex, List valueList) throws Exception {
		int cnt = 0;
		// Consumes rs from its current position to the end, appending one column per row, and
		// returns the rows read, which is 0 for an empty result.
		while (rs.next()) {
			Object value = rs.getObject(columnIndex);
			valueList.add(value);
			cnt++;
		}
		return cnt;
	}

	public static List getValueList(ResultSet rs, int columnIndex) throws Exception {
		// Values are raw rs.getObject results, with no MmdField conversion.
		List valueList = new ArrayList();
		getValueList(rs, columnIndex, valueList);
		return valueList;
	}

	/**
	 * ResultSetの列番号(1始まり)のリストを返す。
	 * 
	 * @param rs
	 */
	public static List getValueList(ResultSet rs) throws Exception {
		ResultSetMetaData rsmd = rs.getMetaData();
		List valueList = new ArrayList();
		// A result with 3 columns yields [1, 2, 3]; getColumnCount is read again on each pass.
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			valueList.add(i + 1);
		}
		return valueList;
	}

	public static BcTableModel getAsTable(ResultSet rs, List<? extends BcTableColumn> tableColumnList) throws Exception {
		// Columns are added before any row so each row list lines up with them by position. Rows
		// come from getValueList, so every value gets the getValue conversion, and rs is read to
		// its end.
		BcTableModel tableModel = new BcTableModel();
		for (int i = 0; i < tableColumnList.size(); i++) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			tableModel.addColumn(tableColumn);
		}

		while (rs.next()) {
			List row = getValueList(rs, tableColumnList);
			tableModel.addRow(row);
		}
		return tableModel;
	}

	/**
	 * States for splitSentence: MODE_1 skips blanks before a statement, MODE_sentence copies
	 * statement text, and MODE_literal copies text inside single quotes.
	 */
	static final int MODE_1 = 1;
	static final int MODE_sentence = 2;
	static final int MODE_literal = 3;

	public static String escapEncode(CharSequence argStr) throws Exception {
		// Doubles each backslash and single quote, so O'Brien becomes O''Brien and a\b becomes
		// a\\b; null gives an empty string, and every other character passes through unchanged.
		StringBuilder sb = new StringBuilder();
		if (argStr == null) {
			return sb.toString();
		}

		for (int i = 0; i < argStr.length(); i++) {
			char aChar = argStr.charAt(i);
			switch (aChar) {
				case '\\':
				case '\'':
					sb.append(aChar);
					sb.append(aChar);
					break;
				default:
					sb.append(aChar);
					break;
			}
		}
		return sb.toString();
	}

	/**
	 * 指定テーブル／カラムからグループByクエリを生成する。<br>
	 * 
	 * @param fromClause
	 * @param columnNameCollection
	 * @param ascending
	 * @param rowLimit
	 */
	public static SqlSelectQuery createGroupBySql(String fromClause//
			, Collection<String> columnNameCollection//
			, boolean ascending//
			, int rowLimit//
	) throws Exception {

		// Builds a select list of the given columns plus COUNT(*), groups by the same columns and
		// orders by the count. Example: [STATUS] with ascending false gives select [STATUS,
		// COUNT(*)], group by [STATUS] and order by [COUNT(*) DESC]. rowLimit is stored on the
		// query as given.
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		selectQuery.getSelectColumnList().addAll(columnNameCollection);
		String cntImage = "COUNT(*)";

		selectQuery.getSelectColumnList().add(cntImage);

		selectQuery.getGroupByColumnList().addAll(columnNameCollection);
		selectQuery.setFromClause(fromClause);

		String orderBy = cntImage;
		if (!ascending) {
			orderBy = orderBy + " DESC";
		}
		selectQuery.getOrderByList().add(orderBy);

		selectQuery.rowLimit = rowLimit;
		return selectQuery;
	}

	public static SqlSelectQuery createGroupBySql(//
			String tableName//
			, String columnName//
			, boolean ascending//
			, int rowLimit//
	) throws Exception {

		// Wraps the single column in a list; tableName is used as the whole FROM clause text.
		List<String> columnNameList = new ArrayList<String>();
		columnNameList.add(columnName);
		return createGroupBySql(tableName, columnNameList, ascending, rowLimit);
	}

	/**
	 * 「;」区切りでSQL文を分割する。リテラル内の「;」は区切りとしない。
	 * 
	 * @param src SQL
	 * @return SQL文のリスト
	 */
	public static List<String> splitSentence(String src) throws Exception {
		// Each statement keeps its trailing ';'. Spaces, CR and LF before a statement are dropped,
		// but tabs are not. Example: "a;  b 'x;y';c" gives ["a;", "b 'x;y';", "c"].
		List<String> sqlList = new ArrayList<>();
		if (src == null) {
			return sqlList;
		}
		StringBuilder sb1 = new StringBuilder();
		int mode = MODE_1;
		for (int i = 0; i < src.length(); i++) {
			char aChar = src.charAt(i);
			switch (mode) {
				case MODE_1:
					switch (aChar) {
						case ' ':
						case '\n':
						case '\r':
							break;
						default:
							sb1.append(aChar);
							mode = MODE_sentence;
							break;
					}
					break;
				case MODE_sentence:
					switch (aChar) {
						case '\'':
							sb1.append(aChar);
							mode = MODE_literal;
							break;
						case ';':
							sb1.append(aChar);
							sqlList.add(sb1.toString());
							sb1.delete(0, sb1.length());
							mode = MODE_1;
							break;
						default:
							sb1.append(aChar);
							break;
					}
					break;
				case MODE_literal:
					switch (aChar) {
						case '\'':
							sb1.append(aChar);
							// A doubled quote '' leaves literal mode and enters it again at once,
							// so an escaped quote does not end the literal early.
							mode = MODE_sentence;
							break;
						default:
							sb1.append(aChar);
							break;
					}
					break;
				default:
					break;
			}
		}
		// Text after the last ';' is kept as a final statement without a semicolon; an
		// unterminated literal is also kept whole here.
		if (sb1.length() > 0) {
			sqlList.add(sb1.toString());
		}
		return sqlList;
	}

	/**
	 * テーブルエイリアスがnullや空文字の場合に、空文字を返す。
	 * nullや空文字以外の文字列の場合は、"."を付加した文字列を返す。
	 * SQL文のテーブルエイリアスが存在する場合の"."区切りで使用する。
	 * @param tableAlias テーブルエイリアス
	 * @return テーブルエイリアスが無い場合は、空文字
	 *         テーブルエイリアスが有る場合は"."区切りの文字列
	 */
	public static String tableAliasToNotNull(String tableAlias) throws Exception {
		if (BcStringUtil.isEmpty(tableAlias)) {
			return "";
		}
		return tableAlias + ".";
	}

	/**
	 * テーブル/エイリアス文字列を作成する。
	 * <pre>
	 * createTableName("TEST_TABLE", "T1") ⇒ "TEST_TABLE AS T1"
	 * </pre>
	 * @param tableName テーブル名
	 * @param alias エイリアス
	 * @return "TEST_TABLE AS T1"のような形式
	 */
	public static String createTableName(String tableName, String alias) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(tableName);
		if (!BcStringUtil.isEmpty(alias)) {
			sb.append(" AS ");
			sb.append(alias);
		}
		return sb.toString();

	}

	public static String createInfo(ResultSetMetaData rsmd) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Starts with the column count, then appends each column's block from the per-column
		// overload, with a newline between blocks.
		sb.append("ColumnCount=" + rsmd.getColumnCount());
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			int columnIndex = i + 1;
			if (i > 0) {
				sb.append("\n");
			}
			sb.append(createInfo(rsmd, columnIndex));
		}
		return sb.toString();
	}

	public static String createInfo(ResultSetMetaData rsmd, int columnIndex) throws Exception {
		StringBuilder sb = new StringBuilder();
		// One line per metadata property for a single column; columnIndex is 1-based as in JDBC.
		// Nullable is printed as the JDBC int code.
		sb.append("---- columnIndex=" + columnIndex);
		sb.append("\n  TableName=" + rsmd.getTableName(columnIndex));
		sb.append("\n  ColumnName=" + rsmd.getColumnName(columnIndex));
		sb.append("\n  ColumnLabel=" + rsmd.getColumnLabel(columnIndex));
		sb.append("\n  ColumnType=" + rsmd.getColumnType(columnIndex));
		sb.append("\n  ColumnTypeName=" + rsmd.getColumnTypeName(columnIndex));
		sb.append("\n  ColumnDisplaySize=" + rsmd.getColumnDisplaySize(columnIndex));
		sb.append("\n  Precision=" + rsmd.getPrecision(columnIndex));
		sb.append("\n  Scale=" + rsmd.getScale(columnIndex));
		sb.append("\n  Nullable=" + rsmd.isNullable(columnIndex));
		sb.append("\n  AutoIncrement=" + rsmd.isAutoIncrement(columnIndex));
		sb.append("\n  isNullable=" + rsmd.isNullable(columnIndex));
		sb.append("\n  ColumnClassName=" + rsmd.getColumnClassName(columnIndex));
		sb.append("\n  SchemaName=" + rsmd.getSchemaName(columnIndex));
		sb.append("\n  CatalogName=" + rsmd.getCatalogName(columnIndex));
		return sb.toString();
	}

	public static StringBuilder orList(String columnName, String str) throws Exception {
		List<String> valueList = new ArrayList<>();
		// Splits str on commas and joins the terms as columnName=value with " OR ": ("ID", "1,2")
		// gives "ID=1 OR ID=2". Values go in as written, so string values must carry their own
		// quotes. The StringBuilder is returned so callers can keep appending.
		BcStringUtil.stringTokenize(str, BcStringUtil.COMMA_STR, true, true, valueList);

		StringBuilder sb = new StringBuilder(256);
		for (int i = 0; i < valueList.size(); i++) {
			if (i > 0) {
				sb.append(" OR ");
			}
			sb.append(columnName + "=" + valueList.get(i));

		}
		return sb;
	}

	/**
	 * SQL文を構成しているステートメントリストを生成する。</br>
	 *
	 * @param src SQL
	 * @return ステートメントリスト
	 */
	public static List<String> toStatementList(String src) throws Exception {
		List<String> statementList = new ArrayList<>();
		// Empty input returns an empty list without parsing; otherwise the list handed to
		// InnerStatementVisitor is returned after parse has run on the reader.
		if (BcStringUtil.isEmpty(src)) {
			return statementList;
		}
		InnerStatementVisitor statementVisitor = new InnerStatementVisitor(statementList);
		Reader reader = new BufferedReader(new StringReader(src));
		statementVisitor.parse(reader);
		return statementList;
	}

	public static String toWhere(String operator, Object value, int sqlTypeId) throws Exception {
		// When value is null, only "=" gives " Is NULL"; any other operator gives " Is Not NULL".
		// operator must be non-null here.
		if (value == null) {
			if (operator.equals("=")) {
				return " Is NULL";
			} else {
				return " Is Not NULL";
			}
		}

		// The fragment is meant to follow a column name: (">", 5, 4) gives ">5". Numeric codes are
		// escaped but not quoted; text and date codes are escaped and then wrapped with
		// BcStringUtil.singleQuotation. Code 0 gives " Is NULL" for any operator, and unlisted
		// codes such as NVARCHAR throw.
		switch (sqlTypeId) {
			case -7://bit
			case -6://tinyint
			case -5://bigint
			case 2://numeric
			case 3://decimal
			case 4://integer
			case 5://smallint
			case 6://float
			case 7://real
			case 8://double
				return operator + escapEncode(value.toString());
			case -1://longvarchar
			case 1://char
			case 12://varchar
				return operator + BcStringUtil.singleQuotation(escapEncode(value.toString()));
			case 91://date
			case 92://time
			case 93://timestamp
				return operator + BcStringUtil.singleQuotation(escapEncode(value.toString()));
			case 0://null
				return " Is NULL";
			default:
				throw new Exception("not suport sqlType=" + sqlTypeId);
		}
	}

	public static String toSizeStr(int size) throws Exception {
		// Length suffix for a type: 10 gives "(10)"; 0 or a negative size gives "".
		if (size > 0) {
			return "(" + size + ")";
		}
		return "";
	}
}
