/*
 * Shows a window that gathers crawl and capture conditions and sends them as one RMI request to
 * the crawl remote object. The mode chosen at construction sets the layout. fileCrawl puts a
 * crawler condition pane above the capture pane; videoCapture shows only the capture pane,
 * untitled. On execute, an error result shows a dialog and leaves the window open; otherwise the
 * task monitor opens and the window closes. show() must run before close() or the error dialog,
 * because it creates the stage.
 */
package ext.module.xfil.fx;

import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.model.XfilVideoCaptureCondition;
import ext.module.xfil.rmo.XfilCrawlRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf4.fx.HfxTaskMonitor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class Z_XfilCrawlIndicationPane extends FxDecoratePane
{
    public static enum Mode { fileCrawl, videoCapture }
    
    /**
     * Fixed at construction; initComponent() reads it once to build the layout.
     */
    Mode                        mode;
    XfilCrawlConditionPane1     crawlConditionPane1;
    XfilCaptureIndicationPane   captureIndicationPane;

    Button                      executeButton;
    Button                      cancelButton;

    /**
     * The width is fixed; wHeight is computed in initComponent() from the panes' preferred
     * heights.
     */
    double                      wWidth = 980.0;
    double                      wHeight;
    String                      title;
    Image                       windowImage;

    Stage                       stage;

    public Z_XfilCrawlIndicationPane(Mode mode) throws Exception
    {
        this.mode = mode;
        initComponent();
    }

    protected void initComponent() throws Exception
    {
        // コントロールペイン
        executeButton = FxUtil.createExecuteButton();
        executeButton.setOnAction(actionEventHandler);
        getControlPane().addControl(executeButton);
        
        cancelButton = FxUtil.createCancelButton();
        cancelButton.setOnAction(actionEventHandler);
        getControlPane().addControl(cancelButton);

        VBox vBox = new VBox();
        vBox.setSpacing(12);

        // title and windowImage are set only in these two branches, so a null mode leaves both
        // null.
        if (mode == Mode.fileCrawl)
        {   // コンディション（クローラ使用時）
            crawlConditionPane1 = new XfilCrawlConditionPane1();

            FxTitledPane crawlTitledPane = new FxTitledPane();
            crawlTitledPane.setTitle(XfilWords.getInstance().crawler + " " + BcWords.getInstance().condition);
            crawlTitledPane.setContentNode(crawlConditionPane1);
            vBox.getChildren().addAll(new Node[]{crawlTitledPane});

            title = XfilWords.getInstance().crawler;
            windowImage = FxImageHelper.getImage("folder_view_64x64.png");
        }
        else if (mode == Mode.videoCapture)
        {
            title = XfilWords.getInstance().videoCaptureCondition.toPlain();
            windowImage = FxImageHelper.getImage("screenshot_64x64.png");
        }

        // コンディション（キャプチャ）
        captureIndicationPane = new XfilCaptureIndicationPane(this);

        FxTitledPane captureTitledPane = new FxTitledPane();
        captureTitledPane.setContentNode(captureIndicationPane);
        // In videoCapture mode the window title already reads videoCaptureCondition, and this
        // titled pane gets no title.
        if (mode != Mode.videoCapture) captureTitledPane.setTitle(XfilWords.getInstance().videoCaptureCondition.toPlain());
        vBox.getChildren().addAll(new Node[]{captureTitledPane});

        // the crawler pane exists only in fileCrawl mode
        wHeight = (crawlConditionPane1 != null ? crawlConditionPane1.getPrefHeight() : 0) +
                  captureIndicationPane.getPrefHeight() +
                  120;
        
        // wHeight is computed just before this line. For example, a 300 px crawler pane plus a 250
        // px capture pane plus 120 gives 670. In videoCapture mode the crawler term is 0, giving
        // 250 + 120 = 370.
        setCenter(vBox);

        setPadding(new Insets(8));

        FxUtil.defaultInitialize(this);

    }

    public void actionPerformed(ActionEvent ev) throws Exception
    {   super.actionPerformed(ev);

        if (ev.getSource() == executeButton)
        {
            // Runs the remote request on the button's event; the result decides whether the window
            // stays open.
            BcResult result = execute();
            if (result.hasError())
            {
                String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
                // Builds one message from all errors in the result and shows it owned by stage.
                // The window stays open so the conditions can be corrected.
                FxOptionPane.showMessageDialog(
                        stage,
                        message,
                        BcWords.getInstance().error,
                        0);
                return;
            }

            // Only on success: the task monitor is opened before this window closes.
            HfxTaskMonitor.getInstance().show();
            close();
        }
        else if (ev.getSource() == cancelButton)
        {
            close();
        }
    }

    public BcResult execute() throws Exception
    {
        XfilCrawler crawler = null;
        XfilAnalysisCondition analysisConditionA = null;
        XfilAnalysisCondition analysisConditionB = captureIndicationPane.getCondition();
        // The capture condition comes from the capture pane's nested condition set, not from
        // getCondition() above.
        XfilVideoCaptureCondition captureCondition = captureIndicationPane.videoCaptureConditionPane.captureConditionSet.getCondition();

        // crawlConditionPane1 exists only in fileCrawl mode. In videoCapture mode crawler stays
        // null and is still passed to the request below.
        if (crawlConditionPane1 != null)
        {
            crawler = crawlConditionPane1.getCondition();

        }
        else analysisConditionA = new XfilAnalysisCondition();

        // RMIリクエスト
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XfilCrawlRMO.class.getName());
        // The same remote method, fileCrawl1, is requested in both modes. The data goes in fixed
        // order: crawler, analysis condition, capture condition.
        rmiReq.setMethodName(XfilCrawlRMO.Method.fileCrawl1.getMethodName());
        rmiReq.addData(crawler);
        rmiReq.addData(analysisConditionB);
        rmiReq.addData(captureCondition);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // The response data is cast to BcResult; any other type throws ClassCastException here.
        BcResult result = (BcResult)rmiRes.getData();
        return result;
    }

    public void close()
    {
        stage.close();
    }

    public void show(Window ownerWindow) throws Exception
    {
        stage = new FxStage();
        // With an owner, the window is window-modal and blocks input only to that owner. Without
        // one it has no owner and the default modality.
        if (ownerWindow != null)
        {
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }
        stage.setOnShown(new EventHandler<WindowEvent>()
                          {   @Override
                              public void handle(WindowEvent ev)
                              {
                              }
                          });
        FxScene scene = new FxScene(this);
        stage.setScene(scene);
        stage.setWidth(wWidth);
        // Uses the height summed in initComponent(). The window cannot be resized, so panes taller
        // than their preferred height are not given more room.
        stage.setHeight(wHeight);
        stage.setResizable(false);
        stage.setTitle(title);
        stage.getIcons().add(windowImage);

        stage.show();
    }
}
