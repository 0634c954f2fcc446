package ext.lib.orm.entity;

/**
 * 適用期間（日付 yyyymmdd）を持つエンティティ（sy_apply_start, sy_apply_end）。
 */
public interface OrmApplyPeriodDate {

	public int getApplyStartDate();

	public void setApplyStartDate(int applyStartDate);

	public int getApplyEndDate();

	public void setApplyEndDate(int applyEndDate);
}
