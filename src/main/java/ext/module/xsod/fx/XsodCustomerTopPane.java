/*
 * Builds the customer header bar, with a top button and one flag button per entry in
 * XsodConstants.langArray on the left, and bill, order-history and call-staff buttons plus a
 * read-only text field on the right. actionPerformed compares the event source by reference
 * against each button and forwards the press to the XsodController singleton. A language button
 * carries its ISO_639 entry as user data, and that entry supplies the code passed to setLangCode.
 * updateStaus asks the controller for the order session and enables the history and bill buttons
 * only when one exists; it runs at the end of construction and, being public, can be called again
 * to refresh.
 */
package ext.module.xsod.fx;

import ext.base.util.BcISO;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.libx.fx.international.FxxFlagImageHelper;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodOrderSession;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

public class XsodCustomerTopPane extends FxBorderPane
{
	/**
	 * Inner pane holding the two boxes; it is wrapped in a background node that becomes this
	 * pane's center.
	 */
	BorderPane borderPane = new BorderPane();
	Button topButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().トップ.toString());
	/**
	 * Filled in langArray order by initComponent; actionPerformed scans it to find which language
	 * button fired.
	 */
	List<Button> langButtonList;
	Button orderHistoryButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().注文履歴.toString());
	Button billButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().お会計.toString());
	Button callStaffButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().店員を呼ぶ.toString());
	/**
	 * Shows the session's table number, or the text "NULL" when there is no session.
	 */
	FxTextField debugField = new FxTextField();

	HBox leftBox = XsodUiFactory.getInstance().createHBox();
	HBox rightBox = XsodUiFactory.getInstance().createHBox();

	public XsodCustomerTopPane() throws Exception
	{
		initComponent();
	}
	
	protected void initComponent() throws Exception
	{
		topButton.setOnAction(actionEventHandler);
		leftBox.getChildren().add(topButton);
		
		langButtonList = new ArrayList<>();
		
		// With an empty langArray the left box holds only the top button.
		for ( int i = 0; i < XsodConstants.langArray.length; i++ )
		{
			BcISO.ISO_639 iso639 = XsodConstants.langArray[i];

			Button button = new Button();
			// actionPerformed casts this entry back to read the language code, so it must stay an
			// ISO_639.
			button.setUserData(iso639);

			Image image = FxxFlagImageHelper.getImageByLangCode(iso639.code);
			ImageView imageView = new ImageView(image);
			imageView.setImage(image);
			imageView.setFitWidth(XsodUiFactory.getInstance().langButtonWidth); // 画像の幅をセット
			imageView.setPreserveRatio(true); // 縦横の比率を保つようにする
			imageView.setSmooth(true); // 画像を滑らかに表示する
			imageView.setCache(true); // 画像をキャッシュする
			button.setGraphic(imageView); // ボタンに画像をセット

			button.setOnAction(actionEventHandler);

			langButtonList.add(button);
			
			leftBox.getChildren().add(button);
		}
		
		borderPane.setLeft(leftBox);

		rightBox.setPadding(XsodUiFactory.getInstance().insets1);
		rightBox.setSpacing(XsodUiFactory.getInstance().buttonSpacing1);

		billButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(billButton);
		
		orderHistoryButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(orderHistoryButton);

		callStaffButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(callStaffButton);
		
		debugField.setEditable(false);
		rightBox.getChildren().add(debugField);

		borderPane.setRight(rightBox);
		
		Parent baseParent = XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AQUA);
		this.setCenter(baseParent);

		// Run last so the new buttons start with a state that matches the current order session.
		updateStaus();
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);

		// Fixed buttons are matched first; any other source falls through to the language-button
		// scan.
		if ( ev.getSource() == topButton )
		{
			XsodController.getInstance().selectTop();
		}
		else if ( ev.getSource() == orderHistoryButton )
		{
			XsodController.getInstance().orderHistory();
		}
		else if ( ev.getSource() == billButton )
		{
			XsodController.getInstance().billRequest();
		}
		else if ( ev.getSource() == callStaffButton )
		{
			XsodController.getInstance().callStaff();
		}
		else
		{
			// Linear scan over the language buttons; a source not in the list causes no call.
			for ( int i = 0; i < langButtonList.size(); i++ )
			{
				Button button = langButtonList.get(i);

				if ( ev.getSource() == button )
				{
					BcISO.ISO_639 iso639 = (BcISO.ISO_639)button.getUserData();
					XsodController.getInstance().setLangCode(iso639.code);
				}
			}
		}
	}
	
	public void updateStaus() throws Exception
	{
		// Called with false; a null result is handled below as "no session".
		XsodOrderSession orderSession = XsodController.getInstance().getOrderSession(false);
		
		// With no session, history and bill stay disabled; call staff and the language buttons are
		// never disabled here.
		if ( orderSession == null )
		{
			orderHistoryButton.setDisable(true);
			billButton.setDisable(true);
			
			debugField.setText("NULL");
		}
		else
		{
			orderHistoryButton.setDisable(false);
			billButton.setDisable(false);
			
			debugField.setText(orderSession.tableNumber);
		}
	}
}
