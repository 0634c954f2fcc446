package ext.lib.datasource.util;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcRegexUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.SqlUtil;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ScfMmdServerUtil {


	/**
	 * コンストラクタ
	 */
	private ScfMmdServerUtil() {
	}




	/**
	 * MmdFieldを作成する
	 *
	 * @param rsmd 対象ResultSetMetaData
	 * @param columnIndex 対象カラムIndex
	 * @param mmdField Mmdフィールド（情報設定保存先）
	 */
	public static void setMmdField(ResultSetMetaData rsmd, int columnIndex, MmdField mmdField) throws Exception {

		// columnIndex is 1-based, as all ResultSetMetaData getters require.
		mmdField.tableName = rsmd.getTableName(columnIndex);
		mmdField.columnName = rsmd.getColumnName(columnIndex);
		// This name comes from the metadata. createMmdFieldList may replace it with an alias from
		// the column name list before the registered field lookup.
		mmdField.tableColumnName = MmdUtil.createTableColumnName(mmdField.tableName, mmdField.columnName);
		mmdField.sqlTypeId = rsmd.getColumnType(columnIndex);
		mmdField.dataSize = rsmd.getPrecision(columnIndex);

		// Java型を設定
		mmdField.dataClass = SqlUtil.toJavaType(mmdField.sqlTypeId);
		// 数値の場合は情報追加
		if (Number.class.isAssignableFrom(mmdField.dataClass) && !BcNumberUtil.isFloatingaPointClass(mmdField.dataClass)) {
			// Scale is recorded only for non-floating number classes. Floating types keep no fixed
			// decimal position from the metadata.
			MmdUtil.setDecimalPosition(mmdField, rsmd.getScale(columnIndex));
		}

		// とりあえず設定する
		// メタ情報がある場合は後段で上書きされる想定
		if (mmdField.horizonalAlignment <= 0) {
			// The default alignment is applied only when none is positive yet. A registered
			// alignment copied later in createMmdFieldList overrides it.
			mmdField.horizonalAlignment = MmdUtil.getHorizonalAlignment(mmdField.dataClass);
		}
		// 日時系の値の場合、フォーマットとColumn Widthを設定
		switch (mmdField.sqlTypeId) {
			case Types.DATE:
				mmdField.formatPattern = "yyyy/MM/dd";
				// The width is the pattern length: 10 characters for DATE, 8 for TIME and 23 for
				// TIMESTAMP. Other SQL types keep their width and pattern untouched.
				mmdField.columnCount = mmdField.formatPattern.length();
				break;
			case Types.TIME:
				mmdField.formatPattern = "HH:mm:ss";
				mmdField.columnCount = mmdField.formatPattern.length();
				break;
			case Types.TIMESTAMP:
				mmdField.formatPattern = "yyyy/MM/dd HH:mm:ss.SSS";
				mmdField.columnCount = mmdField.formatPattern.length();
				break;
		}
	}



	/**
	 * MmdFieldに列名を設定する
	 */
	public static void setMmdDisplayName(MmdField mmdField, DtsWordManager wordManager, Locale locale) throws Exception {
		// formatPatternWork mirrors formatPattern before the early returns, so it is set on every
		// path.
		mmdField.formatPatternWork = mmdField.formatPattern;
		if (!BcStringUtil.isEmpty(mmdField.wordCode)) {
			// 対訳情報が存在する場合
			// コードの2重定義発生を考慮して、対訳で検索
			// ただし、完全一致する対訳がない場合次の検索へ
			mmdField.displayName = getWord(wordManager, mmdField.wordCode, locale);
			// Lookup order is the word code, then the table.column name, then a provisional header
			// built from the field. The first non-empty result wins.
			if (!BcStringUtil.isEmpty(mmdField.displayName)) {
				// 対訳が存在すれば、処理完了（返却）
				return;
			}
		}

		if (!BcStringUtil.isEmpty(mmdField.tableColumnName)) {
			// 対訳情報が存在しない場合（もしくはヒットしない場合）
			// テーブル名列名で対訳を検索
			mmdField.displayName = getWord(wordManager, mmdField.tableColumnName, locale);
			// Reached when there is no word code or its lookup returned empty.
			if (!BcStringUtil.isEmpty(mmdField.displayName)) {
				// 対訳が存在すれば、処理完了（返却）
				return;
			}
		}

		// ここまで来た場合はデータソース情報から表示名を作成
		// デフォルトの表示ヘッダー出力を行う
		mmdField.displayName = MmdUtil.getProvisionalHeaderValue(mmdField);
	}



	/**
	 * 対訳情報をコードから取得<br>
	 * ＃　対訳が存在しない要素は小文字化したコードのまま返却<br>
	 *
	 * @param wordCode 対訳コード
	 * @return 対訳
	 */
	public static String getWord(DtsWordManager wordManager, String wordCode, Locale locale) throws Exception {
		// Returns null for null or empty codes, so callers fall through to the next lookup.
		if (BcStringUtil.isEmpty(wordCode)) {
			// コードない場合はnullを返却
			return null;
		}

		// コードを小文字変換
		wordCode = wordCode.toLowerCase();

		// 対訳をMAPから取得
		String wordValue = wordManager.getWord(wordCode, locale.getLanguage());

		if (!BcStringUtil.isEmpty(wordValue)) {
			// 値が存在すれば、そのまま返却
			return wordValue;
		}

		// 「.」区切りの場合、小要素毎に変換する
		List<String> wordList = new ArrayList<String>();
		// The dot is escaped because the separator is passed as a pattern. "emp.name" splits into
		// "emp" and "name".
		String[] elemnts = BcStringUtil.split(wordCode, BcRegexUtil.escapEncode(BcStringUtil.DOT_STR));
		for (int i = 0; i < elemnts.length; i++) {
			String elemnt = elemnts[i];
			// The dot is put back between parts, so "emp.name" with only "name" known yields
			// "emp", ".", then the word for "name".
			if (i > 0) {
				wordList.add(BcStringUtil.DOT_STR);
			}

			wordValue = wordManager.getWord(elemnt, locale.getLanguage());
			if (BcStringUtil.isEmpty(wordValue)) {
				// 値が存在しなければ、まま（小文字で）返却
				wordList.add(elemnt);
			} else {
				// 値が存在すれば、値に変換して返却
				wordList.add(wordValue);
			}
		}

		// 要素を連結して返却
		return BcStringUtil.marge(wordList).toString();
	}


	/**
	 * MmdFieldのリストを作成
	 *
	 * @param rsmd 対象ResultSetMetaData
	 * @param columnNameList 列名リスト（「テーブル名.クラム名」リスト）
	 * @param mmdFieldMap 既存フィールドMAP
	 * @return MmdFieldのリスト
	 */
	public static List<MmdField> createMmdFieldList(ResultSetMetaData rsmd,
													List<String> columnNameList,
													Map<String,MmdField> mmdFieldMap,
													DtsWordManager wordManager,
													Locale locale) throws Exception {

		// テーブル名指定の確認
		String asteriskTable = null;
		// A single entry of the form "table.*" means the result holds more columns than were
		// listed. The list then cannot be matched to columns by position, and alias resolution
		// below is skipped.
		if (columnNameList != null && columnNameList.size() == 1) {
			// 検索対象列が1列の場合、テーブル指定があるか否かを確認する
			// 「*」が付いていた場合、検索結果に余計な情報があるため
			// この場合は「列名」の解析は行わない
			String tmpStr = columnNameList.get(0);
			// The entry is trimmed first so that "emp.* " still matches. "emp.*" becomes
			// asteriskTable "emp" (length 5 minus 2).
			tmpStr = tmpStr.trim();
			if (tmpStr.endsWith(".*")) {
				// テーブル指定が存在する場合
				// テーブル名のみを対象として、英字は小文字に変換
				asteriskTable = tmpStr.substring(0, tmpStr.length() - 2);
				asteriskTable = asteriskTable.toLowerCase();
			}
		}


		// MmdField列リスト
		List<MmdField> mmdFieldList = new ArrayList<MmdField>();

		// JDBC column indexes are 1-based while columnNameList is 0-based, so i indexes the list
		// and i + 1 indexes the metadata.
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			int columnIndex = i + 1;

			// MmdFieldを作成して、MmdField列リストに追加
			MmdField mmdFieldWk = new MmdField();
			setMmdField(rsmd, columnIndex, mmdFieldWk);


			// テーブル名指定がなく、列名リストの数が列数と一致する場合は列に別名がついてないかを確認する
			if (BcStringUtil.isEmpty(asteriskTable)
				&& columnNameList != null
				&& columnNameList.size() == rsmd.getColumnCount()) {
				// 列名指定があれば、指定列名を使って情報設定
				String tableColumnName2 = BcCollectionUtil.getElement(columnNameList, i);

				// Alias names are applied only when the list has exactly one entry per result
				// column. Entry i is taken as the name of column i + 1, so the list order must
				// match the select order.
				if (!BcStringUtil.isEmpty(tableColumnName2)) {
					// 別名の末端のみ使用（別名が存在する想定であたらめて別名解析を行う）
					tableColumnName2 = SqlUtil.choiceAlias(tableColumnName2);
					// 文字の正規化
					tableColumnName2 = (locale != null) ? tableColumnName2.toLowerCase(locale) : tableColumnName2.toLowerCase();
					// テーブル名列名を設定
					mmdFieldWk.tableColumnName = tableColumnName2;
				}
			}


			//  既存のMmd情報が存在する場合、既存情報を利用して上書き
			MmdField mmdField2 = null;
			if (mmdFieldMap != null) {
				// The key is lowercased because addMmd stores every key in lowercase. Mixed-case
				// names still find their registered field.
				mmdField2 = mmdFieldMap.get(mmdFieldWk.tableColumnName.toLowerCase());
			}
			if (mmdField2 != null) {
				// 既存情報が存在する場合、フォーマット指定や列幅指定をコピー
				mmdFieldWk.displayClass = mmdField2.displayClass;
				mmdFieldWk.shift = mmdField2.shift;
				mmdFieldWk.decimalDigit = mmdField2.decimalDigit;
				// The registered pattern replaces the date/time pattern set by setMmdField, even
				// when the registered pattern is null. formatPatternWork is copied to both fields
				// because setMmdDisplayName later copies formatPattern into formatPatternWork.
				mmdFieldWk.formatPattern = mmdField2.formatPatternWork;
				mmdFieldWk.formatPatternWork = mmdField2.formatPatternWork;
				// Registered widths of zero or less, such as -1 from the overloads, leave the
				// width from setMmdField in place. For a DATE column that width is 10.
				if (mmdField2.columnCount > 0) {
					mmdFieldWk.columnCount = mmdField2.columnCount;
				}
				mmdFieldWk.valueMap = mmdField2.valueMap;
				// Alignment is copied as registered, including -1, which replaces the default set
				// in setMmdField.
				mmdFieldWk.horizonalAlignment = mmdField2.horizonalAlignment;
				mmdFieldWk.datasourceConverterClassName = mmdField2.datasourceConverterClassName;
				mmdFieldWk.renderingConverterClassName = mmdField2.renderingConverterClassName;
			}


			// 表示名が未設定の場合、対訳から変換
			if (BcStringUtil.isEmpty(mmdFieldWk.displayName) && wordManager != null) {
				// Display names are resolved only after the registered settings have been copied.
				// Without a wordManager, as in the rsmd-only overload, no display name is assigned
				// here.
				setMmdDisplayName(mmdFieldWk, wordManager, locale);
			}


			// リストに追加
			mmdFieldList.add(mmdFieldWk);
		}


		// 作成されたリストを返却
		return mmdFieldList;
	}


	/**
	 * BcTableColumnのリストを作成
	 *
	 * @param rsmd 対象ResultSetMetaData
	 * @param columnNameList 列名リスト（「テーブル名.クラム名」リスト）
	 * @param mmdFieldMap 既存フィールドMAP
	 * @return BcTableColumnのリスト
	 */
	public static List<BcTableColumn> createTableColumnList(ResultSetMetaData rsmd,
																List<String> columnNameList,
																Map<String,MmdField> mmdFieldMap,
																DtsWordManager wordManager,
																Locale locale) throws Exception {

		// MmdFieldのリストを作成
		List<MmdField> mmdFieldList = createMmdFieldList(rsmd, columnNameList, mmdFieldMap, wordManager, locale);

		// 列構造リスト
		List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();

		// Output order and size match the field list, one column per result column.
		for (int i = 0; i < mmdFieldList.size(); i++) {
			MmdField mmdField = mmdFieldList.get(i);
			BcTableColumn tableColumn = new BcTableColumn();
			// カラムに対してMDM情報設定
			tableColumn.setMmdField(mmdField);
			// リストに追加
			tableColumnList.add(tableColumn);
		}


		// 作成されたリストを返却
		return tableColumnList;
	}
	/**
	 * BcTableColumnのリストを作成
	 *
	 * @param dtsSession DtsSession
	 * @param rsmd 対象ResultSetMetaData
	 * @param columnNameList 列名リスト（「テーブル名.クラム名」リスト）
	 * @return BcTableColumnのリスト
	 */
	public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession,
																ResultSetMetaData rsmd,
																List<String> columnNameList,
																Locale locale) throws Exception {

		// BcTableColumnのリストを作成
		return createTableColumnList(rsmd, columnNameList, dtsSession.getSessionFactory().mmdFieldMap, dtsSession.getSessionFactory().wordManager, locale);
	}
	/**
	 * BcTableColumnのリストを作成<br>
	 * ＃　ロケールはセッションから取得する
	 *
	 * @param dtsSession DtsSession
	 * @param rsmd 対象ResultSetMetaData
	 * @param columnNameList 列名リスト（「テーブル名.クラム名」リスト）
	 * @return BcTableColumnのリスト
	 */
	public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession,
																ResultSetMetaData rsmd,
																List<String> columnNameList) throws Exception {

		// BcTableColumnのリストを作成
		return createTableColumnList(dtsSession, rsmd, columnNameList, dtsSession.getLocale());
	}
	/**
	 * BcTableColumnのリストを作成<br>
	 * ＃　ロケールはセッションから取得する<br>
	 * ＃　列の別名情報は作成しない
	 *
	 * @param dtsSession DtsSession
	 * @param rsmd 対象ResultSetMetaData
	 * @return BcTableColumnのリスト
	 */
	public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession,
																ResultSetMetaData rsmd) throws Exception {
		// 列名リストを作成
		List<String> columnNameList = createTableColumnNameList(rsmd);

		// BcTableColumnのリストを作成
		return createTableColumnList(dtsSession, rsmd, columnNameList, dtsSession.getLocale());
	}


	/**
	 * BcTableColumnのリストを作成<br>
	 * ＃　既存フィールドMAP、対訳、ロケールは使用しない<br>
	 * ＃　列の別名情報は作成しない
	 *
	 * @param rsmd 対象ResultSetMetaData
	 * @return BcTableColumnのリスト
	 */
	public static List<BcTableColumn> createTableColumnList(ResultSetMetaData rsmd) throws Exception {
		// 列名リストを作成
		List<String> columnNameList = createTableColumnNameList(rsmd);

		// BcTableColumnのリストを作成
		return createTableColumnList(rsmd, columnNameList, null, null, null);
	}


	/**
	 * テーブル名列名リストを作成
	 * #　tablename.columnname
	 *
	 * @param rsmd 対象ResultSetMetaData
	 * @return テーブル、列名リスト
	 */
	public static List<String> createTableColumnNameList(ResultSetMetaData rsmd) throws Exception {
		// テーブル名列名リスト
		List<String> tableColumnNameList = new ArrayList<String>();

		// 列構造リストを作成
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			// Metadata indexes are 1-based.
			int idx = i + 1;
			// 表示名を作成
			String tableColumnName = MmdUtil.createTableColumnName(rsmd.getTableName(idx), rsmd.getColumnName(idx));
			// リストに追加
			tableColumnNameList.add(tableColumnName);
		}

		// 作成したリストを返却
		return tableColumnNameList;
	}

	/**
	 * 表示ヘッダ情報作成用の情報の登録
	 * 対訳についても設定を行う
	 *
	 *
	 * @param tableColumnName テーブル名列名
	 * @param displayJavaClassType 表示JAVAタイプ
	 * @param formatPatternWork 日時フォーマットパターン
	 * @param shift 表示上の位取り数
	 * @param decimalPosition 小数点以下桁数（未設定の場合ー１）
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 * @param valueMap 値に対して表示文字列のマップ
	 * @param horizonalAlignment  水平軸上のアラインメント（Swing.SwingConstants参照）
	 */
	public static MmdField addMmd(String tableColumnName,
								Class displayJavaClassType,
								String formatPatternWork,
								int shift,
								int decimalPosition,
								int columnCount,
								String displayValue,
								Map valueMap,
								int horizonalAlignment,
								Map<String, MmdField> mmdFieldMap,
								DtsWordManager wordManager,
								Locale locale) throws Exception {
		// 追加用のMmdFieldを作成
		MmdField mmdField = MmdUtil.createMmdField(tableColumnName,
													displayJavaClassType,
													formatPatternWork,
													shift,
													decimalPosition,
													columnCount,
													valueMap,
													horizonalAlignment);
		// MAPに追加
		// キー名は全て小文字に変換
		String tableColumnName2 = tableColumnName.toLowerCase();
		// A later registration with the same name in any case replaces the earlier field.
		mmdFieldMap.put(tableColumnName2, mmdField);


		// 対訳にも追加
		wordManager.putWord(tableColumnName2, locale.getLanguage(), displayValue);


		// 作成したMmdFieldを返却
		return mmdField;
	}

	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param displayJavaClassType 表示JAVAタイプ
	 * @param formatPatternWork 日時フォーマットパターン
	 * @param shift 表示上の位取り数
	 * @param decimalPosition 小数点以下桁数（未設定の場合ー１）
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 * @param valueMap 値に対して表示文字列のマップ
	 * @param horizonalAlignment  水平軸上のアラインメント（Swing.SwingConstants参照）
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, Class displayJavaClassType, String formatPatternWork, int shift, int decimalPosition, int columnCount, String displayValue, Map valueMap, int horizonalAlignment) throws Exception {
		// DataSourceからMAPを取得
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
		// Registrations go into the main session factory's shared map and word manager, which
		// createTableColumnList(DtsSession, ...) reads through the session's factory.
		Map<String,MmdField> mmdFieldMap = dtsSessionFactory.mmdFieldMap;
		DtsWordManager wordManager = dtsSessionFactory.wordManager;
		// デフォルトのLocaleでメタ情報を登録
		MmdField mmdField = addMmd(tableColumnName, displayJavaClassType, formatPatternWork, shift, decimalPosition, columnCount, displayValue, valueMap, horizonalAlignment, mmdFieldMap, wordManager, Locale.getDefault());
		// 作成したMmdFieldを返却
		return mmdField;
	}
	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param displayJavaClassType 表示JAVAタイプ
	 * @param formatPatternWork 日時フォーマットパターン
	 * @param shift 表示上の位取り数
	 * @param decimalPosition 小数点以下桁数（未設定の場合ー１）
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 * @param valueMap 値に対して表示文字列のマップ
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, Class displayJavaClassType, String formatPatternWork, int shift, int decimalPosition, int columnCount, String displayValue, Map valueMap) throws Exception {
		// アラインメントなしの登録
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, formatPatternWork, shift, decimalPosition, columnCount, displayValue, valueMap, -1);
	}
	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param displayJavaClassType 表示JAVAタイプ
	 * @param formatPatternWork 日時フォーマットパターン
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 * 対訳設定を行う
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, Class displayJavaClassType, String formatPatternWork, int columnCount, String displayValue, int horizonalAlignment) throws Exception {
		// 位取り、小数点以下桁数、Mapなしで登録
		int decimalPosition = -1;
		// -1 marks the decimal position as unset and 0 means no shift. The value map is null.
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, formatPatternWork, 0, decimalPosition, columnCount, displayValue, null, horizonalAlignment);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param displayJavaClassType 表示JAVAタイプ
	 * @param formatPatternWork 日時フォーマットパターン
	 * @param columnCount 幅数(文字数
	 * @param displayValue ヘッダー表示名
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, Class displayJavaClassType, String formatPatternWork, int columnCount, String displayValue) throws Exception {
		// 位取り、小数点以下桁数、Mapなしで登録
		int decimalPosition = -1;
		// Same defaults as above, with alignment left to the overload that passes -1.
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, formatPatternWork, 0, decimalPosition, columnCount, displayValue, null);
	}

	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param formatPatternWork 日時フォーマットパターン
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, String formatPatternWork, int columnCount, String displayValue, int horizonalAlignment) throws Exception {
		// クラスなしで登録
		Class displayJavaClassType = null;
		// A null class leaves the display type to createMmdField.
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, formatPatternWork, columnCount, displayValue, horizonalAlignment);
	}
	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param formatPatternWork 日時フォーマットパターン
	 * @param displayValue ヘッダー表示名
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, String formatPatternWork, String displayValue, int horizonalAlignment) throws Exception {
		// クラス、幅なしで登録
		Class displayJavaClassType = null;
		// -1 means no width. createMmdFieldList keeps metadata widths when the registered width is
		// not positive.
		int columnCount = -1;
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, formatPatternWork, columnCount, displayValue, horizonalAlignment);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param displayJavaClassType 表示JAVAタイプ
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 * @param valueMap 値に対して表示文字列のマップ
	 * 対訳設定を行う
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, Class displayJavaClassType, int columnCount, String displayValue, Map valueMap, int horizonalAlignment) throws Exception {
		// 位取り、小数点以下桁数、フォーマットなしで登録
		int decimalPosition = -1;
		// The format pattern is null, so registered fields clear any date pattern when copied in
		// createMmdFieldList.
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, null, 0, decimalPosition, columnCount, displayValue, valueMap, horizonalAlignment);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 * 対訳設定を行う
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, int columnCount, String displayValue, int horizonalAlignment) throws Exception {
		// クラス、位取り、小数点以下桁数、フォーマットなしで登録
		return addColumnNameAndModel(tableColumnName, "",columnCount, displayValue, horizonalAlignment);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 * @param valueMap 値に対して表示文字列のマップ
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, int columnCount, String displayValue, Map valueMap, int horizonalAlignment) throws Exception {
		// クラスなしで登録
		Class displayJavaClassType = null;
		// 位取り、小数点以下桁数、フォーマットなしで登録
		String formatPatternWork = null;
		int decimalPosition = -1;
		// This is the common target for the valueMap overloads, with class and format null.
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, formatPatternWork, 0, decimalPosition, columnCount, displayValue, valueMap, horizonalAlignment);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 * @param valueMap 値に対して表示文字列のマップ
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, int columnCount, String displayValue, Map valueMap) throws Exception {
		// アラインメント指定なしで登録
		int horizonalAlignment = -1;
		// -1 means no alignment.
		return addColumnNameAndModel(tableColumnName, columnCount, displayValue, valueMap, horizonalAlignment);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param displayJavaClassType 表示JAVAタイプ
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 * 対訳設定を行う
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, Class displayJavaClassType, int columnCount, String displayValue, int horizonalAlignment) throws Exception {
		// フォーマット、位取り、小数点以下桁数、Mapなしで登録
		int decimalPosition = -1;
		// With no format, shift 0, decimal -1 and no value map, only class, width, name and
		// alignment are set.
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, null, 0, decimalPosition, columnCount, displayValue, null, horizonalAlignment);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, int columnCount, String displayValue) throws Exception {
		// アライメント指定なしで登録
		int horizonalAlignment = -1;
		// This resolves to the (String, int, String, int) overload that passes alignment. The
		// (String, int, int, String) overload below takes a decimal position instead, so argument
		// order decides which one runs.
		return addColumnNameAndModel(tableColumnName, columnCount, displayValue, horizonalAlignment);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param displayJavaClassType 表示JAVAタイプ
	 * @param shift 表示上の位取り数
	 * @param decimalPosition 小数点以下桁数（未設定の場合ー１）
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, Class displayJavaClassType, int shift, int decimalPosition, int columnCount, String displayValue) throws Exception {
		// アライメント、Mapなしで登録
		Map valueMap = null;
		// The 8-argument overload adds alignment -1.
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, null, shift, decimalPosition, columnCount, displayValue, valueMap);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param shift 表示上の位取り数
	 * @param decimalPosition 小数点以下桁数（未設定の場合ー１）
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, int shift, int decimalPosition, int columnCount, String displayValue) throws Exception {
		// 数値クラスで登録
		Class displayJavaClassType = Number.class;
		// Number.class marks the field as numeric so that shift and decimal position apply.
		return addColumnNameAndModel(tableColumnName, displayJavaClassType, shift, decimalPosition, columnCount, displayValue);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param decimalPosition 小数点以下桁数（未設定の場合ー１）
	 * @param columnCount 幅数(文字数)
	 * @param displayValue ヘッダー表示名
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, int decimalPosition, int columnCount, String displayValue) throws Exception {
		// 位取りなしで登録
		int shift = 0;
		// With shift 0, only the decimal position and width are kept.
		return addColumnNameAndModel(tableColumnName, shift, decimalPosition, columnCount, displayValue);
	}


	/**
	 * 表示ヘッーだ情報登録
	 *
	 * @param tableColumnName テーブル名列名
	 * @param displayValue ヘッダー表示名
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, String displayValue) throws Exception {
		// 幅なしで登録
		int columnCount = -1;
		// A width of -1 lets metadata or date widths stand.
		return addColumnNameAndModel(tableColumnName, columnCount, displayValue);
	}


	/**
	 * 列名リストを作成
	 *
	 * @param rsmd 対象ResultSetMetaData
	 * @param subTableName テーブル名（null・空の場合はResultSetMetaDataのテーブル名を使用）
	 * @return テーブル、列名リスト
	 */
	public static List<String> createTableColumnNameList(ResultSetMetaData rsmd, String subTableName) throws Exception {
		// テーブル名列名リスト
		List<String> columnNameList = new ArrayList<String>();

		// 列構造リストを作成
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			int colIdx = i + 1;

			// A null or empty subTableName falls back to each column's own table name from the
			// metadata.
			if (BcStringUtil.isEmpty(subTableName)) {
				// テーブル名が空の場合はResultSetMetaDataのテーブル名を使用する
				// 表示名を作成
				String tableColumnName = MmdUtil.createTableColumnName(rsmd.getTableName(colIdx), rsmd.getColumnName(colIdx));
				// リストに追加
				columnNameList.add(tableColumnName);
			} else {
				// テーブル名を利用する場合
				String tableColumnName = MmdUtil.createTableColumnName(subTableName, rsmd.getColumnName(colIdx));
				// リストに追加
				columnNameList.add(tableColumnName);
			}
		}

		// 作成したリストを返却
		return columnNameList;
	}
}
