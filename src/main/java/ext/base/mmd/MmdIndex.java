package ext.base.mmd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * インデックス定義
 */
public class MmdIndex
implements Serializable, Cloneable {
  private static final long serialVersionUID = -3140284687365409158L;

  /** インデックス名 */
  public String                name;
  /** ユニーク */
  public boolean               isUnique;
  /** インデックスの要素 */
  public List<MmdIndexElement> indexElementList;

  /*
   * コンストラクタ
   */
  public MmdIndex() {
    this.indexElementList = new ArrayList<MmdIndexElement>();
    this.clear();
  }

  /*
   * クリア
   */
  public void clear() {
    this.name     = null;
    this.isUnique = false;
    this.indexElementList.clear();
  }

  /* (非 Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
    throws CloneNotSupportedException {
    // 要素も複製する
    MmdIndex obj = (MmdIndex)super.clone();
    obj.indexElementList = new ArrayList<MmdIndexElement>();
    for (MmdIndexElement indexElement : this.indexElementList) {
      obj.indexElementList.add((MmdIndexElement)indexElement.clone());
    }
    return obj;
  }
}
