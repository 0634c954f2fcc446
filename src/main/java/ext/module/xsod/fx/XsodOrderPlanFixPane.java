/*
 * Pops up a list of planned orders for confirmation, with yes and no buttons. setData replaces the
 * rows with one row pane per order and lays them out. The yes button hands the orders from those
 * rows, in display order, to the controller as fixed orders and then closes the customer pane's
 * popup. The no button only closes the popup.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public class XsodOrderPlanFixPane extends FxBorderPane {
	static public final int MODE_orderPlanFix = 1;
	static public final int MODE_orderHistory = 2;

	FxBorderPane borderPane = new FxBorderPane();
	Pane listBasePane = new Pane();
	HBox topBox = XsodUiFactory.getInstance().createHBox();
	HBox bottomBox = XsodUiFactory.getInstance().createHBox();
	Button fixButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().はい.toString());
	Button cancelButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().いいえ.toString());

	int mode;
	List<XsodOrderRowPane> orderRowPaneList = new ArrayList<XsodOrderRowPane>();

	public XsodOrderPlanFixPane(int mode) throws Exception {
		this.mode = mode;
		initComponent();
	}

	protected void initComponent() throws Exception {
		Text titleText = new Text();
		titleText.setFill(Color.BLACK);
		titleText.setStrokeWidth(1.5);
		titleText.setStroke(Color.BLACK);
		titleText.setFont(XsodUiFactory.getInstance().defaultFont);
		titleText.setText(XsodWords.getInstance().次の注文を確定しますか.toString());

		topBox.setAlignment(Pos.CENTER);
		topBox.getChildren().addAll(titleText);
		borderPane.setTop(topBox);

		bottomBox.setAlignment(Pos.CENTER);
		borderPane.setBottom(bottomBox);
		fixButton.setOnAction(actionEventHandler);
		bottomBox.getChildren().addAll(fixButton);
		cancelButton.setOnAction(actionEventHandler);
		bottomBox.getChildren().addAll(cancelButton);

		borderPane.setCenter(listBasePane);

		StackPane baseStackPane = XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AZURE);
		setCenter(baseStackPane);
	}

	public void setData(Collection<XsodOrder> orderCollection) throws Exception {
		// Old rows are dropped first, so calling setData again replaces the list rather than
		// adding to it.
		orderRowPaneList.clear();
		for (XsodOrder order : orderCollection) {
			// Every row pane here is built with 2, whereas XsodOrderPlanListPane builds its rows
			// with 1.
			XsodOrderRowPane orderRowPane = new XsodOrderRowPane(2);
			orderRowPane.setData(order);
			orderRowPaneList.add(orderRowPane);
		}
		dispOrderList();
	}

	protected void dispOrderList() throws Exception {
		listBasePane.getChildren().clear();
		double x = 400;
		double rowSpace = 8;

		for (int i = 0; i < orderRowPaneList.size(); i++) {
			XsodOrderRowPane orderRowPane = orderRowPaneList.get(i);
			// Rows are stacked at a fixed x of 400 with 8 units between them. With a row height of
			// 40, row i = 2 sits at y = 2 × 48 = 96.
			double y = i * (XsodUiFactory.getInstance().orderPlanRowHeight + rowSpace);
			FxUtil.setLocation(listBasePane, orderRowPane, x, y, 200, XsodUiFactory.getInstance().orderPlanRowHeight);
		}
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == fixButton) {
			List<XsodOrder> orderList = new ArrayList<XsodOrder>();
			for (int i = 0; i < orderRowPaneList.size(); i++) {
				XsodOrderRowPane orderRowPane = orderRowPaneList.get(i);
				orderList.add(orderRowPane.order);

			}

			// The orders are passed on before the popup is removed, so an exception from
			// addOrderFix leaves the handler early and the popup stays open.
			XsodController.getInstance().addOrderFix(orderList);
			XsodDesktop.getInstance().customerPane.removePopup();

		} else if (ev.getSource() == cancelButton) {
			XsodDesktop.getInstance().customerPane.removePopup();

		}
	}

}
