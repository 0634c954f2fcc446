package ext.module.xsod.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * サイネージデータ(getSignageData の JSON、${APP}data/signage.json)。
 */
public class XsodSignageData implements Serializable {

	private static final long serialVersionUID = -7730925616080237514L;

	/** 表示する商品 */
	public List<XsodMerchandisePack> merchandisePackList = new ArrayList<XsodMerchandisePack>();
}
