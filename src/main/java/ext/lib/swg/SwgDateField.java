package ext.lib.swg;

import ext.base.core.BcTimeUtil;

import java.awt.event.FocusEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日付入力用のテキストフィールドです。
 * <br>
 * 書式(既定は yyyy/MM/dd)で表示し、フォーカスを失った時に入力を書式どおりに整えます。
 */
public class SwgDateField extends SwgTextField {
	private static final long serialVersionUID = 1L;

	/** 表示書式(SimpleDateFormat)です。 */
	protected String format;

	public SwgDateField() throws Exception {
		this(SwgDateTimeField.DATE, "yyyy/MM/dd");
	}

	/**
	 * @param mode SwgDateTimeField のモード(DATE, YEAR_MONTH など)
	 * @param format 表示書式(SimpleDateFormat)
	 */
	public SwgDateField(int mode, String format) throws Exception {
		super();
		this.format = format;
		setColumns(format.length());
	}

	/**
	 * 入力値をカレンダーで返します。
	 * @return 空または解釈できない場合はnull
	 */
	public Calendar getCalendar() {
		String text = getText();
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = dateFormat.parse(text.trim(), position);
		if (date != null && position.getIndex() == text.trim().length()) {
			Calendar calendar = BcTimeUtil.createCalendar();
			calendar.setTime(date);
			return calendar;
		}
		return BcTimeUtil.toCalendar(text);
	}

	/**
	 * カレンダーを書式で表示します。nullの場合は空にします。
	 */
	public void setCalendar(Calendar calendar) {
		setText(BcTimeUtil.toString(calendar, format));
	}

	@Override
	protected void focusEvent(FocusEvent ev) {
		if (ev.getID() == FocusEvent.FOCUS_LOST && isEditable()) {
			Calendar calendar = getCalendar();
			if (calendar != null) {
				setCalendar(calendar);
			}
		}
		super.focusEvent(ev);
	}
}
