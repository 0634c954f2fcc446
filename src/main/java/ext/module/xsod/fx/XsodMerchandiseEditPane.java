/*
 * Provides a window for editing one merchandise record: code, unit price, a name and description
 * for each language in langArray, two categories, an image file and a display mode. show loads the
 * record, builds a new Stage and returns merchandisePack2 right after stage.show(), which does not
 * wait for the window to close. setData keeps the loaded pack in merchandisePack1 and puts a clone
 * in merchandisePack2; the form is filled from and stored into merchandisePack2. On completion,
 * storeData copies the fields into the clone, the chosen image is uploaded to the stub's image
 * directory, and the clone is saved through XsodMerchandiseStub before the stage closes. Because
 * storeData writes into the same object show returned, a caller holding it sees the stored values
 * only after completion.
 */
package ext.module.xsod.fx;

import ext.base.core.BcStringUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcISO;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.international.FxxFlagImageHelper;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.stub.XsodImagsStub;
import ext.module.xsod.stub.XsodMerchandiseStub;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XsodMerchandiseEditPane extends FxDecoratePane
{
	/**
	 * The three flow panes fill the top, left and right regions in setComponent1, 2 and 3
	 * respectively.
	 */
	FxFlowPane flowPane1 = new FxFlowPane(11);
	FxFlowPane flowPane2 = new FxFlowPane(11);
	FxFlowPane flowPane3 = new FxFlowPane(11);
	FxTextField codeField = new FxTextField();
	FxNumberField unitAmountField = new FxNumberField();
	/**
	 * One pane per langArray language, in that order; setData and storeData walk this list and use
	 * each pane's own langCode.
	 */
	List<XsodMerchandiseNamePane> namePaneList = new ArrayList<>();
	FxTextField category1Field = new FxTextField();
	FxTextField category2Field = new FxTextField();
	FxTextField imageFilePathField = new FxTextField();
	FxButton iamgeFileChooseButton = FxUtil.createBrowsButton(null);
	FileChooser fileChooser = new FileChooser();
	FxBorderPane imageBasePane = new FxBorderPane();
	/**
	 * Created in the constructor from the client container's agent and used only when completion
	 * uploads the image.
	 */
	ScfFileUploader fileUploader;
	FxNumberField modeField = new FxNumberField();
	Button completionButton;
	Button closeButton;
	

	/**
	 * merchandisePack1 is the pack as loaded; merchandisePack2 is its clone, which the form edits
	 * and completion saves.
	 */
	XsodMerchandisePack merchandisePack1;
	XsodMerchandisePack merchandisePack2;
	
	/**
	 * Created by show; close and the file dialog use it, so show must run before either.
	 */
	public Stage stage;

	public XsodMerchandiseEditPane() throws Exception
	{
		setComponent1();
		setComponent2();
		setComponent3();
		
		completionButton = createButton(BcWords.getInstance().completion);
		closeButton = createButton(BcWords.getInstance().close);
		
		fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());

		FxUtil.defaultInitialize(this);
	}
	
	protected void setComponent1() throws Exception
	{
		setTop(flowPane1);

		codeField.setPrefColumnCount(16);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().商品コード.toString()), codeField);
		flowPane1.addNodeUnit(nodeUnit);

		unitAmountField.setPrefColumnCount(16);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().単価.toString()), unitAmountField);
		flowPane1.addNodeUnit(nodeUnit);

		flowPane1.setPrefHeight(60);
	}

	protected void setComponent2() throws Exception
	{
		flowPane2.setPrefWidth(600);
		setLeft(flowPane2);
		
		for ( int i = 0; i < XsodConstants.langArray.length; i++ )
		{
			BcISO.ISO_639 iso639 = XsodConstants.langArray[i];
			
			// Binds this pane to one language code, the key used to read and write that language's
			// name and description.
			XsodMerchandiseNamePane namePane = new XsodMerchandiseNamePane(iso639.code);
			namePaneList.add(namePane);
			
			Image image = FxxFlagImageHelper.getImageByLangCode(iso639.code);
			ImageView imageView = new ImageView(image);
			imageView.setImage(image);
			imageView.setFitWidth(32); // 画像の幅をセット
			imageView.setPreserveRatio(true); // 縦横の比率を保つようにする
			imageView.setSmooth(true); // 画像を滑らかに表示する
			imageView.setCache(true); // 画像をキャッシュする
			
			FxTitledPane titledPane = new FxTitledPane();
			titledPane.setTitle(iso639.nameJp);
			titledPane.setIconNode(imageView);
			titledPane.setPrefSize(540, 160);
			titledPane.setContentNode(namePane);
			
			FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(iso639.nameJp, imageView), titledPane);
			flowPane2.addNodeUnit(nodeUnit);
		}
	}

	protected void setComponent3() throws Exception
	{
		flowPane3.setPrefWidth(600);
		setRight(flowPane3);
		
		category1Field.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().カテゴリ１.toString()), category1Field);
		flowPane3.addNodeUnit(nodeUnit);

		category2Field.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().カテゴリ２.toString()), category2Field);
		flowPane3.addNodeUnit(nodeUnit);
		
		imageFilePathField.setPrefColumnCount(60);
		iamgeFileChooseButton.setOnAction(actionEventHandler);
		nodeUnit = new FxNodeUnit(new FxLabel("画像選択"), imageFilePathField, iamgeFileChooseButton);
		flowPane3.addNodeUnit(nodeUnit);
		
		imageBasePane.setPrefSize(400, 400);
		nodeUnit = new FxNodeUnit(new FxLabel("画像"), imageBasePane);
		flowPane3.addNodeUnit(nodeUnit);
		
		List<String> extentionList = new ArrayList<>();
		extentionList.addAll(AwtImageUtil.getImageExtentionList());
		// The chooser offers only the extensions listed by AwtImageUtil.
		FileChooser.ExtensionFilter extensionFilter = new FileChooser.ExtensionFilter("画像ファイル", extentionList);
		fileChooser.getExtensionFilters().addAll(extensionFilter);
		
		modeField.setPrefColumnCount(2);
		nodeUnit = new FxNodeUnit(new FxLabel("表示モード"), modeField);
		flowPane3.addNodeUnit(nodeUnit);
	}

	protected void setDataId(String merchandiseCode) throws Exception
	{
		XsodMerchandisePack merchandisePack = null;
		
		// An empty code starts a new record with a blank XsodMerchandise; any other code loads the
		// existing pack from the stub.
		if ( BcStringUtil.isEmpty(merchandiseCode) )
		{
			merchandisePack = new XsodMerchandisePack();
			merchandisePack.merchandise = new XsodMerchandise();
		}
		else
		{
			merchandisePack = XsodMerchandiseStub.getInstance().getMerchandisePack(merchandiseCode);
		}

		setData(merchandisePack);
	}

	protected void setData(XsodMerchandisePack merchandisePack) throws Exception
	{
		merchandisePack1 = merchandisePack;

		// Edits go to this clone, so merchandisePack1 keeps its loaded values until completion
		// saves the clone.
		merchandisePack2 = BcCloneUtil.createClone(merchandisePack1);

		codeField.setText(merchandisePack2.merchandise.code);
		unitAmountField.setValue(merchandisePack2.merchandise.unitAmount);

		for ( int i = 0; i < namePaneList.size(); i++ )
		{
			XsodMerchandiseNamePane namePane = namePaneList.get(i);
			
			namePane.clearField();
			
			// Read from the argument rather than from the clone made from it just above.
			String name = XsodUtil.getName(merchandisePack.merchandise, namePane.langCode, false);
			String description = XsodUtil.getDescription(merchandisePack.merchandise, namePane.langCode, false);
			
			namePane.merchandiseNameField.setText(name);
			namePane.descriptionTextArea.setText(description);
		}
		
		// Holds only the stored file name at first; after browsing it holds the full chosen path.
		imageFilePathField.setText(merchandisePack2.merchandise.imageFileName);
		modeField.setValue(merchandisePack2.merchandise.mode);
	}
	
	protected void storeData() throws Exception
	{
		// Writes only into the clone; merchandisePack1 is not touched.
		merchandisePack2.merchandise.code = codeField.getText();
		merchandisePack2.merchandise.unitAmount = unitAmountField.getBigDecimal();

		for ( int i = 0; i < namePaneList.size(); i++ )
		{
			XsodMerchandiseNamePane namePane = namePaneList.get(i);
			
			XsodUtil.setName(merchandisePack2.merchandise, namePane.langCode, namePane.merchandiseNameField.getText());
			XsodUtil.setDescription(merchandisePack2.merchandise, namePane.langCode, namePane.descriptionTextArea.getText());
		}
		
		if ( BcStringUtil.isEmpty(imageFilePathField.getText()) )
		{
			merchandisePack2.merchandise.imageFileName = null;
		}
		else
		{
			File file = new File(imageFilePathField.getText());
			// Only the name part is kept, e.g. a chosen path /tmp/pics/tea.png stores tea.png, and
			// completion uploads that file to the image directory.
			merchandisePack2.merchandise.imageFileName = file.getName();
		}
		
		// The BigDecimal is narrowed to a short, which keeps only the low 16 bits, e.g. 70000
		// becomes 4464.
		merchandisePack2.merchandise.mode = modeField.getBigDecimal().shortValue();
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);
		
		// The chooser button is matched by hashCode, while the other branches compare references.
		if ( ev.getSource().hashCode() ==  iamgeFileChooseButton.hashCode() )
		{
			FxUtil.initFileChooser(fileChooser, imageFilePathField.getText());
        	
			// showOpenDialog blocks until the dialog closes and returns null on cancel, which
			// leaves the field and the preview unchanged.
			File file = fileChooser.showOpenDialog(stage);
			
			if ( file != null )
			{
				imageFilePathField.setText(file.getPath());
				
				URL url = file.toURL();
				
				Image image = new Image(url.toString());
				Node node = new ImageView(image);
				((ImageView)node).setPreserveRatio(true);
				((ImageView)node).setFitWidth(imageBasePane.getPrefWidth());
				imageBasePane.setCenter(node);
			}
		}
		else if ( ev.getSource() == completionButton )
		{
			// Steps run in order: fields into the clone, image upload, save, close; an exception
			// during upload skips the save and leaves the window open.
			storeData();
			
			File file = null;
			
			if ( ! BcStringUtil.isEmpty(imageFilePathField.getText()) )
			{
				file = new File(imageFilePathField.getText());
			}

			// Upload happens only when the field names an existing local file; a bare stored name
			// that does not exist locally is not uploaded, but is still saved in the record.
			if ( file != null && file.exists() )
			{
				File svDir = XsodImagsStub.getInstance().getImageDir();

				BcMonitor monitor = new BcMonitor();
				fileUploader.upload(file, svDir.getPath(), monitor, null);
				// The save below comes after this sync call on the upload's monitor.
				monitor.sync();
			}
			
			XsodMerchandiseStub.getInstance().putMerchandisePack(merchandisePack2);

			close();
		}
		else if( ev.getSource() == closeButton )
		{
			close();
		}
	}
	
	public void close()
	{
		// Closes the stage that show created.
		stage.close();
	}
	
	public XsodMerchandisePack show(String merchandiseCode) throws Exception
	{
		setDataId(merchandiseCode);
		
		// Each show call builds its own Stage with this pane as its scene root.
		stage = new Stage();
		
		stage.setOnShown(new EventHandler<WindowEvent>(){
			@Override
			public void handle(WindowEvent ev)
			{
			}
		});
		
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(1200);
		stage.setHeight(860);
		stage.setResizable(true);

		stage.setTitle(XsodWords.getInstance().商品編集.toString());
		FxImageHelper.setStageIcon(stage);
		
		stage.show();
		
		// Returns before any edit is stored, so this is the clone as loaded at this point.
		return merchandisePack2;
	}
}
