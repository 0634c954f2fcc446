package ext.module.xdts.model;

import ext.base.mmd.MmdModel;
import ext.module.impt.model.ImptImportDefine;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** データファイル取込みの条件 */
public class XdtsImportContext implements Serializable {
	private static final long serialVersionUID = 7391158201739935402L;

	public File file;												// 取込みファイル
	public MmdModel mmdModel;										// 作成するテーブル
	public ImptImportDefine importDefine = new ImptImportDefine();	// 取込み定義
	public Map<Integer, XdtsImportColumn> columnaMap = new HashMap<Integer, XdtsImportColumn>();	// 列番号 → 列の解析結果
	public String sheetName;										// ワークシート名（Excel）
}
