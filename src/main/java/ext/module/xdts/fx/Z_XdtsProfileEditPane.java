/*
 * Gives the last wizard page for a database connection profile. It shows the product name as
 * read-only, taken from the profile's product id, and collects the name, driver, JDBC URL, user,
 * password, group and note. The constructor takes profile1 from the wizard before initComponent,
 * which needs the profile's product id. The three setComponant methods add rows in a fixed order,
 * and the last one runs the default initialisation. When the completion button is pressed, the
 * input is checked and written into the same profile object, then the wizard's step_finish is
 * called.
 */
package ext.module.xdts.fx;

import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.scf4.fx.XdtsWizardPane;

import javafx.event.ActionEvent;

public class Z_XdtsProfileEditPane extends XdtsWizardPane {
	
	FxFlowPane centerPane = new FxFlowPane(11);
	
	FxTextField productNameTextField = new FxTextField();
	
	FxTextField profileNameTextField = new FxTextField();
	FxTextField driverTextField = new FxTextField();
	FxTextField jdbcUrlTextField = new FxTextField();
	
	FxTextField userTextField = new FxTextField();
	FxPasswordField passwordField = new FxPasswordField();
	FxTextField groupTextField = new FxTextField();
	FxTextField noteTextField = new FxTextField();
	
	/**
	 * This is the wizard's own profile1 object, so dataStore_common writes into the wizard's
	 * profile directly.
	 */
	XdtsProfile profile;
	XdtsProfileWizard wizard;
	SqlConstants.DatabaseProduct databaseProduct;
	SqlContext sqlContext;
	
	public Z_XdtsProfileEditPane(XdtsProfileWizard wizard) throws Exception {
		this.wizard = wizard;
		// This must come before initComponent, which reads profile.productId.
		this.profile = wizard.profile1;
		this.initComponent();
	}
	
	public void initComponent() throws Exception {
		super.initComponent();
		this.mainDecoratePane.setCenter(this.centerPane);
		// The product is looked up from the profile's productId, and the SQL context is chosen by
		// that product's id.
		this.databaseProduct = SqlConstants.DatabaseProduct.getById(this.profile.productId);
		this.sqlContext = SqlContextFactory.getSqlContext(this.databaseProduct.id);
		this.setComponant_common1();
		this.setComponant_common2();
		this.setComponant_common3();
	}
	
	protected void setComponant_common1() throws Exception {
		this.previousButton.setVisible(true);
		// The next button is relabelled as completion, so pressing it finishes the wizard.
		this.nextButton.setText(BcWords.getInstance().completion);
		this.nextButton.setVisible(true);
		this.cancelButton.setVisible(true);
		
		this.productNameTextField.setPrefColumnCount(60);
		// The product name can't be edited; it comes from the product found for the profile.
		this.productNameTextField.setEditable(false);
		this.productNameTextField.setText(this.databaseProduct.productName);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().productName), this.productNameTextField);
		this.centerPane.addNodeUnit(nodeUnit);
		
		this.profileNameTextField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().dataSourceName), this.profileNameTextField);
		this.centerPane.addNodeUnit(nodeUnit);

		this.driverTextField.setPrefColumnCount(80);
		nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().driverClass), this.driverTextField);
		this.centerPane.addNodeUnit(nodeUnit);
	}
	
	protected void setComponant_common2() throws Exception {
		this.jdbcUrlTextField.setPrefColumnCount(80);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), this.jdbcUrlTextField);
		this.centerPane.addNodeUnit(nodeUnit);
	}
	
	protected void setComponant_common3() throws Exception {
		this.userTextField.setPrefColumnCount(20);
		FxNodeUnit  nodeUnit  = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), this.userTextField);
		this.centerPane.addNodeUnit(nodeUnit);
		
		this.passwordField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), this.passwordField);
		this.centerPane.addNodeUnit(nodeUnit);
		
		this.groupTextField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().group), this.groupTextField);
		this.centerPane.addNodeUnit(nodeUnit);
		
		this.noteTextField.setPrefColumnCount(80);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), this.noteTextField);
		this.centerPane.addNodeUnit(nodeUnit);
		// The default initialisation runs after every row has been added.
		FxUtil.defaultInitialize(this);
		this.setPrefHeight(150);
	}
	
	/**
	 * Only the data source name, driver class and JDBC URL are required; user, password, group and
	 * note may be left empty. Each missing field adds its own error to the same list, so all of
	 * them are reported together.
	 */
	protected BcResult validateInputValue() throws Exception {
		BcResult result  = new BcResult();
		BcInputValidator inputValidator = BcInputValidator.getInstance();
		inputValidator.notNullable(this.profileNameTextField.getText(), SqlWords.getInstance().dataSourceName, result.getErrorList());
		inputValidator.notNullable(this.driverTextField.getText(), SqlWords.getInstance().driverClass, result.getErrorList());
		inputValidator.notNullable(this.jdbcUrlTextField.getText(), SqlWords.getInstance().jdbcUrl, result.getErrorList());
		return result;
	}
	
	/**
	 * Copies every field's current text into the profile, including empty strings for the optional
	 * fields.
	 */
	protected void dataStore_common() throws Exception {
		this.profile.name = this.profileNameTextField.getText();
		this.profile.driver = this.driverTextField.getText();
		this.profile.url = this.jdbcUrlTextField.getText();
		this.profile.user = this.userTextField.getText();
		this.profile.password = this.passwordField.getText();
		this.profile.group = this.groupTextField.getText();
		this.profile.note = this.noteTextField.getText();
	}
	
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}

	protected void previousButtonAction() throws Exception {
	}

	/**
	 * On any validation error a warning dialog lists the messages and nothing is stored. Otherwise
	 * the profile is filled before step_finish, so the wizard sees the new values.
	 */
	protected void nextButtonAction() throws Exception {
		BcResult result = this.validateInputValue();
		if (result.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
			FxOptionPane.showMessageDialog(this.wizard.stage, message, BcWords.getInstance().warning, 2);
			return;
		}
		this.dataStore_common();
		this.wizard.step_finish();
	}
	
	/**
	 * Cancelling leaves the decision to the wizard's closeConfirm.
	 */
	protected void cancelButtonAction() throws Exception {
		this.wizard.closeConfirm();
	}
}
