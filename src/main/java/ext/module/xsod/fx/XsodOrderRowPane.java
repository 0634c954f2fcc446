package ext.module.xsod.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * 注文1行(品名・数量)。
 * モード1(注文予定)は数量の増減ボタンを持ち、数量1で減らすと行を取り除きます。モード2(確定・履歴)は表示のみです。
 */
public class XsodOrderRowPane extends FxBorderPane {
	static final int MODE_plan = 1;
	static final int MODE_fix = 2;

	int mode;
	XsodOrder order;

	Label nameLabel = new Label();
	Label quantityLabel = new Label();
	Button minusButton;
	Button plusButton;

	public XsodOrderRowPane(int mode) throws Exception {
		this.mode = mode;
		initComponent();
	}

	protected void initComponent() throws Exception {
		Font font = Font.font(null, FontWeight.BOLD, 16);
		nameLabel.setFont(font);
		nameLabel.setMaxWidth(Double.MAX_VALUE);
		quantityLabel.setFont(font);

		HBox hBox = new HBox(6);
		hBox.setAlignment(Pos.CENTER_LEFT);
		hBox.setPadding(new Insets(2, 6, 2, 6));
		HBox.setHgrow(nameLabel, Priority.ALWAYS);
		hBox.getChildren().addAll(nameLabel, quantityLabel);

		if (mode == MODE_plan) {
			minusButton = new Button(XsodWords.getInstance().マイナス.toString());
			plusButton = new Button(XsodWords.getInstance().プラス.toString());
			minusButton.setOnAction(actionEventHandler);
			plusButton.setOnAction(actionEventHandler);
			minusButton.setFocusTraversable(false);
			plusButton.setFocusTraversable(false);
			hBox.getChildren().addAll(minusButton, plusButton);
		}

		setCenter(XsodUiFactory.getInstance().createBackgrondNode(hBox, Color.WHITE));
	}

	public void setData(XsodOrder order) throws Exception {
		this.order = order;
		update();
	}

	/**
	 * 注文の内容を表示し直します。
	 */
	public void update() throws Exception {
		String name = order.merchandiseCode;
		XsodMenuData menuData = XsodController.getInstance().getMenuData();
		XsodMerchandisePack merchandisePack = XsodUtil.getMerchandisePackByItemCode(menuData, order.merchandiseCode);
		if (merchandisePack != null) {
			String tmpName = XsodUtil.getName(merchandisePack.merchandise, XsodController.getInstance().langCode, true);
			if (!BcStringUtil.isEmpty(tmpName)) {
				name = tmpName;
			}
		}
		nameLabel.setText(name);
		quantityLabel.setText("x" + order.quantity);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == plusButton) {
			order.quantity++;
			update();

		} else if (ev.getSource() == minusButton) {
			if (order.quantity > 1) {
				order.quantity--;
				update();
			} else {
				// 数量0は注文予定から取り除く
				XsodOrderPlanListPane orderPlanListPane = XsodDesktop.getInstance().customerPane.orderPlanListPane;
				orderPlanListPane.orderRowPaneList.remove(this);
				orderPlanListPane.dispOrderList();
			}
		}
	}
}
