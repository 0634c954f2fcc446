/*
 * Shows one node at a time on a multi-touch region inside a scroll pane fitted to its width.
 * addNode replaces any previous node, puts it at the origin, and registers it with
 * FxxMouseEventUtil. show builds the stage, which is window-modal when an owner is given.
 */
package ext.module.xfil.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.libx.fx.FxxMouseEventUtil;
import ext.libx.fx.viewer.FxxMultiTouchRegion;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * メインビュー
 */
public class XfilMainViewPane extends FxxAbstractDesktopPane {
	//フィールド

	/** 平面上に表示するボーダーパネル */
	FxBorderPane borderPane = new FxBorderPane();
	
	/** マルチタッチのフレームワーク */
	FxxMultiTouchRegion multiTouchRegion = new FxxMultiTouchRegion();

	/** スクロールパネル。 */
	ScrollPane scrollPane = new ScrollPane();
	
	/** ステージ */
	protected Stage stage;
	
	/*
	 * コンストラクタ
	 */
	public XfilMainViewPane() throws Exception {
		initComponent();
	}
	
	/*
	 * コンポーネントを初期化する。
	 *
	 */
	protected void initComponent() throws Exception {
		
		//●マルチタッチの設定
		scrollPane.setContent(multiTouchRegion);
		// The content follows the viewport width, so only vertical scrolling can occur.
		scrollPane.setFitToWidth(true);
		borderPane.setCenter(scrollPane);
		
		//**************
		//●ＧＵＩ
		//	+-----------------+
		//	|                 |
		//	|  [multiTouch]   |
		//	|                 |
		//	|                 |
		//	+-----------------+
		
		//●センターコンポーネント
		this.setCenter(borderPane);

		// Runs after the center is set, so initialization sees the complete layout.
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * アクションイベントを処理する
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}
	
	public void addNode(Node node) throws Exception {
		// The position is reset so a reused node does not keep an offset from earlier moves.
		node.setLayoutX(0);
		node.setLayoutY(0);

		//●１つのみ表示する
		this.multiTouchRegion.getNodeList().clear();
		this.multiTouchRegion.getNodeList().add(node);
		
		// The node is passed to setMoveLotate only after it is in the region's list.
		FxxMouseEventUtil.setMoveLotate(node);
	}
	
	/**
	 * 画面を表示する。親ウィンドウがあればモーダルにする。
	 * @param - ownerWindow 親になるウィンドウ
	 * @return - 常に偽
	 */
	public boolean show(Window ownerWindow) throws Exception {
		//●ステージの作成
		stage = new FxStage();
		if (ownerWindow != null) {
			// JavaFX allows modality and owner only before the stage is first shown, so they are
			// set right after creation.
			stage.initModality(Modality.WINDOW_MODAL);

			stage.initOwner(ownerWindow);
		}
		// The inherited init runs before the scene is built around this pane.
		this.init();

		//●表示されたときの処理。
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});
		
		//●シーンを作成します。
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		// Size and position come from FxUtil.setWindowCenter with 0.8; no explicit width or height
		// is set.
		FxUtil.setWindowCenter(stage, 0.8f);
		
		stage.setTitle("Main view");
		
		FxImageHelper.setStageIcon(stage);
		stage.show();
		
		// Returns false in every case, whatever the user does in the window.
		return false;
	}
}
