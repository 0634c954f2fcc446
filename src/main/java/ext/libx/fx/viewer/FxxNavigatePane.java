package ext.libx.fx.viewer;

import ext.base.util.BcExceptionUtil;
import ext.lib.fx.layout.FxBorderPane;

import java.util.HashMap;
import java.util.Map;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * 内容のまとまり(FxxContentGroup)の一覧(縮小表示)。
 * 選ばれると FxxUrlEvent.SELECTED(value は FxxContent)をハンドラに送ります。
 */
public class FxxNavigatePane extends FxBorderPane {

	/** 縮小表示の倍率 */
	static final double THUMBNAIL_SCALE = 0.2;

	protected Label titleLabel = new Label();
	protected ListView<Integer> listView = new ListView<>();
	protected FxxContentGroup contentGroup;
	protected EventHandler<? super FxxUrlEvent> eventHandler;

	private final Map<Integer, FxxContent> contentMap = new HashMap<>();

	public FxxNavigatePane() {
		super();
		setTop(titleLabel);
		setCenter(listView);
		listView.setCellFactory(view -> new InnerCell());
		listView.getSelectionModel().selectedItemProperty().addListener((ov, oldIndex, newIndex) -> {
			if (newIndex == null || eventHandler == null) {
				return;
			}
			try {
				FxxUrlEvent urlEvent = new FxxUrlEvent(this, null, FxxUrlEvent.SELECTED);
				urlEvent.value = getContent(newIndex);
				eventHandler.handle(urlEvent);
			} catch (Exception ex) {
				handleException(ex);
			}
		});
	}

	/** 一覧にする内容を設定します。 */
	public void setContents(FxxContentGroup contentGroup) throws Exception {
		this.contentGroup = contentGroup;
		contentMap.clear();
		titleLabel.setText(contentGroup == null ? null : contentGroup.getTitle());
		// 既に固定された推奨サイズを解除して題名の長さに合わせる
		titleLabel.setPrefSize(Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE);
		listView.getItems().clear();
		int count = (contentGroup == null) ? 0 : contentGroup.getContentCount();
		for (int i = 0; i < count; i++) {
			listView.getItems().add(i);
		}
	}

	public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) {
		this.eventHandler = eventHandler;
	}

	private FxxContent getContent(int index) throws Exception {
		FxxContent content = contentMap.get(index);
		if (content == null) {
			content = contentGroup.getContentNode(index);
			contentMap.put(index, content);
		}
		return content;
	}

	/** 縮小した内容とページ番号を表示するセル */
	class InnerCell extends ListCell<Integer> {
		@Override
		protected void updateItem(Integer index, boolean empty) {
			super.updateItem(index, empty);
			setText(null);
			setGraphic(null);
			if (empty || index == null) {
				return;
			}
			Label pageLabel = new Label((index + 1) + "/" + listView.getItems().size());
			VBox vBox = new VBox(2);
			vBox.setAlignment(Pos.CENTER);
			try {
				Node node = getContent(index).getNode(THUMBNAIL_SCALE);
				vBox.getChildren().add(new Group(node));
			} catch (Exception ex) {
				BcExceptionUtil.getExceptionHandler().handleException(ex, FxxNavigatePane.this);
			}
			vBox.getChildren().add(pageLabel);
			setGraphic(vBox);
		}
	}
}
