/*
 * Base desktop pane. init places a top strip holding the menu bar, createStage wraps the pane in a
 * non-modal decorated stage, and setContentNode hosts content in a SubScene that follows the
 * center area's size. The menu bar is assembled from overridable hooks for the File, user, Window
 * and Help menus. actionPerformed dispatches the built-in exit and about items to exitAction and
 * aboutAction, which subclasses override. getStage returns null until createStage has run.
 */
package ext.libx.fx;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import java.awt.TrayIcon;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.SubScene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.stage.Modality;
import javafx.stage.StageStyle;

public class FxxAbstractDesktopPane extends FxBorderPane {

	protected BorderPane topPane = new BorderPane();
	protected MenuBar menuBar;
	protected ToolBar toolBar;
	/**
	 * Shared strip height. It sets the preferred height of the top pane and menu bar and, plus 40,
	 * the stage's minimum height (70 with the default 30); changing it after init or createStage
	 * leaves those values as already set.
	 */
	protected double height = 30;

	/**
	 * Labels are read from BcWords when the pane is constructed, in whatever language it returns
	 * at that moment.
	 */
	protected MenuItem exitMenuItem = new MenuItem(BcWords.getInstance().exit);
	protected MenuItem aboutMenuItem = new MenuItem(BcWords.getInstance().aboutThisSoftware);

	protected FxScene scene; 
	protected FxStage stage;
	
	protected TrayIcon trayIcon;
	
	/**
	 * {@inheritDoc}
	 */
	protected void init() throws Exception {
		//--------------------------------------------------
		//
		//コンポーネントの設定
		//
		//--------------------------------------------------
		setTop(topPane);
		topPane.setPrefHeight(height);
		//--------------------------------------------------
		//
		//MenuBar
		//
		//--------------------------------------------------
		menuBar = createMenuBar();
		topPane.setCenter(menuBar);

		//SystemTray
		this.trayIcon = java.awt.SystemTray.isSupported() ? new TrayIcon(AwtImageHelper.getWindowIconImage()) : null;
		// trayIcon stays null where SystemTray is unsupported, hence this check and the need for
		// one before any later use.
		if (this.trayIcon != null) this.trayIcon.setImageAutoSize(true);
	}

	/**
	 * Stageを作成する
	 * 
	 * @throws Exception 例外
	 */
	protected void createStage() throws Exception {
		scene = new FxScene(this);
		stage = new FxStage();
		stage.setScene( scene );
		stage.initStyle(StageStyle.DECORATED);
		stage.initModality(Modality.NONE);
		stage.setMinHeight(height+40);
		stage.setMinWidth(200);
	}
	
	/**
	 * Stageを返却する
	 * 
	 * ・createStageを実行していない場合はnullを返却する
	 * @return Stage
	 * @throws Exception 例外
	 */
	public FxStage getStage() throws Exception {
		return stage;
	}
	
	/**
	 * MenuBarの生成を行う
	 * 
	 * @throws Exception 例外
	 */
	protected MenuBar createMenuBar() throws Exception {

		MenuBar menuBar = new MenuBar();

		// Menus appear in this order: File, any menus added by createUserMenu, Window, Help; a
		// hook that returns null leaves its menu out.
		Menu menu = createFileMenu();
		if( menu != null ) menuBar.getMenus().add(menu);

		createUserMenu(menuBar);

		menu = createWindowMenu();
		if( menu != null ) menuBar.getMenus().add(menu);

		menu = createHelpMenu();
		if( menu != null ) menuBar.getMenus().add(menu);

		menuBar.setPrefHeight(height);
		return menuBar;
	}

	protected Menu createFileMenu() throws Exception {
		//--------------------------------------------------
		// オーバーライドして実装すること
		//--------------------------------------------------
		Menu menu = new Menu(BcWords.getInstance().file);

		// actionPerformed recognises this item by identity, so an overriding createFileMenu must
		// keep using exitMenuItem for exitAction to fire.
		exitMenuItem.setOnAction( actionEventHandler);
		exitMenuItem.setGraphic(FxImageHelper.createImageView_icon("exit_64x64.png"));

		menu.getItems().add(exitMenuItem);
		return menu;
	}

	protected Menu createWindowMenu() throws Exception {
		//--------------------------------------------------
		// オーバーライドして実装すること
		//--------------------------------------------------
		Menu menu = new Menu(BcWords.getInstance().window);
		menu.setGraphic(FxImageHelper.createImageView_icon("window_64x64.png"));
		return menu;
	}

	protected Menu createHelpMenu() throws Exception {
		//--------------------------------------------------
		// オーバーライドして実装すること
		//--------------------------------------------------
		Menu menu = new Menu(BcWords.getInstance().help);
		menu.setGraphic(FxImageHelper.createImageView_icon("help_circle_64x64.png"));

		aboutMenuItem.setOnAction( actionEventHandler );
		aboutMenuItem.setGraphic(FxImageHelper.createImageView_icon("about_64x64.png"));
		menu.getItems().add(aboutMenuItem);

		return menu;
	}

	protected void createUserMenu(MenuBar menuBar) throws Exception{
		//--------------------------------------------------
		//オーバーライドして実装する
		//--------------------------------------------------
	}

	//--------------------------------------------------------------------------------------
	//
	//ActionPerformedの設定
	//
	//--------------------------------------------------------------------------------------

	/**
	 * Action処理を行う
	 * Source指定の処理分けを行う場合オーバーライドすること
	 * 
	 * @param ev イベント
	 * @throws Exception 例外
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		// Sources are compared by reference, so only the two built-in items reach the exit and
		// about hooks; other sources are left to super and to overrides.
		if( ev.getSource() == exitMenuItem ){
			exitAction();
		}else if( ev.getSource() == aboutMenuItem ){
			aboutAction();
		}
	}

	public void exitAction() throws Exception {
		//オーバーライドして実装
	}

	public void aboutAction() throws Exception {
		//オーバーライドして実装
	}

	public void setToolBox(Region toolBoxRegion) throws Exception {
		// The region sits to the right of the menu bar in the top strip and replaces any earlier
		// tool box.
		topPane.setRight(toolBoxRegion);
	}

	public void setContentNode(Node contentsNode) throws Exception {

		// Each call installs a fresh base pane as center, replacing the previous content together
		// with its size listeners.
		Pane contentBasePane = new Pane();
		setCenter(contentBasePane);

		//SubSceneを作成しContentBasePaneのサイズに合わせる
		final SubScene subSceneDummy;
		// A SubScene root must be a Parent, so any other node is first wrapped in a BorderPane.
		if( contentsNode instanceof Parent ){
			Parent parent = (Parent)contentsNode;
			subSceneDummy = new SubScene(parent, contentBasePane.getWidth(), contentBasePane.getHeight());
		}else{
			BorderPane borderPane = new BorderPane();
			borderPane.setCenter(contentsNode);
			subSceneDummy = new SubScene(borderPane, contentBasePane.getWidth(), contentBasePane.getHeight());
		}
		final SubScene subScene = subSceneDummy;
		contentBasePane.getChildren().add(subScene);

		// The new pane has not been laid out yet, so the SubScene starts at the pane's current
		// size, and these listeners resize it whenever the pane's width or height changes.
		contentBasePane.widthProperty().addListener(
				new ChangeListener<Number>(){
					@Override
					public void changed(
							ObservableValue<? extends Number> observableValue,
							Number oldWidth, Number newWidth) {
						subScene.setWidth(newWidth.doubleValue());
					}
				});

		contentBasePane.heightProperty().addListener(
				new ChangeListener<Number>(){
					@Override
					public void changed(
							ObservableValue<? extends Number> observableValue,
							Number oldHeight, Number newHeight) {
						subScene.setHeight(newHeight.doubleValue());
					}
				});
	}
}
