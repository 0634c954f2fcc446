/*
 * Runs the application's main window as one eagerly created instance: it fills the window with the
 * menu pane, adds a language submenu to the window menu and sizes and places the stage. show
 * builds the stage on the first call and re-shows it on later calls. Closing asks for
 * confirmation, and once the stage is hidden the whole application exits; a language change is
 * only saved to the general configuration and takes effect after a restart.
 */
package ext.module.xsys.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xsys.common.XsysConstants;
import ext.scf4.fx.HfxClientUtil;
import ext.scf6.fx.JfxAboutPane;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.stage.WindowEvent;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;

public class XsysDesktop extends FxxAbstractDesktopPane {

	private static XsysDesktop instance = new XsysDesktop();

	public static XsysDesktop getInstance() throws Exception {
		return instance;
	}

	/**
	 * Window width and height; init replaces the defaults of 478 by 720 with 290 by 340 when the
	 * running application is Movie Filer.
	 */
	int ww = 478;
	int wh = 720;

	/**
	 * Window position handed with the size to FxUtil.setWindowLocation; wx is public static, so
	 * other code can shift the x position before show.
	 */
	public static int wx = 60;
	int wy = 20;

	XsysMenuPane menuPane1;

	private XsysDesktop() {
	}

	@Override
	protected void init() throws Exception {

		menuPane1 = new XsysMenuPane();
		// The menu pane must exist before createUserMenu runs, since that method passes the menu
		// bar straight to it.
		setContentNode(menuPane1);

		AfbApplication application = AfbApplication.getInstance();

		if (XsysConstants.Function.MovieFiler.appName.equals(application.getApplicationContext().appName)) {
			ww = 290;
			wh = 340;
		}

		super.init();
	}

	protected MenuItem englishMenuItem = new MenuItem(BcISO.ISO_639.English.name());

	protected MenuItem japaneseMenuItem = new MenuItem(BcISO.ISO_639.Japanese.name());

	@Override
	protected Menu createWindowMenu() throws Exception {

		Menu menu = super.createWindowMenu();

		Menu languageMenu = new Menu(BcWords.getInstance().language);
		menu.getItems().add(languageMenu);
		{
			englishMenuItem.setOnAction(actionEventHandler);
			englishMenuItem.setGraphic(FxImageHelper.createImageView_icon("flag_united_kingdom_64x64.png"));
			// Each language item is disabled while its language is the current one, so only the
			// other language can be picked.
			englishMenuItem.setDisable(BcLocaleUtil.getIso639() == BcISO.ISO_639.English);
			languageMenu.getItems().add(englishMenuItem);
		}
		{
			japaneseMenuItem.setOnAction(actionEventHandler);
			japaneseMenuItem.setGraphic(FxImageHelper.createImageView_icon("flag_japan_64x64.png"));
			japaneseMenuItem.setDisable(BcLocaleUtil.getIso639() == BcISO.ISO_639.Japanese);
			languageMenu.getItems().add(japaneseMenuItem);
		}

		return menu;
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == englishMenuItem) {
			setLangage(BcISO.ISO_639.English.code);
		} else if (ev.getSource() == japaneseMenuItem) {
			setLangage(BcISO.ISO_639.Japanese.code);
		}
	}

	/**
	 * Stores the code under the langageCode element of the general config, saves it, then tells
	 * the user a restart is needed; the words in use are not reloaded here.
	 */
	public void setLangage(String langageCode) throws Exception {
		Document generalConfig = AfbApplication.getInstance().getGeneralConfig();
		BcXmlUtil.setTextValue(generalConfig.getDocumentElement(), "langageCode", langageCode);
		AfbApplication.getInstance().updateGeneralConfig(generalConfig);

		String msg = new StringBuilder().append(BcWords.getInstance().Changed_language).append("\n").append(BcWords.getInstance().It_takes_effect_after_restarting_the_system).toString();
		FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public void aboutAction() throws Exception {
		JfxAboutPane aboutPane = new JfxAboutPane();
		aboutPane.show(stage);
	}

	@Override
	protected void createUserMenu(MenuBar menuBar) throws Exception {
		menuPane1.setMenu(menuBar);
	}

	@Override
	public void exitAction() throws Exception {
		// stage.close hides the stage, which fires the onHidden handler and exits the application;
		// a programmatic close does not raise a close request, so the user is asked only once.
		if (HfxClientUtil.confirmExit(stage)) {
			stage.close();
		}
	}

	public void show() throws Exception {

		// A second call just re-shows the existing stage and brings it forward, skipping init and
		// handler setup.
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

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Consuming the event keeps the window open when the user declines to exit.
				if (!HfxClientUtil.confirmExit(stage)) {
					ev.consume();
				}
			}
		});

		stage.setOnHidden(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				AfbApplication.getInstance().exit();
			}
		});

		{
			stage.iconifiedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> prop, Boolean oldValue, Boolean newValue) {
				}
			});
		}

		ReadOnlyBooleanProperty fullScreenProperty = stage.fullScreenProperty();
		fullScreenProperty.addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean isFullScreen) {

				if (isFullScreen.booleanValue()) {
				} else {
				}
			}
		});

		stage.setResizable(false);

		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();

		stage.setTitle(applicationContext.appName + " Ver." + applicationContext.version);

		FxImageHelper.setStageIcon(stage);

		FxUtil.setWindowLocation(stage, wx, wy, ww, wh);

		stage.show();
	}

	public static void show2() throws Exception {
		getInstance().show();
	}
}
