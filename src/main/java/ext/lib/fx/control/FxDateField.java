package ext.lib.fx.control;

import java.time.LocalDate;

import javafx.scene.control.DatePicker;

/**
 * 日付入力フィールド。値は yyyyMMdd 形式の int です(0 は未入力)。
 */
public class FxDateField extends DatePicker {

	public FxDateField() {
		super();
		// FxFlowPane はプロパティの推奨サイズで配置するため明示する
		setPrefSize(140, 26);
	}

	/** yyyyMMdd を取得します。未入力の場合は 0。 */
	public int getYyyyMMdd() {
		LocalDate date = getValue();
		if (date == null) {
			return 0;
		}
		return date.getYear() * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
	}

	/** yyyyMMdd を設定します。0 以下は未入力。 */
	public void setYyyyMMdd(int yyyyMMdd) {
		if (yyyyMMdd <= 0) {
			setValue(null);
			return;
		}
		setValue(LocalDate.of(yyyyMMdd / 10000, (yyyyMMdd / 100) % 100, yyyyMMdd % 100));
	}
}
