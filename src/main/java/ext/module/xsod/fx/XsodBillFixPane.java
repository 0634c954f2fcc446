package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodSalesDetail;
import ext.module.xsod.model.XsodSalesPack;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

/**
 * お会計の確認画面(明細・税抜金額・消費税・合計)。確定するとサーバで売上を登録し、注文セッションを終えます。
 */
public class XsodBillFixPane extends FxBorderPane {
	FxBorderPane borderPane = new FxBorderPane();
	GridPane gridPane = new GridPane();
	HBox topBox = XsodUiFactory.getInstance().createHBox();
	HBox bottomBox = XsodUiFactory.getInstance().createHBox();
	Button fixButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().お会計確定.toString());
	Button closeButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().閉じる.toString());

	XsodSalesPack salesPack;

	public XsodBillFixPane() throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		Text titleText = new Text(XsodWords.getInstance().お会計.toString());
		titleText.setFont(XsodUiFactory.getInstance().defaultFont);
		topBox.setAlignment(Pos.CENTER);
		topBox.getChildren().add(titleText);
		borderPane.setTop(topBox);

		gridPane.setHgap(24);
		gridPane.setVgap(6);
		gridPane.setPadding(new Insets(8, 24, 8, 24));
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setMinWidth(300);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setHalignment(HPos.RIGHT);
		ColumnConstraints column3 = new ColumnConstraints();
		column3.setHalignment(HPos.RIGHT);
		column3.setMinWidth(140);
		gridPane.getColumnConstraints().addAll(column1, column2, column3);
		ScrollPane scrollPane = new ScrollPane(gridPane);
		scrollPane.setFitToWidth(true);
		borderPane.setCenter(scrollPane);

		fixButton.setOnAction(actionEventHandler);
		closeButton.setOnAction(actionEventHandler);
		bottomBox.setAlignment(Pos.CENTER);
		bottomBox.getChildren().addAll(fixButton, closeButton);
		borderPane.setBottom(bottomBox);

		setCenter(XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AZURE));
	}

	/**
	 * 会計データを表示します。
	 */
	public void setData(XsodSalesPack salesPack) throws Exception {
		this.salesPack = salesPack;
		gridPane.getChildren().clear();

		XsodMenuData menuData = XsodController.getInstance().getMenuData();
		String langCode = XsodController.getInstance().langCode;
		int row = 0;
		addRow(row++, XsodWords.getInstance().品名.toString(), XsodWords.getInstance().数量.toString(), XsodWords.getInstance().売上金額税抜.toString());
		for (XsodSalesDetail salesDetail : salesPack.salesDetaiList) {
			String name = salesDetail.merchandiseCode;
			XsodMerchandisePack merchandisePack = XsodUtil.getMerchandisePackByItemCode(menuData, salesDetail.merchandiseCode);
			if (merchandisePack != null) {
				name = XsodUtil.getName(merchandisePack.merchandise, langCode, true);
			}
			addRow(row++, name, toText(salesDetail.quantity), toAmountText(salesDetail.amount));
		}
		row++;
		long amount = salesPack.sales.amount;
		long tax = salesPack.sales.tax;
		addRow(row++, XsodWords.getInstance().売上金額税抜.toString(), "", toAmountText(BigDecimal.valueOf(amount)));
		addRow(row++, XsodWords.getInstance().消費税.toString(), "", toAmountText(BigDecimal.valueOf(tax)));
		addRow(row++, "合計", "", toAmountText(BigDecimal.valueOf(amount + tax)));

		fixButton.setDisable(salesPack.salesDetaiList.isEmpty());
	}

	protected void addRow(int row, String text1, String text2, String text3) {
		Label[] labels = new Label[] { new Label(text1), new Label(text2), new Label(text3) };
		for (int i = 0; i < labels.length; i++) {
			labels[i].setFont(XsodUiFactory.getInstance().defaultFont);
			gridPane.add(labels[i], i, row);
		}
	}

	protected String toText(BigDecimal value) {
		return (value == null) ? "" : NumberFormat.getIntegerInstance().format(value);
	}

	protected String toAmountText(BigDecimal value) {
		return (value == null) ? "" : "\u00a5" + NumberFormat.getIntegerInstance().format(value);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == fixButton) {
			XsodController.getInstance().billFix();
			// 注文セッションは終了したので、次の注文では新しいセッションを作る
			XsodController.getInstance().orderSession = null;
			XsodDesktop.getInstance().customerPane.orderPlanListPane.clear();
			XsodDesktop.getInstance().customerPane.customerTopPane.updateStaus();
			BcLogUtil.info("会計確定: 税抜=" + salesPack.sales.amount + " 消費税=" + salesPack.sales.tax);

		} else if (ev.getSource() == closeButton) {
			XsodDesktop.getInstance().customerPane.removePopup();
		}
	}
}
