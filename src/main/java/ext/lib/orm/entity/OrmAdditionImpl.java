package ext.lib.orm.entity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 追加型（版管理）のエンティティの基底クラス。
 * <p>
 * システムカラム id, sy_oid, sy_noid, sy_timestamp, sy_user_id はゲッターで永続化される。
 * 既定では永続化のたびに新しい版として追加する（{@link #isAddition()} が true）。
 */
public class OrmAdditionImpl extends OrmDataIdImpl implements OrmAddition, Serializable {

	private static final long serialVersionUID = 1L;

	/** オブジェクトID（sy_oid）。未採番は -1。 */
	protected long objectId = -1L;

	/** 次の版のオブジェクトID（sy_noid）。最新版は -1。 */
	protected long noid = -1L;

	/** 追加日時（sy_timestamp）。 */
	protected Calendar addTimestamp;

	/** 追加ユーザーID（sy_user_id）。 */
	protected int addUserId = -1;

	/** 永続化時に新しい版として追加するか。 */
	protected boolean addition = true;

	@Override
	public void clear() {
		super.clear();
		objectId = -1L;
		noid = -1L;
		addTimestamp = null;
		addUserId = -1;
		addition = true;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	@OrmPersistenceField(columnName = "sy_oid")
	public long getObjectId() {
		return objectId;
	}

	@Override
	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	@Override
	@OrmPersistenceField(columnName = "sy_noid")
	public long getNoid() {
		return noid;
	}

	@Override
	public void setNoid(long noid) {
		this.noid = noid;
	}

	@Override
	public boolean isAddition() {
		return addition;
	}

	@Override
	@OrmPersistenceField(columnName = "sy_timestamp")
	public Calendar getAddTimestamp() {
		return addTimestamp;
	}

	@Override
	public void setAddTimestamp(Calendar addTimestamp) {
		this.addTimestamp = addTimestamp;
	}

	@Override
	@OrmPersistenceField(columnName = "sy_user_id")
	public int getAddUserId() {
		return addUserId;
	}

	@Override
	public void setAddUserId(int addUserId) {
		this.addUserId = addUserId;
	}
}
