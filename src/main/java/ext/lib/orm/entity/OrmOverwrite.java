package ext.lib.orm.entity;

import java.util.Calendar;

/**
 * 上書き型のエンティティ。更新・削除の日時とユーザーを持つ。
 */
public interface OrmOverwrite extends OrmDataId {

	/**
	 * 更新日時（sy_update_time）。
	 */
	public Calendar getUpdateTimestamp();

	public void setUpdateTimestamp(Calendar updateTimestamp);

	/**
	 * 更新ユーザーID（sy_update_user_id）。
	 */
	public int getUpdateUserId();

	public void setUpdateUserId(int updateUserId);

	/**
	 * 削除日時（sy_delete_time）。
	 */
	public Calendar getDeleteTimestamp();

	public void setDeleteTimestamp(Calendar deleteTimestamp);

	/**
	 * 削除ユーザーID（sy_delete_user_id）。
	 */
	public int getDeleteUserId();

	public void setDeleteUserId(int deleteUserId);
}
