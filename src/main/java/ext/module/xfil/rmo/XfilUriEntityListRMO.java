/*
 * Builds a SELECT over the xfil_entity table from the XfilAnalysisCondition the client sends, and
 * runs it as a list query. list creates the session and an empty SqlSelectQuery. parseCondition,
 * getFromClause, setColumnNameList and setOrderByPhrase each fill a separate part of that query,
 * and list then renders the SQL and hands it to ScfSqlUtil.generalListNew along with the column
 * and condition lists. The builders share the tableName and tableNameAlias fields, which hold the
 * same text, so column prefixes match the table named in FROM without any AS alias.
 */
package ext.module.xfil.rmo;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilTagUtil;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.server.XfilServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.List;

public class XfilUriEntityListRMO extends RmiAbstractRMO {
	
	
	public enum Method implements RmiRemoteMethod
	{

		/**
		 * エンティティ情報リスト
		 */
		list,

		

		;


		@Override
		public String getMethodName()
		{
			return name();
		}
	}

	

	/**
	 * Enum name() gives "xfil_entity"; the FROM clause names the table with no alias, so
	 * tableNameAlias must stay equal to tableName or the prefixed columns stop resolving.
	 */
	String tableName = XfilConstants.TableName.xfil_entity.name();
	String tableNameAlias = tableName;
	
	
	/**
	 * エンティティ情報リスト
	 * @param rmoArg
	 * @throws Exception
	 */
	public void list(RmiRmoArgument rmoArg) throws Exception
	{
		// The request data must be an XfilAnalysisCondition, or the cast throws
		// ClassCastException.
		XfilAnalysisCondition analysisCondition = (XfilAnalysisCondition) rmoArg.getRequest().getData();

		// This session supplies the SqlContext that renders every clause, and it is also handed to
		// createQueryTask.
		DtsSession dtsSession = XfilServerUtil.getInstance().createDtsSession(this);

		SqlContext sqlContext = dtsSession.getSqlContext();

		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// Each of the four builder calls only adds to selectQuery, and buildSelectQuery below
		// renders the finished query.
		parseCondition(dtsSession, selectQuery, analysisCondition);
		
		getFromClause(selectQuery, analysisCondition, tableName);
		
		setColumnNameList(sqlContext, selectQuery, analysisCondition);

		setOrderByPhrase(sqlContext, selectQuery);

		queryTask.query = sqlContext.buildSelectQuery(selectQuery);
		// The column list and condition list come from the same selectQuery that was just
		// rendered, so the task's metadata matches its SQL.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());
		queryTask.tableContext.title = XfilWords.getInstance().indexList.toPlain();

		ScfSqlUtil.generalListNew(queryTask, this);
	}

	/**
	 * Each filter adds one AND element only when its field is set: an id above 0, a period with
	 * either bound above 0, a true flag, or a non-empty keyword. With nothing set, the query has
	 * no WHERE elements.
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, XfilAnalysisCondition analysisCondition) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlConditionParser conditionParser = XfilUtil.createConditionParser(sqlContext);

		if (analysisCondition.indexGroupId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// The id is a number joined straight into the formula; indexGroupId 5 gives
			// "xfil_entity.index_group_id = 5".
			whereElement.setFormula(tableNameAlias+".index_group_id = " + analysisCondition.indexGroupId);
			selectQuery.addWhereElement(whereElement);
		}
		if (analysisCondition.crawlerId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// xfil_crawl is joined only in getFromClause, under the same crawlerId > 0 test, so
			// this condition and the join are always added together.
			whereElement.setFormula("xfil_crawl.crawler_id = " + analysisCondition.crawlerId);
			selectQuery.addWhereElement(whereElement);
		}
		
		// One bound alone is enough; both values go to toCondition_period_date, including 0 for
		// the unset bound.
		if (analysisCondition.registrationPeriodStart > 0 || analysisCondition.registrationPeriodEnd > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_date(tableName + ".add_timestamp", analysisCondition.registrationPeriodStart, analysisCondition.registrationPeriodEnd));
			selectQuery.addWhereElement(whereElement);
		}

		// The keyword becomes one group of alternatives: a tag match for each CSV word, plus
		// directory, name and extension conditions parsed from the whole keyword string. The group
		// is then AND-ed with the other filters.
		if(!BcStringUtil.isEmpty(analysisCondition.keyword)) {
			getLogger().debug("keyword=" + analysisCondition.keyword);
			List<SqlWhereElement> whereElementList = new  ArrayList<>();
			StringBuilder sb = new StringBuilder();
			List<String> wordList = BcCsvUtil.parseCsvRow(analysisCondition.keyword , false);
			// For keyword "a,b" the loop writes a tag term for a, then " OR ", then a tag term for
			// b.
			for(int ii = 0; ii < wordList.size(); ii++) {
				String word = wordList.get(ii);
				getLogger().debug("word" + word);
				if(ii > 0) {
					sb.append(" OR ");
				}
				sb.append(tableNameAlias + ".tag" + sqlContext.toKeyword(XfilTagUtil.toKeyword(word)));
			}

			// The builder is empty only when parsing yields no words, and then no tag element is
			// added.
			if(!BcStringUtil.isEmpty(sb)) {
			SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_OR();
			whereElement.setFormula("(" + sb + ")");
			whereElementList.add(whereElement);
			}
			
			// parseCondition1 gets the full keyword rather than the split words; a null result
			// means no condition, and it is skipped.
			SqlWhereElement whereElement = conditionParser.parseCondition1(sqlContext, tableNameAlias + ".directory_", tableNameAlias + ".directory_", analysisCondition.keyword, null, false);
			if(whereElement != null) {
				whereElement.setLogical_OR();
				whereElementList.add(whereElement);
			}
			
			whereElement = conditionParser.parseCondition1(sqlContext, tableNameAlias + ".name_", tableNameAlias + ".name_", analysisCondition.keyword, null, false);
			if(whereElement != null) {
				whereElement.setLogical_OR();
				whereElementList.add(whereElement);
			}
			
			whereElement = conditionParser.parseCondition1(sqlContext, tableNameAlias + ".extention_", tableNameAlias + ".extention_", analysisCondition.keyword, null, false);
			if(whereElement != null) {
				whereElement.setLogical_OR();
				whereElementList.add(whereElement);
			}
			
			// The OR-ed group is wrapped in parentheses so its ORs bind inside the group and do
			// not break the surrounding AND chain.
			if(!BcCollectionUtil.isEmpty(whereElementList)) {
				SqlWhereElement whereElementWk = new SqlWhereElement();
				whereElementWk.setLogical_AND();
				whereElementWk.setFormula("(" + sqlContext.buildWhereClause(whereElementList) + ")");
				selectQuery.addWhereElement(whereElementWk);
			}
		}

		// A negative child_count selects files and a non-negative one selects directories; with
		// both flags set the two conditions exclude each other, so no row matches.
		if (analysisCondition.isFile) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableNameAlias + ".child_count < 0");
			selectQuery.addWhereElement(whereElement);
		}
		if (analysisCondition.isDirectory) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableNameAlias + ".child_count >= 0");
			selectQuery.addWhereElement(whereElement);
		}
		
		if (analysisCondition.fileCreationPeriodStart > 0 || analysisCondition.fileCreationPeriodEnd > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_date(tableNameAlias + ".creation_timestamp", analysisCondition.fileCreationPeriodStart, analysisCondition.fileCreationPeriodEnd));
			selectQuery.addWhereElement(whereElement);
		}
		
		if (analysisCondition.fileModifiedPeriodStart > 0 || analysisCondition.fileModifiedPeriodEnd > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_date(tableNameAlias + ".last_modified_timestamp", analysisCondition.fileModifiedPeriodStart, analysisCondition.fileModifiedPeriodEnd));
			selectQuery.addWhereElement(whereElement);
		}
		
		if (analysisCondition.fileAccessPeriodStart > 0 || analysisCondition.fileAccessPeriodEnd > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_date(tableNameAlias + ".last_access_timestamp", analysisCondition.fileAccessPeriodStart, analysisCondition.fileAccessPeriodEnd));
			selectQuery.addWhereElement(whereElement);
		}
		
		boolean missingOnly = analysisCondition.missingOnly;
		if (missingOnly) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// missingOnly keeps only rows whose missing_timestamp is set.
			whereElement.setFormula(tableNameAlias + ".missing_timestamp Is Not Null");
			selectQuery.addWhereElement(whereElement);
		}
	}

	/**
	 * Adds columns in a fixed order that becomes the task's column list. With no optional flags
	 * there are 10 columns, from id through tag plus missing_timestamp; with all three flags there
	 * are 16 (2 resolution, 1 registration, 3 file timestamps).
	 */
	public void setColumnNameList(SqlContext sqlContext, SqlSelectQuery selectQuery, XfilAnalysisCondition analysisCondition) throws Exception
	{
		List<String> selectColumnNameList = new ArrayList<>();
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "id"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "index_group_id"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "directory_"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "name_"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "size_"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "duration_millis"));

		if(analysisCondition.resolutionColumn) {
			selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "width"));
			selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "height"));
		}
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "thumbnail_files"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "image_files"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "tag"));
		
		if (analysisCondition.registrationDateTimeColumn) {
			selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "add_timestamp"));
		}

		if(analysisCondition.fileAttributeColumn) {
			selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "creation_timestamp"));
			selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "last_modified_timestamp"));
			selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "last_access_timestamp"));
		}
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias, "missing_timestamp"));
		

		// The columns are appended to the query's existing list rather than replacing it.
		selectQuery.getSelectColumnList().addAll(selectColumnNameList);
	}
	
	
	
	/**
	 * The tableName parameter hides the field of the same name; list passes the field.
	 */
	public void getFromClause(SqlSelectQuery selectQuery, XfilAnalysisCondition analysisCondition, String tableName) throws Exception
	{
		selectQuery.getFromClause();
		StringBuilder sb = new StringBuilder();
		sb.append(tableName);
		// The join is added only when crawlerId > 0, matching the crawler filter in
		// parseCondition.
		if (analysisCondition.crawlerId > 0) {
			sb.append(" LEFT JOIN xfil_crawl ON xfil_crawl.id = crawl_id");
		}
		selectQuery.setFromClause(sb.toString());
	}

	/**
	 * Rows are sorted by directory and then by name within each directory.
	 */
	public void setOrderByPhrase(SqlContext sqlContext, SqlSelectQuery selectQuery) throws Exception
	{
		selectQuery.getOrderByList().add(sqlContext.createTableColumnName(tableNameAlias, "directory_"));
		selectQuery.getOrderByList().add(sqlContext.createTableColumnName(tableNameAlias, "name_"));
	}


}
