/*
 * Runs a one-step dialog that edits a data source profile in XdtsProfileGeneralEditPane and saves
 * it through XdtsProfileStub. show2 registers the wizard in BcInstanceManager under the profile's
 * data id, or brings an already open wizard to the front and returns null. show picks the title
 * from the data id, blocks in showAndWait and returns resProfile, which step_finish sets only
 * after validation and saving both succeed. close hides the stage and unregisters the wizard, and
 * a window close request is sent there too.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLoggableObject;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xsys.validation.XsysValidator;

import javafx.event.EventHandler;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsProfileWizard extends BcLoggableObject
{
	FxBorderPane borderPane = new FxBorderPane();
	XdtsProductChoicePane productChoicePane;
	XdtsProfileGeneralEditPane profileGeneralEditPane;

	XdtsProfile profile1;
	/**
	 * Stays null unless a save succeeds, so closing the window without saving makes show return
	 * null.
	 */
	XdtsProfile resProfile;
	String title;

	Stage stage;

	public XdtsProfileWizard() throws Exception
	{
		super();
	}

	protected void setProfile(XdtsProfile profile) throws Exception
	{
		this.profile1 = profile;

		// A data id of 0 or less gets the add title, any larger id the edit title; e.g. 0 gives
		// add and 12 gives edit.
		if (profile.getDataId() <= 0)
		{
			this.title = XdtsWords.getInstance().addDataSourceProfile;
		}
		else
		{
			this.title = XdtsWords.getInstance().editDataSourcePProfile;
		}

		this.step1();
	}
	//
	protected void step1() throws Exception
	{
		XdtsProfileWizard wizard = this;
		// The edit pane is given this wizard and the profile being edited.
		this.profileGeneralEditPane = new XdtsProfileGeneralEditPane(wizard);
		this.profileGeneralEditPane.setProfile(this.profile1);
		this.borderPane.setCenter(this.profileGeneralEditPane);
	}
	protected void step_finish() throws Exception
	{
		Object removed = BcInstanceManager.getInstance().remove(this.getClass(), profile1.getDataId());
		getLogger().debug("close:object=" + removed);

		BcResult validated = this.validateInputValue(profile1);

		// On validation errors a warning is shown, nothing is saved and the dialog stays open.
		if (validated.hasError() == true)
		{
			String message = BcMessageCreator.getInstance().createMessage(validated.getErrorList());
			FxOptionPane.showMessageDialog(this.stage, message, BcWords.getInstance().warning, 2);
			return;
		}

		BcResult result = XdtsProfileStub.getInstance().putProfile(this.profile1);

		if (result.hasError() == true)
		{
			String errorMsg = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
			FxOptionPane.showMessageDialog(this.stage, errorMsg, BcWords.getInstance().warning, 2);
			return;
		}
		// Set just before closing so the blocked show call returns the profile the stub handed
		// back.
		this.resProfile = (XdtsProfile) result.getUserObject();
		this.close();
	}
	//
	protected BcResult validateInputValue(XdtsProfile profile) throws Exception
	{
		XsysValidator validator = XsysValidator.getInstance();

		BcResult result = validator.validateForGui(profile);

		return result;
	}
	//
	protected void closeConfirm()
	{
		this.close();
	}
	protected void close()
	{
		this.stage.close();
		// Uses the same class and data id key as show2, so after this the profile can be opened
		// again.
		BcInstanceManager.getInstance().remove(XdtsProfileWizard.class, this.profile1.getDataId());
	}

	public XdtsProfile show(XdtsProfile profile, Window ownerWindow) throws Exception
	{
		this.setProfile(profile);
		this.stage = new FxStage();
		this.stage.setOnCloseRequest(new EventHandler<WindowEvent>()
		{
			@Override
			public void handle(WindowEvent ev)
			{
				// Consumed so the window closes only through close(), which also unregisters the
				// wizard.
				ev.consume();
				try
				{
					XdtsProfileWizard.this.close();
				}
				catch (Exception ex)
				{
					XdtsProfileWizard.this.handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(borderPane);
		stage.setScene(scene);
		stage.setWidth(940d);
		stage.setHeight(400d);
		stage.setResizable(false);
		stage.setTitle(this.title);
		stage.getIcons().add(FxImageHelper.getImage("db_add_64x64.png"));
		stage.showAndWait();

		return this.resProfile;
	}

	// brings an already open wizard for the same profile to the front instead of opening a second one
	public static XdtsProfile show2(XdtsProfile profile, Window ownerWindow) throws Exception
	{
		// Found by class and data id; when a wizard is already open, this call returns null rather
		// than a profile.
		XdtsProfileWizard profileWizard = (XdtsProfileWizard) BcInstanceManager.getInstance().get(XdtsProfileWizard.class, profile.getDataId());
		if (profileWizard != null)
		{
			profileWizard.stage.toFront();
			return null;
		}

		profileWizard = new XdtsProfileWizard();
		// Registered before show, since show does not return until the window closes.
		BcInstanceManager.getInstance().put(profile.getDataId(), profileWizard);
		return profileWizard.show(profile, ownerWindow);
	}

	protected void handleException(Throwable throwable)
	{
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

}
