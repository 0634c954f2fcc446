package ext.lib.swg;

import ext.base.core.BcNumberUtil;

import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数値入力用のテキストフィールドです。右揃えで表示します。
 * <br>
 * フォーカスを失った時に入力値を整えます。数値でない入力は既定値(空を許す場合は空)に戻します。
 */
public class SwgNumberField extends SwgTextField {
	private static final long serialVersionUID = 1L;

	/** 整数部の桁数です。負の場合は制限しません。 */
	protected int integerDigits;

	/** 小数部の桁数です。負の場合は入力のままとします。 */
	protected int decimalPosition;

	/** 空を許す場合はtrueです。 */
	protected boolean nullable;

	/** 既定値(空を許さない場合に空の代わりに使う値)です。 */
	protected String defaultValue;

	/**
	 * @param integerDigits 整数部の桁数(負は無制限)
	 * @param decimalPosition 小数部の桁数(負は入力のまま)
	 * @param nullable 空を許す場合はtrue
	 * @param defaultValue 既定値(初期表示する値)。null可
	 */
	public SwgNumberField(int integerDigits, int decimalPosition, boolean nullable, String defaultValue) throws Exception {
		super();
		this.integerDigits = integerDigits;
		this.decimalPosition = decimalPosition;
		this.nullable = nullable;
		this.defaultValue = defaultValue;
		setHorizontalAlignment(RIGHT);
		setText(defaultValue);
	}

	public void setDecimalPosition(int decimalPosition) {
		this.decimalPosition = decimalPosition;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	/**
	 * 数値を表示します。小数部の桁数が指定されている場合は四捨五入します。
	 */
	public void setValue(Number value) {
		BigDecimal decimal = value == null ? null : new BigDecimal(value.toString());
		if (decimal != null && decimalPosition >= 0) {
			decimal = decimal.setScale(decimalPosition, RoundingMode.HALF_UP);
		}
		setText(decimal == null ? null : decimal.toPlainString());
	}

	/**
	 * 入力値を返します。空(または数値でない)場合、空を許さなければ既定値を返します。
	 * @return 数値。値がない場合はnull
	 */
	public BigDecimal getBigDecimal() {
		BigDecimal value = toValue(getText());
		if (value == null && !nullable) {
			value = toValue(defaultValue);
		}
		return value;
	}

	/**
	 * 文字列を数値にします。数値でない、または整数部の桁数を超える場合はnullを返します。
	 */
	protected BigDecimal toValue(String text) {
		BigDecimal value = BcNumberUtil.parseBigDecimal(text);
		if (value != null && integerDigits >= 0 && value.abs().compareTo(BigDecimal.TEN.pow(integerDigits)) >= 0) {
			return null;
		}
		return value;
	}

	@Override
	protected void focusEvent(FocusEvent ev) {
		if (ev.getID() == FocusEvent.FOCUS_LOST && isEditable()) {
			setValue(getBigDecimal());
		}
		super.focusEvent(ev);
	}
}
