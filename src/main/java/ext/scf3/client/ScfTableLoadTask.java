/*
 * Loads a remote table in batches through an RMI agent and reports each stage to
 * ScfTableLoadEventHandler listeners registered in eventListenerList. taskProcess sends the
 * request given to setRequest unless a handle response is already held, takes the handle id and
 * column header from the reply, then repeats one next-record request until the server reports end
 * of data or statusId leaves running. cancel changes that shared statusId, which the loop checks
 * before each batch. The server handle is removed whether loading ends normally or throws, and
 * throwables passed to handleException reach the listeners' tableLoadError.
 */
package ext.scf3.client;

import ext.base.core.BcConstants;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.task.TskAbstractCallable;
import ext.scf.stub.ScfHandleStub;
import ext.scf3.stub.ScfDatabaseStub;

import java.util.List;

import javax.swing.event.EventListenerList;

public class ScfTableLoadTask extends TskAbstractCallable {

	/**
	 * Each constant's id is what statusId stores; the loop in taskProcess and the guard in cancel
	 * both compare against running.
	 */
	public enum Status {
		init(0), idling(1), running(2), cancelling(3), canceled(4);
		private Status(int id) {
			this.id = id;
		}
		final public int id;
	}

	protected int statusId;
	protected String handleId;
	protected boolean eod;

	public String getHandleId() {
		return handleId;
	}

	/**
	 * Rows asked for per next-record request; the value is fixed into the request when taskProcess
	 * builds it.
	 */
	protected int requireRowCount = 100;
	/**
	 * Total rows reported with the header under "tb_rs", or -1 when the server sends none.
	 */
	private Integer rowCount;
	protected int loadedRowSize;

	private int requestCount;
	protected RmiRequest rmiReq1;
	private RmiRequest rmiReq2;
	protected RmiRespons handleRes;

	private List<BcTableColumn> tableColumnList;
	private RmiLocalAgent localAgent;

	public RmiLocalAgent getLocalAgent() {
		return localAgent;
	}

	public void setLocalAgent(RmiLocalAgent localAgent) {
		this.localAgent = localAgent;
	}

	private EventListenerList eventListenerList = new EventListenerList();

	public ScfTableLoadTask() throws Exception {
		init();
	}

	/**
	 * Resets per-load state for reuse, but leaves rmiReq1, requireRowCount, localAgent and the
	 * listeners untouched.
	 */
	public void init() throws Exception {
		this.statusId = Status.init.id;
		this.handleId = null;
		this.handleRes = null;
		this.eod = false;
		this.rowCount = -1;
		this.loadedRowSize = 0;
		this.requestCount = 0;
		this.tableColumnList = null;
	}

	@Override
	public Object taskProcess() throws Exception {
		statusId = Status.running.id;
		// A response already supplied through setHandleRespons1 skips the first request and the
		// tableLoadStarted event.
		if (handleRes == null) {
			tableLoadStarted(this);
			RmiRespons rmiRes = getLocalAgent().invoke(rmiReq1);
			setHandleRespons1(rmiRes);
		}
		try {
			// Built once with the handle id and reused unchanged for every batch.
			rmiReq2 = ScfDatabaseStub.getInstance().getNextRecord(handleId, requireRowCount);
			// A general result from setHandleRespons2 sets eod first, so the loop is skipped and
			// no rows are requested.
			while (!eod && statusId == Status.running.id) {
				loadRows();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Runs even when loading throws, so the server handle is released; the status then
			// drops to idling, after which cancel does nothing.
			try {
				ScfHandleStub.getInstance().removeHandle(getLocalAgent(), handleId);
			} catch (Exception ex) {
				throw ex;
			} finally {
				statusId = Status.idling.id;
			}
		}
		// Reached only without an exception; eod is false here when the loop stopped because
		// cancel changed the status.
		tableLoadFinished(this, eod);
		return loadedRowSize;
	}

	/**
	 * 要求１の回答を受け取る
	 * 
	 * @param rmiRes1
	 * @throws Exception
	 */
	public void setHandleRespons1(RmiRespons rmiRes1) throws Exception {
		handleRes = rmiRes1;
		// -9: error status of the remote response
		if (rmiRes1.getStatusId() == -9) {
			throw rmiRes1.getException();
		}
		handleId = rmiRes1.getDataAsString("hId");
		Object tmpObject = rmiRes1.getObject("tableColumnList");
		// When the first reply carries no column list, a separate header request for the same
		// handle supplies it.
		if (tmpObject == null) {
			RmiRespons rmiRes2 = ScfDatabaseStub.getInstance().getTableHeader(getLocalAgent(), handleId);
			setHandleRespons2(rmiRes2);
		} else {
			setHandleRespons2(rmiRes1);
		}
	}

	protected void setHandleRespons2(RmiRespons rmiRes2) throws Exception {
		// Three outcomes: a column list fires tableColumnReceived, any other result marks end of
		// data and fires generalResultReceived, and a failed reply throws.
		boolean isOk = rmiRes2.getDataAsBoolean();
		if (isOk) {
			Object result = rmiRes2.getObject("tableColumnList");
			if (result instanceof List) {
				List<BcTableColumn> tableColumnList = (List<BcTableColumn>) rmiRes2.getObject("tableColumnList");
				rowCount = (Integer) rmiRes2.getObject("tb_rs");
				if (rowCount == null) {
					rowCount = -1;
				}

				BcTableContext tableContext = (BcTableContext) rmiRes2.getObject("tb_ctx");

				tableColumnReceived(this, tableColumnList, rowCount, tableContext);
			} else {
				eod = true;
				generalResultReceived(this, result);
			}
		} else {
			Object reason = rmiRes2.getObject("result");
			String msg = null;
			if (reason != null) {
				// A reason from the server is treated as a cancellation and becomes the exception
				// message.
				statusId = Status.canceled.id;
				msg = reason.toString();
			} else {
				msg = "テーブルヘッダ取得の応答が想定外です。";
			}
			throw new Exception(msg);
		}
	}

	/**
	 * レコード読み込み
	 * 
	 * @throws Exception
	 */
	protected void loadRows() throws Exception {
		requestCount++;
		RmiRespons rmiRes = getLocalAgent().invoke(rmiReq2);
		Integer eodNum = (Integer) rmiRes.getObject("eod");
		if (eodNum != null) {
			// The flag is updated only when the reply includes "eod"; an absent value keeps the
			// previous state and the loop continues.
			eod = eodNum.intValue() == BcConstants.Existence.TRUE.value;
		}

		// A reply without "tb_rl" still counts as a request but adds no rows.
		List<List> rowList = (List<List>) rmiRes.getObject("tb_rl");
		if (rowList != null) {
			rowListReceived(this, rowList);
		}
	}

	public RmiRequest getRequest() {
		return rmiReq1;
	}

	public void setRequest(RmiRequest req) throws Exception {
		this.rmiReq1 = req;
	}

	protected void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		for (ScfTableLoadEventHandler tableLoadEvent : eventListenerList.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.tableLoadStarted(this);
		}
	}

	protected void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList,
			int rowCount, BcTableContext tableContext) throws Exception {
		this.tableColumnList = tableColumnList;
		for (ScfTableLoadEventHandler tableLoadEvent : eventListenerList.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.tableColumnReceived(tableLoadTask, tableColumnList, rowCount, tableContext);
		}
	}

	protected void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
		// The total grows before listeners are told, so with rowCount 250 and batches of 100, 100
		// and 50, loadedRowSizeChanged reports 100, 200, then 250.
		loadedRowSize += rowList.size();
		for (ScfTableLoadEventHandler tableLoadEvent : eventListenerList.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.rowListReceived(tableLoadTask, rowList);
		}
		loadedRowSizeChanged(tableLoadTask, rowCount, loadedRowSize);
	}

	protected void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		for (ScfTableLoadEventHandler tableLoadEvent : eventListenerList.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.tableLoadFinished(tableLoadTask, eod);
		}
	}

	protected void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int rowCount, int loadedRowCount)
			throws Exception {
		for (ScfTableLoadEventHandler tableLoadEvent : eventListenerList.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.loadedRowSizeChanged(tableLoadTask, rowCount, loadedRowCount);
		}
	}

	protected void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception {
		for (ScfTableLoadEventHandler tableLoadEvent : eventListenerList.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.generalResultReceived(tableLoadTask, generalResult);
		}
	}

	protected void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception {
		for (ScfTableLoadEventHandler tableLoadEvent : eventListenerList.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.cancelStarted(tableLoadTask, source);
		}
	}

	protected void canceled(ScfTableLoadTask tableLoadTask) throws Exception {
		for (ScfTableLoadEventHandler tableLoadEvent : eventListenerList.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.canceled(tableLoadTask);
		}
	}

	protected void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable throwable) {
		for (ScfTableLoadEventHandler tableLoadEvent : eventListenerList.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.tableLoadError(tableLoadTask, throwable);
		}
	}

	public void cancel(Object source) throws Exception {
		// Cancelling is ignored unless a load is running, so repeated or late calls fire no
		// events.
		if (this.statusId != Status.running.id) {
			return;
		}
		cancelStarted(this, source);

		statusId = Status.cancelling.id;

		// Asks the server to stop the query; the canceled status that follows ends the loop after
		// the batch in progress.
		ScfDatabaseStub.getInstance().cancelQuery(getLocalAgent(), handleId);

		statusId = Status.canceled.id;
	}

	@Override
	protected void handleException(Throwable throwable) {
		tableLoadError(this, throwable);
	}

	public List<BcTableColumn> getTableColumnList() {
		return tableColumnList;
	}

	/**
	 * Listeners are added here as ScfTableLoadEventHandler entries; every event method looks them
	 * up by that class.
	 */
	public EventListenerList getEventListenerList() {
		return eventListenerList;
	}

}
