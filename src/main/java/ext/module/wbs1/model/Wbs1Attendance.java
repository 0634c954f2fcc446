package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 勤怠（wbs1_attendance）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1Attendance extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 642651496937081269L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;	// 勤怠ID
	public long personId;	// 担当者ID
	public long workspaceId;	// ワークスペースID
	public int startDate;	// 開始日（yyyyMMdd）
	public int startTime;	// 開始時刻（HHmm）
	public int endDate;	// 終了日（yyyyMMdd）
	public int endTime;	// 終了時刻（HHmm）

	public Wbs1Attendance() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		personId = -1;
		workspaceId = -1;
		startDate = -1;
		startTime = -1;
		endDate = -1;
		endTime = -1;
	}
}
