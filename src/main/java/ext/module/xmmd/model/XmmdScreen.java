package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 画面定義
 * <P>
 */
@OrmPersistenceEntity(primaryKeyField = "schemaId, modelName", columnNameConvert = true)
public class XmmdScreen extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 7712039128391570341L;

    //DBスキーマＩＤ
    public int         schemaId;
    //データモデル名
    public String      modelName;
    //備考
    public String      note;

    public XmmdScreen() {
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
