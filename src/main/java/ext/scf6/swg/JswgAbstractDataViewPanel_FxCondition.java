/*
 * Hosts JavaFX condition forms inside a Swing tabbed data view by wrapping each root node in an
 * FxScene on its own JFXPanel. Subclasses build the nodes through createConditionNode. When a tab
 * is added, the current condition panel is stored in contentMap under the content component's hash
 * code. Selecting that tab later hands the stored panel's root node to createConditionNode, and
 * the resulting new panel becomes the current condition component.
 */
package ext.scf6.swg;

import ext.lib.fx.scene.FxScene;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.fx.FxxConditionBaseNode;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Component;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Parent;

public abstract class JswgAbstractDataViewPanel_FxCondition extends IswgAbstractDataViewPanel {

	public JswgAbstractDataViewPanel_FxCondition(DataViewStyle mode)
			throws Exception {
		super(mode);
	}

	@Override
	protected Component createConditionComponent(int tabIndex,
			Component preConditionComponent) throws Exception {

		Parent preConditionNode = null;
		// A null previous component gives the subclass a null previous node; a non-null one is
		// cast to JFXPanel.
		if (preConditionComponent != null) {
			JFXPanel preJfxPanel = (JFXPanel) preConditionComponent;
			preConditionNode = preJfxPanel.getScene().getRoot();
		}
		Parent newConditionNode = createConditionNode(tabIndex, preConditionNode);
		FxScene scene = new FxScene(newConditionNode);
		JFXPanel jfxPanel = new JFXPanel();
		jfxPanel.setScene(scene);
		// Only FxxConditionBaseNode roots are handed their hosting panel; other Parent types are
		// embedded without it.
		if (newConditionNode instanceof FxxConditionBaseNode) {
			FxxConditionBaseNode conditionBaseNode = (FxxConditionBaseNode) newConditionNode;
			conditionBaseNode.setWindoObject(jfxPanel);
		}
		
		return jfxPanel;
	}

	/**
	 * Receives the root node of the tab's earlier condition panel, or null, and returns the root
	 * for the new scene.
	 */
	protected abstract Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception;

	protected void setConditionNode(Parent conditionParent) throws Exception {
		FxScene scene = new FxScene(conditionParent);
		JFXPanel jfxPanel = new JFXPanel();
		jfxPanel.setScene(scene);
		if (conditionParent instanceof FxxConditionBaseNode) {
			FxxConditionBaseNode conditionBaseNode = (FxxConditionBaseNode) conditionParent;
			conditionBaseNode.setWindoObject(jfxPanel);
		}
		setConditonComponent(jfxPanel);
	}

	protected Parent getConditionNode() throws Exception {
		// Assumes the current condition component is a JFXPanel with a scene, as set by this
		// class.
		JFXPanel jfxPanel = (JFXPanel) getConditonComponent();
		return jfxPanel.getScene().getRoot();
	}

	@Override
	protected void addTad(Component contentComponent) throws Exception {
		Component conditonComponent = getConditonComponent();
		// Keyed by hashCode, so two content components with equal hash codes share one entry and
		// the later one replaces the earlier.
		this.contentMap.put(contentComponent.hashCode(), conditonComponent);
		super.addTad(contentComponent);
	}

	@Override
	protected void tabSelected(int tabIndex, Component contentComponent)
			throws Exception {
		super.tabSelected(tabIndex, contentComponent);

		// Yields null for a tab never registered through addTad, so the subclass then builds a
		// condition with no previous node.
		Component conditionComponent = this.contentMap.get(contentComponent
				.hashCode());
		Component newConditionComponent = this.createConditionComponent(
				tabIndex, conditionComponent);
		this.setConditonComponent(newConditionComponent);
	}
	
	@Override
	public void doSearch() throws Exception {
		RmiRequest rmiReq = this.createRequest();
		IswgLoadableTablePanel tablePanel = this.createTablePanel();
		// The tab is added before loading starts.
		this.addTad(tablePanel);
		tablePanel.doLoad(rmiReq);
	}

}
