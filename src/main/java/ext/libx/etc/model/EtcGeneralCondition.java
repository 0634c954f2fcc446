package ext.libx.etc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一般的な検索条件 (SELECT 文の列、FROM 句、列ごとの条件、並び順、行数の上限)
 */
public class EtcGeneralCondition implements Serializable {
	private static final long serialVersionUID = 2896064531872730542L;

	/** 選択するテーブルカラム名 */
	public List<String> tableColumnNameList = new ArrayList<String>();
	/** FROM 句 */
	public String fromClause;
	/** 列ごとの条件 */
	public List<EtcColumnCondition> columnConditionList = new ArrayList<EtcColumnCondition>();
	/** ORDER BY の列名 (カンマ区切り) */
	public String orderByColumnNames;
	/** 行数の上限 (負の値は無制限) */
	public int rowLimit = -1;
}
