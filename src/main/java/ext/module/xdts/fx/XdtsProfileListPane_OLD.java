package ext.module.xdts.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.VBox;

/**
 * プロファイルを 1 行ずつ XdtsProfileRowPane で縦に並べる一覧（旧版）。
 */
class XdtsProfileListPane_OLD extends FxBorderPane {

	VBox rowBox = new VBox(6);
	int styleId;

	public XdtsProfileListPane_OLD(int styleId) throws Exception {
		this.styleId = styleId;
		rowBox.setPadding(new Insets(8));
		ScrollPane scrollPane = new ScrollPane(rowBox);
		scrollPane.setFitToWidth(true);
		setCenter(scrollPane);
	}

	public XdtsProfileListPane_OLD() throws Exception {
		this(XdtsProfileRowPane.STYLE_1);
	}

	/** プロファイル一覧を読み込み直す */
	public void doLoad() throws Exception {
		List<XdtsProfile> profileList = XdtsProfileStub.getInstance().getProfileList();
		rowBox.getChildren().clear();
		for (XdtsProfile profile : profileList) {
			XdtsProfileRowPane rowPane = new XdtsProfileRowPane(this, styleId);
			rowPane.setProfile(profile);
			rowBox.getChildren().add(rowPane);
		}
	}
}
