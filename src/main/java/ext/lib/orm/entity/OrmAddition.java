package ext.lib.orm.entity;

import java.util.Calendar;

/**
 * 追加型（版管理）のエンティティ。
 * <p>
 * 新しい版は新しい sy_oid で追加され、旧版の sy_noid に新しい sy_oid が設定される。
 * 最新版の sy_noid は -1 となる。
 */
public interface OrmAddition extends OrmObjectId {

	/**
	 * 次の版のオブジェクトID（sy_noid）。最新版は -1。
	 */
	public long getNoid();

	public void setNoid(long noid);

	/**
	 * 永続化時に新しい版として追加する場合は true。
	 */
	public boolean isAddition();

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
