package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 質問（wbs1_question）
 */
@OrmPersistenceEntity(
		primaryKeyField = "setId,number",
		columnNameConvert = true
)
public class Wbs1Question extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 1422619868503770138L;

	public long setId;	// 質問セットID
	public int number;	// 質問番号（number_）
	public int displayOrder;	// 表示順（0以下は非表示）

	public Wbs1Question() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		setId = -1;
		number = -1;
		displayOrder = -1;
	}
}
