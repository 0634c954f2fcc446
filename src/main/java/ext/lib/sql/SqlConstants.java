/*
 * Collects string constants and enums used for database access: column labels found in JDBC
 * DatabaseMetaData result sets, table type names, padded SQL keyword fragments, and enums for data
 * source settings, pattern matching modes, database products, table types and conversion policies.
 * The class has only static members, and its private constructor prevents instances. Of the enums,
 * only DatabaseProduct offers a lookup, by numeric id.
 */
package ext.lib.sql;

public class SqlConstants
{

	/**
	 * Table type names containing a space; they match the values TableType builds from its
	 * constant names, for example SYSTEM_TABLE giving "SYSTEM TABLE".
	 */
	public static final String TBTP_SYSTEM_TABLE			= "SYSTEM TABLE";
	public static final String TBTP_GLOBAL_TEMPORARY		= "GLOBAL TEMPORARY";
	public static final String TBTP_LOCAL_TEMPORARY		= "LOCAL TEMPORARY";
	public static final String TBTP_ALIAS				= "ALIAS";
	public static final String TBTP_SYNONYM				= "SYNONYM";

	/** NULL識別 */
	public static final String NULL						= "NULL";

	/**
	 * Column labels as they appear in DatabaseMetaData result sets such as those of getTables and
	 * getColumns, for reading values by name from a ResultSet.
	 */
	public static final String TABLE_CAT				= "TABLE_CAT";
	public static final String TABLE_SCHEM				= "TABLE_SCHEM";
	public static final String TABLE_NAME				= "TABLE_NAME";
	public static final String COLUMN_NAME				= "COLUMN_NAME";
	public static final String DATA_TYPE 				= "DATA_TYPE";
	public static final String TYPE_NAME 				= "TYPE_NAME";
	public static final String COLUMN_SIZE				= "COLUMN_SIZE";
	public static final String BUFFER_LENGTH			= "BUFFER_LENGTH";
	public static final String DECIMAL_DIGITS			= "DECIMAL_DIGITS";
	public static final String NUM_PREC_RADIX			= "NUM_PREC_RADIX";
	public static final String NULLABLE					= "NULLABLE";
	public static final String TABLE_TYPE				= "TABLE_TYPE";
	public static final String REMARKS					= "REMARKS";
	public static final String COLUMN_DEF				= "COLUMN_DEF";
	public static final String TYPE_CAT		 			= "TYPE_CAT";
	public static final String TYPE_SCHEM				= "TYPE_SCHEM";
	public static final String SELF_REFERENCING_COL_NAME= "SELF_REFERENCING_COL_NAME";
	public static final String REF_GENERATION 		 	= "REF_GENERATION";
	public static final String SQL_DATA_TYPE			= "SQL_DATA_TYPE";
	public static final String SQL_DATETIME_SUB	 		= "SQL_DATETIME_SUB";
	public static final String CHAR_OCTET_LENGTH 		= "CHAR_OCTET_LENGTH";
	public static final String ORDINAL_POSITION			= "ORDINAL_POSITION";
	public static final String IS_NULLABLE				= "IS_NULLABLE";

	public static final String SCOPE_CATLOG				= "SCOPE_CATLOG";
	public static final String SCOPE_SCHEMA				= "SCOPE_SCHEMA";
	public static final String SCOPE_TABLE				= "SCOPE_TABLE";
	public static final String SOURCE_DATA_TYPE			= "SOURCE_DATA_TYPE";

	public static final String TABLE_QUALIFIER			= "TABLE_QUALIFIER";
	public static final String TABLE_OWNER				= "TABLE_OWNER";
	public static final String PRECISION				= "PRECISION";

	public static final String SCALE					= "SCALE";
	public static final String RADIX					= "RADIX";

	public static final String ORDINAL					= "ORDINAL";
	/**
	 * Column labels of the DatabaseMetaData.getPrimaryKeys result.
	 */
	public static final String PK_NAME					= "PK_NAME";
	public static final String KEY_SEQ 					= "KEY_SEQ";

	/**
	 * Column labels of the DatabaseMetaData.getIndexInfo result.
	 */
	public static final String NON_UNIQUE 				= "NON_UNIQUE";
	public static final String INDEX_QUALIFIER 			= "INDEX_QUALIFIER";
	public static final String INDEX_NAME 				= "INDEX_NAME";
	public static final String TYPE 					= "TYPE";
	public static final String ASC_OR_DESC 				= "ASC_OR_DESC";
	public static final String CARDINALITY 				= "CARDINALITY";
	public static final String PAGES					= "PAGES";
	public static final String FILTER_CONDITION 		= "FILTER_CONDITION";

	/**
	 * Padded with a space on each side so they can sit between two SQL fragments with no added
	 * separator: "a" + AS + "b" gives "a AS b".
	 */
	public static final String AS = " AS ";
	public static final String OR = " OR ";

	private SqlConstants()
	{
	}

	/**
	 * データソースのプロパティ定義
	 */
	public static enum DataSourceProperty
	{
		/** 設定プロパティ:ドライバ名称 ex: com.mysql.jdbc.Driver */
		driver,
		/** 設定プロパティ:接続データベースの名称 ex) jdbc:mysql://localhost/sample */
		url,
		/** 設定プロパティ:接続ユーザー名 */
		user,
		/** 設定プロパティ:接続パスワード */
		password;

		private DataSourceProperty()
		{
		}
	}

	public static enum PatternMatch
	{
		/**
		 * Each mode carries an id from 1 to 4 plus English and Japanese labels; the short
		 * arguments are widened to int for the constructor and narrowed back to short in the
		 * field.
		 */
		partialMatch((short)1, "Partial Match", "部分一致"),
		exactMatch((short)2, "Exact Match", "完全一致"),
		forwardMatch((short)3, "Forward Match", "前方一致"),
		backwardMatch((short)4, "Backward Match", "後方一致");

		public final short id;
		public final String nameEn;
		public final String nameJp;

		private PatternMatch(int id, String nameEn, String nameJp)
		{
			this.id = (short)id;
			this.nameEn = nameEn;
			this.nameJp = nameJp;
		}
	}

	/**
	 * データベースの型定義
	 */
	public static enum DatabaseProduct
	{
		/** H2 */
		H2("H2", 101, null),
		/** HyperSQL */
		HSQLDB("HyperSQL", 201, null),
		/** Apache Derby */
		Derby("Apache Derby", 301, null),
		/** PostgreSQL */
		PostgreSQL("PostgreSQL", 401, null),
		/** MySQL */
		MySQL("MySQL", 501, null),
		/** Oracle Database */
		Oracle("Oracle", 601, "Oracle"),
		/** Microsoft SQL Server */
		SQLServer("SQL Server", 701, "Microsoft"),
		/** MS Access */
		Access("Access", 702, "Microsoft"),
		/** IBM DB2 */
		DB2("DB2", 901, "IBM"),
		/** UCanAccess */
		UCanAccess("UCanAccess", 1001, null);

		/**
		 * The value getById matches; SQLServer and Access share the maker name and differ only in
		 * id, 701 and 702, while makerName is null for several products.
		 */
		public final int id;
		public final String productName;
		public final String makerName;

		private DatabaseProduct(String productName, int productId, String makerName)
		{
			this.productName = productName;
			this.id = productId;
			this.makerName = makerName;
		}

		/**
		 * データベース識別IDから、列挙型を取得する。
		 * @param productId
		 * @return
		 */
		public static DatabaseProduct getById(int productId)
		{
			// Linear search over values() in declaration order, returning the first product whose
			// id equals productId or null when none does: getById(702) gives Access, getById(700)
			// gives null, so callers must handle null.
			for(DatabaseProduct databaseProduct : DatabaseProduct.values())
			{
				if(databaseProduct.id == productId)
				{
					return databaseProduct;
				}
			}
			return null;
		}
	}

	/**
	 * テーブル種別定義
	 */
	public static enum TableType
	{
		TABLE,
		VIEW,
		SYSTEM_TABLE,
		GLOBAL_TEMPORARY,
		LOCAL_TEMPORARY,
		ALIAS,
		SYNONYM;

		public final String value;

		private TableType()
		{
			// Derived from the constant name by replacing underscores with spaces, so
			// GLOBAL_TEMPORARY gets "GLOBAL TEMPORARY" and TABLE stays "TABLE"; name() works here
			// because the Enum base constructor has already set it.
			this.value = name().replace('_', ' ');
		}

	}

	/**
	 * コンバージョン定義 転換ポリシー
	 */
	public static enum ConversionPolicy
	{
		/** NULLへ強制 */
		NULL,
		/** データ型で定義されている、最大値へ設定 */
		MAX,
		/** 可能な場合、文字列へ変換 */
		TEXT;

		private ConversionPolicy() {}
	}
}
