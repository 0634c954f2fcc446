/*
 * Gathers the XDTS module's fixed values. These are SQL text templates with ${tableName} or
 * ${viewName} placeholders, codes for object, schema and control types, and ids for properties and
 * triggers. It also holds commit modes, SQL clause kinds with display-order starts, and a table of
 * supported database products. triggerIdToIndex and getIndex map an id or product to its position
 * in the matching array, returning -1 when it is absent.
 */
package ext.module.xdts.common;

import ext.base.mmd.MmdUtil;
import ext.lib.sql.SqlConstants;

public final class XdtsConstants {

	// table
	public static final String SYMBOL_tableName = "${tableName}";

	public static final int OBJ_TYPE_null = -1;
	public static final int OBJ_TYPE_table = 1;
	public static final int OBJ_TYPE_view = 2;
	public static final String SYMBOL_viewName = "${viewName}";

	/**
	 * Trigger ID
	 */
	public static final int[] triggerIds = { 11, 12, 21 };

	/**
	 * Returns the position in triggerIds, e.g. 21 gives 2 and any id not in the array gives -1.
	 */
	public static int triggerIdToIndex(int triggerId) {
		for (int i = 0; i < triggerIds.length; i++) {
			if (triggerIds[i] == triggerId) {
				return i;
			}
		}
		return -1;
	}

	public static final String DIR_resource = "${APP}resource/";
	/**
	 * Resolves to "${APP}resource/template/", so it still carries the ${APP} placeholder.
	 */
	public static final String DIR_template = DIR_resource + "template/";

	public static final String FN_sql_output = "rydeen_sql.txt";
	public static final String FN_error = "rydeen_error.txt";

	// profile id
	public static final int PROFILE_ID_DEFAULT = 1;

	// limit
	public static int LIMIT_tableCount = -1;
	/**
	 * Not final, so these limits can be changed at run time; both start at -1.
	 */
	public static int LIMIT_recordCount = -1;

	public static enum Category {
		dev(null), //
		search(null), //

		;
		public final String description;

		Category(String description) {
			this.description = description;
		}
	}

	public static enum TableName {
		xdts_profile,
		xdts_property,
	}

	public static interface TableColumnName {
		String tableName();

		String columnName();

		String tableColumnName();
	}

	public static enum xdts_profile implements TableColumnName {
		id, name, group_, product_id,
		;

		/**
		 * Every constant of this enum reports the same table, "xdts_profile".
		 */
		private final String tableName = TableName.xdts_profile.name();

		@Override
		public String tableName() {
			return tableName;
		}

		@Override
		public String columnName() {
			return this.name();
		}

		/**
		 * Field initialisers run in declaration order, so tableName above is already set here;
		 * moving this line above it would build the name from null.
		 */
		private final String tableColumnName = MmdUtil.createTableColumnName(tableName, this.name());

		@Override
		public String tableColumnName() {
			return tableColumnName;
		}

	}

	public static enum Property {

		// file
		destFile(1011), //
		destDir(1012), //
		errorFile(1031), //

		// ffmpeg
		ffprobeFilePath(2011), //
		ffmpegFilePath(2012), //

		;
		public final int id;

		/**
		 * The comments group the ids: file settings use the 1000s and ffmpeg paths the 2000s.
		 */
		Property(int id) {
			this.id = id;
		}
	}

	public static enum SchemaObjectType {

		table(1, "T"), //
		view(2, "V"), //
		sql(91, "S"), //
		condition(92, "C"), //

		;
		public final int id;
		public final String symbol;

		/**
		 * Each schema object type has a numeric id and a one-letter symbol.
		 */
		SchemaObjectType(int id, String symbol) {
			this.id = id;
			this.symbol = symbol;
		}
	}

	/**
	 * コントロールの種類。
	 */
	public static enum ControlType {

		Text(null), //
		CheckBox(null), //
		RadioButton(null), //
		DateTime(null), //
		Date(null), //
		Boolean(null), //

		;
		public final String description;

		ControlType(String description) {
			this.description = description;
		}
	}

	/**
	 * ファイルタイプの種類。
	 */
	public static enum FileType {
		// 共通属性
		def(null), //
		// ユーザー
		user(null), //

		;
		public final String description;

		FileType(String description) {
			this.description = description;
		}
	}

	/**
	 * CommitMode。
	 * <p>
	 * FINAL:一ファイルごとにコミットする。 <br>
	 * TABLE:テーブルごとにコミットする。 <br>
	 * AUTO:自動コミットとする(自動コミットが許可されているデータベースにのみ有効) <br>
	 * NOT_COMMIT:コミットしない(テスト向け)。
	 */
	public static enum CommitMode {
		FINAL, TABLE, AUTO, NOT_COMMIT
	}

	/**
	 * SQL文の種類
	 * <p>
	 * displayOrderStart:表示順の開始番号
	 */
	public static enum ContextType {
		/**
		 * Select, From and Where have displayOrderStart -1; General has no SQL keyword as its
		 * description.
		 */
		Select(-1, "SELECT"), From(-1, "FROM"), Where(-1, "WHERE"), OrderBy(200, "ORDER BY"), RowLimit(201,
				"LIMIT"), General(100, null),
		;
		public final int displayOrderStart;
		public final String description;

		ContextType(int displayOrderStart, String description) {
			this.displayOrderStart = displayOrderStart;
			this.description = description;
		}
	}

	private XdtsConstants() {
	}

	public static boolean isTableDefinition() throws Exception {
		return true;
	}

	/**
	 * Each template uses the same ${tableName} text as SYMBOL_tableName, and DROP VIEW below uses
	 * SYMBOL_viewName's text.
	 */
	public static final String SQL_DROP_TABLE = "DROP TABLE ${tableName}";
	public static final String SQL_TRUNCATE = "TRUNCATE TABLE ${tableName}";
	public static final String SQL_DELETE = "DELETE FROM ${tableName}";
	public static final String SQL_GRANT_ALL = "GRANT ALL ON TABLE ${tableName} TO role";
	public static final String SQL_GRANT_SELECT = "GRANT SELECT, UPDATE, INSERT ON ${tableName} TO role";
	public static final String SQL_REVOKE_ALL = "REVOKE ALL ON ${tableName} FROM role";
	public static final String SQL_REVOKE_SELECT = "REVOKE SELECT, UPDATE, INSERT ON ${tableName} FROM role";

	// view
	public static final String SQL_DROP_VIEW = "DROP VIEW ${viewName}";

	/**
	 * Returns the product's position in databaseProducts, e.g. PostgreSQL gives 1 and a product
	 * not listed gives -1, so the array order defines these indexes.
	 */
	public static int getIndex(SqlConstants.DatabaseProduct databaseProduct) {
		for (int i = 0; i < databaseProducts.length; i++) {
			if (databaseProduct == databaseProducts[i]) {
				return i;
			}
		}
		return -1;
	}

	public static SqlConstants.DatabaseProduct[] databaseProducts = {
			SqlConstants.DatabaseProduct.H2,
			SqlConstants.DatabaseProduct.PostgreSQL,
			SqlConstants.DatabaseProduct.MySQL,
			SqlConstants.DatabaseProduct.SQLServer,
			SqlConstants.DatabaseProduct.DB2,
			SqlConstants.DatabaseProduct.Oracle,
			SqlConstants.DatabaseProduct.Access,
	};

}
