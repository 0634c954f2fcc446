package ext.appfw.common;

import java.io.Serializable;
import java.util.Calendar;

/**
 * アプリケーションのブート設定 (developer, vendor, application) を保持するコンテキスト
 */
public class AfbApplicationContext implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 起動ランモード (-runMode) */
	public int runMode = AfbConstants.RMID_unknown;

	public String appName;
	public String version;
	public String buildInfo;
	public String serialCode;
	public boolean isTrial;
	public Calendar termOfValidity;

	public String developerName;
	public String developerUrl;
	public String developerCopyright;

	public String vendorName;
	public String vendorUrl;
	public String vendorCopyright;
}
