package ext.scf4.fx;

import ext.lib.fx.layout.FxBorderPane;

import javafx.scene.Node;
import javafx.scene.control.TableView;

/**
 * テーブルペイン
 * <p>
 * テーブルビューを保持し、中央にメインコンテント（テーブル、読込中表示、メッセージなど）を1つ置きます。
 */
public class HfxTablePane extends FxBorderPane {

	/** テーブルビュー */
	private TableView tableView;

	public HfxTablePane() throws Exception {
		super();
	}

	/**
	 * テーブルビューを取得します。
	 */
	public TableView getTableView() {
		return tableView;
	}

	/**
	 * テーブルビューを設定します（表示はしません。表示は setMainContent で行います）。
	 */
	public void setTableView(TableView tableView) {
		this.tableView = tableView;
	}

	/**
	 * メインコンテントを設定します（JavaFX アプリケーションスレッドで呼んでください）。
	 */
	public void setMainContent(Node node) {
		setCenter(node);
	}
}
