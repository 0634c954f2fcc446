package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * アクセス数（wbs1_access_count）
 */
@OrmPersistenceEntity(
		primaryKeyField = "key",
		columnNameConvert = true
)
public class Wbs1AccessCount extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 7957099529021490973L;

	public String key;	// キー（key_）
	public long count;	// アクセス数

	public Wbs1AccessCount() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		key = null;
		count = 0;
	}
}
