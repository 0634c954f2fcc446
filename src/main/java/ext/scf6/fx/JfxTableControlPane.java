/*
 * Builds an operation bar for a table backed by a Swing column model and table model, offering an
 * export button and an optional display-settings button. setData stores the models and context and
 * names the bar after the context's table name. Clicking export builds a file path from that title
 * and opens an export wizard on the stored models. Clicking settings opens a display-definition
 * dialog; a returned context is wrapped in a displayContextChanged event and handed to
 * fireTmpEvent, which does nothing here so subclasses choose where it goes.
 */
package ext.scf6.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiUtil;
import ext.scf.util.ScfFileUtil;
import ext.scf4.fx.HfxExportWizard;
import ext.scf4.fx.TmpEvent;
import ext.scf4.table.ScfDisplayContext;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;

import javax.swing.table.TableModel;

/**
 * テーブルの操作バー
 * 
 */
public class JfxTableControlPane extends FxDecoratePane {

	// スイングテーブルコンポーネント情報
	protected BcTableColumnModel swgTableColumnModel;
	/**
	 * Both Swing models stay null until setData, yet the export and settings actions read them.
	 */
	protected TableModel swgTableModel;

	//テーブルコンテキスト
	protected BcTableContext tableContext;

	/** エクスポートボタン */
	protected Button exportButton;

	/** 設定ボタン */
	protected Button displaySettingButton;

	/** ウインドウタイトル */
	protected String title;

	/**  テーブル表示設定（ORIGIN） */
	protected ScfDisplayContext displayContextOrigin;

	public JfxTableControlPane() throws Exception {

		// Runs the overridable initControl during construction, so subclass overrides run before
		// their own constructor bodies.
		initComponent();

	}

	/**
	 * Every control on this bar goes into this one group.
	 */
	protected int groupNumber = 0;

	/**
	 * 初期化
	 * 
	 * @throws Exception
	 */
	protected void initComponent() throws Exception {
		// オペレーションペインの設定
		getControlPane().setAlignmentPos(Pos.CENTER_LEFT);

		setPrefHeight(24);

		//コントロールの初期化
		initControl();
	}

	/**
	 * コントロールの初期化
	 * 
	 * @throws Exception
	 */
	protected void initControl() throws Exception {
		//エクスポートボタン
		exportButton = new FxButton();
		// The shared actionEventHandler routes the click to actionPerformed, which tells buttons
		// apart by event source.
		exportButton.setOnAction(actionEventHandler);
		exportButton.setGraphic(FxImageHelper.createImageView_icon("export_64x64.png"));
		exportButton.setTooltip(new Tooltip(BcWords.getInstance().export));
		getControlPane().addControl(groupNumber, exportButton);

	}

	public void setData(BcTableColumnModel swgTableColumnModel, TableModel swgTableModel, BcTableContext tableContext) throws Exception {
		this.swgTableColumnModel = swgTableColumnModel;
		this.swgTableModel = swgTableModel;
		this.tableContext = tableContext;

		// A null context leaves the title unchanged.
		if (tableContext != null) {
			setTitle(tableContext.tableName);
		}
	}

	/**
	 * タイトルの取得
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * タイトルの設定
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * イベント処理
	 * 
	 * @param ev
	 * @throws Exception
	 */
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		// The superclass gets the event first; the identity checks below then handle only this
		// bar's own buttons.
		super.actionPerformed(ev);
		if (ev.getSource() == exportButton) {//エクスポートボタン
			// The export file path comes from the current title, so a title set later through
			// setTitle changes the file name.
			String filePath = ScfFileUtil.createFilePath(getTitle());
			HfxExportWizard exportWizard = new HfxExportWizard();
			exportWizard.setCondition(PoiUtil.createExportCondition(), swgTableColumnModel, swgTableModel, new File(filePath));
			exportWizard.show(getScene().getWindow());
		} else if (ev.getSource() == displaySettingButton) {
			//設定表示
			displaySettingButtonAction();
		}
	}

	public void setDisplaySettingButton(boolean disp) throws Exception {
		// Creating the button only when it is absent stops repeated calls from adding a second
		// gear button.
		if (disp && displaySettingButton == null) {
			displaySettingButton = new FxButton();
			displaySettingButton.setOnAction(actionEventHandler);
			displaySettingButton.setGraphic(FxImageHelper.createImageView_icon("gear_64x64.png"));
			displaySettingButton.setTooltip(new Tooltip(BcWords.getInstance().configuration));
			getControlPane().addControl(groupNumber, displaySettingButton);
		} else if (!disp && displaySettingButton != null) {
			getControlPane().removeControl(displaySettingButton);
			// Clearing the field lets a later call with true create and add a fresh button.
			displaySettingButton = null;
		}
	}

	/**
	 * 表示設定の表示
	 * 
	 * @throws Exception
	 */
	protected void displaySettingButtonAction() throws Exception {
		// テーブル表示定義
		JfxDisplayContextPane displayContextPane = new JfxDisplayContextPane();

		// The dialog takes its label from the context's title field, not the tableName used for
		// the bar title.
		displayContextPane.tableDisplayContextPanel.setTargetData(swgTableColumnModel, tableContext.title, displayContextOrigin);

		// 処理
		ScfDisplayContext displayContext = displayContextPane.show(FxUtil.getWindow(this));//親ウインドウ
		// A null result means no new settings were returned, so no event is raised.
		if (displayContext != null) {
			TmpEvent tmpEvent = new TmpEvent(this, TmpEvent.EventType.displayContextChanged);
			tmpEvent.setUserObject(displayContext);
			fireTmpEvent(tmpEvent);
		}

	}

	/**
	 * 操作バーのイベントを通知します。
	 * 
	 * @param tmpEvent イベント
	 * @throws Exception
	 */
	protected void fireTmpEvent(TmpEvent tmpEvent) throws Exception {
	}
}
