package ext.module.xsod.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.etc.util.EtcAbstractConditionSet;
import ext.libx.fx.FxxGeneralControl;
import ext.libx.fx.FxxPeriodPane;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xsod.common.XsodWords;

/**
 * 商品・カテゴリー・売上リストの検索条件の入力部品。
 */
public class XsodConditionSet extends EtcAbstractConditionSet {

	FxxGeneralControl itemNameControl;
	/** 品名(キーワード) */
	public FxNodeUnit itemNameUnit;

	FxxPeriodPane addPeriodControl;
	/** 登録日の範囲 */
	public FxNodeUnit addPeriodUnit;

	public XsodConditionSet() throws Exception {
		itemNameControl = new FxxGeneralControl();
		itemNameControl.setControlSize(40, 0);
		itemNameUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().品名.toString()), itemNameControl);

		addPeriodControl = new FxxPeriodPane(1);
		addPeriodUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().registrationDate.toPlain()), addPeriodControl);
	}

	@Override
	public void clear() throws Exception {
		itemNameControl.setInputText(null);
		addPeriodControl.dateTimePane1.setCalendar(null);
		addPeriodControl.dateTimePane2.setCalendar(null);
	}

	/**
	 * 他の条件の入力内容を複写します。
	 */
	public void setConditionSet(XsodConditionSet conditionSet) throws Exception {
		itemNameControl.setValue(conditionSet.itemNameControl);
		addPeriodControl.setValue(conditionSet.addPeriodControl);
	}

	/**
	 * 検索条件を作成します(RMO が参照するのはキーワードのみ)。
	 */
	public Wbs1ArticleCondition getCondition() throws Exception {
		Wbs1ArticleCondition condition = new Wbs1ArticleCondition();
		condition.keyword = itemNameControl.getInputText();
		return condition;
	}
}
