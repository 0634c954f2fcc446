package ext.module.xsys.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/** ユーザー（xsys_user） */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XsysUser extends OrmAdditionImpl implements Serializable {
	private static final long serialVersionUID = -7718230654921386125L;

	public String userName;					// ユーザー名
	public String password;					// パスワード
	public int passwordExpirationDate;		// パスワード有効期限（yyyyMMdd）
	public String permissionIds;			// 権限ID
}
