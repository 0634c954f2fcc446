package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.skin.FxCssUtil;
import ext.module.xsod.common.XsodUtil;

import java.io.File;
import java.io.FileInputStream;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/**
 * お客様向け画面の背景。画像ディレクトリに background.png があれば親の大きさに合わせて表示し、無ければ単色で塗ります。
 */
public class Z_XsodJBackgroundPane extends Pane {
	/** 背景画像のファイル名(画像ディレクトリ内) */
	static final String FILE_background = "background.png";

	ImageView imageView = new ImageView();

	public Z_XsodJBackgroundPane() throws Exception {
		FxCssUtil.setBackgroundColor(this, Color.WHITESMOKE);

		File file = new File(XsodUtil.getImageDir(), FILE_background);
		if (file.isFile()) {
			try (FileInputStream is = new FileInputStream(file)) {
				imageView.setImage(new Image(is));
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			imageView.setPreserveRatio(false);
			imageView.fitWidthProperty().bind(widthProperty());
			imageView.fitHeightProperty().bind(heightProperty());
			getChildren().add(imageView);
		}

		// 親(Pane)は子の大きさを決めないので、親の大きさに合わせる
		parentProperty().addListener(new ChangeListener<Parent>() {
			@Override
			public void changed(ObservableValue<? extends Parent> observable, Parent oldParent, Parent newParent) {
				prefWidthProperty().unbind();
				prefHeightProperty().unbind();
				if (newParent instanceof Region) {
					Region region = (Region) newParent;
					prefWidthProperty().bind(region.widthProperty());
					prefHeightProperty().bind(region.heightProperty());
				}
			}
		});
	}
}
