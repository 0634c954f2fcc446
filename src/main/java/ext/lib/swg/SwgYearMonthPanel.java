/*
 * Lays out a one-row year/month input: a year number field, the 年 label, a month number field and
 * the 月 label, placed left to right by SwgUtil.setLocation at a running x offset. Each step
 * advances the offset by the component's preferred width plus a font-derived gap, and the final
 * offset becomes the panel's preferred width. A font change is pushed to both fields and runs the
 * same layout again. getYyyy and getMm turn the fields' BigDecimal values into Integer or null.
 */
package ext.lib.swg;

import java.awt.Dimension;
import java.awt.Font;

public class SwgYearMonthPanel extends SwgPanel {

	private static final long serialVersionUID = 7450717720349139180L;

	public SwgNumberField yeayField = new SwgNumberField(-1, 0, true, null);
	public SwgNumberField monthField = new SwgNumberField(-1, 0, true, null);

	public SwgYearMonthPanel() throws Exception {
		initComponent();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// setFont can already run inside the superclass constructor, before the field
		// initializers, while the fields are still null; this branch is then skipped and the
		// constructor lays out afterwards.
		if(yeayField != null) {
			yeayField.setFont(font);
			monthField.setFont(font);
			initComponent();
		}
	}

	public void initComponent() {
		// Field widths come from the current font, with 4 for the year and 2 for the month, so
		// they must be recomputed whenever the font changes.
		yeayField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 4));
		monthField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 2));

		SwgLabel yearLabel = new SwgLabel("年");
		yearLabel.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 1));
		SwgLabel monthLabel = new SwgLabel("月");
		monthLabel.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 1));

		int colDiff = SwgUtil.getColDiff(getFont());

		int xPos = 0;

		SwgUtil.setLocation(this, yeayField, xPos, 0);
		// The compound assignment narrows the double sum back to int; e.g. a 48-pixel year field
		// with a gap of 4 puts the year label at x = 52.
		xPos += (yeayField.getPreferredSize().getWidth() + colDiff);

		SwgUtil.setLocation(this, yearLabel, xPos, 0);//レイアウトに設定する
		xPos += yearLabel.getPreferredSize().getWidth()+ colDiff;

		SwgUtil.setLocation(this, monthField, xPos, 0);
		xPos += (monthField.getPreferredSize().getWidth() + colDiff);
		SwgUtil.setLocation(this, monthLabel, xPos, 0);//レイアウトに設定する
		xPos += (monthLabel.getPreferredSize().getWidth() + colDiff);

		// The width is the offset after the last label, so it includes one trailing gap; the
		// height is the year field's.
		setPreferredSize(new Dimension(xPos, yeayField.getPreferredSize().height));
	}


	@Override
	public void setEnabled(boolean isEnabled) {
		// Only the two fields are switched; the labels keep their state.
		yeayField.setEnabled(isEnabled);
		monthField.setEnabled(isEnabled);
	}

	public void setEditable(boolean isEditable) {
		yeayField.setEditable(isEditable);
		monthField.setEditable(isEditable);
	}


	public Integer getYyyy() {
		Integer yyyy = null;
		if(yeayField.getBigDecimal() !=null) {
			// BigDecimal.intValue drops any fraction, so 2024.9 yields 2024; a null BigDecimal
			// yields null.
			yyyy = new Integer(yeayField.getBigDecimal().intValue());
		}
		return yyyy;
	}

	public Integer getMm() {
		Integer MM = null;
		if(monthField.getBigDecimal() !=null) {
			MM = new Integer(monthField.getBigDecimal().intValue());
		}
		return MM;
	}



}
