package ext.module.dcmn.stub;

import ext.lib.doc.script.DcfScriptParser;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.rmo.DcmnDocumentTemplateRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ScfFileResource;

import nlc.lib.doc.DcfPage;

/**
 * ドキュメントテンプレート（DcmnDocumentTemplateRMO）のスタブ
 */
public final class DcmnDocumentTemplateStub {

	private static final class SingletonHolder {
		private static final DcmnDocumentTemplateStub instance = new DcmnDocumentTemplateStub();
	}

	private DcmnDocumentTemplateStub() {
	}

	public static DcmnDocumentTemplateStub getInstance() {
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(String methodName, Object... datas) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName());
		rmiReq.setMethodName(methodName);
		for (Object data : datas) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * サーバのドキュメントフォーム（.dfm）を読み込みます。
	 * @param fileName ファイル名（例: general_table.dfm）
	 * @return ページ
	 */
	public DcfPage getDocForm(String fileName) throws Exception {
		RmiRespons rmiRes = invoke(DcmnDocumentTemplateRMO.METHOD_getDocForm, fileName);
		String script = rmiRes.getDataAsString();
		return new DcfScriptParser().toPage(script);
	}

	/**
	 * テンプレートを取得します。
	 */
	public DcmnDocumentTemplate getTemplate(int documentTemplateId) throws Exception {
		RmiRespons rmiRes = invoke(DcmnDocumentTemplateRMO.METHOD_getDocumentTemplate, Integer.valueOf(documentTemplateId));
		return (DcmnDocumentTemplate) rmiRes.getData();
	}

	/**
	 * ファイルリソースを取得します（無い場合は空のファイルリソース）。
	 */
	public ScfFileResource getFileResource(int fileResourceId) throws Exception {
		RmiRespons rmiRes = invoke(DcmnDocumentTemplateRMO.METHOD_getFileResource, Long.valueOf(fileResourceId));
		ScfFileResource fileResource = (ScfFileResource) rmiRes.getData();
		if (fileResource == null) {
			fileResource = new ScfFileResource();
		}
		return fileResource;
	}

	/**
	 * テンプレートを登録・更新します。
	 * @param documentTemplate テンプレート
	 * @param fileName サーバの一時ディレクトリにアップロードしたファイルの名前（ファイルを変えない場合は null）
	 * @return 登録したテンプレート（IDを採番済み）
	 */
	public DcmnDocumentTemplate putDocumentTemplate(DcmnDocumentTemplate documentTemplate, String fileName) throws Exception {
		RmiRespons rmiRes = invoke(DcmnDocumentTemplateRMO.METHOD_putDocumentTemplate, documentTemplate, fileName);
		return (DcmnDocumentTemplate) rmiRes.getData();
	}

	/**
	 * テンプレートを削除します。
	 * @return 削除件数
	 */
	public int deleteDocumentTemplate(int documentTemplateId) throws Exception {
		RmiRespons rmiRes = invoke(DcmnDocumentTemplateRMO.METHOD_deleteDocumentTemplate, Integer.valueOf(documentTemplateId));
		return ((Number) rmiRes.getData()).intValue();
	}
}
