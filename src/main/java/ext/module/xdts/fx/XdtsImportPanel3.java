/*
 * Wizard page that turns an analysed import file into a new database table and then starts loading
 * the data into it. initComponent proposes a table name from the import file and sheet name, and
 * gives each entry of wizard.importContext.columnaMap a DB column name. It shows one grid row per
 * column, and only the DB column name cell can be edited. nextButtonAction validates the
 * destination datasource and builds an MmdModel from the grid. It has XdtsImportStub create the
 * table, then starts InnerTask, which hands dataImport to the FX thread with an
 * InnerProcessingPane. That pane's unLock moves the wizard to its finish phase. Grid row i and
 * columnaMap key i must stay aligned, because the edited names are read back by row index.
 */
package ext.module.xdts.fx;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.html.util.EtcHtmlUtil;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.SqlWords;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsImportColumn;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsImportStub;
import ext.scf4.fx.HfxProcessingPane;
import ext.scf4.fx.XdtsWizardPane;

import java.sql.JDBCType;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.scene.control.SelectionMode;

/***************************************
 * 
 * コンパネ
 *
 */
class XdtsImportPanel3 extends XdtsWizardPane
{
	FxBorderPane       borderPane = new FxBorderPane();
	FxBorderPane       topPane   = new FxBorderPane();
	/**
	 * Destination datasource editor; validateInputValue reads it back into a fresh profile.
	 */
	XdtsDatasourcePane destDatasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.editDestination);
	FxFlowPane conditionPane1 = new FxFlowPane(11);
	FxTextField tableNameField = new FxTextField();
	/**
	 * The grid's column layout, data rows and view; nextButtonAction reads edited DB column names
	 * from tableModel.
	 */
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	FxTableView tableView;
	/**
	 * Shared wizard state: profile, importContext and stage are read and written by every step of
	 * this page.
	 */
	XdtsDataImportWizard wizard;
	
	/***************************************
	 * コンストラクタ
	 */
	public XdtsImportPanel3(XdtsDataImportWizard wizard) throws Exception
	{
		// The constructor does not lay out anything; components exist only once initComponent has
		// run.
		this.wizard = wizard;
	}

	/***************************************
	 * コンポーネントを作成、レイアウトする
	 */
	public void initComponent() throws Exception
	{
		super.initComponent();
		
		mainDecoratePane.setCenter(borderPane);
		
		
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("<font size=\"2\">");
		sb.append("テーブル名、DB列名、取り込み先DBを設定して下さい。");
		sb.append("<br>");
		sb.append("「次へ」ボタンを押下により取り込みを開始します。");
		sb.append("</font>");
		sb.append("</html>");
		String description = sb.toString();
		mainDecoratePane.setDescription(description);

		// Clearing first keeps a repeated initComponent call from adding a second table name
		// field.
		conditionPane1.removeAll();
		borderPane.setTop(topPane);
		
		// 取り込み先データソースの設定
		if(wizard.profile != null) {
			// Prefills the destination from an existing profile; with none, the pane keeps the
			// values its constructor set.
			destDatasourcePane.setData(wizard.profile);
		}
		
		// 取り込み先データソースの幅を設定する。
		destDatasourcePane.setPrefWidth(destDatasourcePane.getPrefWidth());
		topPane.setLeft(destDatasourcePane);
		
		
		// *** テーブル名を取得
		// 取り込みテーブル名
		tableNameField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().tableName), tableNameField);
		
		conditionPane1.addNodeUnit(nodeUnit);
		topPane.setCenter(conditionPane1);
		
		// Example: file "sales" with sheet "Q1" gives "sales_Q1", which toDbObjectName then
		// normalises; without a sheet name only the file's base name is used.
		String tableName = BcFileUtil.getBaseName(this.wizard.importContext.file);
		
		if(!BcStringUtil.isEmpty(wizard.importContext.sheetName))
		{
			tableName = tableName + "_" + wizard.importContext.sheetName; 
		}
		tableName = XdtsUtil.toDbObjectName(tableName);
		
		tableNameField.setText(tableName);
		
		// *** テーブル列名設定表
		Map<Integer, XdtsImportColumn> columnaMap = this.wizard.importContext.columnaMap;
		
		// Walks keys 0..size-1, so the map is expected to have contiguous integer keys. A blank
		// source name gets a generated name from the 1-based position, e.g. the third column
		// passes 3 to createColumnName.
		for(int i = 0; i < columnaMap.size(); i++) {
			XdtsImportColumn importColumn = columnaMap.get(i);
			if(BcStringUtil.isEmpty(importColumn.columnName)) {
				importColumn.dbColumnName = XdtsUtil.createColumnName(i + 1);
			}else {
				importColumn.dbColumnName = XdtsUtil.toDbObjectName(importColumn.columnName);
			}
		}
		
		tableView = new FxTableView();
		tableView.setEditable(true);
		// The column model is built first because both the view's columns and the data model are
		// derived from it.
		tableColumnModel = this.createTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableModel = new BcTableModel(tableColumnModel);
		
		// Each row holds six cells in the order of createTableColumnModel; cell 4 is the DB column
		// name that nextButtonAction reads back.
		for(int i = 0; i < columnaMap.size(); i++) {
			XdtsImportColumn importColumn = columnaMap.get(i);
			MmdField mmdField     = createMmdField(importColumn);
			// The data type cell shows the JDBC name of the type createMmdField picks (e.g.
			// INTEGER); it is display only and is recomputed on "next".
			JDBCType jdbcType   = SqlUtil.toJdbcType(mmdField.sqlTypeId);
			
			List<Object> row = new ArrayList<Object>();
			row.add(importColumn.columnName);
			row.add(BcNumberUtil.toString(importColumn.maxLength));
			row.add(BcNumberUtil.toString(importColumn.maxBigDecimal));
			row.add(BcNumberUtil.toString(importColumn.maxScale));
			row.add(importColumn.dbColumnName);
			row.add(jdbcType.name());
			tableModel.addRow(row);
		}
		
		FxTableRowList tableRowList = new FxTableRowList(tableModel);
		tableView.setItems(tableRowList);
		tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		tableView.setEditable(true);
		
		borderPane.setCenter(tableView);
		
		
		previousButton.setVisible(true);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);
		
		FxUtil.defaultInitialize(this);
	}
	
	/**************************************
	 * actionPerformed処理を行う
	 */
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);
	}

	/**************************************
	 * 「戻る」ボタンの処理を行う
	 */
	protected void previousButtonAction() throws Exception
	{
		wizard.phase2();
	}
	
	/**************************************
	 * 「次へ」ボタンの処理を行う
	 */
	protected void nextButtonAction() throws Exception
	{
		// Besides checking, validation stores the destination profile into wizard.profile, which
		// createTable and dataImport below receive, so it must run first.
		BcResult result = validateInputValue();

		if(result.hasError())
		{
			String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());
			FxOptionPane.showMessageDialog(this.wizard.stage, msg, BcWords.getInstance().warning, 2);
			return;
		}

		MmdModel mmdModel = new MmdModel();
		// The new model hangs off importContext, which is what createTable and dataImport are
		// given.
		wizard.importContext.mmdModel = mmdModel;
		mmdModel.tableName = this.tableNameField.getText();
		
		// With row numbering on, an INTEGER row_id field is added before any data column. Its
		// index is named after the table, e.g. "sales_Q1__k01", and that name becomes the primary
		// index name.
		if(wizard.importContext.importDefine.rowNumberEnabled) {
			// 連番カラムを設定
			{
				MmdField mmdField = new MmdField();
				mmdField.columnName = "row_id";
				mmdField.sqlTypeId = Types.INTEGER;
				mmdModel.addField(mmdField);
				
				MmdIndex mmdIndex = new MmdIndex();
				mmdIndex.name = mmdModel.tableName + "__k01";
				
				MmdIndexElement indexElement = new MmdIndexElement(mmdField.columnName, 1, true);
				mmdIndex.indexElementList.add(indexElement);
				
				mmdModel.primaryIndexName = mmdIndex.name;
			}
		
		}
		Map<Integer, XdtsImportColumn> columnaMap = this.wizard.importContext.columnaMap;
		
		// Types come from createMmdField again, but the name comes from grid cell 4 so user edits
		// apply; importColumn.dbColumnName is left as initComponent set it.
		for(int i = 0; i < columnaMap.size(); i++) {
			XdtsImportColumn importColumn = columnaMap.get(i);
			MmdField mmdField = createMmdField(importColumn);
			
			mmdField.columnName  = (String)this.tableModel.getValueAt(i, 4);
			
			mmdModel.addField(mmdField);
		}
		
		
		// Table creation runs synchronously on this thread; if it throws, the message is shown and
		// no import task is started.
		try
		{
			XdtsImportStub.getInstance().createTable(wizard.profile, wizard.importContext);
		}
		catch(Exception ex)
		{
			String message = ex.getMessage();
			FxOptionPane.showMessageDialog(wizard.stage, message, BcWords.getInstance().error, 0);
			return;
		}
		
		FxxProgressIndicationPane progressIndicationPane = crateProgressIndicationPane();
		progressIndicationPane.msgLabel.setText(BcWords.getInstance().inProgress + "...");

		// The worker thread only posts the import back to the FX thread, so this method returns
		// without waiting for it.
		InnerTask task = new InnerTask();
		new Thread(task).start();

	}
	
	/**************************************
	 * 「キャンセル」ボタンの処理を行う
	 */
	protected void cancelButtonAction() throws Exception
	{
		this.wizard.closeConfirm();
	}
	
	/**************************************
	 *　入力値をチェックする
	 */
	protected BcResult validateInputValue() throws Exception
	{
		BcResult result    = new BcResult();
		BcInputValidator.getInstance();
		
		// A fresh profile is filled from the pane, and wizard.profile is replaced only when its
		// URL is non-empty, so a failed check keeps the previous profile.
		XdtsProfile profile2 = new XdtsProfile();
		// 取り込み先データソース情報を格納
		this.destDatasourcePane.storeData(profile2);
		
		if(BcStringUtil.isEmpty(profile2.url)) {
			// エラー
			result.addError("取り込み先のプロファイルが設定されていません。");
		}else {
			this.wizard.profile = profile2;
		}
		
		return result;
	}
	
	/**************************************
	 * MMD項目を作成する。
	 */
	protected MmdField createMmdField(XdtsImportColumn importColumn)  throws Exception
	{
		// The name comes from dbColumnName, which initComponent fills; nextButtonAction overwrites
		// it with the edited grid value.
		MmdField mmdField = new MmdField();
		mmdField.columnName = importColumn.dbColumnName;
		
		// Numeric columns: any fractional digits give DOUBLE with decimalDigit set to maxScale;
		// otherwise the size of maxBigDecimal picks the integer type.
		if(importColumn.isNumber) {
			mmdField.decimalDigit = importColumn.maxScale;
			
			if(importColumn.maxScale > 0) {
				mmdField.sqlTypeId = Types.DOUBLE;
			}else {
				// No recorded maximum yields SMALLINT; a maximum of 3000000000 is above
				// Integer.MAX_VALUE and yields BIGINT, while 42 yields INTEGER.
				if(importColumn.maxBigDecimal == null) {
					mmdField.sqlTypeId = Types.SMALLINT;
				}else if(importColumn.maxBigDecimal.longValue() >= Integer.MIN_VALUE && importColumn.maxBigDecimal.longValue() <= Integer.MAX_VALUE) {
					mmdField.sqlTypeId = Types.INTEGER;
				}else {
					mmdField.sqlTypeId = Types.BIGINT;
				}
			}
		}else {
			// 文字列
			if(importColumn.maxLength > 254) {
				// Text longer than 254 characters becomes LONGNVARCHAR and gets no dataSize.
				mmdField.sqlTypeId = Types.LONGNVARCHAR;
			}else {
				mmdField.sqlTypeId = Types.VARCHAR;
				// VARCHAR size is the longest value, with a floor of 1 so an all-empty column
				// (maxLength 0) still gets a valid size.
				if(importColumn.maxLength > 0) {
					mmdField.dataSize  = importColumn.maxLength;
				}else {
					mmdField.dataSize  = 1;
				}
			}
		}
		
		return mmdField;
	}

	/**************************************
	 * テーブル列名設定表のTableColumnModelを作成する
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception
	{
		// Six display columns in fixed order: source name, max length, max value, max decimal
		// digits, DB column name, data type; row building and nextButtonAction depend on this
		// order.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();

		{
			BcTableColumn tableColumn = new BcTableColumn();

			MmdField mmdField = new MmdField();
			mmdField.displayName  = BcWords.getInstance().source + " " + BcWords.getInstance().columnName;
			mmdField.dataClass    = String.class;
			mmdField.columnCount  = 32;
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = false;
			tableColumnModel.addColumn(tableColumn);
		}
		
		
		{
			BcTableColumn tableColumn = new BcTableColumn();

			MmdField mmdField = new MmdField();
			mmdField.displayName   = EtcHtmlUtil.toHtml(BcWords.getInstance().maximumLength);
			mmdField.dataClass    = Integer.class;
			mmdField.columnCount  = 6;
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = false;
			tableColumnModel.addColumn(tableColumn);
		}
		
		{
			BcTableColumn tableColumn = new BcTableColumn();

			MmdField mmdField = new MmdField();
			mmdField.displayName   = EtcHtmlUtil.toHtml(BcWords.getInstance().maximumValue);
			mmdField.dataClass    = Integer.class;
			mmdField.columnCount  = 16;
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = false;
			tableColumnModel.addColumn(tableColumn);
		}
		
		{
			BcTableColumn tableColumn = new BcTableColumn();

			MmdField mmdField = new MmdField();
			mmdField.displayName   = EtcHtmlUtil.toHtml(BcWords.getInstance().maximumDecimalDigit);
			mmdField.dataClass = Integer.class;
			mmdField.columnCount   = 8;
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = false;
			tableColumnModel.addColumn(tableColumn);
		}
		
		{
			BcTableColumn tableColumn = new BcTableColumn();

			MmdField mmdField = new MmdField();
			mmdField.displayName   = "DB " + BcWords.getInstance().columnName;
			mmdField.dataClass = String.class;
			mmdField.columnCount   = 24;
			tableColumn.setMmdField(mmdField);
			// The only editable column, so the DB column name is the one thing a user can change
			// in the grid.
			tableColumn.isEditable = true;
			tableColumnModel.addColumn(tableColumn);
		}
		
		
		{
			BcTableColumn tableColumn = new BcTableColumn();

			MmdField mmdField = new MmdField();
			mmdField.displayName  = EtcHtmlUtil.toHtml(SqlWords.getInstance().dataType);
			mmdField.dataClass    = String.class;
			mmdField.columnCount  = 16;
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = false;
			tableColumnModel.addColumn(tableColumn);
		}
		
		return tableColumnModel;
	}
	
	/***************************************
	 * エラーをキャッチする
	 */
	protected void errorCatch(final Exception ex)
	{
		// The message is captured here and the dialog is posted with runLater, so worker threads
		// and FX-thread callbacks can both call this.
		final String message = ex.getMessage();

		FxPlatform.runLater(new Runnable()
		{
			public void run()
			{
				FxOptionPane.showMessageDialog(wizard.stage, message, BcWords.getInstance().warning, 2);		
			}
		});
	}
	/***************************************
	 * コンパネ
	 */
	class InnerProcessingPane extends HfxProcessingPane
	{
		/***************************************
		 * コンストラクタ
		 */
		public InnerProcessingPane() throws Exception
		{
		}

		/******************************************************
		 * 処理ペーンのロックを解除し、完了画面へ進む。
		 */
		protected void unLock()
		{
			// After the base unlock, the move to the finish phase is posted to the FX thread;
			// failures there go to errorCatch, and failures while posting are only logged.
			super.unLock();
			
			try
			{
				FxPlatform.runLater(new Runnable(){
					
					public void run() {
						try
						{
							wizard.phase_finish();
						}
						catch(Exception ex)
						{
							errorCatch(ex);
						}
					}
				});
			}
			catch(Exception ex)
			{
				this.getLogger().error(ex);
			}
		}
		
	}
	
	/**
	 * Started on a plain thread by nextButtonAction; call returns null right after posting the
	 * import and does not wait for or report its outcome.
	 */
	class InnerTask extends Task
	{

		@Override
		public Void call()
		{
			try
			{
				FxPlatform.runLater(new Runnable(){
					
					public void run() {
						try
						{
							// The processing pane is created on the FX thread and handed to
							// dataImport; its unLock override is what advances the wizard when the
							// import releases it.
							InnerProcessingPane processingPane = new InnerProcessingPane();
							XdtsImportStub.getInstance().dataImport(XdtsImportPanel3.this.wizard.profile, XdtsImportPanel3.this.wizard.importContext,
									XdtsImportPanel3.this.wizard.stage, processingPane);
						}
						catch(Exception ex)
						{
							errorCatch(ex);
						}
					}
				});
				
			}
			catch(Exception ex)
			{
				errorCatch(ex);
			}
			return null;
		}
		
	}
	
}
