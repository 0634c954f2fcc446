package ext.base.runtime;

import java.io.Serializable;
import java.util.Properties;

/**
 * 実行環境の情報(システムプロパティ、ホスト).
 *
 */
public class BcRuntimeContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/** ホストのIPアドレス. */
	public String hostAddress;

	/** ホスト名. */
	public String hostName;

	/** システムプロパティ. */
	private Properties systemProperties = new Properties();

	public Properties getSystemProperties() {
		return systemProperties;
	}

	/**
	 * システムプロパティを設定します(コピーを保持します).
	 * @param systemProperties システムプロパティ
	 */
	public void setSystemProperties(Properties systemProperties) {
		Properties properties = new Properties();
		if (systemProperties != null) {
			properties.putAll(systemProperties);
		}
		this.systemProperties = properties;
	}
}
