/*
 * Provides the shared option form for a transfer process. All option controls exist as fields from
 * construction, but a control appears in the flow layout only after a subclass calls the matching
 * protected setter, each of which adds labelled rows. storeCondition copies the state of every
 * control into an XdtsProcessCondition and saves the three path fields as properties. Those
 * properties are read back by the path setters the next time a pane is built. actionPerformed
 * reacts to the browse buttons and to the execute checkbox, which enables or disables the commit
 * mode box.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

class XdtsAbstractConditionPane extends FxBorderPane {

	FxFlowPane centerPane = new FxFlowPane(11);

	FxTextField destFilePathField = new FxTextField();
	FxButton destFileChooseButton = FxUtil.createBrowsButton(null);
	FxTextField destDirPathField = new FxTextField();
	FxButton destDirChooseButton = FxUtil.createBrowsButton(null);
	FxTextField errorFilePathField = new FxTextField();
	FxButton errorFileChooseButton = FxUtil.createBrowsButton(null);
	/**
	 * One FileChooser is shared by the destination and error file buttons; it is reinitialised
	 * from the relevant field's current text before each use.
	 */
	FileChooser fileChooser = new FileChooser();
	DirectoryChooser directoryChooser = new DirectoryChooser();

	FxCheckBox executeQueryCheckBox = new FxCheckBox();
	XdtsCommitModeComboBox commitModeComboBox = new XdtsCommitModeComboBox ();
	FxCheckBox ignoreExceptionCheckBox = new FxCheckBox();
	FxCheckBox recreateTableCheckBox = new FxCheckBox();
	FxCheckBox truncateTableCheckBox = new FxCheckBox();
	FxCheckBox copyRowsCheckBox = new FxCheckBox();

	/**
	 * This class never adds conditionTextArea or newTableNameField to the layout, but
	 * storeCondition reads them regardless.
	 */
	FxTextArea conditionTextArea = new FxTextArea();
	XdtsProductComboBox productComboBox = new XdtsProductComboBox();

	/**
	 * The initial text is passed to processCondition.newTableName unchanged unless the user edits
	 * it.
	 */
	FxTextField newTableNameField = new FxTextField( "${tableName}" );

	/**
	 * The stage that owns the file and directory dialogs opened by the browse buttons.
	 */
	Stage stage;
	
	/**
	 * Default Constructor
	 */
	public XdtsAbstractConditionPane( Stage stage ) throws Exception {

		super();

		this.stage = stage;
		
		this.setCenter( centerPane );

		// Routing the checkbox through actionEventHandler is what lets toggling reach
		// actionPerformed. Selecting it programmatically fires no action, so the commit mode box
		// simply starts enabled.
		executeQueryCheckBox.setOnAction( this.actionEventHandler );
		executeQueryCheckBox.setSelected(true);
		
	}

	/**
	 * Adds the destination file row and prefills it from the saved property. When no value is
	 * saved, it falls back to a default file name in the user's home directory; for example, a
	 * home of /home/a yields /home/a plus that file name.
	 */
	protected void setDestFile() throws Exception {

		destFilePathField.setPrefColumnCount(100);

		destFileChooseButton.setOnAction(actionEventHandler);
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel( XdtsWords.getInstance().sqlOutputFile ),
				destFilePathField, destFileChooseButton
				);

		centerPane.addNodeUnit(nodeUnit);
		
		String propVal = ScfPropertyStub.getInstance().getProperty(XdtsConstants.TableName.xdts_property.name(), XdtsConstants.Property.destFile.id);
		
		File destFile = null;
		// An empty or missing saved value selects the home-directory default; any other value is
		// used as the path as it stands.
		if( BcStringUtil.isEmpty(propVal) ) {
			destFile = new File( System.getProperty("user.home"), "rydeen_sql.txt" );
		} else {
			destFile = new File( propVal );
		}

		destFilePathField.setText( destFile.getPath() );
	}

	/**
	 * Works like setDestFile, but the fallback is the home directory itself rather than a file
	 * inside it.
	 */
	protected void setDestDir() throws Exception {

		destDirPathField.setPrefColumnCount(100);

		destDirChooseButton.setOnAction(actionEventHandler);
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel( XdtsWords.getInstance().sqlOutputDir ),
				destDirPathField, destDirChooseButton
				);

		centerPane.addNodeUnit(nodeUnit);
		
		String propVal = ScfPropertyStub.getInstance().getProperty(XdtsConstants.TableName.xdts_property.name(), XdtsConstants.Property.destDir.id);
		
		File destFile = null;
		if( BcStringUtil.isEmpty(propVal) ) {
			destFile = new File( System.getProperty("user.home") );
		} else {
			destFile = new File( propVal );
		}

		destDirPathField.setText( destFile.getPath() );
	}
	
	/**
	 * Works like setDestFile, using its own property key and its own default file name in the home
	 * directory.
	 */
	protected void setErrorFile() throws Exception {

		errorFilePathField.setPrefColumnCount(100);

		errorFileChooseButton.setOnAction(actionEventHandler);
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel( XdtsWords.getInstance().exceptionOutputFile ),
				errorFilePathField, errorFileChooseButton
				);

		centerPane.addNodeUnit(nodeUnit);
		
		String propVal = ScfPropertyStub.getInstance().getProperty(XdtsConstants.TableName.xdts_property.name(), XdtsConstants.Property.errorFile.id);
		
		File destFile = null;
		if( BcStringUtil.isEmpty(propVal) ) {
			destFile = new File( System.getProperty("user.home"), "rydeen_error.txt" );
		} else {
			destFile = new File( propVal );
		}

		errorFilePathField.setText( destFile.getPath() );
		
	}	

	protected void setExecuteSql() throws Exception {

		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel( XdtsWords.getInstance().executeSql ),
				executeQueryCheckBox
				);

		centerPane.addNodeUnit(nodeUnit);
	}
	
	/**
	 * Preselects the first commit mode entry. The same call also adds the ignore-exception row, so
	 * the two options always appear together.
	 */
	protected void setCommitMode() throws Exception {

		commitModeComboBox.getSelectionModel().select(0);
		
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel( XdtsWords.getInstance().commitMode ),
				commitModeComboBox
				);
		
		centerPane.addNodeUnit(nodeUnit);
		
		nodeUnit = new FxNodeUnit(
				new FxLabel( XdtsWords.getInstance().ignoreSqlException ),
				ignoreExceptionCheckBox
				);
		
		centerPane.addNodeUnit(nodeUnit);
	}
	
	/**
	 * Adds three checkboxes, all left unchecked, so by default no table is recreated or truncated
	 * and no rows are copied.
	 */
	protected void setRowCopyOption() throws Exception {
		
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel( XdtsWords.getInstance().recreateTable ),
				recreateTableCheckBox
				);
		
		centerPane.addNodeUnit(nodeUnit);
		
		nodeUnit = new FxNodeUnit(
				new FxLabel( SqlWords.getInstance().truncateTable.toPlain() ),
				truncateTableCheckBox
				);
		
		centerPane.addNodeUnit(nodeUnit);
		
		nodeUnit = new FxNodeUnit(
				new FxLabel( XdtsWords.getInstance().copyRows ),
				copyRowsCheckBox
				);

		centerPane.addNodeUnit(nodeUnit);
	}
	
	/**
	 * Preselects the first product entry so getDatabaseProduct has a selection to read.
	 */
	protected void setTargetProdct() throws Exception {
		
		productComboBox.getSelectionModel().select(0);
		
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel( XdtsWords.getInstance().targetProduct ),
				productComboBox
				);
		
		centerPane.addNodeUnit(nodeUnit);
		
	}
	
	/**
	 * Reads every control, including those whose row was never added, so unused options still
	 * contribute their initial state. The condition fields are filled before the properties are
	 * written, so a failure while saving leaves the condition already populated.
	 */
	protected void storeCondition( XdtsProcessCondition processCondition ) throws Exception {

		processCondition.destFilePath = destFilePathField.getText();
		processCondition.destDirPath = destDirPathField.getText();
		processCondition.errorFilePath = errorFilePathField.getText();
		processCondition.executeQuery = executeQueryCheckBox.isSelected();
		
		processCondition.commitMode = commitModeComboBox.getCommitMode();
		processCondition.recreateTable = recreateTableCheckBox.isSelected();
		processCondition.truncateTable = truncateTableCheckBox.isSelected();
		processCondition.copyRecords = copyRowsCheckBox.isSelected();
		processCondition.ignoreException = ignoreExceptionCheckBox.isSelected();
		
		processCondition.query = conditionTextArea.getText();
		processCondition.databaseProduct = productComboBox.getDatabaseProduct();
		processCondition.newTableName = newTableNameField.getText();
		
		// Only the three paths are persisted; checkbox and combo box choices are not remembered
		// between sessions.
		ZScfIntProperties intProps = new ZScfIntProperties();
		intProps.put( XdtsConstants.Property.destFile.id, destFilePathField.getText() );
		intProps.put( XdtsConstants.Property.destDir.id, destDirPathField.getText() );
		intProps.put( XdtsConstants.Property.errorFile.id, errorFilePathField.getText() );
		
		ScfPropertyStub.getInstance().putProperties(XdtsConstants.TableName.xdts_property.name(), intProps);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		
		// The base handling runs first; the branches below then identify which control raised the
		// event.
		super.actionPerformed(ev);

		// The save dialog opens at the current field path. Cancelling returns null and leaves the
		// field unchanged.
		if ( ev.getSource().hashCode() == destFileChooseButton.hashCode() ) {

			FxUtil.initFileChooser( fileChooser, destFilePathField.getText() );
			File chosenFile = fileChooser.showSaveDialog(stage);
			if( chosenFile != null ) {
				destFilePathField.setText( chosenFile.getPath() );
			}
		} else if ( ev.getSource().hashCode() == destDirChooseButton.hashCode() ) {

			FxUtil.initDirectoryChooser(directoryChooser, destDirPathField.getText());
			File chosenFile = directoryChooser.showDialog(stage);
			if( chosenFile != null ) {
				destDirPathField.setText( chosenFile.getPath() );
			}
		} else if ( ev.getSource().hashCode() == errorFileChooseButton.hashCode() ) {

			FxUtil.initFileChooser( fileChooser, errorFilePathField.getText() );
			File chosenFile = fileChooser.showSaveDialog(stage);
			if( chosenFile != null ) {
				errorFilePathField.setText( chosenFile.getPath() );
			}
		} else if ( ev.getSource().hashCode() == executeQueryCheckBox.hashCode() ) {
			// Unchecking execution disables the commit mode box, but storeCondition still records
			// its selected mode.
			commitModeComboBox.setDisable( !executeQueryCheckBox.isSelected() );
		}
	}
	
}
