/*
 * Loggable object whose constructor and ask method do nothing.
 */
package ext.lib.ai;

import ext.base.log.BcLoggableObject;

public class ExtAiFont extends BcLoggableObject {
	public ExtAiFont() throws Exception {
	}

	public void ask(String src) throws Exception {
	}

}
