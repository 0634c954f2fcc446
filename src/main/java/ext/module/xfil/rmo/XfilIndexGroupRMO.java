/*
 * Serves remote calls for index group records in the xfil_index_group table, following the same
 * pattern: read the request, open a DtsSession, call XfilIndexGroupDAO or XfilServerUtil, then
 * place the outcome on the response. put treats an id of zero or less as a new record and any
 * other id as an update of the stored row. list builds the where conditions, FROM clause, columns
 * and id ordering into one SqlSelectQuery and passes the built query to ScfSqlUtil.generalListNew.
 * Its keyword filter checks only name_.
 */
package ext.module.xfil.rmo;

import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.dao.XfilIndexGroupDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilIndexGroup;
import ext.module.xfil.server.XfilServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.List;

public class XfilIndexGroupRMO extends RmiAbstractRMO<XfilIndexGroup> {

	// ---------------------------------------------------------------------------------------------
	// remoteMethod

	public enum Method implements RmiRemoteMethod {
		put,
		delete,
		get,
		getList,
		list,
		;

		@Override
		public String getMethodName() {
			// Returns the constant name, which is spelled the same as the public method it stands
			// for.
			return name();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// remoteMethod

	/**
	 * クライアントから登録/更新．
	 */
	public void put(RmiRmoArgument rmoArg) throws Exception {
		XfilIndexGroup indexGroup = (XfilIndexGroup) rmoArg.getRequest().getData();
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);) {

			XfilIndexGroup group = null;
			// With id 0 or less the client object is stored as sent. With id 7, row 7 is loaded
			// and only its name and note are replaced, so any other field sent by the client is
			// ignored.
			if (indexGroup.id <= 0) {
				// 新規登録の場合
				group = indexGroup;
			} else {
				//更新の場合
				group = XfilIndexGroupDAO.getInstance().getById(dtsSessionWk, indexGroup.id);
				group.name = indexGroup.name;
				group.note = indexGroup.note;
			}

			// Stores either the new client object or the reloaded row carrying the copied fields,
			// and commits before answering.
			XfilIndexGroupDAO.getInstance().putEntity(dtsSessionWk, group);

			dtsSessionWk.commit();

			// On update the response holds the reloaded group, not the object the client sent.
			rmoArg.getRespons().addData(group);

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * クライアントから削除する．
	 */
	public void delete(RmiRmoArgument rmoArg) throws Exception {
		long indexGroupId = (long) rmoArg.getRequest().getDataAsLong();
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);) {

			BcResult returnResult = new BcResult();
			XfilIndexGroup indexGroup = XfilIndexGroupDAO.getInstance().getById(dtsSessionWk, indexGroupId);

			returnResult.setUserObject(returnResult);

			// A found group is handed to deleteIndexGroup and its BcResult is merged; a missing id
			// becomes an error message, not an exception.
			if (indexGroup != null) {
				BcResult result = XfilServerUtil.getInstance().deleteIndexGroup(dtsSessionWk, indexGroup);

				returnResult.addResult(result);

			} else {
				returnResult.addError(BcWords.getInstance().Target_object_does_not_exist);
			}

			rmoArg.getRespons().addData(returnResult);

			// Commits after the result is placed on the response, whether the group was found or
			// not.
			dtsSessionWk.commit();

		} catch (Exception ex) {
			throw ex;
		}

	}

	/**
	 * クライアントからIDで取得する．
	 */
	public void get(RmiRmoArgument rmoArg) throws Exception {
		long indexGroupId = (long) rmoArg.getRequest().getDataAsLong();
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);) {

			XfilIndexGroup indexGroup = XfilIndexGroupDAO.getInstance().getById(dtsSessionWk, indexGroupId);

			rmoArg.getRespons().addData(indexGroup);

		} catch (Exception ex) {
			throw ex;
		}

	}

	/**
	 * 全件取得．
	 */
	public void getList(RmiRmoArgument rmoArg) throws Exception {

		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);) {

			// The DAO is given Mode.id, 0L, two nulls, 0 and the inherited objectPoolEnabled flag,
			// and the whole list goes into the response.
			List<XfilIndexGroup> rList = XfilIndexGroupDAO.getInstance().getList(
					dtsSessionWk,
					XfilIndexGroupDAO.Mode.id,
					0L,
					null,
					null,
					0,
					objectPoolEnabled);

			rmoArg.getRespons().addData(rList);

		} catch (Exception ex) {
			throw ex;
		}

	}

	// -------------------------------------------------------------------------
	// ScfSql Utility

	String tableName = XfilConstants.TableName.xfil_index_group.name();

	public void list(RmiRmoArgument rmoArg) throws Exception {
			XfilAnalysisCondition inCondition = (XfilAnalysisCondition) rmoArg.getRequest().getData();
			DtsSession dts = XfilServerUtil.getInstance().createDtsSession(this);
			SqlContext context = dts.getSqlContext();
			ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dts);
			SqlSelectQuery selectQuery = new SqlSelectQuery();

			// The where elements have to be on selectQuery before buildSelectQuery runs and before
			// getConditionList is read for the table context.
			parseCondition(dts, selectQuery, inCondition);
			getFromClause(selectQuery, inCondition, tableName);
			setColumnNameList(context, selectQuery, inCondition);

			// OrderByフェーズ作成
			setOrderByPhrase(selectQuery);

			queryTask.query = context.buildSelectQuery(selectQuery);
			queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
			queryTask.tableContext.setConditionList(selectQuery.getConditionList());
			queryTask.tableContext.title = XfilWords.getInstance().indexGroupList.toPlain();

			ScfSqlUtil.generalListNew(queryTask, this);

	}

	/**
	 * -Where phrase の条件設定．
	 */
	public void parseCondition(DtsSession dts, SqlSelectQuery selectQuery, XfilAnalysisCondition inCondition) throws Exception {

		SqlContext sqlContext = dts.getSqlContext();
		SqlConditionParser parser = XfilUtil.createConditionParser(sqlContext);
		SqlWhereElement whereElement;

		// The keyword is matched against name_ only. The element is added as parseCondition1
		// returns it, with no OR grouping, and nothing is added when it returns null.
		whereElement = parser.parseCondition1(sqlContext, tableName+ ".name_", tableName+ ".name_", inCondition.keyword, null, false);
		if (whereElement != null) {
			selectQuery.addWhereElement(whereElement);
		}

		// Added when either bound is positive. For example, start 100 with end 0 still bounds
		// add_timestamp, with the 0 passed along to toCondition_period_date.
		if(inCondition.registrationPeriodStart > 0 || inCondition.registrationPeriodEnd > 0) {
			whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_date(tableName + ".add_timestamp", inCondition.registrationPeriodStart, inCondition.registrationPeriodEnd));

			selectQuery.addWhereElement(whereElement);
		}

	}

	/**
	 * -Select カラム名作成．
	 */
	public void setColumnNameList(SqlContext context, SqlSelectQuery selectQuery, XfilAnalysisCondition inCondition) throws Exception {
		List<String> nameList = new ArrayList<String>();

		// Unlike the crawler list, this list selects add_timestamp and update_timestamp, so the
		// period filter's column is visible in the output.
		nameList.add(context.createTableColumnName(tableName, "id"));
		nameList.add(context.createTableColumnName(tableName, "name_"));
		nameList.add(context.createTableColumnName(tableName, "note_"));
		nameList.add(context.createTableColumnName(tableName, "add_timestamp"));
		nameList.add(context.createTableColumnName(tableName, "update_timestamp"));

		selectQuery.getSelectColumnList().addAll(nameList);

	}

	/**
	 * -FROM phrase の生成．
	 */
	public void getFromClause(SqlSelectQuery selectQuery, XfilAnalysisCondition inCondition, String tableName) throws Exception {
		selectQuery.getFromClause();

		StringBuilder fromPhrase = new StringBuilder();

		// The FROM clause is just the table name; the parameter shadows the tableName field.
		fromPhrase.append(tableName);

		selectQuery.setFromClause(fromPhrase.toString());

	}

	/**
	 * OrderBy Phrase 処理．
	 */
	public void setOrderByPhrase(SqlSelectQuery selectQuery) {
		// Results are ordered by the table-qualified id column.
		selectQuery.getOrderByList().add(tableName + ".id");

	}
}
