package ext.scf.datasource;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;

import java.util.List;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * バックアップの選択ダイアログ（Y_BackupManager）
 * <p>
 * バックアップを選んで復元、または削除します。閉じるとデータソース接続の前処理を続けます。
 */
public class RpcsMeasurementModificationPane extends FxBorderPane {

	protected Y_BackupManager backupManager;

	protected TableView<Y_BackupContext> tableView = new TableView<Y_BackupContext>();

	protected FxButton restoreButton = new FxButton("復元");

	protected FxButton deleteButton = new FxButton("削除");

	protected FxButton closeButton = new FxButton("閉じる");

	protected Stage stage;

	private boolean finished;

	public RpcsMeasurementModificationPane(Y_BackupManager backupManager) throws Exception {
		super();
		this.backupManager = backupManager;

		tableView.getColumns().add(createColumn("ファイル名", 240, 0));
		tableView.getColumns().add(createColumn("サイズ", 100, 1));
		tableView.getColumns().add(createColumn("更新日時", 140, 2));
		tableView.getColumns().add(createColumn("バックアップ日時", 140, 3));
		setCenter(tableView);

		restoreButton.setOnAction(actionEventHandler);
		deleteButton.setOnAction(actionEventHandler);
		closeButton.setOnAction(actionEventHandler);
		HBox hBox = new HBox(8, restoreButton, deleteButton, closeButton);
		hBox.setAlignment(Pos.CENTER_RIGHT);
		hBox.setPadding(new Insets(8));
		setBottom(hBox);
	}

	protected TableColumn<Y_BackupContext, Object> createColumn(String title, double width, int item) {
		TableColumn<Y_BackupContext, Object> column = new TableColumn<Y_BackupContext, Object>(title);
		column.setPrefWidth(width);
		column.setCellValueFactory(cd -> {
			Y_BackupContext backup = cd.getValue();
			Object value;
			try {
				switch (item) {
				case 0:
					value = backup.fileName;
					break;
				case 1:
					value = Long.valueOf(backup.length);
					break;
				case 2:
					value = BcTimeUtil.toString(backup.lastModified, "yyyy/MM/dd HH:mm:ss");
					break;
				default:
					value = BcTimeUtil.toString(backup.backupTime, "yyyy/MM/dd HH:mm:ss");
					break;
				}
			} catch (Exception ex) {
				value = null;
			}
			return new ReadOnlyObjectWrapper<Object>(value);
		});
		return column;
	}

	/**
	 * バックアップのリストを設定します。
	 */
	public void setData(List<Y_BackupContext> backupList) {
		tableView.getItems().setAll(backupList);
	}

	/**
	 * 表示します（JavaFX アプリケーションスレッドで呼んでください）。
	 */
	public void show(Window owner) {
		stage = new Stage();
		if (owner != null) {
			stage.initOwner(owner);
		}
		stage.setTitle("バックアップの選択");
		stage.setScene(new FxScene(this));
		stage.setWidth(680);
		stage.setHeight(400);
		stage.setOnHidden(ev -> finish());
		stage.show();
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		Y_BackupContext backup = tableView.getSelectionModel().getSelectedItem();
		if (ev.getSource() == restoreButton) {
			if (backup != null) {
				backupManager.dataSelect(backup);
				stage.close();
			}
		} else if (ev.getSource() == deleteButton) {
			if (backup != null) {
				backupManager.deleteData(backup);
				setData(backupManager.backupList);
			}
		} else if (ev.getSource() == closeButton) {
			stage.close();
		}
	}

	/**
	 * 閉じた時に前処理の続き（Y_BackupManager.preprocessingPhase2）を行います。
	 */
	protected void finish() {
		if (finished) {
			return;
		}
		finished = true;
		try {
			backupManager.preprocessingPhase2();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}
}
