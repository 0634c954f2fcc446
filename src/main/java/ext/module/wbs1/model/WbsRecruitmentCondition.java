package ext.module.wbs1.model;

import ext.base.core.BcConstants;
import ext.libx.person.common.PsnPersonConstants;

import java.io.Serializable;

/**
 * 求人・応募者の検索条件
 */
public class WbsRecruitmentCondition implements Serializable {

	private static final long serialVersionUID = 6259704417386150271L;

	/** ログインID */
	public String loginId;

	/** 担当者ID（0以下は指定なし） */
	public long personId;

	/** 一時ID */
	public String temporaryId;

	/** 性別 */
	public PsnPersonConstants.Sex sex;

	/** 質問セットID（0以下は指定なし） */
	public long questionSetId;

	/** 判定状態（BcConstants.Existence.value：FALSE=未判定, TRUE=判定済み, NULL=指定なし） */
	public int judgementStatusId;

	/** 職種 */
	public String occupation;

	public WbsRecruitmentCondition() {
		clear();
	}

	public void clear() {
		loginId = null;
		personId = -1;
		temporaryId = null;
		sex = null;
		questionSetId = -1;
		judgementStatusId = BcConstants.Existence.NULL.value;
		occupation = null;
	}
}
