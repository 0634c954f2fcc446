/*
 * Reads wbs1_shop rows as Wbs1Shop entities through one shared instance. createSelectQuery builds
 * the filters and ordering, getList adds the select columns and runs the rendered SQL through
 * getEntityList, and getById narrows getList to one id.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Shop;

import java.util.List;

public class Wbs1ShopDAO extends OrmAbstractDAO<Wbs1Shop>{

	/**
	 * Each constant carries the column name that is appended to the alias prefix in ORDER BY; a
	 * null Mode throws NullPointerException at mode.orderBy.
	 */
	public enum Mode {
		id("id"),
		priority("priority");

		public final String orderBy;

		Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	private static final class SingletonHolder {
		private static final Wbs1ShopDAO instance = new Wbs1ShopDAO();
	}

	private Wbs1ShopDAO() {
		super(new Wbs1Shop[0]);
		setTableName("wbs1_shop");
	}

	public static Wbs1ShopDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectQuery createSelectQuery(
			final SqlContext sqlContext,
			final Mode mode,
			final String alias,
			final long id,
			final String area,
			final String businessType ) throws Exception {

		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// A non-positive id adds no id condition, so the query is not limited by id.
		if( id > 0 ) {
			final SqlWhereElement element = new SqlWhereElement();
			element.setLogical_AND();
			element.setFormula( aliasWk + "id" + " = " + id );
			selectQuery.addWhereElement( element );
		}

		// SqlConditionParser decides whether and how area and businessType become WHERE
		// conditions; both column names carry the alias prefix.
		SqlConditionParser.getInstance().parseCondition(selectQuery,
				sqlContext,
				aliasWk + "area",
				area,
				null);
		
		SqlConditionParser.getInstance().parseCondition(selectQuery,
				sqlContext,
				aliasWk + "business_type",
				businessType,
				null);

		selectQuery.setFromClause(getTableName() + " AS " + alias );
		selectQuery.getOrderByList().add( aliasWk + mode.orderBy );

		return selectQuery;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(
			final DtsSession dtsSession,
			final Mode mode,
			final long id,
			final String area,
			final String businessType ) throws Exception {

		final SqlContext sqlContext = dtsSession.getSqlContext();
		final String alias = "a";

		final SqlSelectQuery selectQuery = createSelectQuery(
				sqlContext,
				mode,
				alias,
				id,
				area,
				businessType);
		// createSelectQuery leaves the select column list empty, so any caller using it directly
		// must add the columns, as done here.
		selectQuery.getSelectColumnList().addAll( getColumnNameList( alias ) );

		final String sql = sqlContext.buildSelectQuery(selectQuery);

		return (List<T>) getEntityList( dtsSession, sql );
	}

	public <T> T getById(
			final DtsSession dtsSession,
			final long id ) throws Exception {
		
		// Non-positive ids return null without querying, since the missing id filter would
		// otherwise return every shop.
		if( id <= 0 ) {
			return null;
		}

		// Null area and businessType are passed so that the id condition is the only one this
		// class builds itself.
		String area = null;
		String businessType = null;
		
		final List<T> shopList = getList(
				dtsSession,
				Mode.id,
				id,
				area,
				businessType);

		return BcCollectionUtil.getFirst( shopList );
	}

}
