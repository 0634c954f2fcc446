/*
 * Hosts an index tree view in a resizable window with a default size of 1200 by 800. The
 * constructor places the tree, and show builds the stage, so close works only after show has been
 * called.
 */
package ext.module.xfil.fx;

import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.module.xfil.common.XfilWords;

import javafx.event.EventHandler;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 *	インデックスツリー基底
 */
class XfilIndexTreeBasePane extends FxDecoratePane
{
	//フィールド

	/** ステージ */
	Stage stage;

	/** 
	 *	作成します。
	 */
	public XfilIndexTreeBasePane() throws Exception {
		XfilIndexTreeView indexTreeView = new XfilIndexTreeView();
		this.setCenter(indexTreeView);
	}

	/** 
	 *	画面を閉じます。 
	 */
	public void close() {
		// stage is null until show runs, so calling close first would fail.
		stage.close();
	}

	/**
	 *	画面を表示します
	 */
	public void show() throws Exception {
		//●ステージ
		stage = new FxStage();

		//●表示されたときの処理。
		stage.setOnShown(new EventHandler<WindowEvent>() {
			// The shown handler does nothing; it is only a place for code that must run after
			// display.
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		//●シーンを作成します。
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(1200);
		stage.setHeight(800);
		stage.setResizable(true);

		// The title uses the crawl word rather than the index group word.
		stage.setTitle(XfilWords.getInstance().crawl);

		FxImageHelper.setStageIcon(stage);

		stage.show();
	}
}
