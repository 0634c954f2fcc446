package ext.scf4.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * イベント（fwk1_event）。
 */
@OrmPersistenceEntity(
        primaryKeyField = "id",
        columnNameConvert = true
)
public class ScfEvent implements Serializable {

    private static final long serialVersionUID = 3071935262481907313L;

    /** イベントID */
    public long id;
}
