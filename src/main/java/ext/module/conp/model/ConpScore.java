package ext.module.conp.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 得点（conp_score）。試合ID と順番で 1 件。
 */
@OrmPersistenceEntity(primaryKeyField = "gameId,ordinal", columnNameConvert = true)
public class ConpScore extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 試合ID */
	public long gameId;

	/** 順番 */
	public int ordinal;

	/** 選手ID */
	public long playerId;

	/** 得点 */
	public int score;

	public ConpScore() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		gameId = -1;
		ordinal = 0;
		playerId = -1;
		score = 0;
	}
}
