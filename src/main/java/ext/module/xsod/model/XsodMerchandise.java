package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品(xsod_merchandise)。キーは商品コード(XsodMerchandiseDAO.deleteByCode)。
 * 品名・説明は XsodConstants.langArray の順(name_01..name_04, description_01..description_04)。
 */
@OrmPersistenceEntity(primaryKeyField = "code", columnNameConvert = true)
public class XsodMerchandise extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = 2719624075823146305L;

	/** 商品コード */
	public String code;
	/** 品名(言語別。中国語・韓国語はURLエンコード) */
	@OrmPersistenceField(columnName = "name_0?", arrayLength = 4, baseNumber = 1)
	public String[] namses;
	/** 単価(税抜) */
	public BigDecimal unitAmount;
	/** 説明(言語別) */
	@OrmPersistenceField(columnName = "description_0?", arrayLength = 4, baseNumber = 1)
	public String[] descriptions;
	/** 画像ファイル名 */
	public String imageFileName;
	/** 表示モード */
	public short mode;

	public XsodMerchandise() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		code = null;
		namses = new String[4];
		unitAmount = null;
		descriptions = new String[4];
		imageFileName = null;
		mode = 0;
	}
}
