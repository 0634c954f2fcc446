package ext.module.xdts.fx;

import ext.lib.fx.layout.FxBorderPane;

/**
 * データビュー画面の条件入力ノードの土台。中央に条件の入力ペインを置き、ユーザーデータに条件を保持する。
 */
public class XdtsConditionBasePane extends FxBorderPane {

	public XdtsConditionBasePane() throws Exception {
	}
}
