package ext.lib.orm.entity;

import java.util.Calendar;

/**
 * 追加のみ（更新しない）のエンティティ。
 */
public interface OrmAddOnly extends OrmDataId {

	/**
	 * 追加日時（sy_timestamp）。
	 */
	public Calendar getAddTimestamp();

	public void setAddTimestamp(Calendar addTimestamp);

	/**
	 * 追加ユーザーID（sy_user_id）。
	 */
	public int getAddUserId();

	public void setAddUserId(int addUserId);
}
