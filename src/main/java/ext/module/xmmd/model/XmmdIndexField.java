package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * インデックスフィールドモデル
 * <P>
 */
@OrmPersistenceEntity(primaryKeyField = "schemaId, indexName, orderNumber", columnNameConvert = true)
public class XmmdIndexField extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 2571738930268713050L;

    //DBスキーマＩＤ
    public int         schemaId;
    //インデックス名
    public String      indexName;
    //インデックス内の順番
    public int         orderNumber;
    //DB論理フィールド名
    public String      columnName;

    public XmmdIndexField() {
        clear();
    }

    @Override
    public void clear() {
        super.clear();
        schemaId    = -1;
        indexName   = null;
        orderNumber = -1;
        columnName  = null;
    }
}
