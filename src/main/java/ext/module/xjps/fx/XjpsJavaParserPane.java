/*
 * Builds a fixed-size window where the user picks a source directory, runs a Java source parse in
 * the background and then sees the result as a table in a separate window. Button clicks arrive in
 * actionPerformed. The browse button fills the path field, the execute button validates the path,
 * disables itself and starts an InnerTask on a new thread, and the close button closes the stage.
 * The task drives the shared InnerJavaParser, whose status text goes to the read-only status area,
 * and passes the parser's column and table models to showResult. show must run before close,
 * because close uses the stage that show creates.
 */
package ext.module.xjps.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.scf4.fx.HfxLoadableTablePane;

import java.io.File;

import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XjpsJavaParserPane extends FxDecoratePane {

	FxFlowPane centerPane = new FxFlowPane(11);

	FxTextField directoryPathField = new FxTextField();
	FxButton directoryChooseButton = FxUtil.createBrowsButton(null);
	/**
	 * Kept as a field and re-initialized from the path field on every browse click.
	 */
	DirectoryChooser directoryChooser = new DirectoryChooser();
	
	FxTextArea statusTextArea = new FxTextArea();

	
	Button executeButton;
	Button cancelButton;
	
	BcMonitor monitor = new BcMonitor();

	
	/**
	 * One parser instance is reused for every run, so init is called before each parse, and the
	 * execute button stays disabled while a run is active.
	 */
	InnerJavaParser javaParser = new InnerJavaParser();

	static final String title = "Javaソース解析";
	/**
	 * Set in show and used as the owner of the directory dialog and by close.
	 */
	Stage stage;

	/**
	 * Builds the controls first, then pre-fills the path with the user.home system property.
	 */
	public XjpsJavaParserPane() throws Exception {
		this.initComponent();
		this.directoryPathField.setText(System.getProperty("user.home"));
	}
	
	/**
	 * Lays out three rows: the directory label, field and browse button; an empty label as a
	 * spacer; and the status label with a read-only text area. FxUtil.defaultInitialize runs last,
	 * after all the nodes are in place.
	 */
	protected void initComponent() throws Exception {
		this.setCenter(this.centerPane);
		this.executeButton = this.createButton(BcWords.getInstance().execute);
		this.cancelButton = this.createButton(BcWords.getInstance().close);

		this.directoryPathField.setPrefColumnCount(80);
		this.directoryChooseButton.setOnAction(this.actionEventHandler);
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel("ソースディレクトリ"),
				this.directoryPathField,
				this.directoryChooseButton
				);
		this.centerPane.addNodeUnit(nodeUnit);
		
		nodeUnit = new FxNodeUnit(new FxLabel(""));
		this.centerPane.addNodeUnit(nodeUnit);
		
		this.statusTextArea.setPrefColumnCount(82);
		this.statusTextArea.setPrefRowCount(6);
		this.statusTextArea.setEditable(false);
		nodeUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().situation),
				this.statusTextArea
				);
		this.centerPane.addNodeUnit(nodeUnit);
		
		
		FxUtil.defaultInitialize(this);
	}

	/**
	 * Lets the superclass see the event first, then dispatches on its source.
	 */
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == this.directoryChooseButton) {
			// The chooser starts at the path currently typed in the field. A cancelled dialog
			// returns null and leaves the field unchanged.
			FxUtil.initDirectoryChooser(this.directoryChooser, directoryPathField.getText());
			File selectedFile = this.directoryChooser.showDialog(this.stage);
			if (selectedFile != null) {
				this.directoryPathField.setText(selectedFile.getPath());
			}
		} else if (ev.getSource() == this.executeButton) {
			// If isFileExists adds errors for the typed path, they are merged into one warning
			// dialog and no task starts.
			BcResult result = new BcResult();
			BcInputValidator inputValidator = BcInputValidator.getInstance();
			inputValidator.isFileExists(this.directoryPathField.getText(), BcWords.getInstance().file, result.getErrorList());
			if (result.hasError()) {
				String msg = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning, result.getErrorList()).toString();
				FxOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, 2);
				return;
			}

			InnerTask task = new InnerTask();
			// One handler serves both success and failure to re-enable the button. JavaFX calls
			// Task state handlers on the FX application thread, so changing the button there is
			// allowed.
			EventHandler<WorkerStateEvent> doneHandler = new EventHandler<WorkerStateEvent>() {
				public void handle(WorkerStateEvent wev) {
					executeButton.setDisable(false);
				}
			};
			task.setOnSucceeded(doneHandler);
			task.setOnFailed(doneHandler);
			// Disabled before the thread starts, so a second click cannot start another run on the
			// shared parser.
			this.executeButton.setDisable(true);
			new Thread(task).start();
		} else if (ev.getSource() == this.cancelButton) {
			this.close();
		}
	}
	
	class InnerTask extends Task<Void> {

		public InnerTask() throws Exception {
		}

		@Override
		public Void call() {
			// Exceptions from init, parse or showResult are only logged, so in those cases the
			// task still ends as succeeded. The monitor is unlocked after the try block either
			// way.
			try {
				File sourceFile = new File(directoryPathField.getText());
				javaParser.init();
				javaParser.parse(sourceFile);

				showResult(javaParser.tableColumnModel, javaParser.tableModel);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			monitor.unLock();

			return null;
		}
	}
	
	class InnerJavaParser extends XjpsJavaParser {
		public InnerJavaParser() throws Exception {
		}

		/**
		 * Logs the status, then updates the text area through FxPlatform.runLater rather than
		 * directly, because parsing runs on the task's own thread. Each call replaces the previous
		 * text.
		 */
		public void setStatus(final String status) throws Exception {
			BcLogUtil.info(status);

			FxPlatform.runLater(new Runnable() {
				public void run() {
					statusTextArea.setText(status);
				}
			});
		}
	}
	
	/**
	 * Called from the task thread. It defers building the window to FxPlatform.runLater and
	 * reports failures with handleException, since they cannot reach call.
	 */
	protected void showResult(final BcTableColumnModel tableColumnModel, final BcTableModel tableModel) throws Exception {
		FxPlatform.runLater(new Runnable() {
			public void run() {
				try {
					showResult2(tableColumnModel, tableModel);
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
	}
	
	/**
	 * Builds columns from the column model and rows from the table model. The table is both the
	 * table and the main content of an HfxLoadableTablePane, shown in a new result pane that is
	 * brought to the front. Every run opens a new window.
	 */
	protected void showResult2(BcTableColumnModel tableColumnModel, BcTableModel tableModel) throws Exception {

		FxTableView tableView = new FxTableView<>();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		FxTableRowList tableRowList = new FxTableRowList(tableModel);
		tableView.setItems(tableRowList);
		
		HfxLoadableTablePane optionTablePane = new HfxLoadableTablePane();
		optionTablePane.setTableView(tableView);
		optionTablePane.setMainContent(tableView);
		
		XjpsJavaParserResultPane javaParserResultPane = new XjpsJavaParserResultPane();
		javaParserResultPane.setCenter(optionTablePane);
		javaParserResultPane.show(null);
		javaParserResultPane.stage.toFront();
	}


	public void close() throws Exception {
		this.stage.close();
	}
	
	/**
	 * Each call creates a new FxStage. A close request from the window frame is consumed and
	 * routed to close, so the frame and the close button take the same path. Focus goes to the
	 * path field once the window is shown.
	 */
	public void show() throws Exception {
		this.stage = new FxStage();
		this.stage.setOnShown(new EventHandler<WindowEvent>() {
			public void handle(WindowEvent ev) {
				try {
					directoryPathField.requestFocus();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		this.stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			public void handle(WindowEvent ev) {
				ev.consume();
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		this.stage.setScene(scene);
		// Fixed at 800 by 260 pixels and not resizable.
		this.stage.setWidth(800);
		this.stage.setHeight(260);
		this.stage.setResizable(false);
		this.stage.setTitle(title);
		this.stage.show();
	}
}
