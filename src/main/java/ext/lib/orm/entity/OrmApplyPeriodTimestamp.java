package ext.lib.orm.entity;

import java.util.Calendar;

/**
 * 適用期間（日時）を持つエンティティ（sy_apply_start, sy_apply_end）。
 */
public interface OrmApplyPeriodTimestamp {

	public Calendar getAppliTermStart();

	public void setApplyTermStart(Calendar applyTermStart);

	public Calendar getApplyTermEnd();

	public void setApplyTermEnd(Calendar applyTermEnd);
}
