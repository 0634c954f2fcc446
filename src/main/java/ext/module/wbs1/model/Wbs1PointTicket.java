package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * ポイントチケット（wbs1_point_ticket）
 */
@OrmPersistenceEntity(
		primaryKeyField = "token",
		columnNameConvert = true
)
public class Wbs1PointTicket extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 8063611080482460100L;

	public String token;	// トークン

	public Wbs1PointTicket() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		token = null;
	}
}
