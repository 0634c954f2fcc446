package ext.module.xdts.fx;

/**
 * 抽出条件の項目（コントロール）の変更を受け取るインタフェース。
 */
public interface XdtsConditionHandler {
	void controlChanged(Object ev) throws Exception;
}
