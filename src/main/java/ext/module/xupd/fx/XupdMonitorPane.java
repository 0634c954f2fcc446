/*
 * Shows a fixed-size window with an indeterminate progress indicator and a status label whose text
 * callers set through the public infoLabeld field. The constructor only builds the layout; show()
 * creates the stage, making it window-modal to the owner when one is given. User close requests
 * are consumed, so the window closes only through close(), which needs show() to have run first
 * because stage is assigned there. windowOpend is an empty hook invoked when the stage has been
 * shown, meant for subclasses to override.
 */
package ext.module.xupd.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.skin.FxSkinUtil;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XupdMonitorPane {
	
	/** 装飾パネル */
	protected FxDecoratePane decoratePane = new FxDecoratePane();
	protected FlowPane bottomPane = new FlowPane();
	protected VBox centerVBox = new VBox();
	protected ProgressIndicator progressIndicator = new ProgressIndicator();
	public FxLabel infoLabeld = new FxLabel();
	
	/** オーナーウィンドウ */
	protected Window ownerWindow;
	
	/** ステージ */
	public Stage stage;
	
	/**
	 * コンストラクタ
	 */
	public XupdMonitorPane() throws Exception {
		initComponent();
	}

	/**
	 * 構築
	 */
	protected void initComponent() throws Exception {
		decoratePane.setBottom(bottomPane);
		decoratePane.setCenter(centerVBox);
		
		centerVBox.setSpacing(10d);
		centerVBox.setAlignment(Pos.CENTER);
		Color bgColor1 = FxSkinUtil.getColorByKey("Panel.background");
		// The gradient's second color is derived from the skin's panel background using
		// colorChange with 40, so the center area shades from the theme color.
		Color bgColor2 = FxColorUtil.colorChange(bgColor1, 40);
		String style1 = FxCssUtil.css_backgroundColor_linearGradient(bgColor1, bgColor2, 4);
		centerVBox.setStyle(style1.toString());
		

		// A negative progress value puts the ProgressIndicator into indeterminate mode, showing a
		// spinner rather than a percentage.
		float value = -1f;
		progressIndicator.setProgress(value);
		centerVBox.getChildren().addAll(new Node[]{progressIndicator});

		FxUtil.setFont(infoLabeld, FxFontUtil.font_12_black);
		centerVBox.getChildren().addAll(new Node[]{infoLabeld});
	}

	/**
	 * 閉じる
	 */
	public void close() {
		stage.close();
	}
	
	/**
	 * ウィンドウ オープン
	 */
	protected void windowOpend() {
	}

	/**
	 * 表示 
	 * @param title タイトル
	 * @param ownerWindow オーナーウィンドウ
	 */
	public void show(String title, Window ownerWindow) throws Exception {
		this.ownerWindow = ownerWindow;
		stage = new FxStage(StageStyle.DECORATED);
		// Without an owner window the stage is neither modal nor owned.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		// Routes the shown event to the overridable windowOpend hook.
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				XupdMonitorPane.this.windowOpend();
				return;
			}
		});
		// Consuming the event keeps the title bar close button from closing the window.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// ウィンドウを閉じさせない
				ev.consume();
				return;
			}
		});
		FxScene scene = new FxScene(this.decoratePane);
		stage.setScene(scene);
		// The window is fixed at 440 by 240 and cannot be resized.
		stage.setWidth(440.0);
		stage.setHeight(240.0);
		stage.setResizable(false);
		stage.setTitle(title);
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}
	
}
