/*
 * Reads attendance rows from the wbs1_attendance table through one shared singleton.
 * createSelectQuery turns the filter arguments into a SqlSelectQuery. getList renders that query
 * with the session's SqlContext and maps the rows to Wbs1Attendance entities. getById,
 * getListByPersonId and getListByPeriod call getList with a fixed mode and pass -1 for the filters
 * they do not use. A filter is ANDed in only when its value is above zero, so a call with no
 * positive filter selects every row.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Attendance;

import java.util.List;

/**
 * 勤怠DAO
 * 
 */
public class Wbs1AttendanceDAO extends OrmAbstractDAO<Wbs1Attendance>{

	/**
	 * Mode values pick the ORDER BY columns in createSelectQuery; any other int leaves the query
	 * unsorted.
	 */
	public static final int MODE_default = 1;
	public static final int MODE_personId = 2;
	public static final int MODE_startDate = 3;

	private static final class SingletonHolder {
		private static final Wbs1AttendanceDAO instance = new Wbs1AttendanceDAO();
	}

	/**
	 * Private, so the only instance is the one SingletonHolder creates when getInstance first
	 * touches it.
	 */
	private Wbs1AttendanceDAO() {
		 super(new Wbs1Attendance[] {});
		 setTableName("wbs1_attendance");
	 }

	 public static Wbs1AttendanceDAO getInstance() {
		 return SingletonHolder.instance;
	 }

	/**
	 * 勤怠データ取得SelectQuery作成
	 * 
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param attendanceId
	 * @param personId
	 * @param workspaceId
	 * @param startDate 
	 * @param endDate 
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(
		SqlContext sqlContext,
		int mode,
		String alias,
		long attendanceId,
		long personId,
		long workspaceId,
		int startDate, int endDate
	) throws Exception{
		
		// aliasWk prefixes every column in WHERE and ORDER BY, while the raw alias goes into the
		// FROM clause and getColumnNameList.
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		//勤怠ID
		if(attendanceId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "id =" + attendanceId
			);
			selectQuery.addWhereElement(whereElement);
		}

		//担当者ID
		if(personId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "person_id = " + personId
			);
			selectQuery.addWhereElement(whereElement);
		}

		//ワークスペースID
		if(workspaceId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "workspace_id = " + workspaceId
			);
			selectQuery.addWhereElement(whereElement);
		}
	
		//開始年日From - To
		if (startDate > 0 || endDate > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				sqlContext.toCondition_period_yyyyMMdd(aliasWk	+ "start_date", startDate, endDate)
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//From句
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		//順序
		if(mode == MODE_default){
			selectQuery.getOrderByList().add(aliasWk + "id");
			
		}else if(mode == MODE_personId){
			selectQuery.getOrderByList().add(aliasWk + "person_id");
			selectQuery.getOrderByList().add(aliasWk + "start_date");
			selectQuery.getOrderByList().add(aliasWk + "start_time");
			selectQuery.getOrderByList().add(aliasWk + "end_date");
			selectQuery.getOrderByList().add(aliasWk + "end_time");
		}else if(mode == MODE_startDate){
			selectQuery.getOrderByList().add(aliasWk + "workspace_id");
			selectQuery.getOrderByList().add(aliasWk + "start_date");
			selectQuery.getOrderByList().add(aliasWk + "start_time");
			selectQuery.getOrderByList().add(aliasWk + "end_date");
			selectQuery.getOrderByList().add(aliasWk + "end_time");
		}

		//Select句
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	/**
	 * 勤怠データ取得
	 * @param dtsSession
	 * @param mode
	 * @param attendanceId
	 * @param personId
	 * @param workspaceId
	 * @param startDate
	 * @param endDate 
	 * @return
	 * @throws Exception
	 */
	public List<Wbs1Attendance> getList(
		DtsSession dtsSession,
		int mode,
		long attendanceId, 
		long personId,
		long workspaceId,
		int startDate,
		int endDate
	) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext,	mode, alias, attendanceId, personId, workspaceId, startDate, endDate);
		String query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}
	
	/**
	 * 勤怠データ取得（ID指定）
	 * @param dtsSession
	 * @param attendanceId
	 * @return
	 * @throws Exception
	 */
	public Wbs1Attendance getById(DtsSession dtsSession, long attendanceId) throws Exception {
		
		// A non-positive id returns null without querying, because createSelectQuery would drop
		// the id filter and read every row.
		if(attendanceId <= 0){
			return null;
		}
		
		// The -1 values keep the person, workspace and period filters out, so the query is just id
		// = attendanceId ordered by id, reduced to one entity by BcCollectionUtil.getFirst.
		List<Wbs1Attendance> entityList = getList(
			dtsSession, 
			MODE_default,
			attendanceId,
			-1,
			-1,
			-1,
			-1
		);
		
		return BcCollectionUtil.getFirst(entityList);
	}
	
	/**
	 * 勤怠データ取得（担当者ID指定）
	 * @param dtsSession
	 * @param personId
	 * @param workspaceId 
	 * @param startDate
	 * @param endDate 
	 * @return
	 * @throws Exception
	 */
	public List<Wbs1Attendance> getListByPersonId(
		DtsSession dtsSession, 
		long personId,
		long workspaceId,
		int startDate, 
		int endDate
	) throws Exception{
		
		// Returns null rather than a list, since without a person filter the query would read all
		// persons' rows.
		if(personId <= 0){
			return null;
		}
		
		return getList(
			dtsSession, 
			MODE_personId, 
			-1, 
			personId,
			workspaceId,
			startDate,
			endDate
		);
	}
	
	/**
	 * 勤怠データ取得（期間指定）
	 * @param dtsSession
	 * @param workspaceId
	 * @param startDate
	 * @param endDate 
	 * @return
	 * @throws Exception
	 */
	public List<Wbs1Attendance> getListByPeriod(
		DtsSession dtsSession, 
		long workspaceId,
		int startDate, 
		int endDate
	) throws Exception{
		// There is no guard, so workspaceId and both dates at zero or below produce no WHERE
		// condition and every attendance row comes back.
		return getList(
			dtsSession, 
			MODE_startDate,
			-1,
			-1,
			workspaceId, 
			startDate,
			endDate
		);
	}
}
