/*
 * Sends a request to the server while a processing pane is shown as a dialog, then reads from its
 * response a list of server-side files. When that list is non-empty it starts a low-priority
 * background thread. The thread downloads each file into the local export directory, or uses the
 * server path as it is when not running as a client. It then opens every file with the desktop's
 * default application. svFileList is written by the request method and read by the thread;
 * localFileList is rebuilt on each download run.
 */
package ext.module.dcmn.swg;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgOptionPane;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileDownloader;
import ext.scf4.swg.HswgProcessingPane;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
取込エクセルファイルをサーバーから取得し起動する ヘルパークラス。.

*/
public class DcmnDocumentClientHelper {
    /**
     * Shared between the calling thread and InnerThread; it must be set by
     * sendRequestAndLunchExcel before the thread starts.
     */
    List<File> svFileList;
    List<File> localFileList;
    public DcmnDocumentClientHelper() throws Exception {
    }
    public void sendRequestAndLunchExcel(RmiRequest rmiReq, String title, Component parentComponent) throws Exception {
        HswgProcessingPane processiongPane = new HswgProcessingPane();
        processiongPane.setRequest(rmiReq);
        processiongPane.showAsDiaolg(parentComponent, title);
        RmiRespons rmiRes = processiongPane.getResponse();
        // The response data is used as a raw List of File; each entry is a path on the server.
        svFileList = (List) rmiRes.getData();   //サーバー上のファイル一覧
        BcLogUtil.debug("svFileList.size()=" + svFileList.size());
        // An empty result returns before any thread is started, so nothing is downloaded or
        // opened.
        if (svFileList.size() == 0) {
            return;
        }
        new InnerThread().startThread();
    }
    /**
     * Every file is fetched before any is opened. In client mode each download is waited on with
     * monitor.sync, so downloads run one after another and a file is complete before it is listed.
     * An exception stops the loop, and files already fetched are then not opened.
     */
    protected void fileDownload() throws Exception {
        File localDir = new File(AfbApplication.getInstance().toReal("${APP}export/"));
        BcMonitor monitor = new BcMonitor();
        localFileList = new ArrayList<File>();
        for (int i = 0; i < svFileList.size(); i++) {
            File svFile = svFileList.get(i);
            File localFile = null;
            if (ScfClientContainer.getInstance().isClient()) {
                // The local copy keeps the server file's name and is placed directly in the export
                // directory.
                localFile = new File(localDir, svFile.getName());   //ダウンロード先
                ScfFileDownloader fileDownloader = new ScfFileDownloader(ScfClientContainer.getInstance().getAgent());
                fileDownloader.download(monitor, svFile, localFile, false);
                monitor.sync();     //ダウンロード完了を待つ。
            } else {
                localFile = svFile; //サーバ単体動作
            }
            localFileList.add(localFile);
        }
        BcLogUtil.debug("localFileList.size()=" + localFileList.size());
        for (int i = 0; i < localFileList.size(); i++) {
            File localFile = localFileList.get(i);
            excelTrans_L2(localFile);
        }
    }
    /**
     * Protected so a subclass can replace how each local file is handled; this version hands the
     * file to java.awt.Desktop's default application.
     */
    protected void excelTrans_L2(File file) throws Exception {
        BcLogUtil.debug("excelTrans_L2:file.getPath()=" + file.getPath());
        Desktop.getDesktop().open(file);     //既定のアプリケーションで開く
    }
    /**
     * Runs download-and-open off the caller's thread at minimum priority. stopThread is reached
     * only when fileDownload finishes; on any exception the error is logged and shown in an error
     * dialog with no parent component.
     */
    class InnerThread extends BcThread {
        public InnerThread() {
            setPriority(Thread.MIN_PRIORITY);
        }
        @Override
        protected void run2() throws Exception {
            try {
                fileDownload();
                stopThread();
            } catch (Exception ex) {
                BcLogUtil.error(ex);
                SwgOptionPane.showMessageDialog(null, ex.getMessage(), BcWords.getInstance().error,
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
