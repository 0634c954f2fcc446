/*
 * Shows a JavaFX window for creating or editing one user record: user name, password, password
 * expiration date and permission IDs. The static show2 is the entry point. If a pane for the user
 * ID is already registered, it brings that window to the front. Otherwise it builds a pane,
 * attaches the caller's handler, loads or creates the user, fills the fields and blocks in show
 * until the window closes. Pressing completion copies the fields back into the user, requires a
 * user name, saves through the stub, notifies the handlers with the saved user and closes. The
 * stage field is assigned only in show, so close and the warning dialog rely on show having run
 * first.
 */
package ext.module.xsys.fx;

import ext.base.event.BcEventHandler;
import ext.base.event.BcEventHandlerList;
import ext.base.event.BcProgressEvent;
import ext.base.util.BcInputValidator;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxDateField;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xsys.model.XsysUser;
import ext.module.xsys.stub.XsysUserStub;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XsysUserPane
  extends FxDecoratePane {
  FxFlowPane centerPane;
  FxTextField userNameField;
  FxPasswordField passwordField;
  FxDateField expirationDateField;
  FxTextArea permissionIdsTextArea;
  /**
   * Record being edited; after a save it is replaced by the object that putUser returns.
   */
  XsysUser user;
  Button completionButton;
  Button cancelButton;
  Stage stage;
  /**
   * Handlers notified only after a successful save; show2 adds the caller's handler here.
   */
  BcEventHandlerList eventHandlerList;

  public XsysUserPane() throws Exception {
    this.centerPane = new FxFlowPane(11);

    this.userNameField = new FxTextField();
    this.passwordField = new FxPasswordField();
    this.expirationDateField = new FxDateField();
    this.permissionIdsTextArea = new FxTextArea();

    this.eventHandlerList = new BcEventHandlerList();

    // Runs after the fields above exist, because initComponent configures and lays them out.
    initComponent();
  }

  protected void initComponent() throws Exception {
    // actionPerformed tells these buttons apart by reference identity with the event source.
    this.completionButton = createButton(
        BcWords.getInstance().completion);
    this.cancelButton = createButton(
        BcWords.getInstance().close);

    // Column counts set preferred widths in characters; the permission area is twice as wide and
    // two rows tall.
    this.userNameField.setPrefColumnCount(40);
    FxNodeUnit nodeUnit = new FxNodeUnit(
        new FxLabel(BcWords.getInstance().userName),
        this.userNameField);
    this.centerPane.addNodeUnit(nodeUnit);

    this.passwordField.setPrefColumnCount(40);
    nodeUnit = new FxNodeUnit(
        new FxLabel(BcWords.getInstance().password),
        this.passwordField);
    this.centerPane.addNodeUnit(nodeUnit);

    nodeUnit = new FxNodeUnit(
        new FxLabel(BcWords.getInstance().passwordExpirationDate),
        this.expirationDateField);
    this.centerPane.addNodeUnit(nodeUnit);

    this.permissionIdsTextArea.setPrefColumnCount(80);
    this.permissionIdsTextArea.setPrefRowCount(2);
    nodeUnit = new FxNodeUnit(
        new FxLabel(BcWords.getInstance().permission),
        this.permissionIdsTextArea);
    this.centerPane.addNodeUnit(nodeUnit);

    setCenter(this.centerPane);

    FxUtil.defaultInitialize(this);
  }

  /**
   * The value must be non-null, since its fields are read directly; the expiration date is
   * exchanged in yyyyMMdd form.
   */
  public void setUser(XsysUser value) throws Exception {
    this.user = value;

    this.userNameField.setText(value.userName);
    this.passwordField.setText(value.password);
    this.expirationDateField.setYyyyMMdd(value.passwordExpirationDate);
    this.permissionIdsTextArea.setText(value.permissionIds);
  }

  @Override
  protected void actionPerformed(ActionEvent ev) throws Exception {
    super.actionPerformed(ev);
    if (ev.getSource() == this.completionButton) {
      // Covers a completion press when no user was set, by starting from a blank record.
      if (this.user == null) {
        this.user = new XsysUser();
      }
      this.user.userName = this.userNameField.getText();
      this.user.password = this.passwordField.getText();
      this.user.passwordExpirationDate = this.expirationDateField.getYyyyMMdd();
      this.user.permissionIds = this.permissionIdsTextArea.getText();

      // Only the user name is validated; errors collect in the result's list, are joined into one
      // warning message, and the window stays open for correction.
      BcResult result = new BcResult();
      BcInputValidator.getInstance().notNullable(
          this.user.userName, BcWords.getInstance().userName, result
              .getErrorList());
      if (result.hasError()) {
        String str = BcMessageCreator.getInstance()
            .createMessage(result.getErrorList());
        FxOptionPane.showMessageDialog(this.stage, str,
            BcWords.getInstance().warning, 2);

        return;
      }

      // The returned record becomes the current user, so close later removes the entry under the
      // saved record's data ID.
      this.user = XsysUserStub.getInstance().putUser(this.user);

      this.eventHandlerList.fireEvent(new BcProgressEvent(this.user));

      close();
    }
    else if (ev.getSource() == this.cancelButton) {
      close();
    }
  }

  /**
   * Closes the window, then removes this pane from the instance manager by class and the user's
   * data ID.
   */
  public void close() throws Exception {
    this.stage.close();
    BcInstanceManager.getInstance().remove(getClass(),
        this.user.getDataId());
  }

  public void show(Window ownerWindow) throws Exception {
    this.stage = new FxStage();

    // show2 passes null, so that window gets no owner and no window modality.
    if (ownerWindow != null) {
      this.stage.initModality(Modality.WINDOW_MODAL);
      this.stage.initOwner(ownerWindow);
    }

    // Moves focus to the user name once the window is visible.
    this.stage.setOnShown(new EventHandler<WindowEvent>() {
          public void handle(WindowEvent ev) {
            try {
              XsysUserPane.this.userNameField.requestFocus();
            } catch (Exception ex) {
              XsysUserPane.this.handleException(ex);
            }
          }
        });

    // Closing via the window frame goes through close() so the instance is unregistered
    this.stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
          public void handle(WindowEvent ev) {
            // Consuming the request stops the default close, leaving close() to hide the stage.
            ev.consume();

            try {
              XsysUserPane.this.close();
            } catch (Exception ex) {
              XsysUserPane.this.handleException(ex);
            }
          }
        });

    FxScene scene = new FxScene(this);
    this.stage.setScene(scene);

    this.stage.setWidth(920.0D);
    this.stage.setHeight(640.0D);
    this.stage.setResizable(true);
    this.stage.setTitle(
        BcWords.getInstance().user);

    // Blocks until the stage is hidden, so show2 returns only after the window closes.
    this.stage.showAndWait();
  }

  /**
   * A userId of zero or less means a new user: for example 0 opens a blank record that is never
   * registered, while 5 loads user 5, throws if it does not exist, and registers the pane under
   * that ID.
   */
  public static void show2(int profileId, int userId,
      BcEventHandler eventHandler) throws Exception {
    XsysUserPane userPane = (XsysUserPane) BcInstanceManager
        .getInstance().get(XsysUserPane.class, userId);
    if (userPane != null) {
      // Reuses the open window for this ID; the new eventHandler is not attached to it.
      userPane.stage.toFront();
      return;
    }

    userPane = new XsysUserPane();
    userPane.eventHandlerList.addEventHandler(eventHandler);

    XsysUser user = null;
    if (userId <= 0) {
      user = new XsysUser();
    } else {
      user = XsysUserStub.getInstance().getUser(userId);
      if (user == null) {
        throw new BcObjectNotFoundException();
      }
      BcInstanceManager.getInstance().put(
          Integer.valueOf(user.getDataId()), userPane);
    }

    userPane.setUser(user);

    userPane.show(null);
  }
}
