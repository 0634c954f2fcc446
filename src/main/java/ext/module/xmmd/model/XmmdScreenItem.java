package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 画面項目定義
 * <P>
 */
@OrmPersistenceEntity(primaryKeyField = "schemaId, modelName", columnNameConvert = true)
public class XmmdScreenItem extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = -3035702587651021853L;

    //DBスキーマＩＤ
    public int         schemaId;
    //データモデル名
    public String      modelName;
    //備考
    public String      note;

    public XmmdScreenItem() {
        clear();
    }

    @Override
    public void clear() {
        super.clear();
        schemaId  = -1;
        modelName = null;
        note      = null;
    }
}
