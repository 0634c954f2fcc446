package ext.libx.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;

import java.time.LocalDate;
import java.util.Calendar;

import javafx.geometry.Pos;
import javafx.scene.control.DatePicker;
import javafx.scene.layout.HBox;

/**
 * 期間(開始～終了)の入力。mode 1 は日付、2 は日付と時刻(HH:mm:ss)です。
 */
public class FxxPeriodPane extends HBox {

	/** 日付と時刻 */
	private static final int MODE_DATE_TIME = 2;

	/** 開始 */
	public DateTimePane dateTimePane1;
	/** 終了 */
	public DateTimePane dateTimePane2;

	public FxxPeriodPane(int mode) {
		super(4);
		setAlignment(Pos.CENTER_LEFT);
		dateTimePane1 = new DateTimePane(mode == MODE_DATE_TIME);
		dateTimePane2 = new DateTimePane(mode == MODE_DATE_TIME);
		FxLabel label = new FxLabel("~");
		label.setPrefSize(16, DateTimePane.HEIGHT);
		getChildren().addAll(dateTimePane1, label, dateTimePane2);
		// FxFlowPane はプロパティの推奨サイズで配置するため明示する
		setPrefSize(dateTimePane1.getPrefWidth() + 16 + dateTimePane2.getPrefWidth() + 8, DateTimePane.HEIGHT);
	}

	/** 他の期間の入力内容を複写します。 */
	public void setValue(FxxPeriodPane periodPane) {
		dateTimePane1.setCalendar(periodPane.dateTimePane1.getCalendar());
		dateTimePane2.setCalendar(periodPane.dateTimePane2.getCalendar());
	}

	/**
	 * 日付(と時刻)の入力。
	 */
	public static class DateTimePane extends HBox {

		static final double HEIGHT = 26;
		static final double DATE_WIDTH = 130;
		static final double TIME_WIDTH = 80;

		protected DatePicker datePicker = new DatePicker();
		protected FxTextField timeField;

		public DateTimePane(boolean hasTime) {
			super(2);
			datePicker.setPrefSize(DATE_WIDTH, HEIGHT);
			getChildren().add(datePicker);
			double width = DATE_WIDTH;
			if (hasTime) {
				timeField = new FxTextField();
				timeField.setPromptText("HH:mm:ss");
				timeField.setPrefColumnCount(9);
				timeField.setPrefSize(TIME_WIDTH, HEIGHT);
				getChildren().add(timeField);
				width += 2 + TIME_WIDTH;
			}
			setPrefSize(width, HEIGHT);
		}

		/** 入力された日時。日付が未入力の場合は null。 */
		public Calendar getCalendar() {
			LocalDate date = datePicker.getValue();
			if (date == null) {
				return null;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
			if (timeField != null && !BcStringUtil.isEmpty(timeField.getText())) {
				String[] parts = timeField.getText().trim().split(":");
				calendar.set(Calendar.HOUR_OF_DAY, parts.length > 0 ? Integer.parseInt(parts[0].trim()) : 0);
				calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
				calendar.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0);
			}
			return calendar;
		}

		/** 日時を設定します。null は未入力。 */
		public void setCalendar(Calendar calendar) {
			if (calendar == null) {
				datePicker.setValue(null);
				if (timeField != null) {
					timeField.setText("");
				}
				return;
			}
			datePicker.setValue(LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH)));
			if (timeField != null) {
				timeField.setText(String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
			}
		}
	}
}
