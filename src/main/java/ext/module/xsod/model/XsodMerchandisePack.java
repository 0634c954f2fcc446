package ext.module.xsod.model;

import java.io.Serializable;

/**
 * 商品と画像URL(baseUrl からの相対)。
 */
public class XsodMerchandisePack implements Serializable {

	private static final long serialVersionUID = -3370915836123497210L;

	/** 商品 */
	public XsodMerchandise merchandise;
	/** 画像URL(baseUrl からの相対パス) */
	public String imageUrl;
}
