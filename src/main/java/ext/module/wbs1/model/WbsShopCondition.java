package ext.module.wbs1.model;

import java.io.Serializable;

/**
 * 店舗の検索条件
 */
public class WbsShopCondition implements Serializable {

	private static final long serialVersionUID = -8341276016257349802L;

	/** 地域 */
	public String area;

	/** 業態 */
	public String businessType;

	public WbsShopCondition() {
		clear();
	}

	public void clear() {
		area = null;
		businessType = null;
	}
}
