/*
 * Dialog for editing one script's name, engine, source and note, with test-compile, save and close
 * actions. setData copies a script into the fields. show opens a new stage, modal to the owner
 * when one is given, and focuses the editor. Save copies the fields back into that same script
 * object, closes the stage and then fires a DONE edit event carrying the script.
 */
package ext.module.scrp.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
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
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.script.SrpUtil;
import ext.lib.script.SrpWords;
import ext.libx.fx.FxxEditEvent;
import ext.module.scrp.model.ScrpScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.swing.JOptionPane;

public class ScrpScriptPane_bak extends FxDecoratePane {
	protected BorderPane borderPane1 = new BorderPane();
	protected FxFlowPane topPane = new FxFlowPane(11);
	protected FxTextField nameField = new FxTextField();
	protected FxTextField engineField = new FxTextField();
	protected FxTextArea textArea = new FxTextArea();
	protected FxTextArea noteArea = new FxTextArea();
	protected Button testButton = createButton(SrpWords.getInstance().testCompile);
	protected Button saveButton = createButton(BcWords.getInstance().save);
	protected Button closeButton = createButton(BcWords.getInstance().close);
	protected ScrpScript script;
	public boolean isSave;
	protected Stage stage;
	/**
	 * Optional listener notified after a save; when it is null, a save only updates the script in
	 * place.
	 */
	EventHandler<? super FxxEditEvent> eventHandler;

	public ScrpScriptPane_bak() throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		nameField.setPrefColumnCount(60);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(SrpWords.getInstance().script), nameField);
		topPane.addNodeUnit(nodeUnit);
		engineField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(SrpWords.getInstance().engine), engineField);
		topPane.addNodeUnit(nodeUnit);
		topPane.setPrefSize(500, 80);
		borderPane1.setTop(topPane);
		noteArea.setPrefSize(500, 120);
		borderPane1.setBottom(noteArea);
		borderPane1.setCenter(textArea);
		this.setCenter(borderPane1);
		FxUtil.defaultInitialize(this);
	}

	public void setData(ScrpScript script) throws Exception {
		this.script = script;
		nameField.setText(script.name);
		engineField.setText(script.engine);
		textArea.setText(script.script);
		noteArea.setText(script.note);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == testButton) {
			// Compiles the current editor text with the engine named in the field, without saving.
			// Errors are shown in a warning dialog; otherwise an information dialog reports
			// success.
			BcResult result = SrpUtil.compileTest(engineField.getText(), textArea.getText());
			if (result.hasError()) {
				String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
				FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			} else {
				String msg = "コンパイルは成功しました";
				FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (ev.getSource() == saveButton) {
			// The fields are written into the script passed to setData, so the caller's object
			// changes even if nothing listens for the event.
			script.name = nameField.getText();
			script.engine = engineField.getText();
			script.script = textArea.getText();
			script.note = noteArea.getText();
			// The stage closes before the listener runs, so the handler sees the updated script
			// with the dialog already gone.
			this.close();
			if (eventHandler != null) {
				FxxEditEvent ev2 = new FxxEditEvent(script, null, FxxEditEvent.DONE);
				eventHandler.handle(ev2);
			}
		} else if (ev.getSource() == closeButton) {
			this.close();
		}
	}

	public void setEventHandler(EventHandler<? super FxxEditEvent> eventHandler) throws Exception {
		this.eventHandler = eventHandler;
	}

	public void close() {
		// Requires a prior show, which is where stage is assigned.
		stage.close();
	}

	public void show(Window ownerWindow) throws Exception {
		isSave = false;
		// Without a prior setData, a blank script with engine javascript is created. setData
		// stores it in the field, so save has a target even though the local variable shadows the
		// field.
		if (script == null) {
			ScrpScript script = new ScrpScript();
			script.engine = "javascript";
			setData(script);
		}
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					// Focus is requested once the window is shown, which puts the cursor in the
					// script editor.
					textArea.requestFocus();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(860);
		stage.setHeight(600);
		stage.setResizable(true);
		stage.setTitle(SrpWords.getInstance().script);
		stage.show();
	}
}
