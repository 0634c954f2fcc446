/*
 * Abstract callable query task that holds shared inputs and outputs on public fields: the handle
 * it belongs to, the column list it produces, a table context, a row limit and an RMI argument.
 */
package ext.scf3.server;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.task.TskAbstractCallable;
import ext.scf.common.ScfHandle;

import java.util.List;

public abstract class ScfAbstractQueryTask extends TskAbstractCallable
{
	private ScfHandle handle;

	public List<BcTableColumn> tableColumnList;
	public BcTableContext tableContext = new BcTableContext();
	public long rowLimit = -1;
	public RmiRmoArgument rmoArg;

	public ScfAbstractQueryTask()throws Exception
	{
	}

	public ScfHandle getHandle()
	{
		return this.handle;
	}

	public void setHandle(ScfHandle handle)
	{
		this.handle = handle;
	}
}
