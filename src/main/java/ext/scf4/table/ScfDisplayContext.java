package ext.scf4.table;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * テーブルの表示設定（テーブルカラム名称ごとの列の表示設定）
 */
public class ScfDisplayContext implements Serializable, Cloneable {
	private static final long serialVersionUID = -2390558164711232803L;

	/** テーブルカラム名称と列の表示設定のマップ */
	public Map<String, ScfColumnContext> columnContextMap = new HashMap<String, ScfColumnContext>();

	/**
	 * 列の表示設定も複製します。
	 */
	@Override
	public ScfDisplayContext clone() {
		try {
			ScfDisplayContext displayContext = (ScfDisplayContext) super.clone();
			displayContext.columnContextMap = new HashMap<String, ScfColumnContext>();
			if (columnContextMap != null) {
				for (Map.Entry<String, ScfColumnContext> entry : columnContextMap.entrySet()) {
					displayContext.columnContextMap.put(entry.getKey(), entry.getValue().clone());
				}
			}
			return displayContext;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}
}
