package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/** タイマー（xdts_timer） */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XdtsTimer extends OrmAdditionImpl implements Serializable {
	private static final long serialVersionUID = 5183340785563416093L;

	public String name;				// タイマー名
	public Calendar startTime;		// 開始日時
	public int triggerId;			// トリガー（11, 12, 21）
	public String value1;			// 値1
	public String value2;			// 値2
	public String value3;			// 値3
}
