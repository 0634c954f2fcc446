/*
 * Builds a search window in which a condition area with an execute button sits above a tab pane of
 * result views, split vertically and layered over a background pane. Subclasses supply the
 * condition node through setConditionNode and override validateCondition, doSerch, clearCondition,
 * optionControlSetup and tabSelected. actionPerformed ties the buttons to these hooks. show
 * creates the stage that actionPerformed and close rely on, and it returns resVale, so a blocking
 * call can hand back a value set while the window was open. The divider is placed only after the
 * stage is shown, because it depends on the split pane's measured height.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * <br>
 * 検索ダイアログのメインパネル
 */

public class HfxAbstractSearchPane extends FxBorderPane {
	
	/**
	 * Root layer; bgPane is added before splitPane, so the split pane is drawn on top of it.
	 */
	protected StackPane stackPane=new StackPane();
	protected SplitPane splitPane=new SplitPane();
	
	protected javafx.scene.layout.Pane bgPane=new javafx.scene.layout.Pane();
	protected FxBorderPane topPane=new FxBorderPane();
	protected FxTitledPane titledPane=new FxTitledPane();
	protected FxBorderPane conditionBasePane=new FxBorderPane();
	
    protected VBox controBasevbox=new VBox();
	
	protected FxFlowPane controlPane=new FxFlowPane(22);
	
	/**
	 * Created lazily by getTabPane; addTad uses this field directly and relies on the constructor
	 * having already called getTabPane.
	 */
	protected TabPane tabPane;
	protected FxButton executeButton = new FxButton(BcWords.getInstance().execute);
	protected FxButton initializeButton = new FxButton(BcWords.getInstance().initialize);
	
	/**
	 * Suffix for tab captions; it only ever increases, so closing tabs never brings a number back.
	 */
	protected int tabCount;
	
	/**
	 * 処理結果などを格納します
	 */
	protected Object resVale;
	/**
	 * Assigned by show; until then close and the dialogs in actionPerformed have no stage to use.
	 */
	protected Stage stage;
	
	/**
	 * Creates a new instance of {@code HfxAbstractSearchPane}.
	 * @throws Exception 
	 */
	public HfxAbstractSearchPane() throws Exception{
		
        // Padding panes keep the titled pane 4 px from the left edge and 2 px above the divider.
        javafx.scene.layout.Pane leftPaddingPane = new javafx.scene.layout.Pane();
        leftPaddingPane.setPrefWidth(4.0);
        topPane.setLeft(leftPaddingPane);

        javafx.scene.layout.Pane bottomPaddingPane = new javafx.scene.layout.Pane();
        bottomPaddingPane.setPrefHeight(2.0);
        topPane.setBottom(bottomPaddingPane);

		
		
		topPane.setCenter(titledPane);
		titledPane.setTitle(BcWords.getInstance().extractionCondition.toPlain());
		titledPane.setContentNode(conditionBasePane);
		
		executeButton.setOnAction(actionEventHandler);
        executeButton.setGraphic(FxImageHelper.createImageView_icon("bullet_triangle_blue_64x64.png"));
        
		FxNodeUnit controlUnit=new FxNodeUnit(executeButton);
		controlPane.addNodeUnit(controlUnit);
		
		controBasevbox.setPadding(new Insets(8,16,2,2));
        controBasevbox.getChildren().add(controlPane);
		
		topPane.setRight(controBasevbox);
			
		// The minimum comes from an overridable method that runs during construction, before any
		// subclass field initializers, so an override must not read subclass fields.
		topPane.setMinHeight(getConditionHeightMin());
		splitPane.setOrientation(Orientation.VERTICAL);
		// Calling getTabPane here creates tabPane and its selection listener before any tab can be
		// added.
		splitPane.getItems().addAll(topPane,getTabPane());
		
		initializeButton.setOnAction(actionEventHandler);
		controlUnit=new FxNodeUnit( initializeButton);
		
		// Hook that runs inside the superclass constructor, so subclass fields are not yet
		// initialized when it runs.
		optionControlSetup();
		
		stackPane.getChildren().addAll(bgPane);
		stackPane.getChildren().addAll(splitPane);
		this.setCenter(stackPane);

		// Runs last, after the whole node tree has been assembled.
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * 条件パネルにセットするノードを取得します
	 * @return
	 * @throws Exception
	 */
	public Node getConditionNode() throws Exception{
		return conditionBasePane.getCenter();
	}
	
	/**
	 * 条件パネルにセットするノードを設定します
	 * @param component   条件パネルにセットするノード
	 * @throws Exception
	 */
	public void setConditionNode(Node component) throws Exception{
		this.conditionBasePane.setCenter(component);
	}
	
	/**
	 * 当該画面のタイトルを取得します
	 * @return
	 * @throws Exception
	 */
	public String getTitle() throws Exception{
		// Default is no title; show sets the stage title only when getTitle returns a non-empty
		// string.
		return null;
	}
	
	
	/**
	 * 条件に関係する追加ボタンの設定
	 * @throws Exception
	 */
	protected void optionControlSetup()throws Exception{
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		if(ev.getSource() == executeButton){
			// A null result skips every check. Errors show a dialog and stop. Warnings ask whether
			// to continue, and any answer other than 0 stops. Info is only displayed. For example,
			// a result with one warning and one info, confirmed with 0, shows the warning, then
			// the info, then searches.
			BcResult result= this.validateCondition();
			if(result!=null){
				if(result.hasError()){
					String msg=BcMessageCreator.getInstance().createMessage(result.getErrorList());
					FxOptionPane.showMessageDialog(stage, msg,BcWords.getInstance().error,0);
					return;
				}else if(result.hasWarn()){
					StringBuilder sb=new StringBuilder();
					sb.append(BcMessageCreator.getInstance().createMessage(result.getWarnList()));
					sb.append("\n\n");
					sb.append("続行しますか？");
					if(FxOptionPane.showConfirmDialog(stage, sb,
							BcWords.getInstance().warning, 2)!=0){
								return;
					}
				}
				
				// This is checked outside the error/warning chain, so info messages also appear
				// after a confirmed warning.
				if(result.hasInfo()){
					String msg=BcMessageCreator.getInstance().createMessage(result.getInfoList());
					FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().information, 1);
				}
			}

			this.doSerch();
		}else if(ev.getSource() == initializeButton){
			this.clearCondition();
		}
	}
	
	
	/**
	 * タブパネルを取得します
	 * @return
	 * @throws Exception
	 */
	protected TabPane getTabPane()throws Exception{
		
		// The null check makes creation and listener registration happen once, however often this
		// is called.
		if(tabPane == null){
			tabPane = new TabPane();
			tabPane.setSide(Side.TOP);
			
	        tabPane.getSelectionModel().selectedItemProperty().addListener(
	        	    new ChangeListener<Tab>() {
	        	        @Override
						public void changed(ObservableValue<? extends Tab> old, Tab oldTab, Tab newTab)  {
	        	        	try{
	        	        		// 最後のタブが閉じられると選択タブは無くなる
	        	        		if(newTab != null){
	        	        			tabSelected(newTab.getContent());
	        	        		}
	        	        		
	        	        	}catch(Exception ex){
	        	        		// changed cannot throw checked exceptions, so failures from
	        	        		// tabSelected are routed to handleException instead.
	        	        		HfxAbstractSearchPane.this.handleException(ex);
	        	        	}    
	        	        }
	        	    });
			
			
		}
		return tabPane;
	}
	
	protected void addTad(Node contentNode)throws Exception{
		// The counter is incremented before naming, so the first tab gets suffix 1, and a third
		// call gives 3 even if earlier tabs were closed.
		tabCount++;
		Tab tab=new Tab();
		tab.setText(BcWords.getInstance().result+tabCount);
		

		tab.setContent(contentNode);
		tab.setClosable(true);
		tabPane.getTabs().add(tab);
		// Selecting the new tab changes the selected item, which makes the listener call
		// tabSelected with contentNode.
		tabPane.getSelectionModel().select(tab);
		
	}
	
	protected void tabSelected(Node contentNode)throws Exception{
		
	}
	
	/**
	 * 条件のチェックを行います。エラーメッセージ・警告表示・処理の実行不可などを行いたい場合はこのメソッドを呼び出し結果を処理します。
	 * @return 条件チェックしなければ{@code null}またはエラー無しの結果が返されること
	 * @throws Exception
	 */
	protected BcResult validateCondition()throws Exception{
		// Default null makes actionPerformed go straight to doSerch.
		return null;
	}
	
	/**
	 * 検索処理を行います
	 * @throws Exception
	 */
	public void doSerch()throws Exception{
		
	}
	
	
	/**
	 *条件及び検索結果をクリアします
	 */
	public void clearCondition()throws Exception{
	}
	
	
	
	
	protected void setStageOption(Stage stage)throws Exception{
	    // Title and icon come from the same sources that show uses.
	    stage.setTitle(this.getTitle());
	    FxImageHelper.setStageIcon(stage);
	}
	/**
	 * 画面が表示される直前に行う処理があれば実装します(コンポーネントのサイズが取得しないとわからない処理など)
	 * @throws Exception
	 */
	protected void stageShown()throws Exception{
	      // Turns the pixel height into a fraction, for example 130 / 650 px of split height =
	      // 0.2; it needs the real height, which exists only once the stage is shown.
	      double dividerPosition=getConditionHeightDefault()/splitPane.getHeight();  
	      splitPane.setDividerPositions(dividerPosition);
	}
	
	protected double getConditionHeightMin()throws Exception{
		return 82.0;
	}
	
	protected double getConditionHeightDefault()throws Exception{
		return 130.0;
	}
	
	/**
	 * 当該ステージのサイズ調整
	 * @param stage
	 * @throws Exception
	 */
	public void setupSize(Stage stage)throws Exception{
		// Overridable; the default delegates sizing and centering to FxUtil.
		FxUtil.setWindowCenter(stage,0.85f);
	}
	
	public void close()throws Exception{
        // Works only after show has assigned stage.
        stage.close();
	}
    
	
    public Object show(Window ownerWindow,boolean doWait)throws Exception{
    	// Each call makes a new stage and replaces the previous reference.
    	stage = new FxStage();
    	// Without an owner the window is neither owned nor modal.
    	if(ownerWindow != null){
    	stage.initModality(Modality.WINDOW_MODAL);
        stage.initOwner(ownerWindow);
    	}
    	
        FxScene scene = new FxScene(this);
        stage.setScene(scene);

        // Queued instead of called directly because splitPane has no height until the stage is on
        // screen.
        FxPlatform.runLater(new Runnable() {

			@Override
			public void run() {
				try{
					stageShown();
				}catch(Exception ex){
					handleException(ex);
				}
				
			}
		});
        stage.setResizable(true);
		
		if(!BcStringUtil.isEmpty(getTitle())){
			stage.setTitle(getTitle());
		}
		
		FxImageHelper.setStageIcon(stage);
		
		setupSize(stage);
		// Blocking mode returns resVale after the window closes; non-blocking returns its current
		// value immediately.
		if(doWait){
	        stage.showAndWait();
		}else{
			stage.show();
		}
        
        
        return resVale;
    }

}
