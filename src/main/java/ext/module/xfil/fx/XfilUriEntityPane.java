/*
 * Shows an edit window for one URI entity's directory, name and text01 values. show(id) loads the
 * entity through the stub, copies it into the three text fields, and opens the stage. Completion
 * copies the fields back into the same entity object, stores it, and closes the window. Closing
 * removes the helper entry keyed by this class and the entity's id.
 */
package ext.module.xfil.fx;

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
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.stub.XfilUriEntityStub;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XfilUriEntityPane extends FxDecoratePane
{
    FxFlowPane      centerPane          = new FxFlowPane(11);
    FxTextField     directoryField      = new FxTextField();
    FxTextField     fileNameField       = new FxTextField();
    FxTextField     tagField            = new FxTextField();
    FxButton        completionButton    = FxUtil.createCompletionButton();
    FxButton        cancelButton        = FxUtil.createCancelButton();

    /**
     * Set by setData(). Completion, storeData() and close() all use this reference, so close()
     * fails with a NullPointerException if setData() has not run.
     */
    XfilUriEntity   currentUriEntity;
    Stage           stage;

    public XfilUriEntityPane() throws Exception
    {
        // DIRECTORY
        directoryField.setPrefColumnCount(80);
        {   FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().directory), directoryField);
            centerPane.addNodeUnit(controlUnit);
        }

        // FILE NAME
        fileNameField.setPrefColumnCount(80);
        {   FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().tag), fileNameField);
            centerPane.addNodeUnit(controlUnit);
        }

        // TAG
        tagField.setPrefColumnCount(80);
        {   FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().tag), tagField);
            centerPane.addNodeUnit(controlUnit);
        }

        setCenter(centerPane);

        // コントロールペイン
        completionButton.setOnAction(actionEventHandler);
        getControlPane().addControl(completionButton);
        
        cancelButton.setOnAction(actionEventHandler);
        getControlPane().addControl(cancelButton);

        FxUtil.defaultInitialize(this);
    }

    protected void setData(XfilUriEntity uriEntity) throws Exception
    {
        // Keeps the loaded object itself, so storeData() later writes the edits into it rather
        // than into a new entity.
        currentUriEntity = uriEntity;
        directoryField.setText(uriEntity.directory);
        fileNameField.setText(uriEntity.name);
        tagField.setText(uriEntity.text01);
    }

    protected void storeData(XfilUriEntity uriEntity) throws Exception
    {
        // Copies the text fields back without checks; empty fields are stored as they come from
        // getText().
        uriEntity.directory = directoryField.getText();
        uriEntity.name = fileNameField.getText();
        uriEntity.text01 = tagField.getText();
    }

    protected void actionPerformed(ActionEvent ev) throws Exception
    {   super.actionPerformed(ev);

        if (ev.getSource() == completionButton)
        {
            // The fields are stored into the entity before the stub saves it; reversing the order
            // would save the values shown when the window opened.
            storeData(currentUriEntity);
            XfilUriEntityStub.getInstance().putUriEntity(currentUriEntity);
            close();
        }
        else if (ev.getSource() == cancelButton)
        {
            close();
        }
    }

    public void close()
    {
        stage.close();
        // Unlike the settings pane, the helper entry is keyed by both the class and the entity id.
        XfilFxHelper.getInstance().remove(this.getClass(), currentUriEntity.id);
    }
    
    public void show(long uriEntityId) throws Exception
    {
        // URIエンティティ
        XfilUriEntity uriEntity = XfilUriEntityStub.getInstance().getUriEntity(uriEntityId);
        setData(uriEntity);

        stage = new FxStage();
        stage.setOnShown(new EventHandler<WindowEvent>()
                          {   @Override
                              public void handle(WindowEvent ev)
                              {
                              }
                          });
        FxScene scene = new FxScene(this);
        stage.setScene(scene);
        stage.setWidth(800);
        stage.setHeight(320);
        stage.setResizable(false);
        
        // No title is set; the stage icon comes from FxImageHelper.
        FxImageHelper.setStageIcon(stage);
        stage.show();
    }

}
