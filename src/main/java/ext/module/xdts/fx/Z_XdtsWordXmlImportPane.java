/*
 * Dialog that lets the user pick an XML file and then either exports or imports the logical name
 * words of one profile, with the mode fixed by the constructor. The browse button fills the path
 * field from a save or open chooser. The completion button runs exportAction or importAction
 * according to the mode, and each ends by closing the stage. Import sends an RmiRequest naming
 * XdtsWordRMO and wordXmlImport, carrying the profile data id and the chosen file, through the
 * client agent. show must run before any button is used, since it assigns the profile and the
 * stage.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xdts.common.XdtsWordXmlCreator;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsWordRMO;
import ext.scf.client.ScfClientContainer;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class Z_XdtsWordXmlImportPane extends FxDecoratePane {
    FxFlowPane centerPane = new FxFlowPane(11);
    FxTextField filePathField = new FxTextField();
    FxButton fileChooseButton = FxUtil.createBrowsButton(null);
    FileChooser fileChooser = new FileChooser();

    Button completionButton;
    Button cancelButton;

    XdtsProfile profile;

    /**
     * Any mode other than these two leaves title null and makes the completion button do nothing,
     * since neither switch has a default.
     */
    static final int MODE_export = 1;
    static final int MODE_import = 2;

    int mode;
    String title;
    /**
     * Created in show; close and the file choosers use it, so calling close before show fails with
     * a NullPointerException.
     */
    Stage stage;

    public Z_XdtsWordXmlImportPane(int mode) throws Exception {

        this.mode = mode;
        switch (mode) {
            case MODE_export :
                title = XdtsWords.getInstance().exportLogicalNameXml;
                break;
            case MODE_import  :
                title = XdtsWords.getInstance().importLogicalNameXml;
                break;
        }
        initComponent();
    }

    protected void initComponent() throws Exception {
        // Both buttons are kept as fields because actionPerformed identifies them by reference.
        completionButton = createButton(BcWords.getInstance().completion);
        cancelButton = createButton(BcWords.getInstance().close);

        // 80 columns sets the field's preferred width wide enough for a long path.
        filePathField.setPrefColumnCount(80);
        fileChooseButton.setOnAction(actionEventHandler);
        FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel("XML"), filePathField , fileChooseButton);
        centerPane.addNodeUnit(nodeUnit);
        setCenter(centerPane);
        FxUtil.defaultInitialize(this);
    }

    @Override
    protected void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);

        if(ev.getSource() == fileChooseButton) {
            FxUtil.initFileChooser(fileChooser, filePathField.getText());
            File file = null;
            if(mode == MODE_export) {
                // Export asks for a save location, which may be a new file, while import asks for
                // an existing file; a cancelled chooser returns null and leaves the field
                // unchanged.
                file = fileChooser.showSaveDialog(stage);
            } else {
                file = fileChooser.showOpenDialog(stage);
            }
            if(file != null) {
                filePathField.setText(file.getPath());
            }
        } else if(ev.getSource() == completionButton) {
            switch (mode) {
                case MODE_export :
                    exportAction();
                    break;
                case MODE_import  :
                    importAction();
                    break;
            }
        } else if(ev.getSource() == cancelButton) {
            close();
        }
    }

    protected void exportAction() throws Exception {
        // 生成のみ行い、書き出しはしない
        new XdtsWordXmlCreator();

        close();
    }

    protected void importAction() throws Exception {
        // The path is read as it stands in the field, so text typed by hand without the chooser is
        // used too.
        File targetFile = new File(filePathField.getText());

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsWordRMO.class.getName());
        rmiReq.setMethodName("wordXmlImport");
        // The profile's data id goes first and the file second in the request data.
        rmiReq.addData(profile.getDataId());
        rmiReq.addData(targetFile);

        // close runs only if invoke returns without throwing, so a failed import leaves the dialog
        // open.
        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

        close();
    }

    public void close() throws Exception {
        stage.close();
    }

    /**
     * Modality and owner are set only when an owner window is given; the word table pane passes
     * null, so its dialogs are not modal.
     */
    public void show(XdtsProfile profile, Window ownerWindow) throws Exception {
        this.profile = profile;
        stage=new FxStage();
        if(ownerWindow != null) {
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }
        stage.setOnShown( new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {}
        });
        // Hiding the stage by any means calls close, which closes the already hidden stage again.
        stage.setOnHidden( new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {
                try {
                    close();
                } catch(Exception ex) {
                    handleException(ex);
                }
            }
        });
        FxScene scene = new FxScene(this);
        stage.setScene(scene);
        stage.setWidth(800.0);
        stage.setHeight(400.0);
        stage.setResizable(true);
        stage.setTitle(title);

        // The import icon is used in both modes.
        stage.getIcons().add(FxImageHelper.getImage("import_64x64.png"));

        // showAndWait blocks the caller until the stage is hidden.
        stage.showAndWait();
    }
}
