package ext.scf4.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 名前付きロック（frwk_lock）。
 */
@OrmPersistenceEntity(
        primaryKeyField = "name",
        columnNameConvert = true
)
public class ScfLock implements Serializable {

    private static final long serialVersionUID = -5201894457113529017L;

    /** ロック名 */
    public String name;

    /** 状態（0:未ロック 1:ロック済） */
    public int status;

    /** ロック開始日時 */
    public Calendar startTimestamp;

    /** ロック解除日時 */
    public Calendar endTimestamp;

    /** グループ名 */
    public String groupName;

    /** 所有者 */
    public String owner;

    /** 補足事項 */
    public String note;
}
