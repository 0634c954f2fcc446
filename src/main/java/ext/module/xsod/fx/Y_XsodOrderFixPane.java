/*
 * Shows an order confirmation bar with an order button on the left and a checkout button on the
 * right, both labeled from XsodWords. Clicks on either button go through actionEventHandler into
 * actionPerformed.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.XsodWords;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

/**
 * 注文内容確定画面
 */
public class Y_XsodOrderFixPane extends FxBorderPane {
	Button fixButton = new Button(XsodWords.getInstance().注文する.toString());
	Button billButton = new Button(XsodWords.getInstance().お会計.toString());

	HBox leftBox = XsodUiFactory.getInstance().createHBox();
	HBox rightBox = XsodUiFactory.getInstance().createHBox();

	public Y_XsodOrderFixPane() throws Exception {
		// The layout is built once here; the buttons and boxes already exist as fields.
		initComponent();
	}

	protected void initComponent() throws Exception {
		fixButton.setOnAction(actionEventHandler);
		leftBox.getChildren().add(fixButton);
		setLeft(leftBox);

		// ----------------------------
		rightBox.setPadding(XsodUiFactory.getInstance().insets1);
		// Only the right box gets the factory's padding and spacing.
		rightBox.setSpacing(XsodUiFactory.getInstance().buttonSpacing1);
		billButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(billButton);
		setRight(rightBox);

		// ----------------------------
		FxUtil.defaultInitialize(this);
	}

	protected void actionPerformed(ActionEvent ev) throws Exception {
		// The superclass handler runs first; the event source is then compared by identity with
		// the buttons.
		super.actionPerformed(ev);
		// ----------------------------
		if (ev.getSource() == fixButton) {

		} else if (ev.getSource() == ev.getSource()) {
		}
	}
}
