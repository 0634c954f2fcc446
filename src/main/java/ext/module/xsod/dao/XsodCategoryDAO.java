/*
 * Queries the xsod_category table, optionally narrowed by category code and by set id. getList
 * builds the query through createSelectQuery, which, unlike the other builders in this package,
 * also adds the select columns; getList then renders and runs it. getByCode reuses getList with no
 * set filter and keeps the first row. Filters are joined with AND and each is skipped for empty
 * input, so getList(session, 0, null) returns every category sorted by parent_code, then priority.
 */
package ext.module.xsod.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodCategory;

import java.util.List;

/**
 * 品目カテゴリーのDAOクラス(xsod_category)
 */
public class XsodCategoryDAO extends OrmAbstractDAO<XsodCategory> {

	//mode
	public static final int MODE_default = 1;

	//class initialization on demand holder pattern
	private static final class SingletonHolder {
		private static final XsodCategoryDAO instance = new XsodCategoryDAO();
	}
	//クラスコンストラクタ
	private XsodCategoryDAO(){
		super(new XsodCategory[0]);
		setTableName("xsod_category");
	}
	//インスタンス取得メソッド
	public static XsodCategoryDAO getInstance(){
		return SingletonHolder.instance;
	}

	//SELECTクエリ作成-----------------------------------------------------------
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,
			int mode, String alias, String code, int setId)
			throws Exception {

		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		//SELECT文組み立て準備
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		//Where Element-------------------------------------
		//Equal condition
		if(!BcStringUtil.isEmpty(code)) {
			SqlWhereElement whereElement = null;
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "code"
				+ sqlContext.toCondition_string("=", code));
			selectQuery.addWhereElement(whereElement);
		}

		//set_id
		if(setId > 0) {
			SqlWhereElement whereElement = null;
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			String equation = aliasWk + "set_id = " + setId;
			whereElement.setFormula(equation);
			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(getTableName() + " AS " + alias);

		//ORDER BY Element-------------------------------------
		if(mode == MODE_default) {
			// Rows with the same parent_code end up next to each other, ordered by priority within
			// that group.
			selectQuery.getOrderByList().add(aliasWk + "parent_code");
			selectQuery.getOrderByList().add(aliasWk + "priority");
		}

		//SELECT Column items--------------------
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectQuery;
	}

	/**
	 * エンティティ取得
	 * @param dtsSession
	 * @param setId
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public List<XsodCategory> getList(DtsSession dtsSession, int setId, String code)
		throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "mdctg";

		int mode = MODE_default; //all
		SqlSelectQuery selectQuery
			= createSelectQuery(sqlContext,
					mode, alias, code, setId);

		//SELECT文字列一括作成
		String query = sqlContext.buildSelectQuery(selectQuery);

		//select
		return getEntityList(dtsSession, query);

	}

	/**
	 * エンティティ取得
	 * @param dtsSession
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public XsodCategory  getByCode(DtsSession dtsSession, String code) throws Exception {
		// Returning null for an empty code keeps this lookup from reading the whole table, which
		// is what getList returns when code is empty.
		if(BcStringUtil.isEmpty(code)) {
			return null;
		}

		int setId = -1;
		List<XsodCategory> entityList = getList(dtsSession, setId, code);
		// If several rows share the code, the first in parent_code, priority order is returned.
		return BcCollectionUtil.getFirst(entityList);
	}

}
