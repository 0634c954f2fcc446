package ext.module.xsod.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会計データ(売上と売上明細)。
 */
public class XsodSalesPack implements Serializable {

	private static final long serialVersionUID = 8832417265083412766L;

	/** 売上 */
	public XsodSales sales = new XsodSales();
	/** 売上明細 */
	public List<XsodSalesDetail> salesDetaiList = new ArrayList<XsodSalesDetail>();
}
