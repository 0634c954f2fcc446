/*
 * Reads and deletes word entries stored as EtcWord entities, each scoped by a profile id. Every
 * method builds a query model with AND-joined where elements and renders it through the session's
 * SqlContext. It then executes the query: getEntity for a single word, getEntityList for a
 * profile's words, or SqlUtil.executeUpdate for a profile-wide delete. No view name is set, so all
 * queries read the xdts_word table directly.
 */
package ext.module.xdts.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlUpdateQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.libx.etc.model.EtcWord;

import java.util.List;

public class XdtsWordDAO extends OrmAbstractDAO<EtcWord> {

	private static final class SingletonHolder {
		private static final XdtsWordDAO instance = new XdtsWordDAO();
	}

	/**
	 * Default Constructor
	 */
	public XdtsWordDAO() {
		super(new EtcWord[0]);

		this.setTableName("xdts_word");
	}

	public static XdtsWordDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Matches one word on three conditions at once: profile id, code and language. For example,
	 * profile 3, code "ok" and lang "en" produce three AND-joined formulas in that order.
	 */
	public EtcWord getByCode( DtsSession dtsSession, int profileId, String code, String lang ) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(null) );
		selectQuery.setFromClause( tableName );

		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula("profile_id = " + profileId);

		selectQuery.addWhereElement(whereElement);

		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// toCondition_string supplies both the operator and the rendered value, so only the column
		// name and a space are prefixed here.
		whereElement.setFormula("code " + sqlContext.toCondition_string("=", code));

		selectQuery.addWhereElement(whereElement);

		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula("lang " + sqlContext.toCondition_string("=", lang));

		selectQuery.addWhereElement(whereElement);

		String query = sqlContext.buildSelectQuery(selectQuery);
		return this.getEntity(dtsSession, query);
	}

	/**
	 * No ORDER BY is added, so the order of the returned words is whatever the database yields.
	 */
	public List<EtcWord> getListByProfileId( DtsSession dtsSession, int profileId ) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(null) );
		selectQuery.setFromClause( tableName );

		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula("profile_id = " + profileId);

		selectQuery.addWhereElement(whereElement);

		String query = sqlContext.buildSelectQuery(selectQuery);
		return this.getEntityList(dtsSession, query);
	}

	/**
	 * The SqlUpdateQuery serves only as a carrier for the table name and the where clause, which
	 * buildDeleteQuery renders as a delete statement limited to the given profile.
	 */
	public int deleteByProfileId( DtsSession dtsSession, int profileId ) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlUpdateQuery updateQuery = new SqlUpdateQuery();
		updateQuery.tableName = tableName;

		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula("profile_id = " + profileId);
		updateQuery.addWhereElement(whereElement);

		String query = sqlContext.buildDeleteQuery(updateQuery);

		// Runs on the session's own connection and returns the int reported by
		// SqlUtil.executeUpdate.
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}
}
