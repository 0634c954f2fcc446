/*
 * Script pane titled for this module, whose execute runs the pane's text through the shared
 * ScriptHelper after the base execute.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.module.scrp.fx.ScrpScriptPane;
import ext.module.xdts.common.XdtsWords;
import ext.rydeen.script.ScriptHelper;

import java.io.Writer;

class XdtsScrpScriptPane extends ScrpScriptPane {
	
	public XdtsScrpScriptPane() throws Exception {
		
		this.title = XdtsWords.getInstance().scriptExecutionPane;
	}
	
	@Override
	public void execute()
		throws Exception
	{
		super.execute();
		
		final ScriptHelper temp = ScriptHelper.getInstance();
		final Writer writer = this.getWriter();
		
		// The same writer is passed twice, so both of those outputs go to one place, along with
		// the default logger.
		temp.executeScript(
				this.getText(),
				this.geEventHandler(),
				writer,
				writer,
				BcLogUtil.getDefaultLogger()
				);
	}
}
