/*
 * Shows or prints a paged document through Swing and Java printing. A page reader comes either
 * from setLocalFile, which wraps a file, or from setBookReader, which stores the reader and then
 * acts on the current mode right away. In review mode it opens a frame holding the viewer panel,
 * and in the print modes it prints at once. printOut builds a print job over the whole book or a
 * single page, then either shows the print dialog or sends the job to the default print service.
 * createPdf exports through a PDF dialog, and closing the frame runs closeTransaction. Because
 * setBookReader acts immediately, mode and title should be set before calling it.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.doc.util.DcfBookFile;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.doc.util.DcfPageable;
import ext.lib.doc.util.DcfPrintable;
import ext.lib.pdf.PdfConstants;
import ext.lib.print.DcfPrintUtil;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

/**
 * ＰＤＦ等のドキュメントビューアです。
 *
 */
public class DcfDocumentViewer {
    /** レビューモード*/
    public static final int MODE_review = 11;

    /** 印刷ダイアログモード*/
    public static final int MODE_printDialog = 21;

    /** 直接印刷モード*/
    public static final int MODE_printOut = 22;

    /** 一時ファイル*/
    protected File localDocFile;

    /** テンポラリーディレクトリ */
    protected File tempDir;

    /** タイトル */
    protected String title = "untitled";

    /** PDFファイル出力 */
    protected File pdfFile;

    /** モード */
    protected int mode = -1;

    /** 出力上余白ｍｍ */
    protected double outputTopMargin = 0.0;

    /** 出力左余白ｍｍ */
    protected double outputLeftMargin = 0.0;

    /** 一時ファイルに移行済み */
    protected boolean isStored;

    /** DEFault Page Reader*/
    protected DcfPageReader bookReader;

    /** ビュアーパネル*/
    protected DcfViewerPanel viewrPanel;

    /** 親コンポ―ネント */
    protected Component ownerCompo;

    /** スウィングフレーム */
    protected SwgFrame frame;

    /** プリントボタン使用可 */
    public boolean printButtonEnabled = true;

    /**コンストラクタ
     * @throws Exception
     */
    public DcfDocumentViewer() throws Exception{
        // Starts in review mode, replacing the field's initial value of -1.
        mode = MODE_review;
    }

    /**
     * 親コンポーネント
     */
    public Component getOwnerComponent(){
        return ownerCompo;
    };

    public DcfPageReader getPageReader(){
        return bookReader;
    }

    /**
     * リーダーパネルを取得します。
     * @throws Exception
     */
    public DcfViewerPanel getViewerPanel() throws Exception{
        // The panel is created once and receives the reader only at creation time.
        if(viewrPanel == null){
            viewrPanel = new DcfViewerPanel(this);
            viewrPanel.setPageReader(this.bookReader);
        }
        // Runs on every call, not only when the panel is first created.
        viewrPanel.checkOption();
        return viewrPanel;
    }

    /** テンポラリディレクトリを設定します。
     *
     * @param tempDir テンポラリディレクトリ
     */
    public void setTempolaryDirectry(File tempDir){
        // Read by createTemporaryFile, which expects this directory to have been set.
        this.tempDir = tempDir;
    }

    /**
     * タイトルを設定します。
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
        // Before the frame exists, only the field is stored; getFrame applies the title when it
        // builds the frame.
        if(frame!=null){
            frame.setTitle(title);
        }

    }

    /**
     * モードを指定します。
     * @param mode
     * @see #MODE_review
     */
    public void setMode(int mode) {
        // For any value other than the three MODE constants, setBookReader neither shows nor
        // prints, and printOut submits nothing.
        this.mode = mode;
    }

    /**
     * 出力上余白ｍｍです。
     * @param outputTopMargin
     */
    public void setOutputTopMargin(double outputTopMargin) {
        this.outputTopMargin = outputTopMargin;
    }

    /**
     * 出力左余白ｍｍです。
     * @param outputLeftMargin
     */
    public void setOutputLeftMargin(double outputLeftMargin) {
        this.outputLeftMargin = outputLeftMargin;
    }

    /**
     * PDFファイル出力
     */
    public void setOutputPdfFile(File pdfFile) {
        // If this is left null, createPdf makes up a file name from the title.
        this.pdfFile = pdfFile;
    }

    /** デフォルトリーダーをセットし、MODE_reviewなら表示、MODE_printDialog・MODE_printOutなら印刷します。
     * @throws Exception
     */
    public boolean setBookReader(DcfPageReader bookReader) throws Exception{

        boolean printFlag = false;
        // With no pages, the user sees a message, the reader is not stored and nothing is shown or
        // printed.
        if(bookReader.getPageCount()<=0){
            JOptionPane.showMessageDialog(
                    this.getOwnerComponent(),
                    "ページはありません。",
                    BcWords.getInstance().information,
                    JOptionPane.INFORMATION_MESSAGE);
            return printFlag;
        }
        this.bookReader = bookReader;

        // The return value is true only when a print job was submitted, so review mode always
        // returns false.
        switch(mode){
        case MODE_review:
            getFrame().setVisible(true);
            break;
        case MODE_printDialog:
        case MODE_printOut:
            // A page index of -1 prints the whole book.
            printFlag = printOut(-1);
            break;
        }
        return printFlag;
    }

    /**
     * ローカルファイルをバッファします。
     * @param localDocFile ドキュメントファイル
     */
    public void setLocalFile(File localDocFile) throws Exception{
        // Only loads the file; nothing is shown until the frame is opened.
        BcLogUtil.debug("setLocalFile:localDocFile.getPath()="+localDocFile.getPath());
        this.localDocFile = localDocFile;

        DcfBookFile bookFile = new DcfBookFile();
        bookFile.setReadMode(localDocFile);
        bookReader = bookFile;
        // Creates the viewer panel here if it does not exist yet, binding it to the file reader
        // just set.
        getViewerPanel().pageNoComboEventEnabled = true;
    }

    protected File createTemporaryFile() throws Exception{
        // mkdirs creates any missing parent directories as well.
        if(!tempDir.exists()){
            try{
                tempDir.mkdirs();
            }catch(Exception ex){
                BcLogUtil.error(ex);
                throw new Exception("テンポラリファイル用ディレクトリの作成において、エラーが発生しました。");
            }
        }
        // createTempFile picks a new unique name with the doc prefix and .tmp suffix inside
        // tempDir.
        File file = File.createTempFile("doc",".tmp",tempDir);
        return file;
    }

    protected void setServerSideTemporaryFileToOfiicial() throws Exception{

    }

    public boolean printOut(int pageIndex) throws Exception{
        boolean printFlag = false;
        // Only the direct-print branch uses the default service.
        PrintService printService = DcfPrintUtil.getDefaultPrintService();
        PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
        // Names the print job after the title unless the title is empty.
        if(!BcStringUtil.isEmpty(title)){
            printRequestAttributeSet.add(new JobName(title,Locale.getDefault()));
        }

        PrinterJob printerJob = PrinterJob.getPrinterJob();

        // For a single page, a one-page book is built so the job covers just that page. Its page
        // format comes from that page, so the orientation follows it.
        if(pageIndex>=0){
            //指定ページのみの一時ブックを作って印刷する
            DcfPage dcfPage = bookReader.getPage(pageIndex);
            DcfBook tmpDcfBook = new DcfBook();
            tmpDcfBook.addPage(dcfPage);
            DcfPrintable printable = new DcfPrintable(tmpDcfBook);
            DcfPageable pageable = new DcfPageable(tmpDcfBook);
            PageFormat pageFormat = pageable.getPageFormat(0);
            printerJob.setPrintable(printable,pageFormat);
            printerJob.setPageable(pageable);
            BcLogUtil.debug("printOut:pageFormat.getOrientation()="+pageFormat.getOrientation());

        }else{
            DcfPrintable printable = new DcfPrintable(bookReader);
            printerJob.setPrintable(printable);
            DcfPageable pageable = new DcfPageable(bookReader);
            printerJob.setPageable(pageable);
        }

        // Review and dialog modes preset one color copy as the dialog's defaults. They print only
        // if the user confirms the dialog.
        switch(mode){
        case MODE_review:
        case MODE_printDialog:

            //特別なレベル設定
            printRequestAttributeSet.add(new Copies(1));
            printRequestAttributeSet.add(Chromaticity.COLOR);

            DummyDialog dummyDialog = new DummyDialog();
            if(dummyDialog.printDialog(printerJob,printRequestAttributeSet)){
                printerJob.print(printRequestAttributeSet);
                printFlag = true;
            }
            break;
        case MODE_printOut:

            //特別なレベル設定
            DcfPageable pageable = new DcfPageable(bookReader);
            // Direct printing sets a pageable over the whole reader, replacing the one set above.
            // It then prints to the default service with no dialog.
            printRequestAttributeSet.add(new Copies(1));
            printerJob.setPrintService(printService);
            printerJob.setPageable(pageable);
            printerJob.print(printRequestAttributeSet);
            printFlag = true;
            break;
        }
        return printFlag;
    }

    /**
     * PDF出力を行います。
     */
    public void createPdf() throws Exception{
        // The default name is the title, an underscore, a timestamp from BcFileUtil and the PDF
        // extension constant. As a relative path, it resolves against the working directory.
        if(pdfFile == null){
            setOutputPdfFile(new File(title+"_"+BcFileUtil.create_yyyyMMdd_HHmmssSSS()+PdfConstants.EXTENTION_dot_pdf));
        }
        DcfPdfDilog pdfDialog = new DcfPdfDilog();

        // A local file is used when one was set. Otherwise the page reader is exported. frame is
        // null if the viewer was never shown.
        if(this.localDocFile != null){
            pdfDialog.showAsDialog(this.localDocFile,pdfFile,title,frame);
        }else{
            //＝ページリーダー＝PDF以外からのＰＤＦ出力の場合
            pdfDialog.showAsDialog(this.bookReader,pdfFile,title,frame);
        }
    }

    /**
     * クローズ時のトランザクション遂行
     */
    protected synchronized void closeTransaction(){
        // Deletes the local file unless isStored is set, and logs any error instead of throwing.
        // The frame is disposed either way.
        if(localDocFile !=null){
            try{
                if(!isStored){
                    localDocFile.delete();
                }
            }catch(Exception ex){
                BcLogUtil.error(ex);
            }
        }
        frame.dispose();
    }

    /** 表示フレームを取得します。 */
    protected SwgFrame getFrame() throws Exception{
        // The frame is built once and reused.
        if(frame != null){
            return frame;
        }
        frame = new SwgFrame();
        frame.getContentPane().removeAll();
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(getViewerPanel(),BorderLayout.CENTER);

        // Closing the window does nothing by itself, so every close goes through closeTransaction,
        // which deletes the file and disposes the frame.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter(){

            @Override
            public void windowClosing(WindowEvent ev) {
                try {
                    closeTransaction();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
        frame.setResizable(true);
        if(!BcStringUtil.isEmpty(title)){
            frame.setTitle(title);
        }
        frame.setIconImage(AwtImageHelper.getImage("printer_view_64x64.png"));
        // Centers the frame on screen.
        SwgUtil.setCenter(frame,0.0);
        return frame;
    }

    /**
     * Shows an undecorated zero-size window, brought to the front, around the print dialog call
     * and disposes it afterwards. Returns true when the user confirms the dialog.
     */
    class DummyDialog extends JDialog{
        public boolean printDialog(PrinterJob printerJob,PrintRequestAttributeSet printRequestAttributeSet){

            setUndecorated(true);
            setSize(0,0);
            setVisible(true);
            toFront();
            boolean b = printerJob.printDialog(printRequestAttributeSet);
            setVisible(false);
            dispose();
            return b;
        }
    }
}
