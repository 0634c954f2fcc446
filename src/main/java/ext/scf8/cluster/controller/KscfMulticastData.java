package ext.scf8.cluster.controller;

import java.io.Serializable;

/**
 * マルチキャストで送受信するパケット。
 */
public class KscfMulticastData implements Serializable {

	private static final long serialVersionUID = 5602954158360743116L;

	/** 送信元のノードID */
	public String nodeId;

	/** イベントコード（51:ノード種別 61:ハートビート） */
	public int eventCode;

	/** データ */
	public Object data;
}
