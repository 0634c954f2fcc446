package ext.module.mqsv.common;

import java.io.Serializable;

/**
 * メッセージキューに追加するメッセージ。
 */
public class MqsvMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/** メッセージID（追加時に採番する UUID） */
	public String uuid;

	/** 送信する内容（byte[] または XML の Document） */
	public Object userObject;

	public MqsvMessage() {
	}
}
