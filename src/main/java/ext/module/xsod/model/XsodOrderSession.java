package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 注文セッション(xsod_order_session)。客席の着席から会計確定までの単位。
 * 開始済みかつ未終了のものが稼働中。
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XsodOrderSession extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = -2583092214638061907L;

	/** テーブル番号(客席コード) */
	public String tableNumber;
	/** 開始日時 */
	public Calendar startDateTime;
	/** 終了日時(会計確定) */
	public Calendar endDateTime;

	public XsodOrderSession() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		tableNumber = null;
		startDateTime = null;
		endDateTime = null;
	}
}
