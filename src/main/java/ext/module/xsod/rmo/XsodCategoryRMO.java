package ext.module.xsod.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.dao.XsodCategoryDAO;
import ext.module.xsod.model.XsodCategory;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf8.util.KscfKeywordUtil;

/**
 * 商品カテゴリーのRMO(カテゴリーリスト、XsodMerchandiseStub のカテゴリー取得/登録)。
 */
public class XsodCategoryRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		merchandiseCategoryList,
		getMerchandiseCategory,
		putMerchandiseCategory,
		;

		@Override
		public String getMethodName() {
			return name();
		}
	}

	static final String tableName = "xsod_category";

	/** 最上位カテゴリーの親コード(XsodUtil.setupDataPack_L2) */
	static final String ROOT = "ROOT";

	/**
	 * カテゴリーリスト(キーワードはコードと名称を検索)。
	 */
	public void merchandiseCategoryList(RmiRmoArgument rmoArg) throws Exception {
		Wbs1ArticleCondition articleCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();
		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(DtsSessionFactoryManegaer.DTS_NAME_main, this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// 先頭はコード(XsodCategoryListPane が row.get(0) で開く)
		selectQuery.getSelectColumnList().add(tableName + ".code");
		selectQuery.getSelectColumnList().add(tableName + ".parent_code");
		selectQuery.getSelectColumnList().add(tableName + ".priority");
		selectQuery.getSelectColumnList().add(tableName + ".name_01");
		selectQuery.getSelectColumnList().add(tableName + ".name_02");
		selectQuery.getSelectColumnList().add(tableName + ".merchandise_codes");
		selectQuery.getSelectColumnList().add(tableName + ".image_file_name");
		if (articleCondition != null && !BcStringUtil.isEmpty(articleCondition.keyword)) {
			String keywords = sqlContext.toKeyword(KscfKeywordUtil.conv(articleCondition.keyword));
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("(LOWER(" + tableName + ".code)" + keywords
					+ " OR LOWER(" + tableName + ".name_01)" + keywords
					+ " OR LOWER(" + tableName + ".name_02)" + keywords + ")");
			selectQuery.addWhereElement(whereElement);
		}
		selectQuery.setFromClause(tableName);
		selectQuery.getOrderByList().add(tableName + ".parent_code");
		selectQuery.getOrderByList().add(tableName + ".priority");
		selectQuery.getOrderByList().add(tableName + ".code");
		queryTask.query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + queryTask.query);
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.title = XsodWords.getInstance().カテゴリリスト.toString();
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());
		ScfSqlUtil.generalListNew(queryTask, this);
	}

	/**
	 * カテゴリーコードでカテゴリーを取得します(無い場合は null)。
	 */
	public void getMerchandiseCategory(RmiRmoArgument rmoArg) throws Exception {
		String code = rmoArg.getRequest().getDataAsString();
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(DtsSessionFactoryManegaer.DTS_NAME_main, this)) {
			rmoArg.getRespons().addData(XsodCategoryDAO.getInstance().getByCode(dtsSession, code));
		}
	}

	/**
	 * カテゴリーを登録/更新します(キーはカテゴリーコード、親コード未設定は最上位)。
	 */
	public void putMerchandiseCategory(RmiRmoArgument rmoArg) throws Exception {
		XsodCategory category = (XsodCategory) rmoArg.getRequest().getData();
		if (BcStringUtil.isEmpty(category.code)) {
			throw new Exception("カテゴリーコードが未入力です。");
		}
		if (BcStringUtil.isEmpty(category.parent_code)) {
			category.parent_code = ROOT;
		}
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(DtsSessionFactoryManegaer.DTS_NAME_main, this)) {
			XsodCategoryDAO.getInstance().putEntity(dtsSession, category);
			dtsSession.commit();
			rmoArg.getRespons().addData(category);
		}
	}
}
