package ext.libx.fx;

import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.util.FxUtil;

import javafx.scene.control.TextInputControl;
import javafx.scene.layout.BorderPane;

/**
 * 汎用の文字入力コントロール。行数が 2 以上の場合はテキストエリア、それ以外はテキストフィールドです。
 */
public class FxxGeneralControl extends BorderPane {

	protected TextInputControl textInputControl;

	public FxxGeneralControl() throws Exception {
		super();
		setControlSize(20, 0);
	}

	/**
	 * 入力欄の大きさを設定します(入力中の文字列は引き継ぎます)。
	 * @param columnCount 桁数
	 * @param rowCount 行数(2 以上でテキストエリア)
	 */
	public void setControlSize(int columnCount, int rowCount) throws Exception {
		String text = (textInputControl != null) ? textInputControl.getText() : null;
		if (rowCount >= 2) {
			FxTextArea textArea = new FxTextArea();
			textArea.setPrefColumnCount(columnCount);
			textArea.setPrefRowCount(rowCount);
			textInputControl = textArea;
		} else {
			FxTextField textField = new FxTextField();
			textField.setPrefColumnCount(columnCount);
			textInputControl = textField;
		}
		textInputControl.setText(text);
		FxUtil.setPrefSize(textInputControl);
		setCenter(textInputControl);
		// FxFlowPane はプロパティの推奨サイズで配置するため明示する
		setPrefSize(textInputControl.getPrefWidth(), textInputControl.getPrefHeight());
	}

	public String getInputText() throws Exception {
		return textInputControl.getText();
	}

	public void setInputText(String text) throws Exception {
		textInputControl.setText(text);
	}

	/** 他のコントロールの入力内容を複写します。 */
	public void setValue(FxxGeneralControl generalControl) throws Exception {
		setInputText(generalControl.getInputText());
	}
}
