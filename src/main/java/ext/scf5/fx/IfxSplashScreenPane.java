/*
 * Shows a small transparent JavaFX window with a status label over the startup splash area,
 * updates its text while the application sets up, and closes it together with the AWT splash when
 * setup ends. actionPerformed handles events of type 11, 41 and 12 and passes each one to the FX
 * thread through FxPlatform.runLater. As a result, setupStarted, drawText and setupFinished all
 * run on the FX thread, in the order the events arrive. The label and stage fields are created by
 * setupStarted, and drawText and setupFinished read them afterwards.
 */
package ext.scf5.fx;

import ext.appfw.common.AfbApplicationEvent;
import ext.appfw.common.AfbApplicationEventHandler;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;
import ext.libx.swg.SwgxDesktopBase;
import ext.scf4.swg.HswgLafHelper;

import java.awt.Rectangle;
import java.awt.SplashScreen;

import javafx.geometry.Rectangle2D;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.BorderPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * <b>スプラッシュスクリーンの描画ハンドラ</b>
 */
public class IfxSplashScreenPane implements AfbApplicationEventHandler {

	// ===============================================================================
	// field
	// ===============================================================================
	/** 透過の有無 */
	boolean isOpacity = true;
	/** パディング */
	protected int pading = 2;
	/** テキストの高さ */
	protected int labelHeigt = 20;
	/** テキストラベル */
	protected FxLabel label;
	/** ステージ */
	protected Stage stage;

	// ===============================================================================
	// method
	// ===============================================================================

	/**
	 * アプリケーションイベントの処理
	 * @param ev イベント
	 * @throws Exception 処理例外
	 */
	@Override
	public void actionPerformed(AfbApplicationEvent ev) throws Exception {
		// セットアップ開始
		if (ev.type == 11) {
			// Exceptions inside the runnable are logged rather than rethrown, because they occur
			// on the FX thread after actionPerformed has already returned.
			FxPlatform.runLater(new Runnable() {
				public void run() {
					try {
						setupStarted();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
		// 処理メッセージ
		} else if (ev.type == 41) {
			// A null value becomes a string through toStringNotNull, and empty text schedules no
			// work at all.
			String s = BcStringUtil.toStringNotNull(ev.value);
			if (!BcStringUtil.isEmpty(s)) {
				FxPlatform.runLater(new Runnable() {
					public void run() {
						try {
							drawText(s);
						} catch (Exception ex) {
							BcLogUtil.error(ex);
						}
					}
				});
			}
		// セットアップ終了
		} else if (ev.type == 12) {
			FxPlatform.runLater(new Runnable() {
				public void run() {
					try {
						setupFinished();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
		}
	}

	/**
	 * 描画始まり
	 * @throws Exception 処理例外
	 */
	protected void setupStarted() throws Exception {
		// The look-and-feel is applied to the desktop's main frame before the FX window is built.
		HswgLafHelper.getInstance().setupNotException(SwgxDesktopBase.getInstance().getMainFrame());

		Rectangle src = null;
		Rectangle dst = new Rectangle();

		BorderPane interiorPane = new BorderPane();
		interiorPane.setStyle("-fx-background-radius: 10;-fx-background-color: rgba(0,0,0,0.3);");
		label = new FxLabel();

		// When a JVM splash image exists, its bounds anchor the label window. Otherwise a 400x200
		// area is centred in the primary screen's visual bounds: on a 1920x1040 area, x =
		// (1920-400)/2 = 760 and y = (1040-200)/2 = 420.
		SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null) {
			src = splash.getBounds();
		} else {
			WritableImage image = new WritableImage(400, 200);
			ImageView img = new ImageView(image);
			interiorPane.setCenter(img);
			Rectangle2D r2d = Screen.getPrimary().getVisualBounds();
			src = new Rectangle();
			src.x = (int) ((r2d.getWidth() - image.getWidth()) / 2.);
			src.y = (int) ((r2d.getHeight() - image.getHeight()) / 2.);
			src.width = (int) image.getWidth();
			src.height = (int) image.getHeight();
		}

		// With isOpacity true, the label window sits inside the bottom edge of the area, inset by
		// pading. For example, with src.y 420, height 200, labelHeigt 20 and pading 2, dst.y =
		// 420+200-24 = 596 and the width is src.width-4. Otherwise the window sits directly below
		// the area at full width.
		if (isOpacity) {
			dst.x = src.x + pading;
			dst.y = src.y + src.height - (labelHeigt + pading * 2);
			dst.width = src.width - pading * 2;
			dst.height = labelHeigt;
		} else {
			dst.x = src.x;
			dst.y = src.y + src.height;
			dst.width = src.width;
			dst.height = labelHeigt;
		}

		label.setPrefHeight(labelHeigt);
		label.setOpacity(0.6);

		interiorPane.setCenter(label);
		FxScene scene = new FxScene(interiorPane);
		// A null scene fill combined with the TRANSPARENT stage style leaves only the pane's
		// rounded, translucent background visible.
		scene.setFill(null);

		stage = new FxStage();
		stage.initStyle(StageStyle.TRANSPARENT);
		stage.setScene(scene);
		stage.setResizable(false);
		FxUtil.setWindowLocation(stage, dst.x, dst.y, dst.width, dst.height);
		stage.show();

		String msg = "Initializing...";
		drawText(msg);
	}

	/**
	 * 描画完了
	 * @throws Exception 処理例外
	 */
	protected void setupFinished() throws Exception {
		// The AWT splash is closed if it is still showing. The stage is null when setupStarted
		// never ran, hence the check.
		SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null) {
			splash.close();
		}
		if (stage != null) {
			stage.close();
		}
	}

	/**
	 * テキスト描画
	 * @param mess 処理メッセージ
	 * @throws Exception 処理例外
	 */
	protected void drawText(String mess) throws Exception {
		// Empty messages keep the previous text. This method relies on setupStarted having already
		// created the label.
		if (!BcStringUtil.isEmpty(mess)) {
			label.setText(mess);
		}
	}

}
