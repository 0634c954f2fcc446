/*
 * Mutable field-metadata bean whose public fields group the field's Java type, column details read
 * back from a database table, grid placement, display and formatting settings, and input-form
 * settings such as required, readonly and select options. The constructor and clear() share one
 * reset, so all defaults live in clear(). clone() makes a shallow copy, so the Class references,
 * valueMap and the options array are shared with the original.
 */
package ext.base.mmd;

import ext.base.core.BcConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * フィールド定義
 */
public class MmdField
implements Serializable, Cloneable {
  /**
   * A fixed serialVersionUID keeps serialized instances readable as long as the field layout stays
   * compatible.
   */
  private static final long serialVersionUID = 3021236507182281135L;

  /** フィールド名 */
  public String   fieldName;
  /** フィールドのJavaクラス */
  public Class    dataClass;

  // 以下は、DB情報リバース用
  /** テーブル名(テーブルリバース時) */
  public String   tableName;
  /** カラム名(テーブルリバース時) */
  public String   columnName;
  /** テーブルカラム名(テーブルリバース時) */
  public String   tableColumnName;
  /** SQLTypeId */
  public int      sqlTypeId;
  /** SQLのカラム中の位置 */
  public int      ordinalPosition;
  /** NULL可否 */
  public short    nullable;
  /** データサイズ */
  public int      dataSize;
  /** 小数点数 */
  public int      decimalDigit;
  /** 固定少数点位置 */
  public int      shift;

  /** カラム位置の調整 */
  public int      columnCount;
  /** 行位置の調整 */
  public int      rowCount;
  /** 水平方向のレイアウト */
  public int      horizonalAlignment;
  /** 垂直方向のレイアウト */
  public int      verticalAlignment;

  /** 表示クラス */
  public Class    displayClass;
  /** 表示クラス名 */
  public String   displayClassName;

  /** 項目名 */
  public String   displayName;
  /** 単語 */
  public String   wordCode;
  /** デフォルト値 */
  public String   defaultValue;
  /** 説明 */
  public String   note;
  /** 書式 */
  public String   formatPattern;
  /** 書式(作業用) */
  public String   formatPatternWork;
  /** 変換マップ */
  public Map      valueMap;
  /** 丸めモード */
  public int      roundingMode;
  /** データソースコンバータークラス名 */
  public String   datasourceConverterClassName;
  /** レンダリングコンバータークラス名 */
  public String   renderingConverterClassName;

  /** グループ毎の項目列挙時の項目名 */
  public String   nameForExport;

  /** グループ */
  public String   group;
  /** 入力タイプ */
  public String   inputType;
  /** 読み取り専用 */
  public boolean  readonly;
  /** 必須 */
  public boolean  required;
  public String   inputPattern;
  /** 全角で入力 */
  public boolean  isFullWidth;
  public String   placeholder;
  /** 入力に関してのヘルプテキスト */
  public String   inputDescription;
  public String   iconName;
  public boolean  submitDisabled;
  public String   autocomplete;
  public boolean  characterCounter;
  /** 入力可否 */
  public boolean  enabled;

  /** セレクトボックスの選択肢 */
  public String[] options;

  /*
   * コンストラクタ
   */
  public MmdField() {
    // Delegating to clear() gives a new instance the same defaults as a reset one.
    this.clear();
  }

  /*
   * クリア
   */
  public void clear() {
    this.fieldName                    = null;
    this.dataClass                    = null;

    this.tableName                    = null;
    this.columnName                   = null;
    this.tableColumnName              = null;
    this.sqlTypeId                    = 0;
    // -1 marks an unset position; MmdModel.setField uses ordinalPosition - 1 as a list index, so
    // the value must be 1 or more before the field is stored there.
    this.ordinalPosition              = -1;
    // Columns start out nullable, taking the value of BcConstants.Existence.TRUE.
    this.nullable                     = BcConstants.Existence.TRUE.value;
    this.dataSize                     = 0;
    // -1 here and for the layout counts, alignments and roundingMode marks a value that was not
    // specified, kept apart from a real 0.
    this.decimalDigit                 = -1;
    this.shift                        = 0;

    this.columnCount                  = -1;
    this.rowCount                     = -1;
    this.horizonalAlignment           = -1;
    this.verticalAlignment            = -1;

    this.displayClass                 = null;
    this.displayClassName             = null;

    this.displayName                  = null;
    this.wordCode                     = null;
    this.defaultValue                 = null;
    this.note                         = null;
    this.formatPattern                = null;
    this.formatPatternWork            = null;
    this.valueMap                     = null;
    this.roundingMode                 = -1;
    this.datasourceConverterClassName = null;
    this.renderingConverterClassName  = null;

    this.nameForExport                = null;

    this.group                        = null;
    this.inputType                    = null;
    this.readonly                     = false;
    this.required                     = false;
    this.inputPattern                 = null;
    this.isFullWidth                  = false;
    this.placeholder                  = null;
    this.inputDescription             = null;
    this.iconName                     = null;
    this.submitDisabled               = false;
    this.autocomplete                 = null;
    this.characterCounter             = false;
    // enabled is the only flag that defaults to true; readonly, required and the other booleans
    // start false.
    this.enabled                      = true;
  }

  /* (非 Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // 浅いコピー
    return super.clone();
  }
}
