/*
 * Serves an article-list request by building one SELECT and passing it to
 * ScfSqlUtil.generalListNew for the list result. articleList first stores the request's
 * Wbs1ArticleCondition in a field. The helpers then fill one shared SqlSelectQuery: the id, text_1
 * and text_2 columns, an optional keyword filter, the FROM clause and ordering by id. Every helper
 * reads the table name through tableName(), so the condition must be set before any helper runs,
 * or tableName() fails with a NullPointerException.
 */
package ext.module.wbs1.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.common.Wbs1Words;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 記事一覧RMO
 */
public class Wbs1ArticleListRMO extends RmiAbstractRMO {

	public static final String METHOD_articleList = "articleList";

	Wbs1ArticleCondition articleCondition;

	public void articleList(RmiRmoArgument rmoArg) throws Exception {
		// Must run first: parseCondition, setColumnNameList, getFromClause and setOrderByPhrase
		// all read this field through tableName().
		this.articleCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();

		DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// Each helper adds its own clause to the same selectQuery; only after all four does the
		// query get turned into SQL text.
		this.setColumnNameList(selectQuery);

		this.parseCondition(dtsSession, selectQuery);

		this.getFromClause(selectQuery);

		this.setOrderByPhrase(selectQuery);

		queryTask.query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + queryTask.query);

		// The selected columns, including the three fixed ones, become the column list of the
		// resulting table.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();

		queryTask.tableContext.title = Wbs1Words.getInstance().記事リスト;
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());

		ScfSqlUtil.generalListNew(queryTask, this);
	}

	/**
	 * @return the eventCondition
	 */
	public Wbs1ArticleCondition getEventCondition() {
		// Despite the event naming, this getter and the setter below read and write the same
		// articleCondition field used by articleList.
		return articleCondition;
	}

	/**
	 * @param eventCondition
	 *            the eventCondition to set
	 */
	public void setEventCondition(Wbs1ArticleCondition eventCondition) {
		this.articleCondition = eventCondition;
	}

	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		// With no keyword, no WHERE element is added and every row of the table is listed in id
		// order.
		if (!BcStringUtil.isEmpty(this.articleCondition.keyword)) {
			String keywords = KscfKeywordUtil.conv(this.articleCondition.keyword);

			String tableName = this.tableName();

			StringBuilder sb = new StringBuilder();
			sb.append("(");
			// Both columns get the same keyword test inside one parenthesised OR, so a row matches
			// if either text column matches; the group is then joined to the query with AND.
			sb.append(tableName + ".text_1" + sqlContext.toKeyword(keywords));
			sb.append(" OR ");
			sb.append(tableName + ".text_2" + sqlContext.toKeyword(keywords));
			sb.append(")");

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sb.toString());

			selectQuery.addWhereElement(whereElement);
		}

	}

	public void setColumnNameList(SqlSelectQuery selectQuery) throws Exception {

		List<String> tmpSelectColumnNameList = new ArrayList<String>();
		// Columns already in the query are kept but moved after the fixed ones: a list [x] becomes
		// [t.id, t.text_1, t.text_2, x] for table t.
		tmpSelectColumnNameList.addAll(selectQuery.getSelectColumnList());
		selectQuery.getSelectColumnList().clear();

		String tableName = this.tableName();
		selectQuery.getSelectColumnList().add(tableName + ".id");
		selectQuery.getSelectColumnList().add(tableName + ".text_1");
		selectQuery.getSelectColumnList().add(tableName + ".text_2");
		selectQuery.getSelectColumnList().addAll(tmpSelectColumnNameList);
	}

	public void getFromClause(SqlSelectQuery selectQuery) throws Exception {

		selectQuery.getFromClause();

		StringBuilder sb = new StringBuilder();
		sb.append(this.tableName());
		// The FROM clause is replaced outright by the bare table name, with no joins.
		selectQuery.setFromClause(sb.toString());
	}

	public void setOrderByPhrase(SqlSelectQuery selectQuery) {
		// Appended, so any ordering already on the query stays ahead of id.
		selectQuery.getOrderByList().add(this.tableName() + ".id");
	}

	private String tableName() {
		String tableName = this.articleCondition.tableName;
		if (tableName == null || tableName.isEmpty()) {
			throw new IllegalArgumentException("tableName is empty");
		}
		// Only letters, digits, underscore and dot pass, so "schema.news_article" is accepted
		// while a name with a space or quote throws. Character.isLetterOrDigit also accepts
		// non-ASCII letters.
		for (int i = 0; i < tableName.length(); i++) {
			char c = tableName.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.')) {
				throw new IllegalArgumentException("Invalid tableName: " + tableName);
			}
		}
		return tableName;
	}

}
