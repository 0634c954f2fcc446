package ext.module.xdts.fx;

import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;

/**
 * チェックボックスを並べるペイン（抽出条件の複数選択用）。
 */
public class XdtsCheckBoxPane extends FxFlowPane {

	/** 並べたチェックボックス全体の幅 */
	public double width;

	/**
	 * @param arrangement 並べ方（FxFlowPane.VERTICAL_TOP / HORIZONTAL_LEFT など）
	 */
	public XdtsCheckBoxPane(int arrangement) throws Exception {
		super(arrangement);
		width = leftMargin;
	}

	public void addCheckBox(FxCheckBox checkBox) throws Exception {
		addNodeUnit(new FxNodeUnit(null, checkBox));
		width += checkBox.getPrefWidth() + unitSpace;
	}
}
