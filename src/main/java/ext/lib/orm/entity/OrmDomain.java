package ext.lib.orm.entity;

/**
 * ドメインに属するエンティティ（sy_domain_id）。
 */
public interface OrmDomain {

	public int getDomainId();

	public void setDomainId(int domainId);
}
