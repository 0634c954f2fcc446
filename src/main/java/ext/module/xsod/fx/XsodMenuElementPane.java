package ext.module.xsod.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.xsod.common.FxxImageCash;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;

import java.text.NumberFormat;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;

/**
 * 商品一覧の1商品(画像・品名・単価)。商品ボタンのグラフィックとして使います。
 */
public class XsodMenuElementPane extends FxBorderPane {
	ImageView imageView = new ImageView();
	Label nameLabel = new Label();
	Label amountLabel = new Label();

	public XsodMenuElementPane() throws Exception {
		nameLabel.setFont(XsodUiFactory.getInstance().defaultFont);
		nameLabel.setWrapText(true);
		nameLabel.setTextAlignment(TextAlignment.CENTER);
		amountLabel.setFont(Font.font(null, FontWeight.BOLD, 18));

		VBox textBox = new VBox(4, nameLabel, amountLabel);
		textBox.setAlignment(Pos.CENTER);
		setCenter(imageView);
		setBottom(textBox);
	}

	/**
	 * 商品を表示します。
	 *
	 * @param merchandisePack 商品
	 * @param width 幅
	 * @param height 高さ
	 * @param langCode 表示言語
	 */
	public void setData(XsodMerchandisePack merchandisePack, double width, double height, String langCode) throws Exception {
		XsodMerchandise merchandise = merchandisePack.merchandise;
		setPrefSize(width, height);

		String name = XsodUtil.getName(merchandise, langCode, true);
		nameLabel.setText(BcStringUtil.isEmpty(name) ? merchandise.code : name);
		nameLabel.setMaxWidth(width - 16);

		String amountText = "";
		if (merchandise.unitAmount != null) {
			amountText = new StringBuilder("\u00a5").append(NumberFormat.getIntegerInstance().format(merchandise.unitAmount))
					.append(" (").append(XsodWords.getInstance().税別).append(")").toString();
		}
		amountLabel.setText(amountText);

		Image image = FxxImageCash.getInstance().getImageNI(merchandise.imageFileName);
		imageView.setImage(image);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setFitWidth(width - 16);
		imageView.setFitHeight(height - 100);
	}
}
