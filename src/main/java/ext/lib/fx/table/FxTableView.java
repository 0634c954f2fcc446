package ext.lib.fx.table;

import ext.lib.swg.SwgUtil;

import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * テーブルビュー。
 * <p>
 * 選択行の変更は rowSelectionChanged、データのある行のクリックは rowSelected(いずれも
 * FxTableViewEvent の既定メソッドをオーバーライドします)、列の変更は {@link #columnChanged} に届きます。
 * 例外は {@link #handleException} で処理します。
 * <p>
 * フックを FxTableViewEvent にだけ宣言しているのは、原型(raw)の FxTableView を継承したクラスでも
 * 型引数付きの引数(ObservableList&lt;Integer&gt; など)でオーバーライドできるようにするためです。
 */
public class FxTableView<S> extends TableView<S> implements FxTableViewEvent {

	public FxTableView() {
		super();

		getSelectionModel().selectedIndexProperty().addListener((ov, oldValue, newValue) -> {
			try {
				rowSelectionChanged(this, getSelectionModel().getSelectedIndices(), oldValue.intValue(), newValue.intValue());
			} catch (Exception ex) {
				handleException(ex);
			}
		});

		addEventHandler(MouseEvent.MOUSE_CLICKED, ev -> {
			if (!isRowClicked(ev)) {
				return;
			}
			try {
				boolean doubleClicked = (ev.getButton() == MouseButton.PRIMARY) && (ev.getClickCount() == 2);
				rowSelected(this, getSelectionModel().getSelectedCells(), ev, doubleClicked);
			} catch (Exception ex) {
				handleException(ex);
			}
		});

		getColumns().addListener((ListChangeListener.Change<?> change) -> {
			try {
				columnChanged(change);
			} catch (Exception ex) {
				handleException(ex);
			}
		});
	}

	/** データのある行がクリックされた場合は真(ヘッダや空行は偽) */
	private boolean isRowClicked(MouseEvent ev) {
		Node node = ev.getPickResult().getIntersectedNode();
		while (node != null && node != this) {
			if (node instanceof TableRow) {
				return !((TableRow<?>) node).isEmpty();
			}
			node = node.getParent();
		}
		return false;
	}

	/** 列が追加・削除・移動された(オーバーライド用)。 */
	protected void columnChanged(ListChangeListener.Change change) throws Exception {
	}

	/** 例外を処理します。既定はアプリケーションの例外ハンドラに渡します。 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
