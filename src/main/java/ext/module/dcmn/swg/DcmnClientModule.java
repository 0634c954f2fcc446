/*
 * Provides the 'dcmn' client module as a shared instance, reached through getInstance. start()
 * adds the report/print menu entry to the shared property tree and sets the temp directory, then
 * sets docSaveEnabled. getReplaceProperties builds, on first call, the signature section and
 * person replacements from two domain properties and caches them. documentManagerCommonSetup
 * prepares a document viewer with that temp directory, the title, and a timestamped PDF path under
 * the export directory.
 */
package ext.module.dcmn.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.pdf.PdfConstants;
import ext.lib.tree.BcTreeNode;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.io.File;
import java.util.Properties;

/**
 * The client module class of the 'dcmn'
 */
public class DcmnClientModule extends ScfAbstractClientModule {
    /**
     * Null until start() runs; documentManagerCommonSetup passes the shared instance's value to
     * every viewer it prepares.
     */
    protected File tempDir;
    public boolean docSaveEnabled;
    protected Properties replaceProps;
    /**
     * The holder class is initialized by the JVM on the first getInstance call, so the shared
     * instance is created lazily and only once; the public constructor still allows other
     * instances, which getInstance never returns.
     */
    private static final class SingletonHolder {
        private static final DcmnClientModule instance = new DcmnClientModule();
    }
    /**
     * The constructor for initialization.
     */
    public DcmnClientModule() {
    }
    /**
     * Return singleton instance.
     */
    public static DcmnClientModule getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * Start module.
     */
    @Override
    public void start() throws Exception {
        AfbApplication app = AfbApplication.getInstance();
        ScfMenuContext menuContext = new ScfMenuContext();
        menuContext.setMenuName("レポート・印刷(1)");
        menuContext.setJavaClassName(DcmnReportPropertyPanel.class.getName());
        IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));
        // "${APP}" is resolved by AfbApplication.toReal into a real path, so the temp directory
        // sits under the application's temp folder.
        tempDir = new File(app.toReal("${APP}temp/"));
        docSaveEnabled = true;
    }
    public Properties getReplaceProperties() throws Exception {
        // Built once and cached, so later changes to the domain properties are not seen by this
        // instance; a blank property value leaves its key absent rather than mapping it to an
        // empty string.
        if (replaceProps == null) {
            replaceProps = new Properties();
            //ドメインプロパティ 1400110 を署名の部署名として置換
            String value = ZScfDomainPropertyStub.getInstance().getDomainProperty(1400110);
            if (!BcStringUtil.isEmpty(value)) {
                replaceProps.setProperty(DcfConstants.DEGN_signatureSectionName, value);
            }
            //ドメインプロパティ 1400120 を署名の担当者名として置換
            value = ZScfDomainPropertyStub.getInstance().getDomainProperty(1400120);
            if (!BcStringUtil.isEmpty(value)) {
                replaceProps.setProperty(DcfConstants.DEGN_signaturePersonName, value);
            }
        }
        return replaceProps;
    }
    public File getTempDir() {
        return tempDir;
    }
    public void setTempDir(File tempDir) {
        this.tempDir = tempDir;
    }
    public void documentManagerCommonSetup(DcfDocumentViewer documentViewer, String title) throws Exception {
        // Reads the temp directory from the shared instance, not from this object, so a tempDir
        // set on a separately constructed instance has no effect here.
        documentViewer.setTempolaryDirectry(DcmnClientModule.getInstance().getTempDir());
        documentViewer.setTitle(title);
        // For title "Report" the path is the resolved export directory + "Report_" + the
        // BcFileUtil timestamp + the PDF extension constant, so repeated exports with the same
        // title get distinct file names.
        String filePath = AfbApplication.getInstance().toReal("${APP}export/") + title + "_" + BcFileUtil.create_yyyyMMdd_HHmmssSSS() + PdfConstants.EXTENTION_dot_pdf; //日時あり
        documentViewer.setOutputPdfFile(new File(filePath));
    }
}
