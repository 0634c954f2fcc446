/*
 * Base for the data view panels: it fixes the parent's view style to Old and holds the XdtsProfile
 * that subclasses read for its data id and product id.
 */
package ext.module.xdts.swg;

import ext.module.xdts.model.XdtsProfile;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

public abstract class XdtsAbstractDataViewPanel
extends JswgAbstractDataViewPanel_FxCondition{

	private XdtsProfile profile;

	public XdtsAbstractDataViewPanel()throws Exception{
		super(IswgAbstractDataViewPanel.DataViewStyle.Old);
	}

	public XdtsProfile getProfile() {
		return profile;
	}

	public void setProfile(XdtsProfile profile) {
		this.profile = profile;
	}
}
