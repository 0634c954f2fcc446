/*
 * Shows orders as detail panes in a flow grid, under a title and above a bottom button.
 * setOrderList can be called from any thread, because it hands the work to setOrderList_L2 through
 * FxPlatform.runLater and only logs failures. Each refresh clears the grid and rebuilds it from
 * the order list, joining each order with its session from the supplied map. Detail panes are
 * reused from a cache keyed by order data id.
 */
package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

/**
 * 注文情報のリストを表示するパネルです。
 */
public class XsodCurrentOrderListPane extends FxBorderPane {
	/**
	 * Inner layout holding title, grid and button; it is wrapped in an azure background node that
	 * becomes this pane's center.
	 */
	FxBorderPane borderPane = new FxBorderPane();
	Label titleLabel = new Label();
	
	FlowPane listBasePane = new FlowPane();
	
	VBox bottomBox = XsodUiFactory.getInstance().createVBox();
	Button orderFixButton = XsodUiFactory.getInstance().createButton("xxxx");
	
	/**
	 * Detail panes keyed by order data id, kept across refreshes so an order keeps the same pane
	 * instance.
	 */
	Map<Integer, XsodOrderDetailPane> detailPaneMap = new HashMap<Integer, XsodOrderDetailPane>();

	/**
	 * コンストラクタ
	 */
	public XsodCurrentOrderListPane() throws Exception {
		initComponent();
	}
	
	protected void initComponent() throws Exception {
		titleLabel.setText(XsodWords.getInstance().注文リスト.toString());
		borderPane.setTop(titleLabel);
		
		// 5 px top and bottom padding and 8 px gaps between detail panes.
		listBasePane.setPadding(new Insets(5,0,5,0));
		listBasePane.setVgap(8);
		listBasePane.setHgap(8);

		borderPane.setCenter(listBasePane);
		
		orderFixButton.setOnAction(actionEventHandler);
		bottomBox.getChildren().addAll(new Node[]{orderFixButton});
		borderPane.setBottom(bottomBox);
		
		final Parent baseParent = XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AZURE);
		setCenter(baseParent);
		
	}
	
	public void setOrderList(List<XsodOrder> orderList, Map<Integer, XsodOrderSession> orderSessionMap) throws Exception {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					// Exceptions are logged inside the runnable because the caller has already
					// returned when it runs.
					setOrderList_L2(orderList, orderSessionMap);
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}
	
	protected void setOrderList_L2(List<XsodOrder> orderList, Map<Integer, XsodOrderSession> orderSessionMap) throws Exception {
		BcLogUtil.debug("setOrderList_L2:orderList.size()=" + orderList.size());
		//ペインの入れ替えを行うので注意
		
		listBasePane.getChildren().clear();
		
		for(int i = 0; i < orderList.size(); i++) {
			final XsodOrder order = orderList.get(i);
			
			BcLogUtil.debug("order.sessionId=" + order.sessionId);
			final XsodOrderSession orderSession = orderSessionMap.get(order.sessionId);
			BcLogUtil.debug("orderSession=" + orderSession);
			// An order without a session is left out of the grid, but it still counts in orderMap
			// below, so its cached pane is not pruned.
			if(orderSession == null) {
				//表示するのは注文本体で、注文セッションは情報を付加するだけ。そのため、取得できないからといって例外は発生しない。
				BcLogUtil.warning("注文セッションがNULLのため再表示をスキップ。sessionId=" + order.sessionId);
				continue;
			}
			
			// Reused panes get fresh data and are wrapped in a new blue-violet background node on
			// every refresh.
			XsodOrderDetailPane orderDetailPane = detailPaneMap.get(order.getDataId());
			if(orderDetailPane == null) {
				orderDetailPane = new XsodOrderDetailPane();
				detailPaneMap.put(order.getDataId(), orderDetailPane);
			}
			orderDetailPane.setData(orderSession, order);
			// Each order pane gets a fixed 500 by 400 preferred size.
			orderDetailPane.setPrefSize(500,400);
			
			final Parent baseParent = XsodUiFactory.getInstance().createBackgrondNode(orderDetailPane, Color.BLUEVIOLET);
			listBasePane.getChildren().add(baseParent);
		}
		
		//不要になった詳細ペインを削除
		final Map<Integer, XsodOrder> orderMap = XsodUtil.toOrderMap(orderList);
		// Compares the pane cache against the ids of the current order list; the returned key list
		// is only logged.
		final List<Object> removeKeyList = BcCollectionUtil.removeNotExistsKey(detailPaneMap, orderMap);
		BcLogUtil.debug("removeKeyList=" + removeKeyList);
		
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		ev.getSource();
	}
}
