/*
 * Shows the rows that an XdtsSqlUtilRMO "groupByList" call returns for a query condition and lets
 * the user tick rows to pick values. InnerTableLoadTask2 appends a false selection flag to every
 * received row and forwards the column callback to InnerTablePane. InnerTablePane then adds an
 * editable Boolean column for that flag. getValueList returns the first cell of each row whose
 * flag is true. The flag is read at cell 2, so this works as intended only when the call returns
 * exactly two columns per row.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.etc.model.EtcQueryCondition;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.fx.HfxLoadableTablePane;
import ext.scf4.fx.HfxTableLoadTask;
import ext.scf6.rmo.XdtsSqlUtilRMO;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.TableView;

/***************************************
 * コンパネ
 *
 */
class XdtsOptionSelectionPane extends FxBorderPane
{
	EtcQueryCondition queryCondition;
	/**
	 * Created at field initialisation, so it already exists when the constructor calls
	 * initComponent.
	 */
	HfxLoadableTablePane tablePane = new InnerTablePane();
	
	/***************************************
	 * コンストラクタ
	 */
	public XdtsOptionSelectionPane(EtcQueryCondition queryCondition) throws Exception
	{
		this.queryCondition = queryCondition;
		// Loading starts during construction, so the queryCondition must be set before this call.
		this.initComponent();
	}

	/***************************************
	 * コンポーネントを作成、レイアウトする
	 */
	public void initComponent() throws Exception
	{
		setCenter(tablePane);
		
		// The remote call names XdtsSqlUtilRMO's groupByList method and passes the query condition
		// as its only argument.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSqlUtilRMO.class.getName());
		rmiReq.setMethodName("groupByList");
		rmiReq.addData(queryCondition);

		tablePane.doLoad(rmiReq);
	}
	
	/**************************************
	 * actionPerformed処理を行う
	 */
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		// none
	}
	
	/***************************************
	 * 選択された値のListを取得する
	 */
	public List<Object> getValueList() throws Exception
	{
		List<Object> valueList = new ArrayList<Object>();
		ObservableList       rowList  = tablePane.getTableView().getItems();

		for(int i = 0; i < rowList.size(); i++)
		{
			List row  = (List)rowList.get(i);
			
			Object value = row.get(0);
			// Cell 2 is the flag that rowListReceived appends after the loaded cells; the value
			// returned is always cell 0.
			Boolean isSelecteded = (Boolean)row.get(2);
			
			if(isSelecteded)
			{
				valueList.add(value);
			}
		}
		
		return valueList;
	}
	
	/***************************************
	 * テーブルペーン
	 *
	 */
	class InnerTablePane extends HfxLoadableTablePane
	{
		/***************************************
		 * コンストラクタ
		 */
		public InnerTablePane() throws Exception
		{
		}


		/***************************************
		 * テーブルロードタスクを作成する
		 */
		protected HfxTableLoadTask createTableLoadTask() throws Exception
		{
			// Supplies the subclass below so received rows get the selection flag and the extra
			// column is added.
			HfxTableLoadTask tableLoadTask = new InnerTableLoadTask2();
			
			return tableLoadTask;
		}
		
		/***************************************
		 * テーブルViewを作成する
		 */
		protected TableView createTableView() throws Exception
		{
			TableView tableView = super.createTableView();
			
			// Editable so the selection checkbox column can be toggled.
			tableView.setEditable(true);
			return tableView;
		}
			
		/***************************************
		 * テーブルモデルが受信された（ロードタスク用）
		 */
		public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize, BcTableContext tableContext) throws Exception
		{
			// The select column is appended after the base class has set up the received columns,
			// so it becomes the last column, matching the flag appended to each row.
			super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext);			
			
			{
				BcTableColumn tableColumn = new BcTableColumn();
				
				MmdField mmdField = new MmdField();
				mmdField.displayName  = BcWords.getInstance().select;
				mmdField.dataClass    = Boolean.class;
				mmdField.columnCount  = 8;
				tableColumn.setMmdField(mmdField);
				tableColumn.isEditable = true;
				tableColumnModel.addColumn(tableColumn);
			}
			
		}
	}

	/***************************************
	 * テーブロードタスク
	 */
	public class InnerTableLoadTask2 extends HfxTableLoadTask
	{
		/***************************************
		 * コンストラクタヘ
		 */
		public InnerTableLoadTask2() throws Exception
		{
		}
		
		
		/***************************************
		 * テーブルモデルが受信された（ロードタスク用）
		 */
		public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowCount, BcTableContext tableContext) throws Exception
		{
			super.tableColumnReceived(tableLoadTask, tableColumnList, rowCount, tableContext);

			// Forwards to the pane so the extra select column is added alongside the received
			// columns.
			XdtsOptionSelectionPane.this.tablePane.tableColumnReceived(tableLoadTask, tableColumnList, rowCount, tableContext);			
		}
		
		/***************************************
		 * テーブル行が受信された（ロードタスク用）
		 */
		public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception
		{
			for(int i = 0; i < rowList.size(); i++)
			{
				List row = rowList.get(i);
				// Rows are padded before being passed on, so every row has a cell for the select
				// column; all start unselected.
				row.add(false); // SelectionFlag
			}
			
			super.rowListReceived(tableLoadTask, rowList);
		}
	}
}
