package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 回答（wbs1_answer）
 */
@OrmPersistenceEntity(
		primaryKeyField = "personId,questionSetId",
		columnNameConvert = true
)
public class Wbs1Answer extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 2788281031031497315L;

	public long personId;	// 担当者ID
	public long questionSetId;	// 質問セットID
	public Calendar judgementDatetime;	// 判定日時

	public Wbs1Answer() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		personId = -1;
		questionSetId = -1;
		judgementDatetime = null;
	}
}
