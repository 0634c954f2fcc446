/*
 * Facade over the script desktop. Callers use it to show the window and to read and write the
 * editor text. They can also take the first console's Writer for output and get the script pane to
 * use as the task event handler.
 */
package ext.module.scrp.fx;

import ext.base.event.BcEventHandler;
import ext.base.log.BcLoggableObject;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxUtil;
import ext.lib.task.TskTaskEvent;

import java.io.Writer;

public class ScrpScriptPane extends BcLoggableObject {
	public ScrpScriptDesktop desktop = new ScrpScriptDesktop();
	public String title;

	public ScrpScriptPane() throws Exception {
		desktop.parent = this;
		FxUtil.defaultInitialize(desktop);
	}

	public void show() throws Exception {
		desktop.show();
	}

	public void execute() throws Exception {
		// Only clears both console areas, and does so on the FX application thread.
		FxPlatform.runLater(new Runnable() {
			public void run () {
				desktop.scriptPane.consolePane1.textArea.setText(null);
				desktop.scriptPane.consolePane2.textArea.setText(null);
			}
		});
	}

	public void setText(final String value) {
		FxPlatform.runLater(new Runnable() {
			public void run () {
				desktop.scriptPane.textArea.setText(value);
			}
		});
	}

	public String getText() {
		// Reads the text directly while setText is deferred through runLater, so a getText right
		// after setText can still return the old text.
		return desktop.scriptPane.textArea.getText();
	}

	public BcEventHandler<TskTaskEvent> geEventHandler() {
		return desktop.scriptPane;
	}

	public Writer getWriter() {
		return desktop.scriptPane.consolePane1.writer;
	}
}
