package ext.module.xjps.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Javaソース解析結果のウィンドウ
 */
public class XjpsJavaParserResultPane extends FxDecoratePane {

	static final String title = "Javaソース解析結果";

	Button closeButton;

	public Stage stage;

	public XjpsJavaParserResultPane() throws Exception {
		closeButton = this.createButton(BcWords.getInstance().close);
		FxUtil.defaultInitialize(this);
	}

	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == closeButton) {
			stage.close();
		}
	}

	/**
	 * 表示します。
	 * @param ownerWindow オーナーウィンドウ(null 可)
	 */
	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setScene(new FxScene(this));
		stage.setWidth(1200);
		stage.setHeight(700);
		stage.setResizable(true);
		stage.setTitle(title);
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}
}
