package ext.scf5.swg;

import ext.scf5.model.ZScfIntProperties;

import java.awt.Component;
import java.util.List;

/**
 * 整数キーのプロパティ（ドメインプロパティ）の編集部品
 * <p>
 * 共有プロパティのパネル（IswgSharePropertyPanel）に表示されます。
 */
public interface IswgIntPropertyEditor {

	/**
	 * タイトルを返します。
	 */
	public String getTitle();

	/**
	 * 入力値を検査し、問題があればメッセージを追加します。
	 * @param msgList メッセージのリスト
	 */
	public void evaluatePropertyValue(List msgList);

	/**
	 * 入力値をプロパティに格納します。
	 * @param intProps プロパティ
	 */
	public void storeProperty(ZScfIntProperties intProps) throws Exception;

	/**
	 * プロパティを画面に設定します。
	 * @param intProps プロパティ
	 */
	public void setProperty(ZScfIntProperties intProps) throws Exception;

	/**
	 * 表示する部品を返します。
	 */
	public Component getComponent();
}
