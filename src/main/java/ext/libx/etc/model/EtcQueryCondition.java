package ext.libx.etc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 値の出現頻度などを集計する問い合わせの条件 (RMI で送る)
 */
public class EtcQueryCondition implements Serializable {
	private static final long serialVersionUID = -3049812272694416371L;

	/** データソース名 */
	public String datasourceName;
	/** テーブル名 */
	public String tableName;
	/** 列名のリスト */
	public List<String> columNameList = new ArrayList<String>();
	/** true: 昇順 false: 降順 */
	public boolean ascending = true;
	/** 行数の上限 (負の値は無制限) */
	public int rowLimit = -1;
}
