package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * クーポン見出し（wbs1_coupon_header）
 */
@OrmPersistenceEntity(
		primaryKeyField = "code1",
		columnNameConvert = true
)
public class Wbs1CouponHeader extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 4096613778725834521L;

	public String code1;	// クーポンコード
	public int quantity;	// 残数（-1:無制限）

	public Wbs1CouponHeader() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		code1 = null;
		quantity = 0;
	}
}
