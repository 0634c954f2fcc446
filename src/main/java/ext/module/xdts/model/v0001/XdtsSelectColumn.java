package ext.module.xdts.model.v0001;

import java.io.Serializable;

/** SELECT句の列 */
public class XdtsSelectColumn implements Serializable {
	private static final long serialVersionUID = 2871650447326013368L;

	public XdtsSelectElemet tableColumnName;	// 列（式）
	public String alias;						// 別名
	public int order;							// 順番
}
