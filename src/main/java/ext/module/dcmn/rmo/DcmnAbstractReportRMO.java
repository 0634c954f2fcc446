/*
 * Builds a paged document on the server and hands it back to a remote caller. createDocument
 * stores the call argument and sets up the logger, data session, SQL context and an empty book,
 * then runs process. process makes the subclass's createReport fill bookFile1 through these shared
 * protected fields. If the book has pages, it zips them to a temp file, registers a handle holding
 * the book, and adds the handle id and zip path to the response. On the normal path it then closes
 * the book.
 */
package ext.module.dcmn.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfBookFile;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.module.dcmn.server.DcmnDocumentHandle;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;

import nlc.lib.doc.DcfPage;

public abstract class DcmnAbstractReportRMO extends RmiAbstractRMO {

	protected RmiRmoArgument rmoArg;
	protected DcfBookFile bookFile1;
	protected DtsSession dtsSession;
	protected SqlContext sqlContext;
	protected BcLogger logger;

	public DcmnAbstractReportRMO() throws Exception {
	}

	public void createDocument(RmiRmoArgument rmoArg) throws Exception {
		this.rmoArg = rmoArg;

		// The request's "lhId" object selects which server logger this report writes to, so
		// createReport can log into the caller's log.
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		
		dtsSession = rmoArg.getDtsSession(this);
		sqlContext = dtsSession.getSqlContext();
		bookFile1 = new DcfBookFile();

		process();
	}

	public File createTempFile() throws Exception {
		File docDir = new File(AfbApplication.getInstance().toReal("${APP}data/doc/"));
		if (!docDir.exists()) {
			docDir.mkdirs();
		}
		// Each report gets a uniquely named "doc*.tmp" file under the application's data/doc
		// folder, which is created on first use.
		File file = File.createTempFile("doc", ".tmp", docDir);
		return file;
	}

	public void process() throws Exception {
		bookFile1.setWriteMode(AfbApplication.getInstance().getTempDir());

		createReport();

		logger.debug("===========================================================================");
		logger.debug("pageFiler1.getPageCount()=" + bookFile1.getPageCount());


		// An empty report adds nothing to the response, so callers must handle a response without
		// a handle id or path.
		if (bookFile1.getPageCount() > 0) {

			File destZipFile = createTempFile();
			logger.debug("destZipFile=" + destZipFile.getPath());
			bookFile1.toZipFile(destZipFile);

			DcmnDocumentHandle docHandle = new DcmnDocumentHandle(rmoArg.getAgent());
			docHandle.setBook(bookFile1);
			ScfServerContainer.getInstance().getHandleManager().addHandle(docHandle);
			// The handle id goes in before the zip path; callers read the two values in this
			// order.
			rmoArg.getRespons().addData(docHandle.getHandleId());
			rmoArg.getRespons().addData(destZipFile.getPath());
		}
		else {
			 logger.debug("page=0");
		}

		bookFile1.close();
	}

	public abstract void createReport() throws Exception;

	public final void replace(DcfPage page, int pageNo, int pageCount) throws Exception {
	}

}
