package ext.lib.print;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 印刷条件 (印刷サービスと、ジョブごとの余白)
 */
public class DcfPrintCondition implements Serializable {
	private static final long serialVersionUID = -2948805153717734069L;

	/** ジョブごとの印刷条件 */
	public List<DcfPrintConditionElement> conditionElemetList = new ArrayList<DcfPrintConditionElement>();

	/** 選択できる印刷サービス名のリスト */
	public List<String> printServiceNameList = new ArrayList<String>();

	/** 選択された印刷サービス名 */
	public String printServiceName;
}
