/*
 * Fills the main window with the menu panels that match the running application: the application
 * name selects which panel classes to load, and each is created by reflection and kept in
 * instanceList. Exactly one panel goes straight into the center; any other count, including none,
 * goes into a tab pane with one unclosable tab per panel. The constructor starts every panel, and
 * setMenu later lets each panel add to the menu bar, both in list order.
 */
package ext.module.xsys.fx;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.xdts.fx.XdtsMenuIF;
import ext.module.xdts.fx.XdtsProfileMenuPane;
import ext.module.xfil.fx.XfilMenuPane;
import ext.module.xsys.common.XsysConstants;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.layout.StackPane;

public class XsysMenuPane extends FxBorderPane {

	/**
	 * Fully qualified class names chosen in the constructor; each must implement XdtsMenuIF and be
	 * a Node.
	 */
	List<String> classNameList = new ArrayList<>();
	List<XdtsMenuIF> instanceList = new ArrayList<>();

	public XsysMenuPane() throws Exception {

		AfbApplication application = AfbApplication.getInstance();

		if (XsysConstants.Function.DatabaseClient.appName.equals(application.getApplicationContext().appName)) {
			classNameList.add(XdtsProfileMenuPane.class.getName());
		}

		if (XsysConstants.Function.MovieFiler.appName.equals(application.getApplicationContext().appName)) {
			classNameList.add(XfilMenuPane.class.getName());
		}

		// With neither application name matched the list is empty, which takes the tab-pane path
		// and yields an empty tab pane.
		if (classNameList.size() == 1) {
			setComponant_1();
		} else {
			setComponant_TabPane();
		}

		// Panels are started here in the constructor, so start runs before any setMenu call made
		// on this pane.
		start();
	}

	protected void setComponant_1() throws Exception {
		String className = classNameList.get(0);

		Class clazz = Class.forName(className);

		XdtsMenuIF menuInterface = (XdtsMenuIF) BcReflectUtil.getInstance(clazz);
		instanceList.add(menuInterface);
		setCenter((Node) menuInterface);
		setPadding(new Insets(8));
	}

	protected void setComponant_TabPane() throws Exception {

		FxTabPane tabPane1 = new FxTabPane();
		tabPane1.setSide(Side.TOP);

		for (int i = 0; i < classNameList.size(); i++) {
			String className = classNameList.get(i);

			XdtsMenuIF menuInterface = null;
			try {
				Class clazz = Class.forName(className);

				menuInterface = (XdtsMenuIF) BcReflectUtil.getInstance(clazz);
				instanceList.add(menuInterface);

			} catch (ClassNotFoundException ex) {
				BcLogUtil.error(ex);
			} catch (Exception ex) {
				throw ex;
			}

			Tab tab = new Tab();
			tab.setText(menuInterface.getTitle());
			tab.setGraphic(menuInterface.getImageView());
			tab.setContent((Node) menuInterface);
			tab.setClosable(false);
			tabPane1.getTabs().add(tab);
		}

		// Selects the first tab when there is one, so an empty list leaves nothing selected.
		if (tabPane1.getTabs().size() > 0) {
			Tab tab = tabPane1.getTabs().get(0);
			tabPane1.getSelectionModel().select(tab);
		}

		StackPane stackPane = new StackPane();

		stackPane.getChildren().addAll(tabPane1);

		setCenter(stackPane);
		setPadding(new Insets(8));
	}

	public void setMenu(MenuBar menuBar) throws Exception {
		for (int i = 0; i < instanceList.size(); i++) {
			XdtsMenuIF menuIF = instanceList.get(i);
			menuIF.setMenu(menuBar);
		}
	}

	public void start() throws Exception {
		for (int i = 0; i < instanceList.size(); i++) {
			XdtsMenuIF menuIF = instanceList.get(i);
			menuIF.start();
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}
}
