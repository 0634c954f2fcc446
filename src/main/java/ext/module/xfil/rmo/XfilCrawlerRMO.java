/*
 * Serves remote calls for crawler records in the xfil_crawler table. Each public method reads its
 * input from the RmiRmoArgument request, opens a DtsSession through XfilServerUtil, works through
 * XfilCrawlerDAO or XfilServerUtil, and adds its outcome to the response. put and delete commit
 * their writes, while get and getList only read. list instead builds an SqlSelectQuery in a fixed
 * sequence (where conditions, FROM clause, select columns, ordering by id) and hands the result to
 * ScfSqlUtil.generalListNew. The tableName field supplies the table prefix to every query builder.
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
import ext.module.xfil.dao.XfilCrawlerDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.server.XfilServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.List;

public class XfilCrawlerRMO extends RmiAbstractRMO<XfilCrawler> {

	// ---------------------------------------------------------------------------------------------
	// remoteMethod

	public enum Method implements RmiRemoteMethod {
		put,
		get,
		delete,
		getList,
		list,
		;

		@Override
		public String getMethodName() {
			// Returns the constant's own name, such as "getList", which is spelled the same as the
			// public method of this class.
			return name();
		}
	}
	/**
	 * Holds "xfil_crawler", the constant's name, which prefixes every column in the where, select
	 * and order-by parts built below.
	 */
	String tableName = XfilConstants.TableName.xfil_crawler.name();

	// ---------------------------------------------------------------------------------------------
	// remoteMethod

	/**
	 * 登録/更新処理．
	 */
	public void put(RmiRmoArgument rmoArg) throws Exception {
		// A request whose data is not an XfilCrawler fails with ClassCastException here, before
		// any session is opened.
		XfilCrawler crawer = (XfilCrawler) rmoArg.getRequest().getData();
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);) {

			XfilCrawlerDAO.getInstance().putEntity(dtsSessionWk, crawer);

			// The commit sits between the write and the response, so an exception from putEntity
			// skips both the commit and the response data.
			dtsSessionWk.commit();

			rmoArg.getRespons().addData(crawer);

		} catch (Exception ex) {
			// Rethrows unchanged; by this point try-with-resources has already closed the session.
			throw ex;
		}
	}

	/**
	 * 取得処理．
	 */
	public void get(RmiRmoArgument rmoArg) throws Exception {
		long entityId = (long) rmoArg.getRequest().getDataAsLong();
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);) {

			XfilCrawler entity = XfilCrawlerDAO.getInstance().getById(dtsSessionWk, entityId);

			rmoArg.getRespons().addData(entity);

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 削除処理．
	 */
	public void delete(RmiRmoArgument rmoArg) throws Exception {
		long entityId = (long) rmoArg.getRequest().getDataAsLong();
		// Logs the id before the session is opened, so the log line appears even when the lookup
		// or delete fails.
		getLogger().info("deleteCrawl:." + "entityId=" + entityId);
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);) {

			BcResult returnResult = new BcResult();
			XfilCrawler crawler = XfilCrawlerDAO.getInstance().getById(dtsSessionWk, entityId);

			returnResult.setUserObject(returnResult);

			// A found crawler is passed to deleteCrawler and its BcResult is merged into
			// returnResult; a missing id adds an error instead. Either way the caller gets a
			// BcResult rather than an exception.
			if (crawler != null) {
				BcResult result = XfilServerUtil.getInstance().deleteCrawler(dtsSessionWk, -1L, crawler);

				returnResult.addResult(result);

			} else {
				returnResult.addError(BcWords.getInstance().Target_object_does_not_exist);
			}

			rmoArg.getRespons().addData(returnResult);

			// Commits only after the result is on the response; an exception thrown earlier skips
			// the commit.
			dtsSessionWk.commit();

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 条件によるリスト取得．
	 */
	public void getList(RmiRmoArgument rmoArg) throws Exception {
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);) {

			long filterEntityId = -1;
			String filterName = null;

			// The DAO is given Mode.id, the filter values -1 and null, then -1 and false, and the
			// whole list goes into the response.
			List<XfilCrawler> rList = XfilCrawlerDAO.getInstance().getList(
					dtsSessionWk,
					XfilCrawlerDAO.Mode.id,
					filterEntityId,
					filterName,
					-1,
					false);

			rmoArg.getRespons().addData(rList);
		} catch (Exception ex) {
			throw ex;
		}
	}

	public void list(RmiRmoArgument rmoArg) throws Exception {
			XfilAnalysisCondition inCondition = (XfilAnalysisCondition) rmoArg.getRequest().getData();
			DtsSession dts = XfilServerUtil.getInstance().createDtsSession(this);
			SqlContext context = dts.getSqlContext();
			ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dts);
			SqlSelectQuery selectQuery = new SqlSelectQuery();

			// parseCondition has to run on the same selectQuery before buildSelectQuery, because
			// the where elements it adds are also read back through getConditionList below.
			parseCondition(dts, selectQuery, inCondition); // SQL検索条件
			getFromClause(selectQuery, inCondition, tableName);

			setColumnNameList(context, selectQuery, inCondition);

			// OrderByフェーズ作成
			setOrderByPhrase(selectQuery);

			// queryTask receives the built query, the select columns as its table column list, the
			// where conditions and a title from XfilWords; generalListNew then works from these.
			queryTask.query = context.buildSelectQuery(selectQuery);
			queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
			queryTask.tableContext.setConditionList(selectQuery.getConditionList());
			queryTask.tableContext.title = XfilWords.getInstance().crawlerList.toPlain();

			ScfSqlUtil.generalListNew(queryTask, this);

	}

	public void parseCondition(DtsSession dts, SqlSelectQuery selectQuery, XfilAnalysisCondition inCondition) throws Exception {

		SqlContext sqlContext = dts.getSqlContext();
		SqlConditionParser parser = XfilUtil.createConditionParser(sqlContext);
		SqlWhereElement owEl;

		//ーーーここから削除したらだめよ
		if(inCondition.registrationPeriodStart > 0 || inCondition.registrationPeriodEnd > 0) {
			// The period filter on add_timestamp is added when either bound is positive. For
			// example, start 0 and end 500 still adds it, and both values, including the 0, go to
			// toCondition_period_date.
			owEl = new SqlWhereElement();

			owEl.setLogical_AND();
			owEl.setFormula(sqlContext.toCondition_period_date(tableName + ".add_timestamp", inCondition.registrationPeriodStart, inCondition.registrationPeriodEnd));

			selectQuery.addWhereElement(owEl);
		}
		//ーーーここまで

		// キーワードはいずれかのカラムに一致すればよい（OR 条件）
		owEl = new SqlWhereElement();
		// This outer element is ANDed with the period filter, and each non-null child below is
		// marked OR. A column for which parseCondition1 returns null contributes no child.
		owEl.setLogical_AND();
		// The same table-qualified column is passed in both of the first two column arguments.
		SqlWhereElement whereElement1 = parser.parseCondition1(sqlContext, tableName+ ".name_", tableName+ ".name_", inCondition.keyword, null, false);
		if (whereElement1 != null) {
			whereElement1.setLogical_OR();
			owEl.whereElementList.add(whereElement1);
		}

		whereElement1 = parser.parseCondition1(sqlContext, tableName+ ".file_extention", tableName+ ".file_extention", inCondition.keyword, null, false);
		if (whereElement1 != null) {
			whereElement1.setLogical_OR();
			owEl.whereElementList.add(whereElement1);
		}

		whereElement1 = parser.parseCondition1(sqlContext, tableName+ ".target_path", tableName+ ".target_path", inCondition.keyword, null, false);
		if (whereElement1 != null) {
			whereElement1.setLogical_OR();
			owEl.whereElementList.add(whereElement1);
		}

		whereElement1 = parser.parseCondition1(sqlContext, tableName+ ".exclusion_path", tableName+ ".exclusion_path", inCondition.keyword, null, false);
		if (whereElement1 != null) {
			whereElement1.setLogical_OR();
			owEl.whereElementList.add(whereElement1);
		}

		whereElement1 = parser.parseCondition1(sqlContext, tableName+ ".note_", tableName+ ".note_", inCondition.keyword, null, false);
		if (whereElement1 != null) {
			whereElement1.setLogical_OR();
			owEl.whereElementList.add(whereElement1);
		}

		// owEl is added even when none of the five columns produced a child element.
		selectQuery.addWhereElement(owEl);

	}

	/**
	 * select カラム名作成．
	 */
	public void setColumnNameList(SqlContext context, SqlSelectQuery selectQuery, XfilAnalysisCondition inCondition) throws Exception {
		// The column order here (id, name_, overwrirte, file_extention, target_path,
		// exclusion_path, note_) becomes queryTask.tableColumnNameList in list. add_timestamp is
		// filtered on but not selected.
		List<String> nameList = new ArrayList<String>();

		nameList.add(context.createTableColumnName(tableName, "id"));
		nameList.add(context.createTableColumnName(tableName, "name_"));
		nameList.add(context.createTableColumnName(tableName, "overwrirte"));
		nameList.add(context.createTableColumnName(tableName, "file_extention"));
		nameList.add(context.createTableColumnName(tableName, "target_path"));
		nameList.add(context.createTableColumnName(tableName, "exclusion_path"));
		nameList.add(context.createTableColumnName(tableName, "note_"));

		selectQuery.getSelectColumnList().addAll(nameList);

	}

	/**
	 * FROM phrase の生成．
	 */
	public void getFromClause(SqlSelectQuery selectQuery, XfilAnalysisCondition inCondition, String tableName) throws Exception {
		selectQuery.getFromClause();

		StringBuilder fromPhrase = new StringBuilder();

		// The FROM clause is the bare table name with no joins. The tableName parameter shadows
		// the field, and list passes the field value.
		fromPhrase.append(tableName);

		selectQuery.setFromClause(fromPhrase.toString());

	}

	/**
	 * OrderBy Phrase 処理．
	 */
	public void setOrderByPhrase(SqlSelectQuery selectQuery) {
		// Sorts by the table-qualified id column, the only ordering list applies.
		selectQuery.getOrderByList().add(tableName + ".id");

	}
}
