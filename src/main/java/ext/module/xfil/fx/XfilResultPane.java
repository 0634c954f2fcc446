/*
 * Shows the result of a file analysis as a summary table and a detail table. setData turns each
 * group in analysisResult.uriEntityMap into one summary row and puts that table in the left tab
 * pane. Each row is the group's first entity, with childCount set to the group size. Selecting a
 * summary row rebuilds a key from that row's entity, and setKey shows every entity of the group in
 * borderPane1. show opens the pane in its own stage, which close and both buttons then rely on.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XfilResultPane extends FxxAbstractDesktopPane {

	SplitPane splitPane1 = new SplitPane();
	FxTabPane tabPane1 = new FxTabPane();
	SplitPane splitPane2 = new SplitPane();
	FxBorderPane borderPane1 = new FxBorderPane();

	protected Button executeButton;
	protected Button cancelButton;
	protected Button selectAllButton;
	protected Button notSelectAllButton;
	protected Stage stage;
	XfilAnalysisResult analysisResult;

	public XfilResultPane() throws Exception {
		initComponent();
	}


	/**
	 * splitPane1 holds the tab pane of summary tables and splitPane2. splitPane2's only item is
	 * borderPane1, where setKey places the detail table.
	 */
	protected void initComponent() throws Exception{
		splitPane2.setOrientation(Orientation.HORIZONTAL);
		splitPane1.getItems().addAll(tabPane1, splitPane2);
		splitPane1.setDividerPositions(0.2f, 0.8f);

		//与えられたpaneをあるkeyでクラス分けして表示
		splitPane2.setOrientation(Orientation.VERTICAL);
		splitPane2.getItems().addAll(borderPane1);
		splitPane1.setDividerPositions(0.7f, 0.3f);

		this.setCenter(splitPane1);
		FxUtil.defaultInitialize(this);

	}

	/**
	 * A negative index appends the tab and selects it. Any other index inserts the tab at that
	 * position without changing the selection, and an index past the tab count makes the list
	 * throw IndexOutOfBoundsException. Users cannot close these tabs.
	 */
	public void addTab(Node node, int index) throws Exception {
		Tab tab = new Tab();
				tab.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
		tab.setContent(node);
		tab.closableProperty().set(false);
		if (index < 0) {
			tabPane1.getTabs().add(tab);
			tabPane1.getSelectionModel().select(tab);
		} else {
			tabPane1.getTabs().add(index, tab);
		}
	}

	/**
	 * Must run before any row selection, because setKey reads the stored analysisResult. Each
	 * group list must be non-empty, since get(0) is used; for a group of three entities, the row
	 * shows the first entity with childCount 3. childCount is written on that entity object
	 * itself. The summary tab is inserted at index 0, ahead of any existing tabs.
	 */
	public void setData(XfilAnalysisResult analysisResult) throws Exception {
		this.analysisResult = analysisResult;
		// keyに対応するデータ1個ずつ
		ObservableList tableItems = FXCollections.observableArrayList();
		Set entrySet = analysisResult.uriEntityMap.entrySet();
		for (Object entryObj : entrySet) {
			Map.Entry mapEntry = (Map.Entry)entryObj;
			List<XfilUriEntity> uriEntityList = (List<XfilUriEntity>)mapEntry.getValue();
			XfilUriEntity uriEntity = uriEntityList.get(0);
			uriEntity.childCount = uriEntityList.size();
			tableItems.add(uriEntity);
		}
		XfilUtil.createTableColumnModel_2();
		InnerFileTablePane1 fileTablePane = new InnerFileTablePane1();
		fileTablePane.setData(tableItems, 2);
		addTab(fileTablePane, 0);
	}//setData

	/**
	 * setData must have run, and key must name a group in uriEntityMap, since the looked-up list
	 * is iterated directly. Each call builds a new detail table and replaces borderPane1's center,
	 * so only the latest group is shown.
	 */
	protected void setKey(String key) throws Exception {
		List<XfilUriEntity> uriEntityList = analysisResult.uriEntityMap.get(key);
		ObservableList tableItems = FXCollections.observableArrayList();
		for (int i = 0; i < uriEntityList.size(); i++) {
			XfilUriEntity uriEntity = uriEntityList.get(i);
			tableItems.add(uriEntity);
		}
		XfilUtil.createTableColumnModel_1();
		InnerFileTablePane2 fileTablePane = new InnerFileTablePane2();
		fileTablePane.setData(tableItems, 1);
		borderPane1.setCenter(fileTablePane);;
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == executeButton) {
			close();
		} else if (ev.getSource() == cancelButton) {
			close();
		}
	}

	/**
	 * Works only after show, which creates the stage.
	 */
	public void close() {
		stage.close();
	}

	/**
	 * Each call makes a new FxStage and replaces the stored one, so close acts on the latest
	 * window. With an owner the stage is window-modal to that owner; with null it is a standalone
	 * window. init runs before the scene is built, and the return value is always false.
	 */
	public boolean show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		if (ownerWindow != null) {
			//子ウインドウの扱い
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		init();
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});
		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		FxUtil.setWindowCenter(stage, 0.8f);
		stage.setTitle("同じファイル！");
		stage.show();
		return false;
	}

	/**
	 * Summary table: selecting a row fetches that row's entity and passes XfilUtil.createKey of it
	 * to setKey. That key must be present in uriEntityMap.
	 */
	class InnerFileTablePane1 extends XfilFileTablePane {

		public InnerFileTablePane1() throws Exception {
		}

		@Override
		protected void rowSelectionChanged(Number prevRowIndex, Number nextRowIndex) throws Exception {
			super.rowSelectionChanged(prevRowIndex, nextRowIndex);
			XfilUriEntity uriEntity = getlUriEntity(nextRowIndex.intValue());
			setKey(XfilUtil.createKey(uriEntity));
		}

	}

	/**
	 * Detail table: selecting a row runs only the base row selection handling.
	 */
	class InnerFileTablePane2 extends XfilFileTablePane {

		public InnerFileTablePane2() throws Exception {
		}

		@Override
		protected void rowSelectionChanged(Number prevRowIndex, Number nextRowIndex) throws Exception {
			super.rowSelectionChanged(prevRowIndex, nextRowIndex);
		}

	}

}//XfilResultPane
