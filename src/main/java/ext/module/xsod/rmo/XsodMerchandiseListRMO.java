package ext.module.xsod.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xsod.common.XsodWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf8.util.KscfKeywordUtil;

/**
 * 商品リストのRMO(キーワードは商品コード・品名・説明を検索)。
 */
public class XsodMerchandiseListRMO extends RmiAbstractRMO {
	public static final String METHOD_merchandiseList = "merchandiseList";

	static final String tableName = "xsod_merchandise";

	public void merchandiseList(RmiRmoArgument rmoArg) throws Exception {
		Wbs1ArticleCondition articleCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();
		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(DtsSessionFactoryManegaer.DTS_NAME_main, this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// 先頭は商品コード(XsodMerchandiseListPane が row.get(0) で開く)
		selectQuery.getSelectColumnList().add(tableName + ".code");
		selectQuery.getSelectColumnList().add(tableName + ".id");
		selectQuery.getSelectColumnList().add(tableName + ".name_01");
		selectQuery.getSelectColumnList().add(tableName + ".unit_amount");
		selectQuery.getSelectColumnList().add(tableName + ".description_01");
		selectQuery.getSelectColumnList().add(tableName + ".description_02");
		selectQuery.getSelectColumnList().add(tableName + ".image_file_name");
		if (articleCondition != null && !BcStringUtil.isEmpty(articleCondition.keyword)) {
			String keywords = sqlContext.toKeyword(KscfKeywordUtil.conv(articleCondition.keyword));
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("(LOWER(" + tableName + ".code)" + keywords
					+ " OR LOWER(" + tableName + ".name_01)" + keywords
					+ " OR LOWER(" + tableName + ".name_02)" + keywords
					+ " OR LOWER(" + tableName + ".description_01)" + keywords + ")");
			selectQuery.addWhereElement(whereElement);
		}
		selectQuery.setFromClause(tableName);
		selectQuery.getOrderByList().add(tableName + ".code");
		queryTask.query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + queryTask.query);
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.title = XsodWords.getInstance().商品リスト.toString();
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());
		ScfSqlUtil.generalListNew(queryTask, this);
	}
}
