/*
 * Shows the top-level categories as a horizontal row of buttons on a silver background and passes
 * clicks to the controller singleton. setCategoryList rebuilds the row, stores each category's
 * code as the button's user data, and reports the first category as selected; actionPerformed
 * reads that user data back from the clicked button. The constructor registers the pane with the
 * event handler manager under XsodEventHandler, which is how langChanged calls reach it.
 */
package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.libx.etc.util.EtcEventHandlerManager;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCategory;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

public class XsodCategory1Pane extends FxBorderPane implements XsodEventHandler{
	HBox menuBox=XsodUiFactory.getInstance().createHBox();

	public XsodCategory1Pane() throws Exception{
		initComponent();
		
		EtcEventHandlerManager.getInstance().addEventHandler(XsodEventHandler.class,this);
	}

	protected void initComponent() throws Exception{
		menuBox.setPadding(new Insets(10, 20, 10, 20));
		menuBox.setSpacing(20);

		StackPane baseStackPane = XsodUiFactory.getInstance().createBackgrondNode(menuBox,Color.SILVER);
		setCenter(baseStackPane);
	}
	
	/**
	 * Old buttons are cleared first, so repeated calls replace the row instead of adding to it.
	 * Labels use the controller's current langCode. For a list [A, B] both buttons appear and A's
	 * code goes to category1Selected; for an empty list no buttons appear and no selection is
	 * reported.
	 */
	protected void setCategoryList(List<XsodCategory> categoryList) throws Exception{
		menuBox.getChildren().clear();

		XsodController.getInstance().getMenuData();
		
		for (int i=0;i<categoryList.size();i++) {
			XsodCategory category=categoryList.get(i);
			String categoryName=XsodUtil.getName(category,XsodController.getInstance().langCode,true);
			Button button=XsodUiFactory.getInstance().createButton2(categoryName);
			button.setOnAction(actionEventHandler);
			button.setUserData(category.code);
			menuBox.getChildren().add(button);
		}
		
		if (categoryList.size()>0) {
			XsodCategory category=categoryList.get(0);
			XsodController.getInstance().category1Selected(category.code);
		}
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		
		BcLogUtil.debug("actionPerformed:ev.getSource()="+ev.getSource());
		if (ev.getSource() instanceof Button) {
			Button button=(Button)ev.getSource();
			// Despite the variable name, this holds the category code that setCategoryList stored
			// as user data.
			String categoryName=(String)button.getUserData();
			XsodController.getInstance().category1Selected(categoryName);
		}
	}
	
	@Override
	public void langChanged(String langCode) throws Exception {
		// Only logs the new code; button labels keep the language of the last setCategoryList
		// call.
		BcLogUtil.debug("言語が変更された langCode="+langCode);
	}
}
