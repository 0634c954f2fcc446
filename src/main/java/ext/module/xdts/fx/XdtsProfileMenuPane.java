/*
 * Hosts the database tool: it embeds a select-mode profile list, adds a profile menu and a script
 * menu to the menu bar, and opens a standalone default-mode profile list on request. At most one
 * standalone list is kept, in profileListPane2, and profileListClosed clears it. profileUpdated
 * reloads the embedded list and, when present, the standalone one. start performs the first load
 * of the embedded list.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.script.SrpWords;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xjps.fx.XjpsJavaParserPane;

import javafx.event.ActionEvent;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;

public class XdtsProfileMenuPane extends FxBorderPane implements XdtsMenuIF {
	Menu profileMenu = new Menu(SqlWords.getInstance().dataSource);
	MenuItem profileListMenuItem = new MenuItem(XdtsWords.getInstance().dataSourceDetailList);
	Menu scriptMenu = new Menu(SrpWords.getInstance().script);
	MenuItem scriptMenuItem = new MenuItem(XdtsWords.getInstance().scriptExecutionPane);
	FxBorderPane borderPane1 = new FxBorderPane();
	FxFlowPane controlPane = new FxFlowPane(22);
	FxButton importButton = new FxButton();
	FxButton test2Button = new FxButton("Javaソース解析");
	/**
	 * Embedded list created in setComponant; it is always present after construction.
	 */
	XdtsProfileListPane profileListPane1;
	/**
	 * Standalone list window; null when no such window has been opened or after it has been
	 * closed.
	 */
	XdtsProfileListPane profileListPane2;
	public XdtsProfileMenuPane() throws Exception {
		setComponant();
	}
	protected void setComponant() throws Exception {
		// Passes this pane so the list can report profile changes and its own closing.
		profileListPane1 = new XdtsProfileListPane(XdtsProfileListPane.Mode.select,this);
		borderPane1.setCenter(profileListPane1);
		setCenter(borderPane1);
		FxUtil.defaultInitialize(this);
	}
	@Override
	public String getTitle() throws Exception {
		return "DBツール";
	}
	@Override
	public void setMenu(MenuBar menuBar) throws Exception {
		{
			profileMenu.setGraphic(FxImageHelper.createImageView_icon("db_64x64.png"));
			menuBar.getMenus().add(profileMenu);

			profileListMenuItem.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
			profileListMenuItem.setOnAction(actionEventHandler);
			profileMenu.getItems().add(profileListMenuItem);
		}
		{
			scriptMenu.setGraphic(FxImageHelper.createImageView_icon("code_javascript_64x64.png"));
			menuBar.getMenus().add(scriptMenu);

			scriptMenuItem.setGraphic(FxImageHelper.createImageView_icon("code_javascript_64x64.png"));
			scriptMenuItem.setOnAction(actionEventHandler);
			scriptMenu.getItems().add(scriptMenuItem);
		}
	}
	@Override
	public ImageView getImageView() throws Exception {
		return FxImageHelper.createImageView_icon("db_64x64.png");
	}
	@Override
	public void start() throws Exception {
		// Only the embedded list loads here; the standalone list loads when it is created.
		profileListPane1.doLoad();
	}
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == profileListMenuItem) {
			// An existing standalone pane is reused without reloading, and show wraps it in a new
			// stage.
			if (profileListPane2 == null) {
				profileListPane2 = new XdtsProfileListPane(XdtsProfileListPane.Mode.defaullt,this);
				profileListPane2.doLoad();
			}
			profileListPane2.show();

		} else if (ev.getSource() == scriptMenuItem) {
			// Each click creates and shows a new script pane.
			XdtsScrpScriptPane scriptPane = new XdtsScrpScriptPane();
			scriptPane.show();

		} else if (ev.getSource() == importButton) {
			XdtsDataImportWizard dataImportWizard = new XdtsDataImportWizard();
			dataImportWizard.show(null, null);
		
		} else if (ev.getSource() == test2Button) {
			XjpsJavaParserPane jpsParsePane = new XjpsJavaParserPane();
			jpsParsePane.show();
		}
	}
	/**
	 * Called by either list after an add, edit, clone or delete, so both lists show the same data.
	 */
	public void profileUpdated() throws Exception {
		profileListPane1.doLoad();
		if (profileListPane2 != null)
			profileListPane2.doLoad();
	}
    /**
     * Called from XdtsProfileListPane.close; clearing the reference makes the next menu click
     * construct and load a fresh pane.
     */
    public void profileListClosed() throws Exception {
        profileListPane2 = null;
    }


}
