/*
 * Reads wbs1_terms_of_service rows as Wbs1TermsOfService entities through one shared instance.
 * createSelectQuery builds an optional id filter and the ordering, and getList adds the select
 * columns under alias "tos" and loads entities through getEntityList. getById narrows getList to
 * one id.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1TermsOfService;

import java.util.List;

public class Wbs1TermsOfServiceDAO extends OrmAbstractDAO<Wbs1TermsOfService> {


	/**
	 * The single constant orders by id; a null Mode throws NullPointerException when orderBy is
	 * read.
	 */
	public enum Mode {
		id("id");

		public final String orderBy;

		Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	/**
	 * Built once, on the first getInstance call.
	 */
	private static final class SingletonHolder {
		private static final Wbs1TermsOfServiceDAO instance = new Wbs1TermsOfServiceDAO();
	}

	private Wbs1TermsOfServiceDAO() {
		super(new Wbs1TermsOfService[0]);
		setTableName("wbs1_terms_of_service");
	}

	public static Wbs1TermsOfServiceDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectQuery createSelectQuery(
			final SqlContext sqlContext,
			final Mode mode,
			final String alias,
			final long id) throws Exception {

		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// A non-positive id leaves the query unfiltered, returning every row ordered by the mode
		// column.
		if( id > 0 ) {
			final SqlWhereElement element = new SqlWhereElement();
			element.setLogical_AND();
			element.setFormula( aliasWk + "id" + " = " + id );
			selectQuery.addWhereElement( element );
		}

		selectQuery.setFromClause( getTableName() + " AS " + alias );
		selectQuery.getOrderByList().add( aliasWk + mode.orderBy );

		return selectQuery;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(
			final DtsSession dtsSession,
			final Mode mode,
			final long id ) throws Exception {

		final SqlContext sqlContext = dtsSession.getSqlContext();
		final String alias = "tos";

		final SqlSelectQuery selectQuery = createSelectQuery(
				sqlContext,
				mode,
				alias,
				id);

		// Columns must be added after createSelectQuery, which leaves the select list empty.
		selectQuery.getSelectColumnList().addAll( getColumnNameList( alias ) );

		final String sql = sqlContext.buildSelectQuery(selectQuery);

		return (List<T>) getEntityList(dtsSession, sql);
	}

	public <T> T getById(
			final DtsSession dtsSession,
			final long id ) throws Exception {

		// Non-positive ids return null rather than reaching the unfiltered query.
		if( id <= 0 ) {
			return null;
		}
		final List<T> termsOfServiceList = getList(
				dtsSession,
				Mode.id,
				id);

		return BcCollectionUtil.getFirst( termsOfServiceList );
	}

}
