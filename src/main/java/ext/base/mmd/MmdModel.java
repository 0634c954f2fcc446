/*
 * Defines one data model or table: its identifying names, an ordered list of MmdField entries
 * addressed by 1-based ordinalPosition, and a map of MmdIndex entries in which primaryIndexName
 * names the primary one. Every field and index accessor synchronizes on fieldList, so the list and
 * the map share one lock, and nested calls such as addField into setField re-enter it. tableName
 * should be set before fields are stored, because setField derives each field's tableColumnName
 * from it at that moment.
 */
package ext.base.mmd;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcCollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MmdModel implements Serializable, Cloneable {
  private static final long serialVersionUID = -5536967804112713946L;

  public int          id;
  public String       modelName;
  public String       javaClassName;
  public String       tableName;
  public String       displayName;
  public String       wordCode;
  public String       note;
  /** 作業用displayName */
  public String       displayNameWork;

  public List<MmdField>   fieldList;
  public Map<String, MmdIndex> indexMap;
  public String       primaryIndexName;

  /*
   * コンストラクタ
   */
  public MmdModel() {
    // Both collections are created before clear(), which empties them and would fail on null.
    this.fieldList = new ArrayList<MmdField>();
    this.indexMap  = new HashMap<String, MmdIndex>();

    this.clear();
  }

  /*
   * クリア
   */
  public void clear() {
    this.id              = 0;
    this.modelName       = null;
    this.javaClassName   = null;
    this.tableName       = null;
    this.displayName     = null;
    this.wordCode        = null;
    this.note            = null;
    this.displayNameWork = null;

    this.fieldList.clear();
    this.indexMap.clear();
    this.primaryIndexName = null;
  }

  /*
   * 指定データを設定します。
   */
  public void setField(MmdField mmdField) {
    synchronized (this.fieldList) {
      mmdField.tableColumnName = MmdUtil.createTableColumnName(this.tableName, mmdField.columnName);

      // 要素数に合わせる
      if (mmdField.ordinalPosition > this.fieldList.size()) {
        // The set below writes index ordinalPosition - 1, so the list needs at least
        // ordinalPosition elements, and fill is called only when it is shorter; a field stored at
        // an occupied position replaces the old one, and a position of 0 or less makes set throw.
        BcCollectionUtil.fill(this.fieldList, mmdField.ordinalPosition);
      }

      this.fieldList.set(mmdField.ordinalPosition - 1, mmdField);
    }
  }

  /*
   * フィールドを削除します。
   */
  public MmdField removeField(int index) {
    synchronized (this.fieldList) {
      MmdField mmdField = this.fieldList.remove(index);
      return mmdField;
    }
  }

  /*
   * フィールドを追加します。
   */
  public void addField(MmdField mmdField) {
    synchronized (this.fieldList) {
      // Appends the field: with three fields present, the new one gets position 4 and lands at
      // index 3.
      mmdField.ordinalPosition = this.fieldList.size() + 1;
      this.setField(mmdField);
    }
  }
  /*
   * フィールドを取得します。
   */
  public MmdField getField(int index) {
    synchronized (this.fieldList) {
      MmdField mmdField = this.fieldList.get(index);
      return mmdField;
    }
  }
  /*
   * フィールドの数を返します。
   */
  public int getFieldCount() {
    synchronized (this.fieldList) {
      int size = this.fieldList.size();
      return size;
    }
  }
  /*
   * カラム名からフィールドを取得します。
   */
  public MmdField getFieldByColumnName(String columnName) {
    if (BcStringUtil.isEmpty(columnName)) {
      return null;
    }

    synchronized (this.fieldList) {
      for (int i=0; i<this.getFieldCount(); i++) {
        MmdField mmdField = this.getField(i);
        // Column names match ignoring case and the first match wins, unlike getFieldIndexByName,
        // which compares field names exactly.
        if (columnName.equalsIgnoreCase(mmdField.columnName)) {
          return mmdField;
        }
      }
      return null;
    }
  }
  /*
   * フィールド名からインデックスを取得します。
   */
  public int getFieldIndexByName(String fieldName) {
    // -1 is returned for an empty name or when no field matches.
    int resValue = -1;

    if (BcStringUtil.isEmpty(fieldName)) {
      return resValue;
    }

    synchronized (this.fieldList) {
      for (int i=0; i<this.getFieldCount(); i++) {
        MmdField mmdField = this.getField(i);
        if (fieldName.equals(mmdField.fieldName)) {
          resValue = i;
          break;
        }
      }

      return resValue;
    }
  }
  /*
   * インデックスを追加します。
   */
  public void addIndex(MmdIndex mmdIndex) {
    synchronized (this.fieldList) {
      // A second index with the same name replaces the first one.
      this.indexMap.put(mmdIndex.name, mmdIndex);
    }
  }

  /*
   * インデックスを取得します。
   */
  public MmdIndex getIndex(String indexName) {
    synchronized (this.fieldList) {
      return this.indexMap.get(indexName);
    }
  }

  /*
   * プライマリインデックスを取得します。
   */
  public MmdIndex getPrimaryIndex() {
    MmdIndex mmdIndex = null;

    if (!BcStringUtil.isEmpty(this.primaryIndexName)) {
      mmdIndex = this.getIndex(this.primaryIndexName);
    }
    return mmdIndex;
  }

  /*
   * 仮の表示名を取得します。
   */
  public String getProvisionalDisplayName() throws Exception {
    if (!BcStringUtil.isEmpty(this.displayNameWork)) {
      return this.displayNameWork;
    }
    else if (!BcStringUtil.isEmpty(this.displayName)) {
      return this.displayName;
    }
    else if (!BcStringUtil.isEmpty(this.modelName)) {
      return this.modelName;
    }
    else if (!BcStringUtil.isEmpty(this.tableName)) {
      return this.tableName;
    }

    // When all four names are empty, the four-character text null is returned, not a null
    // reference.
    return "null";
  }

  /* (非 Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return BcCloneUtil.createClone(this);
  }
}
