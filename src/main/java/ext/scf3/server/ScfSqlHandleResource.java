/*
 * Holds the database resources behind one handle: the session, the open result set, its column
 * lists, the query task and its future. releaseResource tears them down in order. The statement is
 * taken from the result set before the set is closed, then closed itself; the session is
 * destructed, the column lists are cleared, and the query task's handle is removed. Each close
 * step logs and swallows its own exception, so later steps still run.
 */
package ext.scf3.server;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.scf.common.ScfHandleResource;

import java.sql.Statement;
import java.util.List;
import java.util.concurrent.Future;

public class ScfSqlHandleResource implements ScfHandleResource
{
	private DtsSession dtsSession;
	private SqlResultSet rs;
	private List<BcTableColumn> tableColumnList;
	private List primaryKeyTableColumnList;
	public ScfQueryTask queryTask;
	public Future future;
	public ScfSqlHandleResolver sqlHandleResolver;
	public long rowCount = 0;

	public ScfSqlHandleResource()
	{
	}

	public void setDBResource(DtsSession dtsSession, SqlResultSet rs, List<BcTableColumn> tableColumnList)throws Exception
	{
		this.dtsSession = dtsSession;
		this.rs = rs;
		this.tableColumnList = tableColumnList;
	}

	public DtsSession getdtsSession()
	{
		return this.dtsSession;
	}

	public SqlResultSet getResultSet()
	{
		return this.rs;
	}

	public List<BcTableColumn> getTableColumnList()
	{
		return this.tableColumnList;
	}

	public List getPrimaryKeyTableColumnList()
	{
		return this.primaryKeyTableColumnList;
	}

	public void setPrimaryKeyTableColumnList(List primaryKeyTableColumnList)
	{
		this.primaryKeyTableColumnList = primaryKeyTableColumnList;
	}

	@Override
	public void releaseResource()throws Exception
	{
		Statement stmt = null;
		if(this.rs != null)
		{
			try
			{
				// The statement is read before close, because a closed result set may throw on
				// getStatement.
				stmt = this.rs.getStatement();
				this.rs.close();
			}
			catch(Exception ex)
			{
				BcLogUtil.error(ex);
			}
			this.rs = null;
		}

		if(stmt != null)
		{
			try
			{
				stmt.close();
			}
			catch(Exception ex)
			{
				BcLogUtil.error(ex);
			}
			stmt = null;
		}

		if(this.dtsSession != null)
		{
			try
			{
				this.dtsSession.desturuct();
			}
			catch(Exception ex)
			{
				BcLogUtil.error(ex);
			}
		}

		if(this.tableColumnList != null)
		{
			// Clearing rather than only dropping the reference empties the list for any other
			// holder of the same list.
			this.tableColumnList.clear();
			this.tableColumnList = null;
		}

		if(this.primaryKeyTableColumnList != null)
		{
			this.primaryKeyTableColumnList.clear();
			this.primaryKeyTableColumnList = null;
		}
		if(this.queryTask != null)
		{
			// Removing the task's handle also clears the link, so a second release skips this
			// step.
			this.queryTask.removeHandle();
			this.queryTask = null;
		}
	}
}
