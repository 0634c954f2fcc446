package ext.module.tmnl.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmDomain;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 端末（tmnl_terminal）。版管理（sy_oid / sy_noid）とドメイン（sy_domain_id）を持つ。
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class TmnlTerminal extends OrmAdditionImpl implements OrmDomain, Serializable {

	private static final long serialVersionUID = 1L;

	/** ドメインID（sy_domain_id） */
	protected int domainId = -1;

	/** 端末固有ID */
	public String nativeId;

	/** 端末種別ID */
	public int terminalTypeId;

	/** コード */
	public String code;

	/** 名称 */
	public String name;

	/** IPアドレス */
	public String ipAddress;

	/** 担当者ID */
	public int personId;

	public TmnlTerminal() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		domainId = -1;
		nativeId = null;
		terminalTypeId = -1;
		code = null;
		name = null;
		ipAddress = null;
		personId = -1;
	}

	@Override
	@OrmPersistenceField(columnName = "sy_domain_id")
	public int getDomainId() {
		return domainId;
	}

	@Override
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}
}
