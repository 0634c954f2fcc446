/*
 * Shows one resizable window per data source profile, with a toolbar of icon buttons above a word
 * table, and opens the XML export and import dialogs for that profile. show2 looks the window up
 * in BcInstanceManager by profile data id. It brings an existing stage to front, or else creates,
 * registers and shows a new pane. show must run setProfile, init, setContents and createStage in
 * that order, because the lines after createStage use stage and close needs the profile. Every
 * button and the close menu item share actionEventHandler, and actionPerformed tells them apart by
 * source.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableUtil;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class Z_XdtsWordTableMenuPane extends FxxAbstractDesktopPane {

    FxBorderPane borderPane = new FxBorderPane();
    XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.display);
    FxFlowPane controlPane = new FxFlowPane(21);

    FxButton wordExportButton = new FxButton();
    FxButton wordImportButton = new FxButton();
    FxButton intWordButton = new FxButton();
    FxButton addRowtButton = new FxButton(BcWords.getInstance().addRow);
    MenuItem closeMenuItem = new MenuItem(BcWords.getInstance().close);

    XdtsWordTablePane wordTablePane = new XdtsWordTablePane();

    /**
     * Set only by show through setProfile; close reads its data id, so close must not run before
     * show has set it.
     */
    XdtsProfile profile;

    public Z_XdtsWordTableMenuPane() throws Exception {
        super();
    }
    @Override
    protected MenuBar createMenuBar() throws Exception {
        MenuBar menuBar = new MenuBar();
        Menu fileMenu=createFileMenu();
        if(fileMenu!=null){ menuBar.getMenus().add(fileMenu);}
    menuBar.setMinWidth(400.0);
        return menuBar;
    }

    @Override
    protected Menu createFileMenu() throws Exception {
        Menu menu=new Menu(BcWords.getInstance().file);
        menu.getItems().add(closeMenuItem);
        closeMenuItem.setOnAction(actionEventHandler);

        return menu;

    }
    /**
     * Each button gets the shared handler and an icon, and the first two also get a tooltip. Each
     * is then wrapped in an FxNodeUnit with no label and appended to controlPane, so the buttons
     * appear in the order export, import, cancel icon, add row. The repeated setCenter calls set
     * the same controlPane each time. The toolbar goes on top and the word table in the center.
     */
    protected void setContents() throws Exception{
        datasourcePane.setPrefSize(840.0, 80.0);
        FxUtil.setEditable(datasourcePane, false);
        borderPane.setLeft(datasourcePane);
        wordExportButton.setOnAction(actionEventHandler);
        wordExportButton.setGraphic(FxImageHelper.createImageView_icon("export_64x64.png"));
        wordExportButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_exportWordXml));
        FxNodeUnit nodeUnit=new FxNodeUnit(null, wordExportButton);
        controlPane.addNodeUnit(nodeUnit);
        borderPane.setCenter(controlPane);
        wordImportButton.setOnAction(actionEventHandler);
        wordImportButton.setGraphic(FxImageHelper.createImageView_icon("import_64x64.png"));
        wordImportButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_importWordXml));
        nodeUnit=new FxNodeUnit(null, wordImportButton);
        controlPane.addNodeUnit(nodeUnit);
        borderPane.setCenter(controlPane);
        intWordButton.setOnAction(actionEventHandler);
        intWordButton.setGraphic(FxImageHelper.createImageView_icon("cancel_64x64.png"));
        nodeUnit=new FxNodeUnit(null, intWordButton);
        controlPane.addNodeUnit(nodeUnit);
        borderPane.setCenter(controlPane);
        addRowtButton.setOnAction(actionEventHandler);
        addRowtButton.setGraphic(FxImageHelper.createImageView_icon("add_64x64.png"));
        nodeUnit=new FxNodeUnit(null, addRowtButton);
        controlPane.addNodeUnit(nodeUnit);
        borderPane.setCenter(controlPane);
        setTop(borderPane);
        setCenter(wordTablePane);
        FxUtil.defaultInitialize(this);
    }
    protected void setProfile(XdtsProfile profile) throws Exception {
        this.profile = profile;
    }
    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
        if (ev.getSource() == closeMenuItem) {
            closeAction(ev);


        } else if (ev.getSource() == wordExportButton) {

            // No owner window is passed, so the dialog is not window-modal, but its show uses
            // showAndWait and this branch returns only after the dialog closes.
            Z_XdtsWordXmlImportPane wordXmlImportPane = new Z_XdtsWordXmlImportPane(Z_XdtsWordXmlImportPane.MODE_export);
            wordXmlImportPane.show(profile, null);

        } else if (ev.getSource() == wordImportButton) {

            Z_XdtsWordXmlImportPane wordXmlImportPane = new Z_XdtsWordXmlImportPane(Z_XdtsWordXmlImportPane.MODE_import);
            wordXmlImportPane.show(profile, null);

        } else if (ev.getSource() == intWordButton) {


        } else if (ev.getSource() == addRowtButton) {
            // Works directly on wordTablePane's swgTableModel, so the new row appears in the table
            // set as this pane's center.
            BcTableUtil.addRow(wordTablePane.swgTableModel, 1);
        }
    }
    protected void closeAction(ActionEvent ev) throws Exception {
        close();
    }
    /**
     * Closing the stage fires the onHidden handler set in show, which calls close again while the
     * stage is already hidden. Removing the registration lets the next show2 for the same data id
     * build a new window.
     */
    public void close() throws Exception {
        stage.close();
        BcInstanceManager.getInstance().remove(getClass(), profile.getDataId());
    }
    protected void show(XdtsProfile profile, Window ownerWindow) throws Exception {

        setProfile(profile);
        init();
        setContents();
        createStage();

        stage.setOnShown(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {}
        });
        stage.setOnHidden(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {
                // The hide event is consumed and close runs, so closing from the window's own
                // title bar also unregisters the pane; the handler cannot throw, so errors go to
                // handleException.
                ev.consume();

                try {
                    close();
                } catch(Exception ex) {
                    handleException(ex);
                }
            }
        });
        stage.setResizable(true);
        // For a profile named sales, the title reads the logical name table label, a colon, then
        // sales.
        stage.setTitle(XdtsWords.getInstance().logicalNameTable  + ":" + profile.name);

        Image image = FxImageHelper.getImage("dictionary_64x64.png");
        stage.getIcons().add(image);

        FxUtil.setWindowCascade(stage, ownerWindow, 0.7f);

        stage.show();
    }

    /**
     * Static entry point for opening the window; while a pane stays registered for a data id,
     * calls only raise that pane.
     */
    public static void show2(XdtsProfile profile, Window ownerWindow) throws Exception {
        Z_XdtsWordTableMenuPane wordTableMenuPane = (Z_XdtsWordTableMenuPane)BcInstanceManager.getInstance().get(Z_XdtsWordTableMenuPane.class, profile.getDataId());
        if(wordTableMenuPane != null) {
            wordTableMenuPane.stage.toFront();

            return;
        }

        wordTableMenuPane = new Z_XdtsWordTableMenuPane();
        // The pane is registered before show runs, so a later call finds it and only brings its
        // stage to front.
        BcInstanceManager.getInstance().put(Integer.valueOf(profile.getDataId()), wordTableMenuPane);

        wordTableMenuPane.show(profile, ownerWindow);
    }


}
