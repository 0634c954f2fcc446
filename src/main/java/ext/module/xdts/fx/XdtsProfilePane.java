/*
 * Opens one desktop window per data source profile. The window shows the profile's details,
 * buttons for SQL, import and the logical-name table, and a split area that holds a schema tree
 * and table tabs. The static show2 raises the window already registered for a profile id, or
 * fetches the profile, registers a new pane and calls show, which builds the UI and creates the
 * stage. Once the stage is shown, setup runs SetupTask on a background thread. The task connects
 * and loads the word list, then on the FX thread swaps the progress indicator for the tree and tab
 * pane. Tabs are added or rebuilt by addTable and reflesh, and close disconnects and unregisters
 * the window.
 */
package ext.module.xdts.fx;

import ext.base.event.BcEventHandlerList;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcRunnable;
import ext.base.util.BcExceptionUtil;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsWordStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Sql;
import ext.module.xdts.swg.XdtsLogicalNamePanel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsProfilePane extends FxxAbstractDesktopPane
{
	// /////////////////////////////////////////////////
	// Members
	// /////////////////////////////////////////////////

	// /////////////////////////////////////////////////
	// UI Components
	// /////////////////////////////////////////////////

	FxBorderPane borderPane1 = new FxBorderPane();
	/**
	 * Read-only header showing the profile's fields. It is filled by setProfile and placed at the
	 * left of the top border pane by setContents.
	 */
	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.display);
	/**
	 * Holds the three action buttons, each wrapped in an FxNodeUnit without a label. setContents
	 * makes it the center of borderPane1.
	 */
	FxFlowPane controlPane = new FxFlowPane(21);
	FxButton sqlButton = new FxButton( SqlWords.getInstance().sql );
	FxButton importButton = new FxButton();
	FxButton logicalNameButton = new FxButton();
	/**
	 * Content area of the window. At first it holds only the progress indicator. After setup it
	 * holds the tree on the left and tabPane1 on the right, or a single error label if setup
	 * failed.
	 */
	SplitPane splitPane = new SplitPane();
        /**
         * Created on the FX thread by SetupTask and null until then. close checks it to decide
         * whether to destruct the tree and disconnect.
         */
        XdtsProfileTreePane profileTreePane;
	/**
	 * Holds one tab per opened table. The tabs are created by addTable and rebuilt by the reflesh
	 * methods.
	 */
	FxTabPane tabPane1 = new FxTabPane();

	// /////////////////////////////////////////////////
	// Data Object
	// /////////////////////////////////////////////////

	XdtsProfile profile;
	SqlContext sqlContext;

	MenuItem closeMenuItem = new MenuItem(BcWords.getInstance().close);
	/**
	 * Built by SetupTask from the word list downloaded for the profile. It is passed to the tree,
	 * to each table pane, and to the logical-name lookup for tab captions.
	 */
	DtsWordManager wordManager;

        BcEventHandlerList eventHandlerList = new BcEventHandlerList();

        //=============================================================================================
        // Constructor
        //=============================================================================================
	//+++++++++++++++++++++++++++++++++++++++
	// Constructor
	//+++++++++++++++++++++++++++++++++++++++

	public XdtsProfilePane() throws Exception
	{
	}

	//=============================================================================================
	// Methods
	//=============================================================================================
	protected void setContents() throws Exception
	{
		// ヘッダ情報
		{
			// Fixed preferred width for the header, which takes the left of the top area. The
			// button pane fills the remaining center.
			datasourcePane.setPrefWidth(760);
			FxUtil.setEditable(datasourcePane, false);
			borderPane1.setLeft(datasourcePane);
		}
		// 操作パネル
		{
			//-------------------------------------
			// sql
			//-------------------------------------
			{
				// All three buttons share actionEventHandler. actionPerformed tells them apart by
				// comparing the event source.
				sqlButton.setOnAction(actionEventHandler);
				sqlButton.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));
                                sqlButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_queryButton));
				FxNodeUnit nodeUnit = new FxNodeUnit( null, sqlButton);
				controlPane.addNodeUnit(nodeUnit);
			}
			//-------------------------------------
			// import
			//-------------------------------------
			{
				importButton.setOnAction(actionEventHandler);
				importButton.setText( BcWords.getInstance().import_ );
				importButton.setGraphic(FxImageHelper.createImageView_icon("import_64x64.png"));
                                importButton.setTooltip( new Tooltip(XdtsWords.getInstance().TOOL_TIP_dataImport) );
				FxNodeUnit nodeUnit = new FxNodeUnit( null, importButton);
				controlPane.addNodeUnit(nodeUnit);
			}
			//-------------------------------------
			// logicalName Table Panel
			//-------------------------------------
			{
				logicalNameButton.setOnAction(actionEventHandler);
				logicalNameButton.setText( XdtsWords.getInstance().logicalNameTable );
				logicalNameButton.setGraphic( FxImageHelper.createImageView_icon("dictionary_64x64.png"));
                logicalNameButton.setTooltip( new Tooltip(XdtsWords.getInstance().TOOL_TIP_logicalNameTable));
				FxNodeUnit nodeUnit = new FxNodeUnit( null, logicalNameButton);
				controlPane.addNodeUnit(nodeUnit);
			}
			//-------------------------------------
			// controlPane
			//-------------------------------------
			borderPane1.setCenter(controlPane);
		}

		// The header and buttons sit at the top of the window. The split pane becomes the content
		// node separately, in setProfile.
		setTop(borderPane1);
		tabPane1.setSide(Side.TOP);
		FxUtil.defaultInitialize(this);
	}

        /**
         * Shown in the split pane while connecting. SetupTask changes its label text as connection
         * and tree building proceed.
         */
        FxxProgressIndicationPane progressIndicationPane = new FxxProgressIndicationPane();
        /**
         * Created on the first click of logicalNameButton and reused on every later click.
         */
        XdtsLogicalNamePanel logicalNamePanel;
	//-----------------------------------------------------------
	// init
	//-----------------------------------------------------------
        protected void setProfile( final XdtsProfile profile ) throws Exception
        {
                // Stores the profile as fetched by show2. SetupTask later replaces it with the
                // profile returned by connectByProfileId.
                XdtsProfilePane.this.profile = profile;
                //-------------------------------------
                // ヘッダ情報をセット
                //-------------------------------------
                datasourcePane.setData(profile);
                //-------------------------------------
                // 接続処理中のインジケータ
                //-------------------------------------
                setContentNode( splitPane );
                // Until SetupTask replaces the split pane items, the indicator is the split pane's
                // only item.
                splitPane.getItems().add( progressIndicationPane );
                progressIndicationPane.msgLabel.setText( BcWords.getInstance().connectingTo(profile.name));
                
        }
	/**
	 * Called from the stage's shown handler, so connecting starts only after the window is
	 * visible. Each call creates a new cached thread pool and submits one SetupTask to it, keeping
	 * the FX thread free while the connection is made.
	 */
	protected void setup() throws Exception
	{
		//-------------------------------------
		// 接続処理 Task
		//-------------------------------------
		SetupTask setupTask = new SetupTask();

		ExecutorService executorService = Executors.newCachedThreadPool();
		executorService.submit(setupTask);
	}
	/**
	 * Background job that connects by profile id, builds and fills the word manager, then posts
	 * the content swap to the FX thread. Any exception goes to handleException, which replaces the
	 * content with the root cause message.
	 */
	class SetupTask extends TskAbstractCallable
	{
		@Override
		public Object taskProcess() throws Exception
		{
                        //-------------------------------------
                        // 接続
                        //-------------------------------------
			XdtsProfilePane.this.profile = XdtsProfileStub.getInstance().connectByProfileId(XdtsProfilePane.this.profile.getDataId());
			
                        // Runs after connectByProfileId has returned, so the name shown is that of
                        // the profile returned by the connection.
                        XdtsProfilePane.this.progressIndicationPane.msgLabel.setText( BcWords.getInstance().connectedTo(XdtsProfilePane.this.profile.name));
                        //-------------------------------------
			// 単語ﾏﾈｰｼﾞｬｰを作成し初期化
			//-------------------------------------
			XdtsProfilePane.this.wordManager = new DtsWordManagerImpl();
			// WEBから単語データを取得しセット
			List<EtcWord> wordList = XdtsWordStub.getInstance().getWordList(XdtsProfilePane.this.profile.getDataId());
                        BcLogUtil.debug("Word List downloaded. size=" + wordList.size() );
			// Fills the new word manager with the downloaded words. The tree and the tab captions
			// look up logical names through it.
			EtcWordUtil.setWordCollection(XdtsProfilePane.this.wordManager, wordList);
			//-------------------------------------
			// change content
			//-------------------------------------
			FxPlatform.runLater(new BcRunnable()
			{
				@Override
				public void run2() throws Exception
				{
                                        // This block runs through runLater on the FX thread,
                                        // because it builds nodes and inserts them into the shown
                                        // scene.
                                        XdtsProfilePane.this.progressIndicationPane.msgLabel.setText( "スキーマオブジェクトツリーを展開中...");
                                        XdtsProfilePane.this.profileTreePane = new XdtsProfileTreePane( XdtsProfilePane.this );
					XdtsProfilePane.this.profileTreePane.treeView.setProfile(XdtsProfilePane.this.profile, XdtsProfilePane.this.wordManager);
                                        // Clearing removes the progress indicator before the tree
                                        // and tab pane are added. The split pane thus ends with
                                        // exactly two items, matching the single divider position
                                        // set in show.
                                        XdtsProfilePane.this.splitPane.getItems().clear();
					XdtsProfilePane.this.splitPane.getItems().addAll(XdtsProfilePane.this.profileTreePane, XdtsProfilePane.this.tabPane1);
                                        // Keeps the tree's width fixed when the window is resized,
                                        // so added space goes to the tab pane.
                                        SplitPane.setResizableWithParent( XdtsProfilePane.this.profileTreePane, Boolean.FALSE );
                                        
				}
			});
			return null;
		}
		@Override
		protected void handleException(Throwable e)
		{
			super.handleException(e);
			// Uses the innermost cause of the exception chain as the message, so a wrapped
			// connection failure shows the underlying cause rather than its wrapper.
			final String msg = BcExceptionUtil.getRoot(e).toString();
			FxPlatform.runLater(new BcRunnable()
			{
				@Override
				public void run2() throws Exception
				{
					// ｴﾗｰﾒｯｾ- ｼﾞ
                                        FxBorderPane borderPane = new FxBorderPane();
                                        borderPane.setCenter(new FxLabel(msg));
                                        // Replaces whatever the split pane holds, normally the
                                        // progress indicator, with the error label. This runs on
                                        // the FX thread.
                                        XdtsProfilePane.this.splitPane.getItems().clear();
                                        XdtsProfilePane.this.splitPane.getItems().add(borderPane);
				}
			});
		}
	}

	//------------------------
	// addTable
	//------------------------
	/**
	 * ﾃｰﾌﾞﾙのﾀﾌﾞを追加する
	 */
	public void addTable(String tableName, int insertIndex) throws Exception
	{
		//-------------------------------------
		// Find Table Tab
		//-------------------------------------
		Tab tab = FxUtil.findTabByName(tabPane1, tableName);
		//-------------------------------------
		// Tabが既に存在
		//-------------------------------------
		if (tab != null)
		{
			// 選択状態にする
			tabPane1.getSelectionModel().select(tab);
			// If a tab is found for the name it is only selected, so opening the same table again
			// does not add a second tab.
			return;
		}
		//-------------------------------------
		// Tabペインを作成 - 初期化
		//-------------------------------------
		XdtsTableInfoPane tableInfoPane = new XdtsTableInfoPane(profile, tableName, wordManager);
		//-------------------------------------
		// Tabを作成 - Add
		//-------------------------------------
		tab = new Tab();
		// The caption is the table name combined with its logical name from the word manager.
		tab.setText(XdtsUtil.apendLogicalName(wordManager, tableName));
		tab.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
		tab.setContent(tableInfoPane);
		// Add
		if (insertIndex < 0)
		{
			// A negative index appends the tab and selects it. A non-negative index inserts it at
			// that position without changing the selection, which lets reflesh put a rebuilt tab
			// back in place.
			tabPane1.getTabs().add(tab);
			tabPane1.getSelectionModel().select(tab);
		}
		else
		{
			tabPane1.getTabs().add(insertIndex, tab);
		}
	}

	/**
	 * 再表示
	 */
	public void reflesh(String tableName) throws Exception
	{
		// Rebuilds one table tab in place and does nothing if no tab matches. The tab's position
		// and selection are noted, it is removed, addTable re-creates it at the same index, and it
		// is reselected if it was selected before. For example, a selected tab at index 2 is
		// removed, a fresh pane is inserted at index 2, and that new tab is selected.
		Tab tab = FxUtil.findTabByName(tabPane1, tableName);
		if (tab == null)
		{
			return;
		}
		int index = tabPane1.getTabs().indexOf(tab);
		Tab selecteTab = tabPane1.getSelectionModel().getSelectedItem();
		// Compares by identity with the tab currently selected in tabPane1.
		boolean isSelected = tab == selecteTab;
		// remove
		tabPane1.getTabs().remove(tab);
		// add
		addTable(((XdtsTableInfoPane) tab.getContent()).tableName, index);
		//-------------------------------------
		// 再選択
		//-------------------------------------
		if (isSelected)
		{
			// addTable with a non-negative index does not select, so the new tab is looked up by
			// name again and selected here.
			tab = FxUtil.findTabByName(tabPane1, tableName);
			tabPane1.getSelectionModel().select(tab);
		}
	}

	//------------------------
	// reflesh
	//------------------------
	/**
	 * 再表現する.
	 * 
	 * @throws Exception
	 */
	public void reflesh() throws Exception
	{
		// タブを取り出す
		ObservableList<Tab> tabList = tabPane1.getTabs();
		// Each tab is removed and reinserted at the same index, so the list size stays the same
		// during the loop and each position is visited once. The name passed on is the tab's text.
		for (int i = 0; i < tabList.size(); i++)
		{
			Tab tab = tabList.get(i);
			// 再表示を呼ぶ
			reflesh(tab.getText());
		}
	}

	//------------------------
	// actionPerformed
	//------------------------
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);
		//-------------------------------------
		// Close
		//-------------------------------------
		if (ev.getSource() == closeMenuItem)
		{
			closeAction(ev);
		}
		//-------------------------------------
		// SQL
		//-------------------------------------
		else if (ev.getSource() == sqlButton)
		{
			// Looks up the product from the profile's productId so its name appears in the window
			// title, in the form "SQL : <profile name> [<product name>]".
			SqlConstants.DatabaseProduct databaseProduct = SqlConstants.DatabaseProduct.getById(profile.productId);
			//-------------------------------------
			// XdtsDataViewPanel - 表示
			//-------------------------------------
			XdtsCustomSql customSql = new XdtsCustomSql();
			// Each click opens a new SQL window backed by a new, empty custom SQL object.
			XdtsDataViewPanel_Sql dataViewPanel = new XdtsDataViewPanel_Sql();
			dataViewPanel.setProfile(profile);
			dataViewPanel.setCustomSql(customSql);
			dataViewPanel.setTitle( "SQL : " + profile.name  + " [" + databaseProduct.productName + "]" );
			dataViewPanel.init();
			dataViewPanel.showAsFrame();
		}
		//-------------------------------------
		// Import
		//-------------------------------------
		else if (ev.getSource() == importButton)
		{
			XdtsDataImportWizard dataImportWizard = new XdtsDataImportWizard();
			dataImportWizard.show( profile, null );
		}
		//-------------------------------------
		// LogicalName Panel
		//-------------------------------------
		else if (ev.getSource() == logicalNameButton)
		{
			// The logical-name panel is created once per pane and reused, so later clicks show the
			// same instance for this profile.
			if( logicalNamePanel == null)
			{
				logicalNamePanel = new XdtsLogicalNamePanel();
			}
			logicalNamePanel.showAsFrame(profile);
		}
	}

	/**
	 * [ｸﾛｰｽﾞ]ﾎﾞﾀﾝをｸﾘｯｸ
	 * 
	 * @param event
	 * @throws Exception
	 */
	protected void closeAction(ActionEvent event) throws Exception
	{
		close();
	}

	//=============================================================================================
	// Show - close
	//=============================================================================================
	public void close() throws Exception
	{
                //-------------------------------------
                // disconnect
                //-------------------------------------
                if( profileTreePane != null )
                {
                        // profileTreePane is set only once SetupTask reached its FX-thread step,
                        // so a window whose setup stopped earlier skips destruct and disconnect. A
                        // failure in either step is shown in an error dialog, and closing
                        // continues.
                        try
                        {
                                profileTreePane.destruct();
                                XdtsProfileStub.getInstance().disconnect( profile.getDataId() );
                        }
                        catch( Exception ex )
                        {
                                FxOptionPane.showMessageDialog(this.stage, ex.toString(), BcWords.getInstance().error, 0);
                        }
                }
                
		//-------------------------------------
		// stage を閉じる
		//-------------------------------------
		stage.close();
		//-------------------------------------
		// InstanceManagerから削除
		//-------------------------------------
		BcInstanceManager.getInstance().remove( this.getClass(), profile.getDataId());
	}

	//=============================================================================================
	// Show
	//=============================================================================================
	protected void show( final XdtsProfile profile, Window ownerWindow) throws Exception
	{
                // Order matters here. The profile and progress indicator are set first, then
                // setContents builds the top area, and only after createStage are the stage's
                // handlers, title and icon set.
                setProfile( profile );
                init();
                setContents();
                createStage();
                // Starting setup from the shown handler ties the background connect to the window
                // being visible. Any exception thrown while starting it goes to handleException.
                stage.setOnShown( new EventHandler<WindowEvent>() {
                    @Override
                    public void handle(WindowEvent ev) {
                        
                        try {
                            setup();
                        }catch( Exception ex ){
                            handleException(ex);
                        }
                    }
                } );
                // Every hide of the stage runs close, so the connection is released and the pane
                // is removed from the instance manager.
                stage.setOnHidden( new EventHandler<WindowEvent>(){
                    @Override
                    public void handle(WindowEvent ev) 
                    {
                        ev.consume();
                        try{
                            close();
                        }catch( Exception ex ){
                            handleException(ex);
                        }
                    }
                } );
                // Runs after this method returns, so the width is read after stage.show. The
                // divider is placed so the left side is 240 pixels wide. For example, a split pane
                // 1200 wide gives a ratio of 240 / 1200 = 0.2.
                FxPlatform.runLater(new Runnable() 
                { 
                        @Override public void run() 
                        {
                                double leftWidth = 240.0;
                                double ratio = leftWidth / splitPane.getWidth();
                                splitPane.setDividerPositions( new double[] { ratio } );
                        }
                } );
                
                stage.setResizable(true);

		// title
                stage.setTitle( profile.name );
		// icon
		Image image = FxImageHelper.getImage("db_64x64.png");
		stage.getIcons().add( image );
		//Window Subの中心に配置
		FxUtil.setWindowCenter(stage, 0.8f);
		stage.show();
            
	}
        
	/**
	 * Allows one window per profile id. An existing pane found in the instance manager is only
	 * brought to the front. Otherwise the profile is fetched, a new pane is registered under the
	 * id, and show opens it.
	 */
	public static void show2(int profileId, Window ownerWindow) throws Exception
	{
                XdtsProfilePane profilePane = (XdtsProfilePane) BcInstanceManager.getInstance().get(XdtsProfilePane.class, profileId);
                if( profilePane != null )
                {
                        profilePane.stage.toFront();
                        return;
                }
                //-------------------------------------
                // new
                //-------------------------------------
                
		XdtsProfile profile = XdtsProfileStub.getInstance().getProfile(profileId);

                profilePane = new XdtsProfilePane();
                BcInstanceManager.getInstance().put(profileId, profilePane);
		profilePane.show(profile, ownerWindow);
	}
}
