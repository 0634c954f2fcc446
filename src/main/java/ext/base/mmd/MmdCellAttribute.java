package ext.base.mmd;

import java.awt.Color;
import java.io.Serializable;

/**
 * セルの表示属性（MmdField.valueMap の値として使う）
 */
public class MmdCellAttribute
implements Serializable {
  private static final long serialVersionUID = 4610377954254087722L;

  /** 表示値 */
  public Object value;
  /** 背景色 */
  public Color  background;
  /** 文字色 */
  public Color  foreground;
  /** 表示するJavaクラス */
  public Class  javaClassType;

  /*
   * コンストラクタ
   */
  public MmdCellAttribute(Object value, Color background) {
    this.value      = value;
    this.background = background;
  }

  /**
   * 表示文字列（値が無い場合は空文字）
   */
  @Override
  public String toString() {
    return this.value == null ? "" : this.value.toString();
  }
}
