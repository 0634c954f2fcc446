/*
 * Builds the kitchen header bar, with a top button on the left and merchandise-list,
 * category-list, sales-list and web-camera buttons on the right. actionPerformed tells the buttons
 * apart by reference. Each list button builds a new pane and calls show(null, false) on it. The
 * camera button instead hands a new camera pane to the kitchen pane of the XsodDesktop singleton.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.module.wcam.fx.WcamCameraBoderPane;
import ext.module.xsod.common.XsodWords;

import javafx.event.ActionEvent;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

public class XsodKitchenTopPane extends FxBorderPane
{
	BorderPane borderPane = new BorderPane();
	Button topButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().トップ.toString());
	Button merchandiseListButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().商品リスト.toString());
	Button categoryListButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().カテゴリリスト.toString());
	Button salesListButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().売上リスト.toString());
	Button webCameraButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().WEBカメラ.toString());

	/**
	 * Left box holds only the top button.
	 */
	HBox leftBox = XsodUiFactory.getInstance().createHBox();
	HBox rightBox = XsodUiFactory.getInstance().createHBox();

	public XsodKitchenTopPane() throws Exception
	{
		initComponent();
	}
	
	protected void initComponent() throws Exception
	{
		topButton.setOnAction(actionEventHandler);
		leftBox.getChildren().add(topButton);

		borderPane.setLeft(leftBox);

		// Same padding and spacing values as the customer bar's right box, both taken from the
		// factory.
		rightBox.setPadding(XsodUiFactory.getInstance().insets1);
		rightBox.setSpacing(XsodUiFactory.getInstance().buttonSpacing1);

		merchandiseListButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(merchandiseListButton);
		
		categoryListButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(categoryListButton);
		
		salesListButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(salesListButton);
		
		webCameraButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(webCameraButton);

		borderPane.setRight(rightBox);
		
		Parent baseParent = XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AQUA);
		this.setCenter(baseParent);
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);

		if ( ev.getSource() == topButton )
		{
		}
		else if ( ev.getSource() == merchandiseListButton )
		{
			// A fresh pane is built on every click and no reference to it is kept here.
			XsodMerchandiseListPane pane = new XsodMerchandiseListPane();
			pane.show(null, false);
		}
		else if ( ev.getSource() == categoryListButton )
		{
			XsodCategoryListPane pane = new XsodCategoryListPane();
			pane.show(null, false);
		}
		else if ( ev.getSource() == salesListButton )
		{
			XsodSalseListPane pane = new XsodSalseListPane();
			pane.show(null, false);
		}
		else if ( ev.getSource() == webCameraButton )
		{
			// Unlike the list panes, this one is not shown by itself but passed to the desktop's
			// kitchen pane through setContentNode.
			WcamCameraBoderPane pane = new WcamCameraBoderPane();
			XsodDesktop.getInstance().kitchenPane.setContentNode(pane);
		}
	}
}
