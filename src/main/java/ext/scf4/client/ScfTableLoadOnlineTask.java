/*
 * Fills an online table model on demand by fetching only the rows it reports as empty, by row
 * number, through the open handle. taskProcess opens the handle when none exists and repeats
 * loadRows until no empty rows remain or the status leaves running. It then always removes the
 * handle and returns to idling.
 */
package ext.scf4.client;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.stub.ScfHandleStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf3.stub.ScfDatabaseStub;

import java.util.List;

public class ScfTableLoadOnlineTask extends ScfTableLoadTask {
	
	private ScfOnlineTableModel onlineTableModel;
	private List<Integer> rowNumberList;
	
	public ScfOnlineTableModel getOnlineTableModel() {
		return onlineTableModel;
	}

	public void setOnlineTableModel(ScfOnlineTableModel onlineTableModel) {
		this.onlineTableModel=onlineTableModel;
	}

	public List<Integer> getRowNumberList() {
		return rowNumberList;
	}
	
	public ScfTableLoadOnlineTask() throws Exception {
		super();
	}

	@Override
	public Object taskProcess() throws Exception {
		statusId=Status.running.id;
		// A null handleRes means no server handle exists yet, so rmiReq1 is invoked to create one
		// first.
		if(handleRes==null) {
			tableLoadStarted(this);
			RmiRespons rmiRes=getLocalAgent().invoke(rmiReq1);
			setHandleRespons1(rmiRes);
		}
		try {
			while(!eod&&statusId==Status.running.id) {
				loadRows();
			}
		}catch(Exception ex) {
			throw ex;
		}finally {
			// The handle is removed even if loading failed, and the status returns to idling even
			// if that removal throws. Only a clean run reaches tableLoadFinished.
			try {
				ScfHandleStub.getInstance().removeHandle(getLocalAgent(),handleId);
			}catch(Exception ex) {
				throw ex;
			}finally {
				statusId=Status.idling.id;
			}
		}
		tableLoadFinished(this,eod);
		return loadedRowSize;
	}

	@Override
	protected void loadRows() throws Exception {
		// requireRowCount limits how many empty rows are requested; an empty result ends loading
		// by setting eod.
		rowNumberList=onlineTableModel.getEmptyRowNumberList(requireRowCount);
		if(BcCollectionUtil.isEmpty(rowNumberList)) {
			eod=true;
			return;
		}
		String rowNumbers=BcStringUtil.toCsv(rowNumberList).toString();
		List<List> rowList=ScfDatabaseStub.getInstance().getRowByRowNumbers(getLocalAgent(),handleId,rowNumbers);
		rowListReceived(this,rowList);
	}

}
