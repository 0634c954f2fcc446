package ext.module.dcmn.server;

import ext.lib.doc.util.DcfBookFile;
import ext.lib.rmi.agent.RmiAgent;
import ext.scf.common.ScfHandleImpl;

/**
 * サーバで作成したドキュメントのハンドル
 * <p>
 * ハンドルを閉じる（削除する）とドキュメント（ブックファイル）を閉じます。
 */
public class DcmnDocumentHandle extends ScfHandleImpl {

	/** ドキュメント */
	protected DcfBookFile book;

	/**
	 * @param agent 要求元のエージェント（ハンドルのオーナー）
	 */
	public DcmnDocumentHandle(RmiAgent agent) throws Exception {
		super();
		setOwner(agent);
		addHandleResource(() -> {
			if (book != null) {
				book.close();
			}
		});
	}

	public void setBook(DcfBookFile book) {
		this.book = book;
	}
}
