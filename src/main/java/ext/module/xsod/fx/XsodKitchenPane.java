package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.stub.XsodOrderStub;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Node;

/**
 * キッチン向けUI(レイアウトのトップ)です。上部にボタン、中央に調理・配膳中の注文リスト(または任意のノード)を表示します。
 * 注文リストは一定間隔と、画面のボタン操作の直後にサーバから取得し直します。
 */
public class XsodKitchenPane extends FxBorderPane {
	/** 注文リストの取得間隔(ミリ秒) */
	static final long POLLING_INTERVAL_MILLIS = 5000;

	XsodKitchenTopPane kitchenTopPane = new XsodKitchenTopPane();
	XsodCurrentOrderListPane currentOrderListPane = new XsodCurrentOrderListPane();

	private final Object pollingLock = new Object();
	private boolean refreshRequested;

	public XsodKitchenPane() throws Exception {
		kitchenTopPane.setPrefHeight(XsodUiFactory.getInstance().seatsTopHeight);
		setTop(kitchenTopPane);
		setContentNode(currentOrderListPane);

		// ボタン操作(ステータスを進めるなど)の後は直ちに取得し直す。トップボタンは注文リストに戻す。
		addEventHandler(ActionEvent.ACTION, ev -> {
			if (ev.getTarget() == kitchenTopPane.topButton) {
				setContentNode(currentOrderListPane);
			}
			requestRefresh();
		});
	}

	/**
	 * コンテンツ領域に任意のノードをセットします。
	 */
	public void setContentNode(Node contentNode) {
		setCenter(contentNode);
	}

	/**
	 * 注文リストの定期取得を開始します。
	 */
	public void startPolling() {
		Thread thread = new Thread(() -> {
			while (true) {
				try {
					refreshOrderList();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
				synchronized (pollingLock) {
					try {
						if (!refreshRequested) {
							pollingLock.wait(POLLING_INTERVAL_MILLIS);
						}
					} catch (InterruptedException ex) {
						return;
					}
					refreshRequested = false;
				}
			}
		}, "XsodKitchenPolling");
		thread.setDaemon(true);
		thread.start();
	}

	protected void requestRefresh() {
		synchronized (pollingLock) {
			refreshRequested = true;
			pollingLock.notifyAll();
		}
	}

	/**
	 * 調理・配膳中の注文と注文セッションを取得して注文リストに表示します。
	 */
	@SuppressWarnings("unchecked")
	protected void refreshOrderList() throws Exception {
		Object[] res = XsodOrderStub.getInstance().getCurrentOrderList(new XsodCondition());
		List<XsodOrder> orderList = (List<XsodOrder>) res[0];
		List<XsodOrderSession> orderSessionList = (List<XsodOrderSession>) res[1];
		currentOrderListPane.setOrderList(orderList, XsodUtil.toOrderSessionMap(orderSessionList));
	}
}
