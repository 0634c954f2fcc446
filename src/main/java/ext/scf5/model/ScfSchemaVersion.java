package ext.scf5.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * スキーマバージョン（frwk_version）。
 */
@OrmPersistenceEntity(
		primaryKeyField = "versionId",
		columnNameConvert = true
)
public class ScfSchemaVersion implements Serializable {

	private static final long serialVersionUID = -6630218810469373655L;

	/** バージョン */
	public int versionId;

	/** 更新開始日時 */
	public Calendar updateStartTimestamp;

	/** 更新終了日時 */
	public Calendar updateEndTimestamp;
}
