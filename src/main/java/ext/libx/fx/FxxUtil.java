/*
 * Wraps text in a read-only text area inside a border pane, letting any message or an exception's
 * stack trace be shown as a region.
 */
package ext.libx.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;

import javafx.scene.control.TextArea;
import javafx.scene.layout.Region;

public final class FxxUtil {

	private FxxUtil() {
	}

	public static Region creatRegion(Object msg) {
		TextArea textArea = new TextArea();
		textArea.setEditable(false);
		textArea.setText(BcStringUtil.toString(msg));
		FxBorderPane borderPane = new FxBorderPane();
		borderPane.setCenter(textArea);
		return borderPane;
	}

	public static Region createExceptionPane(Throwable throwable) {
		// The stack trace text is shown as is, without trimming.
		Region region = creatRegion(BcLogUtil.getStackTrace(throwable));
		return region;
	}

}
