/*
 * Holds the xdts module's UI labels, tooltips and messages as public fields, with English values
 * by default and Japanese values swapped in by setJapanese. The getInstance overloads all resolve
 * to a language code and return either the eagerly built English instance or a Japanese instance
 * that is built and translated on first request and then reused. Many labels are put together from
 * words of SqlWords, BcWords and ScfSchedulerWords, or from earlier fields of this class, so the
 * order of assignments matters. getCommitModeName turns a commit mode into its display label.
 */
package ext.module.xdts.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWordPack;
import ext.base.util.BcWords;
import ext.lib.sql.SqlWords;
import ext.scf.scheduler.ScfSchedulerWords;

import java.io.Serializable;

/**
 * xdts の単語一覧です。<br>
 * 既定値は英語で、日本語のインスタンスは setJapanese() で日本語に置き換えます。<br>
*/

public class XdtsWords extends BcAbstractWords implements Serializable {
/**
 * Fixes the serialized form's version, since the class implements Serializable and callers may
 * serialize an instance.
 */
private static final long serialVersionUID = 4567758267171010445L;
/**
 * Created when the class initializes. Its field initializers read SqlWords, BcWords and
 * ScfSchedulerWords through their no-argument getInstance calls.
 */
private static final XdtsWords en = new XdtsWords();
/**
 * Stays null until getInstance first receives the Japanese code. After that, every Japanese
 * request returns this same object.
 */
private static XdtsWords ja;
/**
 * Must be declared above the BcWordPack fields. Java runs instance initializers in textual order,
 * so a flag declared below them would still hold false when the packs are built.
 */
boolean lineBreak=true;
boolean connectWord=false;

/** 名 */
public String name = "Name"; // @value("ja", "名")
/** リスト */
public String list = "List"; // @value("ja","リスト")
/** プロファイル追加 */
public String addDataSourceProfile = "Add Data Source Profile"; // @value("ja","プロファイル追加")
/** タイマー追加 */
public String addTimer = new StringBuilder("Add ").append(ScfSchedulerWords.getInstance().timer).toString(); // @value("ja",ScfSchedulerWords.getInstance().timer + "追加")
/** SQLに変換 */
public String changeToSql = "Change To SQL"; // @value("ja","SQLに変換")
/** 抽出条件作成 */
public String createExtractionConditions = "Create extraction conditions"; // @value("ja","抽出条件作成")
/** テーブル作成 */
public String createTable = "Create Table"; // @value("ja","テーブル作成")
/** テーブル定義作成 */
public String cretaeTableDefinition = "Create Table Definition"; // @value("ja","テーブル定義作成")
/** 行コピー */
public String copyRows = "Copy Rows"; // @value("ja","行コピー")
/** 他のDBにコピー */
public String copyToOtherDb = "Copy to other DB"; // @value("ja","他のDBにコピー")
/** コミットモード */
public String commitMode = new StringBuilder(String.valueOf(SqlWords.getInstance().commit)).append(" ").append(BcWords.getInstance().mode).toString(); // @value("ja",SqlWords.getInstance(langageCode).commit + BcWords.getInstance(langageCode).mode)
/** 'CREATE TABLE' SQL作成 */
public String createCreateTableSql = new StringBuilder("Create 'CREATE TABLE' ").append(SqlWords.getInstance().sql).toString(); // @value("ja","'CREATE TABLE' SQL作成")
/** 'INSERT' SQL作成 */
public String createInsertSql = new StringBuilder("Create 'INSERT' ").append(SqlWords.getInstance().sql).toString(); // @value("ja","'INSERT' SQL作成")
/** データソースID  @BcWordPack(lineBreak, connectWord, SqlWords.getInstance().dataSource, BcWords.getInstance().id)*/
public BcWordPack dataSourceId = new BcWordPack(lineBreak, connectWord, SqlWords.getInstance().dataSource, BcWords.getInstance().id); // @value("ja",new Object[]{SqlWords.getInstance(langageCode).dataSource, BcWords.getInstance(langageCode).id})
/** データソース名  @BcWordPack(lineBreak, connectWord, SqlWords.getInstance().dataSource, BcWords.getInstance().name)*/
public BcWordPack dataSourceName = new BcWordPack(lineBreak, connectWord, SqlWords.getInstance().dataSource, BcWords.getInstance().name); // @value("ja",new Object[]{SqlWords.getInstance(langageCode).dataSource, BcWords.getInstance(langageCode).name})
/** データソース詳細List */
public String dataSourceDetailList = new StringBuilder("Datasource Detail ").append(list).toString(); // @value("ja","データソース詳細"+ list)
/** データソースList */
public String dataSourceList = new StringBuilder("Datasource ").append(list).toString(); // @value("ja","データソース"+ list)
/** プロファイル削除 */
public String deleteProfile = "Delete Profile"; // @value("ja","プロファイル削除")
/** タイマー削除 */
public String deleteTimer = new StringBuilder("Delete ").append(ScfSchedulerWords.getInstance().timer).toString(); // @value("ja",ScfSchedulerWords.getInstance().timer + "削除")
/** テーブル毎 */
public String eachTable = "Each Table"; // @value("ja","テーブル毎")
/** プロファイル編集 */
public String editDataSourcePProfile = "Edit Data Source Profile"; // @value("ja","プロファイル編集")
/** タイマー編集 */
public String editTimer = new StringBuilder("Edit ").append(ScfSchedulerWords.getInstance().timer).toString(); // @value("ja",ScfSchedulerWords.getInstance().timer + "編集")
/** 論理名XML出力 */
public String exportLogicalNameXml = "Export Logical Name XML"; // @value("ja","論理名XML出力")
/** 例外出力ファイル */
public String exceptionOutputFile = new StringBuilder(String.valueOf(BcWords.getInstance().exception)).append(" Output File").toString(); // @value("ja","例外出力ファイル")
/** 抽出条件編集 */
public String extractionConditionEdit = "Extraction Condition Edit"; // @value("ja","抽出条件編集")
/** 抽出条件名 */
public String extractionConditionName = "Extraction Condition Name"; // @value("ja","抽出条件名")
/** GRANT, REVOKE, etc. */
public String GRANT_REVOKE_etc = "GRANT, REVOKE, etc..";
/** H2 File */
public String H2File = "H2 File";
/** 論理名XML入力 */
public String importLogicalNameXml = "Import Logical Name XML"; // @value("ja","論理名XML入力")
/** 論理名テーブル */
public String logicalNameTable = "Logical Name Table"; // @value("ja","論理名テーブル")
/** 行数、サイズ @BcWordPack(true, lineBreak, BcWords.getInstance().numberOfRows, ", ", BcWords.getInstance().size)*/
public BcWordPack numberOfRows_size = new BcWordPack(true,lineBreak, BcWords.getInstance().numberOfRows, ", ", BcWords.getInstance().size); // @value("ja",new Object[]{BcWords.getInstance(langageCode).numberOfRows, ", ", BcWords.getInstance(langageCode).size})
/** コミットしない */
public String notCommit = new StringBuilder("Not ").append(SqlWords.getInstance().commit).toString(); // @value("ja","コミットしない")
/** テーブル再作成 */
public String recreateTable = "Recreate Table"; // @value("ja","テーブル再作成")
/** 新規SQL保存 */
public String saveAsNewSql = "Save As New SQL"; // @value("ja","新規SQL保存")
/** SQL保存 */
public String saveSql = "Save SQL"; // @value("ja","SQL保存")
/** スキーマオブジェクト */
public String schemaObject = "Schema Object"; // @value("ja","スキーマオブジェクト")
/** スクリプト実行ペイン */
public String scriptExecutionPane = "Script Execution Pane"; // @value("ja","スクリプト実行ペイン")
/** SQL出力ファイル */
public String sqlOutputFile = "SQL Output File"; // @value("ja","SQL出力ファイル")
/** SQL出力ディレクトリ */
public String sqlOutputDir = "SQL Output Dir"; // @value("ja","SQL出力ディレクトリ")
/** テーブルコピー */
public String tableCopy = "Table Copy"; // @value("ja","テーブルコピー")
/** テーブル操作 */
public String tableManipulation = "Table Manipulation"; // @value("ja","テーブル操作")
/** 対象DB製品 */
public String targetProduct = "Target Product"; // @value("ja","対象DB製品")
/** 対象オブジェクト */
public String targetObject = "Target Object"; // @value("ja","対象オブジェクト")
/** 語句コード */
public String wordCode = "Word Code"; // @value("ja","語句コード")
/** データビュー */
public String dataView = "Data View"; // @value("ja","データビュー")
/** データビュー（簡易検索） */
public String dataView_Condition = new StringBuilder(String.valueOf(dataView)).append("(Simple Search)").toString(); // @value("ja", dataView + "（簡易検索）")
/** データビュー（SQL） */
public String dataView_Sql = new StringBuilder(String.valueOf(dataView)).append("(SQL)").toString(); // @value("ja", dataView + "（SQL）")
/** インスタンス */
public String instance_ = "Instance"; // @value("ja","インスタンス")
/** 製品 */
public String product = "Product"; // @value("ja", "製品")
/** 製品名 */
public String productName = new StringBuilder(String.valueOf(product)).append(" ").append(name).toString(); // @value("ja", product + name)
/** 条件 */
public String condition = "Condition"; // @value("ja","処理条件")
/** 宛先データソース */
public String destinationDataSource = new StringBuilder("Destination ").append(SqlWords.getInstance().dataSource).toString(); // @value("ja","宛先データソース")
/** コピー先テーブル名 */
public String destinationTable = "Destination Table"; // @value("ja","コピー先テーブル名")
/** SQL実行 */
public String executeSql = "Execute SQL"; // @value("ja","SQL実行")
/** SQL例外無視 */
public String ignoreSqlException = "Ignore SQL Exception"; // @value("ja","SQL例外無視")
/** 出現頻度 */
public String 出現頻度 = "出現頻度"; // @value("ja","出現頻度")
/** 出現頻度上位 */
public String 出現頻度上位 = "出現頻度上位"; // @value("ja","出現頻度上位")
/** 出現頻度下位 */
public String 出現頻度下位 = "出現頻度下位"; // @value("ja","出現頻度下位")
/** SQLテンプレート*/
public String sqlTemplate = "SQL Template"; // @value("ja","SQLテンプレート")
/** MDBファイル */
public String mdbFile = "MDB File"; // @value("ja", "MDBファイル")
/** ヘッダ行*/
public String ヘッダ行 = "ヘッダ行"; // @value("ja", "ヘッダ行")
/** 行番号付加 */
public String 行番号付加 = "行番号付加"; // @value("ja", "行番号付加")
/** WHERE句 */
public String wherePhrase = "'WHERE' phrase"; // @value("ja","WHERE句")
/** ソート*/
public String sort =  "Sort"; // @value("ja","ソート")
/** 列 */
public String column = "Column"; // @value("ja","列")
/** ソート列 */
public String sortColumn = new StringBuilder(String.valueOf(sort)).append(" ").append(column).toString(); // @value("ja", sort + column)
/** 行数上限*/
public String rowLimit =  "Row Limit"; // @value("ja","行数上限")
/** データソース名が設定されていません */
public String データソース名が設定されていません = "データソース名が設定されていません"; // @value("ja",データソース名が設定されていません)
/** データソース名 '%s' は登録済です。 */
public String データソース名_$_は登録済です = "データソース名 '%s' は登録済です。"; // @value("ja",データソース名 '%s' は登録済です。)
/** 対象のスキーマオブジェクトが選択されていません。*/
public String 対象のスキーマオブジェクトが選択されていません = "対象のスキーマオブジェクトが選択されていません。"; // @value("ja",対象のスキーマオブジェクトが選択されていません。)
/** ステートメントが検出でません。*/
public String ステートメントが検出でません = "ステートメントが検出でません。"; // @value("ja",ステートメントが検出でません。)
/** ステートメントが複数です。*/
public String ステートメントが複数です = "ステートメントが複数です。"; // @value("ja",ステートメントが複数です。)
/** タスク */
public String task = "Task"; // @value("ja","タスク")
/** タイマー */
public String timer = "Timer"; // @value("ja","タイマー")
/** タイマー名 */
public String timerName = new StringBuilder(String.valueOf(timer)).append(" ").append(BcWords.getInstance().name).toString(); // @value("ja",ScfSchedulerWords.getInstance().timer + BcWords.getInstance().name)
/** テーブル定義 */
public String tableDefinition = "Table Definition"; // @value("ja","テーブル定義")
/** 2つのスキーマ(DB)の比較@BcWordPack(lineBreak, connectWord, BcWords.getInstance().compare, SqlWords.getInstance().schema)*/
public BcWordPack compareSchemas = new BcWordPack(lineBreak, connectWord, BcWords.getInstance().compare, SqlWords.getInstance().schema); // @value("ja",new Object[]{SqlWords.getInstance(langageCode).schema, BcWords.getInstance(langageCode).comparison})
/** 接続回数 @BcWordPack(lineBreak, connectWord, "Number of", "connections")*/
public BcWordPack Number_of_connections = new BcWordPack(lineBreak, connectWord, "Number of", "connections"); // @value("ja",new Object[]{"接続", "回数"})
/** スキーマ比較結果 @BcWordPack(lineBreak, connectWord, SqlWords.getInstance().schema, BcWords.getInstance().comparison, "results")*/
public BcWordPack Schema_comparison_results = new BcWordPack(lineBreak, connectWord, SqlWords.getInstance().schema, BcWords.getInstance().comparison, "results"); // @value("ja",new Object[]{SqlWords.getInstance(langageCode).schema, BcWords.getInstance(langageCode).comparison, BcWords.getInstance(langageCode).result})
public String TOOL_TIP_queryButton = "クエリを実行"; // @value("ja","任意のクエリを実行")
public String TOOL_TIP_logicalNameTable = "論理名テーブルを表示"; // @value("ja","語句テーブルを表示")
/**
 * setJapanese never reassigns this field, so the English and Japanese instances share this text.
 */
public String TOOL_TIP_dataImport = "CSV、EXCEL等のファイルを取り込みます。";
/**
 * setJapanese assigns the same text again, so both instances show the same tooltip.
 */
public String TOOL_TIP_exportWordXml = "語句情報XMLを出力します。"; // @value("ja","語句情報XMLを出力します。")
public String TOOL_TIP_importWordXml = "語句情報XMLを取り込みます。"; // @value("ja","語句情報XMLを取り込みます。")
/** コントロール設定 @BcWordPack(lineBreak, connectWord, "Control", "Settings")*/
public BcWordPack controlSettings = new BcWordPack(lineBreak, connectWord, "Control", "Settings"); // @value("ja",new Object[]{"コントロール", "設定"})
/** コントロールタイプ @BcWordPack(lineBreak, connectWord, "Control", "Type")*/
public BcWordPack controlType = new BcWordPack(lineBreak, connectWord, "Control", "Type"); // @value("ja",new Object[]{"コントロール", "タイプ"})
/**
 * The dot separates the table part from the column part.
 */
public String tableName_columnName = "Table Name.Column Name"; // @value("ja","テーブル名.カラム名")

/**
 * Private, so the only instances are the en and ja ones that the static members create.
 */
private XdtsWords(){}

/**
 * 本クラスのシングルトンオブジェクトを返します。
 * @return 本クラスのシングルトンオブジェクト
*/
public static XdtsWords getInstance(String langageCode) {
	// Any code other than Japanese falls back to English. That includes null, because
	// equalsIgnoreCase returns false for a null argument.
	XdtsWords words = en;
	// The comparison ignores case, so the Japanese code matches in either upper or lower case.
	if ( BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode) ) {
		// Builds the Japanese instance only once. Later calls skip this block and reuse ja.
		if(ja==null){
			ja = new XdtsWords();
			// The constructor has already run every English initializer. setJapanese then
			// overwrites the translated fields, and any field it does not touch keeps its
			// initializer value.
			ja.setJapanese();
		}
		words = ja;
	}
	return words;
}

/**
 * 本クラスのシングルトンオブジェクトを返します。
 * @return 本クラスのシングルトンオブジェクト
*/
public static XdtsWords getInstance(BcAbstractWords words) {
	// Follows the language of another words object. A null argument throws NullPointerException
	// when getIso639 is called on it.
	return getInstance(words.getIso639().code);
}

/**
 * 本クラスのシングルトンオブジェクトを返します。
 * @return 本クラスのシングルトンオブジェクト
*/
public static XdtsWords getInstance() {
	// Uses the language code that BcLocaleUtil reports, so this overload follows that global
	// setting rather than a caller's choice.
	return getInstance(BcLocaleUtil.getIso639().code);
}

/**
 * 単語を日本語に置き換えます。<br>
*/
protected void setJapanese(){
	// Must run first. The code read on the next line is passed to SqlWords and BcWords
	// getInstance, so that the composite labels below are built from Japanese parts.
	this.setIso639(BcISO.ISO_639.Japanese) ;
	String langageCode = this.getIso639().code;

	// name and list are assigned early because productName, dataSourceDetailList and
	// dataSourceList concatenate them further down.
	this.name = "名";
	this.list = "リスト";
	this.addDataSourceProfile = "プロファイル追加";
	// ScfSchedulerWords is called without a language code here. The timer word therefore follows
	// whatever that no-argument call resolves, not langageCode.
	this.addTimer = ScfSchedulerWords.getInstance().timer + "追加";
	this.changeToSql = "SQLに変換";
	this.createExtractionConditions = "抽出条件作成";
	this.createTable = "テーブル作成";
	this.copyRows = "行コピー";
	this.copyToOtherDb = "他のDBにコピー";
	// Uses the list field that was just translated. For example, "データソース詳細" + "リスト" gives
	// "データソース詳細リスト".
	this.dataSourceDetailList = "データソース詳細"+ list;
	// The pack is rebuilt from Japanese parts. It keeps the same lineBreak and connectWord flags
	// as the English initializer.
	this.dataSourceId = new BcWordPack(lineBreak, connectWord, SqlWords.getInstance(langageCode).dataSource, BcWords.getInstance(langageCode).id);
	this.dataSourceName = new BcWordPack(lineBreak, connectWord, SqlWords.getInstance(langageCode).dataSource, BcWords.getInstance(langageCode).name);
	this.dataSourceList = "データソース"+ list;
	this.deleteProfile = "プロファイル削除";
	this.deleteTimer = ScfSchedulerWords.getInstance().timer + "削除";
	this.editDataSourcePProfile = "プロファイル編集";
	this.editTimer = ScfSchedulerWords.getInstance().timer + "編集";
	this.exportLogicalNameXml = "論理名XML出力";
	this.exceptionOutputFile = "例外出力ファイル";
	this.extractionConditionName = "抽出条件名";
	this.extractionConditionEdit = "抽出条件編集";
	this.importLogicalNameXml = "論理名XML入力";
	this.logicalNameTable = "論理名テーブル";
	// Mirrors the English initializer, with a literal true first and lineBreak second, and ", "
	// between the two words.
	this.numberOfRows_size = new BcWordPack(true, lineBreak, BcWords.getInstance(langageCode).numberOfRows, ", ", BcWords.getInstance(langageCode).size);
	this.notCommit = "コミットしない";
	this.product = "製品";
	// Relies on product and name already being Japanese, giving "製品名" with no space. The English
	// form is "Product Name".
	this.productName = product + name;
	this.recreateTable= "テーブル再作成";
	this.saveAsNewSql = "新規SQL保存";
	this.saveSql = "SQL保存";
	this.schemaObject = "スキーマオブジェクト";
	this.scriptExecutionPane = "スクリプト実行ペイン";
	this.sqlOutputFile = "SQL出力ファイル";
	this.sqlOutputDir = "SQL出力ディレクトリ";
	this.tableCopy = "テーブルコピー";
	this.tableManipulation = "テーブル操作";
	this.targetObject = "対象オブジェクト";
	this.wordCode = "語句コード";
	this.dataView = "データビュー";
	// Depends on dataView being set on the line above. It gives "データビュー（簡易検索）" with full-width
	// parentheses, where English uses ASCII ones.
	this.dataView_Condition = dataView + "（簡易検索）";
	this.dataView_Sql = dataView + "（SQL）";
	this.instance_ = "インスタンス";
	this.createInsertSql = "'INSERT' SQL作成";
	this.createCreateTableSql = "'CREATE TABLE' SQL作成";
	this.condition = "処理条件";
	this.destinationDataSource = "宛先データソース";
	this.executeSql = "SQL実行";
	this.ignoreSqlException = "SQL例外無視";
	this.sqlTemplate = "SQLテンプレート";
	this.mdbFile = "MDBファイル";
	this.wherePhrase = "WHERE句";
	this.sort = "ソート";
	this.column = "列";
	// sort and column are assigned first, so the result is "ソート列".
	this.sortColumn = sort + column;
	this.rowLimit = "行数上限";
	this.destinationTable = "コピー先テーブル名";
	// Concatenates the Japanese commit and mode words with no separator. The English initializer
	// puts a space between them.
	this.commitMode = SqlWords.getInstance(langageCode).commit + BcWords.getInstance(langageCode).mode;
	this.eachTable = "テーブル毎";
	this.targetProduct= "対象DB製品";
	this.task = "タスク";
	this.tableDefinition = "テーブル定義";
	// Reads tableDefinition from the previous line, giving "テーブル定義作成".
	this.cretaeTableDefinition = tableDefinition + "作成";
	// Takes the timer word from ScfSchedulerWords and the name word from BcWords, both without a
	// language code. The English initializer instead used this class's own timer field.
	this.timerName = ScfSchedulerWords.getInstance().timer + BcWords.getInstance().name;
	this.TOOL_TIP_queryButton = "任意のクエリを実行";
	this.TOOL_TIP_logicalNameTable = "語句テーブルを表示";
	this.TOOL_TIP_exportWordXml = "語句情報XMLを出力します。";
	this.TOOL_TIP_importWordXml = "語句情報XMLを取り込みます。";
	// The word order is schema then comparison, which reverses the English pack's compare then
	// schema.
	this.compareSchemas = new BcWordPack(lineBreak, connectWord, SqlWords.getInstance(langageCode).schema, BcWords.getInstance(langageCode).comparison);
	// Uses literal Japanese words, just as the English pack uses literal English ones.
	this.Number_of_connections = new BcWordPack(lineBreak, connectWord, "接続", "回数");
	// Adds BcWords' result word as the third part. The English pack uses the literal "results" in
	// that position.
	this.Schema_comparison_results =  new BcWordPack(lineBreak, connectWord, SqlWords.getInstance(langageCode).schema, BcWords.getInstance(langageCode).comparison, BcWords.getInstance(langageCode).result);
	this.controlSettings = new BcWordPack(lineBreak, connectWord, "コントロール", "設定");
	this.controlType = new BcWordPack(lineBreak, connectWord, "コントロール", "タイプ");
	this.tableName_columnName = "テーブル名.カラム名";
}

/**
 * Maps each listed commit mode to a label. FINAL, TABLE and AUTO come from BcWords.getInstance()
 * with no language code, so they do not follow this instance's language. NOT_COMMIT uses this
 * instance's own notCommit. A null argument makes the switch throw NullPointerException.
 */
public String getCommitModeName(XdtsConstants.CommitMode commitMode ) {
	// Stays null for any constant not handled by a case below, and is then returned as null.
	String commitModeName = null;
	switch( commitMode ) {
		case FINAL:
			commitModeName = BcWords.getInstance().final_;
			break;
		case TABLE:
			commitModeName = BcWords.getInstance().table;
			break;
		case AUTO:
			commitModeName = BcWords.getInstance().auto;
			break;
		case NOT_COMMIT:
			// The only case that reads this instance's field, so its label matches the language of
			// the instance the method is called on.
			commitModeName = this.notCommit;
			break;
	}
	return commitModeName;
}
}
