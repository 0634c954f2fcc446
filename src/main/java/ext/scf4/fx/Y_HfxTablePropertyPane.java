package ext.scf4.fx;

import ext.lib.fx.layout.FxBorderPane;

/**
 * テーブルのプロパティ設定ペイン（試作。表示設定画面 HswgTableDisplayContextPanel のフィールドの型としてだけ使われ、内容はありません）
 */
public class Y_HfxTablePropertyPane extends FxBorderPane {

	public Y_HfxTablePropertyPane() {
		super();
	}
}
