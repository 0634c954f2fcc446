/*
 * Shows the second-level categories of one top-level category as a vertical stack of buttons on a
 * plum background. setCategoryList rebuilds the stack and reports a selection to the controller
 * singleton; a click reports the code stored as the clicked button's user data.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCategory;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class XsodCategoryPane2 extends FxBorderPane{
	VBox menuBox=XsodUiFactory.getInstance().createVBox();
	String category1Code;
	
	public XsodCategoryPane2() throws Exception{
		initComponent();
	}

	protected void initComponent() throws Exception{
		menuBox.setPadding(new Insets(10, 20, 10, 20));
		menuBox.setSpacing(20);

		StackPane baseStackPane = XsodUiFactory.getInstance().createBackgrondNode(menuBox,Color.PLUM);
		setCenter(baseStackPane);
	}
	
	/**
	 * Unlike the top-level pane, this always reports a selection. For an empty list the parent
	 * category1Code goes to category2Selected, so the controller still receives a code; for [X,
	 * Y], X's code is sent.
	 */
	protected void setCategoryList(String category1Code,List<XsodCategory> categoryList) throws Exception{
		this.category1Code=category1Code;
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
		
		if (categoryList.size()<=0) {
			XsodController.getInstance().category2Selected(category1Code);
		}
		else {
			XsodCategory category=categoryList.get(0);
			XsodController.getInstance().category2Selected(category.code);
		}
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		
		if (ev.getSource() instanceof Button) {
			Button button=(Button)ev.getSource();
			// This is the category code that setCategoryList stored as the button's user data.
			String categoryCode=(String)button.getUserData();
			XsodController.getInstance().category2Selected(categoryCode);
		}
	}
}
