package ext.module.advm.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import javafx.animation.PauseTransition;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Duration;

/**
 * 広告の Web ページを表示するウィンドウです。
 * <p>
 * periodSec が正の場合はその秒数で自動的に閉じます。閉じると close() が呼ばれます。
 */
public class AdvmWebViewPane {

	/** WebView を載せるパネル */
	public static class WebPane extends BorderPane {
		public WebView webView = new WebView();

		public WebPane() {
			setCenter(webView);
		}
	}

	/** ウィンドウアイコンの URL */
	public String faviconUrl;

	/** 表示秒数(0 以下は自動で閉じない) */
	public int periodSec;

	public WebPane webPane = new WebPane();

	/** ステージ */
	public Stage stage;

	/** 自動で閉じるタイマー */
	protected PauseTransition periodTimer;

	public AdvmWebViewPane() throws Exception {
	}

	/**
	 * 表示します。
	 * @param title ウィンドウタイトル
	 * @param ownerWindow オーナーウィンドウ(null 可)
	 * @param width 幅(0 以下は既定)
	 * @param height 高さ(0 以下は既定)
	 */
	public void show(String title, Window ownerWindow, int width, int height) throws Exception {
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnCloseRequest(ev -> {
			ev.consume();
			close();
		});
		stage.setScene(new FxScene(webPane));
		if (width > 0) {
			stage.setWidth(width);
		}
		if (height > 0) {
			stage.setHeight(height);
		}
		stage.setTitle(title);
		setIcon();
		stage.centerOnScreen();
		stage.show();

		if (periodSec > 0) {
			periodTimer = new PauseTransition(Duration.seconds(periodSec));
			periodTimer.setOnFinished(ev -> close());
			periodTimer.play();
		}
	}

	/** ウィンドウアイコンを設定します(favicon が読めなければ既定のアイコン) */
	protected void setIcon() {
		if (!BcStringUtil.isEmpty(faviconUrl)) {
			try {
				Image image = new Image(faviconUrl);
				if (!image.isError()) {
					stage.getIcons().add(image);
					return;
				}
			} catch (Exception ex) {
				BcLogUtil.warning(ex);
			}
		}
		FxImageHelper.setStageIcon(stage);
	}

	/** ウィンドウを閉じます */
	public void close() {
		if (periodTimer != null) {
			periodTimer.stop();
		}
		if (stage != null) {
			stage.close();
		}
	}
}
