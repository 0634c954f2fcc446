/*
 * Holds the numeric codes and string keys that the import module shares: data source types, update
 * modes, the storage root for import files, file-resource tags and a function id. The private
 * constructor keeps the class from being instantiated.
 */
package ext.module.impt.common;

public final class ImptConstants {

  private ImptConstants() {
  }

  // データソースタイプ DATASOURCE_TYPE
  // null
  public final static int DATASOURCE_TYPE_null = -1;
  // csv
  public final static int DATASOURCE_TYPE_csv = 11;
  // 固定長
  public final static int DATASOURCE_TYPE_fixedLength = 21;
  //  excel のブック
  public final static int DATASOURCE_TYPE_excelBook = 31;
  //  非定型
  public final static int DATASOURCE_TYPE_noFixedText = 41;

  // モード DUM
  public final static int DUM_init = -1;
  /**
   * ImptWords.toUpdateModeName turns each DUM code, DUM_init included, into a readable label.
   */
  public final static int DUM_non = 0;

  public final static int DUM_warningLogWhenDifferent = 1;

  public final static int DUM_updateWhenOldValuIsNull = 2;

  public final static int DUM_updateWhenNewValuIsNotNull = 3;
  public final static int DUM_updateWhenDifferent = 4;

  // 改姓とみなされた場合
  public final static int DUM_updateWhenNameChanged = 9;
  
  

  // ローカルレジストランの格納用ルート 
  public final static String DIR_IMPORT_REGIST = "${APP}data/import/";

  // ファイルリソースのタグ名称
  public final static String TAG_importDefineFile = "import/defineFile";

  public final static String TAG_importSourceFile = "import/sourceFile";

  // EJBファンクションＩＤ
  public final static String EJBRES_importLogUpdate = "importLogUpdate";

}
