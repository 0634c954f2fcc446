/*
 * Runs a query task whose query text is split into sentences, each executed in turn on the given
 * statement, keeping only the last sentence's outcome. A result set has its column list built from
 * its metadata and is stored in result; otherwise result holds the update count or a timeout
 * message. The handle is removed from its handle manager when the task is marked canceled and
 * whenever an exception is handled. taskProcess returns null, so callers read result, canceled and
 * tableColumnList from the fields.
 */
package ext.scf3.server;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.scf.common.ScfHandle;

import java.util.List;
import java.util.Locale;

public class ScfQueryTask extends ScfAbstractQueryTask
{
	public boolean canceled;

	public DtsSession dtsSession;
	public List<String> tableColumnNameList;
	public String query;

	public SqlStatement stmt;

	public Object result;

	public Locale locale;
	public DtsWordManager wordManager;
	public DtsSession dtsSessionForWord;

	public ScfQueryTask()throws Exception
	{
	}

	@Override
	public Object taskProcess()throws Exception
	{
		//1回のqueryで複数のsentenceが実施されている場合、
		//最後のsentenceの結果だけを返す。
		List<String> sentenceList = SqlUtil.splitSentence(this.query);
		String sentence = null;
		Object tmpRes = null;
		for(int i = 0; i < sentenceList.size(); i++)
		{
			sentence = sentenceList.get(i);
			// Each sentence overwrites tmpRes: with a select followed by an update of 3 rows, the
			// final outcome is the count 3, not the result set.
			boolean isResultSet = this.stmt.execute(sentence);
			if(isResultSet)
			{
				SqlResultSet rs = this.stmt.getResultSet();
				tmpRes = rs;
			}
			else
			{
				int updateCount = -1;
				if(this.stmt != null)
					updateCount = this.stmt.getUpdateCount();
				// When there is no result set and the update count is negative, the task marks
				// itself canceled and stores the message as the result.
				if(updateCount >= 0)
				{
					tmpRes = updateCount;
				}
				else
				{
					this.canceled = true;
					tmpRes = "Statement Timeout.";
					getLogger().debug("ScfQueryTask:"+tmpRes);
				}
			}
		}
		if(tmpRes instanceof SqlResultSet)
		{
			SqlResultSet rs = (SqlResultSet)tmpRes;
			resultSetComplete(rs);
		}
		else
		{
			this.result = tmpRes;//更新件数またはエラー文字列
		}
		// A canceled task drops its handle here; a normal result keeps the handle.
		if(this.canceled == true)
		{
			removeHandle();
		}
		return null;
	}

	public void resultSetComplete(SqlResultSet rs)throws Exception
	{
		// Column captions use the word session when one is set, else the query session; its
		// session factory supplies the mmd field map.
		DtsSession dtsSessionForWord = this.dtsSessionForWord;
		if(dtsSessionForWord == null)
			dtsSessionForWord = this.dtsSession;
		this.tableColumnList = ScfMmdServerUtil.createTableColumnList(rs.getMetaData(), this.tableColumnNameList, dtsSessionForWord.getSessionFactory().mmdFieldMap, this.wordManager, this.locale);
		this.result = rs;
	}

	@Override
	protected void handleException(Throwable throwable)
	{
		super.handleException(throwable);
		// The throwable itself becomes the result, so callers tell failures apart from a result
		// set, an update count or a message by type.
		this.result = throwable;
		removeHandle();//エラー時はハンドルを即座に消す
	}

	public void removeHandle()
	{
		ScfHandle handle = getHandle();
		// With no handle set there is nothing to remove. Removal errors are only logged, so
		// exception handling and cancellation still finish.
		if(handle != null)
		{
			try
			{
				handle.getHandleManager().removeHandle(handle.getHandleId());
			}
			catch(Exception ex)
			{
				getLogger().error(ex);
			}
		}
	}
}
