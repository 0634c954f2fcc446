package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.xsod.common.XsodWords;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

/**
 * 店員呼出の確認画面。「はい」で呼出音を鳴らします(呼出をサーバに登録する窓口はありません)。
 */
public class XsodCallingPane extends FxBorderPane {
	FxBorderPane borderPane = new FxBorderPane();
	HBox bottomBox = XsodUiFactory.getInstance().createHBox();
	Button yesButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().はい.toString());
	Button noButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().いいえ.toString());

	public XsodCallingPane() throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		Text titleText = new Text(XsodWords.getInstance().スタッフをお呼びしますか.toString());
		titleText.setFont(XsodUiFactory.getInstance().defaultFont);
		borderPane.setCenter(titleText);

		yesButton.setOnAction(actionEventHandler);
		noButton.setOnAction(actionEventHandler);
		bottomBox.setAlignment(Pos.CENTER);
		bottomBox.getChildren().addAll(yesButton, noButton);
		borderPane.setBottom(bottomBox);

		setCenter(XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AZURE));
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == yesButton) {
			XsodClientUtil.playAudio();
			BcLogUtil.info("店員呼出: 客席番号=" + BcXmlUtil.getTextValue(XsodController.getInstance().dom, "seatsCode"));
			XsodDesktop.getInstance().customerPane.removePopup();

		} else if (ev.getSource() == noButton) {
			XsodDesktop.getInstance().customerPane.removePopup();
		}
	}
}
