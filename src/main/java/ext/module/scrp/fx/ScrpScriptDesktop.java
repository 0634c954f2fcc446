/*
 * Top-level desktop window that holds a ScrpScriptPane2 and takes its title from the owning
 * ScrpScriptPane. The stage is built lazily on the first show. Later calls reuse it and bring it
 * to the front, even after exitAction has closed it.
 */
package ext.module.scrp.fx;

import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.scf6.fx.JfxAboutPane;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.stage.WindowEvent;

class ScrpScriptDesktop extends FxxAbstractDesktopPane {
	ScrpScriptPane parent;
	public ScrpScriptPane2 scriptPane = new ScrpScriptPane2();
	public ScrpScriptDesktop () throws Exception {
		// The back-link lets the script pane reach this desktop and, through its parent, the
		// ScrpScriptPane that runs scripts.
		scriptPane.parent = this;
	}
	protected void init() throws Exception {
		scriptPane.setPadding(new Insets(4));
		// The content node is set before super.init() so it is already in place when the base
		// initialization runs.
		this.setContentNode(scriptPane);
		super.init();
	}
	public void aboutAction() throws Exception {
    	JfxAboutPane aboutPane = new JfxAboutPane();
    	aboutPane.show(stage);
    }
	protected void createUserMenu(MenuBar menuBar) throws Exception {
    }
	protected Menu createHelpMenu() throws Exception {
    	return null;
    }
	public void exitAction() throws Exception {
		stage.close();
	}
	public void show() throws Exception {
		if (stage != null) {
			stage.show();
			stage.toFront();
			return;
		}
		init();
		
        createStage();
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});
        stage.setResizable(true);
        stage.setWidth(10);
        stage.setHeight(720);
        // parent must be set before the first show, or this line throws NullPointerException.
        stage.setTitle(parent.title);
        FxUtil.setWindowCenter(stage, 0.7);
        stage.getIcons().add(FxImageHelper.getImage("code_javascript_64x64.png"));
        stage.show();
	}
}
