package ext.module.dcmn.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.dcmn.model.DcmnDocumentTemplate;

/**
 * ドキュメントテンプレートのDAO（テーブル dcmn_document_template）
 */
public class DcmnDocumentTemplateDAO extends OrmAbstractDAO<DcmnDocumentTemplate> {

	private static final class SingletonHolder {
		private static final DcmnDocumentTemplateDAO instance = new DcmnDocumentTemplateDAO();
	}

	public static DcmnDocumentTemplateDAO getInstance() {
		return SingletonHolder.instance;
	}

	private DcmnDocumentTemplateDAO() {
		super(new DcmnDocumentTemplate[0]);
		setTableName("dcmn_document_template");
	}

	/**
	 * テンプレートを登録・更新します（IDが未採番の場合は採番します）。
	 */
	public int putDocumentTemplate(DtsSession dtsSession, DcmnDocumentTemplate documentTemplate) throws Exception {
		return putEntity(dtsSession, documentTemplate);
	}

	/**
	 * テンプレートを削除します。
	 * @return 削除件数
	 */
	public int deleteDocumentTemplate(DtsSession dtsSession, int documentTemplateId) throws Exception {
		return getPersistenceProxy().physicalDeleteByDataId(dtsSession, tableName, documentTemplateId);
	}

	/**
	 * IDでテンプレートを取得します（無い場合は null）。
	 */
	public DcmnDocumentTemplate getDocumentTemplate(DtsSession dtsSession, int documentTemplateId) throws Exception {
		return getEntity(dtsSession, createSelectQuery() + " WHERE id = " + documentTemplateId);
	}

	/**
	 * コードでテンプレートを取得します（無い場合は null）。
	 */
	public DcmnDocumentTemplate getDocumentTemplateByCode(DtsSession dtsSession, String code) throws Exception {
		String condition = dtsSession.getSqlContext().toCondition_string("=", code);
		return getEntity(dtsSession, createSelectQuery() + " WHERE code" + condition);
	}

	protected String createSelectQuery() throws Exception {
		return "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) + " FROM " + tableName;
	}
}
