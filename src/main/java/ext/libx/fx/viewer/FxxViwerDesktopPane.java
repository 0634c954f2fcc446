/*
 * A desktop pane split horizontally: on the left a tab holding FxxNavigatePane, on the right a
 * vertical split holding FxxMultiTouchViewPane. Selecting an item in the navigate pane clears the
 * view and shows that item's node at scale 1.0, so only one item is displayed at a time.
 * setContentGroup supplies the navigate pane's items. show builds a new stage, window-modal when
 * an owner is given, and sets the divider once the stage is shown.
 */
package ext.libx.fx.viewer;

import ext.base.log.BcLogUtil;
import ext.base.util.BcExceptionUtil;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class FxxViwerDesktopPane extends FxxAbstractDesktopPane{

    //============================================================
    // フィールド
    //============================================================
    protected SplitPane splitPane1 = new SplitPane();
    protected FxTabPane tabPane1 = new FxTabPane();
    protected FxxNavigatePane navigatePane = new FxxNavigatePane();
    protected SplitPane splitPane2 = new SplitPane();
    protected FxBorderPane borderPane1 = new FxBorderPane();
    protected FxxMultiTouchViewPane multiTouchViewPane = new FxxMultiTouchViewPane();
    
    //============================================================
    // メソッド
    //============================================================
    public FxxViwerDesktopPane() throws Exception {
        initComponent();
    }

    protected void initComponent()
    throws Exception{
        
        splitPane1.setOrientation(Orientation.HORIZONTAL);
        // The tab pane goes first, so it is the left side of the horizontal split.
        splitPane1.getItems().addAll(new Node[]{tabPane1,splitPane2});
        setCenter(splitPane1);
        
        splitPane2.setOrientation(Orientation.VERTICAL);
        splitPane2.getItems().addAll(new Node[]{borderPane1});
        
        borderPane1.setCenter(multiTouchViewPane);
        
        Tab tab = new Tab();
        tab.setClosable(false);
        tab.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
        tab.setContent(navigatePane);
        tabPane1.getTabs().add(tab);
        
        // Selects the only tab so the navigate pane is visible at start.
        tabPane1.getSelectionModel().select(tab);
        
        //============================================================
        // イベント処理を設定
        //============================================================
        navigatePane.setEventHandler((ev)->{
            try{
                // ev.value must be an FxxContent; any other value throws ClassCastException, which
                // the catch below passes to the exception handler.
                final FxxContent fxxContent = (FxxContent)ev.value;
                
                //メイン領域に表示
                multiTouchViewPane.clear();

                double scale = 1.0;
                FxxContentNode contentNode = fxxContent.getNode(scale);
                multiTouchViewPane.addContentNode(contentNode);

            }catch(Exception ex){
                BcExceptionUtil.getExceptionHandler().handleException(ex, this);
            }
        });

        //サイズ等を設定
        FxUtil.defaultInitialize(this);
    }
    
    public void setContentGroup(FxxContentGroup contentGroup)
    throws Exception{
        // The navigate pane takes its item list from the group.
        navigatePane.setContents(contentGroup);
    }
    
    public void clear()
    throws Exception{
        multiTouchViewPane.clear();
    }
    
    protected EventHandler<? super FxxUrlEvent> eventHandler;
    public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler)
    throws Exception{
        this.eventHandler = eventHandler;
    }
    
    //============================================================
    // イベント
    //============================================================
    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
    }

    @Override
    public void exitAction() throws Exception {
        // Closes the stage created by show.
        stage.close();
    }
    
    //============================================================
    // 一旦表示「Dialog」
    //============================================================
    protected Stage stage;
    
    public boolean show(Window ownerWindow) throws Exception {
        // Each call builds a fresh stage and replaces the stored one.
        stage = new FxStage();
        
        if (ownerWindow != null){
            // JavaFX requires modality and owner to be set before the stage is first shown.
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }
        
        init();

        //表示後に設定
        stage.setOnShown(new EventHandler<WindowEvent>(){
            @Override
            public void handle(WindowEvent ev) {
                try{
                    // Runs after showing because the stage width is only known then; e.g. a width
                    // of 1000 gives 0.2, leaving the left pane about 200 px wide.
                    double ratio = 200 / stage.getWidth();
                    splitPane1.setDividerPositions(ratio);
                }catch(Exception ex){
                    BcLogUtil.error(ex);
                }
            }
        });
        
        FxScene scene = new FxScene(this);
        
        stage.setScene(scene);

        FxUtil.setWindowCenter(stage, 0.8f);

        FxImageHelper.setStageIcon(stage);

        // show does not block for the window to close, so the method returns right after it opens.
        stage.show();
        
        // Always returns false.
        return false;
    }
}
