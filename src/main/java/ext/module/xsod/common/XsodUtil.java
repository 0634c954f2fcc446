/*
 * Static helpers for the self-order module: per-language name and description slots on categories
 * and merchandise, lookups and maps keyed by code or data ID, order status derived from
 * timestamps, sales totals built from orders and a merchandise map, trees built from id/parent
 * pairs, and signage data parsed from JSON. Every language getter and setter works the same way.
 * getLangIndex turns the code into a position in XsodConstants.langArray, and needEncode decides
 * whether the slot holds URL-encoded text. The image directory is resolved once in the static
 * block and read by getImageDir and getUriEntityList.
 */
package ext.module.xsod.common;

import com.fasterxml.jackson.databind.ObjectMapper;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcEncoder;
import ext.base.util.BcISO.ISO_639;
import ext.libx.business.account.BsnAccountsUtil;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.model.XsodSalesDetail;
import ext.module.xsod.model.XsodSalesPack;
import ext.module.xsod.model.XsodSignageData;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public final class XsodUtil {
	/**
	 * Not instantiable; only the static members are used.
	 */
	private XsodUtil() {
	}

	/**
	 * 警告ログを出力します。
	 *
	 * @param msg
	 * @throws Exception
	 */
	public static void warn(Object msg) throws Exception {
		BcLogUtil.warning(msg);
	}

	/**
	 * 画像ディレクトリ
	 */
	private static File imageDir;

	/**
	 * 画像ディレクトリを返します。
	 *
	 * @return
	 * @throws Exception
	 */
	public static File getImageDir() throws Exception {
		// May be null, because the static block only logs a failure to resolve the path and never
		// assigns the field in that case.
		return imageDir;
	}

	static {
		// Runs once at class load. The ${APP}-prefixed path goes through AfbApplication.toReal,
		// and any exception is logged rather than rethrown, so loading the class still succeeds.
		try {
			// 画像ディレクトリは、アプリケーションの data/images 以下に存在
			String tmpPath = AfbApplication.getInstance().toReal("${APP}data/images");
			imageDir = new File(tmpPath);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * Returns the position of the first entry in XsodConstants.langArray whose code equals
	 * langCode, or -1 when none does, including for null. Callers use the result directly as an
	 * array index, so an unlisted code makes them throw ArrayIndexOutOfBoundsException.
	 */
	public static int getLangIndex(String langCode) {
		int index = -1;
		for (int i = 0; i < XsodConstants.langArray.length; i++) {
			ISO_639 iso639_1 = XsodConstants.langArray[i];
			if (iso639_1.code.equals(langCode)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 対象言語。
	 * 有効か無効かを定義します。
	 */
	public static final ISO_639[] targetLangs = new ISO_639[] {
			ISO_639.Japanese
			, ISO_639.English
	};

	/**
	 * この言語が有効かかどうかを返します。
	 *
	 * @param langCode
	 * @return
	 */
	public static boolean langEnabled(String langCode) {
		// Checks only targetLangs (Japanese and English), which is separate from langArray, so a
		// code can own a slot yet be reported as disabled.
		for (int i = 0; i < targetLangs.length; i++) {
			ISO_639 iso639_1 = targetLangs[i];
			if (iso639_1.code.equals(langCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * エンコードが必要かどうかを返します.
	 *
	 * @param langCode 言語コード
	 * @return true/false
	 */
	public static boolean needEncode(String langCode) {
		// True only for the Chinese and Korean codes. The setters store those languages
		// URL-encoded as UTF-8 and the getters decode them; every other language is stored as
		// given.
		int cnt = 0;
		if (ISO_639.Chinese.code.equals(langCode)) {
			cnt++;
		}
		if (ISO_639.Korean.code.equals(langCode)) {
			cnt++;
		}
		if (cnt > 0) {
			return true;
		}
		return false;
	}

	/**
	 * カテゴリ名を取得します。
	 *
	 * @param category    カテゴリ
	 * @param langCode    言語コード
	 * @param isDefault   言語が未設定の時、デフォルトになるかどうか
	 * @return
	 * @throws Exception
	 */
	public static String getName(XsodCategory category, String langCode, boolean isDefault) throws Exception {
		// Example: a Korean request decodes the stored slot. If the decoded text is empty and
		// isDefault is true, the slot of XsodConstants.defaultLang1 is read directly and returned.
		int langIndex = getLangIndex(langCode);
		String name = category.names[langIndex];
		if (needEncode(langCode)) {
			// URLエンコードして保持しているためデコードする
			name = BcEncoder.urlDecode(name, "UTF-8");
		}
		if (isDefault && BcStringUtil.isEmpty(name)) {
			name = category.names[getLangIndex(XsodConstants.defaultLang1)];
		}
		return name;
	}

	/**
	 * カテゴリ名を設定します。
	 *
	 * @param category    カテゴリ
	 * @param langCode    言語コード
	 * @param str         カテグリ名
	 * @throws Exception
	 */
	public static void setName(XsodCategory category, String langCode, String str) throws Exception {
		// The encode here and the decode in getName must stay paired for Chinese and Korean. The
		// slot is overwritten, not merged.
		int langIndex = getLangIndex(langCode);
		if (needEncode(langCode)) {
			// URLエンコードして保持する
			str = BcEncoder.urlEncode(str, "UTF-8");
		}
		category.names[langIndex] = str;
	}

	/**
	 * 商品名を取得します。
	 *
	 * @param itemDef 商品定義
	 * @param langCode 言語コード
	 * @param isDefault 言語が未設定のときに、デフォルトの言語を使用する
	 * @return 商品名
	 * @throws Exception
	 */
	public static String getName(XsodMerchandise itemDef, String langCode, boolean isDefault) throws Exception {
		// Same lookup as the category overload, but over the merchandise array namses; the
		// language code must be in langArray.
		int langIndex = getLangIndex(langCode);
		String name = itemDef.namses[langIndex];
		if (needEncode(langCode)) {
			// URLエンコードして保持しているためデコードする
			name = BcEncoder.urlDecode(name, "UTF-8");
		}
		if (isDefault && BcStringUtil.isEmpty(name)) {
			name = itemDef.namses[getLangIndex(XsodConstants.defaultLang1)];
		}
		return name;
	}

	/**
	 * 商品名を設定します。
	 *
	 * @param itemDef 商品定義
	 * @param langCode 言語コード
	 * @param str 商品名
	 * @throws Exception
	 */
	public static void setName(XsodMerchandise itemDef, String langCode, String str) throws Exception {
		// Mirrors the category setter: Chinese and Korean text is encoded before being written to
		// namses.
		int langIndex = getLangIndex(langCode);
		if (needEncode(langCode)) {
			// URLエンコードして保持する
			str = BcEncoder.urlEncode(str, "UTF-8");
		}
		itemDef.namses[langIndex] = str;
	}

	/**
	 * 説明を取得します。
	 *
	 * @param itemDef 商品定義
	 * @param langCode 言語コード
	 * @param isDefault 言語が未設定のときに、デフォルトの言語を使用する
	 * @return 説明
	 * @throws Exception
	 */
	public static String getDescription(XsodMerchandise itemDef, String langCode, boolean isDefault) throws Exception {
		// Same slot, decode and fallback rules as getName, applied to descriptions.
		int langIndex = getLangIndex(langCode);
		String str = itemDef.descriptions[langIndex];
		if (needEncode(langCode)) {
			str = BcEncoder.urlDecode(str, "UTF-8");
		}
		if (isDefault && BcStringUtil.isEmpty(str)) {
			str = itemDef.descriptions[getLangIndex(XsodConstants.defaultLang1)];
		}
		return str;
	}

	/**
	 * 説明を設定します。
	 *
	 * @param itemDef 商品定義
	 * @param langCode 言語コード
	 * @param str 説明
	 * @throws Exception
	 */
	public static void setDescription(XsodMerchandise itemDef, String langCode, String str) throws Exception {
		int langIndex = getLangIndex(langCode);
		if (needEncode(langCode)) {
			str = BcEncoder.urlEncode(str, "UTF-8");
		}
		itemDef.descriptions[langIndex] = str;
	}

	/**
	 * 商品コードから商品定義を取得します。
	 *
	 * @param itemCollection 商品定義のコレクション
	 * @param itemCode       商品コード
	 * @return 商品定義
	 */
	public static XsodMerchandise findItemByCode(Collection<XsodMerchandise> itemCollection, String itemCode) {
		// Linear scan that returns the first item whose code equals itemCode, or null when none
		// matches. itemCode must be non-null because equals is called on it.
		for (XsodMerchandise item : itemCollection) {
			if (itemCode.equals(item.code)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 同じデータを取得します。
	 *
	 * @param orderCollection 注文コレクション
	 * @param item       商品定義
	 * @return 注文
	 */
	public static XsodOrder findSameItem(Collection<XsodOrder> orderCollection, XsodMerchandise item) {
		// Returns the first order whose merchandiseCode equals the item's code; each order's
		// merchandiseCode must be non-null.
		for (XsodOrder order : orderCollection) {
			if (order.merchandiseCode.equals(item.code)) {
				return order;
			}
		}
		return null;
	}

	/**
	 * データパックを作成します。
	 *
	 * @param menuData データパック
	 * @throws Exception
	 */
	public static void setupDataPack(XsodMenuData menuData, List<XsodCategory> categoryLisat) throws Exception {
		// Clears the three derived collections first, so repeated calls rebuild from categoryLisat
		// instead of appending; merchandiseMap is not touched. With a duplicate code, categoryMap
		// keeps the later category while a list receives both.
		menuData.categoryMap.clear();
		menuData.category1List.clear();
		menuData.category2List.clear();

		for (int i = 0; i < categoryLisat.size(); i++) {
			XsodCategory category = categoryLisat.get(i);
			menuData.categoryMap.put(category.code, category); // カテゴリーコード。
			setupDataPack_L2(menuData, category);
		}
	}

	/**
	 * データパックを作成します。
	 *
	 * @param menuData データパック
	 * @throws Exception
	 */
	public static void setupDataPack_L2(XsodMenuData menuData, XsodCategory category) throws Exception {
		BcLogUtil.debug("category.code=" + category.code);
		// The constant is compared first, so a null parent_code is sent to category2List instead
		// of throwing.
		if ("ROOT".equals(category.parent_code)) { // 最上位カテゴリーの場合。
			menuData.category1List.add(category);
		} else { // それ以外のカテゴリーの場合。
			menuData.category2List.add(category);
		}
	}

	/**
	 * 商品コードから商品データパックを取得します。
	 *
	 * @param menuData データパック
	 * @param merchandiseCode 商品コード
	 * @return 商品データパック
	 * @throws Exception
	 */
	public static XsodMerchandisePack getMerchandisePackByItemCode(XsodMenuData menuData, String merchandiseCode) throws Exception {
		// Null when the code has no entry in merchandiseMap.
		XsodMerchandisePack merchandisePack = menuData.merchandiseMap.get(merchandiseCode);
		return merchandisePack;
	}

	/**
	 * カテゴリー親コードから子カテゴリーを作成します。
	 *
	 * @param orderSessionCollection カテゴリーのコレクション
	 * @param parentCode 親のカテゴリー
	 * @return 子カテゴリーのリスト
	 * @throws Exception
	 */
	public static List<XsodCategory> createCategoryListByParentCode(Collection<XsodCategory> orderSessionCollection, String parentCode) throws Exception {
		List<XsodCategory> categoryList2 = new ArrayList<XsodCategory>();

		for (XsodCategory category : orderSessionCollection) {
			// Keeps input order. parent_code is dereferenced, so a category with a null
			// parent_code throws, while a null parentCode simply matches nothing.
			if (category.parent_code.equals(parentCode)) {
				categoryList2.add(category);
			}
		}
		return categoryList2;
	}

	/**
	 * 注文ステータスを設定します。
	 *
	 * @param order 注文
	 * @throws Exception
	 */
	public static void setOrderStatus(XsodOrder order) throws Exception {
		// ステータスをセット
		order.status = 1;
		// 未注文
		if (order.orderDateTime == null) {
			order.status = 1;
		} else {
			// 注文済み
			order.status = 2;
		}
		// 調理中
		if (order.createStartDateTime != null) {
			// The checks are not an else chain; each later non-null timestamp overwrites the
			// status, so the furthest stage wins and a cancel time overrides all others. Example:
			// orderDateTime and createStartDateTime set with createEndDateTime null gives 3;
			// adding cancelDateTime gives 9.
			order.status = 3;
		}
		// 調理完了
		if (order.createEndDateTime != null) {
			order.status = 4;
		}
		// 配達中
		if (order.deliveryStartDateTime != null) {
			order.status = 5;
		}
		// 配達完了
		if (order.deliveryEndDateTime != null) {
			order.status = 6;
		}
		// 注文取消
		if (order.cancelDateTime != null) {
			order.status = 9;
		}
	}

	/**
	 * 注文のステータスインデックスを取得します。
	 *
	 * @param status
	 * @return
	 * @throws Exception
	 */
	public static int getStatusIndex(short status) throws Exception {
		// There is no break, so a status listed more than once yields its last position; -1 when
		// absent.
		int index = -1;
		for (int i = 0; i < XsodConstants.ORDER_STATUSES.length; i++) {
			if (status == XsodConstants.ORDER_STATUSES[i]) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * 注文の次のステータスを取得します。
	 *
	 * @param status
	 * @return
	 * @throws Exception
	 */
	public static short getNextStatus(short status) throws Exception {
		int index = getStatusIndex(status);
		// Because of index + 1, an unknown status (-1) yields ORDER_STATUSES[0], and the last
		// status has no successor and throws ArrayIndexOutOfBoundsException.
		return XsodConstants.ORDER_STATUSES[index + 1];
	}

	/**
	 * 商品コレクションを連想配列に変換します。
	 *
	 * @param merchandiseCollection 商品のコレクション
	 * @return
	 */
	public static Map<String, XsodMerchandise> toMerchandiseMap(Collection<XsodMerchandise> merchandiseCollection) {
		Map<String, XsodMerchandise> merchandiseMap = new HashMap<String, XsodMerchandise>();
		for (XsodMerchandise mMerchandise : merchandiseCollection) {
			// A duplicate code replaces the earlier entry, so the last merchandise with that code
			// wins.
			merchandiseMap.put(mMerchandise.code, mMerchandise);
		}
		return merchandiseMap;
	}

	/**
	 * 注文セッションコレクションを連想配列に変換します。
	 *
	 * @param orderSessionCollection 注文セッションのコレクション
	 * @return　注文セッションのマップ
	 * @throws Exception
	 */
	public static Map<Integer, XsodOrderSession> toOrderSessionMap(Collection<XsodOrderSession> orderSessionCollection)
			throws Exception {
		Map<Integer, XsodOrderSession> orderSessionMap = new HashMap<Integer, XsodOrderSession>();
		for (XsodOrderSession orderSession : orderSessionCollection) {
			// Keyed by data ID; a later session with the same ID replaces the earlier one.
			orderSessionMap.put(orderSession.getDataId(), orderSession);
		}
		return orderSessionMap;
	}

	/**
	 * 注文コレクションを連想配列に変換します。
	 *
	 * @param orderCollection　注文のコレクション
	 * @return 注文のマップ
	 */
	public static Map<Integer, XsodOrder> toOrderMap(Collection<XsodOrder> orderCollection) {
		Map<Integer, XsodOrder> orderMap = new HashMap<Integer, XsodOrder>();
		for (XsodOrder order : orderCollection) {
			// Keyed by data ID; a later order with the same ID replaces the earlier one.
			orderMap.put(order.getDataId(), order);
		}
		return orderMap;
	}

	/**
	 * 注文リストから売上データを作成します。
	 *
	 * @param orderList 注文リスト
	 * @param merchandiseMap　商品マップ
	 * @return 売上データ
	 * @throws Exception
	 */
	public static XsodSalesPack createSalesPack(List<XsodOrder> orderList, Map<String, XsodMerchandise> merchandiseMap) throws Exception {
		BcLogUtil.info("注文データ数=" + orderList.size());
		// roundMode and cutOffDate are passed unchanged to every detail's amount and tax
		// calculation in BsnAccountsUtil. cutOffDate is the int from BcTimeUtil.createYyyyMMdd.
		int roundMode = 0;
		int cutOffDate = BcTimeUtil.createYyyyMMdd();
		BcLogUtil.info("締日=" + cutOffDate);

		XsodSalesPack salesPack = new XsodSalesPack();

		BigDecimal amountSum = BigDecimal.ZERO;
		BigDecimal taxSum = BigDecimal.ZERO;

		for (int i = 0; i < orderList.size(); i++) {
			XsodOrder order = orderList.get(i);
			BcLogUtil.info("i=" + i + ":商品コード=" + order.merchandiseCode + " 数量=" + order.quantity);

			// Every order's merchandiseCode must be in merchandiseMap; a missing entry leaves
			// merchandise null, and the next field read throws NullPointerException.
			XsodMerchandise merchandise = merchandiseMap.get(order.merchandiseCode);

			XsodSalesDetail salesDetail = new XsodSalesDetail();
			salesDetail.merchandiseCode = order.merchandiseCode;
			salesDetail.unitAmount = merchandise.unitAmount;
			// The quantity is converted to BigDecimal so unit amount times quantity stays in
			// BigDecimal arithmetic.
			salesDetail.quantity = new BigDecimal(order.quantity);

			salesDetail.amount = BsnAccountsUtil.calcDetailAmount(salesDetail.unitAmount, salesDetail.quantity, roundMode);
			salesDetail.tax = BsnAccountsUtil.calcConsumptionTax(salesDetail.amount, cutOffDate, roundMode);
			salesDetail.orderId = order.getDataId();

			salesPack.salesDetaiList.add(salesDetail);

			// Totals add each detail's separately computed amount and tax. Example: details of 100
			// and 250 with tax 10 and 25 give amount 350 and tax 35.
			amountSum = amountSum.add(salesDetail.amount);
			taxSum = taxSum.add(salesDetail.tax);
		}
		BcLogUtil.info("税抜き計=" + amountSum + " 消費税額=" + taxSum);
		// longValue discards any fractional part, so 350.7 would be stored as 350.
		salesPack.sales.amount = amountSum.longValue();
		salesPack.sales.tax = taxSum.longValue();
		return salesPack;
	}

	/**
	 * URIエンティティのリストを取得します。
	 *
	 * @throws Exception
	 */
	public static List<XfilUriEntity> getUriEntityList() throws Exception {
		// If the static block failed, imageDir is null and toPath throws NullPointerException.
		File baseDir = getImageDir();
		List<XfilUriEntity> uriEntityList = new ArrayList<XfilUriEntity>();
		FileVisitor1 fileVisitor = new FileVisitor1(uriEntityList);
		// The list is passed to FileVisitor1 before the walk and returned afterwards with whatever
		// the visitor added.
		Files.walkFileTree(baseDir.toPath(), fileVisitor);
		return uriEntityList;
	}

	/**
	 * ツリーノードのリストを作成します。
	 *
	 * @param treeNode
	 * @return
	 */
	public static List<TreeNode> toTreeNodeList(TreeNode treeNode) {
		List<TreeNode> treeNodeList = new ArrayList<TreeNode>();
		toTreeNodeList(treeNode, treeNodeList);
		return treeNodeList;
	}

	/**
	 * ツリーノードのリストを作成します。
	 *
	 * @param treeNode
	 * @param treeNodeList
	 */
	public static void toTreeNodeList(TreeNode treeNode, List<TreeNode> treeNodeList) {
		// Pre-order depth-first: a node is added before its children, and children are visited in
		// index order. Recursion depth equals tree depth.
		treeNodeList.add(treeNode);
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			TreeNode treeNodeChild = treeNode.getChildAt(i);
			toTreeNodeList(treeNodeChild, treeNodeList);
		}
	}

	public static List<Object> toUserObjectList(TreeNode treeNode) {
		List<Object> objectList = new ArrayList<Object>();
		toUserObjectList(treeNode, objectList);
		return objectList;
	}

	public static void toUserObjectList(TreeNode treeNode, List<Object> objectList) {
		// Same pre-order walk. Nodes that are not DefaultMutableTreeNode contribute nothing, but
		// their children are still visited.
		addUserObject(treeNode, objectList);
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			TreeNode treeNodeChild = treeNode.getChildAt(i);
			toUserObjectList(treeNodeChild, objectList);
		}
	}

	public static void addUserObject(TreeNode treeNode, List<Object> objectList) {
		if (treeNode instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) treeNode;
			objectList.add(defaultMutableTreeNode.getUserObject());
		}
	}

	/**
	 * Each entry is (id, parentId). map1 holds nodes already attached under some parent, keyed by
	 * user object, and map2 holds placeholder parents named before their own entry. Example with
	 * root R: (B,A) creates placeholder A in map2 with B under it; then (A,R) removes A from map2
	 * with B still attached and adds it under R.
	 */
	public static DefaultMutableTreeNode createTree(List<Entry<Comparable, Comparable>> entryList, Comparable rootId) throws Exception {
		DefaultMutableTreeNode treeNodeRoot = new DefaultMutableTreeNode(rootId);

		Map<Object, DefaultMutableTreeNode> map1 = new HashMap<Object, DefaultMutableTreeNode>();
		Map<Object, DefaultMutableTreeNode> map2 = new HashMap<Object, DefaultMutableTreeNode>();

		map1.put(treeNodeRoot.getUserObject(), treeNodeRoot);
		for (int i = 0; i < entryList.size(); i++) {
			Entry mapEntry = entryList.get(i);
			BcLogUtil.info("#" + (i + 1) + ": id =" + mapEntry.getKey() + " parentId=" + mapEntry.getValue());
			// An id that is already placed, including rootId, is skipped and only logged.
			if (map1.get(mapEntry.getKey()) != null) {
				BcLogUtil.debug("ID重複");
			} else {
				// 親ノードを取得
				DefaultMutableTreeNode treeNodeParent = map1.get(mapEntry.getValue());
				if (treeNodeParent == null) {
					treeNodeParent = map2.get(mapEntry.getValue());
				}
				if (treeNodeParent == null) {
					treeNodeParent = new DefaultMutableTreeNode(mapEntry.getValue());
					map2.put(treeNodeParent.getUserObject(), treeNodeParent);
				}

				// 追加するノードを取得
				DefaultMutableTreeNode treeNodeChild = map2.remove(mapEntry.getKey());
				if (treeNodeChild == null) {
					treeNodeChild = new DefaultMutableTreeNode(mapEntry.getKey());
				}

				treeNodeParent.add(treeNodeChild);
				map1.put(treeNodeChild.getUserObject(), treeNodeChild);
			}
		}

		// Any placeholders left are parents that never got their own entry. Their subtrees stay
		// detached from the root and are only logged; the root is returned either way.
		if (map2.size() > 0) {
			BcLogUtil.debug("解決しない件数=" + map2.size());
			for (Entry<Object, DefaultMutableTreeNode> mapEntry : map2.entrySet()) {
				BcLogUtil.info("未解決: id =" + mapEntry.getKey() + " parentId=" + mapEntry.getValue());
			}
			return treeNodeRoot;
		}

		return treeNodeRoot;
	}

	/**
	 * サイネージデータを返します。
	 *
	 * @param bytes
	 * @return
	 * @throws Exception
	 */
	public static XsodSignageData toSignageData(byte[] bytes) throws Exception {
		// The bytes are decoded as UTF-8, then Jackson binds the JSON to XsodSignageData using a
		// new ObjectMapper on each call.
		String json = new String(bytes, "UTF-8");
		ObjectMapper objectMapper = new ObjectMapper();
		XsodSignageData signageData = objectMapper.readValue(json, XsodSignageData.class);
		return signageData;
	}

	/**
	 * サイネージデータをファイルから読み込みます。
	 *
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static XsodSignageData getSignageData(File file) throws Exception {
		// Reads the whole file with BcFileUtil.read and parses it the same way as toSignageData.
		return toSignageData(BcFileUtil.read(file));
	}
}
