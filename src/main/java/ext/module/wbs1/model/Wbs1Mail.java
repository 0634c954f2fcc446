package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * メール（Wbs1MailConstants.MailCategory のテーブル）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1Mail extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 1986350084115871167L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;	// メールID
	public String from;	// 送信元（from_）
	public String to;	// 送信先（to_）
	public Calendar fairCopyDatetime;	// 清書日時（送信待ち）
	public Calendar sendEndDatetime;	// 送信完了日時
	public Calendar openDatetime;	// 開封日時

	public Wbs1Mail() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		from = null;
		to = null;
		fairCopyDatetime = null;
		sendEndDatetime = null;
		openDatetime = null;
	}
}
