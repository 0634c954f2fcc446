package ext.libx.etc.model;

import ext.lib.sql.SqlConstants;

import java.io.Serializable;

/**
 * 列の検索条件
 */
public class EtcColumnCondition implements Serializable {
	private static final long serialVersionUID = -1580240873906393362L;

	/** テーブルカラム名 */
	public String tableColumnName;
	/** SQL タイプ (java.sql.Types) */
	public int sqlTypeId;
	/** 入力された条件値 */
	public String value;
	/** true: AND で結合する false: OR で結合する */
	public boolean isAnd = true;
	/** 文字列の一致方法 */
	public SqlConstants.PatternMatch patternMatch;
}
