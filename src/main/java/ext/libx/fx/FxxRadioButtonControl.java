package ext.libx.fx;

import ext.base.util.BcWords;
import ext.lib.fx.util.FxUtil;

import javafx.geometry.Dimension2D;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.FlowPane;

/**
 * ラジオボタンで値(キー)を一つ選ぶコントロール。「未指定」(値 null)の選択肢を付けられます。
 */
public class FxxRadioButtonControl extends FlowPane {

	private static final double GAP = 8;
	private static final double HEIGHT = 24;

	protected final boolean horizontal;
	protected final ToggleGroup toggleGroup = new ToggleGroup();
	protected String[] keys = new String[0];
	protected String[] texts = new String[0];
	protected boolean unspecified;

	/**
	 * @param horizontal 真の場合は横に並べます
	 */
	public FxxRadioButtonControl(boolean horizontal) {
		super(horizontal ? Orientation.HORIZONTAL : Orientation.VERTICAL, GAP, 2);
		this.horizontal = horizontal;
		setAlignment(Pos.CENTER_LEFT);
	}

	/** 「未指定」の選択肢を付ける場合は真 */
	public void setUnspecified(boolean unspecified) throws Exception {
		String inputText = getInputText();
		this.unspecified = unspecified;
		rebuild();
		setInputText(inputText);
	}

	/**
	 * 選択肢を設定します。
	 * @param keys 値
	 * @param texts 表示文字列(keys と同じ順)
	 */
	public void setData(String[] keys, String[] texts) throws Exception {
		this.keys = keys;
		this.texts = texts;
		rebuild();
	}

	/** 選ばれている値。未指定の場合は null。 */
	public String getInputText() {
		Toggle toggle = toggleGroup.getSelectedToggle();
		return toggle == null ? null : (String) toggle.getUserData();
	}

	/** 値を選びます。該当しない値(null を含む)は未指定にします。 */
	public void setInputText(String value) {
		for (Toggle toggle : toggleGroup.getToggles()) {
			Object key = toggle.getUserData();
			if ((key == null && value == null) || (key != null && key.equals(value))) {
				toggle.setSelected(true);
				return;
			}
		}
		toggleGroup.selectToggle(null);
	}

	private void rebuild() throws Exception {
		getChildren().clear();
		toggleGroup.getToggles().clear();
		if (unspecified) {
			addRadioButton(null, BcWords.getInstance().notSpecified);
		}
		for (int i = 0; i < keys.length; i++) {
			addRadioButton(keys[i], (texts != null && i < texts.length) ? texts[i] : keys[i]);
		}
		// FxFlowPane はプロパティの推奨サイズで配置するため明示する
		double width = 0;
		double height = 0;
		for (Toggle toggle : toggleGroup.getToggles()) {
			Dimension2D dim = FxUtil.computePrefSize((RadioButton) toggle);
			((RadioButton) toggle).setPrefSize(dim.getWidth(), dim.getHeight());
			if (horizontal) {
				width += dim.getWidth() + GAP;
				height = Math.max(height, dim.getHeight());
			} else {
				width = Math.max(width, dim.getWidth());
				height += dim.getHeight() + 2;
			}
		}
		setPrefWrapLength(horizontal ? width : height);
		setPrefSize(width, Math.max(height, HEIGHT));
	}

	private void addRadioButton(String key, String text) {
		RadioButton radioButton = new RadioButton(text);
		radioButton.setUserData(key);
		radioButton.setToggleGroup(toggleGroup);
		getChildren().add(radioButton);
	}
}
