/*
 * Extends DcfDocumentViewer to load a document returned by a server call and then show or print it
 * according to mode; static helpers also open a preview of a DcfBook. setRmiRespons_L2 reads a
 * handle id and a server path from the response. As a client it downloads the file into a
 * temporary file; otherwise it uses the path directly. It then removes the server handle and
 * attaches the local file. setRmiRespons checks the page count before acting, and closeTransaction
 * deletes an unstored local file and disposes the frame.
 */
package ext.scf5.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.fx.viewer.FxxDocContentGroup;
import ext.libx.fx.viewer.FxxViwerDesktopPane;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.scf.client.ScfClientContainer;
import ext.scf.stub.ScfHandleStub;
import ext.scf2.client.ScfFileDownloader;

import java.io.File;

import javax.swing.JOptionPane;

import nlc.lib.doc.DcfBook;

public class IswgDocumentViewer extends DcfDocumentViewer {

    protected String docHandleId;
	/**
	 * Shown by both printPreview_v1 and the DcfBook printPreview_v2 when the book is null.
	 */
	static String msg1 = "プレビュー対象のオブジェクトが存在しません。";

    /** コンストラクタ */
    public IswgDocumentViewer() throws Exception {
    }

    /**
     * サーバーからの戻り値を取得して画面を表示、または印刷します.<br>
     * ページが作成されていない場合はメッセージを表示して後続の処理は行いません.
     *
     * @param rmiRes
     *            サーバーからの戻り値
     * @return 印刷結果
     * @throws Exception
     *             エラー発生時にスロー
     */
    public boolean setRmiRespons(RmiRespons rmiRes) throws Exception {
        // A null bookReader is treated the same as zero pages: an information dialog appears and
        // false is returned.
        this.setRmiRespons_L2(rmiRes);
        int pageCount = 0;
        if (bookReader != null) {
            pageCount = bookReader.getPageCount();
        }
        if (pageCount <= 0) {
            JOptionPane.showMessageDialog(this.getOwnerComponent(),
                    BcWords.getInstance().作成されたページはありません,
                    BcWords.getInstance().information,
                    JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        boolean ret = false;
        // Mode 11 shows the frame and returns false; modes 21 and 22 call printOut(-1) and return
        // its result; any other mode does nothing and returns false.
        switch (mode) {
        case 11:
            this.getFrame().setVisible(true);
            break;
        case 21:
        case 22:
            ret = this.printOut(-1);
            break;
        }
        return ret;
    }

    protected void setRmiRespons_L2(RmiRespons rmiRes) throws Exception {
        // The first getDataAsString result is taken as the handle id, and the second as the server
        // file path.
        this.docHandleId = rmiRes.getDataAsString();
        BcLogUtil.debug("tranlL3:docHandleId=" + this.docHandleId);
        String svFilePath = rmiRes.getDataAsString();
        BcLogUtil.debug("tranlL3:svFilePath=" + svFilePath);
        // An empty path ends the method here with no local file attached.
        if (BcStringUtil.isEmpty(svFilePath)) {
            return;
        }

        if (ScfClientContainer.getInstance().isClient()) {
            // The temporary directory defaults to data/doc under the application root and is
            // created on first use.
            if (tempDir == null) {
                tempDir = new File(AfbApplication.getInstance().toReal("${APP}data/doc/"));
            }
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // A unique doc*.tmp name keeps this download from overwriting earlier ones in the same
            // directory.
            this.localDocFile = File.createTempFile("doc", ".tmp", tempDir);
            ScfFileDownloader fileDownloader = new ScfFileDownloader(ScfClientContainer.getInstance().getAgent());
            BcMonitor mon = new BcMonitor();
            fileDownloader.download(mon, svFilePath, this.localDocFile);
            // The monitor is synced before the downloaded file is checked and attached below.
            mon.sync();
        } else {
            this.localDocFile = new File(svFilePath);
        }

        // When a handle id exists, the server handle is removed. When there is none, the file is
        // marked stored, so closeTransaction keeps it.
        if (this.docHandleId != null) {
            ScfHandleStub.getInstance().removeHandle(this.docHandleId);
        } else {
            this.isStored = true;
        }
        if (this.localDocFile.exists()) {
            this.setLocalFile(this.localDocFile);
        }
    }

    /**
     * トランザクション終了.<br>
     * 保存されていないローカルファイルを削除してフレームを破棄します.
     */
    @Override
    protected synchronized void closeTransaction() {

        // Only files not marked stored are deleted; an exception is logged and the frame is still
        // disposed.
        if (this.localDocFile != null) {
            try {
                if (!this.isStored) {
                    localDocFile.delete();
                }
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }
        }
        this.frame.dispose();
    }

    /**
     * printPrivew
     *
     * @param dcfBook
     *            dcfBook
     * @param title
     *            title
     * @throws Exception
     *             エラー発生時にスロー
     */
    public static void printPreview_v1(DcfBook dcfBook, String title)
            throws Exception {
		// With no book, only an information dialog appears and no viewer is created.
		if(dcfBook == null) {
			JOptionPane.showMessageDialog( null,msg1, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE );
			return;
		}
        IswgDocumentViewer prev = new IswgDocumentViewer();
        // The common document-manager setup runs before the book is attached to the new viewer.
        DcmnClientModule.getInstance().documentManagerCommonSetup(prev, title);
        prev.setBookReader(dcfBook);
    }

    /**
     * printPrivew_v2
     *
     * @param docContentGroup
     *            docContentGroup
     * @throws Exception
     *             エラー発生時にスロー
     */
    public static void printPreview_v2(final FxxDocContentGroup docContentGroup)
            throws Exception {
        // The FX viewer is created and shown on the FX thread; errors there are logged because the
        // caller has already returned.
        FxPlatform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    FxxViwerDesktopPane viwe = new FxxViwerDesktopPane();
                    viwe.setContentGroup(docContentGroup);
                    viwe.show(null);
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
    }

    /**
     * printPrivew_v2
     *
     * @param dcfBook
     *            dcfBook
     * @param title
     *            title
     * @throws Exception
     *             エラー発生時にスロー
     */
    public static void printPreview_v2(final DcfBook dcfBook, final String title)
            throws Exception {
		if(dcfBook == null) {
			JOptionPane.showMessageDialog( null,msg1, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE );
			return;
		}

        // The content group is built on the FX thread, and the inner printPreview_v2 call then
        // schedules another runLater to open the viewer.
        FxPlatform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    FxxDocContentGroup docContentGroup = new FxxDocContentGroup();
                    docContentGroup.setBook(dcfBook);
                    docContentGroup.setTitle(title);
                    printPreview_v2(docContentGroup);
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
    }
}
