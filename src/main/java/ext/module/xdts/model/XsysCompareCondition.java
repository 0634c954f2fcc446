package ext.module.xdts.model;

import java.io.Serializable;

/** スキーマ比較の条件 */
public class XsysCompareCondition implements Serializable {
	private static final long serialVersionUID = -2235906141271180935L;

	public XdtsProfile profile1;	// 比較元
	public XdtsProfile profile2;	// 比較先
	public boolean isTable;			// テーブルを比較
	public boolean isView;			// ビューを比較
	public boolean rowCount;		// 行数を比較
}
