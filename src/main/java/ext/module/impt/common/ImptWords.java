/*
 * Holds the Japanese display words for the import screens as public string fields on one shared
 * instance. It also provides helpers that turn an update-mode code into a label and build the
 * duplicate-import message.
 */
package ext.module.impt.common;

import ext.module.impt.model.ImptImportContext;

import java.io.File;

public final class ImptWords {

  // 熟語

  /**
   * 引数なしコンストラクタ
   */
  private ImptWords() {
  }

  /**
   * The holder class is loaded, and the instance created, only on the first getInstance call. JVM
   * class initialization ensures that creation happens once across threads.
   */
  private static final class SingletonHolder {
    private static final ImptWords instance = new ImptWords();
  }

  public static ImptWords getInstance() {
    return SingletonHolder.instance;
  }

  // -----------------------------------------------------------------------------------------

  public String データ取込 = "データ取込";

  public String データ取込定義 = "データ取込定義";

  public String データ取込定義リスト = "データ取込定義リスト";

  public String データ取込履歴 = "データ取込履歴";

  public String データ取込指示 = "データ取込指示";

  public String 取込開始データNo = "取込開始データNo．";

  public String 取込終了データNo = "取込終了データNo．";

  public String データソース列情報 = "データソース列情報";

  public String マッピング情報 = "マッピング情報";

  public String 列名 = "列名";

  public String マッピング名 = "マッピング名";

  public String デフォルト値 = "デフォルト値";

  public String スクリプトエンジン = "スクリプトエンジン";

  public String スクリプト = "スクリプト";

  // 関数

  /**
   * <pre>
   * 更新モードの名称化をおこなう。
   * </pre>
   * 
   * @param updateMode 更新モード
   * @return 更新モードラベル
   */
  public String toUpdateModeName(int updateMode) {
    String name = null;
    switch (updateMode) {
      case ImptConstants.DUM_init:
        name = "未設定";
        break;
      case ImptConstants.DUM_non:
        name = "何もしない";
        break;
      case ImptConstants.DUM_warningLogWhenDifferent:
        name = "既存値と異なる場合はログに警告";
        break;
      case ImptConstants.DUM_updateWhenOldValuIsNull:
        name = "既存値が null の場合は更新";
        break;
      case ImptConstants.DUM_updateWhenNewValuIsNotNull:
        name = "読込値が null でない場合は更新";
        break;
      case ImptConstants.DUM_updateWhenDifferent:
        name = "既存値と異なる場合は更新";
        break;
      case ImptConstants.DUM_updateWhenNameChanged:
        name = "改姓とみなされた場合は更新";
        break;
      default:
        name = "unknown";
        break;
    }
    // Returns the code, a colon and the label. For example, 4 gives "4:既存値と異なる場合は更新", and an
    // unlisted code such as 7 gives "7:unknown".
    return updateMode + ":" + name;

  }

  /**
   * <pre>
   * 重複取込のメッセージを作成する。
   * </pre>
   * 
   * @param importContext インポートコンテキスト
   * 
   * @param file 取込ファイル
   * 
   * @return 重複取込メッセージ
   * 
   */
  public String craeteDuplicateImportMessage(ImptImportContext importContext,
      File file) {
    // Joins the file path with the id of the earlier import context whose file had the same
    // last-modified time. Both file and importContext must be non-null.
    String msg = file.getPath() + " と同じ更新日時のファイルを取込歴（ID:"
        + importContext.getDataId() + "）が存在します。";
    return msg;

  }
}
