package ext.scf8.cluster.common;

/**
 * クラスタのイベントを受けるハンドラ。
 */
public interface KscfClusterEventHandler {

	/**
	 * ハートビートが途絶えたノードが削除された。
	 * @param clusterNode 削除されたノード
	 */
	public void nodeRemoved(KscfClusterNode clusterNode);
}
