/*
 * Hosts a Swing table in a scroll pane, with an IswgTableControlPanel3 along the south edge. It
 * turns table, selection and mouse events into overridable hook methods. The constructor builds
 * the control panel and registers it in eventListenerList as a HswgTableClateEventHandler, so
 * setTableModel and setTableView pass tableModelCreated and tableViewCreated on to it and to any
 * other registered handler. The selection and mouse listeners are attached only in
 * createTableView, which builds the view from the current model. Setting a new model or view first
 * detaches this panel's listeners from the old one.
 */
package ext.scf5.swg;

import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;
import ext.scf4.swg.HswgContentPanel;
import ext.scf4.swg.HswgTableClateEventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * テーブルパネル
 *
 */
public class IswgTablePanel extends HswgContentPanel implements TableColumnModelListener {

	private static final long serialVersionUID = 3764341061723861883L;

	/**
	 * テーブルモデル
	 */
	private BcTableModel tableModel;
	
	/**
	 * テーブルコンテキスト
	 */
	private BcTableContext tableContext;
	
	/**
	 * テーブルビュー
	 */
	private SwgTableView tableView;
	
	/**
	 * スクロールペイン
	 */
	protected JScrollPane tableScrollPane = new JScrollPane();
	
	/**
	 * イベントリスナ
	 */
	private EventListenerList eventListenerList = new EventListenerList();
	
	/**
	 * テーブルコントロールパネル
	 */
	public IswgTableControlPanel3 tableControlPanel;

	/**
	 * static 変数
	 * 印刷(プレビュー)ボタンの出力制御のためstatic変数 default は true
	 * static変数を false にすると、ボタン出力を止められる。
	 */
	public static boolean printButtonEnabled = true;
	
	
	
	
	/**
	 * テーブルモデルリスナ
	 */
	protected TableModelListener tableModelListener = new TableModelListener() {
		@Override
		public void tableChanged(TableModelEvent ev) {
			// tableChanged cannot throw checked exceptions while the hooks declare throws
			// Exception, so each listener catches and passes the failure to handleException.
			try {
				tableModelChanged(ev);
			} catch(Exception ex) {
				handleException(ex);
			}
		}
	};
	
	/**
	 * テーブルの行選択リスナ
	 */
	protected ListSelectionListener listSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent ev) {
			try {
				tableSelectionChanged(ev);
			} catch(Exception ex) {
				handleException(ex);
			}
		}
	};
	
	
	/**
	 * テーブルのマウスリスナ
	 */
	protected MouseAdapter mouseListener = new MouseAdapter() {
		
		@Override
		public void mousePressed(MouseEvent ev) {
			// Pressed, released and clicked each get their own try block, so a failure in one hook
			// is reported without stopping the others.
			try {
				tableMousePressed(ev);
			} catch(Exception ex) {
				handleException(ex);
			}
		}
		
		@Override
		public void mouseReleased(MouseEvent ev) {
			try {
				tableMouseReleased(ev);
			} catch(Exception ex) {
				handleException(ex);
			}
		}
		
		@Override
		public void mouseClicked(MouseEvent ev) {
			try {
				tableMouseClicked(ev);
			} catch(Exception ex) {
				handleException(ex);
			}
		}
		
		
	};
	

	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public IswgTablePanel() throws Exception {
		super();
		
		// コントロールパネルを作る
		Component tableControlPanel = createControlPanel();
		// The control panel is built in the constructor, so it is already registered as an event
		// handler before any model or view is set.
		add(tableControlPanel, BorderLayout.SOUTH);
	
	}
	
	/**
	 * テーブルモデルを取得する
	 * @return テーブルモデル
	 */
	public BcTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * テーブルモデルを設定する
	 * @param tableModel テーブルモデル
	 */
	public void setTableModel(BcTableModel tableModel) throws Exception {
		// On the first call there is no old model. Later calls detach from the old column model so
		// that it no longer calls this panel.
		if (this.tableModel != null) {
			this.tableModel.getTableColumnModel().removeColumnModelListener(this);
		}
		this.tableModel = tableModel;
		// The argument must be non-null, because getTableColumnModel is called on it. Listening to
		// the column model is what routes the column hook methods below.
		tableModel.getTableColumnModel().addColumnModelListener(this);
		
		// テーブルモデルを作った
		tableModelCreated(tableModel);
	}
	
	
	/**
	 * テーブルコンテキストを取得する
	 * @return テーブルコンテキスト
	 */
	public BcTableContext getTableContext() {
		return tableContext;
	}

	/**
	 * テーブルコンテキストを設定する
	 * @param tableContext テーブルコンテキスト
	 */
	public void setTableContext(BcTableContext tableContext) throws Exception {
		this.tableContext = tableContext;
	}
	
	/**
	 * テーブルビューを取得する
	 * @return テーブルビュ
	 */
	public SwgTableView getTableView() throws Exception {
		return tableView;
	}
	
	/**
	 * テーブルビューを設定する。
	 * @param tableView テーブルビュ
	 */
	public void setTableView(SwgTableView tableView) throws Exception {
		// Only removal happens here; the new view gets listeners only if it came from
		// createTableView.
		if (this.tableView != null) {
			this.tableView.removeListSelectionListener(listSelectionListener);
			
			this.tableView.removeMouseListener(mouseListener);
		}
		this.tableView = tableView;
		// The viewport is cleared so that only the new view is shown, not one stacked on the
		// previous view.
		tableScrollPane.getViewport().removeAll();
		tableScrollPane.getViewport().add(tableView);
		
		// メインコンテントに設定する
		setMainContent(tableScrollPane);
		
		// テーブルビューを作った
		tableViewCreated(tableView);
	}
	
	
	/**
	 * テーブルビューを生成する
	 * @return テーブルビュ
	 */
	protected SwgTableView createTableView() throws Exception {
		// The listener objects are shared fields, so they are taken off the current view before
		// being attached to the new one; otherwise both views would fire the same hooks.
		if (this.tableView != null) {
			this.tableView.removeListSelectionListener(listSelectionListener);
			
			this.tableView.removeMouseListener(mouseListener);
		}
		// Uses the tableModel field, so setTableModel must have been called first; with a null
		// model the overload below throws when it asks for the column model.
		SwgTableView tableView = createTableView(tableModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addListSelectionListener(listSelectionListener);
		
		tableView.addMouseListener(mouseListener);
		return tableView;
	}
	
	/**
	 * テーブルビューを生成する
	 * @return テーブルビュ
	 */
	protected SwgTableView createTableView(BcTableModel tableModel) throws Exception {
		// The view shares the model's column model, which is the one this panel listens to after
		// setTableModel.
		SwgTableView tableView = new SwgTableView(tableModel, tableModel.getTableColumnModel());
		
		return tableView;
	}
	
	
	/**
	 * テーブルモデルを作ったときのコールバック
	 * @param tableModel テーブルモデル
	 */
	public void tableModelCreated(BcTableModel tableModel) throws Exception {
		// イベントを通知する
		for(HswgTableClateEventHandler eventHandler : eventListenerList.getListeners(HswgTableClateEventHandler.class)) {
			// getListeners returns only handlers registered under
			// HswgTableClateEventHandler.class, in registration order; the control panel from the
			// constructor is one of them.
			eventHandler.tableModelCreated(tableModel);
		}
	}
	
	
	
	/**
	 * テーブルビューを作ったときのコールバック
	 * @param tableView テーブルビュ
	 */
	public void tableViewCreated(SwgTableView tableView) throws Exception {
		// イベントを通知する
		for(HswgTableClateEventHandler eventHandler : eventListenerList.getListeners(HswgTableClateEventHandler.class)) {
			eventHandler.tableViewCreated(tableView);
		}
	}
	
	
	/**
	 * テーブルモデルが変更された時のコールバック
	 */
	protected void tableModelChanged(TableModelEvent ev) throws Exception {
		
	}
	
	/**
	 * テーブルの行が選択された時のコールバック
	 * @param ev イベント
	 */
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		
	}

	/**
	 * テーブルでマウスのボタンが押された時のコールバック
	 * @param ev イベント
	 */
	protected void tableMousePressed(MouseEvent ev) throws Exception {
		
	}

	/**
	 * テーブルでマウスのボタンが離れる時のコールバック
	 * @param ev イベント
	 */
	protected void tableMouseReleased(MouseEvent ev) throws Exception {
		
	}

	/**
	 * テーブルでのマウスがクリックされた時のコールバック
	 * @param ev イベント
	 */
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		
	}
	
	
	/**
	 * テーブル列モデルにカラムが追加された時のコールバック
	 */
	@Override
	public void columnAdded(TableColumnModelEvent ev) {
		
	}

	/**
	 * テーブル列モデルにカラムを削除された時のコールバック
	 */
	@Override
	public void columnRemoved(TableColumnModelEvent ev) {
		
	}
	
	
	
	/**
	 * カラムの順に変更された時
	 */
	@Override
	public void columnMoved(TableColumnModelEvent ev) {
		
	}

	/**
	 * カラムのサイズに変更された時
	 */
	@Override
	public void columnMarginChanged(ChangeEvent ev) {
		
	}

	/**
	 * カラムの選択が変更された時
	 */
	@Override
	public void columnSelectionChanged(ListSelectionEvent ev) {
		
	}

	
	/**
	 * イベントリスナーリストを取得する
	 * @return イベントリスナーリスト
	 */
	public EventListenerList getEventListenerList() {
		// Callers can add their own HswgTableClateEventHandler here to receive the model- and
		// view-created events.
		return eventListenerList;
	}
	
	
	
	/**
	 * テーブルコントロールパネルを生成する。
	 * @return テーブルコントロールパネル
	 * @throws Exception
	 */
	public IswgTableControlPanel3 createControlPanel() throws Exception {
		
		// テーブルコントロールパネル初期化
		tableControlPanel = new IswgTableControlPanel3();
		
		// The export button is always added, while the print button depends on the static flag.
		// The flag is read once per panel at construction, so changing it later affects only
		// panels built afterwards.
		tableControlPanel.setExportButton();
		
		// static 変数
		if (printButtonEnabled){		
			tableControlPanel.setPrintButton();
		}
		
		// イベント転送先
		getEventListenerList().add(HswgTableClateEventHandler.class, tableControlPanel);
		
		// The same instance is stored in tableControlPanel, registered as a handler and returned
		// for the constructor to place.
		return tableControlPanel;
	}
}
