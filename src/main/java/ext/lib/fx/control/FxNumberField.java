package ext.lib.fx.control;

import ext.base.core.BcStringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javafx.geometry.Pos;
import javafx.scene.control.TextFormatter;

/**
 * 数値入力フィールド。
 * <p>
 * 数字、符号、小数点、桁区切りのみ入力できます。
 */
public class FxNumberField extends FxTextField {

	/** 最大文字数(負の場合は無制限) */
	protected int maxLength = -1;
	/** 小数点以下の桁数(負の場合は指定なし) */
	protected int decimalPosition = -1;
	/** 空欄を null とする場合は真(偽の場合は 0) */
	protected boolean nullable;

	public FxNumberField() {
		super();
		init();
	}

	/**
	 * @param maxLength 最大文字数(負の場合は無制限)
	 * @param decimalPosition 小数点以下の桁数(負の場合は指定なし)
	 * @param nullable 空欄を null とする場合は真
	 */
	public FxNumberField(int maxLength, int decimalPosition, boolean nullable) {
		super();
		this.maxLength = maxLength;
		this.decimalPosition = decimalPosition;
		this.nullable = nullable;
		init();
	}

	private void init() {
		setAlignment(Pos.CENTER_RIGHT);
		setTextFormatter(new TextFormatter<String>(change -> {
			String newText = change.getControlNewText();
			if (!newText.matches("[-+0-9.,]*")) {
				return null;
			}
			if (maxLength >= 0 && newText.length() > maxLength) {
				return null;
			}
			return change;
		}));
	}

	/** 値を設定します(null は空欄)。 */
	public void setValue(Number value) {
		if (value == null) {
			setText("");
			return;
		}
		BigDecimal decimal = (value instanceof BigDecimal) ? (BigDecimal) value : new BigDecimal(value.toString());
		if (decimalPosition >= 0) {
			decimal = decimal.setScale(decimalPosition, RoundingMode.HALF_UP);
		}
		setText(decimal.toPlainString());
	}

	/**
	 * 値を取得します。
	 * 空欄の場合は nullable なら null、そうでなければ 0 を返します。
	 */
	public BigDecimal getBigDecimal() {
		String text = BcStringUtil.isEmpty(getText()) ? "" : getText().replace(",", "").trim();
		if (text.isEmpty()) {
			return nullable ? null : BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return nullable ? null : BigDecimal.ZERO;
		}
	}
}
