package ext.libx.swg;

import java.util.List;

/**
 * テーブルの行データのユーティリティです。
 */
public final class SwgxTableUtil {

	private SwgxTableUtil() {
	}

	/**
	 * 各行の末尾に真偽値の列(選択列など)を追加します。
	 * @param rowList 行のリスト
	 * @param value 追加する値
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void addBoolean(List<List> rowList, boolean value) {
		for (List row : rowList) {
			row.add(Boolean.valueOf(value));
		}
	}
}
