package ext.lib.fx.table;

import ext.base.mmd.MmdField;

import javafx.scene.control.TableColumn;

/**
 * テーブル列。値は行の index 番目(BcTableColumn のモデルインデックス)です。
 */
public class FxTableColumn<S, T> extends TableColumn<S, T> {

	/** 行データ中の位置(モデルの列インデックス) */
	public int index = -1;
	/** 列の定義 */
	public MmdField mmdField;

	public FxTableColumn() {
		super();
	}

	public FxTableColumn(String text) {
		super(text);
	}
}
