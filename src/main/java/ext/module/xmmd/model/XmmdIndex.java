package ext.module.xmmd.model;

import ext.base.mmd.MmdIndexElement;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * インデックスモデル
 * <P>
 */
@OrmPersistenceEntity(primaryKeyField = "schemaId, tableName, indexName", columnNameConvert = true)
public class XmmdIndex extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = -6329470158413390530L;

    //DBスキーマＩＤ
    public int         schemaId;
    //DB論理テーブル名
    public String      tableName;
    //インデックス名
    public String      indexName;
    //ユニーク
    public boolean     isUnique;
    //インデックス要素の集合
    @OrmPersistenceField(enable = false)
    public List<MmdIndexElement> indexElementList = new ArrayList<MmdIndexElement>();

    public XmmdIndex() {
        clear();
    }

    @Override
    public void clear() {
        super.clear();
        schemaId  = -1;
        tableName = null;
        indexName = null;
        isUnique  = false;
        indexElementList.clear();
    }
}
