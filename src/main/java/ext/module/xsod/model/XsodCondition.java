package ext.module.xsod.model;

import java.io.Serializable;

/**
 * 注文の取得条件。
 */
public class XsodCondition implements Serializable {

	private static final long serialVersionUID = 6045271190375524318L;

	/** 注文セッションID(0以下は稼働中の全セッション) */
	public int sessionId = -1;
}
