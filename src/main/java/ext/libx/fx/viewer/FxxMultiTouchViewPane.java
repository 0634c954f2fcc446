/*
 * Shows content nodes in an FxxMultiTouchRegion inside a scroll pane, with an FxxViewControlPane
 * at the bottom sharing the same layout condition. Nodes arrive through addContentNode, through
 * addUri, or as dropped files. addUri records each URI in uriMap and FxxFileManager, then starts
 * TempTask on a worker thread. The task polls queued URIs and, on the FX thread, loads each image
 * and puts the resulting node in the centre of that URI's content node. clear resets the map, file
 * manager, region list, layout condition and contentList, and asks the task to stop.
 */
package ext.libx.fx.viewer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxDragAndDropHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.task.TskAbstractCallable;
import ext.libx.fx.FxxMouseEventUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;

public class FxxMultiTouchViewPane extends FxBorderPane{

    FxxMultiTouchRegion multiTouchRegion = new FxxMultiTouchRegion();
    ScrollPane scrollPane = new ScrollPane();
    public FxxViewControlPane viewControlPane = new FxxViewControlPane();
    FxxLayoutCondition layoutCondition = new FxxLayoutCondition();
    
    /**
     * Keyed by URI string, so addUri returns the existing node for a repeated URI and the task can
     * find the node for a polled URI.
     */
    Map<String, Node> uriMap = new HashMap<String, Node>();
    
    //============================================================
    // メソッド
    //============================================================
    public FxxMultiTouchViewPane() 
    throws Exception{
        
        // The control pane observes the region and shares layoutCondition, so its settings feed
        // the same layout that addContentNode uses.
        viewControlPane.setFxxOvserver(multiTouchRegion);
        viewControlPane.setLayoutCondition(layoutCondition);
        viewControlPane.setPrefHeight(60);
        setBottom(viewControlPane);
        
        multiTouchRegion.setOpacity(1);
        scrollPane.setContent(multiTouchRegion);
        scrollPane.setFitToWidth(true);
        FxUtil.setMinSizeBinding(scrollPane, multiTouchRegion);
        setCenter(scrollPane);

        // contentList is declared further down, but field initializers run before the constructor
        // body, so it already exists here.
        clear();
        
        //背景を設定
        StringBuilder style = new StringBuilder();
        BcStringUtil.appendExceptEmpty(style, ";",
                new Object[]{FxCssUtil.css_backgroundColor_linearGradient("#1B314B","#465B77" , 4)});
        setStyle(style.toString());
        
        // Files dropped on the region reach cathFileList below.
        dagAndDropHelper.setup(multiTouchRegion);
    }
    
    public void clear()
    throws Exception{
        uriMap.clear();
        FxxFileManager.getInstance().clear();
        if (tempTask != null){
            // Only the flag is set; the task stops at its next loop check, and updates already
            // queued with runLater still run.
            tempTask.exit = true;
        }
        multiTouchRegion.getNodeList().clear();
        layoutCondition.clear();
        contentList.clear();
    }
    
    public List<FxxContentNode> contentList = new ArrayList<FxxContentNode>();
    public void addContentNode(FxxContentNode contentNode)
    throws Exception{
        // A node already in contentList (by equals) is ignored, so it is laid out and added to the
        // region once.
        if (contentList.contains(contentNode)){
            return;
        }
        
        contentList.add(contentNode);
        // Layout is computed before the node joins the region's node list.
        FxxMouseEventUtil.layoutChildren(
            multiTouchRegion, 
            contentNode, 
            layoutCondition);
    
        multiTouchRegion.getNodeList().add(contentNode);
        
        FxxMouseEventUtil.setMoveLotate(contentNode);
    }
    
    public FxxContentNode addUri(URI uri) 
    throws Exception{
        
        // A URI seen before returns its existing node without re-queuing it.
        FxxContentNode contentNode = (FxxContentNode)uriMap.get(uri.toString());
        if (contentNode != null){
            return contentNode;
        }
        
        contentNode = new FxxContentNode();
        contentNode.uri = uri;
        contentNode.text.setText(BcNetUtil.getFileName(uri));
        
        addContentNode(contentNode);
        
        uriMap.put(uri.toString(), contentNode);
        
        // Queues the URI for TempTask to poll.
        FxxFileManager.getInstance().addUri(uri);
        
        //タスクが無ければ起動
        if (tempTask == null){
            tempTask = new TempTask(); 
        }
        // The task is submitted only when it is not running; exit is reset so an earlier clear
        // does not stop the new run at once.
        if (tempTask.finished){
            tempTask.finished = false;
            tempTask.exit = false;
            
            ExecutorService executorService = Executors.newCachedThreadPool();
            executorService.submit(tempTask);
        }
        
        return contentNode;
    }

    TempTask tempTask;
    class TempTask extends TskAbstractCallable{

        boolean exit;
        /**
         * Starts true so the first addUri submits the task.
         */
        boolean finished = true;

        @Override
        protected Object taskProcess() throws Exception {
            // The loop ends on exit or when pollUri returns null, meaning the queue is empty.
            while(! exit){
                URI uri = FxxFileManager.getInstance().pollUri();
                if (uri== null){
                    //nullだと終了
                    break;
                }
                
                // The node is looked up on the worker thread and captured for the FX-thread
                // runnable.
                final FxxContentNode contentNode = (FxxContentNode)uriMap.get(uri.toString());
                
                // Image loading and node creation run on the FX thread, because they change the
                // scene graph.
                FxPlatform.runLater(new Runnable(){
                    @Override
                    public void run() {
                        try{
                            Image image = FxxFileManager.getInstance().getImage(uri);

                            Node node = FxxMouseEventUtil.createNode(uri, image);
                            contentNode.setCenter(node);
                        }catch(Exception ex){
                            TempTask.this.handleException(ex);
                        }
                    }
                });
            }
            // Lets the next addUri submit the task again.
            finished = true;
            return null;
        }
        
    }
    
    //============================================================
    // ドラッグ＆ドロップ
    //============================================================
    FxDragAndDropHelper dagAndDropHelper = new InnerDragAndDropHelper();
    class InnerDragAndDropHelper extends FxDragAndDropHelper{
        @Override
        protected void cathFileList(List<File> fileList){
            for(int i = 0; i < fileList.size(); i++){
                File file = fileList.get(i);
                BcLogUtil.debug("file="+file.getPath());
                
                try{
                    URI uri = file.toURI();
                    
                    addUri(uri);
                    
                    Node mediaNode = FxxMouseEventUtil.createMediaNode(uri);
                    
                    // The node was stored in uriMap by addUri just above; its centre is replaced
                    // with the media node.
                    FxxContentNode contentNode = (FxxContentNode)uriMap.get(uri.toString());
                    
                    contentNode.setCenter(mediaNode);
                    addContentNode(contentNode);
                }catch(Exception ex){
                    FxxMultiTouchViewPane.this.handleException(ex);
                }
            }
        }
        
    }
}
