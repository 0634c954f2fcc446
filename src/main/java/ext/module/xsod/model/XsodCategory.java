package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 商品カテゴリー(xsod_category)。キーはカテゴリーコード。
 * 最上位カテゴリーの親コードは "ROOT"。名称は XsodConstants.langArray の順(name_01..name_04)。
 */
@OrmPersistenceEntity(primaryKeyField = "code", columnNameConvert = true)
public class XsodCategory extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = -6902365318742051739L;

	/** カテゴリーコード */
	public String code;
	/** セットID */
	public int setId;
	/** 親カテゴリーコード */
	public String parent_code;
	/** 表示順 */
	public int priority;
	/** 名称(言語別。中国語・韓国語はURLエンコード) */
	@OrmPersistenceField(columnName = "name_0?", arrayLength = 4, baseNumber = 1)
	public String[] names;
	/** 商品コードの列挙文字列 (例: "(A001)(A002)") */
	public String merchandiseCodes;
	/** 画像ファイル名 */
	public String imageFileName;

	public XsodCategory() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		code = null;
		setId = 0;
		parent_code = null;
		priority = 0;
		names = new String[4];
		merchandiseCodes = null;
		imageFileName = null;
	}
}
