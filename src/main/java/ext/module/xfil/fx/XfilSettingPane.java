/*
 * Shows a settings window for one datasource profile and the FFprobe and FFmpeg file paths, and
 * saves the edits through the profile and property stubs. The constructor lays out three titled
 * panes in a flow pane and routes both buttons to the shared action handler. show() creates the
 * stage, then setupData() fills the panes with profile 1 and the two stored path values. On
 * completion, the datasource pane writes into that same profile object, which is saved along with
 * the two paths, and the window closes. show() must run first, because it sets both stage and
 * profile.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.fx.XdtsDatasourcePane;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xfil.common.XfilWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XfilSettingPane extends FxDecoratePane
{
    FxFlowPane          centerPane      = new FxFlowPane(11);

    XdtsDatasourcePane  datasourcePane  = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.editSimple);
    XfilFilePane        ffprobePane     = new XfilFilePane();
    XfilFilePane        ffmpegPane      = new XfilFilePane();
    
    FxButton            completionButton    = FxUtil.createCompletionButton();
    FxButton            cancelButton        = FxUtil.createCancelButton();

    /**
     * Set only by setupData(). Completion writes the pane's fields into this object, so it is
     * still null if the button is pressed before show().
     */
    XdtsProfile         profile;
    Stage               stage;

    public XfilSettingPane() throws Exception
    {
        // コントロールペイン
        completionButton.setOnAction(actionEventHandler);
        getControlPane().addControl(completionButton);
        
        cancelButton.setOnAction(actionEventHandler);
        getControlPane().addControl(cancelButton);
        
        // データソース
        {   FxTitledPane titledPane = new FxTitledPane();
            titledPane.setTitle("datasource");
            titledPane.setIconNode(FxImageHelper.createImageView_icon("db_64x64.png"));
            titledPane.setContentNode(datasourcePane);
            // The titled pane is 20 px larger than its content on each axis. For example, a
            // 900x300 datasource pane gives a 920x320 titled pane.
            titledPane.setPrefSize(datasourcePane.getPrefWidth() + 20.0, datasourcePane.getPrefHeight() + 20.0);
            FxNodeUnit controlUnit = new FxNodeUnit(null, titledPane);
            centerPane.addNodeUnit(controlUnit);
        }
        
        // FFprobe
        {   FxTitledPane titledPane = new FxTitledPane();
            titledPane.setTitle("FFprobe");
            titledPane.setContentNode(ffprobePane);
            titledPane.setPrefSize(920.0, 80.0);
            FxNodeUnit controlUnit = new FxNodeUnit(null, titledPane);
            centerPane.addNodeUnit(controlUnit);
        }
        
        // FFmpeg
        {   FxTitledPane titledPane = new FxTitledPane();
            titledPane.setTitle("FFmpeg");
            titledPane.setContentNode(ffmpegPane);
            titledPane.setPrefSize(920.0, 80.0);
            FxNodeUnit controlUnit = new FxNodeUnit(null, titledPane);
            centerPane.addNodeUnit(controlUnit);
        }
        
        centerPane.rowSpace = 12.0;
        setCenter(centerPane);

        setPadding(new Insets(8, 8, 8, 8));

        FxUtil.defaultInitialize(this);
    }

    protected void actionPerformed(ActionEvent ev) throws Exception
    {   super.actionPerformed(ev);

        if (ev.getSource() == completionButton)
        {
            // The pane's values must be copied into profile before it is stored, or the stub would
            // save the values loaded in setupData().
            datasourcePane.storeData(profile);
            XdtsProfileStub.getInstance().putProfile(profile);

            // ScfIntPropertiesに格納
            ZScfIntProperties intProps = new ZScfIntProperties();
            intProps.put(XdtsConstants.Property.ffprobeFilePath.id, ffprobePane.filePathField.getText());
            intProps.put(XdtsConstants.Property.ffmpegFilePath.id, ffmpegPane.filePathField.getText());
            ScfPropertyStub.getInstance().putProperties(XdtsConstants.TableName.xdts_property.name(), intProps);
            
            // If either store throws, the exception leaves this method before close(), and the
            // window stays open.
            close();
        }
        else if (ev.getSource() == cancelButton)
        {
            close();
        }
    }

    public void close()
    {
        // stage is created in show(), so calling close() before show() throws a
        // NullPointerException.
        stage.close();
        // Removes this window's entry from XfilFxHelper, keyed by this class alone.
        XfilFxHelper.getInstance().remove(this.getClass());
    }

    public void show() throws Exception
    {
        stage = new FxStage();
        stage.setOnShown(new EventHandler<WindowEvent>()
                          {   @Override
                              public void handle(WindowEvent ev)
                              {
                              }
                          });
        FxScene scene = new FxScene(this);
        stage.setScene(scene);
        stage.setWidth(980.0);
        stage.setHeight(500);
        stage.setResizable(false);
        stage.setTitle(XfilWords.getInstance().Setting.toPlain());
        stage.getIcons().add(FxImageHelper.getImage("gear_64x64.png"));

        stage.show();

        // Data is loaded only after the stage is shown, so the fields are filled once the window
        // is visible.
        setupData();
    }

    protected void setupData() throws Exception
    {
        // プロファイルデータ
        profile = XdtsProfileStub.getInstance().getProfile(1);
        if (profile == null)
        {
            profile = new XdtsProfile();
            profile.setDataId(1);
        }
        datasourcePane.setData(profile);
        
        ZScfIntProperties intProps = ScfPropertyStub.getInstance().getProperties(XdtsConstants.TableName.xdts_property.name());
        String propValue;
        
        propValue = intProps.get(XdtsConstants.Property.ffprobeFilePath.id);
        ffprobePane.filePathField.setText(propValue);

        propValue = intProps.get(XdtsConstants.Property.ffmpegFilePath.id);
        ffmpegPane.filePathField.setText(propValue);
    }

}
