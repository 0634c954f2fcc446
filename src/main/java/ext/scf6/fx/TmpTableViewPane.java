/*
 * A border pane that shows a table view in its center and a table control bar, set to a height of
 * 20, along its bottom.
 */
package ext.scf6.fx;

import ext.lib.fx.layout.FxBorderPane;

import javafx.scene.control.TableView;

public class TmpTableViewPane extends FxBorderPane {

	public JfxTableControlPane tableControlPane = new InnerTableControlPane();

	public TmpTableViewPane() throws Exception {

		setBottom(tableControlPane);

	}

	public void setTableView(TableView tableView) throws Exception {
		setCenter(tableView);
	}

	protected class InnerTableControlPane extends JfxTableControlPane {

		public InnerTableControlPane() throws Exception {
			// This runs after the superclass constructor, so it replaces the height of 24 set in
			// initComponent.
			setPrefHeight(20);
		}

		@Override
		protected void initComponent() throws Exception {
			super.initComponent();
		}

	}
}
