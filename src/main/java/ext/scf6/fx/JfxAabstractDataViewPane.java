/*
 * Builds a search window in which each search opens a tab containing a result table with a control
 * pane below it. doSerch asks the subclass for a request and creates one TmpControler per tab. It
 * shares that controler between the control pane and a table pane that loads the request, and
 * routes its events back through handleEvent. The condition panel in use when each tab is added is
 * remembered, so that selecting the tab again rebuilds the panel from it through
 * createConditionNode.
 */
package ext.scf6.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.table.FxTableViewEvent;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.fx.HfxAbstractSearchPane;
import ext.scf4.fx.HfxLoadableTablePane;
import ext.scf4.fx.TmpControler;
import ext.scf4.fx.TmpEvent;
import ext.scf4.swg.HswgTableDisplayUtil;
import ext.scf4.table.ScfDisplayContext;

import java.awt.Image;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public abstract class JfxAabstractDataViewPane extends HfxAbstractSearchPane implements FxTableViewEvent {
	

	
	/**
	 * Receives the condition node stored for the selected tab, or null when that tab's content was
	 * never stored through addTad, and returns the node to show instead.
	 */
	protected abstract Node createConditionNode(Node conditionNode) throws Exception;	// 検索条件

	/**
	 * Maps a tab content's hashCode to the condition node that was current when the tab was added.
	 */
	private Map<Integer, Node> contentMap = new HashMap<>();
	
	/**
	 * Replaced on every search, so it refers only to the latest tab's control pane.
	 */
	protected JfxTableControlPane2 tableControlPane;
	
	public JfxAabstractDataViewPane() throws Exception {
		super();
		
	}
	
	
	/**
	 * TAB を追加する。
	 * 
	 * @param content コンテント
	 */
	@Override
	protected void addTad(Node content) throws Exception {
		// 検索条件パネルを取得する。
		Node conditionNode = getConditionNode();
		// The key is the content's hashCode, because tabSelected later receives the same content
		// node and looks it up the same way.
		contentMap.put(content.hashCode(), conditionNode);
		
		super.addTad(content);
	}
	
	
	
	/**
	 * TAB の選択変更時
	 * @param content TABのコンテント
	 */
	@Override
	protected void tabSelected(Node content) throws Exception {
		super.tabSelected(content);	
		// A tab without a stored entry yields null here, which is passed on to
		// createConditionNode.
		Node conditionNode = contentMap.get(content.hashCode());
		Node newConditionNode = createConditionNode(conditionNode);
		setConditionNode(newConditionNode);
	}

	
	/**
	 * 検索を実行する。
	 *
	 */
	@Override
	public void doSerch() throws Exception {
		
		// Each search gets its own border pane, controler, control pane and table pane, so earlier
		// tabs keep their results.
		FxBorderPane borderPane = new FxBorderPane();
		
		// 表示制御
		TmpControler tmpControler = new TmpControler();
				
		// テーブルコントロールペイン
		tableControlPane = createTableControlPane();
		tableControlPane.setTmpControler(tmpControler);
		borderPane.setBottom(tableControlPane);
		
		// リクエスト
		RmiRequest rmiReq = createRequest();
		
		// テーブルパネル
		HfxLoadableTablePane loadableTablePane = createTablePane(tmpControler);
		// Loading starts before the pane is placed in the layout or added as a tab.
		loadableTablePane.doLoad(rmiReq);
		borderPane.setCenter(loadableTablePane);
		
		// イベントの処理
		tmpControler.addEventHandler(ev -> handleEvent(ev, loadableTablePane));
		
		// TABに追加
		addTad(borderPane);		
		
	}
	
	
	/**
	 * イベントの処理
	 * @param ev イベント
	 * @param loadableTablePane テーブルパネル
	 */
	protected Object handleEvent(Object ev, HfxLoadableTablePane loadableTablePane) {
		// Events that are not a TmpEvent are ignored and yield null.
		if (ev instanceof TmpEvent) {
			TmpEvent tmpEvent = (TmpEvent)ev;
			try {
				return handleEvent_L2(tmpEvent, loadableTablePane);
				
			} catch (Exception ex) {
				// Exceptions from handleEvent_L2 are reported with this pane as context, and null
				// is returned.
				SwgUtil.getExceptionHandler().handleException(ex, this);
			}
		}
		return null;
	} 
	
	
	/**
	 * イベント処理
	 * @param ev イベント
	 * @param loadableTablePane テーブルパネル
	 * @throws Exception
	 */
	protected Object handleEvent_L2(TmpEvent ev, HfxLoadableTablePane loadableTablePane) throws Exception {
		//　リロード
		if (ev.getEventType() == TmpEvent.EventType.reload) {
			// Reload resends the request the table pane last loaded, so createRequest is not
			// called again.
			loadableTablePane.doLoad(loadableTablePane.getRequest());
			
		// 表示条件変更
		} else if(ev.getEventType() == TmpEvent.EventType.displayContextChanged) {
			// The event source must be a JfxTableControlPane; otherwise the cast throws, and
			// handleEvent reports the exception.
			BcTableColumnModel tableColumnModel = ((JfxTableControlPane) ev.getSource()).swgTableColumnModel;
			// The temporary SwgTableView is given the control pane's own column model, so
			// applyDisplayContext works on that model, which createColumn then uses to rebuild the
			// FX table's columns.
			SwgTableView swgTableView = new SwgTableView(new BcTableModel(tableColumnModel), new BcTableColumnModel());
			swgTableView.setColumnModel(tableColumnModel); // 列幅は変えない
			HswgTableDisplayUtil.applyDisplayContext(swgTableView, (ScfDisplayContext) ev.getUserObject());
			FxTableUtil.createColumn(tableColumnModel, loadableTablePane.getTableView(), null);
		}
		return null;
	}
	
	/**
	 * テーブルパネルを生成する。
	 * @param tmpControler view状態制御
	 * @return テーブルパネル
	 */
	protected HfxLoadableTablePane createTablePane(TmpControler tmpControler) throws Exception {
		InnerTablePane tablePanel = new InnerTablePane(tmpControler);
		return tablePanel;
	}
	
	
	/**
	 * テーブルコントロールペインを生成する。
	 * @return テーブルコントロールペイン
	 */
	protected JfxTableControlPane2 createTableControlPane() throws Exception {
		
		// オプションペイン初期化
		JfxTableControlPane2 tableOptionPane = new InnerTableControlPane();

		// Subclasses can override this to supply their own control pane.
		return tableOptionPane;
	}

	/**
	 * ステージのオプションを処理する
	 */
	@Override
	protected void setStageOption(Stage stage) throws Exception {
		super.setStageOption(stage);
		
        // アイコン
		Image awtImage =  AwtImageHelper.getImage("document_64x64.png");
		// The icon is loaded as an AWT image and converted before being added to the stage's icon
		// list.
		javafx.scene.image.Image stageIcon = FxUtil.convImage(awtImage);
		stage.getIcons().add(stageIcon);
	}
	
	
	
	
	/**
	 * 検索パラメータを生成する(サブクラス用)
	 * @return リクエスト
	 */
	protected abstract RmiRequest createRequest() throws Exception;
	
	
	
	/**
	 * テーブルのロードが完了した時のコールバック
	 * @param tableView テーブルビュ
	 * @param tableColumnModel テーブル列モデル
	 * @param tableContext テーブルコンテキスト
	 */
	protected void tableLoadFinished(TableView tableView, BcTableColumnModel tableColumnModel, BcTableContext tableContext) throws Exception {
		
	}

	/**
	 * 通信オブジェクトを取得する
	 * @return 通信オブジェクト
	 */
	protected RmiAgent getAgent() throws Exception {
		// All subclasses share the agent held by the client container singleton.
		return ScfClientContainer.getInstance().getAgent();
	}

	
	/**
	 * Table pane for one tab, which pushes row counts to that tab's controler and forwards
	 * selection events to the outer pane. Its control pane reference is taken from the outer field
	 * when the pane is constructed, so later searches do not redirect it.
	 */
	public class InnerTablePane extends HfxLoadableTablePane {
		
		// 表示制御
		TmpControler tmpControler;
		
		// テーブルコントロールペイン
		JfxTableControlPane2 ownTableControlPane = tableControlPane;
		
		public InnerTablePane(TmpControler tmpControler) throws Exception {
			super();
			this.tmpControler = tmpControler;
			
		}
		
		
		/**
		 * 行が受信された時のコールバック
		 * @param tableLoadTask テーブルロードタスク
		 * @param rowList 行
		 */
		@Override
		public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
			super.rowListReceived(tableLoadTask, rowList);
			
			// レコード件数の表示
			FxPlatform.runLater(new Runnable() {

				@Override
				public void run() {
					try {
						// The count is the current size of the table items, updated on the FX
						// thread after each received batch.
						tmpControler.rowCountProperty.setValue(getTableView().getItems().size());
					} catch(Exception ex) {
						InnerTablePane.this.handleException(ex);
					}
				}
			});
		}
		
		/**
		 * ロード完了時のコールバック
		 * @param tableLoadTask テーブルロードタスク
		 * @param eod 行全て受信完了された"いいえ(false)" または、"はい"(true)
		 */
		@Override
		public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod ) throws Exception {
			super.tableLoadFinished(tableLoadTask, eod);
			
			
			
			// テーブルモデル
			BcTableModel tableModel = new BcTableModel(tableColumnModel);
			// Copies the loaded items into a new model built on the inherited column model, then
			// hands it to this tab's control pane.
			tableModel.addRowList(getTableView().getItems());
			
			ownTableControlPane.setData(tableColumnModel, tableModel, tableContext);
			
			// Sets the final row count again after loading ends, whether or not every row was
			// received.
			FxPlatform.runLater(new Runnable() {

				@Override
				public void run() {
					try {
						tmpControler.rowCountProperty.setValue(getTableView().getItems().size());
					} catch(Exception ex) {
						InnerTablePane.this.handleException(ex);
					}
				}
			});
			
			
			// テーブルロードが完了した時のコールバック
			JfxAabstractDataViewPane.this.tableLoadFinished(getTableView(), tableColumnModel, tableContext);
			
			
		}
		
		

		/**
		 * 行選択時
         * @param tableView テーブルビュ
         * @param rowIdList 選択された行ID
         * @param prevRowId 前の行ID
         * @param nextRowId 次の行ID
		 */
		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
			
			// Forwards to the outer pane's handler after the default handling, so subclasses can
			// react to selection.
			JfxAabstractDataViewPane.this.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
		}
		
		/**
		 * 行クリック時
		 * @param tableView テーブルビュ
		 * @param tablePositionList 選択されたセル位置
		 * @param ev イベント
		 * @param doubleClicked ダブルクリックかどうか("いいえ(false)" or "はい"(true))
		 */
		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
					
			// Forwards clicks, including the double-click flag, to the outer pane after the
			// default handling.
			JfxAabstractDataViewPane.this.rowSelected(tableView, tablePositionList, ev, doubleClicked);
		}
		
		
	}
	
	
	
	/**
	 * Adds nothing to its parent class and is used as the default control pane for each search.
	 */
	public class InnerTableControlPane extends JfxTableControlPane2 {
		
		public InnerTableControlPane() throws Exception {
			super();
		}
		
		
	}
}
