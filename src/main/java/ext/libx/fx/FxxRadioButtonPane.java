package ext.libx.fx;

import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * 文字列の一覧から一つをラジオボタンで選ぶダイアログ(OK/取消)。
 */
public class FxxRadioButtonPane extends FxDecoratePane {

	protected VBox vBox = new VBox(6);
	protected ToggleGroup toggleGroup = new ToggleGroup();
	protected Button okButton;
	protected Button cancelButton;
	protected Stage stage;
	protected boolean isSelected;

	public FxxRadioButtonPane() throws Exception {
		super();
		vBox.setPadding(new Insets(8));
		ScrollPane scrollPane = new ScrollPane(vBox);
		scrollPane.setFitToWidth(true);
		setCenter(scrollPane);

		okButton = FxUtil.createOkButton();
		addButton(okButton);
		cancelButton = FxUtil.createCancelButton();
		addButton(cancelButton);
	}

	/** 選択肢を設定します。 */
	public void setData(List<String> valueList) throws Exception {
		vBox.getChildren().clear();
		toggleGroup.getToggles().clear();
		for (String value : valueList) {
			RadioButton radioButton = new RadioButton(value);
			radioButton.setUserData(value);
			radioButton.setToggleGroup(toggleGroup);
			vBox.getChildren().add(radioButton);
		}
	}

	/** 選ばれている値(無い場合は null) */
	public String getSelectedValue() {
		Toggle toggle = toggleGroup.getSelectedToggle();
		return toggle == null ? null : (String) toggle.getUserData();
	}

	public void setSelectedValue(String value) {
		for (Toggle toggle : toggleGroup.getToggles()) {
			if (toggle.getUserData() != null && toggle.getUserData().equals(value)) {
				toggle.setSelected(true);
				return;
			}
		}
		toggleGroup.selectToggle(null);
	}

	/**
	 * モーダルで表示し、閉じるまで待ちます。
	 * @return OK で閉じた場合は真
	 */
	public boolean show(Stage ownerStage, double width, double height, String title) throws Exception {
		isSelected = false;
		stage = new FxStage();
		if (ownerStage != null) {
			stage.initOwner(ownerStage);
			stage.initModality(Modality.WINDOW_MODAL);
		} else {
			stage.initModality(Modality.APPLICATION_MODAL);
		}
		stage.setScene(new FxScene(this));
		stage.setWidth(width);
		stage.setHeight(height);
		stage.setTitle(title);
		FxImageHelper.setStageIcon(stage);
		FxUtil.defaultInitialize(this);
		stage.showAndWait();
		return isSelected;
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == okButton) {
			isSelected = (getSelectedValue() != null);
			stage.close();
		} else if (ev.getSource() == cancelButton) {
			stage.close();
		}
	}
}
