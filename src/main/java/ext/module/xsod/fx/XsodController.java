/*
 * Drives the self-order customer screen through one shared controller. setupLocalProperty reads
 * the local XML config, which supplies the seat code, display settings and server base URL. After
 * that, menu JSON is fetched lazily from the server and pushed into XsodDesktop's customer panes
 * as categories and merchandise are selected. Orders first go to the on-screen plan list, then are
 * sent under the seat's order session, which is looked up or created on demand and cached. Billing
 * runs as billRequest then billFix, and loadResource syncs image files when running as a client.
 */
package ext.module.xsod.fx;

import com.fasterxml.jackson.databind.ObjectMapper;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcISO;
import ext.base.xml.BcXmlUtil;
import ext.lib.http.client.HtclContentLoader;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.libx.etc.util.EtcEventHandlerManager;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.model.XsodSalesPack;
import ext.module.xsod.stub.XsodGeneralStub;
import ext.module.xsod.stub.XsodOrderSessionStub;
import ext.module.xsod.stub.XsodOrderStub;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;

/**
 * View側のコントローラです。
 */
public class XsodController {
	/**
	 * Parsed selfy.xml document, set by setupLocalProperty.
	 */
	public Document dom;//selfy.xml
	public String desktopMode;
	/**
	 * Stays 0 unless the config's desktop/orientation is "V" in any letter case, which sets 1.
	 */
	public int orientation = 0;
	public boolean isFullScreen;
	/**
	 * Seat identifier read from config and used as the key for looking up or creating the order
	 * session, so setupLocalProperty must run before getOrderSession.
	 */
	private String seatsCode;
	/**
	 * Cached session; once non-null it is returned without asking the server again.
	 */
	public XsodOrderSession orderSession;
	public XsodMenuData menuData;
	/**
	 * Starts as the ISO 639 Japanese code until setLangCode is called.
	 */
	public String langCode = BcISO.ISO_639.Japanese.code;
	public int debugMode;

	/**
	 * コンストラクタ(外部からのインスタンス生成は不可)。
	 */
	private XsodController() {
	}
	
	/**
	 * シングルトン ホルダ。
	 */	
	private static final class SingletonHolder {
		/**
		 * The JVM initializes this holder class only on first access, so the controller is built
		 * on the first getInstance call and only once.
		 */
		private static final XsodController instance = new XsodController();
	}
	
	/**
	 * インスタンスを取得します。
	 */
	public static XsodController getInstance() throws Exception {
		return SingletonHolder.instance;
	}
	
	/**
	 * 言語(ISO639コードを指定)を設定し、言語変更イベントを呼び出します。
	 */
	public void setLangCode(String langCode) throws Exception {
		this.langCode = langCode;
		
		// Handlers are copied into an array first and each one is notified; an exception from one
		// handler is logged and the remaining handlers are still called.
		final XsodEventHandler[] eventHandlers = EtcEventHandlerManager.getInstance().getEventHandlerList(XsodEventHandler.class).toArray(new XsodEventHandler[0]);
		for (int i = 0; i < eventHandlers.length; i++) {
			try {
				final XsodEventHandler eventHandler = eventHandlers[i];
				eventHandler.langChanged(langCode);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}
	
	/**
	 * 注文セッションを取得します。
	 * @param isCretae セッションがNULLの場合新規作成します。
	 * @return
	 * @throws Exception
	 */
	public XsodOrderSession getOrderSession(boolean isCretae) throws Exception {
		// Asks the server for an existing session for seatsCode only when none is cached.
		if(orderSession == null) {
			orderSession = XsodOrderSessionStub.getInstance().gettOrderSession(seatsCode);
		}
		// Creates a session only when requested and the lookup found none; with isCretae false the
		// result may be null.
		if(isCretae && orderSession == null) {
			orderSession = XsodOrderSessionStub.getInstance().createOrderSession(seatsCode);
		}
		return orderSession;
	}

	
	/**
	 * メニューデータを初期化します。
	 */
	protected void initMenuData() throws Exception {
		BcLogUtil.info("メニューデータを初期化中...");
		
		// setupLocalProperty stores baseUrl with a trailing slash and must run first; a base
		// ending in "/app/" yields ".../app/getMenuData".
		final URL getUrl = new URL(XsodSignageController.getInstance().baseUrl + "getMenuData");
		BcLogUtil.info("メニューデータを取得中... URL=" + getUrl);
		
		final HtclContentLoader contentLoader = new HtclContentLoader();
		final ByteArrayOutputStream baos = contentLoader.getContent(getUrl);
		final byte[] bytes = baos.toByteArray();
		BcLogUtil.info("JSONを解析中... サイズ=" + bytes.length);
		// The body is decoded as UTF-8 before Jackson maps it onto XsodMenuData.
		final String jsonText = new String(bytes, "UTF-8");

		final ObjectMapper objectMapper = new ObjectMapper();
		// This local shadows the field; the field is assigned only through setMenuData below.
		final XsodMenuData menuData = objectMapper.readValue(jsonText, XsodMenuData.class);
		BcLogUtil.info("メニューデータを構成中...");
		
		setMenuData(menuData);
	}
	
	public XsodMenuData getMenuData() throws Exception {
		// The first caller triggers the HTTP fetch and later callers get the cached data; if the
		// fetch throws, the field stays null and the next call fetches again.
		if(menuData == null) {
			initMenuData();
		}
		return menuData;
	}
	
	public void setMenuData(XsodMenuData menuData) throws Exception {
		this.menuData = menuData;
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	//カテゴリー関連 ここから
	//--------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * トップを選択した場合の処理です。
	 * @throws Exception
	 */
	public void selectTop() throws Exception {
		final XsodMenuData menuData = getMenuData();
		BcLogUtil.debug("menuData=" + menuData);
		BcLogUtil.debug("category1List=" + menuData.category1List);
		
		// Besides filling the first-level pane, this loads the menu data that category1Selected
		// and category2Selected read directly from the field.
		XsodDesktop.getInstance().customerPane.category1Pane.setCategoryList(menuData.category1List);
	}
	
	/**
	 * カテゴリー1が選択された場合の処理です。
	 * @param categoryCode 選択されたカテゴリーのコード。
	 * @throws Exception
	 */
	public void category1Selected(String categoryCode) throws Exception {
		// Keeps only the category2 entries whose parent is the chosen code, then passes the code
		// and that sub-list to the second-level pane.
		final List<XsodCategory> category2List = XsodUtil.createCategoryListByParentCode(menuData.category2List, categoryCode);
		XsodDesktop.getInstance().customerPane.category2Pane.setCategoryList(categoryCode, category2List);
	}
	
	/**
	 * カテゴリー2が選択された場合の処理です。
	 * @param categoryCode 選択されたカテゴリーのコード。
	 * @throws Exception
	 */
	public void category2Selected(String categoryCode) throws Exception {
		BcLogUtil.debug("category2Selected:categoryCode=" + categoryCode);
		// The category's merchandiseCodes value is expanded into a list of codes for the menu
		// detail pane.
		final XsodCategory category = menuData.categoryMap.get(categoryCode);
		
		//内部データをリストに展開
		final List<String> merchandiseCodeList = EtcEnumStrUtil.toValueList(category.merchandiseCodes);
		XsodDesktop.getInstance().customerPane.menuDetailPane.setMerchandiseCodeList(merchandiseCodeList);
	}

	/**
	 * 商品が選択された場合の処理です。
	 * @param merchandiseCode 選択された商品のコード。
	 * @throws Exception
	 */
	public void merchandiseSelected(String merchandiseCode) throws Exception {
		BcLogUtil.debug("itemSelected：merchandiseCode=" + merchandiseCode);
		final XsodMenuData menuData = getInstance().getMenuData();
		final XsodMerchandisePack merchandisePack = XsodUtil.getMerchandisePackByItemCode(menuData, merchandiseCode);
		
		//薄い注文を生成
		final XsodOrder order = new XsodOrder();
		// The code is taken from the resolved pack's merchandise, not from the argument, and a new
		// plan entry always starts at quantity 1.
		order.merchandiseCode = merchandisePack.merchandise.code;
		order.quantity = 1;

		addOrderPlan(order);
	}
	
	/**
	 * 内部リストへ仮の注文を追加します。
	 * @param order
	 * @throws Exception
	 */
	public void addOrderPlan(XsodOrder order) throws Exception {
		// Only the on-screen plan list changes; nothing reaches the server until addOrderFix.
		XsodDesktop.getInstance().customerPane.orderPlanListPane.addOrder(order);
	}
	
	/**
	 * 注文確定画面を表示します。
	 * @param orderCollection
	 */
	public void confirmOrderFix(Collection<XsodOrder> orderCollection) throws Exception {
		final XsodOrderPlanFixPane orderPlanFixPane = XsodDesktop.getInstance().customerPane.orderPlanFixPane;
		orderPlanFixPane.setData(orderCollection);
		// The same fix pane instance is refreshed with setData and then shown as a popup over the
		// customer screen.
		XsodDesktop.getInstance().customerPane.setPopupNode(orderPlanFixPane);
	}
	
	/**
	 * 内部リストへ確定した注文を追加します。
	 * @param orderCollection
	 */
	public void addOrderFix(Collection<XsodOrder> orderCollection) throws Exception {
		// Creates the session first if the seat has none; the plan list is cleared only after this
		// call returns, so a failing send leaves the planned orders on screen.
		XsodOrderStub.getInstance().putOrderCollection(getOrderSession(true).getDataId(), orderCollection);
		XsodDesktop.getInstance().customerPane.orderPlanListPane.clear();
		XsodDesktop.getInstance().customerPane.customerTopPane.updateStaus();
	}
	
	/**
	 * 注文履歴を表示します。
	 */
	public void orderHistory() throws Exception {
		final XsodCondition condition = new XsodCondition();
		condition.sessionId = getOrderSession(true).getDataId();
		// The result array holds the order list at index 0 and the session list at index 1.
		final Object[] res =XsodOrderStub.getInstance().getCurrentOrderList(condition);
		final List<XsodOrder>   orderList   = (List<XsodOrder>)       res[0];
		final List<XsodOrderSession> orderSessionList = (List<XsodOrderSession>) res[1];
		
		final XsodOrderPlanFixPane orderHistoryPane = XsodDesktop.getInstance().customerPane.orderHistoryPane;
		// Only the orders are displayed, in the fix pane instance built with mode 2.
		orderHistoryPane.setData(orderList);
		XsodDesktop.getInstance().customerPane.setPopupNode(orderHistoryPane);
	}
	
	/**
	 * 会計要求の処理です。
	 */
	public void billRequest() throws Exception {
		// bill_1 returns the sales pack, which is shown for confirmation before billFix sends
		// bill_2.
		final XsodSalesPack salesPack = XsodOrderStub.getInstance().bill_1(getOrderSession(true).getDataId());
		final XsodBillFixPane billFixPane = XsodDesktop.getInstance().customerPane.billFixPane;
		billFixPane.setData(salesPack);
		XsodDesktop.getInstance().customerPane.setPopupNode(billFixPane);
	}
	
	/**
	 * 会計確定の処理です。
	 */
	public void billFix() throws Exception {
		// Reads the cached orderSession directly, so billRequest or another getOrderSession call
		// must have run first; the popup is removed only after bill_2 returns.
		XsodOrderStub.getInstance().bill_2(orderSession.getDataId());
		XsodDesktop.getInstance().customerPane.removePopup();
		BcLogUtil.info("お会計確定！!!!!");
	}
	
	/**
	 * スタッフを呼び出します。
	 */
	public void callStaff() throws Exception {
		XsodDesktop.getInstance().customerPane.setPopupNode(XsodDesktop.getInstance().customerPane.callingPane);
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	//カテゴリー関連 ここまで
	//--------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * ローカルの設定ファイルを読み込みます。
	 * @throws Exception
	 */
	public void setupLocalProperty() throws Exception {
		final String filePath = AfbApplication.getInstance().toReal("${APP}config/selfy.xml");
		final File file = new File(filePath);
		BcLogUtil.debug("ローカル設定ファイルパス=" + file.getPath());
		
		dom = BcXmlUtil.createDocument(file);
		
		desktopMode = BcXmlUtil.getTextValue(dom, "desktop/mode");
		String tmpStr = BcXmlUtil.getTextValue(dom, "desktop/orientation");
		// Any other value, including a missing one, leaves orientation unchanged.
		if("V".equalsIgnoreCase(tmpStr)) {
			orientation = 1;
		}
		tmpStr = BcXmlUtil.getTextValue(dom, "desktop/fullScreen");
		isFullScreen = BcBooleanUtil.parseBoolean(tmpStr);
		
		BcLogUtil.debug("デスクトップモード=" + desktopMode + " 向き=" + orientation + " フルスクリーン=" + isFullScreen);
		
		seatsCode = BcXmlUtil.getTextValue(dom, "seatsCode");
		BcLogUtil.debug("テーブル番号=" + seatsCode);
		
		String baseUrl = BcXmlUtil.getTextValue(dom, "baseUrl");
		BcLogUtil.debug("URL=" + baseUrl);
		// The trailing slash lets initMenuData append endpoint names directly.
		baseUrl = BcFileUtil.appendEndSlash(baseUrl);
		
		// initMenuData reads the base URL from the signage controller.
		XsodSignageController.getInstance().baseUrl = baseUrl;
		tmpStr = BcXmlUtil.getTextValue(dom, "desktop/orientation");
		// Falls back to -1 when the text does not parse as an int.
		debugMode = BcNumberUtil.parseInt(tmpStr, -1);
	}
	
	/**
	 * リソースをロードします。
	 * @throws Exception
	 */
	public void loadResource() throws Exception {
		BcLogUtil.info("サーバ側のリソースをダウンロード中...");
		
		// Standalone runs skip the sync and keep whatever files are already local.
		if(!ScfClientContainer.getInstance().isClient()) {
			BcLogUtil.info("スタンドアロンなので実行しない");
			return;
		}
		
		final File imageDir = XsodUtil.getImageDir();
		final 	List<XfilUriEntity> uriEntityList = XsodUtil.getUriEntityList();
		// The result array holds files to download at index 0 and files to delete at index 1.
		final Object[] res = XsodGeneralStub.getInstance().getFileList(uriEntityList);
		final List<File> updateFileList = (List<File>)res[0];
		final List<File> deleteFileList = (List<File>)res[1];
		
		final BcMonitor monitor = new BcMonitor();
		
		//ダウンロード
		int chunkSize = 1048576;
		
		// Transfers use 1048576-byte chunks, which is 1 MiB.
		BcLogUtil.info("更新ファイル数=" + updateFileList.size());
		for(int i = 0; i < updateFileList.size(); i++) {
			final File svFile = updateFileList.get(i);
			BcLogUtil.info("svFile=" + svFile.getPath());

			// Only the file name is kept, so every download lands flat in the image directory and
			// two server files with the same name map to one local file.
			final File localFile = new File(imageDir, svFile.getName());
			BcLogUtil.info("localFile=" + localFile.getPath());
			
			// A new downloader is made for each file, but all share one monitor, whose sync is
			// called after each download before the next one starts.
			final ScfFileDownloader fileDownloader = new ScfFileDownloader(ScfClientContainer.getInstance().getAgent());
			fileDownloader.setChunkSize(chunkSize);
			
			fileDownloader.download(monitor, svFile, localFile, false);
			monitor.sync();
		}
		
		BcLogUtil.info("削除ファイル数=" + deleteFileList.size());
		for(int i = 0; i < deleteFileList.size(); i++) {
			final File svFile = deleteFileList.get(i);
			BcLogUtil.info("svFile=" + svFile.getPath());
			
			// Deletions use the same name-only mapping as downloads.
			final File localFile = new File(imageDir, svFile.getName());
			BcLogUtil.info("localFile=" + localFile.getPath());
			
			BcFileUtil.deleteFile(localFile);
		}
	}
}
