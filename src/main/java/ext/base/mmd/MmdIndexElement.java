/*
 * Holds one column entry of an index: the column name, its position within the index and the sort
 * direction. The no-argument constructor resets through clear() to no column, position -1 and
 * ascending, while the three-argument one sets all values directly.
 */
package ext.base.mmd;

import java.io.Serializable;

/**
 * インデックスの要素定義
 */
public class MmdIndexElement
implements Serializable, Cloneable {
  private static final long serialVersionUID = 8992428564982095187L;

  /** 項目名 */
  public String  columnName;
  /** 順番 */
  public int     ordinalPosition;
  /** 昇順 */
  public boolean isAscending;

  /*
   * コンストラクタ
   */
  public MmdIndexElement() {
    this.clear();
  }

  /*
   * コンストラクタ
   */
  public MmdIndexElement(String columnName, int ordinalPosition, boolean isAscending) {
    this.columnName      = columnName;
    this.ordinalPosition = ordinalPosition;
    this.isAscending     = isAscending;
  }

  /*
   * クリア
   */
  public void clear() {
    this.columnName      = null;
    this.ordinalPosition = -1;
    this.isAscending     = true;
  }

  /* (非 Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
    throws CloneNotSupportedException {
    // A shallow copy is enough here, since the only fields are a String and primitives.
    MmdIndexElement obj = (MmdIndexElement)super.clone();
    return obj;
  }
}
