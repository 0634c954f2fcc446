/*
 * Package-private image panel that adds nothing to SwgImagePanel.
 */
package ext.module.xfil.swg;

import ext.lib.swg.SwgImagePanel;

class XfilImagePanel extends SwgImagePanel {
	public XfilImagePanel() {
		super();
	}

}
