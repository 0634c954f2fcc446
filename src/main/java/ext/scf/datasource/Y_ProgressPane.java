package ext.scf.datasource;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * 処理中の表示（説明と進捗表示）。show と close は JavaFX アプリケーションスレッドで呼んでください。
 *
 * @param <T> 利用側が関連付ける値の型（未使用）
 */
public class Y_ProgressPane<T> extends FxBorderPane {

	protected FxLabel descriptionLabel = new FxLabel();

	protected ProgressIndicator progressIndicator = new ProgressIndicator(-1);

	protected Stage stage;

	public Y_ProgressPane() {
		super();
		VBox vBox = new VBox(10, progressIndicator, descriptionLabel);
		vBox.setAlignment(Pos.CENTER);
		setCenter(vBox);
		setPadding(new Insets(16));
	}

	/**
	 * 説明を設定します。
	 */
	public void setDescription(String description) {
		descriptionLabel.setText(description);
	}

	/**
	 * 表示します（待ちません）。
	 */
	public void show(Window owner) {
		stage = new Stage(StageStyle.UTILITY);
		if (owner != null) {
			stage.initOwner(owner);
			stage.initModality(Modality.WINDOW_MODAL);
		}
		stage.setOnCloseRequest(ev -> ev.consume());
		stage.setScene(new FxScene(this));
		stage.setWidth(320);
		stage.setHeight(160);
		stage.show();
	}

	/**
	 * 閉じます。
	 */
	public void close() {
		if (stage != null) {
			stage.close();
			stage = null;
		}
	}
}
