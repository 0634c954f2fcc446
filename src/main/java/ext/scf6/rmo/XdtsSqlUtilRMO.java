/*
 * A remote method object that runs two group-by queries on a named data source, both driven by the
 * request's EtcQueryCondition (data source, table, column list, sort order, row limit).
 * groupByList builds the SQL and hands the query task to ScfSqlUtil.generalListNew, which then
 * owns the session, while getGroupByData runs the query itself. getGroupByData returns the first
 * column of each row as a list of strings. The METHOD_ constants hold the names of these two
 * methods.
 */
package ext.scf6.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.libx.etc.model.EtcQueryCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.List;

public class XdtsSqlUtilRMO extends RmiAbstractRMO {

	/** groupByデータ取得 */
	public static final String METHOD_groupByList = "groupByList";
	/**
	 * Equal to the name of the getGroupByData method.
	 */
	public static final String METHOD_getGroupByData = "getGroupByData";

	/**
	 * List取得
	 * @param rmoArg
	 * @throws Exception
	 */
	public void groupByList(RmiRmoArgument rmoArg) throws Exception {
		//パラメタ
		EtcQueryCondition queryCondition = (EtcQueryCondition) rmoArg.getRequest().getData();
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(queryCondition.datasourceName);
		// On success this session is not closed here, because the handler that receives the query
		// task takes it over.
		DtsSession dtsSession = dtsSessionFactory.createSession(this);

		try {
			SqlContext sqlContext = dtsSession.getSqlContext();
			ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);

			SqlSelectQuery selectQuery = SqlUtil.createGroupBySql(queryCondition.tableName, queryCondition.columNameList, queryCondition.ascending, queryCondition.rowLimit);
			queryTask.query = sqlContext.buildSelectQuery(selectQuery);
			BcLogUtil.debug("sql=" + queryTask.query);

			//アクション実施
			ScfSqlUtil.generalListNew(queryTask, this);
		} catch (Exception ex) {
			//dtsSessionは、ハンドラーに処理されるので、ここではセッションの回収は行わない。エラーの場合は、回収する
			dtsSession.desturuct();
			// The session is destroyed only on this error path, and the exception is rethrown.
			throw ex;
		}
	}

	/**
	 * データ取得
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getGroupByData(RmiRmoArgument rmoArg) throws Exception {
		//パラメタ
		EtcQueryCondition queryCondition = (EtcQueryCondition) rmoArg.getRequest().getData();

		// try-with-resources closes the session on every exit from this block, success or failure.
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(queryCondition.datasourceName, this)) {

			SqlContext sqlContext = dtsSession.getSqlContext();
			SqlSelectQuery selectQuery = SqlUtil.createGroupBySql(queryCondition.tableName, queryCondition.columNameList, queryCondition.ascending, queryCondition.rowLimit);
			String sql = sqlContext.buildSelectQuery(selectQuery);
			BcLogUtil.debug("sql=" + sql);

			//------------------------------------------------------------
			//データ取得
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			List<String> dataList = new ArrayList<String>();
			try {
				SqlResultSet rs = stmt.executeQuery(sql);
				while (rs.next()) {
					//データ
					String data = rs.getString(1);
					dataList.add(data);
				}
				rs.close();
			} catch (Exception ex) {
				throw ex;
			} finally {
				stmt.close();
			}
			// The whole list is added as a single data item, even when no rows came back.
			rmoArg.getRespons().addData(dataList);
		}
	}

}
