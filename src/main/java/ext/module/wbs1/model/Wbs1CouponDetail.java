package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * クーポン明細（wbs1_coupon_detail）
 */
@OrmPersistenceEntity(
		primaryKeyField = "code1,code2",
		columnNameConvert = true
)
public class Wbs1CouponDetail extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 265608144910633074L;

	public String code1;	// クーポンコード１
	public String code2;	// クーポンコード２
	public long personId;	// 担当者ID

	public Wbs1CouponDetail() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		code1 = null;
		code2 = null;
		personId = -1;
	}
}
