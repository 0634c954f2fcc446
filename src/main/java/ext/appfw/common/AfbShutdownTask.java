package ext.appfw.common;

/**
 * JVM 終了時に優先順位の順で実行される後処理
 */
public interface AfbShutdownTask {
	int getPriorityNo();

	void shutdown(AfbApplication application) throws Exception;
}
