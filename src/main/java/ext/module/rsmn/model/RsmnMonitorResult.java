package ext.module.rsmn.model;

import java.io.Serializable;

/** データソース監視結果（コネクション数） */
public class RsmnMonitorResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 利用可能（アイドル）なコネクション数 */
	public int availableCount;
	/** 貸出中のコネクション数 */
	public int lendingCount;
}
