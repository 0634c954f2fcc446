package ext.libx.fx;

import ext.lib.fx.layout.FxBorderPane;

/**
 * 検索条件などを置くノードの基底。自身を表示しているウィンドウ(JFXPanel や Stage)を保持します。
 */
public class FxxConditionBaseNode extends FxBorderPane {

	/** 表示しているウィンドウ(JFXPanel、Stage など) */
	protected Object windowObject;

	public FxxConditionBaseNode() {
		super();
	}

	public void setWindoObject(Object windowObject) throws Exception {
		this.windowObject = windowObject;
	}
}
