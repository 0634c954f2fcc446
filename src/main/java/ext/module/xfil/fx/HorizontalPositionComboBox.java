/*
 * Combo box offering three position values in the order the constructor adds them, shown through
 * SwgUtil.toPositionName, with its width sized to the longest name.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxComboBox;
import ext.lib.swg.SwgUtil;

class HorizontalPositionComboBox extends FxComboBox<Integer> {

	public HorizontalPositionComboBox() throws Exception {
		// 左
		getItems().add(Integer.valueOf(2));

		// 中央
		getItems().add(Integer.valueOf(0));

		// 右
		getItems().add(Integer.valueOf(4));

		// 列数
		int columnCount = 0;
		for (Integer value : getItems()) {
			columnCount = Math.max(
					columnCount,
					SwgUtil.toPositionName(value).length());
		}
		// Leaves two columns beyond the longest name, so a longest name of 3 characters gives 5.
		this.columnCount.set(columnCount + 2);
	}

	// ==============================
	// Overrides/Implements
	// ==============================

	@Override
	public String toString(Integer value) {
		try {
			return SwgUtil.toPositionName(value);
		} catch (Exception ex) {
			return "?";
		}
	}
}
