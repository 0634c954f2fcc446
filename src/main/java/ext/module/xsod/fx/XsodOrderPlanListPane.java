/*
 * Collects the customer's planned orders as a stacked list, merging repeats of the same
 * merchandise and allowing at most orderPlanMax rows. addOrder either adds a row or raises the
 * quantity of the matching row. dispOrderList redraws the rows and enables the cancel and order
 * buttons only when the list is not empty. Cancel empties the list. The order button hands the
 * current orders to the controller for confirmation without clearing them.
 */
package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodOrder;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public class XsodOrderPlanListPane extends FxBorderPane {
	FxBorderPane borderPane = new FxBorderPane();
	HBox topBox = XsodUiFactory.getInstance().createHBox();
	HBox bottomBox = XsodUiFactory.getInstance().createHBox();
	Button cancelButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().注文をやめる.toString());
	Button nextButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().注文する.toString());
	Pane listBasePane = new Pane();

	List<XsodOrderRowPane> orderRowPaneList = new ArrayList<XsodOrderRowPane>();

	public XsodOrderPlanListPane() throws Exception {
		initComponent();
		// Calling clear right after building the layout runs dispOrderList on the empty list, so
		// both buttons start disabled.
		clear();
	}

	protected void initComponent() throws Exception {
		Text titleText = new Text();
		titleText.setFill(Color.VIOLET);
		titleText.setStrokeWidth(1.5);
		titleText.setStroke(Color.VIOLET);
		titleText.setUnderline(true);
		titleText.setFont(XsodUiFactory.getInstance().defaultFont);
		titleText.setText(new StringBuilder(XsodWords.getInstance().注文予定.toString()).append("（最大").append(XsodUiFactory.getInstance().orderPlanMax).append("個まで）").toString());

		topBox.setAlignment(Pos.CENTER);
		topBox.getChildren().addAll(titleText);
		borderPane.setTop(topBox);

		cancelButton.setOnAction(actionEventHandler);
		bottomBox.getChildren().addAll(cancelButton);
		nextButton.setOnAction(actionEventHandler);
		bottomBox.getChildren().addAll(nextButton);
		bottomBox.setAlignment(Pos.CENTER);
		borderPane.setBottom(bottomBox);

		borderPane.setCenter(listBasePane);

		Parent baseParent = XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AZURE);
		setCenter(baseParent);

	}

	public void clear() throws Exception {
		orderRowPaneList.clear();
		dispOrderList();
	}

	public void addOrder(XsodOrder order) throws Exception {
		BcLogUtil.debug(new StringBuilder("addOrder：order.merchandiseCode=").append(order.merchandiseCode).toString());
		XsodOrderRowPane matchedRowPane = null;
		// Rows are matched by merchandise code alone, and the first match wins.
		for (int i = 0; i < orderRowPaneList.size(); i++) {
			XsodOrderRowPane rowPane = orderRowPaneList.get(i);
			if (order.merchandiseCode.equals(rowPane.order.merchandiseCode)) {
				matchedRowPane = rowPane;
				break;
			}
		}

		if (matchedRowPane == null) {
			// The cap applies only to new rows. Once orderPlanMax distinct codes are listed, any
			// further code is logged and dropped, but the quantities of listed codes can still
			// grow.
			if (orderRowPaneList.size() >= XsodUiFactory.getInstance().orderPlanMax) {
				BcLogUtil.debug(new StringBuilder("注文予定最大数(").append(XsodUiFactory.getInstance().orderPlanMax).append(")に到達").toString());
				return;
			}
			matchedRowPane = new XsodOrderRowPane(1);
			matchedRowPane.setData(order);
			orderRowPaneList.add(matchedRowPane);
			dispOrderList();

		} else {
			// A merge adds the incoming quantity to the row's order, so 2 plus 3 gives 5, and
			// refreshes only that row. No relayout is needed because the row count is unchanged.
			matchedRowPane.order.quantity += order.quantity;
			matchedRowPane.update();
		}

	}

	protected void dispOrderList() throws Exception {
		listBasePane.getChildren().clear();
		double x = 4;
		double rowSpace = 8;

		for (int i = 0; i < orderRowPaneList.size(); i++) {
			XsodOrderRowPane orderRowPane = orderRowPaneList.get(i);
			// This uses the same stacking as the confirmation pane, but at x = 4.
			double y = i * (XsodUiFactory.getInstance().orderPlanRowHeight + rowSpace);
			FxUtil.setLocation(listBasePane, orderRowPane, x, y, 200, XsodUiFactory.getInstance().orderPlanRowHeight);
		}

		if (orderRowPaneList.size() > 0) {
			cancelButton.setDisable(false);
			nextButton.setDisable(false);

		} else {
			cancelButton.setDisable(true);
			nextButton.setDisable(true);
		}
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == cancelButton) {
			clear();

		} else if (ev.getSource() == nextButton) {
			List<XsodOrder> orderList = new ArrayList<XsodOrder>();
			for (int i = 0; i < orderRowPaneList.size(); i++) {
				XsodOrderRowPane orderRowPane = orderRowPaneList.get(i);
				orderList.add(orderRowPane.order);

			}
			// The list is kept after this call; only the cancel button or clear empties it.
			XsodController.getInstance().confirmOrderFix(orderList);
		}
	}

}
