package ext.module.xdts.fx;

import ext.libx.fx.FxxRadioButtonControl;

/**
 * 条件の結合方法（AND / OR）を選ぶペイン。既定は AND。
 */
public class XdtsAndOrPane extends FxxRadioButtonControl {

	static final String AND = "AND";
	static final String OR = "OR";

	public XdtsAndOrPane() throws Exception {
		super(true);
		String[] keys = { AND, OR };
		setData(keys, keys);
		setInputText(AND);
	}

	public boolean isAnd() {
		return !OR.equals(getInputText());
	}

	public void setAnd(boolean isAnd) {
		setInputText(isAnd ? AND : OR);
	}
}
