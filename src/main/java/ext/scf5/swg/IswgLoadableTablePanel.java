/*
 * Shows a table that is filled by a background load task and keeps a saved column layout for it. A
 * load starts from doLoad, from doLoad2 with a ready response, or on first display from a stored
 * request. The panel creates the task once, registers itself and the control panel as its
 * listeners, and starts it through the task scheduler. The task then calls back through the
 * ScfTableLoadEventHandler methods: tableColumnReceived builds a fresh model, view and context,
 * rowListReceived fills rows, and the cancel, error and general-result callbacks replace the main
 * content. When visual saving is on and the context has a title, columnSetting applies a saved XML
 * layout and columnChanged writes column moves back.
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.lib.task.Z_TskTaskScheduler;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf4.client.ScfOnlineTableModel;
import ext.scf4.client.ScfStandAloneHelper;
import ext.scf4.client.ScfTableLoadOnlineTask;
import ext.scf4.swg.HswgTableDisplayUtil;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;

public class IswgLoadableTablePanel extends IswgTablePanel implements ScfTableLoadEventHandler
{
	private static final long serialVersionUID = 3882513288409357969L;
	
	//接続
	private ScfTableLoadTask					tableLoadTask				= null;
	/**
	 * Read by createTableLoadTask only, so it must be set before the first load; the task is
	 * cached afterwards and later changes have no effect on it.
	 */
	private boolean isLocal;
	public boolean isLocal() { return isLocal; }
	public void setLocal(boolean isLocal) { this.isLocal = isLocal; }
	//onLine
	private boolean isOnLine;
	/**
	 * Chooses between the online task and the plain task when the task is first created; like
	 * isLocal, changing it after the first load does nothing.
	 */
	public boolean isOnLine() { return isOnLine; }
	public void setOnline(boolean isOnLine) { this.isOnLine = isOnLine; }

	//表示設定
	protected boolean 									visualSaveEnavled		    = false;
	/**
	 * From and to indexes of the last columnMoved event; -1 means no move has been seen yet, which
	 * keeps columnMoved and tableMouseReleased from saving.
	 */
	protected int preFromIndex = -1;
	protected int preToIndex = -1;
	//UI
	protected FxLabel searchingLabel;
	protected FxButton cancelButton;

	//onShown
	private RmiRequest rmiReqOnShown;



	public IswgLoadableTablePanel() throws Exception
	{
	}


	/**
	 * 読み込みします。
	 * @param rmiReq
	 * @throws Exception
	 */
	public void doLoad(RmiRequest rmiReq) throws Exception
	{
		// getTableLoadTask assigns the tableLoadTask field when it is still null, so the direct
		// field uses below depend on this call coming first.
		getTableLoadTask().init();

		tableLoadTask.setRequest(rmiReq);
		Z_TskTaskScheduler.getInstance().startTask(tableLoadTask);
		
		// The control panel receives a clone from BcCloneUtil instead of the caller's request
		// object.
		tableControlPanel.setOriginalRequest(BcCloneUtil.createClone(rmiReq));
	}


	/**
	 * 一括応答を表示する。
	 * @param rmiRes
	 * @throws Exception
	 */
	public void doLoad2(RmiRespons rmiRes) throws Exception
	{
		getTableLoadTask().init();

		// Gives the task a finished response rather than a request, so the same callbacks show a
		// result without sending a query.
		tableLoadTask.setHandleRespons1(rmiRes);
		Z_TskTaskScheduler.getInstance().startTask(tableLoadTask);
	}


	/**
	 * 読み込みします。
	 * @param datasourceName
	 * @param query
	 * @throws Exception
	 */
	public void doLoad(String datasourceName, Object query) throws Exception
	{
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList(datasourceName, query);
		doLoad(rmiReq);
	}


	protected ScfTableLoadTask getTableLoadTask() throws Exception
	{
		if(tableLoadTask == null)
		{
			// Created lazily and then reused for every later load, so the online and local choices
			// are fixed at this point.
			tableLoadTask = createTableLoadTask();
		}
		return tableLoadTask;
	}


	protected ScfTableLoadTask createTableLoadTask() throws Exception
	{
		//接続設定。
		RmiLocalAgent localAgent = null;
		localAgent = ScfStandAloneHelper.getInstance().getLocalAgent(ScfClientContainer.getInstance().getAgent(), isLocal());

		//読み込みスレッド設定。
		ScfTableLoadTask tableLoadTask = null;
		if(isOnLine())
		{
			tableLoadTask = new ScfTableLoadOnlineTask();
		}
		else
		{
			tableLoadTask = new ScfTableLoadTask();
		}
		tableLoadTask.setLocalAgent(localAgent);
		// Both the panel and the control panel listen to the task; the control panel uses the
		// callbacks to show the row count.
		tableLoadTask.getEventListenerList().add(ScfTableLoadEventHandler.class, this);
		tableLoadTask.getEventListenerList().add(ScfTableLoadEventHandler.class, tableControlPanel); //件数を表示させる。

		return tableLoadTask;
	}


	protected BcTableModel createTableModel() throws Exception
	{
		BcTableModel tableModel = null;
		// Checks the cached task's type so the model matches the task: an online task needs a
		// model that can use the task's local agent.
		if(tableLoadTask instanceof ScfTableLoadOnlineTask)
		{
			ScfOnlineTableModel onlineTableModel = new ScfOnlineTableModel();
			onlineTableModel.setLocalAgent(getTableLoadTask().getLocalAgent());
			
			tableModel = onlineTableModel;
		}
		else
		{
			tableModel = new BcTableModel();
		}
		return tableModel;
	}
	

	@Override
	protected void tableMouseReleased(MouseEvent ev) throws Exception
	{
		super.tableMouseReleased(ev);
		if(ev.getSource() instanceof JTableHeader)
		{
			// Saves the layout on header release only if a column move was recorded earlier, since
			// the released header may not have moved any column.
			if(preToIndex >= 0)
			{
				columnChanged();
			}
		}
	}
	

	@Override
	public void columnMoved(TableColumnModelEvent ev)
	{
		super.columnMoved(ev);
		try
		{
			if(preFromIndex >= 0)
			{
				// Saves when an event starts from a new index and has equal from and to indexes.
				// For example, after an event 0→1, a following 1→1 event passes this check
				// (previous from 0 differs from 1, and 1 equals 1) and triggers a save.
				if(preFromIndex != ev.getFromIndex())
				{
					if(ev.getFromIndex() == ev.getToIndex())
					{
						columnChanged();
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Checked exceptions cannot leave a Swing listener method, so they are logged, and the
			// indexes below are still recorded.
			BcLogUtil.error(ex);
		}

		preFromIndex = ev.getFromIndex();
		preToIndex = ev.getToIndex();
	}

	
	@Override
	protected void setPogressIndicator_L3(Pane pane) throws Exception
	{
		super.setPogressIndicator_L3(pane);
		
		searchingLabel = new FxLabel(BcWords.getInstance().searching);
		FxUtil.setFont(searchingLabel, FxFontUtil.font_12_black);
		pane.getChildren().addAll(new Node[]{searchingLabel});
		
		cancelButton = new FxButton(BcWords.getInstance().cancel);
		cancelButton.setGraphic(FxImageHelper.createImageView_icon("sign_forbidden_64x64.png"));
		
		// fxActionEventHandler is a field initializer, so it is assigned during construction
		// before this method can attach it.
		cancelButton.setOnAction(fxActionEventHandler);

		pane.getChildren().addAll(new Node[]{cancelButton});
	}

	
	protected EventHandler<ActionEvent> fxActionEventHandler = new EventHandler<ActionEvent>()
	{
		@Override
		public void handle(ActionEvent ev)
		{
			try
			{
				// Shows that cancelling is in progress and disables the button so a second click
				// cannot send another cancel.
				searchingLabel.setText(BcWords.getInstance().canceling);
				cancelButton.setDisable(true);
				
				// Inside the anonymous class, this is the handler itself, not the panel, so the
				// task receives the handler as the source of the cancel.
				tableLoadTask.cancel(this);
			}
			catch (Exception ex) 
			{
				handleException(ex);
			}
		}
	};
	
	
	public boolean isVisualSaveEnavled() throws Exception
	{
		return this.visualSaveEnavled;
	}
	

	public void setVisualSaveEnavled(boolean visualSaveEnavled) throws Exception
	{
		this.visualSaveEnavled = visualSaveEnavled;
		// Also shows or hides the display-setting button so the control panel matches the flag.
		tableControlPanel.setDisplaySettingButton(visualSaveEnavled);
	}
	

	//#region *** ScfContentPanel ***********************************************************************

	@Override
	public void close() throws Exception
	{
		super.close();

		try
		{
			// The task is still null if no load was ever started; otherwise a pending load is
			// cancelled with the panel as source. Errors go to handleException so close itself
			// still completes.
			if(tableLoadTask != null)
			{
				tableLoadTask.cancel(this);
			}
		}
		catch(Exception ex)
		{
			handleException(ex);
		}
	}



	//#endregion *** ScfContentPanel ***********************************************************************




	//#region *** ScfTableLoadEventHandler ***********************************************************************

	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception
	{
		// Replaces the content with the progress pane, whose label and cancel button come from
		// setPogressIndicator_L3.
		setPogressIndicator();
	}


	/**
	 * Runs once for each load and replaces the model, view and context, so rows from a previous
	 * load are dropped. The table context must be set before columnSetting because that method
	 * reads its title.
	 */
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowCount, BcTableContext tableContext) throws Exception
	{
		//Model。
		BcTableModel tableModel = createTableModel();
		BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();
		BcTableUtil.addTableColumn(tableColumnModel, tableColumnList);
		SwgTableViewUtil.setEditable(tableColumnModel, false);


		setTableModel(tableModel);

		//View。
		SwgTableView tableView = createTableView();
		setTableView(tableView);

		//Context。
		setTableContext(tableContext);


		if(tableLoadTask instanceof ScfTableLoadOnlineTask)
		{
			ScfTableLoadOnlineTask tableLoadOnlineTask = (ScfTableLoadOnlineTask)tableLoadTask;

			// This cast relies on createTableModel having built an ScfOnlineTableModel because the
			// cached task is the online type.
			ScfOnlineTableModel onlineTableModel = (ScfOnlineTableModel)tableModel;
			onlineTableModel.setHandleId(tableLoadTask.getHandleId());
			onlineTableModel.setRowCount(rowCount);

			// Passes the handle id and the total row count to the model, then links the model back
			// to the task so later row lists reach it.
			tableLoadOnlineTask.setOnlineTableModel(onlineTableModel);
		}


		if(visualSaveEnavled)
		{
			columnSetting();
		}
	}


	public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception
	{
		
		// An online task delivers rows together with their row numbers, so they are placed at
		// those positions. A plain task's rows are appended in order of arrival.
		if(tableLoadTask instanceof ScfTableLoadOnlineTask)
		{
			ScfTableLoadOnlineTask tableLoadOnlineTask = (ScfTableLoadOnlineTask)tableLoadTask;
			
			BcTableModel tableModel = getTableModel();
			ScfOnlineTableModel onlineTableModel = (ScfOnlineTableModel)tableModel;
			onlineTableModel.setLows(tableLoadOnlineTask.getRowNumberList(), rowList);
		}
		else
		{
			BcTableModel tableModel = getTableModel();
			tableModel.addRowList(rowList);
		}
	}


	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception
	{

	}


	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int rowCount, int loadedRowCount) throws Exception
	{
	}


	@Override
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception
	{
		// A result that is not a table replaces the table area with an information message built
		// from that result.
		Component messageComponent = SwgUtil.createMessageComponent(BcWords.getInstance().information, generalResult);
		setMainContent(messageComponent);
	}


	@Override
	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception
	{
	}


	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception
	{
		//キャンセル時のグラフィック処理。
		SwgTextArea txetArea = new SwgTextArea();
		txetArea.setEditable(false);
		txetArea.setForeground(Color.RED);
		txetArea.setText("Statement was canceled.");
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(txetArea);

		setMainContent(scrollPane);
	}


	@Override
	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable throwable)
	{
		// Does not throw; the error is logged and then shown in place of the table.
		BcLogUtil.error(throwable);
		Component messageComponent = SwgUtil.createMessageComponent(BcWords.getInstance().error, throwable);
		setMainContent(messageComponent);
	}

	//#endregion *** ScfTableLoadEventHandler ***********************************************************************




	//#region *** Support ***************************************************************

	
	@Override 
	public IswgTableControlPanel3 createControlPanel() throws Exception
	{
		// Adds refresh and cancel buttons to the control panel built by the superclass.
		IswgTableControlPanel3 tableControlPanel = super.createControlPanel();
		
		//更新ボタン。
		tableControlPanel.setRefreshButton();
		//SQL実行キャンセル。
		tableControlPanel.setCancelButton();
		
		return tableControlPanel;
	}
	
	
	
	
	/**
	 * メイン要求を取得します。
	 * 
	 * @return
	 * @throws Exception
	 */
	public RmiRequest getRequestOnShown() throws Exception
	{
		return rmiReqOnShown;
	}



	/**
	 * メイン要求を設定します。
	 * onShownで自動的に読み込みを実行します。
	 * 
	 * @param rmiReq
	 * @throws Exception
	 */
	public void setRequestOnShown(RmiRequest rmiReq) throws Exception
	{
		// Only stored here; the load runs from componentShownFirst. A null request means nothing
		// loads automatically.
		this.rmiReqOnShown = rmiReq;
	}



	/**
	 * メイン要求を設定します。
	 * onShownで自動的に読み込みを実行します。
	 * 
	 * @param datasourceName
	 * @param query
	 * @throws Exception
	 */
	public void setRequestOnShown(String datasourceName, Object query) throws Exception
	{
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList(datasourceName, query);
		setRequestOnShown(rmiReq);
	}



	@Override
	protected  void componentShownFirst(ComponentEvent ev) throws Exception
	{
		super.componentShownFirst(ev);

		// Loads the stored request, if there is one, when the panel is shown the first time.
		if(rmiReqOnShown != null)
		{
			doLoad(rmiReqOnShown);
		}
	}


	//#endregion *** Support ***************************************************************




	//#region *** DisplaySetting ***************************************************************

	/**
	 * 列フォーマットの表示処理。
	 * 
	 * @throws Exception
	 */
	public void columnSetting() throws Exception
	{
		// The title names the saved layout file, so a table without a title neither loads nor
		// saves a layout.
		if(BcStringUtil.isEmpty(getTableContext().title))
		{
			return;
		}
		
		try
		{
			BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();
			List<ScfColumnContext> columnContextList = HswgTableDisplayUtil.createColumnContextList(tableColumnModel);

		
			//Origin。
			tableControlPanel.displayContextOrigin = new ScfDisplayContext();
			tableControlPanel.displayContextOrigin.columnContextMap = HswgTableDisplayUtil.toMap(columnContextList);
			
			

			File xmlFile = HswgTableDisplayUtil.findXmlFile(getTableContext().title);
			// With no saved file the received layout stays as it is; a parse or apply failure is
			// reported in an error dialog instead of being thrown.
			if(xmlFile.exists())
			{
				ScfDisplayContext displayContext = HswgTableDisplayUtil.parseXml(xmlFile);
				HswgTableDisplayUtil.applyDisplayContext(getTableView(), displayContext);
			}
		}
		catch(Exception ex)
		{
			BcLogUtil.error(ex);
			String msg = "列順位設定において例外" + ex.getMessage();
			SwgOptionPane.showMessageDialog(this, msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
		}
	}





	/**
	 * 列位置変更後に表示設定を保存します。
	 * 
	 * @throws Exception
	 */
	public void columnChanged() throws Exception
	{
		// Both guards match columnSetting, so a move is saved only when saving is enabled and the
		// table has a title.
		if(!visualSaveEnavled)
		{
			return;
		}
		
		if(BcStringUtil.isEmpty(getTableContext().title))
		{
			return;
		}
		
		
		List<ScfColumnContext> columnContextList = HswgTableDisplayUtil.createColumnContextList(getTableModel().getTableColumnModel());
		
		
		//保存。
		ScfDisplayContext displayContextNew = new ScfDisplayContext();
		displayContextNew.columnContextMap = HswgTableDisplayUtil.toMap(columnContextList);
		// Saves the current column layout together with the origin recorded by columnSetting,
		// under the table title.
		HswgTableDisplayUtil.save(getTableContext().title, displayContextNew, tableControlPanel.displayContextOrigin);
		
	}
	
	//#endregion *** DisplaySetting ***************************************************************

}
