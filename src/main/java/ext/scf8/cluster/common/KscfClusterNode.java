package ext.scf8.cluster.common;

import java.io.Serializable;

/**
 * クラスタを構成するノード。
 */
public class KscfClusterNode implements Serializable {

	private static final long serialVersionUID = -2717404364651238917L;

	/** ノードID */
	public String id;

	/** ノード種別 */
	public String type;

	/** 最終ハートビート受信時刻（ミリ秒） */
	public long lasrHeartBeat;
}
