package ext.scf5.stub;

import ext.scf5.model.ZScfIntProperties;
import ext.scf5.rmo.ScfPropertyRMO;

/**
 * ドメインプロパティ（テーブル frwk_domain_property）のスタブ。
 */
public final class ZScfDomainPropertyStub
{
	private static final class SingletonHolder
	{
		private static final ZScfDomainPropertyStub instance = new ZScfDomainPropertyStub();
	}

	private ZScfDomainPropertyStub()
	{
	}

	public static ZScfDomainPropertyStub getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * @param itemId 項目ID
	 * @return 値（無ければ null）
	 */
	public String getDomainProperty(int itemId)throws Exception
	{
		return ScfPropertyStub.getInstance().getProperty(ScfPropertyRMO.TN_domainProperty, itemId);
	}

	/**
	 * @return 全てのドメインプロパティ
	 */
	public ZScfIntProperties getDomainPropertiesAll()throws Exception
	{
		return ScfPropertyStub.getInstance().getProperties(ScfPropertyRMO.TN_domainProperty);
	}

	/**
	 * ドメインプロパティを登録する（無ければ追加、あれば更新）。
	 * @param intProps 値
	 */
	public void putDomainProperties(ZScfIntProperties intProps)throws Exception
	{
		ScfPropertyStub.getInstance().putProperties(ScfPropertyRMO.TN_domainProperty, intProps);
	}
}
