/*
 * Reads timer records through one shared DAO instance. Every lookup funnels into the
 * three-argument getTimerList, which selects all mapped columns from the timer view, adds optional
 * id and name filters joined with AND, orders by name and maps the rows to XdtsTimer entities. The
 * single-timer lookups take the first element of that list, or null when it is empty.
 */
package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.XdtsTimer;

import java.util.List;

public class XdtsTimerDAO extends OrmAbstractDAO<XdtsTimer> {

	/**
	 * The holder class is loaded only on the first getInstance call, so the DAO is built lazily,
	 * and JVM class initialisation makes that creation thread-safe.
	 */
	private static final class SingletonHolder {
		private static final XdtsTimerDAO instance = new XdtsTimerDAO();
	}
	private XdtsTimerDAO() {
		super(new XdtsTimer[0]);

		this.setTableName("xdts_timer");
		// This must follow setTableName because it reads tableName; the view name becomes
		// "xdts_timer__v1".
		this.setViewName(tableName + "__v1");
	}

	public static XdtsTimerDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 타이머 목록 가져오기
	 */
	public List<XdtsTimer> getTimerList( DtsSession dtsSession, Integer timerId, String timerName ) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(null) );
		// Aliasing the view with the table name, as in "xdts_timer__v1 AS xdts_timer", lets the
		// query refer to the view by the table name.
		selectQuery.setFromClause( viewName + " AS " + tableName);

		// A null id adds no filter; for example, timerId 7 adds the formula "id = 7" joined with
		// AND.
		if( timerId != null ) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id = " + timerId);

			selectQuery.addWhereElement(whereElement);
		}

		// A null or empty name adds no filter; otherwise parseCondition1 decides the exact form of
		// the match on the name column.
		if( !BcStringUtil.isEmpty(timerName) ) {

			SqlWhereElement whereElement = SqlConditionParser.getInstance().parseCondition1(sqlContext, "name", timerName, null, false);
			selectQuery.addWhereElement(whereElement);
		}

		// Ordering by name makes getTimerFirst return the alphabetically first timer when several
		// match.
		selectQuery.getOrderByList().add("name");

		String query = sqlContext.buildSelectQuery(selectQuery);
		return this.getEntityList(dtsSession, query);
	}

	/**
	 * 타이머 목록 가져오기
	 */
	public List<XdtsTimer> getTimerList( DtsSession dtsSession ) throws Exception {
		// With both filters null, every timer is returned, ordered by name.
		return getTimerList(dtsSession, null, null);
	}

	/**
	 * 타이머 하나 가져오기
	 */
	public XdtsTimer getTimerFirst( DtsSession dtsSession, Integer timerId, String timerName ) throws Exception {

		XdtsTimer timer = null;

		List<XdtsTimer> timerList = getTimerList(dtsSession, timerId, timerName);
		// An empty result leaves timer as null, so callers must handle a missing timer.
		if( timerList.size() > 0 ) {
			timer = timerList.get(0);
		}

		return timer;
	}

	/**
	 * 타이머 하나 가져오기
	 */
	public XdtsTimer getTimer( DtsSession dtsSession, int timerId ) throws Exception {
		// The int is autoboxed to a non-null Integer, so the id filter is always applied.
		return getTimerFirst(dtsSession, timerId, null);
	}

	/**
	 * 타이머 하나 가져오기
	 */
	public XdtsTimer getTimerByName( DtsSession dtsSession, String timerName ) throws Exception {
		return getTimerFirst(dtsSession, null, timerName);
	}
}
