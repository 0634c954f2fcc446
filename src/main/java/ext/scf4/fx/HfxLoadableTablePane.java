/*
 * Table pane that fills itself from a remote request. doLoad, or executeQuery through it, installs
 * a fresh empty table view and starts a shared HfxTableLoadTask through the task scheduler. As the
 * task's ScfTableLoadEventHandler, this pane receives its load events. The start event swaps in a
 * progress pane with a cancel button, and the column event builds a non-editable column model and
 * shows the table view. A general result or an error replaces the content with a region or an
 * exception pane, and UI content changes are queued with FxPlatform.runLater. InnerTableView
 * forwards row selection changes and row clicks from the table to this pane's handlers.
 */
package ext.scf4.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableUtil;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.table.FxTableViewEvent;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.task.Z_TskTaskScheduler;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.libx.fx.FxxUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf4.client.ScfStandAloneHelper;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class HfxLoadableTablePane extends HfxTablePane implements ScfTableLoadEventHandler, FxTableViewEvent {

	protected  BcTableColumnModel tableColumnModel;
	protected  BcTableContext tableContext;

	/**
	 * Created on the first load and reused for later loads; init() is called on it before each
	 * start.
	 */
	private HfxTableLoadTask tableLoadTask;

	/**
	 * isLocal and isOnLine are read only when the task is first created. Changing them after the
	 * first load does not affect the reused task.
	 */
	private boolean isLocal;

	private boolean isOnLine;

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean local) {
		isLocal = local;
	}

	public boolean isOnLine() {
		return isOnLine;
	}

	public void setOnline(boolean online) {
		isOnLine = online;
	}

	protected RmiRequest rmiReq;

	/**
	 * False while a load is being set up, and true once the task reports that it has started.
	 */
	protected  boolean isRun = false;

	protected boolean visualSaveEnavled = false;

	public HfxLoadableTablePane() throws Exception {
	}

	public void doLoad(RmiRequest rmiReq) throws Exception {
		this.rmiReq = rmiReq;

		// The new table view must be installed before it is handed to the task below through
		// getTableView().
		loadPreCommon();

		getTableLoadTask().init();
		tableLoadTask.setRequest( rmiReq );

		// TableView
		tableLoadTask.setTableView(getTableView());

		Z_TskTaskScheduler.getInstance().startTask(tableLoadTask);
	}

	protected void loadPreCommon() throws Exception {
		isRun = false;

		// TableView
		TableView tableView = createTableView();
		setTableView(tableView);
	}

	public RmiRequest getRequest() {
		return rmiReq;
	}

	// Internal

	protected ScfTableLoadTask getTableLoadTask() throws Exception {
		if (tableLoadTask == null) {
			tableLoadTask = createTableLoadTask();
		}
		return tableLoadTask;
	}
	protected HfxTableLoadTask createTableLoadTask() throws Exception {
		// The local agent is chosen from the client container's agent and the isLocal flag as it
		// stands at creation time.
		RmiLocalAgent localAgent = ScfStandAloneHelper.getInstance().getLocalAgent(ScfClientContainer.getInstance().getAgent(), isLocal);

		HfxTableLoadTask tableLoadTask = null;
		if (isOnLine()) {
			tableLoadTask = new HfxTableLoadOnlineTask();
			throw new Exception("Not supported online mode.");
		} else {
			tableLoadTask = new HfxTableLoadTask();
		}
		tableLoadTask.setLocalAgent(localAgent);
		// This pane is registered once on the reused task, so later loads deliver their events
		// here without registering again.
		tableLoadTask.getEventListenerList().add(ScfTableLoadEventHandler.class, this);

		return tableLoadTask;
	}

	protected TableView createTableView() throws Exception {
		FxTableView tableView = new InnerTableView();
		tableView.setItems(FXCollections.observableArrayList());
		return tableView;
	}

	// イベントハンドラ

	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		isRun = true;
		setPogressIndicator();
	}

	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask,	List<BcTableColumn> tableColumnList, int rowCount, BcTableContext tableContext) throws Exception {
		// The columns are built and marked non-editable on the calling thread; only the content
		// swap is queued.
		tableColumnModel = BcTableUtil.createTableColumnModel(tableColumnList);
		SwgTableViewUtil.setEditable( tableColumnModel, false ); // 一旦、読み込みの場合は表示のみの想定

		// tableContext
		this.tableContext = tableContext;

		FxPlatform.runLater( new Runnable() {
		public void run() {
			try {
                setMainContent(getTableView());
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}}
		);

		if (tableLoadTask instanceof HfxTableLoadOnlineTask) {
			HfxTableLoadOnlineTask onlineLoadTask = (HfxTableLoadOnlineTask) tableLoadTask;
		}
	}

	@Override
	public void rowListReceived(ScfTableLoadTask tableLoadTask, final List<List> rowList) throws Exception {
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
	}

	@Override
	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int rowCount, int loadedRowCount) throws Exception {

	}

	@Override
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, final Object generalResult) throws Exception {
		FxPlatform.runLater( new Runnable() {
		public void run() {
			try {
				// FxxUtil turns the general result into a region, which replaces whatever content
				// is showing, including the progress pane.
				Region region = FxxUtil.creatRegion(generalResult);
				setMainContent(region);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}});
	}

	@Override
	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception {
	}

	@Override
	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception {
	}

	@Override
	public void tableLoadError(ScfTableLoadTask tableLoadTask, final Throwable throwable) {
		FxPlatform.runLater( new Runnable() {
		public void run() {
			try {
				// An error replaces the content with a pane built from the throwable. A failure
				// while building that pane is only logged.
				Region exceptionPane = FxxUtil.createExceptionPane(throwable);
				setMainContent(exceptionPane);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}});
	}

	/**
	 * Shows a fixed, read-only message in place of the table.
	 */
	protected void canceled() throws Exception {
		FxTextArea txetArea = new FxTextArea();
		txetArea.setEditable(false);
		txetArea.setText("Statement was canceled.");
		setMainContent(txetArea);
	}

	// UI
	protected VBox vBox;
	protected FxButton cancelButton;

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		if (ev.getSource() == cancelButton) {
			// Cancel passes this pane as the source. cancelButton exists only after a load has
			// started, so tableLoadTask is set by then.
			tableLoadTask.cancel(this);
		}
	}

	protected void setPogressIndicator() throws Exception {
		// Queued like the other content changes, but a failure here goes to handleException
		// instead of only to the log.
		FxPlatform.runLater( new Runnable() {
		public void run() {
			try {
				setPogressIndicator_L2();
			} catch (Exception ex) {
				handleException(ex);
			}
		}});
	}
	protected void setPogressIndicator_L2() throws Exception {
		// An existing vBox is reused as it is. Otherwise a new progress pane is built, with a new
		// label and cancel button each time.
		if (vBox != null) {
			setMainContent(vBox);
			return;
		}

		FxxProgressIndicationPane progressIndicationPane = new FxxProgressIndicationPane();
		setPogressIndicator_L3(progressIndicationPane.vBox);
		setMainContent(progressIndicationPane);
	}
	protected void setPogressIndicator_L3(Pane pane) throws Exception {

		FxLabel searchingLabel = new FxLabel( BcWords.getInstance().searching );
		FxUtil.setFont(searchingLabel, FxFontUtil.font_12_black);
		pane.getChildren().addAll(searchingLabel);

		cancelButton = new FxButton( BcWords.getInstance().cancel );
		cancelButton.setGraphic( FxImageHelper.createImageView_icon("sign_forbidden_64x64.png") );
		// The button's action goes through actionEventHandler to actionPerformed, which cancels
		// the running task.
		cancelButton.setOnAction(this.actionEventHandler);

		pane.getChildren().addAll(cancelButton);
	}

	/**
	 * Both overloads only build the request through ScfDatabaseStub and hand it to doLoad.
	 */
	public void executeQuery(String datasourceName, SqlSelectQuery selectQuery) throws Exception {
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList(datasourceName, selectQuery);
		doLoad(rmiReq);
	}

	public void executeQuery(String datasourceName, CharSequence query) throws Exception {
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList(datasourceName, query);
		doLoad(rmiReq);
	}

	// tableView
	public class InnerTableView extends FxTableView {
		public InnerTableView() throws Exception {
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			// The table's own handling runs first, then the outer pane's handler, with this view
			// as the source.
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);

			HfxLoadableTablePane.this.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
		}

        @Override
        public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
            super.rowSelected(tableView, tablePositionList, ev, doubleClicked);

            // Unlike rowSelectionChanged, this passes the received tableView argument on
            // unchanged.
            HfxLoadableTablePane.this.rowSelected(tableView, tablePositionList, ev, doubleClicked);
        }
    }
}
