/*
 * Lists xdts_task rows from its view, optionally filtered by task, timer and profile id and always
 * ordered by timer_id then execute_order. getTaskListByTimerId and getTask narrow that query to
 * one timer or one task.
 */
package ext.module.xdts.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.XdtsTask;

import java.util.List;

public class XdtsTaskDAO extends OrmAbstractDAO<XdtsTask>
{
	private static final class SingletonHolder
	{
		private static final XdtsTaskDAO instance = new XdtsTaskDAO();
	}

	private XdtsTaskDAO()
	{
		super();
		setTableName("xdts_task");
		setViewName(tableName + "__v1");
	}

	public static XdtsTaskDAO getInstance()
	{
		return SingletonHolder.instance;
	}
	
	public List<XdtsTask> getTaskList(DtsSession dtsSession, Integer taskId, Integer timerId, Integer profileId) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		// The view is aliased with the table name, and the filter and order columns below are left
		// unqualified.
		selectQuery.setFromClause(this.viewName + " AS " + this.tableName);
		
		
		// Each non-null id adds an AND condition, and with all three null every task in the view
		// is returned.
		if(taskId != null)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id = " + taskId);
			selectQuery.addWhereElement(whereElement);
		}
		
		if(timerId != null)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("timer_id = " + timerId);
			selectQuery.addWhereElement(whereElement);
		}
		
		if(profileId != null)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("profile_id = " + profileId);
			selectQuery.addWhereElement(whereElement);
		}
		
		
		// Within one timer, tasks come back in execute_order sequence.
		selectQuery.getOrderByList().add("timer_id");
		selectQuery.getOrderByList().add("execute_order");
		
		String query = sqlContext.buildSelectQuery(selectQuery);
		
	    return getEntityList(dtsSession, query);
	}

	public List<XdtsTask> getTaskListByTimerId(DtsSession dtsSession, int timerId) throws Exception
	{
		return getTaskList(dtsSession, null,timerId, null);
	}
	
	public XdtsTask getTask(DtsSession dtsSession, int taskId) throws Exception
	{
		XdtsTask task = null;
		List<XdtsTask> taskList = getTaskList(dtsSession, taskId, null, null);
		// Returns null when no task has this id, otherwise the first row of the list.
		if(taskList.size() > 0)
		{
			task = taskList.get(0);
		}
		
		return task;
	}

	
}
