/*
 * Shows an image in an undecorated, non-resizable stage whose scene holds this pane. The
 * constructor builds the stage first, so setImage and close can use it. setImage scales the view
 * by a ratio but sizes the stage to the unscaled image. Moving the mouse onto the pane hides the
 * stage.
 */
package ext.module.xfil.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 *	イメージを表示するパネル
 */
class XfilImagePane extends FxBorderPane  {
	//フィールド

	/** ステージ */
	Stage stage;

	/** イメージビュー */
	ImageView imageView = new ImageView();

	/** 作成します。 */

	public XfilImagePane() throws Exception {
		// Must run before anything touches stage, since the mouse handler, setImage and close all
		// dereference it without a null check.
		setupStage();

		//●イメージの上に移動したら消す。
		this.setOnMouseEntered(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {

				// Hiding keeps the stage alive so it can be shown again later; only close ends it.
				stage.hide();
			}
		});
	}

	/** 
	 *	イメージを設定する。
	 *
	 *	@param image　イメージ
	 *	@param ratio　倍率
	 */
	protected void setImage(Image image, double ratio) throws Exception {
		//●イメージビューにイメージを設定する。
		imageView.setImage(image);
		// Smoothing applies when the view resamples the image to the fit size set below.
		imageView.setSmooth(true);
		imageView.setFitWidth(image.getWidth() * ratio);
		imageView.setFitHeight(image.getHeight() * ratio);

		//●イメージビューを配置する。
		this.setCenter(imageView);

		//●ステージのサイズを設定する。
		stage.setWidth(image.getWidth());
		// The stage uses the unscaled size, so with ratio 0.5 a 400x300 image gets a 200x150 view
		// inside a 400x300 stage.
		stage.setHeight(image.getHeight());
	}

	/** アクションが実行されたときに呼び出される。 */
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}

	/** ステージをクローズする。 */
	public void close() {
		stage.close();
	}

	/** ステージを設定する。 */
	protected void setupStage() throws Exception {
		stage = new FxStage();
		stage.initStyle(StageStyle.UNDECORATED);

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setResizable(false);
	}

}
