/*
 * Edits one custom SQL record in its own window, with name, group and note fields across the top
 * and the SQL text in the centre. Callers open it through show2 or show3. show2 brings an already
 * open window for a stored record to the front, and show3 starts an unsaved record from given SQL.
 * Both fill the form with setCustomQuery and then call show. Save copies the form into the record,
 * validates it, stores it through the stub, fires an event carrying the stored result to the
 * handlers listed for XdtsCustomSql, and closes the window. The stage field is set only by show,
 * so close needs show to have run first.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.event.BcEvent;
import ext.base.event.BcEventManager;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.stub.XdtsCustomSqlStub;
import ext.module.xsys.validation.XsysValidator;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsCustomSqlPane extends FxDecoratePane {

	FxFlowPane topPane = new FxFlowPane(11);

	FxTextField nameTextField = new FxTextField();
	FxTextField groupTextField = new FxTextField();
	FxTextField noteTextField = new FxTextField();

	FxTextArea sqlTextArea = new FxTextArea();

	/**
	 * Record being edited. Save fills it in place, and its data id is the key that close removes
	 * from the instance manager.
	 */
	XdtsCustomSql customSql1;

	/**
	 * Record returned by the stub after a successful save, and the payload of the fired event. It
	 * stays null until a save gets past validation.
	 */
	public XdtsCustomSql customSql2;

	Button saveButton;

	Button cancelButton;

	Stage stage;

	public XdtsCustomSqlPane() throws Exception {
		initComponent();
	}

	/**
	 * Both buttons send their clicks to actionPerformed through the inherited actionEventHandler.
	 * The three text fields share a 160-column preferred width in the top flow pane, whose height
	 * is fixed at 84.
	 */
	protected void initComponent() throws Exception {
		saveButton = FxUtil.createSaveButton(BcWords.getInstance().save, null);
		saveButton.setOnAction(actionEventHandler);
		addControlNode(saveButton);

		cancelButton = FxUtil.createCancelButton();
		cancelButton.setOnAction(actionEventHandler);
		addControlNode(cancelButton);

		nameTextField.setPrefColumnCount(160);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().name), nameTextField);
		topPane.addNodeUnit(nodeUnit);

		groupTextField.setPrefColumnCount(160);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().group), groupTextField);
		topPane.addNodeUnit(nodeUnit);

		noteTextField.setPrefColumnCount(160);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
		topPane.addNodeUnit(nodeUnit);

		topPane.setPrefHeight(84);

		setTop(topPane);

		setCenter(sqlTextArea);

		FxUtil.defaultInitialize(this);

	}

	/**
	 * Keeps a reference to the given record, so a later save writes the form values into that same
	 * object.
	 */
	public void setCustomQuery(XdtsCustomSql customSql) throws Exception {
		this.customSql1 = customSql;

		nameTextField.setText(customSql.name);
		groupTextField.setText(customSql.group);
		noteTextField.setText(customSql.note);

		sqlTextArea.setText(customSql.sql);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == saveButton) {
			// A null record only occurs if save runs before setCustomQuery. A fresh record is
			// created so the field copy below has a target.
			if (customSql1 == null) {
				customSql1 = new XdtsCustomSql();
			}
			customSql1.name = nameTextField.getText();
			customSql1.group = groupTextField.getText();
			customSql1.note = noteTextField.getText();

			customSql1.sql = sqlTextArea.getText();

			XsysValidator validator = XsysValidator.getInstance();
			BcResult result = validator.validateForGui(customSql1);

			// On any error the messages are joined into one warning dialog and the method returns.
			// The window stays open, and the record already holds the edited values.
			if (result.hasError()) {
				String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());
				FxOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, 2);
				return;
			}

			// The record returned here, not customSql1, is what listeners receive.
			customSql2 = XdtsCustomSqlStub.getInstance().putCustomSql(customSql1);

			BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).fireEvent(new BcEvent(customSql2));

			close();
		} else if (ev.getSource() == cancelButton) {
			close();
		}

	}

	/**
	 * Removing the registry entry means a later show2 for the same id opens a fresh window instead
	 * of raising this one.
	 */
	public void close() throws Exception {
		stage.close();
		BcInstanceManager.getInstance().remove(this.getClass(), customSql1.getDataId()); // 인스턴스 제거
	}

	/**
	 * Creates a new stage on each call. Passing an owner makes it window-modal, and null leaves it
	 * independent.
	 */
	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);

		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {

					nameTextField.requestFocus();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// The request is consumed so the window closes only through close(), which also
				// clears the registry entry.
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

		stage.setWidth(1240);
		stage.setHeight(800);

		stage.setResizable(true);

		String title = SqlWords.getInstance().sql + " : ";
		// customSql1 must be set before show. A data id of 0 or less gets the "new" word in the
		// title. Any other id gets the name, which toNotNull turns into text when it is null.
		if (customSql1.getDataId() <= 0) {
			title += BcWords.getInstance().new_;
		} else {
			title += BcStringUtil.toNotNull(customSql1.name);
		}
		stage.setTitle(title);
		Image image = FxImageHelper.getImage("sql_48x48.png");
		stage.getIcons().add(image);

		stage.show();
	}

	// stage에 대한 인스턴스 관리
	public static void show2(int profileId, int customSqlId) throws Exception {
		XdtsCustomSqlPane customSqlPane = null;
		// Only positive ids are looked up. An id of 0 or less always gives a new window for a new
		// record under the given profile.
		if (customSqlId > 0) {
			customSqlPane = (XdtsCustomSqlPane) BcInstanceManager.getInstance().get(XdtsCustomSqlPane.class, customSqlId);
		}
		if (customSqlPane != null) {
			// The existing window is raised as it is, and nothing is reloaded from the stub.
			customSqlPane.stage.toFront();
			return;
		}

		customSqlPane = new XdtsCustomSqlPane();

		XdtsCustomSql customSql = null;

		if (customSqlId <= 0) {
			customSql = new XdtsCustomSql();
			customSql.profileId = profileId;
		} else {
			customSql = XdtsCustomSqlStub.getInstance().getCustomSql(customSqlId);
			if (customSql == null) {
				// An unknown id throws before any window is built or registered.
				throw new BcObjectNotFoundException();
			}

			// Only stored records are registered, keyed by their data id. New records are not
			// tracked, so several "new" windows can be open at once.
			BcInstanceManager.getInstance().put(customSql.getDataId(), customSqlPane);
		}

		customSqlPane.setCustomQuery(customSql);

		customSqlPane.show(null);
	}

	/**
	 * Opens a new, unregistered editor pre-filled with the given SQL. The cast narrows the long
	 * profile id to int, so values outside int range wrap.
	 */
	public static void show3(long profileId, String sql) throws Exception {
		XdtsCustomSqlPane customSqlPane = new XdtsCustomSqlPane();

		XdtsCustomSql customSql = new XdtsCustomSql();
		customSql.profileId = (int) profileId;
		customSql.sql = sql;

		customSqlPane.setCustomQuery(customSql);

		customSqlPane.show(null);
	}

}
