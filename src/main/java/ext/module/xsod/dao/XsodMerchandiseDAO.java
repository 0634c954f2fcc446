/*
 * Reads and deletes rows of xsod_merchandise by merchandise code. getList passes the code to
 * createSelectQuery, which adds an equality filter only when the code is non-empty and sorts by
 * code. getList then adds the mapped columns, logs the rendered SQL at debug level and runs it.
 * getByCode and deleteByCode both refuse an empty code before touching the database, returning
 * null and 0, so neither acts on the whole table. Deletion goes through the base class persistence
 * proxy with an entity that carries only the code.
 */
package ext.module.xsod.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodMerchandise;

import java.util.List;

/**
 * 品目のDAOクラス(xsod_merchandise)
 */
public class XsodMerchandiseDAO extends OrmAbstractDAO<XsodMerchandise> {

	//mode
	public static final int MODE_default = 1;

	//class initialization on demand holder pattern
	private static final class SingletonHolder {
		private static final XsodMerchandiseDAO instance = new XsodMerchandiseDAO();
	}
	//クラスコンストラクタ
	private XsodMerchandiseDAO(){
		super(new XsodMerchandise[0]);
		setTableName("xsod_merchandise");
	}
	//インスタンス取得メソッド
	public static XsodMerchandiseDAO getInstance(){
		return SingletonHolder.instance;
	}

	//SELECTクエリ作成-----------------------------------------------------------
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,
			int mode, String alias, String merchandiseCode)
			throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		//SELECT文組み立て準備
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		//WHERE Element-------------------------------------
		if(!BcStringUtil.isEmpty(merchandiseCode)) {
			SqlWhereElement whereElement = null;
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "code"
				+ sqlContext.toCondition_string("=", merchandiseCode));
			selectQuery.addWhereElement(whereElement);
		}

		// FROM uses the raw alias, while the WHERE and ORDER BY columns use the prefixed aliasWk.
		selectQuery.setFromClause(getTableName() + " AS " + alias);

		//ORDER BY Element-------------------------------------
		if(mode == MODE_default) {
			selectQuery.getOrderByList().add(aliasWk + "code");
		}

		return selectQuery;
	}

	/**
	 * エンティティ取得
	 * 品目コードが空か null の時は、全行取得する
	 * @param dtsSession
	 * @param merchandiseCode
	 * @return
	 * @throws Exception
	 */
	public List<XsodMerchandise> getList(DtsSession dtsSession, String merchandiseCode)
		throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "mchd";

		int mode = MODE_default; //all
		SqlSelectQuery selectQuery
			= createSelectQuery(sqlContext, mode, alias, merchandiseCode);

		//SELECTカラム追加
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		//SELECT文字列一括作成
		String query = sqlContext.buildSelectQuery(selectQuery);

		// The full SQL string goes to the debug log on every call, including unfiltered full-table
		// reads.
		BcLogUtil.debug("query=" + query);

		//select
		return getEntityList(dtsSession, query);
	}

	/**
	 * エンティティ取得
	 * @param dtsSession
	 * @param merchandiseCode
	 * @return
	 * @throws Exception
	 */
	public XsodMerchandise getByCode(DtsSession dtsSession, String merchandiseCode) throws Exception {
		if(BcStringUtil.isEmpty(merchandiseCode)) {
			return null;
		}
		// When several rows match, the first element of the list is returned.
		List<XsodMerchandise> entityList = getList(dtsSession, merchandiseCode);
		return BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * 品目コードで削除
	 * @param dtsSession
	 * @param merchandiseCode
	 * @return 削除数
	 * @throws Exception
	 */
	public int deleteByCode(DtsSession dtsSession, String merchandiseCode) throws Exception {
		if(BcStringUtil.isEmpty(merchandiseCode)) {
			return 0;
		}

		// Only code is set on this entity; the other fields keep the defaults of a new
		// XsodMerchandise, and the persistence proxy decides which fields the delete matches on.
		XsodMerchandise merchandise = new XsodMerchandise();
		merchandise.code = merchandiseCode;
		int deleteCount
			= getPersistenceProxy().deleteEntity(dtsSession, getTableName(), merchandise);
		return deleteCount;
	}

}
