/*
 * Shows one task as a bordered panel: a titled pane wraps a single-line log field above an
 * elapsed-time panel. start sets the title and starts the timer from the task's start time, and
 * stop halts the timer. As an event handler, it copies each Log event's converted message into the
 * log field on the FX thread and ignores all other event types.
 */
package ext.scf4.fx;

import ext.base.event.BcEventHandler;
import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.task.TskTaskEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.geometry.Insets;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;

class HfxTaskConsolePane extends FxBorderPane implements BcEventHandler<TskTaskEvent> {
	
	FxTitledPane titledPane = new FxTitledPane();
	FxBorderPane borderPane = new FxBorderPane();
	FxTextField logField;
	FlowPane bottomPane = new FlowPane();
	HfxElapsedTimePanel elapsedTimePanel = new HfxElapsedTimePanel();
	Pane rightPane = new Pane();
	
	/**
	 * Preferred size; HfxTaskMonitorStage.resize adds up these preferred heights to size its
	 * window.
	 */
	int width = 0;
	int height = 68;
	
	public boolean successfullyMessageEnable = true;
	
	public HfxTaskConsolePane() throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		logField = new FxTextField();
		borderPane.setTop(logField);

		bottomPane.getChildren().add(elapsedTimePanel);
		borderPane.setBottom(bottomPane);
		
		titledPane.setContentNode(borderPane);
		
		setCenter(titledPane);
		
		// Makes the panel read-only, so the log field only displays text.
		FxUtil.setEditable(this, false);
		setPadding(new Insets(4));
		setPrefSize(width, height);
		
	}

	
	/**
	 * The timer counts from the given start time, not from the moment this method is called.
	 */
	public void start(long stratMillis, String title) throws Exception {
		titledPane.setTitle(title, 10);
		elapsedTimePanel.start(stratMillis);
	}
	
	public void stop() {
		elapsedTimePanel.stop();
	}
	
	/**
	 * Upper limit on the number of lines the formatter in createConsole keeps.
	 */
	private final int MAX_LINES = 6;

	private TextArea createConsole() {
	    TextArea appConsole = new TextArea();
	    appConsole.setWrapText(false);
	    appConsole.setEditable(false);
	    Pattern newline = Pattern.compile("\n");
	    // The formatter keeps only the last MAX_LINES lines. For example, new text with 8 lines
	    // gives linesToDrop = 2, index stops at the second newline, and the change replaces the
	    // whole text with the 6 lines after it.
	    TextFormatter<?> formatter = new TextFormatter<>(c -> {
	    	TextFormatter.Change change = (TextFormatter.Change) c;
	        String newText = change.getControlNewText();
	        Matcher matcher = newline.matcher(newText);
	        int lines = 1;
	        while (matcher.find())
	            lines++ ;
	        if (lines <= MAX_LINES)
	            return change ; // don't modify changes with MAX_LINES lines or fewer
	        int linesToDrop = lines - MAX_LINES;
	        int index = -1;
	        for (int i = 0; i < linesToDrop; i++) {
	            index = newText.indexOf('\n', index + 1);
	        }
	        
	        // index is now the newline just before the text to retain.
	        // Remove all the text before it, and the newline itself:
	        change.setRange(0, change.getControlText().length());
	        change.setText(newText.substring(index+1));
	        return change ;
	    });
	    appConsole.setTextFormatter(formatter);
	    return appConsole ;

	}

	@Override
	public void handle(TskTaskEvent event) throws Exception {

		// Only Log events are handled, and the field is updated through runLater because events
		// may arrive off the FX thread.
		if (event.getEventType() == TskTaskEvent.EventType.Log) {
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					logField.setText(BcLogUtil.convertMessage(event.getUserObject()));
				}
			});		
		}
	}
}
