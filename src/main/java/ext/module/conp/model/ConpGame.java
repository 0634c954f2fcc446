package ext.module.conp.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 試合（conp_game）。
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class ConpGame extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 管理ID */
	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;

	/** 所属トーナメントID */
	public long tournamentId;

	/** 名称 */
	public String name;

	public ConpGame() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		tournamentId = -1;
		name = null;
	}
}
