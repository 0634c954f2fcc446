package ext.module.dcmn.server;

import ext.base.util.BcWords;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.scf.server.ScfAbstractServerModule;

/**
 * サーバー共通レイヤとしてサーバー起動時に初期化される。
 */
public class DcmnServerModule extends ScfAbstractServerModule {

	/**
	 * 初期化
	 */
	@Override
	public void init() throws Exception {

		///////////////////////////////////////////////////////////
		// ＭＭＤに列名を登録する。
		///////////////////////////////////////////////////////////
		ScfMmdServerUtil.addColumnNameAndModel("dcmn_document_template.id", 12, "<html><center>テンプレート<br>ID</center></html>");
		// Keys are the table.column names selected in
		// DcmnDocumentTemplateRMO.getDocumentTemplateList; the HTML labels let <br> split a header
		// over two lines.
		ScfMmdServerUtil.addColumnNameAndModel("dcmn_document_template.code", 12, "<html><center>テンプレート<br>コード</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("dcmn_document_template.name", 32, "<html><center>テンプレート<br>名</center></html>");
		// The note label comes from BcWords instead of a literal.
		ScfMmdServerUtil.addColumnNameAndModel("dcmn_document_template.note_", 20, "<html><center>" + BcWords.getInstance().note + "</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("dcmn_file_resource.id", 12, "<html><center>ファイル<br>リソースID</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("dcmn_file_resource.file_name", 32, "<html><center>ファイル名</center></html>");
	}

}
