/*
 * Combines a date field and a time field into one panel whose layout depends on a mode: date, date
 * and time, time only, or year-month. The mode decides which sub-fields are placed side by side,
 * and initComponent recomputes the layout whenever the mode or the font changes. Values come in as
 * text, a Calendar or packed numbers and are handed to both fields, while getCalendar merges the
 * time part into the date part. The inner field subclasses report value changes to the overridable
 * dateUpdated and timeUpdated hooks.
 */
package ext.lib.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcCompareUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Calendar;

public class SwgDateTimeField extends SwgPanel {
	private static final long serialVersionUID = 7746080389444141611L;
	public static final int DATE = 1;
	public static final int DATE_TIME = 2;
	public static final int TIME = 3;
	public static final int YEAR_MONTH = 11;
	private int mode;
	public SwgDateField dateField;
	public SwgTimeField timeField;

	public SwgDateTimeField() throws Exception {
		this(DATE_TIME);
	}

	public SwgDateTimeField(int mode) throws Exception {
		super();
		// Both fields are built for every mode, and before setMode, because initComponent reads
		// their preferred sizes.
		dateField = createDateField(mode);
		timeField = createTimeField(mode);
		setMode(mode);
	}

	public void clear() {
		dateField.setText(null);
		timeField.setText(null);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
		initComponent();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// Skips the sub-fields and the layout until the constructor has built them.
		if (dateField != null) {
			dateField.setFont(font);
			timeField.setFont(font);
			initComponent();
		}
	}

	protected void initComponent() {
		// Fields go left to right with a 1-pixel gap after each; in DATE_TIME, a date width of 80
		// and a time width of 50 put the time field at x 81 and give a preferred width of 132. The
		// height always comes from the date field, even in TIME mode.
		int xPos = 0;
		int hDiff = 1;
		if (mode == SwgDateTimeField.DATE || mode == SwgDateTimeField.DATE_TIME || mode == SwgDateTimeField.YEAR_MONTH) {
			SwgUtil.setLocation(this, dateField, xPos, 0d);
			xPos += dateField.getPreferredSize().getWidth() + hDiff;
		}
		if (mode == SwgDateTimeField.TIME || mode == SwgDateTimeField.DATE_TIME) {
			SwgUtil.setLocation(this, timeField, xPos, 0d);
			xPos += timeField.getPreferredSize().getWidth() + hDiff;
		}
		this.setPreferredSize(new Dimension(xPos, dateField.getPreferredSize().height));
	}

	public void setText(String text) throws Exception {
		Calendar calendar = null;
		// Text that cannot be parsed is ignored and leaves both fields unchanged.
		try {
			calendar = BcTimeUtil.toCalendar(text);
		} catch (Exception ex) {
			// 例外は無視する
		}
		if (calendar != null) {
			dateField.setCalendar(calendar);
			timeField.setCalendar(calendar);
		}
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		// Only the two fields change; the panel's own enabled state is left as it was.
		dateField.setEnabled(isEnabled);
		timeField.setEnabled(isEnabled);
	}

	public void setEditable(boolean isEditable) {
		dateField.setEditable(isEditable);
		timeField.setEditable(isEditable);
	}

	public Calendar getCalendar() {
		Calendar dateCalendar = dateField.getCalendar();
		Calendar timeCalendar = timeField.getCalendar();
		// The time field's time is copied into the date calendar; if either part is empty, the
		// date calendar is returned as is and may be null.
		if (dateCalendar != null && timeCalendar != null) {
			BcTimeUtil.copyTimeField(timeCalendar, dateCalendar);
		}
		return dateCalendar;
	}

	public void setCalendar(Calendar calendar) throws Exception {
		dateField.setCalendar(calendar);
		timeField.setCalendar(calendar);
	}

	public void setCalendar(Integer yyyyMMdd, Short HHmm) throws Exception {
		if (yyyyMMdd == null) {
			dateField.setCalendar(null);
		} else {
			dateField.setCalendar(BcTimeUtil.toCalendar(yyyyMMdd));
		}
		if (HHmm == null) {
			timeField.setCalendar(null);
		} else {
			// The time part is set on a new calendar from createCalendar, so its date portion does
			// not come from yyyyMMdd.
			Calendar calendar = BcTimeUtil.createCalendar();
			BcTimeUtil.setTimeField(calendar, HHmm);
			timeField.setCalendar(calendar);
		}
	}

	public SwgDateField createDateField(int mode) throws Exception {
		SwgDateField dateField = null;
		// YEAR_MONTH gets a yyyy/MM format, and every other mode uses the default date field;
		// subclasses can override these factories.
		if (mode == SwgDateTimeField.YEAR_MONTH) {
			dateField = new InnerDateField(mode, "yyyy/MM");
		} else {
			dateField = new InnerDateField();
		}
		return dateField;
	}

	public SwgTimeField createTimeField(int mode) throws Exception {
		return new InnerTimeField();
	}

	public void dateUpdated(Calendar oldCalendar, Calendar newCalendar) {

	}

	public void timeUpdated(Calendar oldCalendar, Calendar newCalendar) {

	}

	class InnerDateField extends SwgDateField {
		public InnerDateField(int mode, String format) throws Exception {
			super(mode, format);
		}

		public InnerDateField() throws Exception {
			super();
		}

		@Override
		public void setText(String text) {
			// The value is captured before the change so that dateUpdated fires only when the old
			// and new calendars compare unequal.
			Calendar preCalendar = getCalendar();
			super.setText(text);
			if (BcTimeUtil.compare(preCalendar, getCalendar()) != BcCompareUtil.Comparison.equals.value) {
				SwgDateTimeField.this.dateUpdated(preCalendar, getCalendar());
			}
		}
	}

	class InnerTimeField extends SwgTimeField {
		public InnerTimeField() throws Exception {
			super();
		}

		@Override
		public void setText(String text) {
			// Same before-and-after check as the date field, reporting to timeUpdated.
			Calendar preCalendar = getCalendar();
			super.setText(text);
			if (BcTimeUtil.compare(preCalendar, getCalendar()) != BcCompareUtil.Comparison.equals.value) {
				SwgDateTimeField.this.timeUpdated(preCalendar, getCalendar());
			}
		}
	}
}
