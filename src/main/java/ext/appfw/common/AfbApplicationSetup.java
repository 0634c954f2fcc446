package ext.appfw.common;

/**
 * ブート設定の setupClass に指定するアプリケーション セットアップ
 */
public interface AfbApplicationSetup {
	void setup(AfbApplication application) throws Exception;

	void start(AfbApplication application) throws Exception;
}
