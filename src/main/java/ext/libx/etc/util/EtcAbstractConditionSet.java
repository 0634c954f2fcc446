package ext.libx.etc.util;

/**
 * 検索条件の入力部品の集まりの基底クラス
 */
public abstract class EtcAbstractConditionSet {

	/**
	 * 入力をクリアする
	 */
	public abstract void clear() throws Exception;
}
