/*
 * Edits one category in its own window, with per-language name fields on the left and, on the
 * right, a code field, an image path with a browse button and an image preview. show loads the
 * category by code, or starts from an empty one when the code is empty. It passes the category
 * through BcCloneUtil.createClone and fills the fields from the result. The Complete button writes
 * the field values back into that result, hands it to the merchandise stub and closes the window.
 * setData assigns merchandiseCategory1, and no other code here writes to it. close and the two
 * buttons rely on show having created the stage first.
 */
package ext.module.xsod.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcISO;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.international.FxxFlagImageHelper;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.stub.XsodMerchandiseStub;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XsodCategoryEditPane extends FxDecoratePane{
	//pane1-------------------------------
	FxFlowPane flowPane1=new FxFlowPane(11);//商品名
	
	//pane2-------------------------------
	FxFlowPane flowPane2=new FxFlowPane(11);//入力エリア
	FxTextField codeField=new FxTextField();
	/**
	 * Holds one pane per entry of XsodConstants.langArray, in that order; setData and storeData
	 * walk this list and use each pane's langCode to read and write the matching name.
	 */
	List<XsodMerchandiseNamePane> namePaneList=new ArrayList<XsodMerchandiseNamePane>();
	FxTextField destFilePathField=new FxTextField();
	FxButton destFileChooseButton=FxUtil.createBrowsButton(null);	
	FileChooser fileChooser=new FileChooser();
	FxBorderPane imageBasePane=new FxBorderPane();//画像状態表示
	ScfFileUploader fileUploader;

	Button completionButton;
	Button closeButton;
	
	XsodCategory merchandiseCategory1;//取得したオリジナルの商品構造
	/**
	 * setData fills the fields from this object and storeData writes back into it; it is what show
	 * returns and what Complete saves.
	 */
	XsodCategory merchandiseCategory2;//変更後の商品構造情報

	//-----------------------------------------------------
	public Stage stage;//格納用ステージ

	public XsodCategoryEditPane() throws Exception {
		//左側-----------------------------------------------------
		setComponent1();//商品名
		
		//右側----------------------------------------------------
		setComponent2();//画像
		
		// actionPerformed tells these buttons apart by comparing the event source with these
		// fields.
		completionButton=createButton(BcWords.getInstance().completion);
		closeButton=createButton(BcWords.getInstance().close);
		
		fileUploader=new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
		
		FxUtil.defaultInitialize(this);
	}
	
	//------------------------------------------
	//setComponent1
	//------------------------------------------
	protected void setComponent1() throws Exception {
		setCenter(flowPane1);//多言語入力エリア
		
		// For each language this builds a label with a flag scaled to 32 px wide, keeping its
		// aspect ratio, next to that language's name pane.
		for (int i=0;i<XsodConstants.langArray.length;i++) {
			BcISO.ISO_639 iso639_1=XsodConstants.langArray[i];
			
			XsodMerchandiseNamePane iemTextPane=new XsodMerchandiseNamePane(iso639_1.code);
			namePaneList.add(iemTextPane);
			iemTextPane.setPrefSize(600,160);

			Image image=FxxFlagImageHelper.getImageByLangCode(iso639_1.code);	
			ImageView imageView=new ImageView(image);
			imageView.setImage(image);
			imageView.setFitWidth(32d);
			imageView.setPreserveRatio(true);
			imageView.setSmooth(true);
			imageView.setCache(true);
			FxNodeUnit nodeUnit=new FxNodeUnit(new FxLabel(iso639_1.nameJp,imageView),iemTextPane);
			flowPane1.addNodeUnit(nodeUnit);
		}
	}
	
	//------------------------------------------
	//setComponent2
	//------------------------------------------
	protected void setComponent2() throws Exception {
		flowPane2.setPrefWidth(600);
		setRight(flowPane2);//画像アップロード
		
		//商品コード
		codeField.setPrefColumnCount(16);
		{
			FxNodeUnit nodeUnit=new FxNodeUnit(new FxLabel(XsodWords.getInstance().商品コード.toString()),codeField);
			flowPane2.addNodeUnit(nodeUnit);
		}
		
		//画像ファイルパス
		destFilePathField.setPrefColumnCount(60);
		// Sends browse clicks to actionPerformed, which recognises this button by its hash code.
		destFileChooseButton.setOnAction(actionEventHandler);				
		{
			FxNodeUnit nodeUnit=new FxNodeUnit(new FxLabel("画像選択"),destFilePathField,destFileChooseButton);
			flowPane2.addNodeUnit(nodeUnit);
		}
		
		imageBasePane.setPrefSize( 400, 200);
		{
			FxNodeUnit nodeUnit=new FxNodeUnit(new FxLabel("画像"),imageBasePane);
			flowPane2.addNodeUnit(nodeUnit);
		}
		
		// Limits the chooser to the image extensions that AwtImageUtil reports, under a single
		// filter.
		List<String> extentionList=new ArrayList<String>();
		extentionList.addAll(AwtImageUtil.getImageExtentionList());			
		FileChooser.ExtensionFilter extensionFilter=new FileChooser.ExtensionFilter("画像ファイル",extentionList);
		fileChooser.getExtensionFilters().addAll(extensionFilter);
	}

	/**
	 * An empty code means a new registration, so a fresh XsodCategory is edited; otherwise the
	 * stub fetches the stored category by its code.
	 */
	protected void setDataId(String merchandiseCategoryCode) throws Exception {
		XsodCategory merchandiseCategory=null;
		if (BcStringUtil.isEmpty(merchandiseCategoryCode)) {
			merchandiseCategory=new XsodCategory();//新規登録の場合、空データを設定
		}
		else {
			merchandiseCategory=XsodMerchandiseStub.getInstance().getMerchandiseCategory(merchandiseCategoryCode);
		}
		setData(merchandiseCategory);
	}
	
	/**
	 * Each name pane is cleared before it is filled, so text from a previously shown category does
	 * not stay in a language's field. The text comes from XsodUtil.getName with the flag false,
	 * whereas the category menus pass true.
	 */
	protected void setData(XsodCategory merchandiseCategory) throws Exception {
		merchandiseCategory1=merchandiseCategory;
		merchandiseCategory2=BcCloneUtil.createClone(merchandiseCategory1);
		
		codeField.setText(merchandiseCategory2.code);
		
		//製品名
		for (int i=0;i<namePaneList.size();i++) {
			XsodMerchandiseNamePane namePane=namePaneList.get(i);
			namePane.clearField();
			String name=XsodUtil.getName(merchandiseCategory2, namePane.langCode, false);
			namePane.merchandiseNameField.setText(name);
		}
		
		//画像
		destFilePathField.setText(merchandiseCategory2.imageFileName);
	}
	
	/**
	 * Requires setData to have run, because every value is written into merchandiseCategory2.
	 */
	protected void storeData() throws Exception {
		merchandiseCategory2.code=codeField.getText();
		
		//製品名
		for (int i=0;i<namePaneList.size();i++) {
			XsodMerchandiseNamePane namePane=namePaneList.get(i);
			XsodUtil.setName(merchandiseCategory2, namePane.langCode, namePane.merchandiseNameField.getText());
		}

		//画像
		if (BcStringUtil.isEmpty(destFilePathField.getText())) {
			merchandiseCategory2.imageFileName=null;
		}
		else {
			File imageFile=new File(destFilePathField.getText());
			merchandiseCategory2.imageFileName=imageFile.getName();
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		
		//event処理-----------------------
		if (ev.getSource().hashCode()==destFileChooseButton.hashCode()) {
			// The chooser opens at the path currently typed. A cancelled dialog returns null and
			// leaves both the field and the preview unchanged. A chosen file is loaded through its
			// file URL and shown in the preview.
			FxUtil.initFileChooser(fileChooser, destFilePathField.getText());
			File file1=fileChooser.showOpenDialog(stage);
			if (file1!=null) {
				destFilePathField.setText(file1.getPath());
				URL url=file1.toURL();
				Image image=new Image(url.toString());				
				ImageView imageView=new ImageView(image);
				imageBasePane.setCenter(imageView);
			}
		}
		else if (ev.getSource()==completionButton) {
			// storeData has to run before the put call, or the stub would receive the values
			// loaded in setData instead of the edits.
			storeData();
			XsodMerchandiseStub.getInstance().putMerchandiseCategory(merchandiseCategory2);
			close();
		}
		else if (ev.getSource()==closeButton) {
			close();
		}
	}
	
	/**
	 * stage is only assigned in show, so calling this before show fails on null.
	 */
	public void close() {
		stage.close();
	}
	
	//------------------------------------------
	//ステージ表示
	//------------------------------------------
	public XsodCategory show(String merchandiseCategoryCode) throws Exception {
		setDataId(merchandiseCategoryCode);
		
		stage=new Stage();
		
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});
		
		FxScene scene=new FxScene(this);
		stage.setScene(scene);
		
		stage.setWidth(1200);
		stage.setHeight(780);
		stage.setResizable(true);
		stage.setTitle(XsodWords.getInstance().商品編集.toString());
		FxImageHelper.setStageIcon(stage);
		stage.show();
		// Stage.show does not wait for the window to close, so this returns the working category
		// before any edits are made. Complete later writes into this same object.
		return merchandiseCategory2;
	}
}
