/*
 * Remote entry points for document templates: saving, deleting, fetching one, listing with their
 * file resources, fetching a file resource, and reading a bundled form file as text. Each method
 * reads its input from the request, works through the session from rmoArg, and writes its result
 * to the response. The METHOD_ constants match the method names.
 */
package ext.module.dcmn.rmo;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectQuery;
import ext.module.dcmn.dao.DcmnDocumentTemplateDAO;
import ext.module.dcmn.dao.DcmnFileResourceDAO;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.server.DcmnServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf5.model.ScfFileResource;

import java.io.InputStream;

public class DcmnDocumentTemplateRMO extends RmiAbstractRMO {

	public static final String METHOD_putDocumentTemplate = "putDocumentTemplate"; // データ登録・変更
	public static final String METHOD_deleteDocumentTemplate = "deleteDocumentTemplate"; // データ削除
	public static final String METHOD_getDocumentTemplate = "getDocumentTemplate";
	public static final String METHOD_getDocumentTemplateList = "getDocumentTemplateList"; // 一覧取得
	public static final String METHOD_getFileResource = "getFileResource";
	public static final String METHOD_getDocForm = "getDocForm";

	/**
	 * データ登録・変更
	 */
	public void putDocumentTemplate(RmiRmoArgument rmoArg) throws Exception {
		// The request carries two values: the template object, and the name of an uploaded file as
		// a string, which may be empty.
		DcmnDocumentTemplate documentTemplate = (DcmnDocumentTemplate)rmoArg.getRequest().getData();
		String fileName = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DcmnServerUtil.putDocumentTemplate(dtsSession, documentTemplate, fileName);
		rmoArg.getRespons().addData(documentTemplate);
	}

	/**
	 * データ削除
	 */
	public void deleteDocumentTemplate(RmiRmoArgument rmoArg) throws Exception {
		int documentTemplateId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The response gets the number returned by the DAO delete, not a true or false flag.
		int cnt = DcmnDocumentTemplateDAO.getInstance().deleteDocumentTemplate(dtsSession, documentTemplateId);
		rmoArg.getRespons().addData(cnt);
	}

	public void getDocumentTemplate(RmiRmoArgument rmoArg) throws Exception {
		int documentTemplateId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplate(dtsSession, documentTemplateId);
		rmoArg.getRequest().getDataAsString();
		rmoArg.getRespons().addData(documentTemplate);
	}

	/**
	 * 一覧取得
	 */
	public void getDocumentTemplateList(RmiRmoArgument rmoArg) throws Exception {
		// The LEFT JOIN keeps templates that have no file resource; their file id and file name
		// columns come back null. The selected column keys are the ones DcmnServerModule registers
		// labels for.
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn("dcmn_document_template.id");
		selectQuery.addSelectColumn("dcmn_document_template.code");
		selectQuery.addSelectColumn("dcmn_document_template.name");
		selectQuery.addSelectColumn("dcmn_file_resource.id");
		selectQuery.addSelectColumn("dcmn_file_resource.file_name");
		selectQuery.setFromClause(
				"dcmn_document_template__v1 AS dcmn_document_template LEFT JOIN dcmn_file_resource ON dcmn_file_resource.id = dcmn_document_template.file_resource_id"
				);
		// ScfSqlUtil runs the query and fills the response for the list call.
		ScfSqlUtil.generalList(rmoArg, selectQuery);
	}

	public void getFileResource(RmiRmoArgument rmoArg) throws Exception {
		long fileResourceId = rmoArg.getRequest().getDataAsLong();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ScfFileResource fileResource = DcmnFileResourceDAO.getInstance().getFileResource(dtsSession, fileResourceId);
		rmoArg.getRespons().addData(fileResource);
	}

	public void getDocForm(RmiRmoArgument rmoArg) throws Exception {
		String fileName = rmoArg.getRequest().getDataAsString();
		// A name is rejected when ".." forms a whole path segment between slashes or backslashes.
		// For example, "..", "../x" and "a\\..\\b" are rejected, while "a..b" passes. A null name
		// skips the check.
		if (fileName != null && fileName.matches("(.*[/\\\\])?\\.\\.([/\\\\].*)?")) {
			throw new IllegalArgumentException("invalid form name: " + fileName);
		}
		String path = "docform/" + fileName;
		BcLogUtil.debug("path=" + path);

		// Because the path has no leading slash, it resolves against the package of the runtime
		// class. By default that puts it under ext/module/dcmn/rmo/docform/.
		InputStream is = getClass().getResourceAsStream("docform/" + fileName);
		byte[] bytes = BcStreamUtil.readWithClose(is);
		// The bytes are decoded with the platform default charset.
		rmoArg.getRespons().addData(new String(bytes));
	}

}
