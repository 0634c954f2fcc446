/*
 * A Swing data-view panel that opens a new result tab for each search and remembers which
 * condition component was showing when that tab was added. `doSearch` builds the request, creates
 * a table panel, adds it as a tab, then starts the load. `addTad` stores the current condition
 * component in `contentMap`. `tabSelected` looks it up for the chosen tab, passes it to
 * `createConditionComponent`, and installs what comes back.
 */
package ext.scf6.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Component;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public abstract class Y_JswgAbstractDataViewPanel extends IswgAbstractDataViewPanel {

	/**
	 * Key is the tab content's `hashCode()`, not the component itself, so two contents with equal
	 * hash codes share one entry.
	 */
	protected Map<Integer, Component> contentMap = new HashMap<Integer, Component>();

	public Y_JswgAbstractDataViewPanel(DataViewStyle mode) throws Exception {
		super(mode);
	}

	protected abstract Component createConditionComponent(Component conditionComponent) throws Exception;

	@Override
	protected void addTad(Component contentComponent) throws Exception {
		Component conditonComponent = getConditonComponent();
		// Stored before `super.addTad` runs, so the entry exists by the time this tab can be
		// selected.
		contentMap.put(contentComponent.hashCode(), conditonComponent);
		super.addTad(contentComponent);
	}

	@Override
	protected void tabSelected(int index, Component contentComponent) throws Exception {
		super.tabSelected(index, contentComponent);
		// Null when the tab's content was never passed through this `addTad`; subclasses must
		// accept a null argument.
		Component conditionComponent = contentMap.get(contentComponent.hashCode());
		Component newConditionComponent = createConditionComponent(conditionComponent);
		setConditonComponent(newConditionComponent);
	}

	@Override
	public void setFrameOption(JFrame frame) throws Exception {
		super.setFrameOption(frame);
		Image image = getIconImage();
		frame.setIconImage(image);
	}

	@Override
	protected Image getIconImage() throws Exception {
		return AwtImageHelper.getImage("document_64x64.png");
	}

	@Override
	public void doSearch() throws Exception {
		RmiRequest rmiReq = createRequest();
		IswgLoadableTablePanel tablePanel = createTablePanel();
		// The tab is added before `doLoad`, so the condition in place at search time is tied to
		// the tab even while rows are still loading.
		addTad(tablePanel);
		tablePanel.doLoad(rmiReq);
	}

	@Override
	protected abstract RmiRequest createRequest() throws Exception;

}
