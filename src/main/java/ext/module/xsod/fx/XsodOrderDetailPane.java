/*
 * Shows one order that is being worked on and lets staff move it to its next status. setData must
 * be called first. It looks up the order's merchandise in the controller's menu data, fills the
 * read-only fields, the image and the button label, and keeps the order that actionPerformed later
 * reads. Pressing the check button asks XsodUtil for the status that follows the current one and
 * sends the order with that status to the order stub. The pane does not refresh itself afterwards.
 */
package ext.module.xsod.fx;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageUtil;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.FxxImageCash;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.stub.XsodOrderStub;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

/*
 * 現在調理（配膳）中の注文表示ペイン
 */
class XsodOrderDetailPane extends FxBorderPane {

	FxFlowPane flowPane = new FxFlowPane(11);
	FxTextField merchandiseNameField = new FxTextField();
	FxNumberField quantityField = new FxNumberField();
	FxTextField seatsCodeField = new FxTextField();
	FxTextField orderDateTimeField = new FxTextField();
	FxTextField createStartDateTimeField = new FxTextField();
	FxTextField elapsedTimeField = new FxTextField();
	ImageView imageView = new ImageView();
	VBox bottomBox = new VBox();
	Button checkButton = new Button();

	/**
	 * The order last passed to setData; it is null before the first call.
	 */
	XsodOrder order;

	public XsodOrderDetailPane() throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		FxNodeUnit nodeUnit;
		setCenter(flowPane);

		merchandiseNameField.setPrefColumnCount(16);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().品名.toString()), merchandiseNameField);
		flowPane.addNodeUnit(nodeUnit);

		quantityField.setPrefColumnCount(2);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().数量.toString()), quantityField);
		flowPane.addNodeUnit(nodeUnit);

		seatsCodeField.setPrefColumnCount(6);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().客席番号.toString()), seatsCodeField);
		nodeUnit.arrangement = 1;
		flowPane.addNodeUnit(nodeUnit);

		orderDateTimeField.setPrefColumnCount(8);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().注文日時.toString()), orderDateTimeField);
		flowPane.addNodeUnit(nodeUnit);

		nodeUnit = new FxNodeUnit(new FxLabel(""), imageView);
		nodeUnit.arrangement = 1;
		flowPane.addNodeUnit(nodeUnit);

		createStartDateTimeField.setPrefColumnCount(8);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().調理開始.toString()), createStartDateTimeField);
		flowPane.addNodeUnit(nodeUnit);

		elapsedTimeField.setPrefColumnCount(8);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().elapsedTime), elapsedTimeField);
		flowPane.addNodeUnit(nodeUnit);

		checkButton.setOnAction(actionEventHandler);
		bottomBox.setAlignment(Pos.CENTER);
		bottomBox.setSpacing(10);
		bottomBox.getChildren().addAll(checkButton);

		setBottom(bottomBox);

		// The flow pane is switched to non-editable only after every unit has been added, so all
		// the fields become display-only.
		FxUtil.setEditable(flowPane, false);
		FxUtil.setFont(this, XsodUiFactory.getInstance().defaultFont);
		FxUtil.defaultInitialize(this);
		checkButton.setPrefSize(200, 40);
	}

	public void setData(XsodOrderSession orderSession, XsodOrder order) throws Exception {
		this.order = order;

		XsodMenuData menuData = XsodController.getInstance().getMenuData();
		XsodMerchandisePack merchandisePack = XsodUtil.getMerchandisePackByItemCode(menuData, order.merchandiseCode);
		// An unknown merchandise code stops setData with an exception before any field, image or
		// label is changed.
		if (merchandisePack == null) {
			String msg = new StringBuilder("注文データの商品コード'").append(order.merchandiseCode).append("'が存在しません。").toString();
			throw new Exception(msg);
		}

		int langIndex = 0;
		// The name is chosen using the controller's current language code.
		String merchandiseName = XsodUtil.getName(merchandisePack.merchandise, XsodController.getInstance().langCode, true);
		merchandiseNameField.setText(merchandiseName);
		quantityField.setValue(order.quantity);
		seatsCodeField.setText(orderSession.tableNumber);

		String format = "HH:mm";
		orderDateTimeField.setText(BcTimeUtil.toString(order.orderDateTime, format));
		createStartDateTimeField.setText(BcTimeUtil.toString(order.createStartDateTime, format));
		// Elapsed time is measured from the order time, not from the cooking start. For example,
		// an order placed at 12:00 and shown at 12:25 gives 1,500,000 ms to toDurationString.
		long elapsedTimeMillis = System.currentTimeMillis() - order.orderDateTime.getTimeInMillis();
		elapsedTimeField.setText(BcTimeUtil.toDurationString(elapsedTimeMillis));

		Image image = FxxImageCash.getInstance().getImageNI(merchandisePack.merchandise.imageFileName);
		// When no image is found, the view keeps whatever image it showed before.
		if (image != null) {
			imageView.setImage(image);
			FxImageUtil.setSizeExtract(imageView, 120, 120);
		}

		// the button label names the next step for the current status
		switch (order.status) {
		case 2:
			checkButton.setText(XsodWords.getInstance().調理開始.toString());
			break;
		case 3:
			checkButton.setText(XsodWords.getInstance().調理終了.toString());
			break;
		case 4:
			checkButton.setText(XsodWords.getInstance().配達開始.toString());
			break;
		case 5:
			checkButton.setText(XsodWords.getInstance().配達終了.toString());
			break;
		// Any other status leaves the button with its previous text.
		default:
			break;
		}

	}



	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == checkButton) {
			// XsodUtil computes the next status from order.status, and the label set in setData
			// only describes that step.
			short nextStatus = XsodUtil.getNextStatus(order.status);
			XsodOrderStub.getInstance().updateOrder(order, nextStatus);
		}

	}
}
