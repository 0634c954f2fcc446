package ext.libx.fx.viewer;

import java.net.URI;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

/**
 * 内容を表示するノード。中央に内容、下に説明の文字列を表示します。
 */
public class FxxContentNode extends BorderPane {

	/** 説明(ページ番号、ファイル名など) */
	public Label text = new Label();
	/** 表示しているファイルなどの URI(無い場合は null) */
	public URI uri;

	public FxxContentNode() {
		super();
		text.setMaxWidth(Double.MAX_VALUE);
		text.setAlignment(Pos.CENTER);
		setBottom(text);
	}
}
