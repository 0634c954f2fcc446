/*
 * Server helpers that save document templates along with their uploaded files and turn a stored
 * template file into a POI Workbook. putDocumentTemplate first stores the file from the temp
 * folder as a file resource, then saves the template pointing at it. getWorkbook loads a template
 * by id, streams its file resource from the database and parses it. getWorkbookByCode resolves a
 * code to an id first.
 */
package ext.module.dcmn.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.arcv.dao.ArcvBinaryHelper;
import ext.module.dcmn.dao.DcmnDocumentTemplateDAO;
import ext.module.dcmn.dao.DcmnFileResourceDAO;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.scf5.model.ScfFileResource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 共通部品サーバー用ユーティリティ
 *
 */
public class DcmnServerUtil {
	/**
	 * コンストラクタ
	 */
	private DcmnServerUtil() {}

	/**
	 * テンプレートの登録、更新。
	 */
	public static void putDocumentTemplate(DtsSession dtsSession, DcmnDocumentTemplate documentTemplate, String fileName) throws Exception {
		// With an empty file name, no file is stored and the template keeps whatever
		// fileResourceId it already has.
		if (!BcStringUtil.isEmpty(fileName)) {
			File dir = new File(AfbApplication.getInstance().toReal("${APP}temp/"));
			File file = new File(dir, fileName);
			// Adding the separator stops a sibling folder such as "temp2" from passing the prefix
			// test. A name like "../x.xls" resolves above temp/ and is rejected.
			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				throw new IllegalArgumentException("fileName=" + fileName);
			}
			ScfFileResource fileResource;
			// An id of zero or less means no resource exists yet, so a new one is created.
			// Otherwise the existing resource is loaded and overwritten with the new file.
			if (documentTemplate.fileResourceId <= 0) {
				fileResource = new ScfFileResource();
			}
			else {
				fileResource = DcmnFileResourceDAO.getInstance().getFileResource(dtsSession, documentTemplate.fileResourceId);
			}
			DcmnFileResourceDAO.getInstance().putFileResource(dtsSession, fileResource, file);
			// The resource id must be copied back before the template is saved, so that the saved
			// row refers to the stored file.
			documentTemplate.fileResourceId = fileResource.getDataId();
		}
		DcmnDocumentTemplateDAO.getInstance().putDocumentTemplate(dtsSession, documentTemplate);
	}

	/**
	 * テンプレートIDからWorkbookを取得する。
	 */
	public static Workbook getWorkbook(DtsSession dtsSession, int documentTemplateId) throws Exception {
		BcLogUtil.debug("documentTemplateId=" + documentTemplateId);
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplate(dtsSession, documentTemplateId);
		BcLogUtil.debug("documentTemplate=" + documentTemplate);

		ArcvBinaryHelper binaryHelper = null;
		Workbook workbook = null;
		try {
			binaryHelper = DcmnFileResourceDAO.getInstance().getBinaryInputStream(dtsSession.getConnection(), documentTemplate.fileResourceId);
			// When no binary row is found, the method returns null instead of a workbook.
			if (binaryHelper == null) return null;
			BufferedInputStream bis = new BufferedInputStream(binaryHelper.is);
			// The whole file is read into memory before POI parses it.
			ByteArrayOutputStream baos = BcStreamUtil.toBaos(bis);
			byte[] byts = baos.toByteArray();
			ByteArrayInputStream bais = new ByteArrayInputStream(byts);

			workbook = PoiWorkbookUtil.createWorkbook(bais);
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			// Only the result set and statement are closed here; the connection stays with the
			// session.
			if (binaryHelper != null) {
				binaryHelper.rs.close();
				binaryHelper.stmt.close();
			}
		}
		return workbook;
	}

	/**
	 * テンプレートコードからWorkbookを取得する。
	 */
	public static Workbook getWorkbookByCode(DtsSession dtsSession, String documentTemplateCode) throws Exception {
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplateByCode(dtsSession, documentTemplateCode);
		// The template is looked up by code and then fetched again by its id through getWorkbook.
		return getWorkbook(dtsSession, documentTemplate.getDataId());
	}

}
