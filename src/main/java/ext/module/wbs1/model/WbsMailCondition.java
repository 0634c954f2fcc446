package ext.module.wbs1.model;

import ext.module.wbs1.common.Wbs1MailConstants.MailStatus;

import java.io.Serializable;

/**
 * メールの検索条件
 */
public class WbsMailCondition implements Serializable {

	private static final long serialVersionUID = -2905561844210375120L;

	/** メールID（0以下は指定なし） */
	public long mailId;

	/** 送信元 */
	public String mailFrom;

	/** 送信先 */
	public String mailTo;

	/** メールの状態 */
	public MailStatus mailStatus;

	public WbsMailCondition() {
		clear();
	}

	public void clear() {
		mailId = -1;
		mailFrom = null;
		mailTo = null;
		mailStatus = MailStatus.NULL;
	}
}
