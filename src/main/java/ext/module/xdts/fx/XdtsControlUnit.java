package ext.module.xdts.fx;

import ext.lib.fx.layout.FxNodeUnit;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsSelectContext;

/**
 * 抽出条件の 1 項目（制御コンテキスト）と、それを表示するノードの組。
 */
public class XdtsControlUnit {
	public XdtsSelectContext selectContext;
	public XdtsControlContext controlContext;
	public FxNodeUnit nodeUnit;
	public XdtsUserSetting userSetting;
}
