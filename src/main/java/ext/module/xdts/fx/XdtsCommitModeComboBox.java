/*
 * Combo box listing the localized name of each commit mode in enum order, so a selected index maps
 * straight back to its enum constant.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxComboBox;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;

class XdtsCommitModeComboBox extends FxComboBox {

	public XdtsCommitModeComboBox() throws Exception {

		for (XdtsConstants.CommitMode commitMode : XdtsConstants.CommitMode.values()) {
			String str = XdtsWords.getInstance().getCommitModeName(commitMode);
			this.getItems().add(str);
		}

	}

	public XdtsConstants.CommitMode getCommitMode() throws Exception {
		
		int index = this.getSelectionModel().getSelectedIndex();
		XdtsConstants.CommitMode commitMode = null;
		// An index of -1 means nothing is selected and yields null; item i was added for
		// values()[i].
		if (index >= 0) {
			commitMode = XdtsConstants.CommitMode.values()[index];
		}
		return commitMode;
		
	}

}
