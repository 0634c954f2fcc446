/*
 * Shows license text in a read-only area with agree and refuse buttons, as a window that blocks
 * the caller until it closes. show builds a fresh stage each time, resets the agreement flag and
 * returns it after showAndWait ends; in this class only the agree button sets it to true, while
 * refusing or closing the window returns false.
 */
package ext.module.xsys.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsLicensePane extends FxDecoratePane {

	/**
	 * Public so the caller can put the license text in before calling show.
	 */
	public FxTextArea textArea = new FxTextArea();

	public XdtsLicensePane() throws Exception {
		initComponent();
	}

	Button agreementButton;
	Button refusalButton;

	protected void initComponent() throws Exception {

		textArea.setEditable(false);
		setCenter(textArea);

		{
			agreementButton = FxUtil.createOkButton(BcWords.getInstance().agreement, null);
			agreementButton.setOnAction(actionEventHandler);
			getControlPane().addControl(agreementButton);
		}

		{
			refusalButton = FxUtil.createCancelButton(BcWords.getInstance().refusal, null);
			refusalButton.setOnAction(actionEventHandler);
			getControlPane().addControl(refusalButton);
		}

		FxUtil.defaultInitialize(this);
	}

	boolean isAgreement;

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == agreementButton) {
			isAgreement = true;
			close();
		} else if (ev.getSource() == refusalButton) {
			close();
		}
	}

	/**
	 * Created anew by each show call and closed through close.
	 */
	Stage stage;

	public void close() {
		stage.close();
	}

	public boolean show(Window ownerWindow) throws Exception {
		isAgreement = false;

		stage = new FxStage();
		if (ownerWindow != null) {
			// With an owner, the dialog blocks only that window; without one the stage keeps its
			// default modality.
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {

				try {
					agreementButton.requestFocus();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(640);
		stage.setHeight(600);
		stage.setResizable(false);
		stage.setTitle(BcWords.getInstance().licenseAgreement);
		FxImageHelper.setStageIcon(stage);
		stage.toFront();
		// Blocks until either button closes the stage or the user closes the window.
		stage.showAndWait();
		return isAgreement;
	}
}
