package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 注文(xsod_order)。
 * ステータスは XsodConstants.ORDER_STATUS_* (XsodUtil.setOrderStatus で日時から決まる)。
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XsodOrder extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = 5150376928714920361L;

	/** 注文セッションID */
	public int sessionId;
	/** 商品コード */
	public String merchandiseCode;
	/** 数量 */
	public int quantity;
	/** ステータス */
	public short status;
	/** 注文日時 */
	public Calendar orderDateTime;
	/** 調理開始日時 */
	public Calendar createStartDateTime;
	/** 調理終了日時 */
	public Calendar createEndDateTime;
	/** 配達開始日時 */
	public Calendar deliveryStartDateTime;
	/** 配達終了日時 */
	public Calendar deliveryEndDateTime;
	/** 取消日時 */
	public Calendar cancelDateTime;

	public XsodOrder() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		sessionId = -1;
		merchandiseCode = null;
		quantity = 0;
		status = 1;
		orderDateTime = null;
		createStartDateTime = null;
		createEndDateTime = null;
		deliveryStartDateTime = null;
		deliveryEndDateTime = null;
		cancelDateTime = null;
	}
}
