package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 売上(xsod_sales)。注文セッションの会計1件。
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XsodSales extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = -1479290745036227215L;

	/** 注文セッションID */
	public int sessionId;
	/** 売上金額(税抜) */
	public long amount;
	/** 消費税 */
	public long tax;
	/** テキスト１(テーブル番号) */
	public String text1;
	/** テキスト２(会計日時) */
	public String text2;

	public XsodSales() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		sessionId = -1;
		amount = 0;
		tax = 0;
		text1 = null;
		text2 = null;
	}
}
