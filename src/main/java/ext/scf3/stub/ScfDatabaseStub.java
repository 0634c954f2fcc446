/*
 * Client-side singleton that builds RMI requests naming ScfDatabaseRMO and a remote method,
 * appending arguments in the order the method expects. Most methods send the request through the
 * caller's agent and cast the response data to the expected type. getNextRecord and generalList
 * only build and return the request, leaving the send to the caller. checkDatasource alone takes
 * its agent from the client container instead of a parameter.
 */
package ext.scf3.stub;

import ext.base.mmd.MmdField;
import ext.base.util.BcResult;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf3.rmo.ScfDatabaseRMO;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ScfDatabaseStub
{
	/**
	 * The holder idiom creates the one instance lazily on first getInstance call, with the JVM's
	 * class initialization making that creation thread-safe.
	 */
	private static final class SingletonHolder
	{
		private static final ScfDatabaseStub instance = new ScfDatabaseStub();
	}

	private ScfDatabaseStub()
	{
	}

	public static ScfDatabaseStub getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * Returns the raw response; the caller unpacks the header data.
	 */
	public RmiRespons getTableHeader(RmiAgent agent, String handleId)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getTableHeader");
		rmiReq.addData(handleId);
		RmiRespons rmiRes = agent.invoke(rmiReq);
		return rmiRes;
	}

	public RmiRespons cancelQuery(RmiAgent agent, String handleId)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("cancelQuery");
		rmiReq.addData(handleId);
		RmiRespons rmiRes = agent.invoke(rmiReq);
		return rmiRes;
	}

	/**
	 * The row count is boxed as an Integer after the handle id; the request is returned unsent.
	 */
	public RmiRequest getNextRecord(String handleId, int requireRowCount)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getNextRecord");
		rmiReq.addData(handleId);
		rmiReq.addData(new Integer(requireRowCount));
		return rmiReq;
	}

	/**
	 * All requested row numbers travel as one string, and the response data is cast unchecked to a
	 * list of rows.
	 */
	public List<List> getRowByRowNumbers(RmiAgent agent, String handleId, String rowNumbers)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getRowByRowNumbers");
		rmiReq.addData(handleId);
		rmiReq.addData(rowNumbers);
		RmiRespons rmiRes = agent.invoke(rmiReq);
		List<List> rowList = (List<List>)rmiRes.getData();
		return rowList;
	}

	/**
	 * A single row number is boxed as an Integer; the response data is cast to one row list.
	 */
	public List getRowByRowNumber(RmiAgent agent, String handleId, int rowNumber)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getRowByRowNumber");
		rmiReq.addData(handleId);
		rmiReq.addData(new Integer(rowNumber));
		RmiRespons rmiRes = agent.invoke(rmiReq);
		List row = (List)rmiRes.getData();
		return row;
	}

	/**
	 * The SQL object is passed as is after the datasource name; the request is returned unsent.
	 */
	public RmiRequest generalList(String datasourceName, Object sqlObj)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("generalList");
		rmiReq.addData(datasourceName);
		rmiReq.addData(sqlObj);
		return rmiReq;
	}

	public Properties getDatasourceProperties(RmiAgent agent, String datasourceName)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getDatasourceProperties");
		rmiReq.addData(datasourceName);
		RmiRespons rmiRes = agent.invoke(rmiReq);
		Properties dtsProps = (Properties)rmiRes.getData();
		return dtsProps;
	}

	/**
	 * All three entries come from the same getData call cast three ways, so each of the array's
	 * three positions holds the same object.
	 */
	public Object[] getMmdFieldMap(RmiAgent agent, String datasourceName)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getMmdFieldMap");
		rmiReq.addData(datasourceName);
		RmiRespons rmiRes = agent.invoke(rmiReq);
		Map<String,MmdField> mmdFieldMap = (Map<String,MmdField>)rmiRes.getData();
		Map<String, Map<String,String>> wordMap = (Map<String, Map<String,String>>)rmiRes.getData();
		List<String> langCodeList = (List<String>)rmiRes.getData();
		Object[] res = new Object[]{mmdFieldMap, wordMap, langCodeList};
		return res;
	}

	/**
	 * Sends no arguments and discards the response.
	 */
	public void remakeSequenceTable(RmiAgent agent)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("remakeSequenceTable");
		agent.invoke(rmiReq);
	}

	/**
	 * The method name comes from the RMO's Method enum rather than a literal, and the agent from
	 * the client container.
	 */
	public BcResult checkDatasource()throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName(ScfDatabaseRMO.Method.checkDatasource.name());
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		BcResult result = (BcResult)rmiRes.getData();
		return result;
	}
}
