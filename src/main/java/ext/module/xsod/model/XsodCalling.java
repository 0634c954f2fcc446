package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 店員呼出(xsod_calling)。
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XsodCalling extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = 7301520937810144852L;

	/** 注文セッションID */
	public int sessionId;
	/** テーブル番号 */
	public String tableNumber;
	/** 呼出日時 */
	public Calendar callingDateTime;

	public XsodCalling() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		sessionId = -1;
		tableNumber = null;
		callingDateTime = null;
	}
}
