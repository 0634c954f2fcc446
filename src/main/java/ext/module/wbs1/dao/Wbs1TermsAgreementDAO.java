/*
 * Reads wbs1_terms_agreement rows as Wbs1TermsAgreement entities, filtered by person and terms id,
 * through one shared instance. createSelectQuery builds the filters and ordering, and getList adds
 * the select columns under alias "tmag" and loads entities through getEntityList. getByPersonId
 * returns the first entry of that list.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1TermsAgreement;

import java.util.List;

public class Wbs1TermsAgreementDAO extends OrmAbstractDAO<Wbs1TermsAgreement>{


	/**
	 * Each orderBy string holds two columns, and the alias prefix is prepended to the string as a
	 * whole, so only the first column is qualified, giving prefix plus "person_id, terms_id".
	 */
	public enum Mode {
		personId_termsId("person_id, terms_id"),
		personId_agreementDatetime("person_id, agreement_datetime");

		public final String orderBy;

		Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	private static final class SingletonHolder {
		private static final Wbs1TermsAgreementDAO instance = new Wbs1TermsAgreementDAO();
	}

	private Wbs1TermsAgreementDAO() {
		super(new Wbs1TermsAgreement[0]);
		setTableName("wbs1_terms_agreement");
	}

	public static Wbs1TermsAgreementDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectQuery createSelectQuery(
			final SqlContext sqlContext,
			final Mode mode,
			final String alias,
			final long personId,
			final long termsId ) throws Exception {

		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		final SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// Each id filter applies only when the id is positive; when both are positive the query
		// has two AND-ed conditions, on person_id and terms_id.
		if (personId > 0) {
			SqlWhereElement element = new SqlWhereElement();
			element.setLogical_AND();
			element.setFormula(aliasWk + "person_id" + " = " + personId);
			selectQuery.addWhereElement(element);
		}
		
		if (termsId > 0) {
			SqlWhereElement element = new SqlWhereElement();
			element.setLogical_AND();
			element.setFormula(aliasWk + "terms_id" + " = " + termsId);
			selectQuery.addWhereElement(element);
		}
		
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		selectQuery.getOrderByList().add( aliasWk + mode.orderBy );
		
		return selectQuery;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(
			final DtsSession dtsSession,
			final Mode mode,
			final long personId,
			final long termsId ) throws Exception {

		final SqlContext sqlContext = dtsSession.getSqlContext();
		final String alias = "tmag";

		final SqlSelectQuery selectQuery = createSelectQuery(
				sqlContext,
				mode,
				alias,
				personId,
				termsId );

		// createSelectQuery adds no select columns, so they must be added here before the SQL is
		// built.
		selectQuery.getSelectColumnList().addAll( getColumnNameList( alias ) );

		final String sql = sqlContext.buildSelectQuery(selectQuery);

		return (List<T>) getEntityList(dtsSession, sql);
	}

	/**
	 * The ids are not checked here; a non-positive id drops its filter, so with termsId 0 the
	 * result is the person's first agreement by terms_id, and with both ids non-positive it is the
	 * first row of the table.
	 */
	public <T> T getByPersonId(
			final DtsSession dtsSession,
			final long personId,
			final long termsId) throws Exception {

		final List<T> termsOfServiceList = getList(dtsSession, Mode.personId_termsId, personId, termsId);
		final T termsOfService = BcCollectionUtil.getFirst( termsOfServiceList );

		return termsOfService;
	}

}
