/*
 * Tree item helper for the schema folder of a data source profile. setup registers a table helper
 * and a view helper as children before the base setup runs, and setProfile passes the same profile
 * and context on to each child. The folder's context menu offers a schema comparison, which opens
 * XdtsSchemaComparePane with this profile as data source 1, and a refresh.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeItemHelperImpl;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

class XdtsSchemaTreeItemHelper 
	extends XdtsProfileTreeItemHelper
{
	public XdtsSchemaTreeItemHelper() throws Exception {
	}
	

	@Override
	public void setup(final FxTreeView xTreeView) throws Exception {
		// The children are added before super.setup, so they are already in the list when the base
		// setup runs.
		this.childTreeItemHelperList.add( new XdtsTableTreeItemHelper() );
		this.childTreeItemHelperList.add( new XdtsViewTreeItemHelper() );

		super.setup(xTreeView);
	}
	
	
	@Override
	public FxTreeItem creaeSubTreeItem() throws Exception {
		final FxTreeItem treeItem = this.creaeTreeItem( );
		
		treeItem.setValue( new FxTreeFolder( SqlWords.getInstance().schema  ) );
		treeItem.setGraphic( FxImageHelper.createImageView_icon("tables_64x64.png") );
		treeItem.setExpanded(true);
		
		return treeItem;
	}
	
@Override
	public void setProfile( final XdtsProfile profile, final SqlContext sqlContext, final DtsWordManager wordManager, final XdtsProfileTreeView tmpProfileTreeView ) throws Exception {
		super.setProfile(profile, sqlContext, wordManager, tmpProfileTreeView);
		
		// Each child must be an XdtsProfileTreeItemHelper, or the cast fails.
		for (  FxTreeItemHelperImpl treeImpl : this.childTreeItemHelperList ) {
			XdtsProfileTreeItemHelper tmp = (XdtsProfileTreeItemHelper)treeImpl;
			
			tmp.setProfile(profile, sqlContext, wordManager, tmpProfileTreeView);
		}
	}
	
	
	@Override
	public void setContextMenu(final FxTreeItem treeItem, final FxTreeCell xTreeCell, final EventHandler contextMeneEventHandler) throws Exception  {
		// The menu and its items are created once and kept. The event handler given on the first
		// call stays on the items for all later calls.
		if ( this.contextMenu1 == null ) {
			this.contextMenu1 = new ContextMenu();
			
			
			this.refreshMenuItem = new MenuItem(  BcWords.getInstance().refresh,  FxImageHelper.createImageView_icon("refresh_64x64.png") );
			this.refreshMenuItem.setOnAction(contextMeneEventHandler);
			
			
			
			{
				this.compareMenuItem = new MenuItem( 
						XdtsWords.getInstance().compareSchemas.toPlain(),
						FxImageHelper.createImageView_icon("compare_61x64.png") );
				
				this.compareMenuItem.setOnAction(contextMeneEventHandler);
			}
		}
		
		
		// The user data is reset on every call, so the items always point to the cell most
		// recently passed in.
		refreshMenuItem.setUserData(xTreeCell);
		this.compareMenuItem.setUserData(xTreeCell);		
		
		// The menu is attached only to the schema folder item. Clearing it first stops repeated
		// calls from adding the items twice.
		if ( treeItem == this.getSubTreeItem() ) {
			this.contextMenu1.getItems().clear();
			
			this.contextMenu1.getItems().add(this.compareMenuItem);
			
			
			this.contextMenu1.getItems().add( new SeparatorMenuItem() );
			
			{
				this.contextMenu1.getItems().add(this.refreshMenuItem);
			}

			
			xTreeCell.setContextMenu(this.contextMenu1);
		}
	}
	
	

	@Override
	public void contextMenuHandle(  final Event ev, final FxTreeItem treeItem ) throws Exception  {
		
		if ( ev.getSource() == this.refreshMenuItem ) {
			this.refresh();
		}
		else if ( ev.getSource() == this.compareMenuItem ) {
			// A new compare pane for each request, with this profile filled in as data source 1;
			// show waits until that window is closed.
			final XdtsSchemaComparePane schemaComparePane = new XdtsSchemaComparePane();
			
			{
				schemaComparePane.setProfile1( this.profile );
				schemaComparePane.show();
			}
		}
	}
	
	
	
	MenuItem refreshMenuItem;
	
	MenuItem compareMenuItem;

	
	ContextMenu contextMenu1;
	
}
