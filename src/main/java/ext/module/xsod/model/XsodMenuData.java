package ext.module.xsod.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * メニューデータ(getMenuData の JSON)。XsodUtil.setupDataPack でカテゴリーを展開する。
 */
public class XsodMenuData implements Serializable {

	private static final long serialVersionUID = 1862049975407360813L;

	/** カテゴリーコード→カテゴリー */
	public Map<String, XsodCategory> categoryMap = new LinkedHashMap<String, XsodCategory>();
	/** 最上位カテゴリー */
	public List<XsodCategory> category1List = new ArrayList<XsodCategory>();
	/** 下位カテゴリー */
	public List<XsodCategory> category2List = new ArrayList<XsodCategory>();
	/** 商品コード→商品 */
	public Map<String, XsodMerchandisePack> merchandiseMap = new LinkedHashMap<String, XsodMerchandisePack>();
}
