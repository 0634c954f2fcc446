/*
 * Runs a three-step import for one profile in a single window whose centre is swapped between
 * three import panels. show2 keeps at most one wizard per profile data id through the instance
 * manager. show opens the stage, starts phase 1 once it is visible, and blocks until the stage
 * closes. It returns true only if phase_finish was reached. Each panel is built with a reference
 * to this wizard, and the protected phase methods, phase_finish and closeConfirm are the points
 * for moving between steps or leaving.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableModel;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.EventHandler;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsDataImportWizard {

	FxBorderPane borderPane = new FxBorderPane();

	XdtsImportPanel1 importPanel1;
	XdtsImportPanel2 importPanel2;
	XdtsImportPanel3 importPanel3;

	XdtsProfile profile;

	/**
	 * One context for the wizard's whole life. Revisiting a phase does not reset it.
	 */
	XdtsImportContext importContext = new XdtsImportContext();

	BcTableModel tableModel;

	/**
	 * True only after phase_finish. It is cleared at the start of each show, so closing any other
	 * way returns false.
	 */
	boolean isExec;

	Stage stage;

	public XdtsDataImportWizard() throws Exception {
	}

	protected void setProfile(XdtsProfile profile) throws Exception {
		this.profile = profile;
	}

	/**
	 * Each panel is created on its first visit and reused afterwards, but initComponent runs on
	 * every visit, including a return to an earlier phase. The stage must already exist, so phases
	 * can only run after show has built it.
	 */
	protected void phase1() throws Exception {
		if (importPanel1 == null) {
			importPanel1 = new XdtsImportPanel1(this);
		}
		importPanel1.initComponent();
		borderPane.setCenter(importPanel1);

		stage.setTitle(BcWords.getInstance().import_ + " " + BcWords.getInstance().phase + "-1");
	}

	protected void phase2() throws Exception {
		if (importPanel2 == null) {
			importPanel2 = new XdtsImportPanel2(this);
		}
		importPanel2.initComponent();
		borderPane.setCenter(importPanel2);

		stage.setTitle(BcWords.getInstance().import_ + " " + BcWords.getInstance().phase + "-2");
	}

	protected void phase3() throws Exception {
		if (importPanel3 == null) {
			importPanel3 = new XdtsImportPanel3(this);
		}
		importPanel3.initComponent();
		borderPane.setCenter(importPanel3);

		stage.setTitle(BcWords.getInstance().import_ + " " + BcWords.getInstance().phase + "-3");
	}

	protected void phase_finish() throws Exception {
		isExec = true;
		close();
	}

	protected void closeConfirm() {
		close();
	}

	/**
	 * Closing the stage ends showAndWait in show, which then returns isExec.
	 */
	protected void close() {
		stage.close();
		// release the instance registered in show2
		if (profile != null) {
			BcInstanceManager.getInstance().remove(this.getClass(), profile.getDataId());
		}
	}

	public boolean show(XdtsProfile profile, Window ownerWindow) throws Exception {
		isExec = false;

		setProfile(profile);

		stage = new FxStage();
		if (ownerWindow != null) {
			// With an owner, the wizard blocks input to every other window of the application
			// until it closes.
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				ev.consume();
				try {
					// The first phase is set up only once the window is on screen.
					phase1();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Consumed so the window closes through close(), which also clears the registry
				// entry. isExec stays false.
				ev.consume();
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(borderPane);
		stage.setScene(scene);

		stage.setWidth(1280);
		stage.setHeight(860);

		stage.setResizable(true);

		stage.getIcons().add(FxImageHelper.getImage("import_64x64.png"));

		stage.showAndWait();

		return isExec;
	}

	/**
	 * profile must not be null, since its data id is read straight away. If a wizard for that
	 * profile is already open, it is raised and false is returned without waiting.
	 */
	public static boolean show2(XdtsProfile profile, Window ownerWindow) throws Exception {
		XdtsDataImportWizard profileWizard = (XdtsDataImportWizard) BcInstanceManager.getInstance().get(XdtsDataImportWizard.class, profile.getDataId());
		if (profileWizard != null) {
			profileWizard.stage.toFront();
			return false;
		}

		profileWizard = new XdtsDataImportWizard();

		// Registered before show blocks, so the entry exists for as long as the window is open and
		// is removed by close.
		BcInstanceManager.getInstance().put(profile.getDataId(), profileWizard);

		return profileWizard.show(profile, ownerWindow);
	}

	/**
	 * Exceptions from the window handlers are passed to the shared handler, with this wizard as
	 * the source.
	 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

}
