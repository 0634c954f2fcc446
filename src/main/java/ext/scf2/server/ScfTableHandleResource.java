/*
 * Holds the table state kept for one server-side handle: model, context, a row position that
 * starts at -1, a scratch object and a Future; releasing it does nothing.
 */
package ext.scf2.server;

import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.scf.common.ScfHandleResource;

import java.util.concurrent.Future;

/** テーブル操作用のハンドルリソース */
public class ScfTableHandleResource implements ScfHandleResource {
	public BcTableModel tableModel;
	public BcTableContext tableContext;
	public int rowSeq = -1;
	public Object tmpObject;

	public Future future;

	@Override
	public void releaseResource() {
		// do nothing
	}

}
