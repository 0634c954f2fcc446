/*
 * Base login dialog. initComponent builds the account and password fields and the login and cancel
 * buttons, and show opens them in their own stage and blocks until that stage closes. Login,
 * cancel and the window's close button all end by closing the stage and unlocking the BcMonitor
 * passed to show. The account row is optional, and the two inner field classes move focus to the
 * password field and then trigger login from edit events.
 */
package ext.libx.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;

import java.util.concurrent.BlockingQueue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public abstract class FxxAbstractLoginPane extends FxDecoratePane {

	protected FxFlowPane centerPane = new FxFlowPane(11);
	protected FxTextField accountField = new InnerTextFiled();
	protected FxPasswordField passwordField = new InnerPasswordFieldd();
	//デフォルトで利用可を設定
	public boolean accountFieldEnabed = true;

	protected Button loginButton;
	protected Button cancelButton;

	protected Stage stage;

	/**
	 * Stage size in pixels, applied by show; the stage is made non-resizable.
	 */
	public int width = 360;
	public int height = 180;
	/**
	 * show sets the stage title only when this is non-empty.
	 */
	public String title = BcWords.getInstance().login;

	protected BcMonitor parentMonitor;
	protected BlockingQueue<Object> responsQueue;

	public FxxAbstractLoginPane(
			BlockingQueue<Object> responsQueue
	) throws Exception{
		this.responsQueue = responsQueue;
	}

	protected void initComponent() throws Exception{

		//----------------------------------------------------------------------------------
		//
		//Button
		//
		//----------------------------------------------------------------------------------
		this.loginButton = createButton(BcWords.getInstance().login);
		this.cancelButton = createButton(BcWords.getInstance().cancel);

		//----------------------------------------------------------------------------------
		//
		//CenterPane
		//
		//----------------------------------------------------------------------------------
		if( accountFieldEnabed ){
			// The account row is added only when accountFieldEnabed is true, so that flag must be
			// set before initComponent runs.
			accountField.setPrefColumnCount(24);
			FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel(BcWords.getInstance().account), accountField);
			centerPane.addNodeUnit(nodeUnit);
		}

		passwordField.setPrefColumnCount(24);
		FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel(BcWords.getInstance().password), passwordField);
		centerPane.addNodeUnit(nodeUnit);

		setCenter(centerPane);

		//----------------------------------------------------------------------------------
		//
		//Componentの関連付けを行う
		//
		//----------------------------------------------------------------------------------
		FxUtil.defaultInitialize(this);

		//パスワードのエコー文字を設定する
		passwordField.setStyle(
				"-fx-echo-char: -;"		//文字変更(-を文字に)
				);

	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {

		super.actionPerformed(ev);
		if( ev.getSource() == loginButton ){

			loginButtonAction();

		}else if( ev.getSource() == cancelButton ){
			close();

		}
	}

	public void loginButtonAction() throws Exception {
		// stage is assigned only in show, so this method and close may run only after show.
		stage.close();
		unLockMonitor();
	}

	public void close() throws Exception{
		BcLogUtil.debug("close#2");
		stage.close();
		unLockMonitor();
	}

	public void unLockMonitor() throws Exception{
		// The monitor is optional; when it is null, only the stage closes.
		if( parentMonitor != null ) 
			parentMonitor.unLock();
	}


	/**
	 * Loginを実行する
	 * 
	 * @param parentMonitor 排他制御用のBcMonitor(Fx側で作成したもの)
	 * @param ownerWindow 親ウィンドウ
	 * @throws Exception 例外
	 */
	public void show(
			final BcMonitor parentMonitor,
			Window ownerWindow
	) throws Exception{

		this.parentMonitor = parentMonitor;
		this.stage = new FxStage();

		if( ownerWindow != null ){
			// With an owner, the dialog blocks input to that window only; without one, the stage
			// keeps its default modality.
			this.stage.initModality(Modality.WINDOW_MODAL);
			this.stage.initOwner(ownerWindow);
		}

		this.stage.setOnShown( new EventHandler<WindowEvent>() {
			public void handle(WindowEvent ev) {
				try {
					// Focus goes to the account field as soon as the window appears.
					accountField.requestFocus();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		this.stage.setOnCloseRequest( 
				new EventHandler<WindowEvent>() {
					public void handle(WindowEvent ev) {
						// Consuming the event stops the default close, so close() closes the stage
						// and unlocks the monitor in one path.
						ev.consume();
						try {
							close();
						} catch (Exception ex) {
							handleException(ex);
						}
					}
				});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(width);
		stage.setHeight(height);
		stage.setResizable(false);

		if( !BcStringUtil.isEmpty(title) ){
			stage.setTitle(title);
		}

		//Stageにアイコンを設定する
		FxImageHelper.setStageIcon(stage);

		// showAndWait returns only after the stage is hidden, and JavaFX requires it to be called
		// on the FX application thread.
		stage.showAndWait();
	}



	//
	//InnerClass
	//

	class InnerTextFiled extends FxTextField{
		public InnerTextFiled() throws Exception{
			super();
		}
		public void textEdited(){
			try{
				// An edit in the account field hands focus on to the password field.
				passwordField.requestFocus();
			}catch( Exception ex ){
				BcLogUtil.error(ex);
				String msg = BcLogUtil.convertMessage(ex).toString();
				FxOptionPane.showMessageDialog(
						stage, msg, BcWords.getInstance().error,
						0);
			}
		}
	}

	class InnerPasswordFieldd extends FxPasswordField{
		public InnerPasswordFieldd() throws Exception{
			super();
		}
		public void textEdited(String text){

			try{
				// An edit in the password field submits the login directly, closing the stage and
				// unlocking the monitor; errors are logged and shown in an error dialog owned by
				// the stage.
				loginButtonAction();
			}catch( Exception ex ){

				BcLogUtil.error(ex);
				String msg = BcLogUtil.convertMessage(ex).toString();
				FxOptionPane.showMessageDialog(
						stage, msg, BcWords.getInstance().error,
						0);
			}
		}
	}
}
