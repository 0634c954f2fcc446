package ext.base.util;

import ext.base.core.BcStringUtil;

import java.util.List;

/**
 * 入力データのチェック
 */
public final class BcDataCheckUtil {

	private BcDataCheckUtil() {
	}

	/**
	 * 必須入力をチェックします。
	 * @param text 入力値
	 * @param itemName 項目名
	 * @param msgList 未入力の場合にメッセージを追加するリスト
	 * @return 入力されていれば true
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean textNotNullable(String text, String itemName, List msgList) {
		if (BcStringUtil.isEmpty(BcStringUtil.trim(text))) {
			msgList.add(BcMessageCreator.getInstance().bindMessage("'{0}' を入力して下さい。", itemName));
			return false;
		}
		return true;
	}
}
