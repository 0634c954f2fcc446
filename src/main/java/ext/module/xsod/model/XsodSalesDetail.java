package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 売上明細(xsod_sales_detail)。注文1件に対応。
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XsodSalesDetail extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = 4395173608924715530L;

	/** 売上ID */
	public int salesId;
	/** 商品コード */
	public String merchandiseCode;
	/** 単価 */
	public BigDecimal unitAmount;
	/** 数量 */
	public BigDecimal quantity;
	/** 金額(税抜) */
	public BigDecimal amount;
	/** 消費税 */
	public BigDecimal tax;
	/** 注文ID */
	public int orderId;

	public XsodSalesDetail() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		salesId = -1;
		merchandiseCode = null;
		unitAmount = null;
		quantity = null;
		amount = null;
		tax = null;
		orderId = -1;
	}
}
