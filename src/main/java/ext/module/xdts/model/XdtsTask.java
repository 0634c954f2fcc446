package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/** タイマーで実行するタスク（xdts_task） */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XdtsTask extends OrmAdditionImpl implements Serializable {
	private static final long serialVersionUID = -8926132780417538420L;

	public int timerId;				// タイマーID
	public int executeOrder;		// 実行順
	public int profileId;			// プロファイルID
	public String name;				// タスク名
	public String query;			// SQL
}
