package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;

/** 保存したSQL（xdts_custom_sql） */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XdtsCustomSql extends OrmAdditionImpl implements Serializable, Cloneable {
	private static final long serialVersionUID = 2760914583126094711L;

	public int profileId;			// プロファイルID
	@ApcmFieldAnnotation(name = "名前", dataSize = "255")
	public String name;				// 名前
	public String sql;				// SQL
	@ApcmFieldAnnotation(name = "グループ", dataSize = "255")
	public String group;			// グループ
	public String note;				// 覚え書き

	public XdtsCustomSql() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		profileId = -1;
		name = null;
		sql = null;
		group = null;
		note = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
