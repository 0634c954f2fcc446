package ext.module.xfil.fx;

import ext.lib.fx.table.FxTableUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;

/**
 * ファイル表(XfilFileTablePane)の列を作成します。
 */
final class XfilTableUtil {

	private XfilTableUtil() {
	}

	/** フォルダ・ファイル名・サイズ・拡張子・フラグの列 */
	static void set1(XfilFileTablePane fileTablePane) throws Exception {
		FxTableUtil.createColumn(XfilUtil.createTableColumnModel_1(), fileTablePane.tableView,
				new XfilFileCellValueFactory(XfilConstants.COLUMN_MODE_1));
	}

	/** ファイル名・サイズ・件数の列 */
	static void set2(XfilFileTablePane fileTablePane) throws Exception {
		FxTableUtil.createColumn(XfilUtil.createTableColumnModel_2(), fileTablePane.tableView,
				new XfilFileCellValueFactory(XfilConstants.COLUMN_MODE_2));
	}
}
