/*
 * Script runner panel with an editor above Console and Log tabs, an execute button on top, and an
 * elapsed-time panel with a status label at the bottom. Pressing execute disables the button,
 * starts the timer and calls the owning ScrpScriptPane through parent.parent. Task events
 * delivered to handle then update the status and append log lines; on Finished they also stop the
 * timer and re-enable the button. Every UI change in handle goes through FxPlatform.runLater, so
 * it lands on the FX thread whichever thread fires the event.
 */
package ext.module.scrp.fx;

import ext.base.event.BcEventHandler;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.task.TskTaskEvent;
import ext.module.scrp.model.ScrpScript;
import ext.scf4.fx.HfxConsolePane;
import ext.scf4.fx.HfxElapsedTimePanel;

import javafx.event.ActionEvent;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

class ScrpScriptPane2 extends FxBorderPane implements BcEventHandler<TskTaskEvent> {
	BorderPane borderPane1 = new BorderPane();
	HBox controlHBox = new HBox();
	HBox bottomHBox = new HBox();
	HfxElapsedTimePanel elapsedTimePanel = new HfxElapsedTimePanel();
	Label statusLabel = new Label();
	SplitPane splitPane = new SplitPane();
	FxTabPane tabPane = new FxTabPane();
	FxTextArea textArea = new FxTextArea();
	HfxConsolePane consolePane1 = new HfxConsolePane();
	HfxConsolePane consolePane2 = new HfxConsolePane();
	Button executeButton;
	/**
	 * Set by ScrpScriptDesktop's constructor. actionPerformed dereferences it twice, so execute
	 * fails if this pane is used outside a desktop whose parent is set.
	 */
	ScrpScriptDesktop parent;
	ScrpScript script;

	public ScrpScriptPane2() throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		executeButton = FxUtil.createExecuteButton();
		executeButton.setOnAction(actionEventHandler);
		controlHBox.setAlignment(Pos.CENTER_LEFT);
		controlHBox.getChildren().addAll(new Node[]{executeButton});
		borderPane1.setTop(controlHBox);
		bottomHBox.setAlignment(Pos.CENTER_LEFT);
		bottomHBox.getChildren().addAll(new Node[]{elapsedTimePanel, statusLabel});
		borderPane1.setBottom(bottomHBox);
		statusLabel.setPrefWidth(240);
		// console tab
		Tab tab = new Tab();
		tab.setText(BcWords.getInstance().console);
		tab.setGraphic(FxImageHelper.createImageView_icon("console_64x64.png"));
		tab.setContent(consolePane1);
		tab.setClosable(false);
		tabPane.getTabs().add(tab);
		// log tab
		tab = new Tab();
		tab.setText(BcWords.getInstance().log);
		tab.setGraphic(FxImageHelper.createImageView_icon("console_64x64.png"));
		tab.setContent(consolePane2);
		tab.setClosable(false);
		tabPane.getTabs().add(tab);
		// script editor above, output tabs below
		splitPane.setOrientation(Orientation.VERTICAL);
		splitPane.getItems().addAll(new Node[]{textArea, tabPane});
		// The divider sits at 0.7 of the height, giving the editor about 70% and the tabs about
		// 30%.
		splitPane.setDividerPositions(0.7f, 0.3f);
		borderPane1.setCenter(splitPane);
		this.setCenter(borderPane1);
		FxUtil.defaultInitialize(this);
	}

	public void setData(ScrpScript script) throws Exception {
		this.script = script;
		// The script's note goes into the console tab, not into a separate note field.
		textArea.setText(script.script);
		consolePane1.textArea.setText(script.note);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == executeButton) {
			// The button stays disabled until a Finished event arrives; if the task never reports
			// one, the button cannot be pressed again.
			executeButton.setDisable(true);
			elapsedTimePanel.start();
			parent.parent.execute();
		}
	}

	@Override
	public void handle(final TskTaskEvent event) throws Exception {
		if (event.getEventType() == TskTaskEvent.EventType.Started) {
			FxPlatform.runLater(new Runnable() {
				public void run () {
					statusLabel.setText(event.getEventType().toString());
				}
			});
		} else if (event.getEventType() == TskTaskEvent.EventType.Finished) {
			FxPlatform.runLater(new Runnable() {
				public void run () {
					elapsedTimePanel.stop();
					statusLabel.setText(event.getEventType().toString());
					executeButton.setDisable(false);
				}
			});
		} else if (event.getEventType() == TskTaskEvent.EventType.Log) {
			FxPlatform.runLater(new Runnable() {
				public void run () {
					consolePane2.addLine(BcLogUtil.convertMessage(event.getUserObject()));
				}
			});
		}
	}
}
