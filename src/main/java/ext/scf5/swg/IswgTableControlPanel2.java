/*
 * Holds a toolbar for a table view, with three form layouts for the west, center and east regions.
 * Optional buttons for export, print, select all and display settings are created only when their
 * setter is called, and they go into the center layout. As a table-load listener, the panel
 * disables its controls when a load starts and records the table context when columns arrive. It
 * re-enables the buttons only when the load reaches end of data. The table-creation callbacks
 * supply the model, column model and view, which the button actions read, so those actions depend
 * on a load having run first.
 */
package ext.scf5.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.poi.PoiConstants;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.module.dcmn.common.DcmcSimpleDocumentGenerator;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.swg.HswgExportWizerd;
import ext.scf4.swg.HswgTableClateEventHandler;
import ext.scf4.swg.HswgTableDisplayContextPanel;
import ext.scf4.swg.HswgTableDisplayUtil;
import ext.scf4.table.ScfDisplayContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

/**
 * コントロールパネル２
 */
public class IswgTableControlPanel2 extends SwgBorderPanel implements
		ScfTableLoadEventHandler, HswgTableClateEventHandler {

	private static final long serialVersionUID = 7031375402990893547L;

	protected SwgFormLayout formLayout1 = new SwgFormLayout(2);

	protected SwgFormLayout formLayout2 = new SwgFormLayout(2);

	protected SwgFormLayout formLayout3 = new SwgFormLayout(2);

	//テーブルのカラムモデル
	protected BcTableColumnModel tableColumnModel;

	//表示しているテーブルモデル
	protected BcTableModel tableModel;
	
	 //表示しているテーブルのコンテキスト
    private BcTableContext tableContext;

    //テーブルビュー
	protected SwgTableView tableView;

	//表示するためのコンテキスト
	protected ScfDisplayContext displayContextOrigin;

	//エクスポートボタン
	public SwgButton exportButton;

	public SwgButton printButton;

	public SwgButton selectAllButton;
	
	public SwgButton displaySettingButton;

	//displaySettingButton用
	SwgComponentUnit	displaySettingControlUnit;

	protected Dimension buttonSize = new Dimension(24, 24);

	/**
	 * Controls registered through addControl3 whose enabled state follows loading; they are
	 * disabled when a load starts and turn back on only through an explicit
	 * setControlEnabled3(true), since tableLoadFinished touches only the four buttons.
	 */
	protected List<Component> componentList3 = new ArrayList<Component>();
	
    public IswgTableControlPanel2() throws Exception {
        super();
        
        formLayout1.unitSpace = 4;
        formLayout1.topMargin = 4;
        this.westPanel.setLayout(formLayout1);
        
        formLayout2.unitSpace = 4;
        formLayout2.topMargin = 4;
        this.centerPanel.setLayout(formLayout2);

        formLayout3.unitSpace = 4;
        formLayout3.topMargin = 4;
        this.eastPanel.setLayout(formLayout3);

        this.setBorderSize(0, 0, 200, 20);
        this.setPreferredSize(new Dimension(200, 32));
    }

	public void addControl1(Component component) throws Exception {

		SwgComponentUnit componentUnit = new SwgComponentUnit(component);

		formLayout1.componentUnitList.add(componentUnit);
	}

	public void addControl2(Component component) throws Exception {

		SwgComponentUnit componentUnit = new SwgComponentUnit(component);

		formLayout2.componentUnitList.add(componentUnit);
	}
	
	/**
	 * コントロールをenableに設定する対象とするか
	 * @param component
	 * @param isEnableSyncTarget
	 * @throws Exception
	 */
	public void addControl3(Component component, boolean isEnableSyncTarget) throws Exception {

		SwgComponentUnit componentUnit = new SwgComponentUnit(component);

		formLayout2.componentUnitList.add(componentUnit);

		if (isEnableSyncTarget) {
			componentList3.add(component);
		}
	}

	public void addControl3(Component component) throws Exception {
		this.addControl3(component, true);
	}
	
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		// The superclass handler runs first for every event; the branches then match the source by
		// identity, so buttons that were never created, and are still null, never match.
		super.actionPerformed2(ev);

		if (ev.getSource() == exportButton) {
			// CSV出力
			exportButtonAction();

		} else if (ev.getSource() == printButton) {
			printButtonAction();

		} else if (ev.getSource() == selectAllButton) {
			selectAllButtonAction();

		} else if (ev.getSource() == displaySettingButton) {
			displaySettingButtonAction();
			
		}

	}

	public void setControlEnabled2(boolean enable) throws Exception {
		if (exportButton != null) {
			exportButton.setEnabled(enable);
		}

		if (printButton != null) {
			printButton.setEnabled(enable);
		}

		if (selectAllButton != null) {
			selectAllButton.setEnabled(enable);
		}

		if (displaySettingButton != null) {
			displaySettingButton.setEnabled(enable);
		}
		
	}

	public void setControlEnabled3(boolean enable) throws Exception {
		//管理外のコントロールを変更
    	SwgUtil.setEnabled(componentList3, enable);
		
	}
	
	public void setExportButton() throws Exception {

		exportButton = new SwgButton();
		exportButton.addActionListener(this.actionListener);

		exportButton.setIcon(new ImageIcon(AwtImageHelper
				.getImageAsIcon("export_64x64.png")));
		exportButton.setPreferredSize(buttonSize);
		exportButton.setToolTipText("現在の表をCSVなどの形式で出力します。");

		// Starts disabled; tableLoadFinished enables it once a load reaches end of data.
		exportButton.setEnabled(false);

		this.addControl2(exportButton);
	}

	protected void exportButtonAction() throws Exception {

		// Builds the default target path: the export folder resolved from ${APP}, then the table
		// title and an underscore when a title exists, then a timestamp from BcFileUtil, DOT_STR
		// and the csv enum name; for title "Orders" this gives export/Orders_, the timestamp,
		// DOT_STR and csv.
		StringBuilder sb = new StringBuilder();

		sb.append(AfbApplication.getInstance().toReal("${APP}export/"));
		if (tableContext != null
				&& !BcStringUtil.isEmpty(tableContext.title)) {
			sb.append(tableContext.title);
			sb.append("_");
		}

		sb.append(BcFileUtil.create_yyyyMMdd_HHmmssSSS());
		sb.append(BcStringUtil.DOT_STR
				+ PoiConstants.Extention.csv.name());

		HswgExportWizerd	exportWizerd	= new HswgExportWizerd();
		
		// Exports the model and column model captured by tableModelCreated, so this needs a
		// completed table creation.
		exportWizerd.setData(tableModel, tableColumnModel);
		
		exportWizerd.setDestFile(new File(sb.toString()));

		exportWizerd.start(this);
	}

	public void setPrintButton() throws Exception {

		printButton = new SwgButton();

		printButton.setIcon(new ImageIcon(AwtImageHelper
				.getImageAsIcon("printer_view_64x64.png")));
		printButton.addActionListener(this.actionListener);
		printButton.setPreferredSize(buttonSize);
		printButton.setToolTipText("現在の表を簡易印刷します。");

		printButton.setEnabled(false);

		this.addControl2(printButton);
	}

	/**
	 * Builds a printable book from the general_table.dfm template using the current model, column
	 * model and tableContext; tableContext is dereferenced for its title, so tableColumnReceived
	 * must have run.
	 */
	protected void printButtonAction() throws Exception {

		DcfPage	templatePage  =DcmnDocumentTemplateStub.getInstance().getDocForm("general_table.dfm");
		
		//ドキュメントジェネレータ
		DcmcSimpleDocumentGenerator docGen = new DcmcSimpleDocumentGenerator();
		docGen.setTemplatePage(templatePage);
		
		DcfBook dcfBook = docGen.doGenerate(tableModel, tableColumnModel, tableContext, DcmnClientModule.getInstance().getReplaceProperties());

		IswgDocumentViewer.printPreview_v1(dcfBook, tableContext.title);
		
	}

	public void setSelectAllButton() throws Exception {

		selectAllButton = new SwgButton();
		selectAllButton.addActionListener(this.actionListener);

		selectAllButton.setIcon(new ImageIcon(AwtImageHelper
				.getImageAsIcon("table_selection_all_64x64.png")));
		selectAllButton.setPreferredSize(buttonSize);
		selectAllButton.setToolTipText("全ての行を選択します。");

		selectAllButton.setEnabled(false);

		this.addControl2(selectAllButton);
	}

	protected void selectAllButtonAction() throws Exception {

	}

	/**
	 * @param disp 表示する場合：true
	 * @throws Exception
	 */
	public void setDisplaySettingButton(boolean disp) throws Exception {
		
		// A true call reuses an existing button but appends a new unit wrapping it each time. A
		// false call removes the recorded unit and keeps the button object, so a later true call
		// shows the same button again.
		if (disp) {
			if (displaySettingButton == null) {
				displaySettingButton = new SwgButton();
				
				displaySettingButton.addActionListener(this.actionListener);
				displaySettingButton.setIcon(new ImageIcon(AwtImageHelper.getImageAsIcon("gear_64x64.png")));
				displaySettingButton.setPreferredSize(buttonSize);
				displaySettingButton.setToolTipText(BcWords.getInstance().configuration);
				
				displaySettingButton.setEnabled(false);
				
			}
			
			displaySettingControlUnit = new SwgComponentUnit(displaySettingButton);
			
			this.formLayout2.componentUnitList.add(displaySettingControlUnit);
			
		} else {
			if (displaySettingButton != null) {
				//ボタン非表示
				formLayout2.componentUnitList.remove(displaySettingControlUnit);
				eastPanel.remove(displaySettingButton);
			}
			
		}

	}
	
	public void displaySettingButtonDisable() throws Exception {

		if (displaySettingButton != null) {
			//ボタン非表示
			eastPanel.remove(displaySettingButton);
		}
	}

	//----------------------------------------------------------------------------------------------------------------
	
	/**
	 * テーブル表示設定ボタンアクション
	 * @throws Exception
	 */
	protected void displaySettingButtonAction() throws Exception {

		//テンプレートから設定編集
		Component	ownerCompow	= this;
		
		HswgTableDisplayContextPanel	tableDisplayContextPanel = new HswgTableDisplayContextPanel();

		// The view's column model is cast to BcTableColumnModel, so the view must have been built
		// with that model type.
		tableDisplayContextPanel.setTargetData((BcTableColumnModel) tableView.getColumnModel(), tableContext.title, displayContextOrigin);

		ScfDisplayContext	displayContext	= tableDisplayContextPanel.showAsDialog(ownerCompow);
		
		// A null result from the dialog leaves the table view unchanged.
		if (displayContext != null) {
			//表に設定を反映
			HswgTableDisplayUtil.applyDisplayContext(tableView, displayContext);
		}
		
	}

	public BcTableContext getTableContext() {
		return tableContext;
	}

	public void setTableContext(BcTableContext tableContext) {
		this.tableContext = tableContext;
	}
	
	//-----------------------------------------------------------------------------------------------------
	
	@Override
	public void tableLoadStarted(ScfTableLoadTask ltp) throws Exception {
		//ボタンを使用不可にする。
		setControlEnabled2(false);
		// Both the managed buttons and the synced extra controls are turned off for the duration
		// of the load.
		setControlEnabled3(false);
		
	}

	@Override
	public void tableColumnReceived(ScfTableLoadTask ltp, List<BcTableColumn> tableColumnList, int maxRow, BcTableContext tableContext) throws Exception {
		//表の名称
		this.setTableContext(tableContext);
		
	}

	@Override
	public void rowListReceived(ScfTableLoadTask ltp, List<List> rowList) throws Exception {
		//なにもしない

	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask ltp, boolean eod) throws Exception {
		//ボタンの使用可を変更。データの終端まで読み込んだ場合のみ使用可
		setControlEnabled2(eod);
		
	}

	@Override
	public void loadedRowSizeChanged(ScfTableLoadTask ltp, int maxRow, int loadedRow) throws Exception {
	    
	}

	@Override
	public void generalResultReceived(ScfTableLoadTask ltp, Object res) throws Exception {
		//一般結果受信は表以外
	}

	@Override
	public void cancelStarted(ScfTableLoadTask ltp, Object source) throws Exception {
	}

	@Override
	public void canceled(ScfTableLoadTask ltp) throws Exception {
	}

	@Override
	public void tableLoadError(ScfTableLoadTask ltp, Throwable ex) {
	    
	}

	@Override
	public void tableModelCreated(BcTableModel tableModel) throws Exception {

		this.tableModel	= tableModel;
		
		// Taken from the model itself, so export and print use the same column model as the data
		// they read.
		this.tableColumnModel = tableModel.getTableColumnModel();
		
	}

	@Override
	public void tableViewCreated(SwgTableView tableView) throws Exception {
		this.tableView	= tableView;
	}

}
