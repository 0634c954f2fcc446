/*
 * About dialog showing an optional splash image, the application name and version, and a close
 * button. initComponent builds the layout once from the constructor, loading splash.png from the
 * application's resource image directory if it is present. show creates a new stage, sizes it from
 * the image and blocks in showAndWait until the dialog closes. close uses the stage made by show,
 * so it must not be called before show.
 */
package ext.scf6.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageUtil;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import java.awt.image.BufferedImage;
import java.io.File;

import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * バージョン情報パネル
 * 
 */
public class JfxAboutPane extends FxDecoratePane {

	protected ImageView imageView = new ImageView();
	
	protected FxFlowPane cennterPane = new FxFlowPane(22);
	
	protected FxLabel appNameLabel = new FxLabel();
	
	/**
	 * 閉じるボタン
	 */
	protected Button closeButton;
	
	
	protected Stage stage;
	/**
	 * The same inset is used as the pane padding and in the window size calculation in show.
	 */
	double inset = 8;
	
	public JfxAboutPane() throws Exception {
		super();
		initComponent();
	}

	protected void initComponent() throws Exception {
		
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		
		// VBOX を作って、イメージとNullラベルを配置して、その後にTOP にセットしたい
		VBox vbox = new VBox();
        vbox.setAlignment(Pos.CENTER);	
		// The empty label sits above the image as a spacer.
		vbox.getChildren().addAll(new Node[]{new FxLabel(), imageView});
		setTop(vbox);
		
		
		// アプリ名,バージョン
		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		// For example, appName App and version 1.2 give the text App Ver.1.2.
		appNameLabel.setText(applicationContext.appName + " Ver." + applicationContext.version);
		appNameLabel.setPrefSize(160, 26);
		FxNodeUnit nodeUnit = new FxNodeUnit(null, appNameLabel);
		cennterPane.addNodeUnit(nodeUnit);
		
		
		closeButton = FxUtil.createCloseButton();
		closeButton.setOnAction(actionEventHandler);
		getControlPane().addControl(closeButton);

		setCenter(cennterPane);
		setPadding(new Insets(inset));
		
		Image image = null;
		
		File imageDir = new File(AfbApplication.getInstance().toReal("${APP}resource/image/"));
		File file = new File(imageDir, "splash.png");
		// If the file is missing or loadImage returns null, image stays null, imageView shows
		// nothing, and show then counts the image size as 0.
		if (file.exists()) {
			java.awt.Image awtImage = AwtImageUtil.loadImage(file);
			if (awtImage != null) {
				BufferedImage bufferedImage = AwtImageUtil.toBufferedImage(awtImage);
			
				image = SwingFXUtils.toFXImage(bufferedImage, null);
			}
		}
		
		imageView.setImage(image);
		
		FxUtil.defaultInitialize(this);
		
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == closeButton) {
			close();
		}
	}
	
	
	public void close() {
		// stage is assigned only in show; calling close earlier fails on a null stage.
		stage.close();
	}
	
	public void show(Window ownerWindow) throws Exception {
	 
		stage = new FxStage();
		// With no owner, the stage is left unowned and is not set to window-modal.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		
		
		
		stage.setOnShown(new EventHandler<WindowEvent>() {

			@Override
			public void handle(WindowEvent ev) {
				try {
					// Focus is requested once the window is shown, so the close button is focused
					// when the dialog opens.
					closeButton.requestFocus();
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
			}
	        });
		 
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		// スプラッシュ画像が無い場合はサイズ 0 として扱う
		Image image = imageView.getImage();
		double imageWidth = image != null ? image.getWidth() : 0;
		double imageHeight = image != null ? image.getHeight() : 0;
		// For a 400 by 300 image with inset 8, the width is 400 + 16 + 20 = 436 and the height is
		// 300 + 16 + 136 = 452; with no image the window is 36 by 152.
		double ww = imageWidth + inset * 2 + 20;
		double wh = imageHeight + inset * 2 + 136;
		
		stage.setWidth(ww);
		stage.setHeight(wh);
		stage.setResizable(false);
		stage.setTitle(BcWords.getInstance().aboutThisSoftware);
		FxImageHelper.setStageIcon(stage);
		// Blocks the caller until the dialog is closed by the button or the window.
		stage.showAndWait();
	}
}
