package ext.scf5.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.rmo.ScfPropertyRMO;

/**
 * 整数の項目ID をキーにしたプロパティテーブル（ScfPropertyRMO）のスタブ。
 */
public final class ScfPropertyStub
{
	private static final class SingletonHolder
	{
		private static final ScfPropertyStub instance = new ScfPropertyStub();
	}

	private ScfPropertyStub()
	{
	}

	public static ScfPropertyStub getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * @param tableName テーブル名
	 * @param itemId 項目ID
	 * @return 値（無ければ null）
	 */
	public String getProperty(String tableName, int itemId)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfPropertyRMO.class.getName());
		rmiReq.setMethodName(ScfPropertyRMO.Method.getProperty.getMethodName());
		rmiReq.addData(tableName);
		rmiReq.addData(Integer.valueOf(itemId));
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return rmiRes.getDataAsString();
	}

	/**
	 * @param tableName テーブル名
	 * @return テーブルの全ての値
	 */
	public ZScfIntProperties getProperties(String tableName)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfPropertyRMO.class.getName());
		rmiReq.setMethodName(ScfPropertyRMO.Method.getProperties.getMethodName());
		rmiReq.addData(tableName);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (ZScfIntProperties)rmiRes.getData();
	}

	/**
	 * 値を登録する（無ければ追加、あれば更新）。
	 * @param tableName テーブル名
	 * @param intProps 値
	 */
	public void putProperties(String tableName, ZScfIntProperties intProps)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfPropertyRMO.class.getName());
		rmiReq.setMethodName(ScfPropertyRMO.Method.putProperties.getMethodName());
		rmiReq.addData(tableName);
		rmiReq.addData(intProps);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
}
