package ext.scf4.table;

import java.io.Serializable;

/**
 * テーブル列の表示設定（列順と表示/非表示）
 */
public class ScfColumnContext implements Serializable, Cloneable {
	private static final long serialVersionUID = 5126843902316751205L;

	/** 表示状態：表示 */
	public static final int VISIBLE_true = 1;

	/** 表示状態：非表示 */
	public static final int VISIBLE_false = 0;

	/** テーブルカラム名称（テーブル名.列名） */
	public String tableColumnName;

	/** 表示列インデックス（負の値は末尾） */
	public int index = -1;

	/** 見出し */
	public String headerValue;

	/** 表示状態（VISIBLE_true, VISIBLE_false、それ以外は変更しない） */
	public int visible = -1;

	@Override
	public ScfColumnContext clone() {
		try {
			return (ScfColumnContext) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}
}
