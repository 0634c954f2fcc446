/*
 * Describes one table as an entity keyed by schemaId and tableName, and keeps its fields and
 * indexes in memory in collections that are not persisted. Fields sit both in a list, for lookup
 * by position, and in a map keyed by columnName, for lookup by name. addField and removeField
 * update the two together while holding the fieldList lock, and the index methods take the same
 * lock. primaryIndexName points at one entry of indexNameMap, which getPrimaryKey looks up.
 */
package ext.module.xmmd.model;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCloneUtil;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * データソースモデル
 * <P>
 */
@OrmPersistenceEntity(primaryKeyField = "schemaId, tableName", columnNameConvert = true)
public class XmmdModel extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 3421939068063823152L;

    //DBスキーマＩＤ
    public int                  schemaId;
    //DB論理テーブル名
    public String               tableName;
    //論理名
    public String               logicalName;
    //単語コード
    public String               wordCode;
    //備考
    public String               note;
    //フィールドモデルの集合
    @OrmPersistenceField(enable = false)
    public List<XmmdField>      fieldList     = new ArrayList<XmmdField>();
    /**
     * Keyed by columnName in a TreeMap, so a field whose columnName is null cannot be added,
     * because a TreeMap with natural ordering rejects null keys.
     */
    @OrmPersistenceField(enable = false)
    public Map<String, XmmdField> fieldNameMap  = new TreeMap<String, XmmdField>();
    @OrmPersistenceField(enable = false)
    public Map<String, XmmdIndex> indexNameMap  = new TreeMap<String, XmmdIndex>();
    /**
     * Holds the key of the primary index within indexNameMap, not the index itself.
     */
    @OrmPersistenceField(enable = false)
    public String               primaryIndexName;

    public XmmdModel() {
        clear();
    }

    @Override
    public void clear() {
        // The collections are emptied in place, not replaced, so fieldList stays the same object
        // that every synchronized block locks on.
        super.clear();
        schemaId         = -1;
        tableName        = null;
        logicalName      = null;
        wordCode         = null;
        note             = null;
        fieldList.clear();
        fieldNameMap.clear();
        indexNameMap.clear();
        primaryIndexName = null;
    }

    /**
     * If two fields share a columnName, both stay in the list but the map keeps only the one added
     * last.
     */
    public void addField(XmmdField xmmdField) {
        synchronized (fieldList) {
            fieldList.add(xmmdField);
            fieldNameMap.put(xmmdField.columnName, xmmdField);
        }
    }

    /**
     * An index outside the list throws before the map is touched; the map entry is then removed by
     * the removed field's columnName.
     */
    public XmmdField removeField(int index) {
        XmmdField mmdField;

        synchronized (fieldList) {
            mmdField = fieldList.remove(index);
            fieldNameMap.remove(mmdField.columnName);
        }

        return mmdField;
    }

    public XmmdField getField(int index) {
        return fieldList.get(index);
    }

    public int getFieldCount() {
        return fieldList.size();
    }

    /**
     * Scans the list and returns the position of the first field whose columnName matches, or -1
     * if none does or the name is empty; with fields a, b, c, a search for "b" returns 1. The lock
     * is reentrant, so the getFieldCount and getField calls inside it work.
     */
    public int getFieldIndexByName(String fieldName) {
        synchronized (fieldList) {
            int resValue = -1;

            if (BcStringUtil.isEmpty(fieldName))
                return resValue;

            for (int i = 0; i < getFieldCount(); i++) {
                XmmdField field = getField(i);
                if (BcStringUtil.equals(field.columnName, fieldName)) {
                    resValue = i;
                    break;
                }
            }

            return resValue;
        }
    }

    //フィールド論理名を元にフィールドモデルを取得します
    public XmmdField getFieldByName(String fieldName) {
        // Returns null when no field has that name; with duplicate names it returns the field
        // added last.
        return fieldNameMap.get(fieldName);
    }

    /**
     * Returns null when primaryIndexName is empty or names no index in indexNameMap.
     */
    public XmmdIndex getPrimaryKey() {
        XmmdIndex xmmdIndex = null;

        if (!BcStringUtil.isEmpty(primaryIndexName))
            xmmdIndex = getIndex(primaryIndexName);

        return xmmdIndex;
    }

    public void addIndex(XmmdIndex xmmdIndex) {
        synchronized (fieldList) {
            // An index whose indexName is already present replaces the earlier one.
            indexNameMap.put(xmmdIndex.indexName, xmmdIndex);
        }
    }

    public XmmdIndex getIndex(String indexName) {
        synchronized (fieldList) {
            return indexNameMap.get(indexName);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copying is left to BcCloneUtil, not to the base entity's clone.
        return BcCloneUtil.createClone(this);
    }
}
