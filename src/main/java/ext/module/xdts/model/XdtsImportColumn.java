package ext.module.xdts.model;

import java.io.Serializable;
import java.math.BigDecimal;

/** 取込みファイルの列の解析結果 */
public class XdtsImportColumn implements Serializable {
	private static final long serialVersionUID = -5046612893358207316L;

	public String columnName;			// 項目名（見出し）
	public String dbColumnName;			// カラム名
	public int maxLength;				// 最大文字数
	public int maxScale;				// 最大小数桁数
	public boolean isNumber = true;		// 全て数値か
	public BigDecimal maxBigDecimal;	// 最大値
}
