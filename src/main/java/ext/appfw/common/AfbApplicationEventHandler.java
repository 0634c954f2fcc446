package ext.appfw.common;

/**
 * アプリケーション イベントのハンドラ
 */
public interface AfbApplicationEventHandler {
	void actionPerformed(AfbApplicationEvent ev) throws Exception;
}
