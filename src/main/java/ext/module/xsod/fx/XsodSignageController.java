package ext.module.xsod.fx;

import ext.module.xsod.model.XsodSignageData;

/**
 * サーバの URL とサイネージデータを保持します。
 */
public class XsodSignageController {

	/** selfy.xml の baseUrl(末尾はスラッシュ) */
	public String baseUrl;
	/** 取得したサイネージデータ */
	public XsodSignageData signageData;

	private XsodSignageController() {
	}

	private static final class SingletonHolder {
		private static final XsodSignageController instance = new XsodSignageController();
	}

	public static XsodSignageController getInstance() {
		return SingletonHolder.instance;
	}
}
